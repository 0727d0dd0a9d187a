/*
 * Paints the current palette index onto the edit layer and can blend it with the existing pixel
 * according to an opacity slider. A press records the start pixel and paints it. Drags and the
 * release paint the pointer's pixel: the same pixel is skipped, and a move along one row or one
 * column is filled as a straight line starting one step past the previous pixel. Any other move
 * paints only the new pixel. Below 100% opacity, the blended colour is looked up in the palette or
 * appended to it. The release refreshes the layers and ends the stroke.
 */
package org.obtabex.gbaspriteeditor.defaultpluginset;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.tools.GBADrawPoint;
import org.obtabex.gbaspriteeditor.tools.GBATool;

public class GBAPencilTool extends GBATool implements ChangeListener {
    protected JPanel optionsJP;

    protected JSlider opacityJS;
    protected JLabel opacityValueJL;

    protected Integer palIndex;
    /**
     * Image coordinates {x, y} of the last painted pixel. It is null when no stroke is in
     * progress.
     */
    protected int previousPoint[];

    public GBATool init(GBASpriteEditorFunctions frame) {
        optionsJP = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));

        Font font = new Font("Arial", Font.PLAIN, 10);
        JLabel label = new JLabel("Opacity");
        label.setFont(font);
        optionsJP.add(label);

        // The value is read for every pixel as a percent opacity. Snapping makes it move in steps
        // of 5.
        opacityJS = new JSlider(0, 100);
        opacityJS.setMinorTickSpacing(5);
        opacityJS.setPaintTicks(true);
        opacityJS.setSnapToTicks(true);
        opacityJS.addChangeListener(this);
        opacityJS.setPreferredSize(new Dimension(125, opacityJS.getPreferredSize().height));
        optionsJP.add(opacityJS);

        opacityValueJL = new JLabel("");
        opacityValueJL.setHorizontalAlignment(SwingConstants.RIGHT);
        opacityValueJL.setFont(font);
        opacityValueJL.setPreferredSize(new Dimension(30,15));
        optionsJP.add(opacityValueJL);

        // Set after the label and listener exist. Moving from the slider's initial value fires
        // stateChanged, which fills the label with "100%".
        opacityJS.setValue(100);

        return super.init(frame);
    }

    public JPanel getToolOptionsPanel() {
        return optionsJP;
    }

    public ImageIcon getIcon() {
       return new ImageIcon(GBAPencilTool.class.getResource("pencil.png"));
    }

    public void startPoint(MouseEvent e) {
        previousPoint = new int[2];
        previousPoint[0] = frame.getEditPane().findXOnImage(e.getX());
        previousPoint[1] = frame.getEditPane().findYOnImage(e.getY());
    }

    public void drawPoint(MouseEvent e) {
        int palIndex = frame.getPalettePane().getEditColorIndex();

        int currentPoint[] = new int[2];

        currentPoint[0] = frame.getEditPane().findXOnImage(e.getX());
        currentPoint[1] = frame.getEditPane().findYOnImage(e.getY());

        // The previous point is drawn already: lines start next to it
        if((previousPoint != null) && (currentPoint[0] == previousPoint[0]) && (currentPoint[1] == previousPoint[1])) {
            return;
        }else if((previousPoint != null) && (currentPoint[1] == previousPoint[1])) {
            // Example: previous (3,7) and current (6,7) give signum(3)=1, so columns 4 to 6 are
            // drawn.
            drawHorizontalLine(palIndex, previousPoint[0] + Integer.signum(currentPoint[0] - previousPoint[0]), currentPoint[0], currentPoint[1]);
        }else if((previousPoint != null) && (currentPoint[0] == previousPoint[0])) {
            drawVerticalLine(palIndex, currentPoint[0], previousPoint[1] + Integer.signum(currentPoint[1] - previousPoint[1]), currentPoint[1]);
        }else {
            // This branch also handles the case where previousPoint is null. Moves that change
            // both coordinates paint only the new pixel.
            drawPoint(palIndex, currentPoint[0], currentPoint[1], opacityJS.getValue());
        }

        previousPoint = currentPoint;
    }

    public void drawHorizontalLine(int palIndex,
                                   int start_x, int end_x,
                                   int y) {

        // Swapped so the loop always counts upward. Both ends are inclusive.
        if(start_x > end_x) {
            int tmp_x = start_x;
            start_x = end_x;
            end_x = tmp_x;
        }

        for(int x=start_x;x<=end_x;++x) {
            drawPoint(palIndex, x, y, opacityJS.getValue());
        }
    }

    public void drawVerticalLine(int palIndex,
                                 int x,
                                 int start_y, int end_y) {

        if(start_y > end_y) {
            int tmp_y = start_y;
            start_y = end_y;
            end_y = tmp_y;
        }

        for(int y=start_y;y<=end_y;++y) {
            drawPoint(palIndex, x, y, opacityJS.getValue());
        }
    }

    /**
     * Coordinates outside the layer are ignored, so lines running past an edge are clipped pixel
     * by pixel.
     */
    public void drawPoint(int palIndex, int x, int y, int opacity) {
        GBAPalette spritePalette = frame.getPalettePane().getEditPalette();
        GBALayer layer = frame.getLayersPane().getEditLayer();

        if((x < 0) |
           (y < 0) |
           (x >= layer.getWidth()) |
           (y >= layer.getHeight())) {
            return;
        }

        if(opacity < 100) {
            GBAColor bg = spritePalette.getColor(layer.getPoint(x, y));
            GBAColor fg = spritePalette.getColor(palIndex);

            GBAColor mixedColor = GBAColor.combine(fg, bg, opacity);

            // A blend is attempted only when both colours have nonzero alpha. Otherwise the
            // unblended palIndex is painted.
            if((fg.getAlpha() != 0) && (bg.getAlpha() != 0)) {
            	// try to find mix
            	
            	boolean found = false;
            	
            	// An existing palette entry equal to the mix is reused before a new one is added.
            	for(int ci=0;ci<spritePalette.countColors();++ci) {
            		if(spritePalette.getColor(ci).equals(mixedColor)) {
            			palIndex = ci;
            			found = true;
            			break;
            		}	
            	}
            	
            	if(!found) {
            		// need to add a color that has this blend
            		int addColorIdx = spritePalette.addColor(mixedColor);
            		
            		// If addColor returns -1, palIndex keeps the unblended colour. On success, the
            		// palette view is refreshed to show the new entry.
            		if(addColorIdx != -1) {
            			frame.getPalettePane().updateAllColors();
            			palIndex = addColorIdx;
            		}
            	}
            }
        }

        frame.getLayersPane().getEditLayer().setPoint(palIndex, x, y);
        // The redraw uses the colour of the final index, which may be the blended entry.
        frame.getEditPane().requestDrawPoint(new GBADrawPoint(spritePalette.getColor(palIndex), x, y));
    }

    public void mouseMoved(MouseEvent e) {
        if(frame.getEditPane().isWithinImage(e.getX(), e.getY())) {
            frame.getEditPane().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        }else {
            frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void mouseDragged(MouseEvent e) {
        drawPoint(e);
    }

    public void mouseExited(MouseEvent e) {
        palIndex = null;

        frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        startPoint(e);
        // The first pixel is painted directly, which bypasses the same-point check. A click
        // without movement therefore paints exactly once, and the release then finds the same
        // point and returns.
        drawPoint(frame.getPalettePane().getEditColorIndex(), previousPoint[0], previousPoint[1], opacityJS.getValue());
    }

    public void mouseReleased(MouseEvent e) {
        drawPoint(e);

        palIndex = null;
        previousPoint = null;

        // The layers are refreshed once per stroke, after the final pixel.
        frame.getLayersPane().updateLayers();
    }

    public void stateChanged(ChangeEvent ce) {
        opacityValueJL.setText(opacityJS.getValue()+"%");
    }
}
