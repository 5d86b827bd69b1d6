/*
 * Keeps the app's running AdSession trackers in three maps: by view reference, by string key for
 * named ViewTrackingEvent trackers, and the set of view references under each activity reference.
 * Activity lifecycle calls wrap the Activity through the app holder Store and reach only the
 * trackers linked to that activity. The dispatchEvent methods, sendDataToTrackers and releaseAll
 * reach every tracker in the view map. Removal methods update the three maps together and release
 * each removed tracker.
 */
package com.comscore.android.vce;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * This class manages the running trackers and handles dispatching of lifecycle events.
 */
class TrackerManager {

    /**
     * Codes used only in this class to pick the AdSession callback in dispatchEvent; 1 calls
     * onStart and 2 calls onPause.
     */
    private static final int eventCodeOne = 1;
    private static final int eventCodeTwo = 2;
    private static final int eventCodeThree = 3;
    private static final int eventCodeFour = 4;
    private static final int eventCodeFive = 5;
    private static final int eventCodeSix = 6;

    private static final String TAG = "VceData";

    /**
     * Main registry: the dispatch, release, removal and query methods all reach trackers through
     * this map, keyed by weak view reference.
     */
    private final HashMap<TaggedWeakRef<View>, AdSession> trackersByView;

    /**
     * registry based on the associated activity to save running trackers.
     */
    private final Map<TaggedWeakRef<Activity>, HashSet<TaggedWeakRef<View>>> viewsByActivity;

    /**
     * VCE services.
     */
    private final VceCore services;

    /**
     * Key-based map.
     * Store all trackers by key.
     */
    private final Map<String, ViewTrackingEvent> trackersByKey;

    TrackerManager(VceCore services) {
        this.services = services;

        trackersByView = new HashMap<>();
        trackersByKey = new HashMap<>();
        viewsByActivity = new HashMap<>();
    }

    /**
     * Callbacks run while the map's values are iterated, so they must not add or remove trackers
     * here, or the iterator throws ConcurrentModificationException.
     */
    private void dispatchToAll(int event) {
        for (AdSession tracker : trackersByView.values()) {
            dispatchEvent(event, tracker);
        }
    }

    /**
     * Codes outside 1 to 6 fall through the switch and are ignored.
     */
    private void dispatchEvent(int event, AdSession tracker) {
        switch (event) {
            case eventCodeOne:
                tracker.onStart();
                break;

            case eventCodeTwo:
                tracker.onPause();
                break;

            case eventCodeThree:
                tracker.onEventThree();
                break;

            case eventCodeFour:
                tracker.onEventFour();
                break;

            case eventCodeFive:
                tracker.onEventFive();
                break;

            case eventCodeSix:
                tracker.onEventSix();
                break;
        }
    }

    /**
     * An activity with no linked views, or a view whose tracker is gone, is skipped without error.
     */
    private void dispatchToActivity(int event, TaggedWeakRef<Activity> activityRef) {
        HashSet<TaggedWeakRef<View>> views = viewsByActivity.get(activityRef);

        if (views != null) {
            for (TaggedWeakRef<View> viewRef : views) {
                AdSession tracker = trackersByView.get(viewRef);

                if (tracker != null) {
                    dispatchEvent(event, tracker);
                }
            }
        }
    }

    /**
     * Link a tracker's web view to the tracker's activity.
     *
     * @param activityRef - ref to Activity.
     * @param viewRef     - ref to View.
     */
    private void linkViewToActivity(TaggedWeakRef<Activity> activityRef, TaggedWeakRef<View> viewRef) {
        HashSet<TaggedWeakRef<View>> views;

        // Creates the set on first link; being a HashSet, linking the same view twice keeps one
        // entry.
        if (viewsByActivity.containsKey(activityRef)) {
            views = viewsByActivity.get(activityRef);
        } else {
            views = new HashSet<>();
            viewsByActivity.put(activityRef, views);
        }

        views.add(viewRef);
    }

    /**
     * Return a view tracking event associated with the given key.
     *
     * @param key -  unique identifier for view tracking event.
     * @return ViewTrackingEvent
     */
    ViewTrackingEvent getTrackerByKey(String key) {
        // Null for an unknown key or a key whose tracker was removed.
        ViewTrackingEvent currentTracker = null;

        if (trackersByKey != null) {
            currentTracker = trackersByKey.get(key);
        }

        return currentTracker;
    }

    /**
     * Clears all registries.
     */
    final void clear() {
        // Only drops map entries without releasing trackers; releaseAll reads trackersByView, so
        // it has effect only before this runs.
        if (trackersByView != null) {
            trackersByView.clear();
        }

        if (trackersByKey != null) {
            trackersByKey.clear();
        }

        if (viewsByActivity != null) {
            viewsByActivity.clear();
        }
    }

    void onActivityStart(Activity activity) {
        Store store = services.getAppHolder();
        // The wrapped reference must be equal to the one given to addTracker for that activity,
        // since it is the map key used for lookup.
        TaggedWeakRef<Activity> taggedActivity = store.wrapActivity(activity);
        dispatchToActivity(eventCodeOne, taggedActivity);
    }

    /**
     * Save a tracker by its view and link the view to its activity.
     */
    void addTracker(TaggedWeakRef<Activity> activityRef, TaggedWeakRef<View> viewRef, AdSession session) {
        // A second tracker for the same view replaces the first in this map without releasing it.
        trackersByView.put(viewRef, session);
        linkViewToActivity(activityRef, viewRef);
    }

    void addNamedTracker(TaggedWeakRef<Activity> activityRef, TaggedWeakRef<View> viewRef, AdSession session, String key) {
        addTracker(activityRef, viewRef, session);
        // The session must be a ViewTrackingEvent; otherwise the cast throws after the view
        // entries have already been added.
        trackersByKey.put(key, (ViewTrackingEvent) session);
    }

    boolean hasTrackerForView(View view) {
        Store store = services.getAppHolder();
        TaggedWeakRef<View> taggedWebView = store.wrapView(view);

        return containsTracker(taggedWebView);
    }

    boolean containsTracker(TaggedWeakRef<View> viewRef) {
        return (trackersByView != null && trackersByView.containsKey(viewRef));
    }

    AdSession getTracker(TaggedWeakRef<View> ref) {
        AdSession tracker = null;

        if (trackersByView != null) {
            tracker = trackersByView.get(ref);
        }

        return tracker;
    }

    /**
     * Release all trackers.
     */
    final void releaseAll() {
        // Releases without removing, so trackers stay in every map until clear or a remove method
        // runs.
        for (AdSession tracker : trackersByView.values()) {
            tracker.release();
        }
    }

    void onActivityPause(Activity activity) {
        Store store = services.getAppHolder();
        TaggedWeakRef<Activity> taggedActivity = store.wrapActivity(activity);
        dispatchToActivity(eventCodeTwo, taggedActivity);
    }

    void sendDataToTrackers() {
        Beacon beacon = services.getBeacon();
        // The same params map object is handed to every tracker.
        HashMap<String, String> data = beacon.getParams();

        for (AdSession tracker : trackersByView.values()) {
            tracker.updateParams(data);
        }
    }

    void removeTrackersForActivity(TaggedWeakRef<Activity> activityRef) {
        // Each linked view's tracker is taken out of the view and key maps and released; the set
        // is emptied and the activity entry dropped even when no trackers were found.
        HashSet<TaggedWeakRef<View>> viewRefs = viewsByActivity.get(activityRef);

        if (viewRefs != null) {
            // Remove the tracker for each view belonging to the activity.
            for (TaggedWeakRef<View> viewRef : viewRefs) {
                AdSession tracker = trackersByView.get(viewRef);

                if (tracker != null) {
                    // Remove the view and clean-up.
                    trackersByView.remove(viewRef);
                    if (tracker instanceof ViewTrackingEvent) {
                        ViewTrackingEvent vTracker = ((ViewTrackingEvent) tracker);
                        trackersByKey.remove(vTracker.getKey());
                    }
                    tracker.release();
                }
            }

            viewRefs.clear();
        }

        viewsByActivity.remove(activityRef);
    }

    /**
     * Dispatch event 3 to all trackers.
     */
    void dispatchEventThree() {
        dispatchToAll(eventCodeThree);
    }

    /**
     * Remove a tracker if it exists and clean-up after that.
     */
    void removeTracker(TaggedWeakRef<View> viewRef) {
        // A view with no tracker changes nothing; otherwise the activity set is found through the
        // tracker's own activity reference, which must be the one the view was linked under.
        AdSession tracker = trackersByView.remove(viewRef);

        if (tracker != null) {
            // Drop the key mapping of the tracker.
            if (tracker instanceof ViewTrackingEvent) {
                ViewTrackingEvent vTracker = ((ViewTrackingEvent) tracker);
                trackersByKey.remove(vTracker.getKey());
            }

            HashSet<TaggedWeakRef<View>> views = viewsByActivity.get(tracker.getActivityRef());
            views.remove(viewRef);

            tracker.release();
        }
    }

    /**
     * Dispatch event 4 to all trackers.
     */
    void dispatchEventFour() {
        dispatchToAll(eventCodeFour);
    }

    /**
     * Dispatch event 5 to all trackers.
     */
    void dispatchEventFive() {
        dispatchToAll(eventCodeFive);
    }

    /**
     * Dispatch event 6 to all trackers.
     */
    void dispatchEventSix() {
        dispatchToAll(eventCodeSix);
    }

    boolean hasTrackers() {
        return (trackersByView != null && trackersByView.size() > 0);
    }

    void onCleanup() {
    }

    /**
     * Returns the first active, clicked VideoTracker in HashMap iteration order, which is
     * unspecified, so with several matches which one is returned is not fixed; null when none
     * match.
     */
    public VideoTracker getClickedAndActiveVideoTracker() {

        VideoTracker tracker;

        for (AdSession adSession : trackersByView.values()) {
            if (adSession instanceof VideoTracker && adSession.isActive()) {
                tracker = ((VideoTracker) adSession);
                if (tracker.isClicked()) {
                    return tracker;
                }
            }
        }

        return null;
    }

    public void marckAllVideoNativeTrackersAsNoClicked(){
        // Clears the clicked mark on every VideoTracker, active or not.
        for (AdSession adSession : trackersByView.values()) {
            if (adSession instanceof VideoTracker) {
                VideoTracker videoTracker = ((VideoTracker) adSession);
                if (videoTracker.isClicked()) {
                    videoTracker.setClicked(false);

                }
            }
        }
    }
}
