/*
 * Checks three model rules without any window: how layers merge, cloning a sprite that has no
 * frames, and a palette's capacity and closest-color lookup.
 */
package org.obtabex.gbaspriteeditor.spriteelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpriteElementsRulesTest {

    @Test
    public void mergeLayersTakesTheTopmostOpaquePixel() {
        GBAPalette palette = new GBAPalette("p", 256, false);
        GBALayer bottom = new GBALayer("bottom", 2, 1);
        GBALayer top = new GBALayer("top", 2, 1);
        bottom.setPoint(6, 0, 0);
        bottom.setPoint(7, 1, 0);
        top.setPoint(8, 0, 0); // (1,0) of top stays transparent
        // Layers are listed bottom first; a higher layer's non-zero pixel wins, and its 0 lets the
        // layer below show.
        GBALayer merged = GBALayer.mergeLayers(new GBALayer[] {bottom, top}, palette);
        assertEquals(8, merged.getPoint(0, 0));
        assertEquals(7, merged.getPoint(1, 0));
    }

    @Test
    public void cloneOfASpriteWithoutFramesIsAnEmptyCopy() {
        GBASprite sprite = new GBASprite("s", 8, 8);
        assertTrue(((GBASprite) sprite.clone()).hasNoFrames());
    }

    @Test
    public void paletteStopsAtItsTotalAndFindsTheClosestOpaqueColor() {
        GBAPalette palette = new GBAPalette("p", 16, false);
        // A new 16-color palette already holds 14 colors, leaving room for two additions, and each
        // addition returns its new index.
        assertEquals(14, palette.countColors());
        assertEquals(14, palette.addColor(new GBAColor(1, 2, 3, 31)));
        assertEquals(15, palette.addColor(new GBAColor(4, 5, 6, 31)));
        // When the palette is full, addColor returns -1 and the count stays at 16.
        assertEquals(-1, palette.addColor(new GBAColor(7, 8, 9, 31)));
        assertEquals(16, palette.countColors());
        assertEquals(GBAPalette.RED, palette.findClosestColor(new GBAColor(29, 2, 1, 31)));
        // The transparent color maps to BLACK, so the lookup only matches opaque entries.
        assertEquals(GBAPalette.BLACK, palette.findClosestColor(GBAPalette.TRANSPARENT));
    }
}
