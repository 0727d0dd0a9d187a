/*
 * Checks the editor window's start state, the set-level menus and plugin loading, driving a live
 * frame through menu items and dialogs. Several tests open a second editor through
 * GBASpriteEditorLauncher.openEditor, either to compare it with the first or to load a file the
 * first one saved. The launcher's static editors list is how tests count and find those windows.
 * Saving and opening go through chooseFile with the set file's path, given with or without its
 * .set extension.
 */
package org.obtabex.gbaspriteeditor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

public class StartAndSetsTest extends EditorFixture {

    @Test
    public void startShowsLogoToolbarAndMenusWithNoSetOpen() throws Exception {
        assertTrue(frame.isShowing());
        assertEquals("GBASpriteEditor - No set open", frame.getTitle());
        assertTrue(frame.soSpriteEditorJL.isShowing());
        // Seven menus in the bar. With no set open, only the new-set and open-set items are
        // enabled; save and the sprite and palette menus stay off until a set exists.
        assertEquals(7, frame.getJMenuBar().getMenuCount());
        assertTrue(frame.newSet.isEnabled() && frame.openSet.isEnabled());
        assertFalse(frame.saveSet.isEnabled() || frame.sprites.isEnabled() || frame.palette.isEnabled());
    }

    @Test
    public void aboutOpensTheAboutWindow() throws Exception {
        click(frame.aboutJMI);
        // The about window is a static field of GBASpriteEditorFunctions, so all editors share it.
        assertTrue(GBASpriteEditorFunctions.aboutJF.isShowing());
        assertEquals("About", GBASpriteEditorFunctions.aboutJF.getTitle());
    }

    @Test
    public void openNewEditorOpensASecondIndependentEditor() throws Exception {
        // Counted relative to the starting size, since the list may already hold editors.
        int editors = GBASpriteEditorLauncher.editors.size();
        newSet("First", 256, "8", "8");
        click(frame.newEditorJMI);
        assertEquals(editors + 1, GBASpriteEditorLauncher.editors.size());
        // The newest editor is the last entry in the launcher's list.
        GBASpriteEditorFunctions second = (GBASpriteEditorFunctions) GBASpriteEditorLauncher.editors.getLast();
        assertNotSame(frame, second);
        assertTrue(second.isShowing());
        // A new editor starts with no set, whatever the first one has open.
        assertEquals(null, second.getEditSet());
    }

    @Test
    public void closeEditorAsksFirstWhenASetIsOpen() throws Exception {
        call(() -> GBASpriteEditorLauncher.openEditor(0, 0)); // closing the last editor would exit
        newSet("Open", 256, "8", "8");
        click(frame.closeEditorJMI);
        // With a set open, closing asks first; answering no keeps the editor showing.
        assertTrue(frame.questionDialog.isShowing());
        click(frame.questionDialog.noJB);
        assertTrue(frame.isShowing());

        click(frame.closeEditorJMI);
        click(frame.questionDialog.yesJB);
        assertFalse(frame.isShowing());
        // Yes closes the window and drops it from the launcher's list.
        assertFalse(GBASpriteEditorLauncher.editors.contains(frame));
    }

    @Test
    public void createNewSetOpensTheEditorOnItsFirstSprite() throws Exception {
        click(frame.newSet);
        assertTrue(frame.createNewSetDialog.isShowing());
        type(frame.createNewSetDialog, "nameJTF", "Knights");
        // The set dialog takes its palette size and first sprite from the palette-preference and
        // new-sprite dialogs' fields. Index 1 of the color-count box gives a 16-color palette.
        edt(() -> ((javax.swing.JComboBox) field(frame.palettePreferenceDialog, "noPaletteColorsJCB")).setSelectedIndex(1));
        type(frame.createNewSpriteDialog, "nameJTF", "Hero");
        type(frame.createNewSpriteDialog, "widthJTF", "16");
        type(frame.createNewSpriteDialog, "heightJTF", "8");
        // Only done on the set dialog applies the name, palette size and sprite values together.
        click(field(frame.createNewSetDialog, "doneJB"));

        GBASet set = frame.getEditSet();
        assertEquals("Knights", set.getName());
        assertEquals(16, set.getPalette(0).getTotalColors());
        GBASprite hero = frame.getEditPane().getEditSprite();
        assertEquals("Hero", hero.getName());
        assertEquals(16, hero.getWidth());
        assertEquals(8, hero.getHeight());
        assertEquals("GBASpriteEditor - Knights", frame.getTitle());
        assertTrue(frame.getEditPane().isShowing() && frame.getToolPane().isShowing());
        // The new set opens ready to paint: its first palette is in the palette pane and its first
        // sprite's first layer is active.
        assertSame(set.getPalette(0), frame.getPalettePane().getEditPalette());
        assertSame(hero.getFrame(0).getLayer(0), layer());
    }

    @Test
    public void saveSetThenOpenSetRestoresSpritesPalettesSelectionAndZoom() throws Exception {
        newSet("Round", 256, "8", "8");
        edt(() -> layer().setPoint(6, 2, 3));
        // Adds a second palette; the sprite made next is tied to it in the sprite-palette table,
        // as checked after reopening.
        click(frame.addPaletteJMI);
        newSprite("Second", "16", "16");
        // Read while Second is edited, so this is the palette Second uses.
        GBAPalette second = frame.getPalettePane().getEditPalette();
        edt(() -> frame.spriteSelect.setSelectedIndex(0));
        // One zoom step gives 12, the value the reopened editor must show, so zoom is saved with
        // the set.
        click(frame.zoomInJMI);
        File file = new File(dir, "round.set");
        chooseFile(frame, frame.saveSetJMI, file);
        assertTrue(file.exists());

        GBASpriteEditorFunctions other = call(() -> GBASpriteEditorLauncher.openEditor(0, 0));
        // Opened by its name without .set, so opening must add the extension.
        chooseFile(other, ((GBASpriteEditorFrame) other).openSetJMI, new File(dir, "round"));
        GBASet set = other.getEditSet();
        assertEquals("Round", set.getName());
        assertEquals(2, set.countSprites());
        assertEquals(2, set.countPalettes());
        assertSame(set.getSprite(0), other.getEditPane().getEditSprite());
        assertEquals(6, set.getSprite(0).getFrame(0).getLayer(0).getPoint(2, 3));
        assertSame(set.getPalette(0), other.getPalettePane().getEditPalette());
        assertSame(set.getPalette(1), other.getEditPane().getSpritePaletteTable().get(set.getSprite(1)));
        assertEquals(second.getName(), set.getPalette(1).getName());
        assertEquals(12, other.getZoom());
        assertEquals("GBASpriteEditor - Round", other.getTitle());
    }

    @Test
    public void saveSetAndOpenSetAddTheExtensionInAFolderWithADot() throws Exception {
        newSet("Dotted", 256, "8", "8");
        // A dot in the folder name must not be read as the file's extension, so .set is still
        // added on save and on open.
        File folder = new File(dir, "my.sets");
        folder.mkdir();
        chooseFile(frame, frame.saveSetJMI, new File(folder, "dotted"));
        assertTrue(new File(folder, "dotted.set").exists());

        GBASpriteEditorFunctions other = call(() -> GBASpriteEditorLauncher.openEditor(0, 0));
        chooseFile(other, ((GBASpriteEditorFrame) other).openSetJMI, new File(folder, "dotted"));
        assertEquals("Dotted", other.getEditSet().getName());
    }

    @Test
    public void aSetWhoseSpritesPaletteWasRemovedSavesAndOpens() throws Exception {
        newSet("Removed", 256, "8", "8");
        // Adds a palette, picks the first one from the palette menu and removes it after the
        // question dialog, so the set is saved after one of its palettes was removed.
        click(frame.addPaletteJMI);
        click(frame.availablePalettesJMI[0]);
        click(frame.removePaletteJMI);
        click(frame.questionDialog.yesJB);
        File file = new File(dir, "removed.set");
        chooseFile(frame, frame.saveSetJMI, file);

        GBASpriteEditorFunctions other = call(() -> GBASpriteEditorLauncher.openEditor(0, 0));
        // The reopened set must still show its sprite and palette 0.
        chooseFile(other, ((GBASpriteEditorFrame) other).openSetJMI, file);
        GBASet set = other.getEditSet();
        assertEquals("Removed", set.getName());
        assertSame(set.getSprite(0), other.getEditPane().getEditSprite());
        assertSame(set.getPalette(0), other.getPalettePane().getEditPalette());
    }

    @Test
    public void setPreferencesChangeNameAuthorVersionAndTitle() throws Exception {
        newSet("Old", 256, "8", "8");
        click(frame.setPreferencesJMI);
        type(frame.setPreferenceDialog, "nameJTF", "New");
        type(frame.setPreferenceDialog, "authorJTF", "Jane");
        type(frame.setPreferenceDialog, "versionJTF", "1.2");
        click(field(frame.setPreferenceDialog, "doneJB"));
        assertEquals("New", frame.getEditSet().getName());
        assertEquals("Jane", frame.getEditSet().getAuthor());
        assertEquals("1.2", frame.getEditSet().getVersion());
        // The title follows the renamed set.
        assertEquals("GBASpriteEditor - New", frame.getTitle());
    }

    @Test
    public void pluginsAreFoundInTheDefaultPluginJar() throws Exception {
        // Five tools with the pencil first, and the tool pane builds one button per tool.
        assertEquals(5, frame.getToolPlugins().length);
        assertEquals("GBAPencilTool", frame.getToolPlugins()[0].getClass().getSimpleName());
        assertEquals("Default sprite import", frame.getSpriteImportPlugins()[0].toString());
        assertEquals(3, frame.getSpriteExportPlugins().length);
        assertEquals("Default palette export", frame.getPaletteExportPlugins()[0].toString());
        assertEquals(5, ((Object[]) field(frame.getToolPane(), "toolJB")).length);
    }

    @Test
    public void aPluginListNamingAnotherKindOfClassIsPassedOver() throws Exception {
        // Made under plugins so that a newly opened editor reads the jar, whose plugins.txt names
        // ArrayList, a class that is no plugin.
        File folder = Files.createTempDirectory(new File("plugins").toPath(), "other").toFile();
        File jar = new File(folder, "other.jar");
        try {
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
                out.putNextEntry(new JarEntry("plugins.txt"));
                out.write("java.util.ArrayList\n".getBytes());
            }
            GBASpriteEditorFunctions other = call(() -> GBASpriteEditorLauncher.openEditor(0, 0));
            // Counts are unchanged: the listed class is passed over and the other plugins still
            // load.
            assertEquals(5, other.getToolPlugins().length);
            assertEquals(3, other.getSpriteExportPlugins().length);
        } finally {
            // The jar goes first, since File.delete removes only an empty folder.
            jar.delete();
            folder.delete();
        }
    }
}
