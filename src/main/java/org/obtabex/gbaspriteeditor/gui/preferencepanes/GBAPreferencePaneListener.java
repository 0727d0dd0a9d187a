/*
 * Callbacks a pane fires after its own Done or Cancel handler returns true.
 */
package org.obtabex.gbaspriteeditor.gui.preferencepanes;

public interface GBAPreferencePaneListener
{
	public void preferencePaneDone(GBAPreferencePane lastPane);
	
	public void preferencePaneCancel(GBAPreferencePane lastPane);
}
