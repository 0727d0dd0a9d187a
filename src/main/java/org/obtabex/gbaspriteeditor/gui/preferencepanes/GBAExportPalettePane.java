/*
 * Collects the settings for writing the palette being edited to a file through a chosen export
 * plug-in, and runs that export when the dialog is confirmed. The constructor builds the form and
 * fills the plug-in combo box from the editor's plug-in list. Each time the dialog opens,
 * openPreferenceDialog derives an array name and a file name from the palette's name. Combo-box
 * action events go through actionPerformed to selectPlugin, which swaps the chosen plug-in's own
 * preference panel into the form. done passes the file, array name, edit set and edit palette to
 * the selected plug-in's exportPalette, and it keeps the dialog open when writing fails.
 */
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

import org.obtabex.gbaspriteeditor.exportplugin.GBAPaletteExportPlugin;
import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;

/**
 *  A <CODE>GBAPreferencePane</CODE> for exporting a <CODE>GBAPalette</CODE> to
 *  C header format. The pane allows the user to choose the desired
 *  <CODE>GBAPaletteExportPlugin</CODE> and shows the plug-in's preference
 *  panel.
 *  @see		GBAPalette
 */
public class GBAExportPalettePane extends GBAPreferencePane
{
	//-------------
	// Preferences
	//-------------
	
	/**
	 * The name of the palette array.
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
	 * Button that opens a <CODE>JFileChooser</CODE> dialog for choosing
	 * a directory.
	 */
	protected JButton		browseJB;
	
	/**
	 * The <CODE>GBAPaletteExportPlugin</CODE> used for exporting
	 * the palette.
	 */
	protected JComboBox		exportPluginJCB;
	/**
	 * The export preferences defined by the <CODE>GBAPaletteExportPlugin</CODE>
	 * selected in <CODE>exportPluginJCB</CODE>.
	 */
	protected JPanel		exportPreferencesJP;
	
	/**
	 * The plug-in whose preferences are currently shown.
	 */
	protected GBAPaletteExportPlugin	selectedPlugin;
	
	//--------------
	// Constructors
	//--------------
	
	/**
	 * Constructs a new <CODE>GBAExportPalettePane</CODE> belonging to the
	 * specified <CODE>GBASpriteEditor</CODE>.
	 *  @param  functions   The <CODE>GBASpriteEditor</CODE>
	 *  the <CODE>GBAExportPalettePane</CODE> belongs to.
	 */
	public GBAExportPalettePane (GBASpriteEditorFunctions functions)
	{
		super(functions);
		
		setLayout(new BorderLayout());
		
		// The outer container gets 10-pixel margins on the left, right and top, and the form rows
		// go into its centre.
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
		// Each row is placed in the SOUTH of the row before it, so the rows stack downward in the
		// order they are built: array name, output directory, output file, plug-in, then the
		// plug-in's preferences.
		container.add(arrayNamePreference, BorderLayout.CENTER);
		
		JLabel outputDirectoryJL = new JLabel("Output directory");
			outputDirectoryJL.setPreferredSize(
				new Dimension(LABEL_WIDTH, outputDirectoryJL.getPreferredSize().height));
		outputDirectoryJTF = new JTextField();
		browseJB = new JButton("Browse");
			browseJB.addActionListener(this);
		JPanel browsePane = new JPanel(new BorderLayout());
			// The text field and the Browse button share one panel sized to CONTENT_WIDTH, so this
			// row lines up with the single-field rows above and below it.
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
			// A zero preferred width with a fixed height of 250 reserves vertical room for
			// whichever plug-in panel is shown, while the surrounding BorderLayout supplies the
			// width.
			exportPreferencesJP.setPreferredSize(new Dimension(0, 250));
		exportPluginPane.add(exportPreferencesJP, BorderLayout.SOUTH);
		
		// Each plug-in is added as the object returned by its init(), and that object is what done
		// and actionPerformed later cast back to GBAPaletteExportPlugin.
		GBAPaletteExportPlugin[] plugins = frame.getPaletteExportPlugins();
		for (int index = 0; index < plugins.length; index++)
			exportPluginJCB.addItem(plugins[index].init());
		if (exportPluginJCB.getItemCount() > 0)
			exportPluginJCB.setSelectedIndex(0);
		// The listener is attached only after the first item is selected, so building the pane
		// does not call selectPlugin. The plug-in's panel first appears when openPreferenceDialog
		// re-selects the item.
		exportPluginJCB.addActionListener(this);
	} // GBAExportPalettePane (GBASpriteEditorFunctions)
	
	//---------------------------
	// GBAPreferencePane Methods
	//---------------------------
	
	public JDialog openPreferenceDialog (GBAPreferencePaneListener listener)
	{
		preferenceDialog.setTitle("Export palette");
		
		// Array name: palette name from its first letter on, without spaces
		String name = "";
		// Example: "  12 My Palette" trims to "12 My Palette". Characters before the first letter
		// are dropped and later spaces are removed, giving "MyPalette". A name with no letters
		// gives an empty array name and the file name ".h".
		String paletteName = frame.getPalettePane().getEditPalette().getName().trim();
		boolean foundLetter = false;
		for (int index = 0; index < paletteName.length(); index++)
		{
			if (Character.isLetter(paletteName.charAt(index)))
				foundLetter = true;
			// Digits and symbols after the first letter are kept, so "Pal 2" becomes "Pal2". Only
			// space characters are filtered out.
			if (foundLetter & (paletteName.charAt(index) != ' '))
				name += paletteName.charAt(index);
		}
		arrayNameJTF.setText(name);
		outputFileJTF.setText(name + ".h");
		// Setting the combo box to its own current item still makes JComboBox fire an action
		// event. That event reaches selectPlugin, which hands the newly derived array name to the
		// plug-in's preferences.
		exportPluginJCB.setSelectedItem(exportPluginJCB.getSelectedItem());
		return super.openPreferenceDialog(listener);
	} // openPreferenceDialog (GBAPreferencePaneListener)
	
	//-----------------------
	// GBAExportPalettePane Methods
	//-----------------------
	
	/**
	 * Sets the specified <CODE>GBAPaletteExportPlugin</CODE>.
	 *  @param  plugin  The <CODE>GBAPaletteExportPlugin</CODE>
	 *  to set.
	 */
	public void selectPlugin (GBAPaletteExportPlugin plugin)
	{
		// A null item, as from an empty combo box, leaves the shown panel unchanged.
		if (plugin == null)
			return;
		
		// The previous plug-in's panel has to be removed first; otherwise it would stay a child of
		// exportPreferencesJP alongside the new one.
		if (selectedPlugin != null)
			exportPreferencesJP.remove(selectedPlugin.getExportPreferences());
		selectedPlugin = plugin;
		selectedPlugin.getExportPreferences().setBorder(new BevelBorder(BevelBorder.LOWERED));
		exportPreferencesJP.add(selectedPlugin.getExportPreferences());
		// The plug-in is given the current edit set, the edit palette and the array-name text, so
		// its panel reflects what will be exported.
		selectedPlugin.updateExportPreferences(frame.getEditSet(), frame.getPalettePane().getEditPalette(), arrayNameJTF.getText());
		
		// The panel may already be on screen, so it is laid out and repainted again to show the
		// swapped-in component.
		exportPreferencesJP.validate();
		exportPreferencesJP.repaint();
	} // selectPlugin (GBAPaletteExportPlugin)
	
	//---------------------------------
	// GBAPreferencePaneListener Method
	//---------------------------------
	
	public synchronized boolean done ()
	{
		GBAPaletteExportPlugin plugin = (GBAPaletteExportPlugin)exportPluginJCB.getSelectedItem();
		String outputDirectory = outputDirectoryJTF.getText().trim();
		
		try
		{
			// An empty directory field passes a null parent, so File uses the output file name on
			// its own, relative to the working directory.
			plugin.exportPalette(
				new File(outputDirectory.equals("") ? null : outputDirectory, outputFileJTF.getText()),
				arrayNameJTF.getText(),
				frame.getEditSet(),
				frame.getPalettePane().getEditPalette());
		}
		catch (FileNotFoundException newException)
		{
			// FileNotFoundException is a subclass of IOException, so it has to be caught first.
			// Both branches show the same prompt.
			frame.getPromptDialog().prompt("File not saved", outputFileJTF.getText() + " could not be saved.");
			// Returning false without closing leaves the dialog open with its fields intact, so
			// the path can be corrected and the export tried again.
			return false;
		}
		catch (IOException newException)
		{
			frame.getPromptDialog().prompt("File not saved", outputFileJTF.getText() + " could not be saved.");
			return false;
		}
		
		// Only a successful export reaches this point and closes the dialog.
		closePreferenceDialog();
		return true;
	} // done ()
	
	/**
	 * Cancels the dialog.
	 *  @return Whether or not the dialog was closed.
	 */
	public boolean cancel ()
	{
		closePreferenceDialog();
		return true;
	} // cancel ()
	
	//-----------------------------------
	// ActionListener Method
	//-----------------------------------
	
	public void actionPerformed (ActionEvent newEvent)
	{
		// The superclass handler runs first for every event, and then this pane checks for its own
		// two sources.
		super.actionPerformed(newEvent);
		
		if (newEvent.getSource() == exportPluginJCB)
			selectPlugin((GBAPaletteExportPlugin)exportPluginJCB.getSelectedItem());
		
		if (newEvent.getSource() == browseJB)
		{
			// The chooser comes from the editor, so its filter and its preselected file are set
			// here before each use.
			frame.getFileSelectPanel().setFileFilter(frame.getCHeaderFilter());
			// Preselecting the current output file name gives the save dialog a starting name.
			frame.getFileSelectPanel().setSelectedFile(new File(outputFileJTF.getText()));
			if (frame.getFileSelectPanel().showSaveDialog(frame.getFileFrame()) == JFileChooser.APPROVE_OPTION)
			{
				// The chosen path is split back into the two fields, its parent directory as an
				// absolute path and its bare file name, which done later joins again.
				outputDirectoryJTF.setText(frame.getFileSelectPanel().getSelectedFile().getParentFile().getAbsolutePath());
				outputFileJTF.setText(frame.getFileSelectPanel().getSelectedFile().getName());
			}
		}
	} // actionPerformed (ActionEvent)
} // GBAExportPalettePane
