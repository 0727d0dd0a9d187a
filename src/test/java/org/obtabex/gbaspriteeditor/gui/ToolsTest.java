/*
 * Exercises the five drawing tools on the edit pane by sending mouse events at pixel positions
 * given by at, then reading the active layer back. Tools are chosen by clicking their buttons in
 * the tool pane, and selectTool returns the chosen tool so its own buttons and sliders can be
 * reached. The move test depends on the edit pane keeping a selection made with the rectangle tool
 * (index 3) after switching to move (index 4).
 */
package org.obtabex.gbaspriteeditor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JSlider;

import org.junit.Test;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.tools.GBATool;

public class ToolsTest extends EditorFixture {

    /**
     * Clicks the tool button at the given index, then returns the tool the pane reports as
     * selected so its own controls can be reached.
     */
    GBATool selectTool(int index) throws Exception {
        click(((AbstractButton[]) field(frame.getToolPane(), "toolJB"))[index]);
        return field(frame.getToolPane(), "selectedTool");
    }

    @Test
    public void pencilIsSelectedAtStartAndDrawsInTheChosenColorAndOpacity() throws Exception {
        newSet("Pencil", 256, "8", "8");
        MouseListener[] listeners = frame.getEditPane().getMouseListeners();
        // With no tool click at all, the pencil is already listening on the edit pane.
        GBATool pencil = (GBATool) Arrays.stream(listeners).filter(l -> l instanceof GBATool).findFirst().get();
        assertEquals("GBAPencilTool", pencil.getClass().getSimpleName());

        pickColor(frame.getPalettePane(), 6);
        drag(at(1, 1), at(3, 1));
        // A drag from (1,1) to (3,1) paints both ends and the pixel between them, and nothing
        // outside.
        assertEquals(0, layer().getPoint(0, 1));
        for (int x = 1; x <= 3; x++)
            assertEquals(6, layer().getPoint(x, 1));

        JSlider opacity = field(pencil, "opacityJS");
        edt(() -> opacity.setValue(50));
        pickColor(frame.getPalettePane(), 8);
        mouse(frame.getEditPane(), MouseEvent.MOUSE_PRESSED, at(2, 1));
        mouse(frame.getEditPane(), MouseEvent.MOUSE_RELEASED, at(2, 1));
        GBAPalette palette = frame.getPalettePane().getEditPalette();
        // At 50% opacity, color 8 over color 6 gives (15, 0, 15). That color is not among the 14,
        // so it is added as index 14 and painted.
        assertEquals(15, palette.countColors());
        assertEquals(14, layer().getPoint(2, 1));
        assertEquals(new GBAColor(15, 0, 15, 31), palette.getColor(14));
        drag(at(1, 1), at(3, 1)); // each pixel of the stroke is blended once
        // Pixels 1 and 3 held 6 and blend to that same color, so index 14 is reused rather than
        // added again.
        assertEquals(14, layer().getPoint(1, 1));
        assertEquals(14, layer().getPoint(3, 1));

        mouse(frame.getEditPane(), MouseEvent.MOUSE_MOVED, at(2, 3));
        // Moving the mouse reports the pixel under it as "x, y" in the message label.
        assertEquals("2, 3", frame.messageJL.getText());
    }

    @Test
    public void colorPickerSelectsThePixelsColor() throws Exception {
        newSet("Picker", 256, "8", "8");
        edt(() -> layer().setPoint(7, 4, 4));
        selectTool(1);
        mouse(frame.getEditPane(), MouseEvent.MOUSE_CLICKED, at(4, 4));
        // The picker selects the pixel's index in the palette pane and its color in the color
        // pane.
        assertEquals(7, frame.getPalettePane().getEditColorIndex());
        assertEquals(GBAPalette.GREEN, frame.getColorPane().getEditColor());
    }

    @Test
    public void floodFillFillsTheAreaUpToADifferentColor() throws Exception {
        newSet("Fill", 256, "8", "8");
        // A wall of color 1 down column 4 splits the layer into a left and a right region.
        edt(() -> {
            for (int y = 0; y < 8; y++)
                layer().setPoint(1, 4, y);
        });
        selectTool(2);
        pickColor(frame.getPalettePane(), 6);
        mouse(frame.getEditPane(), MouseEvent.MOUSE_CLICKED, at(0, 0));
        // The fill may finish after the click returns, so the test waits for a far corner of the
        // left region before checking.
        waitFor(() -> layer().getPoint(3, 7) == 6);
        assertEquals(6, layer().getPoint(0, 0));
        // The wall keeps its color, and the right region stays 0.
        assertEquals(1, layer().getPoint(4, 0));
        assertEquals(0, layer().getPoint(5, 0));
    }

    @Test
    public void rectangleSelectionErasesItsAreaAndUnselects() throws Exception {
        newSet("Erase", 256, "8", "8");
        edt(() -> {
            for (int x = 0; x < 8; x++)
                for (int y = 0; y < 8; y++)
                    layer().setPoint(6, x, y);
        });
        GBATool tool = selectTool(3);
        // Selects the square from (1,1) to (3,3), corners included, as the clear below shows.
        drag(at(1, 1), at(3, 3));
        click(field(tool, "clearJB"));
        assertEquals(0, layer().getPoint(1, 1));
        assertEquals(0, layer().getPoint(3, 3));
        assertEquals(6, layer().getPoint(4, 4));
        assertEquals(6, layer().getPoint(0, 0));
        click(field(tool, "unselectJB"));
        assertNull(frame.getEditPane().getEditSelection());
        click(field(tool, "clearJB")); // no selection: nothing to erase
        assertEquals(6, layer().getPoint(0, 0));
    }

    @Test
    public void moveSelectionDragsThenConfirmsTheMove() throws Exception {
        newSet("Move", 256, "8", "8");
        edt(() -> {
            layer().setPoint(6, 0, 0);
            layer().setPoint(7, 1, 1);
        });
        selectTool(4);
        drag(at(0, 0), at(2, 2)); // no selection: nothing moves
        assertEquals(6, layer().getPoint(0, 0));
        selectTool(3);
        // Selects (0,0) to (1,1) with the rectangle tool before switching to move.
        drag(at(0, 0), at(1, 1));
        GBATool tool = selectTool(4);
        // Dragging by (4,4) enables confirm, and the layer is checked only after confirm is
        // clicked.
        drag(at(0, 0), at(4, 4));
        JButton confirm = field(tool, "confirmMoveJB");
        assertTrue(confirm.isEnabled());
        click(confirm);
        // After confirm the source is cleared and both pixels land 4 down and 4 right. The
        // selection then ends, and confirm is disabled until the next move.
        assertEquals(0, layer().getPoint(0, 0));
        assertEquals(6, layer().getPoint(4, 4));
        assertEquals(7, layer().getPoint(5, 5));
        assertNull(frame.getEditPane().getEditSelection());
        assertFalse(confirm.isEnabled());
    }
}
