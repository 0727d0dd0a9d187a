package org.obtabex.gbaspriteeditor.defaultpluginset;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.tools.GBATool;

/** This class is for a tool that picks a color from a pixel on the edit layer
 */
public class GBAColorPickerTool extends GBATool {
    
    /** This is a generic JPanel - there are no options for this tool */
    protected JPanel optionsJP;
        
    /** Initializes this tool
     *  @param aParent the editor functions */
    public GBATool init(GBASpriteEditorFunctions aParent) {
        // Create a JPanel
        optionsJP = new JPanel();
        
        // Continue initializing the tool
        return super.init(aParent);
    }    

    /** You can return a new JPanel with custom options that appear in the toolbar
     *  when you select this tool. You can return null if you do not have a custom
     *  set of options or options are handled within the program itself.
     *  @return a generic JPanel or null */
    public JPanel getToolOptionsPanel() {
        // Returns the same empty panel built in init, so the toolbar shows nothing for this tool;
        // it is null until init has run.
        return optionsJP;
    }    
    
    /** Returns an icon for the tool.
     *  @return a tool icon */
    public ImageIcon getIcon() {
        // The icon is looked up next to this class in its package, and a new ImageIcon is built on
        // every call.
        return new ImageIcon( GBAColorPickerTool.class.getResource("colorpicker.png"));     
    }
    
    /** Select a color from the current frame using the mouse cursor.
     *  @param e a position */
    public void selectColor( MouseEvent e) {
        // Bail if we somehow got a mouse event not on the image
        if (!frame.getEditPane().isWithinImage( e.getX(), e.getY())) {
            // Clicks in the pane margin outside the image are ignored, so the edit color changes
            // only when a real pixel is picked.
            return;
        }

        // Calculate the x, y point in the image
        int x = frame.getEditPane().findXOnImage( e.getX());
        // Pane coordinates are converted to image pixel coordinates before the layer is read.
        int y = frame.getEditPane().findYOnImage( e.getY());
        
        // Calculate the palette index of the current frame and assign the index to the palette pane edit color
        int colorIndex = frame.getLayersPane().getEditLayer().getPoint( x, y);
        // The layer stores palette indices, not colors, so both the color and its index are handed
        // to the palette pane.
        frame.getPalettePane().setEditColor( frame.getPalettePane().getEditPalette().getColor( colorIndex), colorIndex);
    }
    
    /** Change the cursor when it is over the edit pane if it is in the image.
     *  @param e an event*/
    public void mouseMoved( MouseEvent e) {
        // Change the cursor if this is within the edit pane
        if (frame.getEditPane().isWithinImage( e.getX(), e.getY())) {
            // Uses the same bounds test as selectColor, so the crosshair shows exactly where a
            // click would pick a color.
            frame.getEditPane().setCursor( new Cursor( Cursor.CROSSHAIR_CURSOR));
        } else {
            frame.getEditPane().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
        }
    }
    
    /** Click the mouse to select a color.
     *  @param e an event */
    public void mouseClicked( MouseEvent e) {
        // Select the color of a pixel
        selectColor( e);
    }
    
    /** Reset the cursor icon when the mouse leaves the edit pane
     *  @param e an event  */
    public void mouseExited( MouseEvent e) {
        // Go back to the default cursor
        frame.getEditPane().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
    }
}
