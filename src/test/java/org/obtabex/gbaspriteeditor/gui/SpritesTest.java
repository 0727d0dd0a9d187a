/*
 * Drives the sprite menu of a live editor window through its dialogs, then checks the resulting
 * set, sprite, palette and written header files. Each test starts with newSet, which opens a set
 * whose first sprite, UntitledSprite1, is edited at once. From there a test acts through menu
 * items, dialog buttons and fields looked up by name, and any change made directly on the model
 * goes through edt. The export tests share three helpers: twoFrameSprite paints known pixels,
 * export runs one exporter and returns its header, and values parses that header's array so exact
 * offsets can be checked.
 */
package org.obtabex.gbaspriteeditor.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Test;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

public class SpritesTest extends EditorFixture {

    @Test
    public void createNewSpriteAddsItToTheSetAndEditsIt() throws Exception {
        newSet("Sprites", 256, "8", "8");
        newSprite("Ghost", "24", "16");
        GBASprite ghost = frame.getEditPane().getEditSprite();
        assertEquals("Ghost", ghost.getName());
        assertEquals(24, ghost.getWidth());
        assertEquals(16, ghost.getHeight());
        // Two, because the set already held its own first sprite before Ghost was added.
        assertEquals(2, frame.getEditSet().countSprites());
        // The sprite combo box must follow the new sprite, holding the very object the edit pane
        // works on.
        assertSame(ghost, frame.spriteSelect.getSelectedItem());
    }

    /** An empty width, then one past 240: the dialog stays open with its error line. */
    static void assertWidthErrorLines(Object pane) throws Exception {
        // Shared by the new-sprite and sprite-preference tests, so both dialogs must name their
        // width field, done button and error label alike.
        type(pane, "widthJTF", "");
        click(field(pane, "doneJB"));
        assertEquals("Please enter a correct width", ((JLabel) field(pane, "errorMessageJL")).getText());
        // A numeric but too large width gets a second, distinct message, so the dialog tells a bad
        // number apart from a missing one.
        type(pane, "widthJTF", "241");
        click(field(pane, "doneJB"));
        assertEquals("Please enter a width less than 240 pixels", ((JLabel) field(pane, "errorMessageJL")).getText());
    }

    @Test
    public void newSpriteDialogShowsAnErrorLineForAnEmptyOrTooWideWidth() throws Exception {
        newSet("Errors", 256, "8", "8");
        click(frame.newSpriteJMI);
        assertWidthErrorLines(frame.createNewSpriteDialog);
        // Still one sprite: neither rejected click added anything, and the dialog stays up for
        // another try.
        assertEquals(1, frame.getEditSet().countSprites());
        assertTrue(frame.createNewSpriteDialog.isShowing());
    }

    @Test
    public void importSpriteSplitsIntoFramesWithANewPaletteAndTransparencyTolerance() throws Exception {
        newSet("Import", 256, "8", "8");
        // A 16x8 image split horizontally gives two 8x8 frames: x 0 to 7 go to the first frame and
        // x 8 to 15 to the second, so (8,0) becomes (0,0) of frame 1.
        BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFFFF0000);
        image.setRGB(1, 0, 0x64FF0000); // alpha 100: under the 50% tolerance
        image.setRGB(2, 0, 0xC8FF0000); // alpha 200: over it
        image.setRGB(8, 0, 0xFF0000FF);
        File png = new File(dir, "walk.png");
        ImageIO.write(image, "png", png);

        click(frame.importSpriteJMI);
        // The plugin's own option controls are read from the selected plugin object, not from the
        // dialog.
        Object plugin = ((JComboBox) field(frame.importSpriteDialog, "importPluginJCB")).getSelectedItem();
        assertEquals("Default sprite import", plugin.toString());
        type(frame.importSpriteDialog, "spriteNameJTF", "Walk");
        type(frame.importSpriteDialog, "inputFileJTF", png.getAbsolutePath());
        click(field(plugin, "splitHorizontallyJRB"));
        // The test expects a second palette afterwards, so after this click the import builds a
        // new palette instead of reusing the set's first one.
        click(field(plugin, "useExistingPaletteJCB"));
        click(field(frame.importSpriteDialog, "doneJB"));

        GBASet set = frame.getEditSet();
        GBASprite walk = frame.getEditPane().getEditSprite();
        assertEquals("Walk", walk.getName());
        assertEquals(2, set.countSprites());
        assertEquals(2, walk.countFrames());
        assertEquals(8, walk.getWidth());
        // Set palettes go from one to two, and the palette pane switches to the new one at index
        // 1.
        assertEquals(2, set.countPalettes());
        GBAPalette palette = frame.getPalettePane().getEditPalette();
        assertSame(set.getPalette(1), palette);
        // A 0xFF channel becomes 31, the top of the five-bit GBA range, in every component
        // including the fourth.
        assertEquals(new GBAColor(31, 0, 0, 31), palette.getColor(walk.getFrame(0).getLayer(0).getPoint(0, 0)));
        // The alpha-100 pixel falls under the tolerance and is stored as index 0, the empty entry,
        // while the alpha-200 pixel gets the same index as the fully opaque red at (0,0).
        assertEquals(0, walk.getFrame(0).getLayer(0).getPoint(1, 0));
        assertEquals(walk.getFrame(0).getLayer(0).getPoint(0, 0), walk.getFrame(0).getLayer(0).getPoint(2, 0));
        assertEquals(new GBAColor(0, 0, 31, 31), palette.getColor(walk.getFrame(1).getLayer(0).getPoint(0, 0)));
    }

    @Test
    public void duplicateSpriteAddsAndSelectsACopy() throws Exception {
        newSet("Dup", 256, "8", "8");
        GBASprite original = frame.getEditPane().getEditSprite();
        // Paints (1,1) and sets a header and footer so that each can be checked on the copy.
        edt(() -> layer().setPoint(6, 1, 1));
        edt(() -> original.setHeader("Knight"));
        edt(() -> original.setFooter("End"));
        click(frame.duplicateSpriteJMI);
        GBASprite copy = frame.getEditPane().getEditSprite();
        assertEquals(2, frame.getEditSet().countSprites());
        // The copy keeps the original name, UntitledSprite1, with Copy appended.
        assertEquals("UntitledSprite1Copy", copy.getName());
        // Distinct layer objects holding equal pixels show that the duplicate copies the frame
        // data rather than sharing it, so painting one sprite leaves the other alone.
        assertNotSame(original.getFrame(0).getLayer(0), copy.getFrame(0).getLayer(0));
        assertEquals(6, copy.getFrame(0).getLayer(0).getPoint(1, 1));
        assertEquals("Knight", copy.getHeader());
        assertEquals("End", copy.getFooter());
    }

    @Test
    public void deleteSpriteAsksFirst() throws Exception {
        newSet("Del", 256, "8", "8");
        newSprite("Gone", "8", "8");
        // Deleting waits on the question dialog; until yes is pressed the set keeps both sprites.
        click(frame.deleteSpriteJMI);
        assertTrue(frame.questionDialog.isShowing());
        assertEquals(2, frame.getEditSet().countSprites());
        click(frame.questionDialog.yesJB);
        assertEquals(1, frame.getEditSet().countSprites());
        // After the delete, the edit pane moves to the sprite now at index 0.
        assertSame(frame.getEditSet().getSprite(0), frame.getEditPane().getEditSprite());
    }

    @Test
    public void selectSpriteInTheComboBoxEditsIt() throws Exception {
        newSet("Select", 256, "8", "8");
        newSprite("Other", "16", "8");
        // Selecting in the combo box must repoint the edit pane, the frames pane and the active
        // layer together, down to frame 0 and layer 0 of the chosen sprite.
        edt(() -> frame.spriteSelect.setSelectedIndex(0));
        GBASprite first = frame.getEditSet().getSprite(0);
        assertSame(first, frame.getEditPane().getEditSprite());
        assertSame(first.getFrame(0), frame.getFramesPane().getEditFrame());
        assertSame(first.getFrame(0).getLayer(0), layer());
    }

    /** A 16x8 sprite of two frames: (9,0) is 6 in the first, (0,1) is 2 in the second. */
    void twoFrameSprite() throws Exception {
        // Width 16 makes each frame two 8x8 tiles wide, which is what tells the row-by-row and
        // tile-by-tile exporters apart.
        newSet("Export", 256, "16", "8");
        edt(() -> layer().setPoint(6, 9, 0));
        // The new frame becomes the one layer() returns, so the next point lands in frame 1.
        click(frame.newFrameJMI);
        edt(() -> layer().setPoint(2, 0, 1));
    }

    /**
     * Runs one export with the plugin at the given combo index and the test folder as output. The
     * dialog must then close, as it stays open on failure. Returns the header named after the
     * edited sprite.
     */
    String export(int plugin) throws Exception {
        click(frame.exportSpriteJMI);
        edt(() -> ((JComboBox) field(frame.exportSpriteDialog, "exportPluginJCB")).setSelectedIndex(plugin));
        type(frame.exportSpriteDialog, "outputDirectoryJTF", dir.getAbsolutePath());
        click(field(frame.exportSpriteDialog, "doneJB"));
        assertFalse(frame.exportSpriteDialog.isShowing());
        return read("UntitledSprite1.h");
    }

    static int[] values(String header) {
        // Takes the text between the first "= {" and the first "};" (the +3 skips "= {" itself),
        // so any later array in the header is ignored. It then splits on commas and parses each
        // trimmed number.
        String body = header.substring(header.indexOf("= {") + 3, header.indexOf("};"));
        return Arrays.stream(body.split(",")).mapToInt(v -> Integer.parseInt(v.trim())).toArray();
    }

    @Test
    public void exportSpriteWritesTheSgadeHeaderRowByRow() throws Exception {
        twoFrameSprite();
        String header = export(0);
        // Row by row, one byte per pixel: offset = frame * 128 + y * 16 + x for a 16x8 frame. So
        // (9,0) of frame 0 is 9, and (0,1) of frame 1 is 128 + 16 = 144.
        int[] expected = new int[256];
        expected[9] = 6;
        expected[128 + 16] = 2;
        assertTrue(header.contains("const u8 UntitledSprite1[ 256 ] = {\n"));
        assertArrayEquals(expected, values(header));
        // Numbers are right-aligned in six characters, so the last 0 shows as five spaces then 0;
        // 16, 8 and 2 match the width, height and frame count.
        assertTrue(header.contains("     0};\n    \nconst SoSpriteAnimation UntitledSprite1Animation = {false, 16, 8, 2, (u8*) UntitledSprite1};\n"));
    }

    @Test
    public void soSpriteAnimationExportWritesTileByTile() throws Exception {
        twoFrameSprite();
        String header = export(2);
        // Tile by tile: each 8x8 tile is 64 bytes, tiles run left to right, and a frame is 128
        // bytes. (9,0) lies in tile 1 at column 1 of row 0, giving 64 + 1 = 65; (0,1) of frame 1
        // gives 128 + 8 = 136.
        int[] expected = new int[256];
        expected[64 + 1] = 6;
        expected[128 + 8] = 2;
        assertTrue(header.contains("const u8 UntitledSprite1[ 256 ] = {\n"));
        assertArrayEquals(expected, values(header));
        assertTrue(header.contains("     0};\n    \nconst SoSpriteAnimation UntitledSprite1Animation = {false, 16, 8, 2, (u8*) UntitledSprite1};\n"));
    }

    @Test
    public void soImageExportPacksTwoPixelsAWord() throws Exception {
        newSet("Export", 256, "16", "8");
        edt(() -> layer().setPoint(6, 9, 0));
        edt(() -> layer().setPoint(3, 15, 7));
        String header = export(1);
        // SoImage stores two pixels per u16, so 128 pixels need 64 words. Pixel (9,0) is number 9,
        // in word 4; as the odd one of its pair it sits in the high byte, giving 6 * 256 = 1536.
        // (15,7) is number 127, in word 63, giving 3 * 256 = 768, the value that closes the array.
        int[] expected = new int[64];
        expected[4] = 6 * 256;
        expected[63] = 3 * 256;
        assertTrue(header.contains("const u16 UntitledSprite1[ 64 ] = {\n"));
        assertArrayEquals(expected, values(header));
        assertTrue(header.contains("   768};\n    \nconst SoImage UntitledSprite1Image = {16, 8, true, (u16*) UntitledSprite1};\n"));
    }

    @Test
    public void soImageDataOfTwoFramesIsSizedForBothAndClosedOnce() throws Exception {
        twoFrameSprite();
        // Switches the first exporter's structure type to SoImage, so exporters 1 and 0 in the
        // loop must both write the same packed data.
        edt(() -> ((JComboBox) field(frame.getSpriteExportPlugins()[0], "structureTypeJCB")).setSelectedItem("SoImage"));
        // Two frames of 64 words make 128. (0,1) of frame 1 is pixel 16, word 8 of that frame, and
        // being even it sits in the low byte: offset 64 + 8, value 2. Because values stops at the
        // first "};", a count of 128 also shows the array is not closed after the first frame.
        int[] expected = new int[128];
        expected[4] = 6 * 256;
        expected[64 + 8] = 2;
        for (int plugin : new int[] {1, 0}) {
            String header = export(plugin);
            assertTrue(header.contains("const u16 UntitledSprite1[ 128 ] = {\n"));
            assertArrayEquals(expected, values(header));
            assertTrue(header.contains("     0};\n    \nconst SoImage UntitledSprite1"));
        }
    }

    @Test
    public void exportToAMissingFolderSaysSoAndKeepsTheDialogOpen() throws Exception {
        newSet("Missing", 256, "8", "8");
        // A folder that is never created, so the export cannot write its file.
        String missing = new File(dir, "missing").getAbsolutePath();
        click(frame.exportSpriteJMI);
        type(frame.exportSpriteDialog, "outputDirectoryJTF", missing);
        click(field(frame.exportSpriteDialog, "doneJB"));
        // The failure raises the prompt dialog while the export dialog stays open, so another
        // folder can be entered.
        assertTrue(frame.promptDialog.isShowing());
        assertTrue(frame.exportSpriteDialog.isShowing());
        // Cancels the export and dismisses the prompt, so the palette export starts with no dialog
        // up.
        click(field(frame.exportSpriteDialog, "cancelJB"));
        click(frame.promptDialog.doneJB);

        // The palette exporter must report the same missing folder in the same way.
        click(frame.exportPaletteJMI);
        type(frame.exportPaletteDialog, "outputDirectoryJTF", missing);
        click(field(frame.exportPaletteDialog, "doneJB"));
        assertTrue(frame.promptDialog.isShowing());
        assertTrue(frame.exportPaletteDialog.isShowing());
    }

    @Test
    public void exportAllSpritesExportsOneAfterAnother() throws Exception {
        newSet("All", 256, "8", "8");
        newSprite("Second", "8", "8");
        click(frame.exportAllSpritesJMI);
        type(frame.exportSpriteDialog, "outputDirectoryJTF", dir.getAbsolutePath());
        // Export all reuses the sprite export dialog once per sprite. The first done writes the
        // first sprite and leaves the dialog open; only the second done closes it.
        click(field(frame.exportSpriteDialog, "doneJB"));
        assertTrue(frame.exportSpriteDialog.isShowing());
        click(field(frame.exportSpriteDialog, "doneJB"));
        assertFalse(frame.exportSpriteDialog.isShowing());
        assertTrue(read("UntitledSprite1.h").contains("const u8 UntitledSprite1[ 64 ] = {"));
        // Each header is named after its sprite, and an 8x8 single-frame sprite gives 64 bytes.
        assertTrue(read("Second.h").contains("const u8 Second[ 64 ] = {"));
    }

    @Test
    public void exportSpriteAfterACancelledExportAllExportsOnlyThatSprite() throws Exception {
        newSet("Cancel", 256, "8", "8");
        newSprite("Second", "8", "8");
        click(frame.exportAllSpritesJMI);
        // Cancelling must end the export-all run, so the later single export writes only the
        // selected sprite and never goes on to Second.
        click(field(frame.exportSpriteDialog, "cancelJB"));
        edt(() -> frame.spriteSelect.setSelectedIndex(0));
        export(0);
        assertFalse(new File(dir, "Second.h").exists());
    }

    @Test
    public void previewAnimationCyclesTheFrames() throws Exception {
        twoFrameSprite();
        click(frame.previewAnimationJMI);
        // The preview opens as its own window, found by scanning every open window; shown is a
        // final copy so the lambdas below can use it.
        GBAAnimationPreviewFrame preview = null;
        for (Window window : Window.getWindows())
            if (window instanceof GBAAnimationPreviewFrame)
                preview = (GBAAnimationPreviewFrame) window;
        GBAAnimationPreviewFrame shown = preview;
        assertEquals("UntitledSprite1 preview", shown.getTitle());
        // The frames are filled in after the window opens, so the test waits for them before
        // counting.
        waitFor(() -> shown.frames != null);
        assertEquals(2, shown.frames.length);
        int index = shown.frameIndex;
        // A change of frameIndex with no input shows the animation advances by itself.
        waitFor(() -> shown.frameIndex != index);
        edt(() -> shown.framesPerSecondJS.setValue(0));
        edt(shown::dispose);
        waitFor(() -> !shown.animThread.isAlive()); // a paused preview stops when closed
    }

    @Test
    public void spritePreferencesChangeNameHeaderAndFooter() throws Exception {
        newSet("Prefs", 256, "8", "8");
        click(frame.spritePreferencesJMI);
        type(frame.spritePreferenceDialog, "nameJTF", "Renamed");
        edt(() -> ((JTextArea) field(frame.spritePreferenceDialog, "headerJTA")).setText("Top"));
        edt(() -> ((JTextArea) field(frame.spritePreferenceDialog, "footerJTA")).setText("Bottom"));
        click(field(frame.spritePreferenceDialog, "doneJB"));
        GBASprite sprite = frame.getEditPane().getEditSprite();
        assertEquals("Renamed", sprite.getName());
        assertEquals("Top", sprite.getHeader());
        assertEquals("Bottom", sprite.getFooter());
        // Width stays 8: only the name, header and footer were changed, and done must not touch
        // the size.
        assertEquals(8, sprite.getWidth());
    }

    @Test
    public void spritePreferencesResizeEveryFrameAroundTheChosenDirection() throws Exception {
        newSet("Resize", 256, "8", "8");
        edt(() -> layer().setPoint(6, 1, 1));
        click(frame.newFrameJMI);
        click(frame.spritePreferencesJMI);
        type(frame.spritePreferenceDialog, "widthJTF", "12");
        type(frame.spritePreferenceDialog, "heightJTF", "10");
        // direction is a 3x3 grid of panels choosing where the old image is anchored; [1][1] is
        // the centre.
        JPanel center = ((JPanel[][]) field(frame.spritePreferenceDialog, "direction"))[1][1];
        mouse(center, MouseEvent.MOUSE_CLICKED, new Point(1, 1));
        click(field(frame.spritePreferenceDialog, "doneJB"));
        GBASprite sprite = frame.getEditPane().getEditSprite();
        assertEquals(12, sprite.getWidth());
        assertEquals(10, sprite.getHeight());
        // Centred growth: width 8 to 12 adds 4, split 2 per side, and height 8 to 10 adds 1 per
        // side. So old (1,1) moves to (3,2), and (1,1) is left empty.
        assertEquals(6, sprite.getFrame(0).getLayer(0).getPoint(3, 2));
        assertEquals(0, sprite.getFrame(0).getLayer(0).getPoint(1, 1));
        // The resize reaches every frame, not only the one being edited.
        assertEquals(12, sprite.getFrame(1).getLayer(0).getWidth());
    }

    @Test
    public void spritePreferencesShowAnErrorLineForAnEmptyOrTooWideWidth() throws Exception {
        newSet("Errors", 256, "8", "8");
        click(frame.spritePreferencesJMI);
        assertWidthErrorLines(frame.spritePreferenceDialog);
        // The rejected attempts leave the sprite at its old width of 8.
        assertEquals(8, frame.getEditPane().getEditSprite().getWidth());
    }
}
