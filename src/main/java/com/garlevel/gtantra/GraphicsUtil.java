/*
 * Static helpers that draw bitmaps, rectangles, rounded outlines and triangles onto a Canvas.
 * Bitmap placement goes through anchorX and anchorY, which turn an anchor point into a top-left
 * corner, and the bitmap methods silently skip null or recycled bitmaps. The shape helpers borrow
 * the caller's Paint, switch its style, stroke width or alpha for the draw, and put the saved
 * values back.
 */
package com.garlevel.gtantra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Drawing helpers. Anchor bits place the image's corner at (x, y): 0 top-left, 2 right, 8 bottom,
 * 0x10 horizontal centre, 0x40 vertical centre (0x50 centred). Region transforms: 2 flips
 * vertically, 8 mirrors horizontally.
 */
public class GraphicsUtil {

    /**
     * Centre wins over right when both bits are set: a 100-wide image anchored 0x10 at x 300
     * starts at 250, anchored 2 at 200.
     */
    private static int anchorX(int x, int width, int anchor) {
        return (anchor & 0x10) != 0 ? x - (width >> 1) : (anchor & 2) != 0 ? x - width : x;
    }

    /**
     * Vertical centre wins over bottom; with neither bit set, y is the top edge.
     */
    private static int anchorY(int y, int height, int anchor) {
        return (anchor & 0x40) != 0 ? y - (height >> 1) : (anchor & 8) != 0 ? y - height : y;
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int anchor) {
        drawBitmap(canvas, bitmap, x, y, anchor, null);
    }

    /**
     * Float positions are truncated toward zero, so 10.9 draws at 10.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, int anchor) {
        drawBitmap(canvas, bitmap, (int) x, (int) y, anchor, null);
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int anchor, Paint paint) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, anchorX(x, bitmap.getWidth(), anchor), anchorY(y, bitmap.getHeight(), anchor), paint);
    }

    public static void drawRegion(Canvas canvas, Bitmap bitmap, int x, int y, int transform, int anchor) {
        drawRegion(canvas, bitmap, x, y, transform, anchor, null);
    }

    public static void drawRegion(Canvas canvas, Bitmap bitmap, int x, int y, int transform, int anchor, Paint paint) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix matrix = new Matrix();
        // Scaling by -1 around the bitmap's centre mirrors it in place, so the flipped image keeps
        // its bounds and the translate below places it like an unflipped one.
        matrix.setScale((transform & 8) != 0 ? -1 : 1, (transform & 2) != 0 ? -1 : 1,
                bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate(anchorX(x, bitmap.getWidth(), anchor), anchorY(y, bitmap.getHeight(), anchor));
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public static void drawScaledBitmap(Bitmap bitmap, int x, int y, int width, int height, int anchor, Canvas canvas, Paint paint) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The anchor uses the requested size, not the bitmap's, so the stretched image is what
        // sits at the anchor point.
        int left = anchorX(x, width, anchor);
        int top = anchorY(y, height, anchor);
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), paint);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int percent) {
        // Both sides scale by the same integer percent, truncated: a 50 wide, 33 high image at 50
        // percent becomes 25 by 16.
        return getResizedBitmap(bitmap, bitmap.getHeight() * percent / 100, bitmap.getWidth() * percent / 100);
    }

    /**
     * Height comes before width here, unlike createScaledBitmap; each side is held to at least 1,
     * since createScaledBitmap rejects a zero size.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, newWidth), Math.max(1, newHeight), true);
    }

    public static void drawRect(int x, int y, int width, int height, Canvas canvas, Paint paint) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.setStyle(style);
    }

    public static void fillRect(int x, int y, int width, int height, Canvas canvas, Paint paint) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        paint.setStyle(style);
    }

    /** A rounded outline in the paint's colour, with a wider faint one around it. */
    public static void drawRoundRectGlowing(int x, int y, int width, int height, Canvas canvas, Paint paint) {
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        int alpha = paint.getAlpha();
        RectF rect = new RectF(x, y, x + width, y + height);
        // The corner radius is a sixth of the shorter side: a 120 by 60 box gets 10.
        float radius = Math.min(width, height) / 6f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        // The wide halo goes first at a third of the alpha, so the thin full-strength line lands
        // on top of it.
        paint.setAlpha(alpha / 3);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStrokeWidth(3);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
    }

    public static void fillTriangle(Canvas canvas, Paint paint, int x1, int y1, int x2, int y2, int x3, int y3) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        paint.setStyle(style);
    }
}
