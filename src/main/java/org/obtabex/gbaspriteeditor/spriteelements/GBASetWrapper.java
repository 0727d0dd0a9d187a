/*
 * Saves a GBASet with its editor view state as five objects in order: the set, an array of each
 * sprite's palette index, the selected sprite index, the selected palette index and the zoom.
 * openSet reads them back in the same order and fills defaults for any trailing object that cannot
 * be read. The getters turn the stored indexes back into objects of the loaded set.
 */
package org.obtabex.gbaspriteeditor.spriteelements;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

/** This class wraps around the GBASets and provice serilization for GBASets with information about
    the preview */
public class GBASetWrapper implements Serializable {

  /**
   * Same allowlist as the palette filter; Integer[] entries pass because an array is checked by
   * its component type.
   */
  private static final ObjectInputFilter SET_FILTER=ObjectInputFilter.Config.createFilter(
    "org.obtabex.gbaspriteeditor.spriteelements.*;java.util.LinkedList;java.lang.Integer;java.lang.Number;java.lang.String;java.awt.Color;java.awt.color.*;!*");

  protected GBASet set;

  /**
   * Position i holds the palette index for sprite i, or null when that sprite has none.
   */
  protected Integer[] spritePaletteIndexes;
  protected Integer spriteIndex;
  protected Integer paletteIndex;
  protected Integer zoom;

  /**
   * Leaves set unassigned; openSet fills it right after construction.
   */
  protected GBASetWrapper(Integer[] spritePaletteIndexes,Integer spriteIndex,Integer paletteIndex,Integer zoom) {
    this.spritePaletteIndexes=spritePaletteIndexes;
    this.spriteIndex=spriteIndex;
    this.paletteIndex=paletteIndex;
    this.zoom=zoom;
  }

  public GBASet getSet() {
    return set;
  }

  /**
   * Rebuilds the sprite-to-palette map from stored indexes; sprites past the array's end or with a
   * null entry get no entry.
   */
  public Hashtable getSpritePaletteTable() {
    Hashtable temp=new Hashtable();
    for (int i=0;i<set.countSprites();i++) {
      if (i<spritePaletteIndexes.length && spritePaletteIndexes[i]!=null) {
        temp.put(set.getSprite(i),set.getPalette(spritePaletteIndexes[i]));
      }
    }
    return temp;
  }

  /**
   * A null index falls back to the first sprite, which throws if the set has no sprites.
   */
  public GBASprite getSprite() {
    if (spriteIndex==null) {return set.getSprite(0);}
    return set.getSprite(spriteIndex);
  }

  public GBAPalette getPalette() {
    if (paletteIndex==null) {return set.getPalette(0);}
    return set.getPalette(paletteIndex);
  }

  public int getZoom() {
    return zoom;
  }

/** Opening a set.
  With the Exceptions see openPalette(). */
  public static GBASetWrapper openSet(File setFile) throws ClassNotFoundException,FileNotFoundException,IOException {
    ObjectInputStream openSet=null;
    GBASetWrapper wrapper=null;
    GBASet set=null;

    Integer[] spritePaletteIndexes=null;
    Integer spriteIndex=null;
    Integer paletteIndex=null;
    Integer zoom=null;

    if (!setFile.exists()) {
      throw new FileNotFoundException(setFile.getAbsolutePath());
    }
    openSet=new ObjectInputStream(new BufferedInputStream(new FileInputStream(setFile)));
    openSet.setObjectInputFilter(SET_FILTER);
    set=(GBASet)openSet.readObject();
    // Each trailing read that hits the end of the stream or fails gets a default: no palette
    // links, sprite 0, palette 0, zoom 1. Once one read reaches the end, the later ones fall back
    // too.
    try {
      spritePaletteIndexes=(Integer[])openSet.readObject();
    }
    catch (IOException e) {
      spritePaletteIndexes=new Integer[0];
    }
    catch (ClassNotFoundException e) {
      spritePaletteIndexes=new Integer[0];
    }
    try {
      spriteIndex=(Integer)openSet.readObject();
    }
    catch (IOException e) {
      spriteIndex=new Integer(0);
    }
    catch (ClassNotFoundException e) {
      spriteIndex=new Integer(0);
    }
    try {
      paletteIndex=(Integer)openSet.readObject();
    }
    catch (IOException e) {
      paletteIndex=new Integer(0);
    }
    catch (ClassNotFoundException e) {
      paletteIndex=new Integer(0);
    }
    try {
      zoom=(Integer)openSet.readObject();
    }
    catch (IOException e) {
      zoom=new Integer(1);
    }
    catch (ClassNotFoundException e) {
      zoom=new Integer(1);
    }
    wrapper=new GBASetWrapper(spritePaletteIndexes,spriteIndex,paletteIndex,zoom);
    wrapper.set=set;
    openSet.close();
    return wrapper;
  }

  public static void saveSet(GBASet set,Hashtable spritePaletteTable,Integer spriteIndex,Integer paletteIndex,Integer zoom,File setFile) throws IOException {
    ObjectOutputStream saveSet=null;

    saveSet=new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(setFile)));
    // Sprites with no palette in the table, or with one not in the set, stay null: for sprites S0
    // and S1 with S0 mapped to the second palette, the array is [1, null].
    Integer[] spritePaletteIndexes=new Integer[set.countSprites()];
    for (int i=0;i<spritePaletteIndexes.length;i++) {
      GBAPalette palette=(GBAPalette)spritePaletteTable.get(set.getSprite(i));
      if (palette!=null && set.getPaletteIndex(palette)!=-1) {
        spritePaletteIndexes[i]=new Integer(set.getPaletteIndex(palette));
      }
    }
    // The write order must match the read order in openSet.
    saveSet.writeObject(set);
    saveSet.writeObject(spritePaletteIndexes);
    saveSet.writeObject(spriteIndex);
    saveSet.writeObject(paletteIndex);
    saveSet.writeObject(zoom);
    saveSet.close();
  }

}
