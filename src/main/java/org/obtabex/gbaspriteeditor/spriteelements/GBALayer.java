package org.obtabex.gbaspriteeditor.spriteelements;

import java.io.Serializable;

/** This represents a layer. A frame consists of different layers (points), which are "overlayed" on each other.
  Each point is an index into the palette.
  During merging a pixel of the top-most layer is chosen,
  which is not transparent.
*/

public class GBALayer implements Serializable {

  protected String name;
  /**
   * Indexed as points[x][y], so the first dimension is the width.
   */
  protected int[][] points;

/** Creates a layer, initialized to 0 (representing the background) */
  public GBALayer(String name,int width,int height) {
    this.name=name;
    points=new int[width][height];
  }

/** Gets the width of this layer, normally the width of a frame (but may resized due to cutting or scaling). */
  public int getWidth() {
    return points.length;
  }

/** Gets the height of this layer, normally the height of a frame (but may resized due to cutting or scaling). */
  public int getHeight() {
    // With a width of 0, points[0] does not exist and this throws.
    return points[0].length;
  }

  public void setName(String name) {
    this.name=name;
  }

  public String getName() {
    return name;
  }

/** Sets a point on the layer to a new value (representing the index for the palette). */
  public void setPoint(int i,int x,int y) {
    // Writes outside the layer are ignored without error.
    if (x>=0 && x<points.length && y>=0 && y<points[0].length) {
      points[x][y]=i;
    }
  }

/** Gets the value of a point on the layer (representing the index of a palette).
For a point outside the layer it returns -1. */
  public int getPoint(int x,int y) {
    if (x>=0 && x<points.length && y>=0 && y<points[0].length) {
      return points[x][y];
    }
    else return -1;
  }

/** Merges different layers by priority. */
  public static GBALayer mergeLayers(GBALayer[] layers,GBAPalette palette) {

    // A single layer is returned itself, not a copy, so later edits to the result also change it.
    // An empty array throws below.
    if (layers.length==1) {
      return layers[0];
    }

    // The size comes from the first layer; every other layer must be at least this large.
    int width=layers[0].getWidth();
    int height=layers[0].getHeight();
    GBALayer result=new GBALayer(layers[0].getName(),width,height);

    for (int x=0;x<width;x++) {
      for (int y=0;y<height;y++) {
        // Searches from the top layer down. A pixel with no opaque entry in any layer keeps 0, and
        // indexes past the palette's end count as transparent.
        for (int l=layers.length-1;l>=0;l--) {
          GBAColor color=palette.getColor(layers[l].points[x][y]);
          if (color!=null && color.getAlpha()!=0) {
            result.points[x][y]=layers[l].points[x][y];
            break;
          }
        }
      }
    }

    return result;
  }

/** Replaces a index with another on this layer */
  public void replaceColor(int oldIndex,int newIndex) {
    for (int x=0;x<points.length;x++) {
      for (int y=0;y<points[0].length;y++) {
        if (points[x][y]==oldIndex) {
          points[x][y]=newIndex;
        }
      }
    }
  }

/** Transforms colors in this layer according to a new palette,
  which may arranged colors differently. */
  public void reorder(GBAPalette oldPalette,GBAPalette newPalette) {
    for (int x=0;x<points.length;x++) {
      for (int y=0;y<points[0].length;y++) {
        // Matches colors by value. Colors absent from the new palette, and indexes past the old
        // palette's end, become -1.
        points[x][y]=newPalette.getColorIndex(oldPalette.getColor(points[x][y]));
      }
    }
  }

  /**
   * Negative insets crop. An 8x8 layer with insetLeft -2 becomes 6 wide, old column 2 moves to 0
   * and columns 0-1 are dropped by the bounds check.
   */
  public void resizeLayer(int insetTop,int insetBottom,int insetLeft,int insetRight) {

    int[][] newPoints=new int[points.length+insetLeft+insetRight][points[0].length+insetTop+insetBottom];

    for (int p1=0;p1<points.length;p1++) {
      for (int p2=0;p2<points[0].length;p2++) {
        int x=p1+insetLeft;
        int y=p2+insetTop;
        if (x>=0 & y>=0 & x<newPoints.length & y<newPoints[0].length) {
          newPoints[x][y]=points[p1][p2];
        }
      }
    }

    points=newPoints;
  }

/** Creates a new instance of this layer using the same name and point-pattern. */
  public Object clone() {
    GBALayer temp=new GBALayer(name+"",points.length,points[0].length);
    for (int x=0;x<points.length;x++) {
      for (int y=0;y<points[0].length;y++) {
        temp.points[x][y]=points[x][y];
      }
    }
    return temp;
  }
}
