package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/**
 * This preference pane is used to define information needed to create a 
 * new set
 */
public class GBACreateNewSetPane extends GBAPreferencePane {
	/**
	 * JLabel holding error messages
	 */
	protected JLabel errorMessageJL;
	
	/**
	 * The text field to hold the set's name 
	 */
	protected JTextField nameJTF;
	
	/**
	 * The panel to hold the field's within this pane
	 */
	protected JPanel paneWrapperJP;
	
    /**
     * The preference pane to get the palette from
     */
    protected GBAPalettePreferencePane palettePane;
    
    /**
     * The preference pane for selecting a sprite for the first frame in this set
     */
    protected GBACreateNewSpritePane spritePane;
	
	/**
	 * The set we are editing (created after calling done() )
	 */
	protected GBASet editSet;
	
    /**
     * Create a new GBACreateNewSetPane
     * @param frame the GBASpriteEditorFunctions this pane belongs to
     * @param spritePane the GBACreateNewSpritePane to get the sprite to use by 
     * default in this set
     * @param palettePane the GBAPalettePreferencePane to get the palette to use in
     * this set
     */
    public GBACreateNewSetPane(GBASpriteEditorFunctions frame, 
            GBACreateNewSpritePane spritePane,
            GBAPalettePreferencePane palettePane) {
        super(frame);
        
        this.spritePane=spritePane;
        this.palettePane=palettePane;
        
        setLayout(new BorderLayout());

        // create the name field
        JLabel nameLabel = new JLabel ("Set name");
        nameLabel.setPreferredSize(new Dimension(LABEL_WIDTH, nameLabel.getPreferredSize().height));
        
        nameJTF = new JTextField();
        nameJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, nameJTF.getPreferredSize().height));
        
        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.add(nameLabel, BorderLayout.WEST);
        namePanel.add(nameJTF, BorderLayout.EAST);
        
        paneWrapperJP=new JPanel(new BorderLayout());
        paneWrapperJP.add(namePanel, BorderLayout.CENTER);
        paneWrapperJP.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        paneWrapperJP.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        paneWrapperJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        
        add(paneWrapperJP, BorderLayout.NORTH);
        
        // now deal with add error messages
        JPanel outerPanel = new JPanel(new BorderLayout());
        outerPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        outerPanel.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        outerPanel.add(new JSeparator(), BorderLayout.SOUTH);
        
        JPanel errorPainel = new JPanel(new BorderLayout());
        errorPainel.add(Box.createVerticalStrut(10),BorderLayout.NORTH);
        Font f = new Font ("Arial", Font.BOLD, 10);
        errorMessageJL = new JLabel(" ");
        errorMessageJL.setForeground(Color.red);
        errorMessageJL.setFont(f);
        errorPainel.add(errorMessageJL, BorderLayout.SOUTH);
        errorPainel.add(new JLabel(new ImageIcon(GBACreateNewSetPane.class.getResource("/org/obtabex/gbaspriteeditor/gui/newset.png"))),BorderLayout.WEST);
        
        outerPanel.add(errorPainel, BorderLayout.CENTER);
        
        f=new Font("Arial",Font.BOLD,18);
        JLabel l=new JLabel("Create new set");
        l.setHorizontalAlignment(JLabel.RIGHT);
        l.setFont(f);
        errorPainel.add(l,BorderLayout.EAST);
         
        // The header with the icon, title and error line goes into the parent's outer panel, above
        // this pane's own content.
        super.preferenceOuterJP.add(outerPanel, BorderLayout.NORTH);
    }
    
    /**
     * method you must override to handle custom GUI on the new dialog
     * @param listener the listener that will listen for dialog events
     * @return the JDialog for this panel (normally the parent class's)
     */
    public JDialog openPreferenceDialog(GBAPreferencePaneListener listener) {
    	super.preferenceDialog.setTitle("Create new set");
    	
		nameJTF.setText("UntitledSet");
		errorMessageJL.setText(" ");
		
		// These two panes are passed in from outside and are put back on every open. Swing first
		// removes a component from any earlier parent when it is added, and a SOUTH entry replaces
		// the previous one.
		paneWrapperJP.add(palettePane, BorderLayout.SOUTH);
		add(spritePane, BorderLayout.SOUTH);
		
		// Reset both sub-panes so every open starts from their default fields.
		spritePane.updatePane();
		palettePane.updatePane();
		
    	return super.openPreferenceDialog(listener);
    }
    
    /**
     * Returns the set to edit (created after calling done() )
     * @return the set to edit
     */
    public GBASet getSet() {
    	// This is null until done() has succeeded at least once.
    	return editSet;
    }
    
    /**
     * Get sprite for the first frame
     * @return the sprite for the first frame
     */
    public GBASprite getSprite() {
        // Reads the sprite pane's field directly. It stays null until that pane's done() succeeds.
        return spritePane.editSprite;
    }
    
    /**
     * the method to do whatever to finalize the preference
     * @return true, if the user can close the dialog
     */
    public boolean done() {
        // The sprite pane checks width and height and builds the sprite. On failure its message is
        // shown here, and this dialog stays open.
        if (!spritePane.done()) {
            errorMessageJL.setText(spritePane.errorMessageJL.getText());
            return false;
        }
        // The name is trimmed but not checked, so a blank name is accepted.
        editSet=new GBASet(nameJTF.getText().trim(),palettePane.getPaletteName(),
                palettePane.getTotalColors());
        closePreferenceDialog();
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
}
