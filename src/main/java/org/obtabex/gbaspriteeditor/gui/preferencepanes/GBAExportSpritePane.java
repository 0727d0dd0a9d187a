package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.obtabex.gbaspriteeditor.exportplugin.GBASpriteExportPlugin;
import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/**
 *  A {@link GBAPreferencePane} for exporting a {@link GBASprite} to
 *  C header format. The pane allows the user to choose the desired
 *  {@link GBASpriteExportPlugin} and shows the plug-in's preference panel.
 *  @see		GBASprite
 *  @see		GBAPalette
 */
public class GBAExportSpritePane extends GBAPreferencePane
{
	//-------------
	// Preferences
	//-------------
	
	/**
	 * The name of the sprite array.
	 */
	protected JTextField	arrayNameJTF;
	/**
	 * The output directory.
	 */
	protected JTextField	outputDirectoryJTF;
	/**
	 * The output file.
	 */
	protected JTextField	outputFileJTF;
	/**
	 * Button that opens a {@link JFileChooser} dialog for choosing
	 * a directory.
	 */
	protected JButton		browseJB;
	
	/**
	 * The {@link GBASpriteExportPlugin} used for exporting
	 * the sprite.
	 */
	protected JComboBox		exportPluginJCB;
	/**
	 * The export preferences defined by the {@link GBASpriteExportPlugin}
	 * selected in {@link #exportPluginJCB}.
	 */
	protected JPanel		exportPreferencesJP;
	
	/**
	 * The plug-in whose preferences are currently shown.
	 */
	protected GBASpriteExportPlugin	selectedPlugin;
	
	//--------------------
	// Internal Variables
	//--------------------
	
	/**
	 * The set whose sprites are exported one after another, or null.
	 */
	protected GBASet	exportSet;
	
	/**
	 * The sprite currently being exported.
	 */
	protected GBASprite	exportSprite;
	
	//--------------
	// Constructors
	//--------------
	
	/**
	 * Constructs a new {@link GBAExportSpritePane} belonging to the
	 * specified {@link GBASpriteEditor}.
	 *  @param  functions   The {@link GBASpriteEditor}
	 *  the {@link GBAExportSpritePane} belongs to.
	 */
	public GBAExportSpritePane (GBASpriteEditorFunctions functions)
	{
		// Same row nesting as the palette pane: each row holds the next one in its SOUTH slot.
		super(functions);
		
		setLayout(new BorderLayout());
		
		JPanel container = new JPanel(new BorderLayout());
			container.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
			container.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
			container.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		add(container, BorderLayout.CENTER);
		
		JLabel arrayNameJL = new JLabel("Array name");
			arrayNameJL.setPreferredSize(
				new Dimension(LABEL_WIDTH, arrayNameJL.getPreferredSize().height));
		arrayNameJTF = new JTextField();
			arrayNameJTF.setPreferredSize(
				new Dimension(CONTENT_WIDTH, arrayNameJTF.getPreferredSize().height));
		JPanel arrayNamePreference = new JPanel(new BorderLayout());
			arrayNamePreference.add(arrayNameJL, BorderLayout.WEST);
			arrayNamePreference.add(arrayNameJTF, BorderLayout.EAST);
		container.add(arrayNamePreference, BorderLayout.CENTER);
		
		JLabel outputDirectoryJL = new JLabel("Output directory");
			outputDirectoryJL.setPreferredSize(
				new Dimension(LABEL_WIDTH, outputDirectoryJL.getPreferredSize().height));
		outputDirectoryJTF = new JTextField();
		browseJB = new JButton("Browse");
			browseJB.addActionListener(this);
		JPanel browsePane = new JPanel(new BorderLayout());
			browsePane.setPreferredSize(new Dimension(CONTENT_WIDTH, outputDirectoryJTF.getPreferredSize().height));
			browsePane.add(browseJB, BorderLayout.EAST);
			browsePane.add(outputDirectoryJTF, BorderLayout.CENTER);
		JPanel outputDirectoryPreference  = new JPanel(new BorderLayout());
			outputDirectoryPreference.add(outputDirectoryJL, BorderLayout.WEST);
			outputDirectoryPreference.add(browsePane, BorderLayout.EAST);
			outputDirectoryPreference.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		arrayNamePreference.add(outputDirectoryPreference, BorderLayout.SOUTH);
		
		JLabel outputFileJL = new JLabel("Output file");
			outputFileJL.setPreferredSize(new Dimension(LABEL_WIDTH, outputFileJL.getPreferredSize().height));
		outputFileJTF = new JTextField();
			outputFileJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, outputFileJTF.getPreferredSize().height));
		JPanel outputFilePreference = new JPanel(new BorderLayout());
			outputFilePreference.add(outputFileJL, BorderLayout.WEST);
			outputFilePreference.add(outputFileJTF, BorderLayout.EAST);
			outputFilePreference.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		outputDirectoryPreference.add(outputFilePreference, BorderLayout.SOUTH);
		
		JLabel exportPluginJL = new JLabel("Export plug-in");
			exportPluginJL.setPreferredSize(
				new Dimension(LABEL_WIDTH, exportPluginJL.getPreferredSize().height));
		exportPluginJCB = new JComboBox();
			exportPluginJCB.setPreferredSize(new Dimension(CONTENT_WIDTH, exportPluginJCB.getPreferredSize().height));
		JPanel exportPluginPane = new JPanel(new BorderLayout());
			exportPluginPane.add(exportPluginJL, BorderLayout.WEST);
			exportPluginPane.add(exportPluginJCB, BorderLayout.EAST);
			exportPluginPane.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		outputFilePreference.add(exportPluginPane, BorderLayout.SOUTH);
		
		exportPreferencesJP = new JPanel(new BorderLayout());
			exportPreferencesJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
			// Only the height counts, because SOUTH stretches the width. It keeps the dialog size
			// fixed across plug-ins.
			exportPreferencesJP.setPreferredSize(new Dimension(0, 250));
		exportPluginPane.add(exportPreferencesJP, BorderLayout.SOUTH);
		
		GBASpriteExportPlugin[] plugins = frame.getSpriteExportPlugins();
		for (int index = 0; index < plugins.length; index++)
			exportPluginJCB.addItem(plugins[index].init());
		// With no plug-ins nothing is selected, and getSelectedItem() stays null.
		if (exportPluginJCB.getItemCount() > 0)
			exportPluginJCB.setSelectedIndex(0);
		// The listener is attached after the first selection, so construction does not call
		// selectPlugin. setSprite later re-selects the item to show the panel.
		exportPluginJCB.addActionListener(this);
	} // GBAExportSpritePane (GBASpriteEditorFunctions)
	
	//---------------------------
	// GBAPreferencePane Methods
	//---------------------------
	
	public JDialog openPreferenceDialog (GBAPreferencePaneListener listener)
	{
		preferenceDialog.setTitle("Export sprite");
		// The array name and file name are not filled in here. They come from setSprite or
		// setSpriteSet, which should run before the dialog opens; otherwise the fields keep their
		// earlier values.
		return super.openPreferenceDialog(listener);
	} // openPreferenceDialog (GBAPreferencePaneListener)
	
	//---------------------------------
	// GBAExportSpritePane Methods
	//---------------------------------
	
	/**
	 * Sets the first {@link GBASprite} of the specified {@link GBASet}.
	 *  @param  exportSet   The {@link GBASet} to export sprites of.
	 */
	public void setSpriteSet (GBASet exportSet)
	{
		// A non-null exportSet makes done() walk through the set's sprites in index order,
		// starting at sprite 0.
		this.exportSet = exportSet;
		setSprite(this.exportSet.getSprite(0));
	} // setSpriteSet (GBASet)
	
	/**
	 * Sets the specified {@link GBASprite} for exporting.
	 *  @param  exportSprite    The {@link GBASprite} to export.
	 */
	public void setSprite (GBASprite exportSprite)
	{
		// The sprite is stored before the re-selection at the end of this method, because
		// selectPlugin passes exportSprite to the plug-in.
		this.exportSprite = exportSprite;
		// Array name: sprite name from its first letter on, without spaces
		String name = "";
		String spriteName = exportSprite.getName().trim();
		boolean foundLetter = false;
		for (int index = 0; index < spriteName.length(); index++)
		{
			// Characters before the first letter are dropped, and after it only plain spaces are
			// removed. For example, "1 Hero Walk" gives "HeroWalk" and "HeroWalk.h". A name with
			// no letter gives "" and ".h".
			if (Character.isLetter(spriteName.charAt(index)))
				foundLetter = true;
			if (foundLetter & (spriteName.charAt(index) != ' '))
				name += spriteName.charAt(index);
		}
		arrayNameJTF.setText(name);
		outputFileJTF.setText(name + ".h");
		// Re-selecting the current item still fires an ActionEvent. This refreshes the plug-in
		// panel with this sprite and its new array name.
		exportPluginJCB.setSelectedItem(exportPluginJCB.getSelectedItem());
	} // setSprite (GBASprite)
	
	/**
	 * Sets the specified {@link GBASpriteExportPlugin}.
	 *  @param  plugin  The {@link GBASpriteExportPlugin}
	 *  to set.
	 */
	public void selectPlugin (GBASpriteExportPlugin plugin)
	{
		if (plugin == null)
			return;
		
		if (selectedPlugin != null)
			exportPreferencesJP.remove(selectedPlugin.getExportPreferences());
		selectedPlugin = plugin;
		selectedPlugin.getExportPreferences().setBorder(new BevelBorder(BevelBorder.LOWERED));
		exportPreferencesJP.add(selectedPlugin.getExportPreferences());
		// The plug-in gets exportSprite, which is the sprite stored by the last setSprite call.
		selectedPlugin.updateExportPreferences(frame.getEditSet(), exportSprite, arrayNameJTF.getText());
		
		exportPreferencesJP.validate();
		exportPreferencesJP.repaint();
	} // selectPlugin (GBASpriteExportPlugin)
	
	//---------------------------------
	// GBAPreferencePaneListener Method
	//---------------------------------
	
	public synchronized boolean done ()
	{
		GBASpriteExportPlugin plugin = (GBASpriteExportPlugin)exportPluginJCB.getSelectedItem();
		String outputDirectory = outputDirectoryJTF.getText().trim();
		
		try
		{
			// An empty directory field gives a null parent, so the file name is resolved on its
			// own against the working directory.
			plugin.exportSprite(
				new File(outputDirectory.equals("") ? null : outputDirectory, outputFileJTF.getText()),
				arrayNameJTF.getText(),
				frame.getEditSet(),
				exportSprite,
				frame.getPalettePane().getEditPalette());
		}
		catch (FileNotFoundException newException)
		{
			System.out.println(newException);
			frame.getPromptDialog().prompt("File not saved", outputFileJTF.getText() + " could not be saved.");
			// On failure the sprite is not advanced, so in a set export the same sprite can be
			// retried.
			return false;
		}
		catch (IOException newException)
		{
			System.out.println(newException);
			frame.getPromptDialog().prompt("File not saved", outputFileJTF.getText() + " could not be saved.");
			return false;
		}
		
		// When exporting a whole set, keep the dialog open for the next sprite
		if (exportSet != null)
		{
			// For a set of 3 sprites, the first two successful exports move on and return false.
			// The third one closes the dialog.
			if (exportSet.getSpriteIndex(exportSprite) < (exportSet.countSprites() - 1))
			{
				setSprite(exportSet.getSprite(exportSet.getSpriteIndex(exportSprite) + 1));
				return false;
			}
			// The set is cleared so a later single-sprite export does not continue the old set.
			exportSet = null;
		}
		closePreferenceDialog();
		return true;
	} // done ()
	
	public boolean cancel ()
	{
		// Cancelling drops the rest of a set export, so the next opening starts fresh.
		exportSet = null;
		closePreferenceDialog();
		return true;
	} // cancel ()
	
	//-----------------------------------
	// ActionListener Method
	//-----------------------------------
	
	public void actionPerformed (ActionEvent newEvent)
	{
		// The base pane handles the event first; then the pane's own sources are checked.
		super.actionPerformed(newEvent);
		
		if (newEvent.getSource() == exportPluginJCB)
			selectPlugin((GBASpriteExportPlugin)exportPluginJCB.getSelectedItem());
		
		if (newEvent.getSource() == browseJB)
		{
			frame.getFileSelectPanel().setFileFilter(frame.getCHeaderFilter());
			frame.getFileSelectPanel().setSelectedFile(new File(outputFileJTF.getText()));
			// The choice is split into directory and file name, which done() joins again.
			if (frame.getFileSelectPanel().showSaveDialog(frame.getFileFrame()) == JFileChooser.APPROVE_OPTION)
			{
				outputDirectoryJTF.setText(frame.getFileSelectPanel().getSelectedFile().getParentFile().getAbsolutePath());
				outputFileJTF.setText(frame.getFileSelectPanel().getSelectedFile().getName());
			}
		}
	} // actionPerformed (ActionEvent)
} // GBAExportSpritePane
