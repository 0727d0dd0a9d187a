/*
 * Defines what a sprite exporter must provide. init returns a plugin instance, and exportSprite
 * writes a sprite from a set to a file with a palette and an options string. getExportPreferences
 * and updateExportPreferences supply and refresh a Swing settings panel, given the set, the sprite
 * and the target file name.
 */
package org.obtabex.gbaspriteeditor.exportplugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

public abstract
class
	GBASpriteExportPlugin
{

public abstract
GBASpriteExportPlugin
	init
		();

/**
 * The caller handles file errors, because both exception types propagate out of this method.
 */
public abstract
void
	exportSprite
		(File 			f,
		 String 		options,
		 GBASet 		generatedFrom,
		 GBASprite 		generatedBy,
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
		 GBASprite 	generatedBy,
		 String 	filename);

}
