/*
 * Exercises palette commands through menus and dialogs: adding, duplicating, picking and removing
 * palettes; exporting one as a C header of u16 values; replacing a color index in one layer or in
 * every layer; moving a range of colors towards a color; renaming a palette; and editing a picked
 * color with the color pane's sliders. The dialogs' palette panes are clicked through the
 * fixture's pickColor, so their squares must match its layout.
 */
package org.obtabex.gbaspriteeditor.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;

import org.junit.Test;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAPalettePane;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;

public class PalettesTest extends EditorFixture {

    @Test
    public void addDuplicatePickAndRemovePalettes() throws Exception {
        newSet("Palettes", 256, "8", "8");
        GBASet set = frame.getEditSet();
        // Adding a palette appends it, makes it the edit palette and names it by its count: the
        // second one is "UntitledPalette2".
        click(frame.addPaletteJMI);
        assertEquals(2, set.countPalettes());
        assertSame(set.getPalette(1), frame.getPalettePane().getEditPalette());
        assertEquals("UntitledPalette2", set.getPalette(1).getName());

        click(frame.duplicatePaletteJMI);
        assertEquals(3, set.countPalettes());
        assertSame(set.getPalette(2), frame.getPalettePane().getEditPalette());
        // Duplicating copies colors by value: equal but separate objects, so editing one palette
        // leaves the other unchanged.
        assertEquals(set.getPalette(1).getColor(6), set.getPalette(2).getColor(6));
        assertNotSame(set.getPalette(1).getColor(6), set.getPalette(2).getColor(6));
        // There is one radio menu item per palette.
        assertEquals(3, frame.availablePalettesJMI.length);

        click(frame.availablePalettesJMI[0]);
        assertSame(set.getPalette(0), frame.getPalettePane().getEditPalette());

        GBAPalette second = set.getPalette(1);
        // The first palette is the edit palette here; removing it moves the former second palette
        // to index 0 and makes it the edit palette.
        click(frame.removePaletteJMI);
        assertTrue(frame.questionDialog.isShowing());
        click(frame.questionDialog.yesJB);
        assertEquals(2, set.countPalettes());
        assertSame(second, frame.getPalettePane().getEditPalette());
    }

    @Test
    public void exportPaletteWritesTheColorsAsU16() throws Exception {
        // A 16-color palette, so the exported array has 16 entries.
        newSet("Export", 16, "8", "8");
        click(frame.exportPaletteJMI);
        type(frame.exportPaletteDialog, "outputDirectoryJTF", dir.getAbsolutePath());
        click(field(frame.exportPaletteDialog, "doneJB"));
        String header = read("UntitledPalette1.h");
        assertTrue(header.contains("const u16 UntitledPalette1[ 16 ] = {\n"));
        // Each value packs a color as 15 bits with red in bits 0 to 4, green in 5 to 9 and blue in
        // 10 to 14: 31 is full red, 992 = 31 << 5 full green, 31744 = 31 << 10 full blue, and
        // 32767 has all three at 31.
        assertArrayEquals(new int[] {0, 0, 32767, 24311, 15855, 7399, 31, 992, 31744, 1023, 32736, 31775, 511, 15871, 0, 0},
                SpritesTest.values(header));
        // The last entry ends the array with the closing brace.
        assertTrue(header.contains("     0};\n"));
    }

    @Test
    public void replaceColorInThisLayerOrInAllLayers() throws Exception {
        newSet("Replace", 256, "8", "8");
        GBALayer bottom = layer();
        edt(() -> bottom.setPoint(6, 1, 1));
        click(frame.newLayerJMI);
        GBALayer top = layer();
        edt(() -> top.setPoint(6, 2, 2));

        // With the default of only the edit layer, the top layer's 6 becomes 8 and the bottom
        // layer keeps its 6.
        click(frame.replaceColorJMI);
        pickColor(field(frame.replaceColorsDialog, "fromPalette"), 6);
        pickColor(field(frame.replaceColorsDialog, "toPalette"), 8);
        click(field(frame.replaceColorsDialog, "doneJB"));
        assertEquals(8, top.getPoint(2, 2));
        assertEquals(6, bottom.getPoint(1, 1));

        click(frame.replaceColorJMI);
        pickColor(field(frame.replaceColorsDialog, "fromPalette"), 6);
        pickColor(field(frame.replaceColorsDialog, "toPalette"), 9);
        // With the all-layers option turned on, the bottom layer's 6 becomes 9 as well.
        click(field(frame.replaceColorsDialog, "replaceForAllLayers"));
        click(field(frame.replaceColorsDialog, "doneJB"));
        assertEquals(9, bottom.getPoint(1, 1));
    }

    @Test
    public void adjustColorsMovesARangeTowardsAColor() throws Exception {
        newSet("Adjust", 256, "8", "8");
        click(frame.adjustColorsJMI);
        // Picks the range from color index 1 to color index 2; the slider starts at 50 percent.
        pickColor(field(frame.adjustColorsDialog, "startAtPalette"), 1);
        pickColor(field(frame.adjustColorsDialog, "endAtPalette"), 2);
        assertEquals(50, ((JSlider) field(frame.adjustColorsDialog, "percentageJS")).getValue());
        click(field(frame.adjustColorsDialog, "doneJB"));
        GBAPalette palette = frame.getPalettePane().getEditPalette();
        // Colors in the range change, while index 7, outside it, keeps its pure green.
        assertEquals(new GBAColor(15, 15, 15, 31), palette.getColor(1));
        assertEquals(new GBAColor(31, 31, 31, 31), palette.getColor(2));
        assertEquals(new GBAColor(0, 31, 0, 31), palette.getColor(7));
        // the sliders go on editing the palette's own color
        assertSame(palette.getColor(1), frame.getPalettePane().getEditColor());
        assertSame(palette.getColor(1), frame.getColorPane().getEditColor());
    }

    @Test
    public void adjustColorsOpensOnTheWholeRangeOfASmallerPalette() throws Exception {
        newSet("Range", 256, "8", "8");
        click(frame.adjustColorsJMI);
        click(field(frame.adjustColorsDialog, "cancelJB"));
        // Only two pixels get full-alpha colors, red and blue; every other pixel stays 0, fully
        // transparent, in the ARGB image.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFFFF0000);
        image.setRGB(1, 0, 0xFF0000FF);
        File png = new File(dir, "two.png");
        ImageIO.write(image, "png", png);
        click(frame.importSpriteJMI);
        type(frame.importSpriteDialog, "inputFileJTF", png.getAbsolutePath());
        // The import options belong to the plugin selected in the combo box, so its
        // use-existing-palette checkbox is reached through the selected item and toggled.
        click(field(((JComboBox) field(frame.importSpriteDialog, "importPluginJCB")).getSelectedItem(), "useExistingPaletteJCB"));
        click(field(frame.importSpriteDialog, "doneJB"));
        GBAPalette palette = frame.getPalettePane().getEditPalette();
        assertEquals(3, palette.countColors());

        click(frame.adjustColorsJMI);
        // With a 3-color palette the dialog opens on indices 0 to 2, the whole range.
        assertEquals(0, ((GBAPalettePane) field(frame.adjustColorsDialog, "startAtPalette")).getEditColorIndex());
        assertEquals(2, ((GBAPalettePane) field(frame.adjustColorsDialog, "endAtPalette")).getEditColorIndex());
        click(field(frame.adjustColorsDialog, "doneJB"));
        // Colors are looked up through the layer's pixel values, so the checks do not depend on
        // the index the import gave red or blue.
        assertEquals(new GBAColor(31, 15, 15, 31), palette.getColor(layer().getPoint(0, 0)));
        assertEquals(new GBAColor(15, 15, 31, 31), palette.getColor(layer().getPoint(1, 0)));
    }

    @Test
    public void palettePreferencesRenameThePalette() throws Exception {
        newSet("Rename", 256, "8", "8");
        click(frame.palettePreferencesJMI);
        type(frame.palettePreferenceDialog, "nameJTF", "Skin");
        click(field(frame.palettePreferenceDialog, "doneJB"));
        assertEquals("Skin", frame.getEditSet().getPalette(0).getName());
        JRadioButtonMenuItem item = frame.availablePalettesJMI[0];
        // The palette's menu item shows the new name.
        assertEquals("Skin", item.getText());
    }

    @Test
    public void clickAColorThenTheSlidersEditIt() throws Exception {
        newSet("Sliders", 256, "8", "8");
        // Clicks square 6 of the editor's own palette pane, which selects that color and loads it
        // into the color pane.
        pickColor(frame.getPalettePane(), 6);
        assertEquals(6, frame.getPalettePane().getEditColorIndex());
        JSlider red = field(frame.getColorPane(), "redJS");
        JSlider green = field(frame.getColorPane(), "greenJS");
        assertEquals(31, red.getValue());
        assertEquals(0, green.getValue());
        // Moving the green slider writes straight into palette color 6, because the color pane
        // edits the same color object the palette holds.
        edt(() -> green.setValue(16));
        assertEquals(new GBAColor(31, 16, 0, 31), frame.getPalettePane().getEditPalette().getColor(6));
    }
}
