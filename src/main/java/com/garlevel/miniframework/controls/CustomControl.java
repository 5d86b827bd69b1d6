package com.garlevel.miniframework.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.garlevel.miniframework.ScrollableContainer;

/**
 * Base of every control that a container holds. A control has an id, a place relative to its
 * container in screen pixels and a size; a size of 0 follows the control's preferred size. paint
 * draws in the control's own coordinates, with (0,0) at its top-left corner.
 */
public abstract class CustomControl {
    private int id;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean visible = true;
    private boolean pressed;
    private ScrollableContainer parent;
    protected Bitmap bgImage;
    protected Bitmap selectionBgImage;

    public abstract int getClassCode();

    public abstract void paint(Canvas canvas, Paint paint);

    /** The background image's size; custom controls give their own. */
    public int getPreferredWidth() {
        return imageWidth();
    }

    public int getPreferredHeight() {
        return imageHeight();
    }

    /** Puts the control in its container: the loader calls this once for each control it makes. */
    public void place(ScrollableContainer parent, int id, int x, int y, int width, int height) {
        this.parent = parent;
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width > 0 ? width : getPreferredWidth();
    }

    public int getHeight() {
        return height > 0 ? height : getPreferredHeight();
    }

    public ScrollableContainer getParent() {
        return parent;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBgImage(Bitmap bgImage) {
        this.bgImage = bgImage;
    }

    public void setSelectionBgImage(Bitmap selectionBgImage) {
        this.selectionBgImage = selectionBgImage;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /** A tap on the control: the id of the event it raises (4, tapped). */
    public int tapped() {
        return 4;
    }

    /** Draws the background, or the selection background while the control is pressed, over the whole control. */
    protected void paintBackground(Canvas canvas, Paint paint, boolean selected) {
        Bitmap image = selected && selectionBgImage != null ? selectionBgImage : bgImage;
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    protected int imageWidth() {
        return bgImage != null ? bgImage.getWidth() : 0;
    }

    protected int imageHeight() {
        return bgImage != null ? bgImage.getHeight() : 0;
    }
}
