package com.garlevel.miniframework;

/** Told of the events that the controls of a container raise. */
public abstract class EventManager {
    public abstract void event(Event event);
}
