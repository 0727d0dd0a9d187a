package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAColorChangePane;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAPalettePane;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;

/**
 * This preference pane lets you adjust a range of the palette's colors
 * towards another color.
 */
public class GBAAdjustColorsPane extends GBAPreferencePane implements ChangeListener {
	/**
	 * The GBAPalettePane to start at
	 */
	protected GBAPalettePane startAtPalette;
	
	/**
	 * The GBAPalettePane to end at
	 */
	protected GBAPalettePane endAtPalette;
	
	/**
	 * The GBAColorChangePane telling what color to translate to
	 */
	protected GBAColorChangePane translateColor;
	
	/**
	 * The JSlider telling the percentage to adjust by
	 */
	protected JSlider percentageJS;
	
	/**
	 * The JLabel telling the percentage selected
	 */
	protected JLabel percentageValueJL;
	
    /**
     * Create a new GBAAdjustColorsPane
     * @param frame the GBASpriteEditorFunctions this pane belongs to
     */
    public GBAAdjustColorsPane(GBASpriteEditorFunctions frame) {
        // The one pane handles both the dialog buttons and every change event below.
        super (frame);
        setLayout(new BorderLayout());
        
        JPanel palettesWrapper = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
        
        startAtPalette = new GBAPalettePane(12,16);
        endAtPalette = new GBAPalettePane(12,16);
        
        JPanel internalPaneWrapper = new JPanel(new BorderLayout());
    	internalPaneWrapper.add(new JLabel("Start color..."), BorderLayout.NORTH);    	
    	JScrollPane paletteJSP = new JScrollPane(startAtPalette);
    	paletteJSP.getViewport().setBackground(Color.lightGray);
    	paletteJSP.setPreferredSize(new Dimension(215,100));
    	internalPaneWrapper.add(paletteJSP, BorderLayout.CENTER);
    	palettesWrapper.add(internalPaneWrapper);
        
        internalPaneWrapper = new JPanel(new BorderLayout());
    	internalPaneWrapper.add(new JLabel("end color..."), BorderLayout.NORTH);    	
    	paletteJSP = new JScrollPane(endAtPalette);
    	paletteJSP.getViewport().setBackground(Color.lightGray);
    	paletteJSP.setPreferredSize(new Dimension(215,100));
    	internalPaneWrapper.add(paletteJSP, BorderLayout.CENTER);
    	palettesWrapper.add(internalPaneWrapper);
    	
        add(palettesWrapper, BorderLayout.NORTH);
        
        JPanel colorWrapper = new JPanel(new BorderLayout());
        
        colorWrapper.add(Box.createHorizontalStrut(15), BorderLayout.WEST);
        
        colorWrapper.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
        
        this.translateColor = new GBAColorChangePane(this);
        // The pane gets a clone, not the shared GBAPalette.WHITE instance itself.
        translateColor.setEditColor((GBAColor)(GBAPalette.WHITE.clone()));
        
        JPanel internalColorWrapper = new JPanel(new BorderLayout());
        internalColorWrapper.add(new JLabel("Adjust to ..."), BorderLayout.NORTH);
        internalColorWrapper.add(translateColor, BorderLayout.CENTER); 
        
    	percentageJS = new JSlider(0, 100);
    	percentageJS.setMinorTickSpacing(5);
    	percentageJS.setPaintTicks(true);
    	// With ticks every 5 and snapping on, the percentage moves in steps of 5.
    	percentageJS.setSnapToTicks(true);
    	
    	percentageValueJL = new JLabel(" 50%");
    	percentageValueJL.setHorizontalAlignment(SwingConstants.RIGHT);
    	percentageValueJL.setPreferredSize(new Dimension(40,percentageValueJL.getPreferredSize().height));
    	// The slider already starts at the midpoint 50 of 0..100. So setValue(50) fires no change
    	// event, and the label's initial " 50%" has to match it by hand.
    	percentageJS.addChangeListener(this);
    	percentageJS.setValue(50);
    	
    	// build the slider panel
    	JPanel percentagePanel = new JPanel();
    	percentagePanel.setLayout(new BorderLayout());
    	percentagePanel.add(new JLabel("by..."),BorderLayout.NORTH);
    	percentagePanel.add(percentageJS,BorderLayout.CENTER);
    	percentagePanel.add(percentageValueJL,BorderLayout.EAST);
    	
    	JPanel sliderPanel = new JPanel(new BorderLayout());
    	sliderPanel.add(Box.createHorizontalStrut(15),BorderLayout.WEST);
    	sliderPanel.add(percentagePanel,BorderLayout.CENTER);
    	
    	JPanel internalPanel = new JPanel(new BorderLayout());
    	internalPanel.add(internalColorWrapper, BorderLayout.CENTER);
    	internalPanel.add(sliderPanel, BorderLayout.EAST);
    	
    	colorWrapper.add(internalPanel, BorderLayout.CENTER);

    	add(colorWrapper, BorderLayout.SOUTH);
    }
    
    /**
     * Update the palettes
     */
    public synchronized void updatePalettes() {
    	// Read both selected indices before the palettes are replaced, so the same positions can
    	// be reselected afterwards.
    	int startAt = startAtPalette.getEditColorIndex();
    	int endAt = endAtPalette.getEditColorIndex();
    	// Each preview starts from a fresh clone of the frame's palette, so adjustments never pile
    	// up. Moving the slider from 50 to 60 gives 60% of the original colors, not 60% of an
    	// already adjusted set. The frame's palette is only changed in done().
    	GBAPalette paletteToUse = (GBAPalette)(super.frame.getPalettePane().getEditPalette().clone());
    	paletteToUse.adjustColors(startAt, endAt, translateColor.getEditColor(), percentageJS.getValue());
    	// Both panes show the same adjusted palette object.
    	startAtPalette.setEditPalette(paletteToUse);
    	endAtPalette.setEditPalette(paletteToUse);
    	// Put the selection back at the earlier indices on the new palette, showing the adjusted
    	// color there.
    	startAtPalette.setEditColor(startAtPalette.getEditPalette().getColor(startAt), startAt);
    	endAtPalette.setEditColor(endAtPalette.getEditPalette().getColor(endAt), endAt);
    	startAtPalette.updateAllColors();
    	endAtPalette.updateAllColors();
    }
    
    /**
     * method you must override to handle custom GUI on the new dialog
     * @param listener the listener that will listen for dialog events
     * @return the JDialog for this panel (normally the parent class's)
     */
    public JDialog openPreferenceDialog(GBAPreferencePaneListener listener) {
    	super.preferenceDialog.setTitle("Adjust colors");
    	// The first updatePalettes() loads the frame's palette into both panes. That must happen
    	// before getColor and countColors can read it.
    	startAtPalette.setEditColor(null, 0);
    	endAtPalette.setEditColor(null, 0);
    	updatePalettes();
    	startAtPalette.setEditColor(startAtPalette.getEditPalette().getColor(0), 0);
    	// The range starts as the whole palette, from index 0 to the last color. For 16 colors,
    	// end is 15.
    	int end = endAtPalette.getEditPalette().countColors()-1;
    	endAtPalette.setEditColor(endAtPalette.getEditPalette().getColor(end), end);
    	// Recompute the preview for the full range just selected.
    	updatePalettes();
    	return super.openPreferenceDialog(listener);
    }
    
    /**
     * the method to do whatever to finalize the preference
     * @return true, if the user can close the dialog
     */
    public boolean done() {
    	// This applies the same start, end, color and percentage as the last preview, now to the
    	// frame's own palette. The preview worked on a clone of it, so the result matches what was
    	// shown.
    	closePreferenceDialog();
    	frame.getPalettePane().getEditPalette().adjustColors(startAtPalette.getEditColorIndex(), 
    																endAtPalette.getEditColorIndex(), 
    																translateColor.getEditColor(), 
    																percentageJS.getValue());
    	// Refresh the views only after the palette has been changed, so they draw the adjusted
    	// colors.
    	frame.getFramesPane().updateFrames();
        frame.getPalettePane().updateAllColors();
        frame.getEditPane().updatePane();
        return true;
    }

    /** 
     * the method to do whatever to cancel the preference
     * @return true, if the user can close the dialog
     */    
    public boolean cancel() {
    	closePreferenceDialog();
        return true;
    }
    
	/**
	 * deals with one of the buttons being pressed in this GBAAdjustColorsPane
     * @param e the ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}
    
	/**
	 * deals with a value being changed in this GBAAdjustColorsPane
     * @param event the ChangeEvent
	 */
	public void stateChanged(ChangeEvent event) {
		// Only the slider updates the label, but any change source recomputes the preview.
		if (event.getSource() == percentageJS) {
			percentageValueJL.setText(" " + percentageJS.getValue() + "%");
		}
		updatePalettes();
	}
}
