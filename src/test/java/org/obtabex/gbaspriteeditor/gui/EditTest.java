/*
 * Drives zoom, layer copy and paste, and select all through the editor's menu items and controls
 * on the event thread, then checks the edit pane and the frames. It reads private state by
 * reflection where no getter shows it.
 */
package org.obtabex.gbaspriteeditor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;

public class EditTest extends EditorFixture {

    @Test
    public void zoomFromMenuButtonsAndComboBox() throws Exception {
        newSet("Zoom", 256, "8", "8");
        assertEquals(8, frame.getZoom());
        // From zoom 8, one zoom-in step gives 12; two zoom-out steps, one from the button and one
        // from the menu, then bring it down to 4.
        click(frame.zoomInJMI);
        assertEquals(12, (int) field(frame.getEditPane(), "zoomFactor"));
        click(frame.zoomOut);
        click(frame.zoomOutJMI);
        assertEquals(4, (int) field(frame.getEditPane(), "zoomFactor"));
        // The first entry of the zoom combo box sets zoom 1.
        edt(() -> frame.zoomJCB.setSelectedIndex(0));
        assertEquals(1, (int) field(frame.getEditPane(), "zoomFactor"));
    }

    @Test
    public void copyLayerThenPasteLayerAddsACopyToTheFrame() throws Exception {
        newSet("Copy", 256, "8", "8");
        GBALayer original = layer();
        edt(() -> original.setPoint(6, 2, 2));
        // Paste stays disabled until a layer has been copied, and after one paste it is disabled
        // again.
        assertFalse(frame.pasteLayerJMI.isEnabled());
        click(frame.copyLayerJMI);
        assertTrue(frame.pasteLayerJMI.isEnabled());
        click(frame.pasteLayerJMI);
        assertEquals(2, frame.getFramesPane().getEditFrame().countLayers());
        // The pasted layer is a new object, placed above the original at index 1, and it becomes
        // the edit layer with the copied pixel.
        assertNotSame(original, layer());
        assertSame(layer(), frame.getFramesPane().getEditFrame().getLayer(1));
        assertEquals(6, layer().getPoint(2, 2));
        assertFalse(frame.pasteLayerJMI.isEnabled());
    }

    @Test
    public void pasteLayerIntoASpriteOfAnotherSizeTakesThatSize() throws Exception {
        newSet("Sizes", 256, "16", "16");
        edt(() -> layer().setPoint(6, 15, 3));
        click(frame.copyLayerJMI);
        // A layer copied from a 16 by 16 sprite is pasted into a 32 by 24 one: it takes the new
        // size and keeps its pixel at (15, 3).
        newSprite("Big", "32", "24");
        click(frame.pasteLayerJMI);
        assertEquals(32, layer().getWidth());
        assertEquals(24, layer().getHeight());
        assertEquals(6, layer().getPoint(15, 3));
    }

    @Test
    public void selectAllSelectsTheWholeSprite() throws Exception {
        newSet("All", 256, "8", "6");
        click(frame.selectAllJMI);
        assertEquals(new Point(0, 0), frame.getEditPane().getEditSelection().getStartPoint());
        // For an 8 by 6 sprite the end point is (8, 6), one past the last pixel in each direction.
        assertEquals(new Point(8, 6), frame.getEditPane().getEditSelection().getEndPoint());
    }
}
