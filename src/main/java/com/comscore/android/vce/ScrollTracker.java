/*
 * Keeps the set of AdSessions that need scroll updates and, while that set is in use, a
 * ScrollListener on the current activity's decor view tree observer. A flush with sessions present
 * tells each session it scrolled and, for sessions with scripts enabled and a WebView, gathers
 * scroll scripts that a JsInjectTask runs on the main thread. The listener is attached when a
 * session is added while detached, and removed when the last session goes, on reset, or on
 * release.
 */
package com.comscore.android.vce;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

/**
 * Tracks and debounces any updates to the on-screen status of view items
 * It uses an OnScrollChangedListener to receive updates
 */

class ScrollTracker {

    private static final String TAG = "ScrollNation";
    final VceCore manager;
    private final Set<AdSession> sessions;

    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Set when the listener is attached and cleared on detach; it names the activity to detach
     * from.
     */
    private TaggedWeakRef<Activity> activityRef;
    /**
     * Time in ms of the last scroll event ScrollListener accepted, used for its throttling.
     */
    long lastScrollTime;
    ScheduledFuture pendingFlush;
    Runnable flushTask;

    /**
     * @param manager Parent context
     */
    ScrollTracker(VceCore manager) {
        this.manager = manager;
        this.sessions = new HashSet<>();
        this.initialize();
    }

    private void attachScrollListener() {
        Activity activity = this.manager.getAppHolder().getActivity();
        // With no current activity nothing is attached and activityRef stays null, so the next
        // addSession tries again.
        if (activity == null) {
            return;
        }

        if (this.scrollListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
            // This reference is created without a queue, so drainQueue never sees it.
            this.activityRef = new TaggedWeakRef<>(activity);
        }
    }

    private void detachScrollListener() {
        if (this.activityRef != null) {
            // If the activity was collected there is no observer to detach from, but the reference
            // is still cleared.
            if (this.activityRef.get() != null) {
                this.activityRef.get().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
            }
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    private void initialize() {
        if (this.scrollListener == null) {
            this.scrollListener = new ScrollListener(this);
        }
        this.flushTask = new ScrollFlushTask(this);
    }


    final void flush() {
        // Detaches when no sessions remain; with no sessions and nothing attached, the else branch
        // has nothing to do.
        if (sessions.isEmpty() && this.activityRef != null) {
            this.detachScrollListener();
        } else {
            Map scripts = new HashMap();
            for (AdSession session : sessions) {
                session.onScroll();
                if (!session.isScriptEnabled()) {
                    continue;
                }


                WebView webView = session.getWebView();
                if (webView != null) {

                    ScrollTarget t = new ScrollTarget();
                    t.js = session.getScrollScript();
                    t.key = session.getKey();
                    // Keyed by WebView, so if two sessions share one WebView only the later
                    // session's script is kept.
                    scripts.put(webView, t);

                }
            }

            if (!scripts.isEmpty()) {

                // Posted to the main thread because WebView methods must be called there.
                this.manager.getRunner().postToMain(new JsInjectTask(this, scripts));
            }
        }
    }

    final void release() {
        this.detachScrollListener();

    }


    void addSession(AdSession session) {

        if (this.activityRef == null) {
            this.attachScrollListener();
        }

        if (!this.sessions.contains(session)) {
            this.sessions.add(session);
        }
    }

    void reset() {
        if (this.activityRef != null) {
            this.detachScrollListener();
        }
    }

    void removeSession(AdSession session) {

        if (!sessions.contains(session)) {
            return;
        }
        sessions.remove(session);

        if (sessions.isEmpty() && this.activityRef != null) {
            this.detachScrollListener();

        }
    }

    static class ScrollTarget {
        public String js;
        public String key;
    }

}
