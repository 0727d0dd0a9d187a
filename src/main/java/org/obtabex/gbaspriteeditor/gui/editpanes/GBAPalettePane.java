/*
 * Shows a palette as a grid of colorSize squares, colorsPerRow to a row, and keeps one selected
 * color together with its index. A click picks the color under the mouse; a pane built with an
 * editor also passes that pick on to the editor's color pane. The grid is drawn once into a cached
 * image used as the icon, and drawn again after updateColors clears it. updateAllColors fetches
 * the color at the stored index again after the palette's contents change, so the selection
 * follows the index rather than the old color object.
 */
package org.obtabex.gbaspriteeditor.gui.editpanes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;

public class GBAPalettePane extends JLabel implements MouseListener {

    protected GBASpriteEditorFunctions frame;
    /**
     * Side of one square in pixels, used both to draw the grid and to map clicks back to indices.
     */
    protected int colorSize;
    protected int colorsPerRow;
    protected GBAPalette editPalette;
    protected GBAColor editColor;
    /**
     * Index of the selected color in editPalette; it is kept when the palette changes, so
     * updateAllColors can fetch the color again by index.
     */
    protected int editColorIndex;
    protected Image paletteImage;

    // The pane of an editor: the chosen color goes to the editor's color pane
    public GBAPalettePane(GBASpriteEditorFunctions frame, int colorSize, int colorsPerRow) {
        this(colorSize, colorsPerRow);
        this.frame = frame;
    }

    /**
     * A pane built this way has no editor: frame stays null and picks stay in this pane only.
     */
    public GBAPalettePane(int colorSize, int colorsPerRow) {
        this.addMouseListener(this);
        this.colorSize = colorSize;
        this.colorsPerRow = colorsPerRow;
        this.setHorizontalAlignment(LEFT);
        this.setVerticalAlignment(TOP);
    }

    public void setEditPalette(GBAPalette editPalette) {
        this.editPalette = editPalette;
        updateColors();
    }

    public GBAPalette getEditPalette() {
        return editPalette;
    }

    public void setEditColor(GBAColor editColor, int index) {
        this.editColor = editColor;
        this.editColorIndex = index;
        // Only a pane that belongs to an editor passes the pick on to that editor's color pane.
        if (frame != null) {
            frame.getColorPane().setEditColor(editColor);
        }
        updateColors();
    }

    public GBAColor getEditColor() {
        return editColor;
    }

    public int getEditColorIndex() {
        return editColorIndex;
    }

    public void updateColors() {
        paletteImage = null;
        repaint();
    }

    // The palette's colors may have been added or replaced: take the edit color afresh
    public void updateAllColors() {
        if (editPalette != null) {
            setEditColor(editPalette.getColor(editColorIndex), editColorIndex);
        }
    }

    public void paint(Graphics g) {
        // There is nothing to draw without a palette, and an existing cached image means the icon
        // is already current.
        if (paletteImage != null || editPalette == null) {
            super.paint(g);
            return;
        }

        // Rounds up so a partly filled last row still gets room: 20 colors at 16 a row give (20 +
        // 15) / 16 = 2 rows.
        int rows = (editPalette.countColors() + colorsPerRow - 1) / colorsPerRow;
        paletteImage = createImage(colorSize * colorsPerRow, colorSize * rows);
        Graphics2D g2 = (Graphics2D) paletteImage.getGraphics();
        // Cells past the last color keep this light gray background.
        g2.setColor(Color.lightGray);
        g2.fillRect(0, 0, colorSize * colorsPerRow, colorSize * rows);

        // One square tile from the edit pane's transparent texture helper, built on each rebuild;
        // colors with alpha 0 are filled with this pattern instead of their RGB value.
        TexturePaint transparentPaint = new TexturePaint(
                (BufferedImage) GBAEditPane.createTransparentTexture(new BufferedImage(colorSize, colorSize, BufferedImage.TYPE_INT_RGB), colorSize),
                new Rectangle(colorSize, colorSize));

        for (int i = 0; i < editPalette.countColors(); i++) {
            // With 16 colors a row and 12-pixel squares, index 18 falls in column 2, row 1, at
            // (24, 12).
            int x = (i % colorsPerRow) * colorSize;
            int y = (i / colorsPerRow) * colorSize;
            GBAColor col = editPalette.getColor(i);

            if (col.getAlpha() == 0) {
                g2.setPaint(transparentPaint);
            } else {
                g2.setPaint(col.toAWTColor());
            }
            g2.fillRect(x, y, colorSize, colorSize);
            g2.setColor(Color.darkGray);
            g2.drawRect(x, y, colorSize - 1, colorSize - 1);

            //Mark the edit color
            if (i == editColorIndex) {
                // The selected square gets a white outline and, inside it, a black one, both
                // within the dark gray border.
                g2.setColor(Color.white);
                g2.drawRect(x + 1, y + 1, colorSize - 3, colorSize - 3);
                g2.setColor(Color.black);
                g2.drawRect(x + 2, y + 2, colorSize - 5, colorSize - 5);
            }
        }

        setIcon(new ImageIcon(paletteImage));

        super.paint(g);
    }

    public void mouseClicked(MouseEvent evt) {
        // This reverses the paint layout: with 12-pixel squares and 16 a row, a click at (30, 14)
        // gives column 2 and index 1 * 16 + 2 = 18.
        int column = evt.getX() / colorSize;
        int index = (evt.getY() / colorSize) * colorsPerRow + column;

        // The column check matters because an x beyond the grid would otherwise wrap into an index
        // of the next row.
        if (editPalette == null || column >= colorsPerRow || index >= editPalette.countColors()) {
            return;
        }

        // Select the clicked color
        setEditColor(editPalette.getColor(index), index);
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }
}
