/*
 * Base class for the GUI tests: before each test it opens an editor through the launcher and makes
 * a temporary directory; after each test it disposes every window and fails if any thread threw an
 * uncaught exception. The helpers run work on the Swing event thread with invokeAndWait, so each
 * step has finished before the test checks results, and they reach private fields by name to type
 * into dialogs and press their buttons. Other helpers fill in the new set and new sprite dialogs,
 * drive the file chooser, and turn sprite pixels into mouse positions on the edit pane.
 */
package org.obtabex.gbaspriteeditor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAEditPane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAPalettePreferencePane;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;

/** Opens an editor the way GBASpriteEditor.main does and drives it as a user would. */
public abstract class EditorFixture {

    /**
     * Static because the default uncaught exception handler is set once for the whole process; it
     * is cleared before each test.
     */
    protected static final List<Throwable> uncaught = new ArrayList<>();

    protected GBASpriteEditorFrame frame;
    protected File dir;

    @Before
    public void openEditor() throws Exception {
        // Exceptions on the event thread would not fail the test by themselves, so they are
        // collected here and checked after the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        uncaught.clear();
        // A fresh directory per test for written files; read looks files up in it.
        dir = Files.createTempDirectory("gbase").toFile();
        frame = call(() -> (GBASpriteEditorFrame) GBASpriteEditorLauncher.openEditor(-1, -1));
    }

    @After
    public void closeWindows() throws Exception {
        // An empty task runs first, so events the test already queued are handled before the
        // windows go away.
        edt(() -> { });
        edt(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
        // Comparing with an empty list makes the failure message show the exceptions that were
        // caught.
        assertEquals("exceptions on the event thread", new ArrayList<Throwable>(), uncaught);
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the callable on the event thread and waits for it; task.get rethrows a failure wrapped
     * in an ExecutionException. It must not be called from the event thread itself, where
     * invokeAndWait throws.
     */
    static <T> T call(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    static void edt(Step step) throws Exception {
        call(() -> { step.run(); return null; });
    }

    /**
     * doClick fires the button's action listeners the way a user click does.
     */
    static void click(Object button) throws Exception {
        edt(((AbstractButton) button)::doClick);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // Walks up the superclasses, since getDeclaredField only sees fields declared in the class
        // it is asked about.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    static void type(Object pane, String textField, String text) throws Exception {
        JTextField jtf = field(pane, textField);
        edt(() -> jtf.setText(text));
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms and fails once 10 seconds have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // Once the condition holds, the event queue is flushed so work it triggered has run before
        // the test goes on.
        edt(() -> { });
    }

    /** Sets > Create new set, filled in, then Done. */
    void newSet(String name, int colors, String width, String height) throws Exception {
        click(frame.createNewSetJMI);
        type(frame.createNewSetDialog, "nameJTF", name);
        JComboBox colorsJCB = field(frame.palettePreferenceDialog, "noPaletteColorsJCB");
        // A colors value of 16 picks the 16-color entry; any other value picks the 256-color one.
        edt(() -> colorsJCB.setSelectedItem(colors == 16 ? GBAPalettePreferencePane.COLOR_PALETTE_16 : GBAPalettePreferencePane.COLOR_PALETTE_256));
        type(frame.createNewSpriteDialog, "widthJTF", width);
        type(frame.createNewSpriteDialog, "heightJTF", height);
        click(field(frame.createNewSetDialog, "doneJB"));
    }

    /** Sprites > Create new sprite, filled in, then Done. */
    void newSprite(String name, String width, String height) throws Exception {
        click(frame.newSpriteJMI);
        type(frame.createNewSpriteDialog, "nameJTF", name);
        type(frame.createNewSpriteDialog, "widthJTF", width);
        type(frame.createNewSpriteDialog, "heightJTF", height);
        click(field(frame.createNewSpriteDialog, "doneJB"));
    }

    /** Clicks a menu item or button that opens the file chooser, and approves the file once it shows. */
    static void chooseFile(GBASpriteEditorFunctions editor, Object button, File file) throws Exception {
        JFileChooser chooser = editor.getFileSelectPanel();
        // The click is queued without waiting for it, so this thread can go on to find the chooser
        // showing and approve the file.
        SwingUtilities.invokeLater(((AbstractButton) button)::doClick);
        waitFor(chooser::isShowing);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitFor(() -> !chooser.isShowing());
    }

    GBALayer layer() {
        return frame.getLayersPane().getEditLayer();
    }

    /** The middle of a sprite pixel on the edit pane. */
    Point at(int x, int y) throws Exception {
        // The sprite sits centered in the pane, offset by half the spare space rounded up: a
        // 100-pixel-wide pane, 8-pixel sprite and zoom 8 give left = ceil(36 / 2) = 18, and pixel
        // x 2 maps to 18 + 16 + 4 = 38.
        return call(() -> {
            GBAEditPane pane = frame.getEditPane();
            int zoom = frame.getZoom();
            int left = (int) Math.ceil((pane.getWidth() - pane.getEditSprite().getWidth() * zoom) / 2.0);
            int top = (int) Math.ceil((pane.getHeight() - pane.getEditSprite().getHeight() * zoom) / 2.0);
            return new Point(left + x * zoom + zoom / 2, top + y * zoom + zoom / 2);
        });
    }

    static void mouse(Component c, int id, Point p) throws Exception {
        // Drag events carry the left button's down mask; all other events carry no modifiers.
        int modifiers = id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        // Sent with click count 1, not as a popup trigger, and from button 1.
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
    }

    void drag(Point from, Point to) throws Exception {
        Component pane = frame.getEditPane();
        mouse(pane, MouseEvent.MOUSE_PRESSED, from);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, from);
        mouse(pane, MouseEvent.MOUSE_DRAGGED, to);
        mouse(pane, MouseEvent.MOUSE_RELEASED, to);
    }

    /** Clicks a color of a palette pane of 12 pixel squares, 16 a row. */
    static void pickColor(Component palettePane, int index) throws Exception {
        // Aims at the middle of the square: index 18 gives (2 * 12 + 6, 1 * 12 + 6) = (30, 18).
        mouse(palettePane, MouseEvent.MOUSE_CLICKED, new Point((index % 16) * 12 + 6, (index / 16) * 12 + 6));
    }

    String read(String fileName) throws Exception {
        // Decodes the file with the platform's default charset.
        return new String(Files.readAllBytes(new File(dir, fileName).toPath()));
    }
}
