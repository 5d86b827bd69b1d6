/*
 * Runnable that runs ScrollTracker.flush for ScrollListener, discarding any exception.
 */
package com.comscore.android.vce;

class ScrollFlushTask implements Runnable {

    final ScrollTracker owner;

    ScrollFlushTask(ScrollTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.flush();
        } catch (Exception ignored) {
        }
    }
}
