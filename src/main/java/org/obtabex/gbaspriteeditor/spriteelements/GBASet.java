package org.obtabex.gbaspriteeditor.spriteelements;

import java.io.Serializable;
import java.util.LinkedList;

/** A GBASet consists of several palettes and sprites which could be addressed by an index.
  In Game-dev you would called this as title-pack or bank.
*/

public class GBASet implements Serializable {

  protected String name,author,version;
  protected LinkedList sprites;
  protected LinkedList palettes;

/** Creates a set, uses the name to describe it ,creates main palette with the name
  @param name the name of the set
  @param firstPaletteName the name of the main palette
  @param colors the maximum of colour of the main palette (f.e. 16 or 256) */
  public GBASet(String name,String firstPaletteName,int colors) {
    this.name=name;
    // Author and version start as empty strings, never null.
    author="";
    version="";
    sprites=new LinkedList();
    palettes=new LinkedList();
    // A set always starts with one palette, so getPalette(0) is valid until it is removed.
    addPalette(new GBAPalette(firstPaletteName,colors,false));
  }

  public void setName(String name) {
    this.name=name;
  }

  public String getName() {
    return name;
  }

  public void setAuthor(String author) {
    this.author=author;
  }

  public String getAuthor() {
    return author;
  }

  public void setVersion(String version) {
    this.version=version;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Sprites and palettes are addressed by list position. Removing one shifts later indexes, which
   * the palette indexes saved by GBASetWrapper depend on.
   */
  public void addSprite(GBASprite sprite) {
    sprites.add(sprite);
  }

  public GBASprite getSprite(int index) {
    return (GBASprite)sprites.get(index);
  }

  public int getSpriteIndex(GBASprite s) {
    return sprites.indexOf(s);
  }

  /**
   * Neither GBASprite nor GBAPalette overrides equals here, so removal is by identity.
   */
  public void removeSprite(GBASprite sprite) {
    sprites.remove(sprite);
  }

  public boolean hasNoSprites() {
    return sprites.isEmpty();
  }

  public int countSprites() {
    return sprites.size();
  }

  public void addPalette(GBAPalette palette) {
    palettes.add(palette);
  }

  public GBAPalette getPalette(int index) {
    return (GBAPalette)palettes.get(index);
  }

  public int getPaletteIndex(GBAPalette p) {
    return palettes.indexOf(p);
  }

  public void removePalette(GBAPalette palette) {
    palettes.remove(palette);
  }

  public int countPalettes() {
    return palettes.size();
  }

  public String toString() {
    return name;
  }

}
