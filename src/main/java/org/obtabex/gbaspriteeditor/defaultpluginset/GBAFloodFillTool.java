/*
 * Flood-fills the connected region of one palette index on the edit layer, starting from a clicked
 * pixel. A click starts a worker thread through the inner Runnable, unless the alreadyFilling flag
 * shows a fill is still running. The worker calls fillArea, which reads the current palette index
 * and the pixel under the pointer. It then hands off to fillAtPoint, which fills horizontal runs
 * and recurses into the rows above and below. Each changed pixel is queued for redraw, and the
 * layers are refreshed once at the end.
 */
package org.obtabex.gbaspriteeditor.defaultpluginset;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.tools.GBADrawPoint;
import org.obtabex.gbaspriteeditor.tools.GBATool;

public class GBAFloodFillTool extends GBATool {
    protected JPanel optionsJP;

    /**
     * Volatile because the event thread reads it and the worker thread clears it. It is set before
     * the worker starts, so a second click arriving before the worker runs starts no second fill.
     */
    protected volatile boolean alreadyFilling;

    public GBATool init(GBASpriteEditorFunctions frame) {
        alreadyFilling = false;

        optionsJP = new JPanel();

        return super.init(frame);
    }

    public JPanel getToolOptionsPanel() {
        return optionsJP;
    }

    public ImageIcon getIcon() {
       return new ImageIcon(GBAFloodFillTool.class.getResource("floodfill.png"));
    }

    /**
     * Synchronized, so fills on this tool never overlap. The early return when both indices match
     * is required. Otherwise every filled pixel would still equal oldIndex, and the row-above and
     * row-below recursion would call back into each other without end.
     */
    public synchronized void fillArea(MouseEvent e) {
        int fillWithIndex = frame.getPalettePane().getEditColorIndex();
        int at_x = frame.getEditPane().findXOnImage(e.getX());
        int at_y = frame.getEditPane().findYOnImage(e.getY());
        int oldIndex = frame.getLayersPane().getEditLayer().getPoint(at_x, at_y);

        if(fillWithIndex == oldIndex) {
            return;
        }

        fillAtPoint(fillWithIndex, oldIndex, at_x, at_y);
        // The layers are refreshed once, after every pixel is set, rather than once per pixel.
        frame.getLayersPane().updateLayers();
    }

    // Scanline fill: fills the run of oldIndex on row y, then recurses into matching pixels above and below it.
    public void fillAtPoint(int fillWithIndex, int oldIndex, int x, int y) {
        // An oldIndex of -1 stops the fill. A row outside the sprite height ends that branch of
        // recursion. Columns are kept in range by the two scans below.
        if((oldIndex == -1) |
           (y < 0) |
           (y >= frame.getEditPane().getEditSprite().getHeight())) {
            return;
        }

        int neighbour_left = x;
        int neighbour_right = x;

        // Walks left from x while pixels equal oldIndex, so neighbour_left ends as the first
        // column of the run. Example: oldIndex at columns 2..5 and x=4 checks columns 4, 3 and 2,
        // then column 1 mismatches and gives 2. If x itself does not match, left becomes x+1 and
        // right x-1, so nothing is filled.
        for(int i=neighbour_left;i>=0;--i) {
            if(frame.getLayersPane().getEditLayer().getPoint(i, y) != oldIndex) {
                neighbour_left = i+1;
                break;
            }

            if(i == 0) {
                neighbour_left = i;
                break;
            }
        }

        // Mirror of the left scan, stopping at width-1 when the run reaches the right edge.
        for(int i=neighbour_right;i<frame.getEditPane().getEditSprite().getWidth();++i) {
            if(frame.getLayersPane().getEditLayer().getPoint(i, y) != oldIndex) {
                neighbour_right = i-1;
                break;
            }

            if(i == frame.getEditPane().getEditSprite().getWidth()-1) {
                neighbour_right = i;
                break;
            }
        }

        int check_line = y;

        // Writes the new index and requests a repaint of that pixel in its palette color.
        for(int i=neighbour_left;i<=neighbour_right;++i) {
            if(frame.getLayersPane().getEditLayer().getPoint(i, check_line) == oldIndex) {
                frame.getLayersPane().getEditLayer().setPoint(fillWithIndex, i, check_line);
                frame.getEditPane().requestDrawPoint(new GBADrawPoint(frame.getPalettePane().getEditPalette().getColor(fillWithIndex), i, check_line));
            }
        }

        // The first matching pixel above starts a recursive fill of its whole run. Later pixels of
        // that same run no longer match, so each run is entered once.
        for(int i=neighbour_left;i<=neighbour_right;++i) {
            if(frame.getLayersPane().getEditLayer().getPoint(i, check_line-1) == oldIndex) {
                fillAtPoint(fillWithIndex, oldIndex, i, check_line-1);
            }
        }

        // The same step is repeated for the row below.
        for(int i=neighbour_left;i<=neighbour_right;++i) {
            if(frame.getLayersPane().getEditLayer().getPoint(i, check_line+1) == oldIndex) {
                fillAtPoint(fillWithIndex, oldIndex, i, check_line+1);
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        if(frame.getEditPane().isWithinImage(e.getX(), e.getY())) {
            frame.getEditPane().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        }else {
            frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void mouseClicked(MouseEvent e) {
        if(alreadyFilling == false) {
            alreadyFilling = true;
            Thread thr = new Thread(new FloodFill(e));
            thr.start();
        }
    }

    public void mouseExited(MouseEvent e) {
        frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private class FloodFill implements Runnable {
        public MouseEvent event;

        public FloodFill(MouseEvent event) {
            this.event = event;
        }

        public void run() {
            // Cleared once fillArea returns, so the next click can start a new fill.
            GBAFloodFillTool.this.alreadyFilling = true;
            GBAFloodFillTool.this.fillArea(event);
            GBAFloodFillTool.this.alreadyFilling = false;
        }
    }
}
