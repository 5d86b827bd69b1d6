/*
 * Throttles scroll callbacks for a ScrollTracker, ignoring events that arrive within
 * Constants2.tickShortCopy ms of the last accepted one. An accepted event runs a flush at once in
 * the background and schedules another flush Constants2.limit250 ms later, so the position after
 * scrolling stops is also reported.
 */
package com.comscore.android.vce;

import android.view.ViewTreeObserver;

class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final ScrollTracker owner;

    ScrollListener(ScrollTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged() {
        long now = System.currentTimeMillis();
        long delta = now - this.owner.lastScrollTime;

        if (delta < Constants2.tickShortCopy) {
            return;
        }


        this.owner.lastScrollTime = now;
        this.owner.manager.getRunner().submitBackground(this.owner.flushTask);

        synchronized (this) {
            if (this.owner.pendingFlush != null) {
                // Drops a delayed flush that is still pending before the new one is scheduled.
                this.owner.pendingFlush.cancel(true);
                this.owner.pendingFlush = null;
            }


            this.owner.manager.getRunner().scheduleOnce(this.owner.flushTask, Constants2.limit250);
        }

    }

}
