/*
 * Draws a text label centred over its background image, which swaps to the selection image while
 * the control is pressed, and sizes itself so both the image and the text fit.
 */
package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.garlevel.gtantra.GFont;

/** A label or button: its text centred over its background. */
public class TextControl extends CustomControl {
    private final GFont font;
    private String text;

    public TextControl(GFont font, String text) {
        this.font = font;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getClassCode() {
        return -1;
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paintBackground(canvas, paint, isPressed());
        if (font != null && text != null && text.length() > 0) {
            // The centre is half the width and half the height, found by shifting right by one;
            // when the container file gave 0 for a side, that side comes from the preferred sizes
            // below.
            font.drawString(canvas, text, getWidth() >> 1, getHeight() >> 1, 0x110, paint);
        }
    }

    @Override
    public int getPreferredWidth() {
        // Width is whichever is wider, background or text; with no font or no text only the image
        // counts, and with neither the result is 0.
        int textWidth = font == null || text == null ? 0 : font.getStringWidth(text);
        return Math.max(imageWidth(), textWidth);
    }

    @Override
    public int getPreferredHeight() {
        return Math.max(imageHeight(), font == null ? 0 : font.getFontHeight());
    }
}
