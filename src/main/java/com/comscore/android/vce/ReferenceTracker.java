/*
 * Registers activities and views as weak references tied to one ReferenceQueue, keyed by the
 * string form of their hashCode, and also holds the current activity, the application and the
 * context. Once the garbage collector enqueues a referent, drainQueue polls the queue, removes the
 * matching map entry and tells the view tracker which activity or view was released. trackActivity
 * and trackView return the existing reference for a known key, so repeated calls create no
 * duplicates.
 */
package com.comscore.android.vce;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * Tracks weak references to activities and views and removes their entries
 * once the referents have been garbage collected and enqueued.
 */

class ReferenceTracker {

    private static final String TAG = "Refs";
    /**
     * Type codes stored on each reference so drainQueue can tell which map its key belongs to.
     */
    private static final short TYPE_ACTIVITY = 1;
    private static final short TYPE_VIEW = 2;
    private final VceCore manager;
    private final ReferenceQueue queue = new ReferenceQueue();
    private final HashMap<String, TaggedWeakRef<Activity>> activityRefs;
    private final HashMap<String, TaggedWeakRef<View>> viewRefs;
    private TaggedWeakRef<Activity> activityRef;

    private Application application;
    private Context context;

    /**
     * @param manager Parent context to use
     */
    ReferenceTracker(VceCore manager) {
        this.manager = manager;
        this.activityRefs = new HashMap<>();
        this.viewRefs = new HashMap<>();
    }

    private void removeActivity(String key) {
        TaggedWeakRef<Activity> ref = this.activityRefs.remove(key);
        this.manager.getViewTracker().onActivityReleased(ref);
    }

    private void removeView(String key) {
        TaggedWeakRef<View> ref = this.viewRefs.remove(key);
        this.manager.getViewTracker().onViewReleased(ref);
    }

    Context getContext() {
        return this.context;
    }

    TaggedWeakRef<Activity> trackActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        TaggedWeakRef<Activity> ref;
        // Keyed by hashCode, so an object whose hashCode equals that of an already tracked one
        // gets the existing reference back.
        String key = activity.hashCode() + "";
        ref = this.activityRefs.get(key);
        if (ref == null) {
            // Registering with the queue is what lets drainQueue find this reference after the
            // activity is collected.
            ref = new TaggedWeakRef<>(activity, this.queue);
            ref.setCodeAndValue(TYPE_ACTIVITY, key);
            ref.setLabel(activity.getLocalClassName());
            this.activityRefs.put(key, ref);
        }
        return ref;
    }

    TaggedWeakRef<View> trackView(View view) {
        if (view == null) {
            return null;
        }
        TaggedWeakRef<View> ref;
        String key = view.hashCode() + "";
        ref = this.viewRefs.get(key);
        if (ref == null) {
            ref = new TaggedWeakRef<>(view, this.queue);
            ref.setCodeAndValue(TYPE_VIEW, key);
            // getCanonicalName is null for anonymous and local classes, so the label can be null.
            ref.setLabel(view.getClass().getCanonicalName());
            this.viewRefs.put(key, ref);
        }
        return ref;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    void setContext(Context context) {
        this.context = context;
    }

    Application getApplication() {
        return this.application;
    }

    void setActivity(Activity activity) {

        // A null activity sets the current reference to null.
        this.activityRef = this.trackActivity(activity);
    }

    Activity getActivity() {
        TaggedWeakRef<Activity> activityRef = this.activityRef;
        if (activityRef != null) {
            // Yields null once the activity has been collected.
            return activityRef.get();
        } else {
            return null;
        }
    }

    void drainQueue() {
        Reference polled;
        // poll does not block, so this handles only references already enqueued and returns when
        // the queue is empty. Every reference on this queue was created in trackActivity or
        // trackView as a TaggedWeakRef, so the cast holds.
        while ((polled = this.queue.poll()) != null) {
            TaggedWeakRef ref = (TaggedWeakRef) polled;
            if (TYPE_ACTIVITY == ref.getCode()) {
                this.removeActivity(ref.getValue());
            }
            if (TYPE_VIEW == ref.getCode()) {
                this.removeView(ref.getValue());
            }
        }
    }
}
