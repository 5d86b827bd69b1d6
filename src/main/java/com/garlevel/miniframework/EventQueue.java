package com.garlevel.miniframework;

import com.garlevel.miniframework.controls.CustomControl;

/**
 * The press in progress: a tap is a press and a release on the same control. reset drops the press,
 * so that a release after the screen has changed taps nothing.
 */
public class EventQueue {
    private static final EventQueue INSTANCE = new EventQueue();
    private CustomControl pressed;

    public static EventQueue getInstance() {
        return INSTANCE;
    }

    synchronized void press(CustomControl control) {
        reset();
        pressed = control;
        if (control != null) {
            control.setPressed(true);
        }
    }

    synchronized CustomControl getPressed() {
        return pressed;
    }

    public synchronized void reset() {
        if (pressed != null) {
            pressed.setPressed(false);
        }
        pressed = null;
    }
}
