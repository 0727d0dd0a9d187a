package org.obtabex.gbaspriteeditor.gui.preferencepanes;

/**
 * A named sprite size, shown in the size combo boxes
 */
public class GBASpriteSize {
	/**
	 * The name shown in the combo box
	 */
	protected String name;
	
	/**
	 * The width in pixels
	 */
	public int width;
	
	/**
	 * The height in pixels
	 */
	public int height;
	
	public GBASpriteSize(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * The combo box shows this text, so toString gives the name, not the size.
	 */
	public String toString() {
		return name;
	}
}
