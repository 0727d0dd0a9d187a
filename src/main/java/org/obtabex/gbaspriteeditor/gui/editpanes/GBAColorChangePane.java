/*
 * Edits one GBAColor through three sliders, one each for red, green and blue, each ranging 0 to
 * 31, beside a swatch that previews the result. setEditColor binds the color and pushes its
 * channels into the sliders. Moving a slider calls stateChanged, which writes the value back into
 * that same GBAColor and refreshes the labels and swatch; the ChangeListener given to the
 * constructor is notified of the move as well. A color whose alpha is 0 disables the sliders and
 * shows a checkerboard in the swatch instead.
 */
package org.obtabex.gbaspriteeditor.gui.editpanes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;

public class GBAColorChangePane extends JPanel implements ChangeListener {

    protected JSlider redJS;
    protected JLabel redJL;
    protected JLabel redValueJL;

    protected JSlider greenJS;
    protected JLabel greenJL;
    protected JLabel greenValueJL;

    protected JSlider blueJS;
    protected JLabel blueJL;
    protected JLabel blueValueJL;

    protected ColorViewer colorView;
    protected GBAColor editColor;

    /**
     * Outside listener registered on each slider beside this pane; it is attached only when
     * updateColorSliders first runs, so the sliders notify nobody before setEditColor is called.
     */
    protected ChangeListener listener;

    public GBAColorChangePane(ChangeListener listener) {
        super(new BorderLayout());
        this.listener = listener;

        JPanel colorViewerOffsetPanel;

        JPanel colorViewerPanel = new JPanel(new BorderLayout());
        colorViewerPanel.setPreferredSize(new Dimension(40, 0));
        colorViewerPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

        colorView = new ColorViewer();

        colorViewerPanel.add(colorView, BorderLayout.CENTER);

        JPanel mainPanel = new JPanel(new BorderLayout());

        colorViewerOffsetPanel = new JPanel(new BorderLayout());

        colorViewerOffsetPanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
        colorViewerOffsetPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        colorViewerOffsetPanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
        colorViewerOffsetPanel.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);

        colorViewerOffsetPanel.add(colorViewerPanel, BorderLayout.CENTER);

        mainPanel.add(colorViewerOffsetPanel, BorderLayout.WEST);

        Font defFont = new Font("Arial", Font.PLAIN, 10);

        JPanel colorSliderPanel = new JPanel(new BorderLayout());

        // Each slider row is nested in the south of the previous one
        JPanel redPanel = new JPanel(new BorderLayout());

        redJL = new JLabel("R");
        redJL.setFont(defFont);

        // Placeholder text in the same value-plus-space form that updateColorSliders writes.
        redValueJL = new JLabel("31 ");
        redValueJL.setHorizontalAlignment(SwingConstants.RIGHT);
        redValueJL.setPreferredSize(new Dimension(20, 0));
        redValueJL.setFont(defFont);

        // 31 is the largest five-bit value, so each channel spans five bits; the slider keeps its
        // default position until a color is set.
        redJS = new JSlider(0, 31);

        redPanel.add(redJL, BorderLayout.WEST);
        redPanel.add(redJS, BorderLayout.CENTER);
        redPanel.add(redValueJL, BorderLayout.EAST);

        // Because every row goes into a SOUTH slot, the rows stack red, green, blue from top to
        // bottom and sit at the bottom of the slider area.
        colorSliderPanel.add(redPanel, BorderLayout.SOUTH);

        JPanel greenPanel = new JPanel(new BorderLayout());

        greenJL = new JLabel("G");
        greenJL.setFont(defFont);

        greenValueJL = new JLabel("31 ");
        greenValueJL.setHorizontalAlignment(SwingConstants.RIGHT);
        greenValueJL.setPreferredSize(new Dimension(20, 0));
        greenValueJL.setFont(defFont);

        greenJS = new JSlider(0, 31);

        greenPanel.add(greenJL, BorderLayout.WEST);
        greenPanel.add(greenJS, BorderLayout.CENTER);
        greenPanel.add(greenValueJL, BorderLayout.EAST);

        redPanel.add(greenPanel, BorderLayout.SOUTH);

        JPanel bluePanel = new JPanel(new BorderLayout());

        blueJL = new JLabel("B");
        blueJL.setFont(defFont);

        blueValueJL = new JLabel("31 ");
        blueValueJL.setHorizontalAlignment(SwingConstants.RIGHT);
        blueValueJL.setPreferredSize(new Dimension(20, 0));
        blueValueJL.setFont(defFont);

        blueJS = new JSlider(0, 31);

        bluePanel.add(blueJL, BorderLayout.WEST);
        bluePanel.add(blueJS, BorderLayout.CENTER);
        bluePanel.add(blueValueJL, BorderLayout.EAST);

        greenPanel.add(bluePanel, BorderLayout.SOUTH);

        mainPanel.add(colorSliderPanel, BorderLayout.CENTER);

        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * The color is edited in place, so the caller's GBAColor object changes as the sliders move;
     * it must not be null, since updateColorSliders reads it at once.
     */
    public void setEditColor(GBAColor editColor) {
        this.editColor = editColor;
        updateColorSliders();
    }

    public GBAColor getEditColor() {
        return editColor;
    }

    /**
     * Both listeners are detached around each setValue, so a programmatic change neither re-enters
     * stateChanged, which would call back into this method, nor reaches the outside listener as if
     * the user had made an edit. They are re-added with this pane last; Swing notifies the most
     * recently added listener first, so editColor already holds the new value when the outside
     * listener runs.
     */
    public void updateColorSliders() {
        redJS.removeChangeListener(this);
        redJS.removeChangeListener(listener);
        redJS.setValue(editColor.getRed());
        redJS.addChangeListener(listener);
        redJS.addChangeListener(this);
        redValueJL.setText(editColor.getRed() + " ");

        greenJS.removeChangeListener(this);
        greenJS.removeChangeListener(listener);
        greenJS.setValue(editColor.getGreen());
        greenJS.addChangeListener(listener);
        greenJS.addChangeListener(this);
        greenValueJL.setText(editColor.getGreen() + " ");

        blueJS.removeChangeListener(this);
        blueJS.removeChangeListener(listener);
        blueJS.setValue(editColor.getBlue());
        blueJS.addChangeListener(listener);
        blueJS.addChangeListener(this);
        blueValueJL.setText(editColor.getBlue() + " ");

        // A fully transparent color cannot be tinted here: its sliders are disabled and the swatch
        // falls back to the checkerboard through a null paint.
        boolean alphaZero = editColor.getAlpha() == 0;

        redJS.setEnabled(!alphaZero);
        greenJS.setEnabled(!alphaZero);
        blueJS.setEnabled(!alphaZero);

        if (alphaZero) {
            colorView.setPaint(null);
        } else {
            colorView.setPaint(editColor.toAWTColor());
        }
    }

    /**
     * Copies only the moved slider's value into editColor and then refreshes everything. For
     * example, dragging green to 12 calls setGreen(12), and the label becomes "12 ".
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == redJS) {
            editColor.setRed(redJS.getValue());
        }

        if (e.getSource() == greenJS) {
            editColor.setGreen(greenJS.getValue());
        }

        if (e.getSource() == blueJS) {
            editColor.setBlue(blueJS.getValue());
        }

        updateColorSliders();
    }

    /**
     * Swatch label that, on every paint, renders its paint into a fresh image the size of the
     * label and shows that image as its icon.
     */
    protected static class ColorViewer extends JLabel {

        protected Paint currentPaint;

        public void setPaint(Paint paint) {
            currentPaint = paint;
            repaint();
        }

        public void paint(Graphics g) {
            // A null paint is replaced by a checkerboard built from GBAEditPane's shared colours
            // and texture size, which are assigned only when a GBAEditPane is constructed. The
            // checkerboard then stays the current paint until setPaint is called again.
            if (currentPaint == null) {
                currentPaint = new TexturePaint(
                        (BufferedImage) GBAEditPane.createTransparentTexture(createImage(GBAEditPane.textureSize, GBAEditPane.textureSize), GBAEditPane.textureSize),
                        new Rectangle(GBAEditPane.textureSize, GBAEditPane.textureSize));
            }

            Image image = createImage(getSize().width, getSize().height);
            Graphics2D g2 = (Graphics2D) image.getGraphics();
            g2.setPaint(currentPaint);
            // The fill stops one pixel short of the right and bottom edges.
            g2.fillRect(0, 0, getSize().width - 1, getSize().height - 1);
            setIcon(new ImageIcon(image));
            super.paint(g);
        }
    }
}
