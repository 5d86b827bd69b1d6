package com.garlevel.miniframework;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.garlevel.miniframework.controls.CustomControl;
import java.util.ArrayList;
import java.util.List;

/**
 * A control that holds controls: it paints them in file order and turns a tap on one into an Event
 * for the nearest EventManager up the chain of containers.
 */
public class ScrollableContainer extends CustomControl {
    private final List<CustomControl> controls = new ArrayList<>();
    private EventManager eventManager;
    private CornersPNGBox box;
    /** A tap anywhere in this container is a tap on it, not on the control under it. */
    private boolean tappedWhole;

    void add(CustomControl control) {
        controls.add(control);
    }

    void setBox(CornersPNGBox box) {
        this.box = box;
    }

    void setTappedWhole(boolean tappedWhole) {
        this.tappedWhole = tappedWhole;
    }

    List<CustomControl> getControls() {
        return controls;
    }

    public void setEventManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public int getClassCode() {
        return -1;
    }

    /** Paints this container at its place, when it is visible. */
    public void paintUI(Canvas canvas, Paint paint) {
        if (!isVisible()) {
            return;
        }
        canvas.save();
        canvas.translate(getX(), getY());
        paint(canvas, paint);
        canvas.restore();
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paintBackground(canvas, paint, false);
        if (box != null) {
            box.paint(canvas, getWidth(), getHeight(), paint);
        }
        for (CustomControl control : controls) {
            if (control.isVisible()) {
                canvas.save();
                canvas.translate(control.getX(), control.getY());
                control.paint(canvas, paint);
                canvas.restore();
            }
        }
    }

    /**
     * The top-most visible control under (x, y), given in this container's coordinates; containers are
     * searched into, but for one tapped whole, which is the control itself.
     */
    CustomControl controlAt(int x, int y) {
        for (int i = controls.size() - 1; i >= 0; i--) {
            CustomControl control = controls.get(i);
            int cx = x - control.getX();
            int cy = y - control.getY();
            if (!control.isVisible() || cx < 0 || cy < 0 || cx > control.getWidth() || cy > control.getHeight()) {
                continue;
            }
            if (control instanceof ScrollableContainer && ((ScrollableContainer) control).tappedWhole) {
                return control;
            } else if (control instanceof ScrollableContainer) {
                CustomControl inner = ((ScrollableContainer) control).controlAt(cx, cy);
                if (inner != null) {
                    return inner;
                }
            } else {
                return control;
            }
        }
        return null;
    }

    public void pointerPressed(int x, int y) {
        if (!isVisible()) {
            return;
        }
        CustomControl control = controlAt(x - getX(), y - getY());
        EventQueue.getInstance().press(control);
    }

    public void pointerDragged(int x, int y) {
        CustomControl pressed = EventQueue.getInstance().getPressed();
        if (pressed != null && controlAt(x - getX(), y - getY()) != pressed) {
            EventQueue.getInstance().reset();
        }
    }

    /** A release within the control that the press began on, in this container, is a tap on it. */
    public void pointerReleased(int x, int y) {
        if (!isVisible()) {
            return;
        }
        CustomControl pressed = EventQueue.getInstance().getPressed();
        CustomControl owner = pressed;
        while (owner != null && owner != this) {
            owner = owner.getParent();
        }
        if (owner == null) {
            return;
        }
        EventQueue.getInstance().reset();
        int cx = x - Util.getActualX(pressed);
        int cy = y - Util.getActualY(pressed);
        if (cx < 0 || cy < 0 || cx > pressed.getWidth() || cy > pressed.getHeight()) {
            return;
        }
        Event event = new Event(pressed.tapped(), pressed);
        for (CustomControl c = pressed; c != null; c = c.getParent()) {
            if (c instanceof ScrollableContainer && ((ScrollableContainer) c).eventManager != null) {
                ((ScrollableContainer) c).eventManager.event(event);
                return;
            }
        }
    }

    /** Drops the controls and the images they hold. */
    public void cleanup() {
        for (CustomControl control : controls) {
            if (control instanceof ScrollableContainer) {
                ((ScrollableContainer) control).cleanup();
            }
            control.setBgImage(null);
            control.setSelectionBgImage(null);
        }
        controls.clear();
        eventManager = null;
    }
}
