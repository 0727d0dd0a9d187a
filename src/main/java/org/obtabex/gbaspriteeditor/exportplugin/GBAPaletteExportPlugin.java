/*
 * Defines what a palette exporter must provide. init returns a plugin instance, exportPalette
 * writes a palette taken from a set to a file using an options string, and getExportPreferences
 * and updateExportPreferences supply and refresh a Swing settings panel for a target file name.
 */
package org.obtabex.gbaspriteeditor.exportplugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;

public abstract
class
	GBAPaletteExportPlugin
{

public abstract
GBAPaletteExportPlugin
	init
		();

/**
 * Implementations report file problems to the caller by throwing rather than handling them.
 */
public abstract
void
	exportPalette
		(File 			f,
		 String 		options,
		 GBASet 		generatedFrom,
		 GBAPalette 	exportThis)
		throws
			FileNotFoundException,
			IOException;

public abstract
String
	toString
		();

public abstract
JPanel
	getExportPreferences
		();

public abstract
void
	updateExportPreferences
		(GBASet 	generatedFrom,
		 GBAPalette exportThis,
		 String 	filename);

}
