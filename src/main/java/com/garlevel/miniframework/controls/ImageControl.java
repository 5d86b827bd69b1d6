package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

/** An image, drawn with its selection image while pressed or glowing. */
public class ImageControl extends CustomControl {
    private boolean glowing;

    public void setControlGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    @Override
    public int getClassCode() {
        return -1;
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paintBackground(canvas, paint, glowing || isPressed());
    }
}
