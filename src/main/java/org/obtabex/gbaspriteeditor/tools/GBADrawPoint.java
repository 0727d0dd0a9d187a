package org.obtabex.gbaspriteeditor.tools;

import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;

/**
 * A pixel to redraw: its position and the color to paint it with.
 */
public class GBADrawPoint
{
	/**
	 * Color of the pixel
	 */
	public GBAColor col;
	
	/**
	 * The X coordinate of the pixel
	 */
	public int x;
	
	/**
	 * The Y coordinate of the pixel
	 */
	public int y;
	
	/**
	 * Constructor
	 * Creates a new instance of the pixel coordinates
	 * @param c Color of the pixel
	 * @param _x The X coordinate of the pixel
	 * @param _y The Y coordinate of the pixel
	 */
	public GBADrawPoint(GBAColor c, int _x, int _y)
	{
		col = c;
		x = _x;
		y = _y;
	}
}
