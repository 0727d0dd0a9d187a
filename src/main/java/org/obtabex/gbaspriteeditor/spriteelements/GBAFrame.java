/*
 * Keeps a frame's layers as an ordered list whose positions are the stacking order.
 * GBALayer.mergeLayers reads that order from the end down, so moveForward and moveBack change
 * which layer wins, and clone copies every layer deeply.
 */
package org.obtabex.gbaspriteeditor.spriteelements;

import java.io.Serializable;
import java.util.LinkedList;

/** This represents a frame and/or a full sized still image. */
public class GBAFrame implements Serializable {

  /**
   * Holds GBALayer objects; lookups and removal use equals, which GBALayer does not override, so
   * layers match by identity.
   */
  protected LinkedList layers;

  public GBAFrame(int width,int height) {
    layers=new LinkedList();
  }

  public void addLayer(GBALayer layer) {
    layers.add(layer);
  }

  public void addLayer(GBALayer layer,int index) {
    layers.add(index,layer);
  }

  public GBALayer getLayer(int index) {
    return (GBALayer)layers.get(index);
  }

  public int getLayerIndex(GBALayer layer) {
    return layers.indexOf(layer);
  }

  public void removeLayer(GBALayer layer) {
    layers.remove(layer);
  }

  public GBALayer[] getAllLayers() {
    GBALayer[] g=new GBALayer[layers.size()];
    for (int i=0;i<layers.size();i++) {
      g[i]=(GBALayer)layers.get(i);
    }
    return g;
  }

  /**
   * Removing first shrinks the list, so inserting at ind+1 lands after the former neighbour:
   * moving A in [A,B,C] gives [B,A,C]. The last layer and absent layers stay put.
   */
  public void moveForward(GBALayer layer) {
    if (layers.contains(layer)) {
      int ind=layers.indexOf(layer);
      if (ind<layers.size()-1) {
        layers.remove(layer);
        layers.add(ind+1,layer);
      }
    }
  }

  public void moveBack(GBALayer layer) {
    if (layers.contains(layer)) {
      int ind=layers.indexOf(layer);
      if (ind>0) {
        layers.remove(layer);
        layers.add(ind-1,layer);
      }
    }
  }

  public boolean hasNoLayers() {
    return layers.isEmpty();
  }

  public int countLayers() {
    return layers.size();
  }

  public Object clone() {
    // Size comes from the first layer and falls back to 0 for a frame with no layers.
    int width=hasNoLayers()?0:getLayer(0).getWidth();
    int height=hasNoLayers()?0:getLayer(0).getHeight();
    GBAFrame temp=new GBAFrame(width,height);
    temp.layers=new LinkedList();
    for (int i=0;i<countLayers();i++) {
      temp.addLayer((GBALayer)getLayer(i).clone());
    }
    return temp;
  }

}
