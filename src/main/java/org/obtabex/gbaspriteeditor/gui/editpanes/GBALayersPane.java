/*
 * Draws the layers of the edit frame, which it gets from the editor's frames pane, as a column of
 * rows, one per layer, with the edit layer filled blue and the others white, and picks a layer
 * when a row is clicked. The rows are drawn into a cached image that is shown as the label's icon.
 * updateLayers drops that cache, and the next paint rebuilds it from the frame's current layers. A
 * click changes the edit layer and then has the editor's edit pane refresh its layers and repaint.
 */
package org.obtabex.gbaspriteeditor.gui.editpanes;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBAFrame;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;

public class GBALayersPane extends JLabel implements MouseListener {

    /**
     * Height in pixels of one layer row; a click maps to a layer index by dividing its y by this
     * value.
     */
    public static final int LAYERS_SIZE = 18;
    /**
     * Width of every row; clicks at x 190 or more fall outside the rows and are ignored.
     */
    public static final int LAYERS_WIDTH = 190;
    protected GBASpriteEditorFunctions frame;
    protected GBALayer editLayer;
    /**
     * Cached image of all rows; null means the next paint must rebuild it.
     */
    protected Image layersImage;

    public GBALayersPane(GBASpriteEditorFunctions frame) {
        this.addMouseListener(this);
        this.frame = frame;
        this.setHorizontalAlignment(LEFT);
        this.setVerticalAlignment(TOP);
    }

    public void setEditLayer(GBALayer editLayer) {
        this.editLayer = editLayer;
        updateLayers();
    }

    public GBALayer getEditLayer() {
        return editLayer;
    }

    // Only repaints: it is also called from the flood fill thread
    public void updateLayers() {
        // Clearing the cache makes the next paint redraw the rows from the frame's current layers,
        // names and edit layer.
        layersImage = null;
        repaint();
    }

    public void paint(Graphics g) {
        // The cache is still valid, so the icon set at the last rebuild is current and the label
        // only paints it.
        if (layersImage != null) {
            super.paint(g);
            return;
        }

        GBAFrame editFrame = frame.getFramesPane().getEditFrame();
        // With no frame to edit, the icon is removed so rows from an earlier frame do not stay on
        // screen.
        if (editFrame == null) {
            setIcon(null);
            super.paint(g);
            return;
        }

        // The image is one row high per layer: a frame with 3 layers gives a 190 by 54 image.
        layersImage = createImage(LAYERS_WIDTH, LAYERS_SIZE * editFrame.countLayers());
        Graphics2D g2 = (Graphics2D) layersImage.getGraphics();
        g2.setFont(new Font("Arial", Font.PLAIN, 11));

        for (int i = 0; i < editFrame.countLayers(); i++) {
            //One row a layer
            int y = i * LAYERS_SIZE;

            g2.setColor(Color.darkGray);
            g2.drawRect(0, y, LAYERS_WIDTH - 1, LAYERS_SIZE - 1);

            // The test is by identity: the highlighted row holds the same layer object as
            // editLayer, not merely an equal one.
            if (editFrame.getLayer(i) == editLayer) {
                g2.setPaint(Color.blue);
            } else {
                g2.setColor(Color.white);
            }
            g2.fillRect(1, y + 1, LAYERS_WIDTH - 2, LAYERS_SIZE - 2);

            if (editFrame.getLayer(i) == editLayer) {
                g2.setPaint(Color.white);
            } else {
                g2.setColor(Color.black);
            }
            // The text baseline sits 5 pixels above the row's bottom edge, at y + 13 for a row
            // starting at y.
            g2.drawString(editFrame.getLayer(i).getName(), 5, y + LAYERS_SIZE - 5);
        }

        setIcon(new ImageIcon(layersImage));

        super.paint(g);
    }

    public void mouseClicked(MouseEvent evt) {
        GBAFrame editFrame = frame.getFramesPane().getEditFrame();
        // A click at y 40 gives index 40 / 18 = 2, the third row.
        int index = evt.getY() / LAYERS_SIZE;

        // Clicks right of the rows or below the last row select nothing.
        if (editFrame == null || evt.getX() >= LAYERS_WIDTH || index >= editFrame.countLayers()) {
            return;
        }

        // Select the clicked layer
        setEditLayer(editFrame.getLayer(index));
        // Once the new layer is selected, the edit pane refreshes its layers and then repaints.
        frame.getEditPane().updateAllLayers();
        frame.getEditPane().updatePane();
    }

    /**
     * Only clicks are handled; the other mouse events do nothing.
     */
    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }
}
