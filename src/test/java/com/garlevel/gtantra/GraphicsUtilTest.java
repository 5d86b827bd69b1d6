/*
 * Paints a 10x6 red image whose only blue pixel is its top-left corner onto blank 40x40 bitmaps
 * through GraphicsUtil, then reads single pixels to see where that corner landed.
 */
package com.garlevel.gtantra;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Anchors place an image where the game's screens expect it: 0 top-left, 0x50 centred, 2|8 right-bottom; transform 8 mirrors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsUtilTest {

    @Test
    public void anchorsAndMirrorPlaceTheImage() {
        Bitmap image = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        image.setPixel(0, 0, Color.BLUE);

        assertEquals(Color.BLUE, drawn(image, 0, 20, 20).getPixel(20, 20));
        Bitmap centred = drawn(image, 0x50, 20, 20);
        // Centred on (20,20) the image spans x 15 to 24 and y 17 to 22, so the blue corner is at
        // (15,17) and the column to its left stays unpainted.
        assertEquals(Color.BLUE, centred.getPixel(15, 17));
        assertEquals(Color.TRANSPARENT, centred.getPixel(14, 17));
        Bitmap rightBottom = drawn(image, 2 | 8, 20, 20);
        // Right-bottom at (20,20) puts the image at x 10 to 19 and y 14 to 19: blue at (10,14),
        // red at the far corner (19,19).
        assertEquals(Color.BLUE, rightBottom.getPixel(10, 14));
        assertEquals(Color.RED, rightBottom.getPixel(19, 19));

        Bitmap canvasBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        GraphicsUtil.drawRegion(new Canvas(canvasBitmap), image, 20, 20, 8, 0);
        // Under transform 8 the image still begins at (20,20) but its columns are reversed, so the
        // blue pixel moves to x 29 and (20,20) is red.
        assertEquals(Color.BLUE, canvasBitmap.getPixel(29, 20));
        assertEquals(Color.RED, canvasBitmap.getPixel(20, 20));
    }

    private static Bitmap drawn(Bitmap image, int anchor, int x, int y) {
        Bitmap canvasBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        GraphicsUtil.drawBitmap(new Canvas(canvasBitmap), image, x, y, anchor);
        return canvasBitmap;
    }
}
