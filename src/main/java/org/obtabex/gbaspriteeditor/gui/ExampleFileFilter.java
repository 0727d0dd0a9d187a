package org.obtabex.gbaspriteeditor.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *	DESCRIPTION: file filter for the file chooser that accepts
 *				 directories and files with one of the given extensions.
 */
public class ExampleFileFilter extends FileFilter {
	
	protected String[] extensions;
	protected String description;
	
	/*Accepts files with the extension (without the dot).*/
	public ExampleFileFilter(String extension) {
		this(new String[] { extension });
	}
	
	/*Accepts files with any of the extensions (without the dot).*/
	public ExampleFileFilter(String[] extensions) {
		this.extensions = extensions;
		description = "";
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean accept(File file) {
		// Directories are always accepted so the chooser can still open them and look inside.
		if (file.isDirectory()) {return true;}
		String name = file.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// Both sides are lowercased, so "PNG" matches "png"; the leading dot keeps a name
			// ending "xpng" from matching "png".
			if (name.endsWith("." + extensions[i].toLowerCase())) {return true;}
		}
		return false;
	}
}
