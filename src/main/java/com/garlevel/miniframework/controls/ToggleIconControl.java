package com.garlevel.miniframework.controls;

import android.graphics.Canvas;
import android.graphics.Paint;

/** An on/off icon: selected shows the selection image. A tap flips it and raises event 2. */
public class ToggleIconControl extends CustomControl {
    private boolean toggleSelected;

    public void setToggleSelected(boolean toggleSelected) {
        this.toggleSelected = toggleSelected;
    }

    @Override
    public int tapped() {
        toggleSelected = !toggleSelected;
        return 2;
    }

    @Override
    public int getClassCode() {
        return -1;
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paintBackground(canvas, paint, toggleSelected);
    }
}
