/*
 * Carries an event code and the control that raised it; pointerReleased builds one from the
 * pressed control's tapped() result for the nearest EventManager.
 */
package com.garlevel.miniframework;

import com.garlevel.miniframework.controls.CustomControl;

/** What happened to a control: 4 = tapped, 2 = a toggle changed. */
public class Event {
    private final int eventId;
    private final CustomControl source;

    public Event(int eventId, CustomControl source) {
        this.eventId = eventId;
        this.source = source;
    }

    public int getEventId() {
        return eventId;
    }

    public CustomControl getSource() {
        return source;
    }
}
