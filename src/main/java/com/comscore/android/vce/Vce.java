package com.comscore.android.vce;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

/**
 * <p>Entry point of the VCE SDK. Obtain the shared instance with {@link #getSharedInstance(Context)}.</p>
 */

public class Vce {
    private static final String LOG_TAG = "VCESDK";

    /**
     * Volatile so the double-checked lock in getSharedInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile Vce sharedInstance;
    private static boolean disabled = false;
    private VceCore core;

    @SuppressWarnings("UnusedDeclaration")
    private Vce(Context context) {

        // core stays null when the library was disabled before construction or the context is
        // null; every public method therefore checks core before use.
        if (!disabled && checkAndEnable()) {
            if (context != null) {
                core = new VceCore(context.getApplicationContext());
            }
        }
    }

    /**
     * Does nothing when the view has no tracker.
     */
    private void stopNativeTracking(View view) {
        TaggedWeakRef<View> ref = core.getAppHolder().tagFor(view);
        if (core.getViewTracker().containsTracker(ref)) {
            AdSession session = core.getViewTracker().getTracker(ref);
            session.stop();
        }
    }

    /**
     * A view already tracked by another kind of session is left unchanged; only a
     * NativeViewTracker is restarted with the new tag.
     */
    private void startNativeTracking(View view, String trackerName) {
        core.startTracking(false);
        Activity activity = core.getActivity(view);
        if (activity != null) {

            TaggedWeakRef<View> ref = core.getAppHolder().tagFor(view);
            // The current time in milliseconds, as a decimal string, is passed as the start
            // position.
            String positionNumber = System.currentTimeMillis() + "";
            int cvtParameter = Utils.parseCvtParam(trackerName);

            if (!core.getViewTracker().containsTracker(ref)) {
                Tracker inAppTracker = core.trackViewWithTag(view, activity, trackerName);
                inAppTracker.start(cvtParameter, positionNumber);
            } else {
                AdSession adSession = core.getViewTracker().getTracker(ref);
                if (adSession instanceof NativeViewTracker) {
                    NativeViewTracker inAppTracker = (NativeViewTracker) adSession;
                    if (adSession.isActive()) {
                        // An active tracker is stopped before restart so that it is never started
                        // twice.
                        inAppTracker.stop();
                        Log.w(LOG_TAG, "Native View is already being tracked. Please stop tracking on it first by using stopTrackingNativeView.");
                    }
                    inAppTracker.setTag(trackerName);
                    inAppTracker.start(cvtParameter, positionNumber);
                }
            }
        }
    }

	final void trackNativeViewWithData(View view,
                                       String trackerName,
                                       String position,
                                       HashMap<String, String> adData) {

        core.startTracking(false);
        Activity activity = core.getActivity(view);
        if (activity != null) {

            TaggedWeakRef<View> ref = core.getAppHolder().tagFor(view);
            String positionNumber = System.currentTimeMillis() + "";
            int cvtParameter = Utils.parseCvtParam(position);
            VideoTracker videoTracker;
            // A new tracker is created unless the view is inside an MRAID video player activity
            // that already has a clicked, active video tracker; in that case the data is handed to
            // that video tracker instead.
            if (!core.getViewTracker().containsTracker(ref)) {
                if (!WebViewFinder.isMraidVideoPlayerActivity(activity)) {
                    Tracker inAppTracker = core.trackViewWithData(view, activity, position, trackerName, adData);
                    inAppTracker.start(cvtParameter, positionNumber);
                    return;
                }
                // inside a video player activity the clicked video tracker, if any, takes the data
                videoTracker = core.getViewTracker().getClickedAndActiveVideoTracker();
                if (videoTracker == null) {
                    Tracker inAppTracker = core.trackViewWithData(view,
                            activity,
                            position,
                            trackerName,
                            adData);
                        inAppTracker.start(cvtParameter, positionNumber);
                        return;
                }
            } else {
                AdSession adSession = core.getViewTracker().getTracker(ref);
                // A view tracked by a non-video session ignores the data.
                if (!(adSession instanceof VideoTracker))
                    return;
                else {
                    videoTracker = (VideoTracker) adSession;
                    // An inactive video tracker is only restarted; the data is forwarded only to
                    // an active one.
                    if (!adSession.isActive()) {
                        videoTracker.setTag(position);
                        videoTracker.start(cvtParameter, positionNumber);
                        return;
                    }
                }
            }
            videoTracker.track(trackerName, position, positionNumber, adData);
        }
    }


    private void trackWebViewWithFlag(View view, boolean flag) {
	    core.setEnabled(flag);

        // Each entry point writes its own session id: "1" discovery, "2_" plus names, "3" single
        // web view, "4" array, "3_4m" manual, "5" native.
        String positionNumber = "3";
	    trackWebViewInternal(view, positionNumber);
    }

    private void startDiscoveryTracking(boolean flag) {
	    core.setEnabled(flag);

        String positionNumber = "1";
        if (isDiscoveryAllowed(positionNumber)) {
            core.enableOptionOne();
            core.enableOptionThree();
			core.setSessionId(positionNumber);
            flushQueue();
        }
    }

    private void trackWebViewArrayInternal(View[] views, boolean flag) {

        core.setEnabled(flag);

        // Manual tracking (option two) and discovery (option one) exclude each other, so the array
        // is tracked only when manual mode is on and discovery is off.
        if (!core.isOptionOne() && core.isOptionTwo()) {
            String positionNumber = "4";
            for (View view : views)
                trackWebViewInternal(view, positionNumber);
        } else if (!core.isOptionOne()) {
            Log.w(LOG_TAG, "VCESDK Warning: In order to use trackWebViewArray please call manualTrack during application launch.");
        }
    }

    private void trackWebViewNamesInternal(String[] classNames, boolean flag) {
	    core.setEnabled(flag);

        // With names {"A","B"} the session id becomes "2_A_B".
        String positionNumber = "2_";
        if (isDiscoveryAllowed(positionNumber)) {

            core.enableOptionOne();
            core.enableOptionThree();
            core.setSessionId(positionNumber + Utils.join(classNames, "_"));
            WebViewFinder.setSimpleClassNames(classNames);
            flushQueue();
        }
    }

    /**
     * Discovery is refused once manual tracking is on. The "2_" names variant is also refused when
     * either session type is already present, so it takes effect at most once.
     */
    private boolean isDiscoveryAllowed(String positionNumber) {
        if (core.isOptionTwo()) {
            Log.w(LOG_TAG, "VCESDK Warning: Auto discovery cannot be used along with manual tracking. Auto-discovery through discoverAndTrackWebViewNames is therefore disabled.");
            return false;
        } else if (positionNumber.equals("2_") && core.hasSessionTypeOne()) {
            Log.w(LOG_TAG, "VCESDK Warning: discoverAndTrackWebViewNames is not used as auto-discovery as discoverAndTrackWebView is already enabled.");
            return false;
        } else if (positionNumber.equals("2_") && core.hasSessionTypeTwo()) {
            Log.w(LOG_TAG, "VCESDK Warning: discoverAndTrackWebViewNames is not used as it has already been called before.");
            return false;
        }
        return true;
    }

    private void trackWebViewInternal(View view, String positionNumber) {

        if (!core.isOptionOne() && core.isOptionTwo()) {
			core.setSessionId(positionNumber);
            core.scheduleSave();
            Activity activity = core.getActivity(view);
            core.trackIfNew(view, activity);
        } else if (!core.isOptionOne()) {
            Log.w(LOG_TAG, "VCESDK Warning: In order to use trackWebView please call manualTrack during application launch.");
        }
    }

    /**
     * Always true when reached from the constructor, which already checked disabled.
     */
    private boolean checkAndEnable() {
        if (disabled)
            return false;
        disabled = false;
        return true;
    }

    private void flushQueue() {
	    if (core.getLifecycleTracker() != null)
	        core.getLifecycleTracker().flush();
    }

    /**
     * <p>Permanently disables the instance for the application.</p>
     * <p>Once called, no part of the library will work for the lifetime of the application</p>
     */
    public static void disable() {
        // A second call returns at once, so shutdownCore runs at most once per process.
        if (disabled)
            return;
        disabled = true;
        // An instance created later still gets no core, because its constructor checks the flag
        // first.
        if (sharedInstance != null) {
            sharedInstance.shutdownCore();
        }
    }

    /**
     * Use to retrieve the sdk version
     * @return sdk version value
     */
    public static String getSdkVersion() {
        return "1.1606.02a";
    }

    /**
     * @param context used to obtain the application context.
     * @return a singleton instance of Vce.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static Vce getSharedInstance(Context context) {
        // Double-checked locking: only the first call builds the instance, and the context of any
        // later call is ignored.
        if (sharedInstance == null) {
            synchronized (Vce.class) {
                if (sharedInstance == null) {
                    sharedInstance = new Vce(context);
                    // The instance is still created with a null context but has no core, so every
                    // public method does nothing.
                    if (context == null) {
                        Log.w("comScore-vce", "Vce received a null context");
                    }
                }
            }
        }
        return sharedInstance;
    }

    /**
     * @return true if Vce object is created.
     */
    public static boolean hasSharedInstance() {
        return sharedInstance != null;
    }

    /**
     * @return true if this sdk is still enabled or false if the {@link #disable()} method has been called.
     */
    public static boolean isEnabled() {
        return !disabled;
    }

    /**
     * @return true if the shared instance exists and the {@link #disable()} method has not been called.
     */
    public static boolean isRunning() {
        return hasSharedInstance() && !disabled;
    }

    final void shutdownCore() {
        if (core != null)
            core.shutdown();
    }

    /**
     * Adds a partner id.
     * @param partnerId the partner id
     */
    @SuppressWarnings("UnusedDeclaration")
    public void addPartnerId(String partnerId) {
        if (!disabled && core != null) {
            core.addSentId(partnerId);
        }
    }

    /**
     * Adds a publisher defined identifier.
     *
     * @param publisherId the publisher id
     */
    @SuppressWarnings("UnusedDeclaration")
    public void addPublisherId(String publisherId) {
        if (!disabled && core != null) {
            core.addPendingId(publisherId);
        }
    }

    /**
     * <p>Same as {@link #discoverAndTrackWebView(boolean)} with the flag set to true.</p>
     */
    @SuppressWarnings("UnusedDeclaration")
    public void discoverAndTrackWebView() {
        if (disabled)
            return;
        discoverAndTrackWebView(true);
    }

    /**
     * <p>Queues automatic discovery and tracking of web views in the background.
     * It cannot be combined with {@link #manualTrack()}.</p>
     * @param flag passed on to the core before discovery starts
     */
    @SuppressWarnings("UnusedDeclaration")
    public void discoverAndTrackWebView(boolean flag) {
        // Work is queued on the runner's background thread; the flag is applied there, not on the
        // calling thread.
        if (!disabled && core != null) {
            FlagTask task = new FlagTask(this, flag);
            core.getRunner().submitBackground(task);
        }
    }

    /**
     * <p>Same as {@link #discoverAndTrackWebViewNames(String[], boolean)} with the flag set to true.</p>
     * @param names A list of simpleClassNames of views
     */
    @SuppressWarnings("UnusedDeclaration")
    public void discoverAndTrackWebViewNames(String[] names) {
        if (disabled)
            return;
        discoverAndTrackWebViewNames(names, true);
    }

    /**
     * <p>Queues automatic discovery of views whose simple class names are in the given list.
     * It is ignored if {@link #discoverAndTrackWebView()} is already enabled or if it has been called before.</p>
     * @param names A list of simpleClassNames of views
     * @param flag passed on to the core before discovery starts
     */
    @SuppressWarnings("UnusedDeclaration")
    public void discoverAndTrackWebViewNames(String[] names, boolean flag) {
        if (!disabled && core != null) {
            VceStringArrayTask task = new VceStringArrayTask(this, names, flag);
            core.getRunner().submitBackground(task);
        }
    }

    /**
     * @return the current api number, or an empty string if the sdk is disabled or not initialized.
     */
    @SuppressWarnings("UnusedDeclaration")
    public String getApiNumber() {
        if (!disabled && core != null) {
            return core.getSessionId();
        }
        return "";
    }

    /**
     * @return the partner ids that have been added
     */
    @SuppressWarnings("UnusedDeclaration")
    public String getPartnerIds() {
        if (!disabled && core != null) {
            return core.getSentIds();
        }
        return "";
    }

    /**
     * @return the publisher ids that have been added
     */
    @SuppressWarnings("UnusedDeclaration")
    public String getPublisherIds() {
        if (!disabled && core != null) {
            return core.getPendingIds();
        }
        return "";
    }

    /**
     * <p>Enables manual tracking of web views. Call it before
     * {@link #trackWebView(View)}
     * or
     * {@link #trackWebViewArray(View[])}.</p>
     * <p>It has no effect once auto-discovery through
     * {@link #discoverAndTrackWebView()} or
     * {@link #discoverAndTrackWebViewNames(String[])} is enabled.</p>
     */
    @SuppressWarnings("UnusedDeclaration")
    public void manualTrack() {
        if (!disabled && core != null) {
            // Once discovery is on, manual mode is refused and the session id is left unchanged.
            if (core.isOptionOne()) {
                Log.w(LOG_TAG, "VCESDK Warning: Manual tracking cannot be used with auto-discovery methods: discoverAndTrackWebView and discoverAndTrackWebViewNames. Manual tracking is therefore disabled.");
            } else {
                core.setSessionId("3_4m");
                core.enableOptionTwo();
                core.enableOptionThree();
            }
        }
    }

    /**
     * Enables tracking of native (in-app) views.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void nativeTrack() {
        if (!disabled && core != null) {
            if (core.isOptionThree()) {
                Log.w(LOG_TAG, "VCESDK Message: Native tracking is already enabled. So calling nativeTrack is redundant.");
            } else {
                core.setSessionId("5");
                core.enableOptionThree();
            }
        }
    }

    /**
     * Stops tracking on a native(usually inapp) view
     * @param view the view to stop tracking
     */
    @SuppressWarnings("UnusedDeclaration")
    public void stopTrackingNativeView(View view) {
        // A null view, or native tracking not yet enabled, makes this call do nothing.
        if (!disabled && core != null && core.isOptionThree()) {
            if (view != null) {
                ViewTask viewTask = new ViewTask(this, view);
                core.getRunner().submitBackground(viewTask);
            }
        }
    }

    /**
     * <p>Tracks a native view. Native tracking has to be enabled, e.g. through {@link #nativeTrack()}.
     * If this method is called multiple times on the same view, then it just re-starts the views tracking.</p>
     * @param view The Native View to be tracked
     * @param tag the tag of the view
     */
    @SuppressWarnings("UnusedDeclaration")
    public void trackNativeView(View view, String tag) {
        if (disabled)
            return;
        // Without native tracking enabled, or with a null view or tag, the call is dropped
        // silently.
        if (core != null && core.isOptionThree())
            if (view != null && tag != null) {
                ViewNameTask nameTask = new ViewNameTask(this, view, tag);
                core.getRunner().submitBackground(nameTask);
            }
    }

    /**
     * <p>Tracks a native view with additional data. Native tracking has to be enabled, e.g. through {@link #nativeTrack()}.</p>
     * @param view The Native View to be tracked
     * @param mediaName This value cannot be null.
     * @param tag the tag of the view
     * @param adinfo optional labels and values
     */
    @SuppressWarnings("UnusedDeclaration")
    public void trackNativeView(View view, String mediaName, String tag, HashMap<String, String> adinfo) {
        if (disabled)
            return;
        if (core != null && core.isOptionThree())
            if (view != null && mediaName != null && tag != null) {
                ViewEventTask eventTask = new ViewEventTask(this, view, mediaName, tag, adinfo);
                core.getRunner().submitBackground(eventTask);
            }
    }

    /**
     * By default, this method calls
     * {@link #trackWebView(View, boolean)} with the flag set to true.
     *
     * @param view the web view to be tracked
     */
    @SuppressWarnings("UnusedDeclaration")
    public void trackWebView(View view) {
        if (disabled)
            return;
        trackWebView(view, true);
    }

    /**
     * Manually tracks a web view. {@link #manualTrack()} has to be called first.
     *
     * @param view the web view to be tracked
     * @param flag passed on to the core before tracking starts
     */
    @SuppressWarnings("UnusedDeclaration")
    public void trackWebView(View view, boolean flag) {
        if (disabled)
            return;
        // The view is not checked for null here, unlike the native tracking methods.
        if (core != null) {
            VceViewTask viewTask = new VceViewTask(this, view, flag);
            core.getRunner().submitBackground(viewTask);
        }
    }

    /**
     * Calls {@link #trackWebViewArray(View[], boolean)} with the flag set to true.
     *
     * @param views is an array of WebViews
     */

    @SuppressWarnings("UnusedDeclaration")
    public void trackWebViewArray(View[] views) {
        if (disabled)
            return;
        trackWebViewArray(views, true);
    }

    /**
     * Manually tracks each web view of the array. {@link #manualTrack()} has to be called first.
     * @param views is an array of WebViews
     * @param flag passed on to the core before tracking starts
     */

    @SuppressWarnings("UnusedDeclaration")
    public void trackWebViewArray(View[] views, boolean flag) {
        if (disabled)
            return;
        if (core != null) {
            VceViewArrayTask arrayTask = new VceViewArrayTask(this, views, flag);
            core.getRunner().submitBackground(arrayTask);
        }
    }

}
