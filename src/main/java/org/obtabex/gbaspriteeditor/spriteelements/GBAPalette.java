/*
 * Stores up to totalColors colors in order, so a layer point's index picks its color; a non-empty
 * palette starts with fourteen presets, transparent first. Colors can be added, found, reordered,
 * tinted or matched to the nearest entry. A palette is saved and loaded whole through Java
 * serialization, with a class filter on reading.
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
import java.util.LinkedList;

public class GBAPalette implements Serializable {

  public static final GBAColor TRANSPARENT=new GBAColor(0,0,0,0);
  public static final GBAColor WHITE=new GBAColor(31,31,31,31);
  public static final GBAColor BLACK=new GBAColor(0,0,0,31);
  public static final GBAColor BLUE=new GBAColor(0,0,31,31);
  public static final GBAColor CYAN=new GBAColor(0,31,31,31);
  public static final GBAColor DARK_GRAY=new GBAColor(7,7,7,31);
  public static final GBAColor GRAY=new GBAColor(15,15,15,31);
  public static final GBAColor GREEN=new GBAColor(0,31,0,31);
  public static final GBAColor LIGHT_GRAY=new GBAColor(23,23,23,31);
  public static final GBAColor MAGENTA=new GBAColor(31,0,31,31);
  public static final GBAColor ORANGE=new GBAColor(31,15,0,31);
  public static final GBAColor PINK=new GBAColor(31,15,15,31);
  public static final GBAColor RED=new GBAColor(31,0,0,31);
  public static final GBAColor YELLOW=new GBAColor(31,31,0,31);

  /**
   * Allows classes in this package, LinkedList, the number and string types, and java.awt.Color
   * with its color-space package; any other class in the stream is rejected with an
   * InvalidClassException.
   */
  private static final ObjectInputFilter PALETTE_FILTER=ObjectInputFilter.Config.createFilter(
    "org.obtabex.gbaspriteeditor.spriteelements.*;java.util.LinkedList;java.lang.Integer;java.lang.Number;java.lang.String;java.awt.Color;java.awt.color.*;!*");

  protected String name;
  protected LinkedList colors;
  protected int totalColors;

  public GBAPalette(String name,int totalColors,boolean empty) {
    this.name=name;
    this.totalColors=totalColors;
    colors=new LinkedList();
    // Each preset is cloned so edits here never change the shared constants. With totalColors 4
    // only transparent, black, white and light gray fit, because addColor refuses the rest.
    if (!empty) {
      addColor((GBAColor)TRANSPARENT.clone());
      addColor((GBAColor)BLACK.clone());
      addColor((GBAColor)WHITE.clone());
      addColor((GBAColor)LIGHT_GRAY.clone());
      addColor((GBAColor)GRAY.clone());
      addColor((GBAColor)DARK_GRAY.clone());
      addColor((GBAColor)RED.clone());
      addColor((GBAColor)GREEN.clone());
      addColor((GBAColor)BLUE.clone());
      addColor((GBAColor)YELLOW.clone());
      addColor((GBAColor)CYAN.clone());
      addColor((GBAColor)MAGENTA.clone());
      addColor((GBAColor)ORANGE.clone());
      addColor((GBAColor)PINK.clone());
    }
  }

  public void setName(String name) {
    this.name=name;
  }

  public String getName() {
    return name;
  }

  public int countColors() {
    return colors.size();
  }

  public void setTotalColors(int totalColors) {
    this.totalColors=totalColors;
  }

  public int getTotalColors() {
    return totalColors;
  }

  /**
   * Returns the new color's index, or -1 without adding when totalColors entries are already held.
   */
  public int addColor(GBAColor color) {
    if (colors.size()<totalColors) {
      colors.add(color);
      return colors.size()-1;
    }
    else {
      return -1;
    }
  }

  /**
   * Compares by channel values, so an equal but distinct GBAColor is found; getColorIndex does the
   * same through indexOf, and both return the first match.
   */
  public int containsColor(GBAColor color) {
    for (int i=0;i<colors.size();i++) {
      if (colors.get(i).equals(color)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * An index at or past the end gives null; a negative index makes LinkedList.get throw.
   */
  public GBAColor getColor(int index) {
    if (index<colors.size()) {
      return (GBAColor)colors.get(index);
    }
    else {
      return null;
    }
  }

  public int getColorIndex(GBAColor color) {
    return colors.indexOf(color);
  }

  public void removeAllColors() {
    colors.clear();
  }

  /**
   * Moves the color one place toward index 0; a color at 0 or absent is left alone.
   */
  public void shiftUp(GBAColor color) {
    int index=colors.indexOf(color);
    if (index>0) {
      colors.remove(color);
      colors.add(index-1,color);
    }
  }

  public void shiftDown(GBAColor color) {
    int index=colors.indexOf(color);
    if (index<(colors.size()-1)) {
      colors.remove(color);
      colors.add(index+1,color);
    }
  }

  /**
   * Scores each entry by the per-channel absolute difference times 100/255, so each penalty is
   * 0–12 and scores run 88–100. The highest score wins and ties keep the earlier entry: red
   * (31,0,0) scores 100 against RED and (100+95+100)/3 = 98 against ORANGE. With a single entry,
   * index 0 is returned.
   */
  public GBAColor findClosestColor(GBAColor color) {
    int index=0;
    int valid=0;
    for (int i=1;i<colors.size();i++) { // starts at 1 to skip the transparent color at index 0
      GBAColor closeColor=(GBAColor)colors.get(i);
      int averager,averageg,averageb;
      averager=((int)Math.sqrt((color.getRed()-closeColor.getRed())*(color.getRed()-closeColor.getRed()))*100)/255;
      averageg=((int)Math.sqrt((color.getGreen()-closeColor.getGreen())*(color.getGreen()-closeColor.getGreen()))*100)/255;
      averageb=((int)Math.sqrt((color.getBlue()-closeColor.getBlue())*(color.getBlue()-closeColor.getBlue()))*100)/255;
      int average=((100-averager)+(100-averageg)+(100-averageb))/3;
      if (average>valid) {
        valid=average;
        index=i;
      }
    }
    return (GBAColor)colors.get(index);
  }

  /**
   * Walks startIndex through endIndex inclusive, which must lie inside the list. Each
   * non-transparent entry is replaced by a new blend weighted percentage toward color, while
   * transparent entries keep their object.
   */
  public void adjustColors(int startIndex,int endIndex,GBAColor color,int percentage) {
    for (int i=startIndex;i<=endIndex;i++) {
      GBAColor c1=(GBAColor)colors.get(i);
      if (c1.getAlpha()!=0) {
        GBAColor c=GBAColor.combine(color,c1,percentage);
        colors.set(i,c);
      }
    }
  }

/** Opens a palette. */
  public static GBAPalette openPalette(File paletteFile) throws ClassNotFoundException,FileNotFoundException,IOException {
    ObjectInputStream openFile=null;
    GBAPalette palette=null;
    if (!paletteFile.exists()) {
      throw new FileNotFoundException(paletteFile.getAbsolutePath());
    }
    openFile=new ObjectInputStream(new BufferedInputStream(new FileInputStream(paletteFile)));
    // The filter must be set before the first readObject; the finally block closes the stream even
    // when reading or the cast fails.
    openFile.setObjectInputFilter(PALETTE_FILTER);
    try {
      palette=(GBAPalette)openFile.readObject();
    }
    finally {
      openFile.close();
    }
    return palette;
  }

  public void savePalette(File paletteFile) throws IOException { // throwed by a stream
    ObjectOutputStream saveFile=null;
    // Overwrites the file with this palette and all its colors; closing in finally also flushes
    // the buffer.
    saveFile=new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(paletteFile)));
    try {
      saveFile.writeObject(this);
    }
    finally {
      saveFile.close();
    }
  }

  public Object clone() {
    // Starts empty so no presets are added, then adds a clone of each color; entries beyond
    // totalColors are dropped by addColor.
    GBAPalette temp=new GBAPalette(name+"",totalColors,true);
    for (int i=0;i<colors.size();i++) {
      temp.addColor((GBAColor)getColor(i).clone());
    }
    return temp;
  }

}
