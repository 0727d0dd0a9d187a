package org.obtabex.gbaspriteeditor.defaultpluginset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.obtabex.gbaspriteeditor.importplugin.GBASpriteImportPlugin;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBAFrame;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/** This import class is not complex. It just imports the image as a set of frames with
 *  animated frames, ready for editing. After that is done, you can edit with whatever
 *  tools are necessary.
 */
public class GBADefaultSpriteImport extends GBASpriteImportPlugin implements ActionListener, ChangeListener {
    
    /** A simple panel for this class */
    protected JPanel prefJP;
    
    /** Buttons that specify how to divide the sprite up */
    protected ButtonGroup splitImageBG;
    /**
     * All three buttons share splitImageBG, so exactly one split mode is selected at a time.
     */
    protected JRadioButton dontSplitImageJRB;
    protected JRadioButton splitHorizontallyJRB;
    protected JRadioButton splitVerticallyJRB;
    
    /** This option simply uses an existing palette, if it is not checked, this generates a new palette */
    protected JCheckBox useExistingPaletteJCB;
    
    /** This is true if the user wishes to add colors to the existing palette */
    protected JCheckBox addColorsToExistingPaletteJCB;
    
    /** The number of animation frames on Slider */
    protected JSlider numberOfFramesJS;
    
    /** The maximum number of new colors to add to an existing palette Slider */
    protected JSlider maximumNumberOfColorsToAddJS;
    
    /** A transparency tolerance Slider */
    protected JSlider transparencyToleranceJS;
    
    /** A JLabel to display the current value of numberOfFrames */
    protected JLabel numberOfFramesValueJL;
    
    /** A JLabel to display the maximum number of colors to add */
    protected JLabel maximumNumberOfColorsToAddValueJL;
    
    /** A JLabel to display the transparency tolerance value  */
    protected JLabel transparencyToleranceValueJL;
    
    /** Initializes components for this class
     *  @return this class */
    public GBASpriteImportPlugin init() {
        prefJP = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 10));
        Font fnt = new Font( "Arial", Font.PLAIN, 10);
        
        // Create the north panel, which will handle setting up how we split this thing
        JPanel northpanel = new JPanel( new BorderLayout());
        JPanel splitpanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 0));
        northpanel.add( splitpanel, BorderLayout.NORTH);
        
        // Create a button to NOT split this image
        splitImageBG = new ButtonGroup();
        dontSplitImageJRB = new JRadioButton("Don't split into frames");
        dontSplitImageJRB.addActionListener( this);
        dontSplitImageJRB.setFont( fnt);
        splitImageBG.add( dontSplitImageJRB);
        splitpanel.add( dontSplitImageJRB);
        
        // Create a button to split image horizontally
        splitHorizontallyJRB = new JRadioButton("Split horizontally");
        splitHorizontallyJRB.addActionListener( this);
        splitHorizontallyJRB.setFont( fnt);
        splitImageBG.add( splitHorizontallyJRB);
        splitpanel.add( splitHorizontallyJRB);
        
        // Create a button to split image vertically
        splitVerticallyJRB = new JRadioButton("Split vertically");
        splitVerticallyJRB.addActionListener( this);
        splitVerticallyJRB.setFont( fnt);
        splitImageBG.add( splitVerticallyJRB);
        splitpanel.add( splitVerticallyJRB);
        
        // Create a minimum/maximum set Slider or number of frames to animate on
        JPanel numframespanel = new JPanel( new BorderLayout());
        // JSlider(min, max) starts at the midpoint, here 9. The value is read only when a split
        // mode is selected.
        numberOfFramesJS = new JSlider( 2, 16);
        // Disabled to match the "Don't split" default chosen below, because setSelected fires no
        // action event to run actionPerformed.
        numberOfFramesJS.setEnabled( false);
        numberOfFramesJS.setPreferredSize( new Dimension( 150, numberOfFramesJS.getPreferredSize().height));
        JLabel numframelabel = new JLabel("Number of frames  ");
        numframelabel.setFont( fnt);
        numframespanel.add( numframelabel, BorderLayout.WEST);
        numframespanel.add( numberOfFramesJS, BorderLayout.CENTER);
        
        // Create a numberOfFrames label
        numberOfFramesValueJL = new JLabel("");
        numberOfFramesValueJL.setFont( fnt);
        numberOfFramesValueJL.setHorizontalAlignment( JLabel.RIGHT);
        numberOfFramesValueJL.setPreferredSize( new Dimension( 30, numberOfFramesValueJL.getPreferredSize().height));
        numframespanel.add( numberOfFramesValueJL, BorderLayout.EAST);
        
        // Buff up the north panel a bit, add this crap and we`re done
        numframespanel.add( Box.createVerticalStrut( 5), BorderLayout.NORTH);
        northpanel.add( numframespanel, BorderLayout.CENTER);
        
        // Add a southpanel for the palette options
        JPanel southpanel = new JPanel( new BorderLayout());
        useExistingPaletteJCB = new JCheckBox("Use existing palette");
        useExistingPaletteJCB.addActionListener( this);
        useExistingPaletteJCB.setFont( fnt);
        southpanel.add( Box.createVerticalStrut( 5), BorderLayout.NORTH);
        southpanel.add( useExistingPaletteJCB, BorderLayout.CENTER);
        northpanel.add( southpanel, BorderLayout.SOUTH);
        
        JPanel subsoutheasternpanel = new JPanel( new BorderLayout());
        addColorsToExistingPaletteJCB = new JCheckBox("Add colors to existing palette");
        addColorsToExistingPaletteJCB.addActionListener( this);
        addColorsToExistingPaletteJCB.setFont( fnt);
        subsoutheasternpanel.add( addColorsToExistingPaletteJCB, BorderLayout.CENTER);
        subsoutheasternpanel.add( Box.createVerticalStrut( 5), BorderLayout.NORTH);
        subsoutheasternpanel.add( Box.createHorizontalStrut( 10), BorderLayout.WEST);
        southpanel.add( subsoutheasternpanel, BorderLayout.SOUTH);
        
        // Create a maximum number of colors to add Slider
        JPanel maximumcolorspanel = new JPanel( new BorderLayout());
        // The upper bound is replaced by updateImportPreferences with the color total of the set's
        // first palette.
        maximumNumberOfColorsToAddJS = new JSlider( 1, 256);
        maximumNumberOfColorsToAddJS.setMinorTickSpacing( 16);
        maximumNumberOfColorsToAddJS.setPaintTicks( true);
        maximumNumberOfColorsToAddJS.setPreferredSize( new Dimension( 150, maximumNumberOfColorsToAddJS.getPreferredSize().height));
        JLabel numcolorlabels = new JLabel("Maximum number of colors to add  ");
        numcolorlabels.setFont( fnt);
        maximumcolorspanel.add( numcolorlabels, BorderLayout.WEST);
        maximumcolorspanel.add( maximumNumberOfColorsToAddJS, BorderLayout.CENTER);
        
        // Create a maximum number of colors to add label
        maximumNumberOfColorsToAddValueJL = new JLabel("");
        maximumNumberOfColorsToAddValueJL.setFont( fnt);
        maximumNumberOfColorsToAddValueJL.setHorizontalAlignment( JLabel.RIGHT);
        maximumNumberOfColorsToAddValueJL.setPreferredSize( new Dimension( 30, maximumNumberOfColorsToAddValueJL.getPreferredSize().height));
        maximumcolorspanel.add( maximumNumberOfColorsToAddValueJL, BorderLayout.EAST);
        
        // Buff up the maximum colors to add panel a bit gain, add this crap and we`re done
        maximumcolorspanel.add( Box.createVerticalStrut( 5), BorderLayout.NORTH);
        subsoutheasternpanel.add( maximumcolorspanel, BorderLayout.SOUTH);
        
        // Create the transparency tolerance Slider
        JPanel transparencytolerancepanel = new JPanel( new BorderLayout());
        // Percent of full alpha; importSprite turns it into an alpha threshold.
        transparencyToleranceJS = new JSlider( 0, 100);
        transparencyToleranceJS.setMinorTickSpacing( 5);
        transparencyToleranceJS.setPaintTicks( true);
        transparencyToleranceJS.setSnapToTicks( true);
        transparencyToleranceJS.setPreferredSize( new Dimension( 150, transparencyToleranceJS.getPreferredSize().height));
        JLabel transparencytolerancelabels = new JLabel("Transparency tolerance  ");
        transparencytolerancelabels.setFont( fnt);
        // The shorter labels take the width of the longest one so the three sliders line up.
        transparencytolerancelabels.setPreferredSize( new Dimension( numcolorlabels.getPreferredSize().width, transparencytolerancelabels.getPreferredSize().height));
        numframelabel.setPreferredSize( new Dimension( numcolorlabels.getPreferredSize().width, numframelabel.getPreferredSize().height));
        transparencytolerancepanel.add( transparencytolerancelabels, BorderLayout.WEST);
        transparencytolerancepanel.add( transparencyToleranceJS, BorderLayout.CENTER);
        
        // Create a transparency tolerance label
        transparencyToleranceValueJL = new JLabel("");
        transparencyToleranceValueJL.setFont( fnt);
        transparencyToleranceValueJL.setHorizontalAlignment( JLabel.RIGHT);
        transparencyToleranceValueJL.setPreferredSize( new Dimension( 30, transparencyToleranceValueJL.getPreferredSize().height));
        transparencytolerancepanel.add( transparencyToleranceValueJL, BorderLayout.EAST);
        
        // Buff up the transparency tolerance panel a bit gain, add this crap and we`re done
        transparencytolerancepanel.add( Box.createVerticalStrut( 5), BorderLayout.NORTH);
        maximumcolorspanel.add( transparencytolerancepanel, BorderLayout.SOUTH);
        
        // Add some controllers so we can tell when the RadioButtons have been clicked and to see when the Slider has changed
        numberOfFramesJS.addChangeListener( this);
        // The change listener is attached before the value is set, so stateChanged fills the value
        // label. Since 2 differs from the starting value of 9, an event fires.
        numberOfFramesJS.setValue( 2);
        dontSplitImageJRB.setSelected( true);
        transparencyToleranceJS.addChangeListener( this);
        // The slider starts at 50, and setting 50 directly would fire no change event and leave
        // the label blank. Going through 0 forces the "50%" text.
        transparencyToleranceJS.setValue( 0);
        transparencyToleranceJS.setValue( 50);
        maximumNumberOfColorsToAddJS.addChangeListener( this);
        // The slider starts at 128, so moving it to 256 fires an event and fills the label.
        maximumNumberOfColorsToAddJS.setValue( 256);
        // setSelected fires no action event, so the add-colors box and the max-colors slider keep
        // their enabled state from construction.
        useExistingPaletteJCB.setSelected( true);
        addColorsToExistingPaletteJCB.setSelected( true);
        prefJP.add( northpanel);
        
        // All done
        return this;
    }
    
    /** Used to access the plugin
     *  @param aFile a file to import
     *  @param aSpriteName a string representing the sprite name
     *  @param aSet a set to import the sprite into 
     *  @param aPalette a palette to import the sprite into
     *  @throws FileNotFoundException if a file could not be found
     *  @throws IOException if a file could not be read
     *  @return a new sprite */
    public GBASprite importSprite( File aFile, String aSpriteName, GBASet aSet, GBAPalette aPalette) throws FileNotFoundException, IOException {
        // Just get right to it, open the sprite
        if (!aFile.exists()) {
            throw new FileNotFoundException( aFile.getAbsolutePath() + " could not be found");
        }
        
        // Grab the pixels of this image and dump them into an array
        Image img = new ImageIcon( Toolkit.getDefaultToolkit().createImage( aFile.getAbsolutePath())).getImage();
        // ImageIcon loads the image fully before returning, so width and height are known here
        // rather than pending.
        int width = img.getWidth( prefJP);
        int height = img.getHeight( prefJP);
        int pixels[] = new int[ width * height];
        // Pixels come back as packed ARGB ints, row by row with a scan size of width, so pixel (x,
        // y) is at y * width + x.
        PixelGrabber pg = new PixelGrabber( img, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            // An interrupt while grabbing is reported as an unreadable file.
            throw new IOException( aFile.getAbsolutePath() + " could not be opened");
        }
        
        // Make sure we actually loaded the image okay
        if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
            throw new IOException( aFile.getAbsolutePath() + " could not be opened");
        }
        
        // Attempt to split this image into multiple layers
        int splitint = numberOfFramesJS.getValue();
        boolean horiz = true;
        if (dontSplitImageJRB.isSelected()) {
            // Without splitting, the whole image becomes one frame and the slider value is
            // ignored.
            splitint = 1;
        } else if (splitVerticallyJRB.isSelected()) {
            horiz = false;
        } 
        
        // Do what you gotta do
        GBALayer[] layers = new GBALayer[ splitint];
        // Work is done on a clone so aPalette is untouched until every pixel is mapped. Its total
        // is saved here and restored after mapping.
        GBAPalette subpalette = (GBAPalette) aPalette.clone();
        int previousTotalColors = subpalette.getTotalColors();

        // Append colors to an existing palette or make a brand new palette for this thing
        if (!useExistingPaletteJCB.isSelected()) {
            // A new palette is sized to the max-colors slider, which caps how many distinct colors
            // the image can add.
            subpalette = new GBAPalette( "ImportedPalette" + (aSet.countPalettes() + 1), maximumNumberOfColorsToAddJS.getValue(), true);
            // Transparent goes in before any image color, so fully transparent pixels match it
            // exactly. A clone is stored rather than the shared constant.
            subpalette.addColor( (GBAColor)GBAPalette.TRANSPARENT.clone());
            
        // Add colors to existing palette
        } else {
            if( addColorsToExistingPaletteJCB.isSelected()) {
                // Raising the total makes room for new colors, clamped to the original size. For
                // example, 10 used colors with the slider at 256 and a total of 16 gives 16.
                int newcolors = subpalette.countColors() + maximumNumberOfColorsToAddJS.getValue();
                if ( newcolors > aPalette.getTotalColors()) {
                    newcolors = aPalette.getTotalColors();
                }
                subpalette.setTotalColors( newcolors);
            } else {
                // The total shrinks to the used count, so addColor finds no room and every pixel
                // is matched to an existing color.
                subpalette.setTotalColors( subpalette.countColors());
            }
        }
        
        // Dig in the array of sprite data, all we gotta do is grab the Red, Green and Blue values
        int layerwidth = width;
        int layerheight = height;
        if (horiz) {
            // Integer division drops leftover pixels. For example, width 100 split into 3 frames
            // gives 33-wide frames, and the last column is never read.
            layerwidth /= splitint;
        } else {
            layerheight /= splitint;
        }
        
        // Dig up the rest of the frames
        int i, x, y;
        int index;
        int a, r, g, b;
        for (i = 0; i < splitint; i++) {
            // Add in a layer for each segment of animation
            layers[ i] = new GBALayer( "ImportLayer1", layerwidth, layerheight);

            // Calculate the x and y coordinates
            int xoffset, yoffset;
            xoffset = i * layerwidth;
            // Frame i starts i frame widths to the right (horizontal) or i frame heights down
            // (vertical) in the source image.
            yoffset = i * layerheight;
            if (horiz) {
                yoffset = 0;
            } else {
                xoffset = 0;
            }
            
            // Print in the rest of the data
            for (y = 0; y < layerheight; y++) {
                for (x = 0; x < layerwidth; x++) {
                    // Guards the end of the array; the break leaves only the current row.
                    if ((((y + yoffset) * width) + (x + xoffset)) >= pixels.length) {
                        break;
                    }
                    
                    // Pixels below the transparency tolerance become fully transparent, all others fully opaque
                    a = (pixels[ ((y + yoffset) * width) + (x + xoffset)] >> 24) & 0xFF;
                    r = (pixels[ ((y + yoffset) * width) + (x + xoffset)] >> 16) & 0xFF;
                    g = (pixels[ ((y + yoffset) * width) + (x + xoffset)] >>  8) & 0xFF;
                    b = (pixels[ ((y + yoffset) * width) + (x + xoffset)] >>  0) & 0xFF;
                    // The threshold is the tolerance percent of 255. At 50 it is 127, so alpha
                    // 0-126 becomes transparent black and 127-255 becomes fully opaque. At 0 every
                    // pixel is opaque.
                    if (a < (transparencyToleranceJS.getValue() * 255) / 100) {
                        a = 0;
                        r = 0;
                        g = 0;
                        b = 0;
                    } else {
                        a = 255;
                    }
                    GBAColor col = GBAColor.fromAWTColor( new Color( r, g, b, a));
                    // An exact palette match is reused first, so repeated colors never take extra
                    // slots.
                    index = subpalette.containsColor( col);
                    if (index == -1) {
                        // Append the color if we can
                        index = subpalette.addColor( col);
                    }
                    if (index == -1) {
                        // Best match if we can't add any more
                        index = subpalette.getColorIndex( subpalette.findClosestColor( col));
                    }
                    layers[ i].setPoint( index, x, y);
                }               
            }
        }
        
        // Copy the pal colors
        subpalette.setTotalColors( previousTotalColors);
        // The total is back to the original size at this point. For an existing palette, the
        // mapped colors replace aPalette's contents in place, so code holding that object sees the
        // result.
        if (useExistingPaletteJCB.isSelected()) {
            aPalette.removeAllColors();
            for (i = 0; i < subpalette.countColors(); i++) {
                aPalette.addColor( subpalette.getColor( i));
            }
        } else {
            // Otherwise the new palette joins the set, and aPalette keeps its colors.
            aSet.addPalette( subpalette);
        }
        
        // Build a sprite and return it
        GBASprite sprite = new GBASprite( aSpriteName, layerwidth, layerheight);
        for (i = 0; i < splitint; i++) {
            // Each frame holds exactly one layer, and all frames share the split size.
            GBAFrame frame = new GBAFrame( layerwidth, layerheight);
            frame.addLayer( layers[ i]);
            sprite.addFrame( frame);
        }
        
        // Return the sprite
        return sprite;
    }
        
    /** Inner class for managing two colors in a list */
    private class ColorDiff {
        public GBAColor col1;
        public GBAColor col2;
        public int diff;         
    }
    
    /** Returns "Default sprite import" as the string for this class
     *  @return "Default sprite import" */
    public String toString() {
        return "Default sprite import";
    }
    
    /** Returns the preferences panel, which is created in the init method.
     *  @return a preferences panel, or null if there are no custom preferences */
    public JPanel getImportPreferences() {
        return prefJP;
    }
    
    /** Updates the user's custom preferences for import
     *  @param aSet a set of sprites
     *  @param aSpriteName a name of a sprite */
    public void updateImportPreferences( GBASet aSet, String aSpriteName) {
        // Update the maximum number of colors for this import to be the maximum number of palette colors
        maximumNumberOfColorsToAddJS.setMaximum( aSet.getPalette( 0).getTotalColors());
    }
    
    /** Updates which options are enabled when a button or check box is clicked
     *  @param e an event */
    public void actionPerformed( ActionEvent e) {
        // Disable the maximum number of frames option
        numberOfFramesJS.setEnabled( !dontSplitImageJRB.isSelected());
        
        // Disable the add colors option
        addColorsToExistingPaletteJCB.setEnabled( useExistingPaletteJCB.isSelected());
        
        // Disable the maximum number of colors option
        maximumNumberOfColorsToAddJS.setEnabled(( !addColorsToExistingPaletteJCB.isEnabled()) | addColorsToExistingPaletteJCB.isSelected());
    }
    
    /** Updates the value labels when a slider changes
     *  @param e an event */
    public void stateChanged( ChangeEvent e) {
        // Update the label associated with the number of frames Slider
        if (e.getSource() == numberOfFramesJS) {
            // Sources are checked by identity, so one listener serves all three sliders.
            numberOfFramesValueJL.setText("" + numberOfFramesJS.getValue());
        }
        
        // Update the label associated to the maximum number of colors
        if (e.getSource() == maximumNumberOfColorsToAddJS) {
            maximumNumberOfColorsToAddValueJL.setText("" + maximumNumberOfColorsToAddJS.getValue());
        }
        
        // Update the label associated with the transparency tolerance Slider
        if (e.getSource() == transparencyToleranceJS) {
            transparencyToleranceValueJL.setText( transparencyToleranceJS.getValue() + "%");
        }
    }
}
