package com.garlevel.util;

import java.util.LinkedList;

/** A first-in, first-out queue that threads may share. */
public class Queue<T> {
    private final LinkedList<T> items = new LinkedList<>();

    public synchronized void enqueue(T item) {
        items.addLast(item);
    }

    /** The oldest item, taken out; null when there is none. */
    public synchronized T dequeue() {
        return items.isEmpty() ? null : items.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
    }
}
