package com.garlevel.gtantra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A frame animation: each render draws the current frame, centred on (x, y), and steps to the next. */
public class GAnim {
    private final Bitmap[] frames;
    private int current;

    public GAnim(Bitmap... frames) {
        this.frames = frames;
    }

    /** Starts at frame startFrame when the animation is over; loop keeps it going, else it stays on the last frame. */
    public void render(Canvas canvas, int x, int y, int startFrame, boolean loop, Paint paint) {
        GraphicsUtil.drawBitmap(canvas, frames[current], x, y, 0x50, paint);
        if (current < frames.length - 1) {
            current++;
        } else if (loop) {
            current = startFrame;
        }
    }
}
