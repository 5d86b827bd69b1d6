package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

/** An area that takes taps and draws nothing, or a dark tint over what lies under it. */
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
