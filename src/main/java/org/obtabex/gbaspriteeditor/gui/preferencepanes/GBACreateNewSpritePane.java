package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBAFrame;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/**
 * This preference pane is used to define information needed to create a 
 * new sprite
 */
public class GBACreateNewSpritePane extends GBAPreferencePane implements KeyListener {
	/**
	 * The GBASpriteSize for custom sizes
	 */
	protected GBASpriteSize custom = new GBASpriteSize("Custom size",32,32);
	
	/**
	 * The GBASpriteSize for full screen in the GBA
	 */
	protected GBASpriteSize fullScreen = new GBASpriteSize("Full screen",240,160);
	
	/**
	 * The GBASpriteSize for 8 by 8
	 */
	protected GBASpriteSize size8By8 = new GBASpriteSize("8 by 8",8,8);
	
	/**
	 * The GBASpriteSize for 16 by 16
	 */
	protected GBASpriteSize size16By16 = new GBASpriteSize("16 by 16",16,16);
	
	/**
	 * The GBASpriteSize for 32 by 32
	 */
	protected GBASpriteSize size32By32 = new GBASpriteSize("32 by 32",32,32);
	
	/**
	 * The GBASpriteSize for 64 by 64
	 */
	protected GBASpriteSize size64By64 = new GBASpriteSize("64 by 64",64,64);
	
	/**
	 * The WIDTH/HEIGHT JTextFields' width
	 */
	public static final int WIDTH_HEIGHT_WIDTH = 60;
	
	/**
	 * JLabel holding error messages
	 */
	protected JLabel errorMessageJL;
	
	/**
	 * The text field to hold the sprite's name 
	 */
	protected JTextField nameJTF;
	
	/**
	 * The combo box with the sizes available
	 */
	protected JComboBox sizesJCB;
	
	/**
	 * The text field to hold the sprite's width
	 */
	protected JTextField widthJTF;
	
	/**
	 * The text field to hold the sprite's height 
	 */
	protected JTextField heightJTF;

	/**
	 * The sprite we are editing (created after calling done() )
	 */
	protected GBASprite editSprite;
	
    /**
     * Create a new GBACreateNewSpritePane
     * @param frame the GBASpriteEditorFunctions this pane belongs to
     */
    public GBACreateNewSpritePane(GBASpriteEditorFunctions frame) {
        super(frame);
        
        setLayout(new BorderLayout());
        
        JLabel name=new JLabel("Sprite name");
		name.setPreferredSize(new Dimension(LABEL_WIDTH,name.getPreferredSize().height));
		
		// deal with the name field
		nameJTF = new JTextField();
		nameJTF.setPreferredSize(new Dimension(CONTENT_WIDTH,nameJTF.getPreferredSize().height));
		JPanel namePanel=new JPanel(new BorderLayout());
		namePanel.add(name,BorderLayout.WEST);
		namePanel.add(nameJTF,BorderLayout.EAST);
		
		// fill the combo box with the sprite sizes
		sizesJCB=new JComboBox();
		sizesJCB.setPreferredSize(new Dimension(CONTENT_WIDTH,sizesJCB.getPreferredSize().height));
		sizesJCB.addItem(custom);
		sizesJCB.addItem(fullScreen);
		sizesJCB.addItem(size8By8);
		sizesJCB.addItem(size16By16);
		sizesJCB.addItem(size32By32);
		sizesJCB.addItem(size64By64);
		// Picking a size fills the width and height fields from it (see actionPerformed).
		sizesJCB.addActionListener(this);
		
		// put the size metrics in the panel
		JLabel size = new JLabel("Size");
		size.setPreferredSize(new Dimension(LABEL_WIDTH,size.getPreferredSize().height));
		JPanel sizePanel=new JPanel(new BorderLayout());
		sizePanel.add(size,BorderLayout.WEST);
		sizePanel.add(sizesJCB,BorderLayout.EAST);
		sizePanel.add(Box.createVerticalStrut(10),BorderLayout.NORTH);
		namePanel.add(sizePanel,BorderLayout.SOUTH);
		
		// deal with width and height fields
		widthJTF = new JTextField();
		widthJTF.addKeyListener(this);
		widthJTF.setPreferredSize(new Dimension(WIDTH_HEIGHT_WIDTH,widthJTF.getPreferredSize().height));
		JPanel widthPainel = new JPanel(new BorderLayout());
		widthPainel.add(new JLabel("Width   "),BorderLayout.WEST);
		widthPainel.add(widthJTF,BorderLayout.EAST);
		
		heightJTF = new JTextField();
		heightJTF.addKeyListener(this);
		heightJTF.setPreferredSize(new Dimension(WIDTH_HEIGHT_WIDTH,heightJTF.getPreferredSize().height));
		JPanel heightPainel = new JPanel(new BorderLayout());
		heightPainel.add(new JLabel("Height   "),BorderLayout.WEST);
		heightPainel.add(heightJTF,BorderLayout.EAST);
		
		JPanel dims = new JPanel(new BorderLayout());
		dims.add(widthPainel,BorderLayout.WEST);
		dims.add(heightPainel,BorderLayout.EAST);
		dims.setPreferredSize(new Dimension(CONTENT_WIDTH,widthJTF.getPreferredSize().height));
		
		JPanel widthHeightPainel=new JPanel(new BorderLayout());
		widthHeightPainel.add(Box.createHorizontalStrut(LABEL_WIDTH),BorderLayout.WEST);
		widthHeightPainel.add(dims,BorderLayout.EAST);
		widthHeightPainel.add(Box.createVerticalStrut(10),BorderLayout.NORTH);
		
		sizePanel.add(widthHeightPainel,BorderLayout.SOUTH);
        
        // add this panel to the pane
		JPanel catchAllPanel=new JPanel(new BorderLayout());
		catchAllPanel.add(namePanel,BorderLayout.CENTER);
		
		catchAllPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		catchAllPanel.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
		catchAllPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);

		add(catchAllPanel, BorderLayout.CENTER);
		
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
        errorPainel.add(new JLabel(new ImageIcon(GBACreateNewSpritePane.class.getResource("/org/obtabex/gbaspriteeditor/gui/newsprite.png"))),BorderLayout.WEST);
        
        outerPanel.add(errorPainel, BorderLayout.CENTER);
        
        f=new Font("Arial",Font.BOLD,18);
        JLabel l=new JLabel("Create new sprite");
        l.setHorizontalAlignment(JLabel.RIGHT);
        l.setFont(f);
        errorPainel.add(l,BorderLayout.EAST);
         
        super.preferenceOuterJP.add(outerPanel, BorderLayout.NORTH);
        
		// This comes last, after the width and height fields exist. Selecting the item fires
		// actionPerformed, which fills both fields with 32.
		sizesJCB.setSelectedItem(size32By32);
    }
    
    /**
     * method you must override to handle custom GUI on the new dialog
     * @param listener the listener that will listen for dialog events
     * @return the JDialog for this panel (normally the parent class's)
     */
    public JDialog openPreferenceDialog(GBAPreferencePaneListener listener) {
    	super.preferenceDialog.setTitle("Create new sprite");
    	
		// The default name counts on from the current set, so 3 sprites give "UntitledSprite4".
		// frame.getEditSet() must not be null here.
		nameJTF.setText("UntitledSprite" + (frame.getEditSet().countSprites()+1));
		errorMessageJL.setText(" ");
		
    	return super.openPreferenceDialog(listener);
    }
    
	/**
	 * Update the panels within this pane
	 */
	public void updatePane() {
		// Unlike openPreferenceDialog, this does not read frame.getEditSet() and always proposes
		// "UntitledSprite1".
		nameJTF.setText("UntitledSprite1");
		errorMessageJL.setText(" ");
	}
    
    /**
     * Returns the sprite to edit (created after calling done() )
     * @return the sprite to edit
     */
    public GBASprite getSprite() {
        return editSprite;
    }

    /**
     * the method to do whatever to finalize the preference
     * @return true, if the user can close the dialog
     */
    public boolean done() {
		int width = 0;
		int height = 0;
		
		// Empty, non-numeric and out-of-int-range text all fail to parse and give the same message
		// as a value below 1.
		try {
			width=Integer.parseInt(widthJTF.getText().trim());
		}
		catch (NumberFormatException nfe) {
			errorMessageJL.setText("Please enter a correct width");
			return false;
		}
		
		if (width<1) {
			errorMessageJL.setText("Please enter a correct width");
			return false;
		}
		
		// Widths from 1 to 240 inclusive are accepted, so the full-screen size of 240 passes.
		if (width>240) {
			errorMessageJL.setText("Please enter a width less than 240 pixels");
			return false;
		}
		
		try {
			height=Integer.parseInt(heightJTF.getText().trim());
		}
		catch (NumberFormatException nfe) {
			errorMessageJL.setText("Please enter a correct height");
			return false;
		}		
		
		if (height<1) {
			errorMessageJL.setText("Please enter a correct height");
			return false;
		}
		
		// Heights from 1 to 160 inclusive are accepted, so the full-screen size of 160 passes.
		if (height>160) {
			errorMessageJL.setText("Please enter a height less than 160 pixels");
			return false;
		}
		
        // The sprite is only built after both dimensions pass, so a failed attempt leaves
        // editSprite as it was.
        editSprite=new GBASprite(nameJTF.getText().trim(),width,height);
        // This local frame hides the inherited frame field for the rest of the method.
        GBAFrame frame = new GBAFrame(width,height);
        // countLayers() is read before the layer is added. A frame with no layers yet names it
        // "Layer1".
        frame.addLayer(new GBALayer("Layer" + (frame.countLayers()+1),width,height));
        editSprite.addFrame(frame);
        // The dialog closes only on success. Every failure above returns false and leaves it open
        // with the message shown.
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
    
	/**
	 * deals with a button being clicked or a size being selected
     * @param e the ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Let the parent handle its buttons first. Then, if the size combo was the source, copy
		// its dimensions into the fields.
		super.actionPerformed(e);
		if (e.getSource() == sizesJCB) {
			widthJTF.setText(((GBASpriteSize)sizesJCB.getSelectedItem()).getWidth() + "");
			heightJTF.setText(((GBASpriteSize)sizesJCB.getSelectedItem()).getHeight() + "");
		}
	}		
	
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	
	/**
	 * Any character typed in width or height switches the combo to "Custom size". The listener is
	 * detached meanwhile, because otherwise actionPerformed would overwrite the fields with the
	 * custom entry's 32 and 32. keyTyped runs before the character is inserted, so the typed text
	 * is kept.
	 */
	public void keyTyped(KeyEvent e) {
		sizesJCB.removeActionListener(this);
		sizesJCB.setSelectedItem(custom);
		sizesJCB.addActionListener(this);
	}
}
