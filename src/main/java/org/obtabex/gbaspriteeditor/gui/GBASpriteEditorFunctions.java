package org.obtabex.gbaspriteeditor.gui;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.obtabex.gbaspriteeditor.exportplugin.GBAPaletteExportPlugin;
import org.obtabex.gbaspriteeditor.exportplugin.GBASpriteExportPlugin;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAColorChangePane;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAEditPane;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAFramesPane;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBALayersPane;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAPalettePane;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAToolPane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAAdjustColorsPane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBACreateNewSetPane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBACreateNewSpritePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAExportPalettePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAExportSpritePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAImportSpritePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBALayerPreferencePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAPalettePreferencePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAPreferencePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAPreferencePaneListener;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAReorderPalettePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBAReplaceColorPane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBASetPreferencePane;
import org.obtabex.gbaspriteeditor.gui.preferencepanes.GBASpritePreferencePane;
import org.obtabex.gbaspriteeditor.importplugin.GBASpriteImportPlugin;
import org.obtabex.gbaspriteeditor.spriteelements.GBAFrame;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASetWrapper;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;
import org.obtabex.gbaspriteeditor.tools.GBATool;

/**
 *	DESCRIPTION: class that acts as intermediary between classes
 *				 that contain the GUI and classes that contain fuctionality.
 *				 IE: separates GUI from Data strucures
 */

//preferenceframe actionlistener
public abstract class GBASpriteEditorFunctions extends JFrame implements GBAPreferencePaneListener {
	
	//about frame
	protected static JFrame aboutJF;
	
	//zoom feature
	public class ZoomValue {
		public int value;
		public ZoomValue(int value) {
			this.value = value;
		}
		//what shows on the combobox
		public String toString() {
			// A value of 2 shows as "200%".
			return Integer.toString(value * 100) + "%";
		}
	}
	protected JComboBox zoomJCB;
		
	//message label
	protected JLabel messageJL;
	
	//file select dialog
	protected JFileChooser fileSelect;
	protected JFrame fileJF;
	
	//file filters
	protected ExampleFileFilter setFilter;
	protected ExampleFileFilter paletteFilter;
	protected ExampleFileFilter cHeaderFilter;
	protected ExampleFileFilter javaImageFilter;	
	
	//panes
	protected GBAEditPane soEditPane;
	protected GBAFramesPane soFramesPane;
	protected GBALayersPane soLayersPane;
	protected GBAPalettePane soPalettePane;
	protected GBAColorChangePane soColorPane;
	protected GBAToolPane soToolPane;
	
	//dialogs
	protected GBAPromptDialog promptDialog;
	protected GBAQuestionDialog questionDialog;
	protected GBACreateNewSetPane createNewSetDialog;
	protected GBACreateNewSpritePane createNewSpriteDialog;
	protected GBASetPreferencePane setPreferenceDialog;
	protected GBASpritePreferencePane spritePreferenceDialog;
	protected GBALayerPreferencePane layerPreferenceDialog;
	protected GBAPalettePreferencePane palettePreferenceDialog;
	protected GBAReorderPalettePane reorderPaletteDialog;
	protected GBAAdjustColorsPane adjustColorsDialog;
	protected GBAReplaceColorPane replaceColorsDialog;
	protected GBAImportSpritePane importSpriteDialog;
	protected GBAExportSpritePane exportSpriteDialog;
	protected GBAExportPalettePane exportPaletteDialog;
	
	//editing objects
	protected GBASet spriteSet;
	
	protected GBALayer copyLyr;
	
	//previewing position spread
	protected int previewPosition;
	protected Hashtable plugIns;
	
	/*Constructs an editor with title set to title.*/
	public GBASpriteEditorFunctions(String title) {
		super(title);
		
		//find plugins
		findPlugins();
		
		/******OTHER*******/
		previewPosition = 40;
		
		/******FILE SELECT*******/
		//file chooser
		fileSelect = new JFileChooser();
		//frame to hold the chooser
		fileJF = new JFrame("Open palette...");
		fileJF.getContentPane().add(fileSelect);
		fileJF.pack();
		
		/******FILE FILTERS*******/
		//filter for set files
		setFilter = new ExampleFileFilter("set");
		setFilter.setDescription("GBA sprite set");
		fileSelect.addChoosableFileFilter(setFilter);
		//filter for palette files
		paletteFilter = new ExampleFileFilter("pal");
		paletteFilter.setDescription("GBA palette set");
		fileSelect.addChoosableFileFilter(paletteFilter);
		//filter for C header files
		cHeaderFilter = new ExampleFileFilter("h");
		cHeaderFilter.setDescription("C Header file");
		fileSelect.addChoosableFileFilter(cHeaderFilter);		
		//filter for Java supported image files
		String[] jiExts = new String[] { "png", "gif", "jpg" };
		javaImageFilter = new ExampleFileFilter(jiExts);
		javaImageFilter.setDescription("Java supported image file");
		fileSelect.addChoosableFileFilter(javaImageFilter);
		
		/*****DIALOGS*******/
		promptDialog = new GBAPromptDialog();
		questionDialog = new GBAQuestionDialog();
		spritePreferenceDialog = new GBASpritePreferencePane(this);
		createNewSpriteDialog = new GBACreateNewSpritePane(this);
		palettePreferenceDialog = new GBAPalettePreferencePane(this);
		// Takes the sprite and palette dialogs created just above, so those two must be built
		// first.
		createNewSetDialog = new GBACreateNewSetPane(this, createNewSpriteDialog, palettePreferenceDialog);
		exportPaletteDialog = new GBAExportPalettePane(this);
		
		//Dialogs with no dependencies
		setPreferenceDialog = new GBASetPreferencePane(this);
		layerPreferenceDialog = new GBALayerPreferencePane(this);
		reorderPaletteDialog = new GBAReorderPalettePane(this);
		adjustColorsDialog = new GBAAdjustColorsPane(this);
		replaceColorsDialog = new GBAReplaceColorPane(this);
		
		importSpriteDialog = new GBAImportSpritePane(this);
		exportSpriteDialog = new GBAExportSpritePane(this);
	}
	
	/*Updates the edit panes to reflect changes.*/
	public abstract void updateEditPane();
	
	public abstract void updateAllMenusStatus();
	
	public abstract void updateEditMenuStatus();
	
	public abstract void updateSetsMenuStatus();
	
	public abstract void updateSpritesMenuStatus();
	
	public abstract void updateFramesMenuStatus();
	
	public abstract void updateLayersMenuStatus();
	
	public abstract void updatePalettesMenuStatus();
	
	/*Updates the available palettes.*/
	public abstract void updateAvailablePalettes();
	
	public JFrame getFileFrame() {
		return fileJF;
	}
	
	public JFileChooser getFileSelectPanel() {
		return fileSelect;
	}
	
	public ExampleFileFilter getCHeaderFilter() {
		return cHeaderFilter;
	}
	
	public ExampleFileFilter getJavaImageFilter() {
		return javaImageFilter;
	}
	
	public GBAPromptDialog getPromptDialog() {
		return promptDialog;
	}
	
	public GBAQuestionDialog getQuestionDialog() {
		return questionDialog;
	}
	
	public GBAEditPane getEditPane() {
		return soEditPane;
	}
	
	public GBAFramesPane getFramesPane() {
		return soFramesPane;
	}
	
	public GBALayersPane getLayersPane() {
		return soLayersPane;
	}
	
	public GBAPalettePane getPalettePane() {
		return soPalettePane;
	}
	
	public GBAColorChangePane getColorPane() {
		return soColorPane;
	}
	
	public GBAToolPane getToolPane() {
		return soToolPane;
	}
        
        /*Finds all plugins in the plugins folder.*/
        public void findPlugins() {
                plugIns = new Hashtable();
                // All four keys exist before any folder is read, so the getters never get a null
                // list.
                plugIns.put(GBATool.class, new LinkedList());
                plugIns.put(GBASpriteImportPlugin.class, new LinkedList());
                plugIns.put(GBASpriteExportPlugin.class, new LinkedList());
                plugIns.put(GBAPaletteExportPlugin.class, new LinkedList());
                // Resolved against the working directory. Without the folder, the four lists stay
                // empty but present, so the plugin getters still return empty arrays.
                File plugInsDir = new File("plugins/");
                if (!plugInsDir.exists()) {return;}
                findPlugins(plugInsDir.listFiles());
        }
        
        /*Looks in the provided file list as well as all sub folders for plugins.*/
        public void findPlugins(File[] files) {
		URL[] jarPath;
		URLClassLoader ucl;
		Class clas;
		Class sClas;
		Object plugIn;
		BufferedReader classTxt;
                for (int i = 0; i < files.length; i++) {
                	// Sub folders are searched depth first, so plugins in nested folders are found
                	// too.
                	if (files[i].isDirectory()) {findPlugins(files[i].listFiles());}
                	else {
                		//put file into a URL array
				try {
					jarPath = new URL[1];
					jarPath[0] = files[i].toURL();
					//create class loader on the plugin
					ucl = new URLClassLoader(jarPath);
				} catch(MalformedURLException mue) {continue;}
				//try to locate plugins.txt
				URL plugInsTXT = ucl.findResource("plugins.txt");
				if (plugInsTXT != null) {
					//load plugins.txt as an input stream
					try {
						classTxt = new BufferedReader(
							new InputStreamReader(plugInsTXT.openStream()));
						String txtLine = null;
						do { //each line names a plugin class
							txtLine = classTxt.readLine();
							if (txtLine != null) {
								clas = null;
								plugIn = null;
								//creates a class from the txtLine name's class
								try {
									// A continue here or below jumps to the do-while test, which
									// still holds because txtLine is non-null, so the next line of
									// plugins.txt is read instead of the scan stopping.
									clas = Class.forName(txtLine, true, ucl);
								} catch(ClassNotFoundException cnfe) {continue;} //cannot find the class
								catch(LinkageError le) {continue;} //may be plugin but not written correctly
								//create an instantiation of that class as a plug-in
								try {
									// Needs a public no-argument constructor. Abstract classes and
									// interfaces fail here and are skipped.
									plugIn = clas.newInstance();
								} catch(InstantiationException ie) {continue;} //errors during instantiation
								catch(IllegalAccessException iae) {continue;} //want to continue with search
								//walk up to the superclass directly below Object
								sClas = clas;
								// Registers the plugin under its topmost superclass below Object.
								// For example, a class extending MyTool extending GBATool files
								// under GBATool. Only the four keys put in findPlugins() are kept,
								// so a plugin must descend from one of them, and a class extending
								// Object directly is dropped.
								while(true) {
									sClas = sClas.getSuperclass();
									if (sClas == Object.class) {
										sClas = null;
										plugIn = null;
										break;
									}
									else if (sClas.getSuperclass() == Object.class) {
										break;
									}
								}
								//add class with its class to the table
								if (sClas != null && plugIn != null && plugIns.containsKey(sClas)) {((LinkedList)plugIns.get(sClas)).add(plugIn);}
							}
						} while(txtLine != null);
						//close plugins.txt file
						classTxt.close();
					} catch(IOException ie) {} //not file with plugins, go on.
				}
                	}
                }
        }
        
        /*Gets all tool plugins.*/
	public GBATool[] getToolPlugins() {
        	LinkedList plugInsList = (LinkedList)plugIns.get(GBATool.class);
		GBATool[] retTools = new GBATool[plugInsList.size()];
		for (int i = 0; i < retTools.length; i++) {
			retTools[i] = (GBATool)plugInsList.get(i);
		}
		return retTools;
        }
        
        /*Gets all sprite import plugins.*/
	public GBASpriteImportPlugin[] getSpriteImportPlugins() {
		LinkedList plugInsList = (LinkedList)plugIns.get(GBASpriteImportPlugin.class);
		GBASpriteImportPlugin[] retPlugIns = new GBASpriteImportPlugin[plugInsList.size()];
		for (int i = 0; i < retPlugIns.length; i++) {
			retPlugIns[i] = (GBASpriteImportPlugin)plugInsList.get(i);
		}
		return retPlugIns;
	}
	
	/*Gets all sprite export plugins.*/
	public GBASpriteExportPlugin[] getSpriteExportPlugins() {
		LinkedList plugInsList = (LinkedList)plugIns.get(GBASpriteExportPlugin.class);
		GBASpriteExportPlugin[] retPlugIns = new GBASpriteExportPlugin[plugInsList.size()];
		for (int i = 0; i < retPlugIns.length; i++) {
			retPlugIns[i] = (GBASpriteExportPlugin)plugInsList.get(i);
		}
		return retPlugIns;
	}
        
        /*Get all palette export plugins.*/
        public GBAPaletteExportPlugin[] getPaletteExportPlugins() {
		LinkedList plugInsList = (LinkedList)plugIns.get(GBAPaletteExportPlugin.class);
		GBAPaletteExportPlugin[] retPlugIns = new GBAPaletteExportPlugin[plugInsList.size()];
		for (int i = 0; i < retPlugIns.length; i++) {
			retPlugIns[i] = (GBAPaletteExportPlugin)plugInsList.get(i);
		}
		return retPlugIns;
        }
        
        /*Gets thte set currently being edited*/
	public GBASet getEditSet() {
		return spriteSet;
	}
	
	/*Sets the message line.*/
	public void setMessage(String message) {
		//a null or empty message is shown as a blank
		if (message == null || message.equals("")) {message = " ";}
		messageJL.setText(message);
	}
	
	/*Shows the about dialog frame.*/
	public void openAbout() {
		int screenWidth = getToolkit().getScreenSize().width;
		int screenHeight = getToolkit().getScreenSize().height;
		// Centers the frame on screen. A 1024x768 screen and a 300x200 frame put it at (362, 284).
		aboutJF.setLocation((screenWidth - aboutJF.getSize().width)/2, (screenHeight - aboutJF.getSize().height)/2);
		aboutJF.setVisible(true);
	}
	
	/*Creates a new sprite editor positioned over this sprite
	  editor.*/
	public void newEditor() {
		//open a new sprite editor staggered from this editor
		GBASpriteEditorLauncher.openEditor(getLocation().x + 20, getLocation().y + 20);
	}
	
	/*Closes this editor.*/
	public void closeEditor() {
		GBASpriteEditorLauncher.closeEditor(this);
	}
        
        /*Sets the zoom to specified value
		@para:	zoomValue		zoom, 1 = 100%*/
	public void setZoom(int zoomValue) {
		for (int i = 0; i < zoomJCB.getItemCount(); i++) {
			// No break, so if several items match, the last one wins. If none match, the selection
			// is unchanged.
			if (((ZoomValue)zoomJCB.getItemAt(i)).value == zoomValue) {
				zoomJCB.setSelectedIndex(i);
			}
		}
	}
        
        /*Gets the current zoom level*/
	public int getZoom() {
		return ((ZoomValue)zoomJCB.getSelectedItem()).value;
	}
        /*Zooms in.*/
	public void zoomIn() {
		int index = zoomJCB.getSelectedIndex();
		// Steps by list position, so the combo items must be in ascending zoom order. With nothing
		// selected the index is -1, and the first item gets chosen.
		if (index < zoomJCB.getItemCount() - 1) {
			zoomJCB.setSelectedIndex(index + 1);
		}
	}
        
        /*Zooms out.*/
	public void zoomOut() {
		int index = zoomJCB.getSelectedIndex();
		// With nothing selected the index is -1, so nothing changes.
		if (index > 0) {
			zoomJCB.setSelectedIndex(index - 1);
		}
	}
        
        /*Copies the selected layer.*/
	public void copyLayer() {
		// A clone, so later edits to the selected layer don't change what will be pasted.
		copyLyr = (GBALayer)soLayersPane.getEditLayer().clone();
		updateEditMenuStatus();
	}
        
        /*Pastes the copied layer to the selected frame.*/
	public void pasteLayer() {
		// Passes the height and width differences between the sprite and the copied layer. A 16x16
		// layer pasted into a 32x16 sprite passes 0 for height and 16 for width.
		copyLyr.resizeLayer(0, soEditPane.getEditSprite().getHeight() - copyLyr.getHeight(),
			0, soEditPane.getEditSprite().getWidth() - copyLyr.getWidth());
		soFramesPane.getEditFrame().addLayer(copyLyr);
		soFramesPane.updateFrames();
		soLayersPane.setEditLayer(copyLyr);
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		// The pasted layer now belongs to the frame, so the clipboard is cleared. Pasting again
		// needs a new copy.
		copyLyr = null;
		updateEditMenuStatus();
		updateLayersMenuStatus();
	}
        
        /*Selects all.*/
	public void selectAll() {
		soEditPane.startEditSelection(new Point(0, 0));
		soEditPane.resizeEditSelection(new Point(soEditPane.getEditSprite().getWidth(),
			soEditPane.getEditSprite().getHeight()));
	}
        
        /*"Opens" the set created from the
		@para: 	newSet			set created from the new set panel
		@para:	newSprite		sprite created from the new sprite panel*/
	public void createNewSet(GBASet newSet, GBASprite newSprite) {
		spriteSet = newSet;
		soPalettePane.setEditPalette(spriteSet.getPalette(0));
		// Index 1 is selected rather than 0, since on the GBA palette index 0 is the transparent
		// color. The set must therefore hold a palette with at least two colors.
		soPalettePane.setEditColor(spriteSet.getPalette(0).getColor(1), 1);
		updateAvailablePalettes();
		newSprite(newSprite);
		updateSetsMenuStatus();
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
	}
	
	/*Adds an extension to the fileName if it does not have one.
		@para:	fileName		name of the file
		@para:	extension		extension of the file*/
	public String addExtension(String fileName, String extension) {
		//parse file name to find out where extension is
		StringTokenizer fst = new StringTokenizer(new File(fileName).getName(), ".", true);
		//if there is no extension add extension
		if (fst.countTokens() == 1) {
			fileName = fileName + extension;
		}
		return fileName;
	}
        
        /*Opens a .set file and puts into the editor.*/
	public void openSet() {
		fileJF.setTitle("Open set...");
		fileSelect.setFileFilter(setFilter);
		fileSelect.setSelectedFile(new File(""));
		int option = fileSelect.showOpenDialog(fileJF);
		if (option != JFileChooser.APPROVE_OPTION) {return;}
		File setFile = new File(addExtension(fileSelect.getSelectedFile().getAbsolutePath(), ".set"));
		if (setFile.exists()) {
			try {
				GBASetWrapper wrapper = GBASetWrapper.openSet(setFile);
				spriteSet = wrapper.getSet();
				// The sprite-palette table is set before the sprite, so the sprite is shown with
				// its own palette.
				soEditPane.setSpritePaletteTable(wrapper.getSpritePaletteTable());
				setZoom(wrapper.getZoom());
				soPalettePane.setEditPalette(wrapper.getPalette());
				soEditPane.setEditSprite(wrapper.getSprite());
				// Reads the palette set two lines up, so it must stay after setEditPalette.
				soPalettePane.setEditColor(soPalettePane.getEditPalette().getColor(1), 1);
				updateEditPane();
				soEditPane.updateAllLayers();
				soEditPane.updatePane();
				updateSetsMenuStatus();
				updateAvailablePalettes();
			} catch(ClassNotFoundException cnfe) {
				promptDialog.prompt("File format unrecognized", setFile.getName()
					+ " could not be opened.\n" +
					"The file's format could not be recognized.");
			} catch(FileNotFoundException fnfe) {
				promptDialog.prompt("File not found", setFile.getName()
					+ " could not be opened.\n" +
					"The file could not be located.");
			} catch(IOException ioe) {
				promptDialog.prompt("File not opened", setFile.getName() + " could not be opened.");
			}
		} else {promptDialog.prompt("File not found", setFile.getName()
			+ " could not be opened.\n" +
			"The file could not be located.");}
	}
        
        /*Saves the current sprite set to a file.*/
	public void saveSet() {
		fileJF.setTitle("Save set...");
		fileSelect.setFileFilter(setFilter);
		fileSelect.setSelectedFile(new File(spriteSet.getName() + ".set"));
		int option = fileSelect.showSaveDialog(fileJF);
		if (option != JFileChooser.APPROVE_OPTION) {return;}
		File setFile = new File(addExtension(fileSelect.getSelectedFile().getAbsolutePath(),
			".set"));
		try {
			// Stores which sprite, palette and zoom were selected, so openSet can restore them.
			GBASetWrapper.saveSet(spriteSet, soEditPane.getSpritePaletteTable(), new Integer(spriteSet.getSpriteIndex(soEditPane.getEditSprite())),
				new Integer(spriteSet.getPaletteIndex(soPalettePane.getEditPalette())), new Integer(getZoom()), setFile);
		} catch (IOException e) {promptDialog.prompt("File not saved", setFile.getName() + " could not be saved.");System.out.println(e);}
	}
        
        /*Displays the set preferences panel.*/
	public void setPreferences() {
		setPreferenceDialog.openPreferenceDialog(this);
	}
        
        /*Creates a new sprite in the current set.*/
	public void newSprite(GBASprite newSprite) {
		soEditPane.setEditSprite(newSprite);
		spriteSet.addSprite(soEditPane.getEditSprite());
		updateEditPane();
		updateSpritesMenuStatus();
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
	}
        
        /*Selects the given sprite.
		@para:	sprite			sprite to select
		@pre:	sprite is in the set*/
	public void selectSprite(GBASprite sprite) {
		soEditPane.setEditSprite(sprite);
		updateEditPane();
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
	}
        
        /*Imports sprite to the current set.*/
	public void importSprite() {
		importSpriteDialog.openPreferenceDialog(this);
	}
        
        /*Duplicates the current sprite.*/
	public void duplicateSprite() {
		GBASprite newSprite = (GBASprite)soEditPane.getEditSprite().clone();
		
		//append something to the name of the sprite
		//if sprite alrady Copy just append 2
		if (newSprite.getName().toLowerCase().endsWith("copy")) {
			newSprite.setName(newSprite.getName() + "2");
		}
		else {newSprite.setName(newSprite.getName() + "Copy");}
		
		//add sprite
		spriteSet.addSprite(newSprite);
		//select sprite
		selectSprite(newSprite);
	}
        
        /*Deletes the current sprite.*/
	public void deleteSprite() {
		// Picks the sprite before the deleted one, or the first remaining one when the first is
		// deleted. It is computed before removal because the index is lost afterward.
		int index = spriteSet.getSpriteIndex(soEditPane.getEditSprite()) - 1;
		if (index < 0) {index = 0;}
		spriteSet.removeSprite(soEditPane.getEditSprite());
		// With no sprites left, the edit pane gets null and the menu update has to disable sprite
		// actions.
		if (spriteSet.hasNoSprites()) {soEditPane.setEditSprite(null);}
		else {soEditPane.setEditSprite(spriteSet.getSprite(index));}
		updateEditPane();
		updateSpritesMenuStatus();
	}
        
        /*Exports the current sprite.*/
	public void exportSprite() {
		exportSpriteDialog.setSprite(soEditPane.getEditSprite());
		exportSpriteDialog.openPreferenceDialog(this);
	}
        
        /*Exports all the sprites in the set.*/
	public void exportAllSprites() {
		exportSpriteDialog.setSpriteSet(spriteSet);
		exportSpriteDialog.openPreferenceDialog(this);
	}
        
        /*Opens an animation preview of the current sprite.*/
	public void previewAnimation() {
		//open a preview frame staggered from this editor
		GBAAnimationPreviewFrame sprPView =
			new GBAAnimationPreviewFrame(this, soEditPane.getEditSprite());
		// Staggers each preview by 25 pixels and wraps below 250. Starting from 40, the offsets
		// run 65, 90, …, 240, then 15, 40 again.
		previewPosition = (previewPosition + 25) % 250;
		sprPView.setLocation(getLocation().x + previewPosition, getLocation().y + previewPosition);
		sprPView.setVisible(true);
	}
        
        /*Displays the sprite preferences panel.*/
	public void spritePreferences() {
		spritePreferenceDialog.openPreferenceDialog(this);
	}

        /*Creates a new frame and selects it.*/
	public void newFrame() {
		GBAFrame newFrame = new GBAFrame(soEditPane.getEditSprite().getWidth(), soEditPane.getEditSprite().getHeight());
		// Layer names are count plus one, so a frame with 2 layers gets "Layer3". Names can repeat
		// after a deletion.
		newFrame.addLayer(new GBALayer("Layer" + Integer.toString(newFrame.countLayers() + 1), soEditPane.getEditSprite().getWidth(), soEditPane.getEditSprite().getHeight()));
		soEditPane.getEditSprite().addFrame(newFrame);
		soFramesPane.setEditFrame(newFrame);
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		updateFramesMenuStatus();
		updateLayersMenuStatus();
	}
        
        /*Duplicates the selected frame.*/
	public void duplicateFrame() {
		GBAFrame newFrame = (GBAFrame)soFramesPane.getEditFrame().clone();
		soEditPane.getEditSprite().addFrame(newFrame);
		soFramesPane.setEditFrame(newFrame);
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		updateFramesMenuStatus();
		updateLayersMenuStatus();
	}
        
        /*Deletes the selected frame.*/
	public void deleteFrame() {
		// Same rule as deleteSprite: select the frame before the deleted one, or the new first
		// frame.
		int index = soEditPane.getEditSprite().getFrameIndex(soFramesPane.getEditFrame()) - 1;
		if (index < 0) {index = 0;}
		soEditPane.getEditSprite().removeFrame(soFramesPane.getEditFrame());
		soFramesPane.setEditFrame(soEditPane.getEditSprite().getFrame(index));
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		updateFramesMenuStatus();
		updateLayersMenuStatus();
	}
        
        /*Shifts the selected frame forward.*/
	public void shiftForward() {
		soEditPane.getEditSprite().shiftForward(soFramesPane.getEditFrame());
		soFramesPane.updateFrames();
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
	}
        
        /*Shifts the selected frame backward.*/
	public void shiftBack() {
		soEditPane.getEditSprite().shiftBack(soFramesPane.getEditFrame());
		soFramesPane.updateFrames();
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
	}
        
        /*Creates a new layer and selects it.*/
	public void newLayer() {
		// Same naming as in newFrame, counted in the selected frame.
		GBALayer newLayer = new GBALayer("Layer" + Integer.toString(soFramesPane.getEditFrame().countLayers() + 1), soEditPane.getEditSprite().getWidth(), soEditPane.getEditSprite().getHeight());
		soFramesPane.getEditFrame().addLayer(newLayer);
		soLayersPane.setEditLayer(newLayer);
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		updateLayersMenuStatus();
	}
        
        /*Deletes the selected layer.*/
	public void deleteLayer() {
		// Same rule as deleteSprite: select the layer before the deleted one, or the new first
		// layer.
		int index = soFramesPane.getEditFrame().getLayerIndex(soLayersPane.getEditLayer()) - 1;
		if (index < 0) {index = 0;}
		soFramesPane.getEditFrame().removeLayer(soLayersPane.getEditLayer());
		soLayersPane.setEditLayer(soFramesPane.getEditFrame().getLayer(index));
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		updateLayersMenuStatus();
	}
	
	/*Changes whether to show only this layer.*/
	public void showOnlyThisLayer(boolean onlyThisLayer) {
		soEditPane.setShowOnlyThisLayer(onlyThisLayer);
	}
	
	/*Merges the selected layer with the layer
	  beneath it.*/
	public void mergeDown() {
		//get frame containing the selected layer
		GBAFrame frame = soFramesPane.getEditFrame();
		//get layers for that frame
		GBALayer[] layers = frame.getAllLayers();
		//find the index of the selected layer
		int selLayer = 0;
		// If the selected layer isn't found, selLayer stays 0 and nothing is merged.
		for (int i = 0; i < layers.length; i++) {
			if (layers[i] == soLayersPane.getEditLayer()) {
				selLayer = i;
			}
		}
		//if layer is first layer nothing happens
		if (selLayer == 0) {return;}
		//else merge the layers
		GBALayer[] mergeLayers = new GBALayer[2];
		// The layer below comes first, then the selected one. The result goes back at the lower
		// layer's index, so layers above keep their order.
		mergeLayers[0] = layers[selLayer - 1];
		mergeLayers[1] = layers[selLayer];
		GBALayer mergedLayer = GBALayer.mergeLayers(mergeLayers, soPalettePane.getEditPalette());
		//remove the merge layers
		for (int i = 0; i < mergeLayers.length; i++) {
			frame.removeLayer(mergeLayers[i]);
		}
		//add the new layer
		frame.addLayer(mergedLayer, selLayer - 1);
		//set merged layer as selected
		soLayersPane.setEditLayer(mergedLayer);
		//update GUI
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		updateLayersMenuStatus();
	}
	
	/*Merges all the layers in the current frame.*/
	public void mergeAll() {
		//get frame containing the selected layer
		GBAFrame frame = soFramesPane.getEditFrame();
		//get layers for that frame
		GBALayer[] layers = frame.getAllLayers();
		//create merged layer
		GBALayer mergedLayer = GBALayer.mergeLayers(layers, soPalettePane.getEditPalette());
		//remove all layers
		for (int i = 0; i < layers.length; i++) {
			// The array was taken before removal, so removing from the frame doesn't disturb this
			// loop.
			frame.removeLayer(layers[i]);
		}
		//add the new layer
		frame.addLayer(mergedLayer);
		//set merged layer as selected
		soLayersPane.setEditLayer(mergedLayer);
		//update GUI
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
		updateLayersMenuStatus();	
	}
        
        /*Moves the selected layer forward.*/
	public void moveForward() {
		soFramesPane.getEditFrame().moveForward(soLayersPane.getEditLayer());
		soLayersPane.updateLayers();
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
	}
        
        /*Shifts the selected layer back.*/
	public void moveBack() {
		soFramesPane.getEditFrame().moveBack(soLayersPane.getEditLayer());
		soLayersPane.updateLayers();
		soEditPane.updateAllLayers();
		soEditPane.updatePane();
	}
        
        /*Displays the layer preferences panel.*/
	public void layerPreferences() {
		layerPreferenceDialog.openPreferenceDialog(this);
	}

	//Palette functions
        /*Creates a new palette with default options.*/
	public void addPalette() {
		// New palettes hold 256 colors and are numbered from the current count, so
		// "UntitledPalette3" follows two palettes.
		addPalette(new GBAPalette("UntitledPalette" + (spriteSet.countPalettes() + 1), 256, false));
	}
        
        /*Adds and sets to the selected palette.*/
	public void addPalette(GBAPalette newPal) {
		soPalettePane.setEditPalette(newPal);
		spriteSet.addPalette(soPalettePane.getEditPalette());
		soPalettePane.setEditColor(soPalettePane.getEditPalette().getColor(1), 1);
		updateEditPane();
		soEditPane.updatePane();
		updatePalettesMenuStatus();
		updateAvailablePalettes();
	}
        
        /*Duplicates the palette and selects it.*/
	public void duplicatePalette() {
		addPalette((GBAPalette)soPalettePane.getEditPalette().clone());
	}
        
        /*Deletes the selected palette.*/
	public void deletePalette() {
		int index = spriteSet.getPaletteIndex(soPalettePane.getEditPalette());
		// Keeps the same index, which now holds the next palette, unless the last one was deleted.
		// In that case it steps back. With 4 palettes, deleting index 3 selects 2, and deleting
		// index 1 selects the former index 2.
		if (index == spriteSet.countPalettes() - 1) {index--;}
		spriteSet.removePalette(soPalettePane.getEditPalette());
		soPalettePane.setEditPalette(spriteSet.getPalette(index));
		soPalettePane.setEditColor(soPalettePane.getEditPalette().getColor(1), 1);
		updateEditPane();
		soEditPane.updatePane();
		updatePalettesMenuStatus();
		updateAvailablePalettes();
	}	
	
	/*Opens a palette file.*/
	public void openPalette() {
		fileJF.setTitle("Open palette...");
		fileSelect.setFileFilter(paletteFilter);
		fileSelect.setSelectedFile(new File(""));
		int option = fileSelect.showOpenDialog(fileJF);
		if (option != JFileChooser.APPROVE_OPTION) {return;}
		File paletteFile = new File(addExtension(fileSelect.getSelectedFile().getAbsolutePath(), ".pal"));
		if (paletteFile.exists()) {
			try {
				addPalette(GBAPalette.openPalette(paletteFile));
			} catch(ClassNotFoundException cnfe) {
				promptDialog.prompt("File format unrecognized", paletteFile.getName()
					+ " could not be opened.\n" +
					"The file's format could not be recognized.");
			} catch(FileNotFoundException fnfe) {
				promptDialog.prompt("File not found", paletteFile.getName()
					+ " could not be opened.\n" +
					"The file could not be located.");
			} catch(IOException ioe) {
				promptDialog.prompt("File not opened", paletteFile.getName() + " could not be opened.");
			}
		} else {promptDialog.prompt("File not found", paletteFile.getName()
			+ " could not be opened.\n" +
			"The file could not be located.");}
	}
        
        /*Saves the current palette into a file.*/
	public void savePalette() {
		fileJF.setTitle("Save palette...");
		fileSelect.setFileFilter(paletteFilter);
		fileSelect.setSelectedFile(new File(soPalettePane.getEditPalette().getName() + ".pal"));
		int option = fileSelect.showSaveDialog(fileJF);
		if (option != JFileChooser.APPROVE_OPTION) {return;}
		File paletteFile = new File(addExtension(fileSelect.getSelectedFile().getAbsolutePath(),
			".pal"));
		try {
			soPalettePane.getEditPalette().savePalette(paletteFile);
		} catch (IOException e) {promptDialog.prompt("File not saved", paletteFile.getName() + " could not be saved.");}
	}
        
        /*Displays the reorder palette preferences panel.*/
	public void reorderPalette() {
		reorderPaletteDialog.openPreferenceDialog(this);
	}
        
        /*Displays the replace color preferences panel.*/
	public void replaceColor() {
		replaceColorsDialog.openPreferenceDialog(this);
	}
        
        /*Displays the adjust color preferences panel.*/
	public void adjustColors() {
		adjustColorsDialog.openPreferenceDialog(this);
	}

        /*Displays the export palette preferences panel.*/
	public void exportPalette() {
		exportPaletteDialog.openPreferenceDialog(this);
	}

        /*Displays the palette preferences panel.*/
	public void palettePreferences() {
		palettePreferenceDialog.openPreferenceDialog(this);
	}
	
	/*Canceled*/
	public abstract void preferencePaneCancel(GBAPreferencePane dialog);
	
	/*Changes made.*/
	public abstract void preferencePaneDone(GBAPreferencePane dialog);
}
