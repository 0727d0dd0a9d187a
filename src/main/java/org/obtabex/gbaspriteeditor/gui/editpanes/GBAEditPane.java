/*
 * Draws the sprite being edited, scaled by a zoom factor and centred in the label, over a
 * checkerboard that marks transparent pixels, and reports the image pixel under the mouse. paint
 * keeps a cached editImage. When editImage is null, the current frame's layers are merged and
 * redrawn into it; when it exists, queued single-pixel edits from requestDrawPoint are painted
 * onto it and the selection outline is drawn over a copy. Setters clear editImage and repaint to
 * force a rebuild. The current frame, layer and palette come from the other panes, reached through
 * the frame object.
 */
package org.obtabex.gbaspriteeditor.gui.editpanes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;
import org.obtabex.gbaspriteeditor.tools.GBADrawPoint;
import org.obtabex.gbaspriteeditor.tools.GBASelection;

public class GBAEditPane extends JLabel implements MouseListener, MouseMotionListener {

    /**
     * Shared by every instance. The two colours and textureSize are reassigned by each
     * constructor, while the texture and its paint are created lazily on the first paint that has
     * a sprite.
     */
    public static Image transparentTexture;
    public static TexturePaint transparentPaint;
    public static Color colorOne;
    public static Color colorTwo;
    public static int textureSize;

    /**
     * Checkerboard background sized to the zoomed sprite; it is rebuilt only when that size
     * changes.
     */
    protected Image currentTransparentImage;
    /**
     * Cached rendering of the merged layers at the current zoom; null means the next paint must
     * rebuild it.
     */
    protected Image editImage;
    protected int zoomFactor;
    /**
     * Merge of the layers below the edit layer; paint recomputes it when it is null, and
     * updateAllLayers sets it to null.
     */
    protected GBALayer bottomLayersMerged;
    protected boolean showOnlyThisLayer;

    /**
     * Queue of GBADrawPoint edits accepted by requestDrawPoint but not yet painted into editImage.
     */
    protected LinkedList pointsToDraw;
    protected GBASpriteEditorFunctions frame;
    protected GBASprite editSprite;
    protected GBASelection editSelection;
    /**
     * Maps each GBASprite to the GBAPalette last bound to it, so that switching sprites restores
     * that palette.
     */
    protected Hashtable spritePaletteTable;

    public GBAEditPane(GBASpriteEditorFunctions frame) {
        super();
        this.frame = frame;
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        colorOne = new Color(192, 192, 224);
        colorTwo = new Color(64, 64, 96);
        textureSize = 20;
        pointsToDraw = new LinkedList();
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setVerticalAlignment(SwingConstants.CENTER);
        this.spritePaletteTable = new Hashtable();
    }

    public void setSpritePaletteTable(Hashtable spritePaletteTable) {
        // A null table is replaced by an empty one, so setEditSprite can look up and store entries
        // without a null check.
        if (spritePaletteTable == null) {
            spritePaletteTable = new Hashtable();
        }
        this.spritePaletteTable = spritePaletteTable;
    }

    public Hashtable getSpritePaletteTable() {
        return spritePaletteTable;
    }

    public void setShowOnlyThisLayer(boolean flag) {
        showOnlyThisLayer = flag;
        updateAllLayers();
        updatePane();
    }

    public boolean getShowOnlyThisLayer() {
        return showOnlyThisLayer;
    }

    public void updateAllLayers() {
        bottomLayersMerged = null;
    }

    public void updatePane() {
        editImage = null;
        repaint();
    }

    public void setEditSprite(GBASprite sprite) {
        // Selecting the sprite that is already shown does nothing, which keeps the cached image
        // and the selection.
        if (editSprite != sprite) {
            editSprite = sprite;

            if (editSprite != null) {
                // A newly shown sprite opens on its first frame. The first time a sprite appears,
                // it is bound to whichever palette is open; on later visits its own palette is
                // reopened and colour index 1 is selected.
                frame.getFramesPane().setEditFrame(editSprite.getFrame(0));
                GBAPalette sPalette = (GBAPalette) spritePaletteTable.get(editSprite);
                if (sPalette == null) {
                    spritePaletteTable.put(editSprite, frame.getPalettePane().getEditPalette());
                } else {
                    frame.getPalettePane().setEditPalette(sPalette);
                    frame.getPalettePane().setEditColor(sPalette.getColor(1), 1);
                    frame.updatePalettesMenuStatus();
                    frame.updateAvailablePalettes();
                }
            }

            // Dropping editImage and the selection makes the next paint rebuild the view from the
            // new sprite.
            editImage = null;
            editSelection = null;
            repaint();
        }
    }

    public GBASprite getEditSprite() {
        return editSprite;
    }

    public void startEditSelection(Point startPoint) {
        editSelection = new GBASelection(startPoint);
        repaint();
    }

    /**
     * startEditSelection must have run first, because this method and moveEditSelection work on
     * the existing selection object.
     */
    public void resizeEditSelection(Point endPoint) {
        editSelection.setEndPoint(endPoint);
        repaint();
    }

    public void clearEditSelection() {
        editSelection = null;
        repaint();
    }

    public void moveEditSelection(Point translatePoint) {
        editSelection.setTranslatePoint(translatePoint);
        repaint();
    }

    public GBASelection getEditSelection() {
        return editSelection;
    }

    public void setZoom(int zoom) {
        zoomFactor = zoom;
        editImage = null;
        repaint();
    }

    //Maps an x coordinate on the pane to an x pixel coordinate on the image
    public int findXOnImage(double x) {
        // The image is centred, so its left edge sits half the spare width in from the pane edge.
        // Example: a pane 200 wide showing a 32-wide sprite at zoom 4 gives an image 128 wide
        // starting at 36, so x = 50 maps to (50 - 36) / 4 = 3.5, truncated to pixel 3.
        double imagePlacementX = (getSize().width - (editSprite.getWidth() * zoomFactor)) / 2.0d;
        return (int) ((x - imagePlacementX) / zoomFactor);
    }

    //Maps a y coordinate on the pane to a y pixel coordinate on the image
    public int findYOnImage(double y) {
        double imagePlacementY = (getSize().height - (editSprite.getHeight() * zoomFactor)) / 2.0d;
        return (int) ((y - imagePlacementY) / zoomFactor);
    }

    public boolean isWithinImage(int x, int y) {
        if (editSprite == null) {
            return false;
        }
        // Both mapped coordinates must fall inside the sprite's width and height; with no sprite,
        // no point counts as inside.
        x = findXOnImage(x);
        y = findYOnImage(y);
        boolean withinX = (x >= 0);
        boolean withinY = (y >= 0);
        withinX &= (x < (editSprite.getWidth()));
        withinY &= (y < (editSprite.getHeight()));
        return withinX & withinY;
    }

    /**
     * Paints a two-by-two checkerboard into the given image: the top-left and bottom-right
     * quadrants in colorOne, the other two in colorTwo. With width 20, each square is 10 pixels;
     * rectangles that run past the image edge are clipped by the graphics context.
     */
    public static Image createTransparentTexture(Image transparentTextureImage, int width) {
        Graphics2D g = (Graphics2D) transparentTextureImage.getGraphics();
        g.setPaint(colorOne);
        g.fillRect(0, 0, width / 2, width / 2);
        g.fillRect(width / 2, width / 2, width, width);
        g.setPaint(colorTwo);
        g.fillRect(width / 2, 0, width, width / 2);
        g.fillRect(0, width / 2, width / 2, width);
        return transparentTextureImage;
    }

    public void drawLayers(Graphics g, GBALayer[] layers, GBAPalette palette, int zoomFactor) {
        // Combines all the given layers into one through the palette. Pixels whose colour is
        // missing or fully transparent are skipped, so the background already in g shows through.
        GBALayer lay = GBALayer.mergeLayers(layers, palette);

        //draws the image
        for (int x = 0; x < lay.getWidth(); x++) {
            for (int y = 0; y < lay.getHeight(); y++) {
                GBAColor col = palette.getColor(lay.getPoint(x, y));
                if (col == null || col.getAlpha() == 0) {
                    continue;
                }
                drawPoint(g, col, x, y, zoomFactor);
            }
        }
    }

    /**
     * Decides whether a single-pixel edit would be visible and, if so, queues it for the next
     * paint. It returns false without queueing when any layer above the edit layer has a
     * non-transparent colour at that pixel.
     */
    public boolean requestDrawPoint(GBADrawPoint point) {
        boolean acceptable = true;

        //index of the layer being edited
        int editLayerIndex = frame.getFramesPane().getEditFrame().getLayerIndex(frame.getLayersPane().getEditLayer());
        GBALayer[] allLayers = frame.getFramesPane().getEditFrame().getAllLayers();
        GBALayer lay;
        //the point is hidden if any layer above has an opaque color there
        for (int i = (editLayerIndex + 1); i < allLayers.length; i++) {
            lay = allLayers[i];
            if (lay == frame.getLayersPane().getEditLayer()) {
                continue;
            }
            if (frame.getPalettePane().getEditPalette().getColor(lay.getPoint(point.x, point.y)).getAlpha() != 0) {
                acceptable = false;
                break;
            }
        }

        // Drawing a transparent colour is refused when a lower layer is opaque at that pixel.
        // Before returning false, the colour of the lowest such layer is written into point.col;
        // for example, if layers 0 and 1 are both opaque there, layer 0's colour is used.
        if (point.col.getAlpha() == 0) {
            for (int i = 0; i < editLayerIndex; i++) {
                lay = allLayers[i];
                GBAColor col = frame.getPalettePane().getEditPalette().getColor(lay.getPoint(point.x, point.y));
                if (col.getAlpha() != 0) {
                    point.col = col;
                    acceptable = false;
                    break;
                }
            }
        }

        if (acceptable) {
            //add the point to be drawn
            pointsToDraw.add(point);
            repaint();
        }
        return acceptable;
    }

    public void drawPoint(Graphics g, GBADrawPoint point, int zoomFactor) {
        drawPoint(g, point.col, point.x, point.y, zoomFactor);
    }

    public void drawPoint(Graphics g, GBAColor col, int x, int y, int zoomFactor) {
        // A transparent colour paints the checkerboard, which needs paint to have created
        // transparentPaint first. Each sprite pixel covers a zoomFactor-square block, so pixel (3,
        // 2) at zoom 4 fills x 12 to 15 and y 8 to 11.
        if (col.getAlpha() == 0) {
            ((Graphics2D) g).setPaint(transparentPaint);
        } else {
            ((Graphics2D) g).setPaint(col.toAWTColor());
        }

        g.fillRect(x * zoomFactor, y * zoomFactor, zoomFactor, zoomFactor);
    }

    /**
     * Works in two passes. When editImage is null, it is rebuilt from the layers and paint calls
     * itself again; that second call takes the cached path, which applies queued points and the
     * selection and sets the icon. With no sprite, the icon is removed.
     */
    public synchronized void paint(Graphics g) {
        if (editSprite == null) {
            setIcon(null);
            super.paint(g);
            return;
        }

        int width = editSprite.getWidth() * zoomFactor;
        int height = editSprite.getHeight() * zoomFactor;

        if (transparentTexture == null) {
            transparentTexture = createImage(textureSize, textureSize);
            transparentTexture = createTransparentTexture(transparentTexture, textureSize);
            transparentPaint = new TexturePaint((BufferedImage) transparentTexture,
                    new Rectangle(textureSize, textureSize));
        }

        // The background is recreated only when the zoomed sprite size differs from the cached
        // image, for example after setZoom or when a sprite of another size is shown.
        if (currentTransparentImage == null || (currentTransparentImage.getWidth(this) != width || currentTransparentImage.getHeight(this) != height)) {
            currentTransparentImage = createImage(width, height);
            Graphics2D g2 = (Graphics2D) currentTransparentImage.getGraphics();
            g2.setPaint(transparentPaint);
            g2.fillRect(0, 0, width, height);
        }

        if (editImage != null) {
            //draws the pending points onto the current image
            while (pointsToDraw.isEmpty() == false) {
                GBADrawPoint point = (GBADrawPoint) pointsToDraw.remove(0);

                Graphics pointGraphics = editImage.getGraphics();
                drawPoint(pointGraphics, point, zoomFactor);
                pointGraphics.dispose();
            }

            // The selection is drawn on a separate copy, which keeps outlines out of editImage.
            Image renderImage = createImage(width, height);

            if (editSelection != null) {
                Graphics2D g2 = (Graphics2D) renderImage.getGraphics();

                g2.drawImage(editImage, 0, 0, this);

                // With only a start point, a single yellow dot marks it.
                if (editSelection.getEndPoint() == null) {
                    int ovalSize = 4;
                    g2.setColor(Color.yellow);
                    g2.fillOval(editSelection.getStartPoint().x * zoomFactor - ovalSize / 2,
                            editSelection.getStartPoint().y * zoomFactor - ovalSize / 2,
                            ovalSize,
                            ovalSize);
                } else {
                    // Selection points are sprite pixel coordinates scaled by the zoom. When the
                    // end lies left of or above the start, the negative size is made positive and
                    // the origin moved back: start x 5, end x 2 at zoom 4 gives width -13, which
                    // becomes 13 with x = 20 - 13 = 7.
                    int selectionWidth = (editSelection.getEndPoint().x - editSelection.getStartPoint().x) * zoomFactor - 1;
                    int selectionHeight = (editSelection.getEndPoint().y - editSelection.getStartPoint().y) * zoomFactor - 1;
                    int selectionX = editSelection.getStartPoint().x * zoomFactor;
                    int selectionY = editSelection.getStartPoint().y * zoomFactor;

                    if (selectionWidth < 0) {
                        selectionWidth = (int) Math.sqrt(selectionWidth * selectionWidth);
                        selectionX -= selectionWidth;
                    }

                    if (selectionHeight < 0) {
                        selectionHeight = (int) Math.sqrt(selectionHeight * selectionHeight);
                        selectionY -= selectionHeight;
                    }

                    // Draws a black outline with a dark grey one a pixel outside it, then yellow
                    // dots on all four corners.
                    g2.setColor(Color.black);
                    g2.drawRect(selectionX, selectionY, selectionWidth, selectionHeight);
                    g2.setColor(Color.darkGray);
                    g2.drawRect(selectionX - 1, selectionY - 1, selectionWidth + 2, selectionHeight + 2);

                    int ovalSize = 4;
                    g2.setColor(Color.yellow);
                    g2.fillOval(selectionX - ovalSize / 2, selectionY - ovalSize / 2, ovalSize, ovalSize);
                    g2.fillOval(selectionX + selectionWidth - ovalSize / 2, selectionY - ovalSize / 2, ovalSize, ovalSize);
                    g2.fillOval(selectionX + selectionWidth - ovalSize / 2, selectionY + selectionHeight - ovalSize / 2, ovalSize, ovalSize);
                    g2.fillOval(selectionX - ovalSize / 2, selectionY + selectionHeight - ovalSize / 2, ovalSize, ovalSize);

                    // While the selection is being moved, a white outline of the same size marks
                    // its new position.
                    if (editSelection.getTranslatePoint() != null) {
                        g2.setColor(Color.white);
                        g2.drawRect(editSelection.getTranslatePoint().x * zoomFactor,
                                editSelection.getTranslatePoint().y * zoomFactor,
                                selectionWidth,
                                selectionHeight);

                    }

                }

                this.setIcon(new ImageIcon(renderImage));
            } else {
                this.setIcon(new ImageIcon(editImage));
            }

            super.paint(g);
            return;
        }

        //rebuilds the edit image from the layers
        editImage = createImage(width, height);
        // The cached background is copied in first, so transparent pixels show the checkerboard.
        Graphics2D g2 = (Graphics2D) editImage.getGraphics();
        g2.drawImage(currentTransparentImage, 0, 0, this);

        //creates all sorts of layer arrays for display
        GBALayer[] allLayers = frame.getFramesPane().getEditFrame().getAllLayers();
        // In single-layer mode, only the edit layer is drawn and the merged lower layers are
        // discarded.
        if (showOnlyThisLayer) {
            allLayers = new GBALayer[1];
            allLayers[0] = frame.getLayersPane().getEditLayer();

            //Unmerge layers because we only want to display this layer
            bottomLayersMerged = null;
        }

        //merges the layers below the one being edited
        int lowerLayerIndex = frame.getFramesPane().getEditFrame().getLayerIndex(frame.getLayersPane().getEditLayer());
        // The merge of the layers below the edit layer is reused until updateAllLayers clears it;
        // when the edit layer is at index 0, there is nothing below it to merge.
        if (showOnlyThisLayer == false) {
            if (bottomLayersMerged == null & lowerLayerIndex > 0) {
                GBALayer[] downLayers = new GBALayer[lowerLayerIndex];
                for (int i = 0; i < lowerLayerIndex; i++) {
                    downLayers[i] = allLayers[i];
                }
                bottomLayersMerged = GBALayer.mergeLayers(downLayers, frame.getPalettePane().getEditPalette());
            }
        }

        drawLayers(g2, allLayers, frame.getPalettePane().getEditPalette(), zoomFactor);

        // Re-enters paint now that editImage is set, so the cached branch sets the icon and paints
        // the label.
        this.paint(g);
    }

    public void mouseMoved(MouseEvent e) {
        if (isWithinImage(e.getX(), e.getY())) {
            // The status line shows the image pixel under the cursor, such as "3, 7". It shows a
            // single space when the cursor is off the image or has left the pane.
            frame.setMessage(findXOnImage(e.getX()) + ", " + findYOnImage(e.getY()));
        } else {
            frame.setMessage(" ");
        }
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        frame.setMessage(" ");
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

}
