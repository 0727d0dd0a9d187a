package org.obtabex.gbaspriteeditor.spriteelements;

import java.io.Serializable;
import java.util.LinkedList;

/** This represents a sprites which consists of a number of frames.
  Each frame and layer has the same size. */
public class GBASprite implements Serializable {

  protected String name;
  protected String header,footer;
  /**
   * Every frame and layer is expected to share one size; width and height are read from frame 0,
   * layer 0.
   */
  protected LinkedList frames;

/** Creates a sprite with a name; the size is taken from its frames. */
  public GBASprite(String name,int width,int height) {
    this.name=name;
    // Default header and footer text for a new sprite.
    header="Sprite description here...";
    footer="EOF";
    frames=new LinkedList();
  }

  public void setName(String name) {
    this.name=name;
  }

  public String getName() {
    return name;
  }

  public void setHeader(String header) {
    this.header=header;
  }

  public String getHeader() {
    return header;
  }

  public void setFooter(String footer) {
    this.footer=footer;
  }

  public String getFooter() {
    return footer;
  }

  /**
   * Throws if there are no frames or the first frame has no layers.
   */
  public int getWidth() {
    return getFrame(0).getLayer(0).getWidth();
  }

  public int getHeight() {
    return getFrame(0).getLayer(0).getHeight();
  }

/** Adds a frame */
  public void addFrame(GBAFrame frame) {
    frames.add(frame);
  }

/** Gets a frame from a specified position.
  @param index the index position */
  public GBAFrame getFrame(int index) {
    return (GBAFrame)frames.get(index);
  }

/** Gets the index position of a specified frame. */
  public int getFrameIndex(GBAFrame frame) {
    return frames.indexOf(frame);
  }

/** Removes a specified frame. */
  public void removeFrame(GBAFrame frame) {
    frames.remove(frame);
  }

  /**
   * Frames not in this sprite are ignored, and the last frame cannot move further forward.
   */
  public void shiftForward(GBAFrame frame) {
    if (frames.contains(frame)) {
      int ind=frames.indexOf(frame);
      if (ind<frames.size()-1) {
        frames.remove(frame);
        frames.add(ind+1,frame);
      }
    }
  }

  public void shiftBack(GBAFrame frame) {
    if (frames.contains(frame)) {
      int ind=frames.indexOf(frame);
      if (ind>0) {
        frames.remove(frame);
        frames.add(ind-1,frame);
      }
    }
  }

  public boolean hasNoFrames() {
    return frames.isEmpty();
  }

  public int countFrames() {
    return frames.size();
  }

  public String toString() {
    return name;
  }

  /**
   * Deep copy of all frames. Width and height are only read when frames exist, since getWidth
   * needs frame 0; a first frame without layers still throws.
   */
  public Object clone() {
    GBASprite temp=new GBASprite(name+"",hasNoFrames()?0:getWidth(),hasNoFrames()?0:getHeight());
    temp.header=header+"";
    temp.footer=footer+"";
    temp.frames=new LinkedList();
    for (int i=0;i<frames.size();i++) {
      temp.addFrame((GBAFrame)getFrame(i).clone());
    }
    return temp;
  }

}
