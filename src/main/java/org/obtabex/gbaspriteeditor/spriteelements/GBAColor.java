/*
 * Holds one color as four 0–31 channels plus a lazily built java.awt.Color cache. Setters clear
 * the cache so toAWTColor rebuilds it, and static helpers blend colors, convert from AWT and pack
 * a color into a 15-bit value.
 */
package org.obtabex.gbaspriteeditor.spriteelements;

import java.awt.Color;
import java.io.Serializable;

/** A general class for Colors on the GBA.
  The standard space for the GBA is 15 bits,
  5 for each red, green and blue;
  alpha (used for transparence) is kept separately. */

public class GBAColor implements Serializable {

  /**
   * Cache filled by toAWTColor; null means it must be rebuilt from the channels.
   */
  protected Color awtColor;
  protected int r,g,b,a; // up to 2^5

  public GBAColor() {
    r=31;
    g=31;
    b=31;
    a=31;
  }

/** Creates a Color, in a range of [0 ... 31] */
  public GBAColor(int r,int g,int b,int a) {
    this.r=r;
    this.g=g;
    this.b=b;
    this.a=a;
  }

  public void setRed(int i) {
    r=i;
    awtColor=null;
  }

  public void setGreen(int i) {
    g=i;
    awtColor=null;
  }

  public void setBlue(int i) {
    b=i;
    awtColor=null;
  }

  public void setAlpha(int i) {
    a=i;
    awtColor=null;
  }

  public int getRed() {
    return r;
  }

  public int getGreen() {
    return g;
  }

  public int getBlue() {
    return b;
  }

  public int getAlpha() {
    return a;
  }

  public boolean equals(Object obj) {
    if (obj instanceof GBAColor) {
      if (r==((GBAColor)obj).r && g==((GBAColor)obj).g && b==((GBAColor)obj).b && a==((GBAColor)obj).a)
        return true;
      return false;
    } else {
      return false;
    }
  }

  /**
   * Weights c1 by percentage and c2 by the rest, truncating toward zero: red 31 and 0 at 50 gives
   * 1550/100 = 15. Alpha of the result is always opaque 31.
   */
  public static GBAColor combine(GBAColor c1,GBAColor c2,int percentage) {
    int r,g,b;
    r=(c1.r*percentage+c2.r*(100-percentage))/100;
    g=(c1.g*percentage+c2.g*(100-percentage))/100;
    b=(c1.b*percentage+c2.b*(100-percentage))/100;
    return new GBAColor(r,g,b,31);
  }

  protected Color createAWTColor() {
    return new Color(255*r/31,255*g/31,255*b/31,255*a/31);
  }

  public Color toAWTColor() {

    if (awtColor==null) {
      awtColor=createAWTColor();
    }

    return awtColor;
  }

  /**
   * Scales 0–255 down by integer division, so 255 maps to 31 and 128 to 3968/255 = 15.
   */
  public static GBAColor fromAWTColor(Color c) {
    int r,g,b,a;
    r=c.getRed();
    g=c.getGreen();
    b=c.getBlue();
    a=c.getAlpha();
    return new GBAColor(r*31/255,g*31/255,b*31/255,a*31/255);
  }

  /**
   * Packs red in bits 0–4, green in 5–9 and blue in 10–14, so white gives 31+992+31744 = 32767;
   * alpha is not stored.
   */
  public int toU16() {
    return r+g*32+b*1024;
  }

  public Object clone() {
    return new GBAColor(r,g,b,a);
  }

}
