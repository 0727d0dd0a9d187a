/*
 * Gathers a sprite name, an image file and an import plug-in, then on confirmation asks that
 * plug-in to read the image into a new sprite for the current edit set. The constructor builds the
 * form and fills the combo box. Each time the dialog opens, openPreferenceDialog resets the name
 * and file fields and re-selects the plug-in so that its preference panel is shown. Combo-box
 * events reach selectPlugin through actionPerformed. done runs the import and switches the palette
 * pane to any palette the plug-in added. It closes the dialog whether or not the import succeeded.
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

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.importplugin.GBASpriteImportPlugin;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/**
 *  A <CODE>GBAPreferencePane</CODE> for importing a <CODE>GBASprite</CODE> from an image file.
 *  The pane allows the user to choose the desired
 *  <CODE>GBASpriteImportPlugin</CODE> and shows the plug-in's preference panel.
 *  @see		GBASprite
 */
public class GBAImportSpritePane extends GBAPreferencePane
{
	//-------------
	// Preferences
	//-------------
	
	/**
	 * The name of the imported sprite.
	 */
	protected JTextField	spriteNameJTF;
	/**
	 * The input image file.
	 */
	protected JTextField	inputFileJTF;
	/**
	 * Button that opens a <CODE>JFileChooser</CODE> dialog for choosing
	 * an input file.
	 */
	protected JButton		browseJB;
	
	/**
	 * The <CODE>GBASpriteImportPlugin</CODE> used for importing
	 * the sprite.
	 */
	protected JComboBox		importPluginJCB;
	/**
	 * The import preferences defined by the <CODE>GBASpriteImportPlugin</CODE>
	 * selected in <CODE>importPluginJCB</CODE>.
	 */
	protected JPanel		importPreferencesJP;
	
	/**
	 * The plug-in whose preferences are currently shown.
	 */
	protected GBASpriteImportPlugin	selectedPlugin;
	
	//--------------
	// Constructors
	//--------------
	
	/**
	 * Constructs a new <CODE>GBAImportSpritePane</CODE> belonging to the
	 * specified <CODE>GBASpriteEditor</CODE>.
	 *  @param  newFrame    The <CODE>GBASpriteEditor</CODE>
	 *  the <CODE>GBAImportSpritePane</CODE> belongs to.
	 */
	public GBAImportSpritePane (GBASpriteEditorFunctions newFrame)
	{
		super(newFrame);
		
		setLayout(new BorderLayout());
		
		// 10-pixel struts pad the form on the left, right and top.
		JPanel containerJP = new JPanel(new BorderLayout());
			containerJP.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
			containerJP.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
			containerJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		add(containerJP, BorderLayout.CENTER);
		
		JLabel spriteNameJL = new JLabel("Sprite name");
			spriteNameJL.setPreferredSize(
				new Dimension(LABEL_WIDTH, spriteNameJL.getPreferredSize().height));
		spriteNameJTF = new JTextField();
			spriteNameJTF.setPreferredSize(
				new Dimension(CONTENT_WIDTH, spriteNameJTF.getPreferredSize().height));
		JPanel spriteNamePreferenceJP = new JPanel(new BorderLayout());
			spriteNamePreferenceJP.add(spriteNameJL, BorderLayout.WEST);
			spriteNamePreferenceJP.add(spriteNameJTF, BorderLayout.EAST);
		containerJP.add(spriteNamePreferenceJP, BorderLayout.CENTER);
		
		JLabel inputFileJL = new JLabel("Input file");
			inputFileJL.setPreferredSize(new Dimension(LABEL_WIDTH, inputFileJL.getPreferredSize().height));
		inputFileJTF = new JTextField();
		browseJB = new JButton("Browse");
			browseJB.addActionListener(this);
		JPanel browsePaneJP = new JPanel(new BorderLayout());
			// The input field and the Browse button share one CONTENT_WIDTH panel, so this row
			// aligns with the others.
			browsePaneJP.setPreferredSize(new Dimension(CONTENT_WIDTH, inputFileJTF.getPreferredSize().height));
			browsePaneJP.add(browseJB, BorderLayout.EAST);
			browsePaneJP.add(inputFileJTF, BorderLayout.CENTER);
		JPanel fileJP = new JPanel(new BorderLayout());
			fileJP.add(inputFileJL, BorderLayout.WEST);
			fileJP.add(browsePaneJP, BorderLayout.EAST);
			fileJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		// Rows chain through SOUTH: the file row sits under the name row, the plug-in row sits
		// under the file row, and the plug-in preferences sit under that.
		spriteNamePreferenceJP.add(fileJP, BorderLayout.SOUTH);
		
		JLabel importPluginJL = new JLabel("Import plug-in");
			importPluginJL.setPreferredSize(
				new Dimension(LABEL_WIDTH, importPluginJL.getPreferredSize().height));
		importPluginJCB = new JComboBox();
			importPluginJCB.setPreferredSize(new Dimension(CONTENT_WIDTH, importPluginJCB.getPreferredSize().height));
		JPanel importPluginJP = new JPanel(new BorderLayout());
			importPluginJP.add(importPluginJL, BorderLayout.WEST);
			importPluginJP.add(importPluginJCB, BorderLayout.EAST);
			importPluginJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		fileJP.add(importPluginJP, BorderLayout.SOUTH);
		
		importPreferencesJP = new JPanel(new BorderLayout());
			importPreferencesJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
			// The fixed height of 250 reserves room for the selected plug-in's panel.
			importPreferencesJP.setPreferredSize(new Dimension(0, 250));
		importPluginJP.add(importPreferencesJP, BorderLayout.SOUTH);
		
		// Each entry is whatever init() returns, and done and actionPerformed cast the selected
		// entry back to GBASpriteImportPlugin.
		GBASpriteImportPlugin[] importPlugins = frame.getSpriteImportPlugins();
		for (int index = 0; index < importPlugins.length; index++)
			importPluginJCB.addItem(importPlugins[index].init());
		if (importPluginJCB.getItemCount() > 0)
			importPluginJCB.setSelectedIndex(0);
		// Adding the listener after selecting index 0 keeps construction from calling
		// selectPlugin.
		importPluginJCB.addActionListener(this);
	} // GBAImportSpritePane (GBASpriteEditorFunctions)
	
	//---------------------------
	// GBAPreferencePane Methods
	//---------------------------
	
	public JDialog openPreferenceDialog (GBAPreferencePaneListener newListener)
	{
		preferenceDialog.setTitle("Import Sprite");
		
		// The default name counts the existing sprites. With 3 sprites in the edit set, the field
		// reads "ImportedSprite4".
		spriteNameJTF.setText("ImportedSprite" + (frame.getEditSet().countSprites() + 1));
		// Clearing the file field means done imports nothing unless a file is chosen or typed.
		inputFileJTF.setText("");
		// Re-selecting the current item makes JComboBox fire an action event, so selectPlugin
		// hands the new default name to the plug-in's preferences.
		importPluginJCB.setSelectedItem(importPluginJCB.getSelectedItem());
		return super.openPreferenceDialog(newListener);
	} // openPreferenceDialog (GBAPreferencePaneListener)
	
	//------------------------------
	// GBAImportSpritePane Methods
	//------------------------------
	
	/**
	 * Sets the specified <CODE>GBASpriteImportPlugin</CODE>.
	 *  @param  newPlugin   The <CODE>GBASpriteImportPlugin</CODE>
	 *  to set.
	 */
	public void selectPlugin (GBASpriteImportPlugin newPlugin)
	{
		// An empty combo box yields null here, and the shown panel stays as it is.
		if (newPlugin == null)
			return;
		
		// Removing the old panel first keeps only one plug-in panel inside importPreferencesJP.
		if (selectedPlugin != null)
			importPreferencesJP.remove(selectedPlugin.getImportPreferences());
		
		selectedPlugin = newPlugin;
		selectedPlugin.getImportPreferences().setBorder(new BevelBorder(BevelBorder.LOWERED));
		importPreferencesJP.add(selectedPlugin.getImportPreferences());
		// The plug-in receives the edit set and the current sprite-name text.
		selectedPlugin.updateImportPreferences(frame.getEditSet(), spriteNameJTF.getText());
		
		// The panel is laid out and repainted again because it may already be visible.
		importPreferencesJP.validate();
		importPreferencesJP.repaint();
	} // selectPlugin (GBASpriteImportPlugin)
	
	//---------------------------------
	// GBAPreferencePaneListener Method
	//---------------------------------
	
	public synchronized boolean done ()
	{
		// A blank input file counts as nothing to do: the dialog closes and done reports success
		// without importing anything.
		if (inputFileJTF.getText().trim().equals(""))
		{
			closePreferenceDialog();
			return true;
		}
		
		GBASpriteImportPlugin plugin = (GBASpriteImportPlugin)importPluginJCB.getSelectedItem();
		File inputFile = new File(inputFileJTF.getText());
		
		try
		{
			// The palette count taken before the import is compared afterward to tell whether the
			// plug-in added a palette.
			int paletteCount = frame.getEditSet().countPalettes();
			GBASprite newSprite = plugin.importSprite(
				inputFile,
				spriteNameJTF.getText(),
				frame.getEditSet(),
				frame.getPalettePane().getEditPalette());
			// A null result is turned into an IOException, so it ends in the same "format could
			// not be recognized" prompt as a read failure.
			if (newSprite == null)
				throw new IOException();
			// The plug-in added a palette: switch to it
			if (frame.getEditSet().countPalettes() != paletteCount)
			{
				// The added palette is taken to be the last one in the set, and it becomes the
				// edit palette.
				GBAPalette newPalette = frame.getEditSet().getPalette(frame.getEditSet().countPalettes() - 1);
				frame.getPalettePane().setEditPalette(newPalette);
				frame.getPalettePane().setEditColor(newPalette.getColor(1), 1);
				// The palette menus and the list of available palettes are refreshed so that the
				// new palette appears in them.
				frame.updatePalettesMenuStatus();
				frame.updateAvailablePalettes();
			}
			// The zoom is reset to 1 before the sprite is handed to the editor through newSprite.
			frame.setZoom(1);
			frame.newSprite(newSprite);
		}
		catch (FileNotFoundException newException)
		{
			// FileNotFoundException comes before the general IOException catch because it is a
			// subclass, and it gets its own "could not be found" message.
			frame.getPromptDialog().prompt(
				"File not found",
				inputFile.getName() + " could not be found.\n" +
				"The sprite could not imported.");
		}
		catch (IOException newException)
		{
			// Any other read failure, including a null sprite from the plug-in, is reported as an
			// unrecognized format.
			frame.getPromptDialog().prompt(
				"File not imported",
				inputFile.getName() + " could not be imported.\n" +
				"The file format could not be recognized.");
		}
		
		// This runs after both success and failure. The dialog then closes and done returns true
		// in every case, so a failed import does not keep the dialog open.
		frame.getPalettePane().updateAllColors();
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
		// The superclass handler runs first for every event, before this pane checks its own
		// sources.
		super.actionPerformed(newEvent);
		
		if (newEvent.getSource() == importPluginJCB)
			selectPlugin((GBASpriteImportPlugin)importPluginJCB.getSelectedItem());
		
		if (newEvent.getSource() == browseJB)
		{
			// The editor's chooser is switched to the image filter, and its previous selection is
			// cleared before it opens.
			frame.getFileSelectPanel().setFileFilter(frame.getJavaImageFilter());
			frame.getFileSelectPanel().setSelectedFile(new File(""));
			// Only an approved choice fills the field. The file is stored as an absolute path, so
			// the later import does not depend on the working directory.
			if (frame.getFileSelectPanel().showOpenDialog(frame.getFileFrame()) == JFileChooser.APPROVE_OPTION)
				inputFileJTF.setText(frame.getFileSelectPanel().getSelectedFile().getAbsolutePath());
		}
	} // actionPerformed (ActionEvent)
} // GBAImportSpritePane
