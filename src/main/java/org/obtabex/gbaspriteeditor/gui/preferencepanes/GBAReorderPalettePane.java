/*
 * A reorder-palette dialog with no fields of its own. Done and Cancel both just close it.
 */
package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;

public class GBAReorderPalettePane extends GBAPreferencePane
{
	public GBAReorderPalettePane(GBASpriteEditorFunctions frame)
	{
		super(frame);
		// Because each pane owns its dialog, the title can be set once here instead of in
		// openPreferenceDialog.
		preferenceDialog.setTitle("Reorder palette");
		setLayout(new BorderLayout());
	}

	public boolean done()
	{
		closePreferenceDialog();
		return true;
	}
	
	public boolean cancel()
	{
		closePreferenceDialog();
		return true;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		super.actionPerformed(evt);
	}
}
