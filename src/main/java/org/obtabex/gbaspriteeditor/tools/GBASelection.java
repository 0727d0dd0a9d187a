/*
 * Marks a rectangle of pixels between two corner points and either clears it or moves it to a new
 * top-left point within a layer. Both operations first sort the corners, then write palette index
 * 0 into the layer and ask the edit pane to redraw each changed pixel with that palette color. The
 * end point, and for moving also the translate point, must be set before these calls, since the
 * fields start as null.
 */
package org.obtabex.gbaspriteeditor.tools;

import java.awt.Point;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBAColor;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;

public class GBASelection
{
	/**
	 * Start and end may be given in either order; the end corner is exclusive, so a drag from
	 * (2,2) to (5,4) covers x 2 to 4 and y 2 to 3.
	 */
	protected Point start;
	protected Point end;
	protected Point translate;

	public GBASelection(Point start)
	{
		this.start = start;
	}

	public void setEndPoint(Point end)
	{
		this.end = end;
	}

	public void setTranslatePoint(Point p)
	{
		translate = p;
	}

	public Point getStartPoint()
	{
		return start;
	}
	public Point getEndPoint()
	{
		return end;
	}
	public Point getTranslatePoint()
	{
		return translate;
	}

	public GBALayer clearSelection(GBASpriteEditorFunctions ref, GBALayer currLayer)
	{
		// Normalize so that s is the top-left and e the bottom-right corner
		Point s = new Point(start.x, start.y);
		Point e = new Point(end.x, end.y);
		if(end.x < start.x)
		{
			s.x = end.x;
			e.x = start.x;
		}
		if(end.y < start.y)
		{
			s.y = end.y;
			e.y = start.y;
		}
		GBAPalette editPal = ref.getPalettePane().getEditPalette();
		for(int i = s.x; i < e.x; i++)
		{
			for(int j = s.y; j < e.y; j++)
			{
				currLayer.setPoint(0, i, j);
				ref.getEditPane().requestDrawPoint(new GBADrawPoint(editPal.getColor(0), i, j));
			}
		}
        return currLayer;
	}

    public GBALayer moveSelection(GBASpriteEditorFunctions ref, GBALayer currLayer)
    {
        // Normalize so that s is the top-left and e the bottom-right corner
        Point s = new Point(start.x, start.y);
		Point e = new Point(end.x, end.y);
		if(end.x < start.x)
		{
			s.x = end.x;
			e.x = start.x;
		}
		if(end.y < start.y)
		{
			s.y = end.y;
			e.y = start.y;
		}
        GBAPalette editPal = ref.getPalettePane().getEditPalette();
        // Copy the selected pixels and clear them from the layer
        int[][] copiedPixels = new int[e.x - s.x][e.y - s.y];
        for(int i = s.x; i < e.x; i++)
		{
			for(int j = s.y; j < e.y; j++)
			{
                GBAColor c = editPal.getColor(0);
				copiedPixels[i - s.x][j - s.y] = currLayer.getPoint(i, j);
                currLayer.setPoint(0, i, j);
                ref.getEditPane().requestDrawPoint(new GBADrawPoint(c, i, j));
			}
		}
        // Paste the copied pixels at the translated position, skipping transparent ones
        for(int i = translate.x; i < translate.x + (e.x - s.x); i++)
		{
			for(int j = translate.y; j < translate.y + (e.y - s.y); j++)
			{
                GBAColor c1 = editPal.getColor(copiedPixels[i - translate.x][j - translate.y]);
                // Pixels whose palette color has alpha 0 are not pasted, so the destination keeps
                // its existing pixel there.
                if(c1.getAlpha() != 0)
                {
                currLayer.setPoint(copiedPixels[i - translate.x][j - translate.y], i, j);
                ref.getEditPane().requestDrawPoint(new GBADrawPoint(c1, i, j));
                }
			}
		}
		return currLayer;
    }
}
