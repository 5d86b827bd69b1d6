package com.garlevel.gtantra;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * A game font: the machine's bold sans-serif at a size on the 1280x800 design (scaled with
 * GTantra's percent), drawn in one of its palette colours. Anchors: 0 top-left, 1 left, 2 right,
 * 8 bottom, 0x10 horizontal centre, 0x100 vertical centre.
 */
public class GFont {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] palette;
    private int color;

    public GFont(int designSize, int... palette) {
        this.palette = palette;
        this.color = palette[0];
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(designSize * GTantra.getResizeGlobalPercentage() / 100f);
    }

    /** Picks a colour of the palette by its index. */
    public void setColor(int index) {
        color = palette[Math.min(index, palette.length - 1)];
    }

    public void drawString(Canvas canvas, String text, int x, int y, int anchor, Paint paint) {
        if (text == null) {
            return;
        }
        int width = getStringWidth(text);
        if ((anchor & 0x10) != 0) {
            x -= width >> 1;
        } else if ((anchor & 2) != 0) {
            x -= width;
        }
        if ((anchor & 0x100) != 0) {
            y -= getFontHeight() >> 1;
        } else if ((anchor & 8) != 0) {
            y -= getFontHeight();
        }
        textPaint.setColor(color);
        if (paint != null) {
            textPaint.setAlpha(paint.getAlpha());
        }
        canvas.drawText(text, x, y - textPaint.ascent(), textPaint);
    }

    /** Lines from y down, one font height apart, each aligned by align (1 left, 2 right, 0x10 centre) in x..x+width. */
    public void drawPage(Canvas canvas, String[] lines, int x, int y, int width, int height, int align, Paint paint) {
        for (int i = 0; i < lines.length && (i + 1) * getFontHeight() <= height + getFontHeight(); i++) {
            int lineX = (align & 0x10) != 0 ? x + (width >> 1) : (align & 2) != 0 ? x + width : x;
            drawString(canvas, lines[i], lineX, y + i * getFontHeight(), align & 0x12, paint);
        }
    }

    public int getStringWidth(String text) {
        return (int) Math.ceil(textPaint.measureText(text));
    }

    public int getStringHeight(String text) {
        return getFontHeight();
    }

    public int getFontHeight() {
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        return metrics.descent - metrics.ascent;
    }

    public int getCharHeight(char c) {
        return getMaxCharHeight(String.valueOf(c));
    }

    /** The height of the tallest glyph of text, as drawn. */
    public int getMaxCharHeight(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
