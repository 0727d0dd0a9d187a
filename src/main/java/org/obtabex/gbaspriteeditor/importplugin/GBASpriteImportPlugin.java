package org.obtabex.gbaspriteeditor.importplugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/** A generic Importplugin interface for external Sprite Importing applications. */
public abstract class GBASpriteImportPlugin {
  /** Initiates the plugin and returns the plugin to use. */
  public abstract GBASpriteImportPlugin init();

  /** Returns a freshly imported Sprite.
    @param importedFile the File to be loaded from
    @param spriteName the name of the returned sprite
    @param set the set to which this Sprite is going
    @param palette the palette for the imported sprite
    @exception FileNotFoundException if the file could not be found
    @exception IOException if a general I/O error occurs during reading
*/
  public abstract GBASprite importSprite(File importedFile,String spriteName,GBASet set,GBAPalette palette)throws FileNotFoundException,IOException;

  /** Returns a description of this plugin. */
  public abstract String toString();

  /** Returns a panel holding the import preferences of this plugin. */
  public abstract JPanel getImportPreferences();

  /** Updates the import preferences for the given set and imported file name. */
  public abstract void updateImportPreferences(GBASet set,String importedFileName);
}
