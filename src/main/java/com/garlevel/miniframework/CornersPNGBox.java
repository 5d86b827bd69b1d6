package com.garlevel.miniframework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A box drawn from its four corner images (top-left, top-right, bottom-left, bottom-right), filled
 * between them with a colour (an ARGB int: the -1 that the game gives is opaque white).
 */
public class CornersPNGBox {
    private final Bitmap topLeft;
    private final Bitmap topRight;
    private final Bitmap bottomLeft;
    private final int fillColor;
    private final Bitmap bottomRight;

    public CornersPNGBox(Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft, int fillColor, Bitmap bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.fillColor = fillColor;
        this.bottomRight = bottomRight;
    }

    void paint(Canvas canvas, int width, int height, Paint paint) {
        int color = paint.getColor();
        paint.setColor(fillColor);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(color);
        canvas.drawBitmap(topLeft, 0, 0, paint);
        canvas.drawBitmap(topRight, width - topRight.getWidth(), 0, paint);
        canvas.drawBitmap(bottomLeft, 0, height - bottomLeft.getHeight(), paint);
        canvas.drawBitmap(bottomRight, width - bottomRight.getWidth(), height - bottomRight.getHeight(), paint);
    }
}
