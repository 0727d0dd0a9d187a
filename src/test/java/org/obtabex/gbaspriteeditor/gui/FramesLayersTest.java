/*
 * Checks frame and layer commands from the menus: adding, duplicating, shifting and deleting
 * frames; adding, moving, merging and deleting layers; and selecting a layer by a click on the
 * layers pane, showing only it, and renaming it. Each test starts from a new 8 by 8 set with 256
 * colors and checks order by object identity in the sprite's and frame's lists.
 */
package org.obtabex.gbaspriteeditor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Test;
import org.obtabex.gbaspriteeditor.spriteelements.GBAFrame;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

public class FramesLayersTest extends EditorFixture {

    @Test
    public void addDuplicateShiftRemoveAndClickFrames() throws Exception {
        newSet("Frames", 256, "8", "8");
        GBASprite sprite = frame.getEditPane().getEditSprite();
        GBAFrame first = sprite.getFrame(0);
        // A new frame goes to the end of the sprite and becomes the edit frame.
        click(frame.newFrameJMI);
        GBAFrame added = frame.getFramesPane().getEditFrame();
        assertEquals(2, sprite.countFrames());
        assertSame(sprite.getFrame(1), added);
        edt(() -> layer().setPoint(6, 4, 4));

        // Duplicating makes a new frame at index 2 whose first layer holds the pixel drawn on the
        // added frame.
        click(frame.duplicateFrameJMI);
        GBAFrame copy = frame.getFramesPane().getEditFrame();
        assertEquals(3, sprite.countFrames());
        assertNotSame(added, copy);
        assertEquals(6, copy.getLayer(0).getPoint(4, 4));

        // Shift back moves the edit frame from index 2 to 1, and shift forward moves it back to 2.
        click(frame.shiftBackJMI);
        assertSame(copy, sprite.getFrame(1));
        click(frame.shiftForwardJMI);
        assertSame(copy, sprite.getFrame(2));

        // Deleting asks first; answering yes removes the copy, and the edit frame becomes the
        // added frame before it.
        click(frame.deleteFrameJMI);
        assertTrue(frame.questionDialog.isShowing());
        click(frame.questionDialog.yesJB);
        assertEquals(2, sprite.countFrames());
        assertSame(added, frame.getFramesPane().getEditFrame());

        // Point (5, 5) lies on the first frame; clicking it makes that frame the edit frame and
        // its first layer the edit layer.
        mouse(frame.getFramesPane(), MouseEvent.MOUSE_CLICKED, new Point(5, 5));
        assertSame(first, frame.getFramesPane().getEditFrame());
        assertSame(first.getLayer(0), layer());
    }

    @Test
    public void addMoveMergeAndRemoveLayers() throws Exception {
        newSet("Layers", 256, "8", "8");
        GBAFrame editFrame = frame.getFramesPane().getEditFrame();
        GBALayer bottom = layer();
        edt(() -> {
            bottom.setPoint(7, 2, 2);
            bottom.setPoint(8, 3, 3);
        });
        click(frame.newLayerJMI);
        GBALayer top = layer();
        // The new layer becomes the edit layer and gets the name "Layer2".
        assertEquals("Layer2", top.getName());
        edt(() -> top.setPoint(6, 2, 2));

        // Move back puts the edit layer at index 0, below the other layer.
        click(frame.moveBackJMI);
        assertSame(top, editFrame.getLayer(0));
        click(frame.moveForwardJMI);
        assertSame(top, editFrame.getLayer(1));

        // Merging down keeps the top layer's value where it has one and the bottom's value
        // elsewhere: (2, 2) becomes 6 and (3, 3) stays 8, in a single remaining layer that is also
        // the edit layer.
        click(frame.mergeDownJMI);
        assertEquals(1, editFrame.countLayers());
        GBALayer merged = layer();
        assertSame(merged, editFrame.getLayer(0));
        assertEquals(6, merged.getPoint(2, 2));
        assertEquals(8, merged.getPoint(3, 3));

        click(frame.newLayerJMI);
        edt(() -> layer().setPoint(9, 5, 5));
        click(frame.newLayerJMI);
        // Merge all flattens the three layers into one; the newest top layer has no pixels set,
        // and it covers neither the 9 at (5, 5) nor the 6 at (2, 2).
        click(frame.mergeAllJMI);
        assertEquals(1, editFrame.countLayers());
        assertEquals(9, layer().getPoint(5, 5));
        assertEquals(6, layer().getPoint(2, 2));

        click(frame.newLayerJMI);
        GBALayer removed = layer();
        click(frame.deleteLayerJMI);
        assertTrue(frame.questionDialog.isShowing());
        click(frame.questionDialog.yesJB);
        assertEquals(1, editFrame.countLayers());
        // A layer no longer in the frame has a negative index.
        assertTrue(editFrame.getLayerIndex(removed) < 0);
    }

    @Test
    public void clickALayerShowOnlyItAndRenameIt() throws Exception {
        newSet("Pane", 256, "8", "8");
        GBALayer first = layer();
        click(frame.newLayerJMI);
        // Point (20, 5) is in row 5 / 18 = 0, the first layer, which stopped being the edit layer
        // when the second one was added.
        mouse(frame.getLayersPane(), MouseEvent.MOUSE_CLICKED, new Point(20, 5));
        assertSame(first, layer());

        click(frame.showOnlyThisLayerJMI);
        assertTrue(frame.getEditPane().getShowOnlyThisLayer());

        // The layer preferences dialog edits the edit layer, which the click made the first one.
        click(frame.layerPreferencesJMI);
        type(frame.layerPreferenceDialog, "nameJTF", "Outline");
        click(field(frame.layerPreferenceDialog, "doneJB"));
        assertEquals("Outline", first.getName());
    }
}
