package org.obtabex.gbaspriteeditor.tools;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;

/**
 * A tool plug-in. The tool pane puts the selected tool on the edit pane
 * as its mouse and mouse motion listener; a tool overrides the events it needs.
 */
public abstract class GBATool implements MouseListener, MouseMotionListener
{
	/**
	 * The editor this tool works in
	 */
	protected GBASpriteEditorFunctions frame;

	/**
	 * Initializes this tool
	 * @param frame the editor functions
	 * @return this tool
	 */
	public GBATool init(GBASpriteEditorFunctions frame)
	{
		// The tool pane calls this once for each tool when it builds its buttons.
		this.frame = frame;
		// Returning this lets a tool be created and initialized in one expression.
		return this;
	}

	/**
	 * @return the panel with this tool's options, shown in the tool bar
	 */
	public abstract JPanel getToolOptionsPanel();

	/**
	 * @return the icon of this tool's button
	 */
	public abstract ImageIcon getIcon();

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
