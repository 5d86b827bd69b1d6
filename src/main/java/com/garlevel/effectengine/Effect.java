package com.garlevel.effectengine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A drawn effect: the loading spinner, a three-quarter ring turned by the given angle. */
public class Effect {
    private static final int RADIUS = 40;
    private long startTime = System.currentTimeMillis();

    Effect(int id) {
    }

    /** Starts the effect again: it turns with the time since. */
    public void reset() {
        startTime = System.currentTimeMillis();
    }

    /** Centred on (x, y), turned by angle degrees, resizeOffset percent from its size (-50 = half). */
    public void paintFrame(Canvas canvas, int x, int y, int frame, int angle, int resizeOffset, int dx, int dy, Paint paint) {
        int radius = Util.scale(RADIUS, resizeOffset);
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, radius / 4f));
        float turned = angle + (System.currentTimeMillis() - startTime) * 0.36f;
        canvas.drawArc(new RectF(x + dx - radius, y + dy - radius, x + dx + radius, y + dy + radius), turned, 270, false, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
    }
}
