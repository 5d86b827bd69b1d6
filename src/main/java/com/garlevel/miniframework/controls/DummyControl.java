package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

/** An area that takes taps: it draws its background if it has one, and a dark tint when asked. */
public class DummyControl extends CustomControl {
    private boolean giveTint;

    public void setGiveTint(boolean giveTint) {
        this.giveTint = giveTint;
    }

    @Override
    public int getClassCode() {
        return -1;
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paintBackground(canvas, paint, isPressed());
        if (giveTint) {
            int color = paint.getColor();
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(color);
        }
    }

    @Override
    public int getPreferredWidth() {
        return 0;
    }

    @Override
    public int getPreferredHeight() {
        return 0;
    }
}
