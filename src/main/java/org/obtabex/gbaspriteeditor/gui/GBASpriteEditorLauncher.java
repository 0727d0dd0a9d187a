/*
 * Opens editor windows and keeps track of every open one in a static list. Windows are placed
 * either centred or at given coordinates. Closing an editor removes it from the list, and closing
 * the last one ends the program.
 */
package org.obtabex.gbaspriteeditor.gui;

import java.util.LinkedList;

public abstract
class
	GBASpriteEditorLauncher
{
protected static
LinkedList
	editors;

public static
GBASpriteEditorFunctions
	openEditor
		(int x, int y)
	{
	if (editors == null)
		editors = new LinkedList();

	GBASpriteEditorFrame frame = new GBASpriteEditorFrame();

	// A coordinate of -1 centres the editor on the screen
	if ((x == -1) | (y == -1)) {

		int width 	= frame.getToolkit().getScreenSize().width,
			height	= frame.getToolkit().getScreenSize().height;

		frame.setLocation(
			(width - frame.getSize().width) / 2,
			(height - frame.getSize().height) / 2);
	}
	else
		frame.setLocation(x, y);

	// The window is registered before it is shown, so closeEditor can find it later.
	editors.add(frame);
	frame.setVisible(true);

	return frame;
	}

public static
void
	closeEditor
		(GBASpriteEditorFunctions  soEdit)
	{
	editors.remove(soEdit);
	soEdit.setVisible(false);

	// Ends the JVM when no editor windows are left open.
	if (editors.isEmpty())
		System.exit(0);
	}

}
