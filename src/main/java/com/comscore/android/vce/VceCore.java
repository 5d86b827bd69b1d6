/*
 * Central state holder for view tracking. It builds the helper objects, keeps the session id and
 * the sent and pending id lists, and hands work to a Runner. The constructor runs initialize,
 * which needs an Application context; storage, system info and the beacon are created lazily by
 * initServices on the first startTracking or buildUrl. Ids arrive through background tasks that
 * schedule saveState once a beacon exists, and saveState copies the session id and joined lists
 * into the beacon. trackVisibleViews and trackIfNew find WebViews and register trackers, and
 * shutdown releases the helpers.
 */
package com.comscore.android.vce;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class VceCore {
    private static final String TAG = "Core";

    /**
     * Passed into each ViewTrackingEvent at creation, so changing it affects only trackers made
     * afterwards.
     */
    private boolean enabled = true;
    /**
     * Set only on the click path of startTracking and never reset here.
     */
    private boolean started = false;
    
    private final Runner runner = new Runner(this);
    private final Dispatcher dispatcher = new Dispatcher(this);
    
    private String sessionId;
    private Config config;
    private JsBridge bridge;
    private IntentTracker intentTracker;
    private ActivityWatcher activityWatcher;
    private LifecycleTracker lifecycleTracker;
    private Heartbeat heartbeat;
    private Beacon beacon;
    private ScrollTracker timer;
    private TrackerManager viewTracker;
    private ReferenceTracker appHolder;
    private PrefStore store;
    /**
     * Created once by scheduleSave, then the same instance is submitted on every later save
     * request.
     */
    private Runnable saveTask;
    private AdvertisingIdManager viewCache;
    private SystemInfo systemInfo;
    private CommonApi commonApi;

    /**
     * Ensures that the lifecycle tracker is started only once, however many times startTracking
     * runs.
     */
    private boolean tracking;
    /**
     * Mutated by AddTagTask on the runner's background queue, and read as a joined string by
     * saveState and buildUrl; pendingIds is used the same way through AddUrlTask.
     */
    final ArrayList<String> sentIds;
    final ArrayList<String> pendingIds;

    /**
     * The three option flags start false and can only be switched to true; buildUrl reports each
     * one as 0 or 1.
     */
    private boolean optionOne;
    private boolean optionTwo;
    private boolean optionThree; 
    
    /**
     * initialize runs before the session id and lists are assigned, so nothing it creates may read
     * those fields during construction.
     */
    VceCore(Context context) { 
        initialize(context);
        this.sessionId = Constants2.unsetValue;
        this.sentIds = new ArrayList<String>();
        this.pendingIds = new ArrayList<String>();        
        this.optionOne = false;
        this.optionTwo = false;
        this.optionThree = false;
    }
    
    private boolean isEnabled() {
        return this.enabled;
    }
    
    /**
     * Each service is created only while its field is null, so repeated calls are cheap. The store
     * is loaded before AdvertisingIdManager receives it. The beacon comes last, so hasBeacon turns
     * true only after the other services exist.
     */
    private void initServices() {
        if (systemInfo == null) {
            systemInfo = new SystemInfo(this);
            systemInfo.start();
        }

        if (store == null) {
            store = new PrefStore(this);
            store.load();
        }

        if(viewCache == null) {
            viewCache = new AdvertisingIdManager(store, commonApi);
        }

        if (this.beacon == null) { 
            this.beacon = new Beacon(this);
            this.beacon.init();                        
        }
    }
    
    /**
     * The appHolder null check keeps repeat calls from building a second set of helpers or
     * registering the lifecycle tracker twice. The cast throws ClassCastException unless the
     * context is an Application.
     */
    private void initialize(Context context) {
        if (this.appHolder == null) { 
            Application application = (Application) context;
            this.appHolder = new ReferenceTracker(this);
            this.appHolder.setContext(context);
            this.appHolder.setApplication(application);
            this.viewTracker = new TrackerManager(this);
            this.lifecycleTracker = new LifecycleTracker(this);
            this.lifecycleTracker.register();
            this.config = new Config(this);
            this.bridge = new JsBridge(this);
            this.intentTracker = new IntentTracker(this);
            this.activityWatcher = new ActivityWatcher(this);
            this.commonApi = new CommonApi(this);
            if (this.optionOne) {
                this.lifecycleTracker.enable();
            }
        }
    }
    
    /**
     * Creates a fresh view session id and marks it with pendingValue in the heartbeat before
     * registering the tracker. The heartbeat must already exist, which trackIfNew guarantees by
     * calling startTracking(true) first.
     */
    private void trackView(View view, Activity activity) {
        String sessionId;
        String className;
        ViewTrackingEvent event;
            
        TaggedWeakRef<View> viewRef = this.getAppHolder().trackView(view);
        TaggedWeakRef<Activity> activityRef = this.getAppHolder().trackActivity(activity);
        className = Utils.viewClassName(view);
        sessionId = Utils.createSessionId();
        
        this.getHeartbeat().setState(sessionId, Constants2.pendingValue);
        event = new ViewTrackingEvent(this, activity, view, sessionId, this.getSessionId(), className, this.isEnabled());
        this.getViewTracker().addNamedTracker(activityRef, viewRef, event, sessionId);      
    }
    
    /**
     * Returns -1 for an empty list, so the URL field is never blank; otherwise it returns
     * Utils.join of the ids.
     */
    final String getPendingIds() {
        return this.pendingIds.size() < 1 ? Constants2.unsetValue : Utils.join(this.pendingIds); 
    }
    
    final String getSentIds() {
        return this.sentIds.size() < 1 ? Constants2.unsetValue : Utils.join(this.sentIds);
    }
        
    /**
     * Only queues work: saveState runs later on the runner's background queue, not in the caller.
     */
    void scheduleSave() {
        if (this.saveTask == null) { 
            this.saveTask = new SaveStateTask(this);    
        }
        
        this.runner.submitBackground(this.saveTask);
    }
    
    /**
     * Needs a non-null beacon, which the id tasks check through hasBeacon. The heartbeat can still
     * be null before the first click-driven start, hence the local copy and null check.
     */
    void saveState() {  
        this.beacon.setSessionId(this.sessionId);
        this.beacon.setSentIds(this.getSentIds());
        this.beacon.setPendingIds(this.getPendingIds());
        
        Heartbeat h = this.heartbeat;
        if (h != null) { 
            h.save();
        }
        
        this.viewTracker.sendDataToTrackers();
    }
    
    /**
     * Returns quietly when there is no current activity or no decor root. The script is loaded at
     * most here when WebViews exist, the intent tracker reports a first intent, and no script is
     * cached. After that, each found WebView without a tracker goes through trackIfNew.
     */
    void trackVisibleViews() {
        View root;
        Activity activity = this.getAppHolder().getActivity();
        
        if (activity == null) { return; }
        
        root = WebViewFinder.getDecorRootView(activity);
        
        if (root == null) { return; }
        
        HashSet<View> webviews = new HashSet<View>();
        
        WebViewFinder.collectWebViews(webviews, root);
        
        if (webviews.size() > 0 
                && this.intentTracker.isFirstIntent() 
                    && !this.intentTracker.hasCachedScript()) {
            this.intentTracker.loadScript();
        }
        
        for (View view : webviews) {
            TaggedWeakRef<View> viewRef = this.getAppHolder().trackView(view);
        
            if (!this.getViewTracker().containsTracker(viewRef)) {
                this.trackIfNew(view, activity);
            }
        }
        
        // Empties the local set before the method returns.
        webviews.clear();
    }
    
    Activity getActivity(View view) {
        // Falls back to the dispatcher's current activity when the view's context is not an
        // Activity.
        Context context = view.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
         
        if (activity == null) { 
            activity = this.dispatcher.getCurrentActivity(); 
        }
        
        return activity;
    }
    
    /**
     * Unlike trackView, this creates no view session id and does not touch the heartbeat; it
     * registers the tracker and returns it to the caller.
     */
    NativeViewTracker trackViewWithTag(View view, Activity activity, String tag) {
        NativeViewTracker tracker;
            
        TaggedWeakRef<View> viewRef = this.getAppHolder().trackView(view);
        TaggedWeakRef<Activity> activityRef = this.getAppHolder().trackActivity(activity);
        String className = Utils.viewClassName(view);
        
        tracker = new NativeViewTracker(this, view, activity, className, tag);
        this.getViewTracker().addTracker(activityRef, viewRef, tracker);
        return tracker;
    }
    
    /**
     * Same registration as trackViewWithTag, but builds a VideoTracker that also receives the
     * application string and the data map.
     */
    VideoTracker trackViewWithData(View view, Activity activity, String tag, String application, HashMap<String,String> data) {
        VideoTracker tracker;
            
        TaggedWeakRef<View> viewRef = this.getAppHolder().trackView(view);
        TaggedWeakRef<Activity> activityRef = this.getAppHolder().trackActivity(activity);
        String className = Utils.viewClassName(view);
        
        tracker = new VideoTracker(this, view, activity, className, tag, application, data);
        this.getViewTracker().addTracker(activityRef, viewRef, tracker);
        return tracker;
    }
          
    Dispatcher getDispatcher() {
        return this.dispatcher;
    }
    
    /**
     * Synchronized so that two concurrent callers cannot both pass the hasTrackerForView check and
     * register duplicate trackers for one view. startTracking(true) runs first so the heartbeat
     * exists before trackView uses it.
     */
    synchronized void trackIfNew(View view, Activity activity) {
        this.startTracking(true);
        
        if (!this.getViewTracker().hasTrackerForView(view)) {
            this.trackView(view, activity);
        }
    }
    
    final void setSessionId(String sid) {
        this.sessionId = sid;
    }
    
    final void setEnabled(boolean value) {
        this.enabled = value;
    }
    
    Runner getRunner() {
        return this.runner;
    }
    
    /**
     * Calls initServices when the beacon is missing so the beacon getters below have an object to
     * read. appKey is used as the URL base before the query string. The session id, version, app
     * name and bundle id are URL-encoded, while the other beacon values and the joined id lists
     * are inserted as returned. For example, with both lists empty and only optionTwo set, the URL
     * contains mt=0&nt=1&ns_vc_sv=0 and ns_vc_pa=-1&ns_vc_pb=-1.
     */
    final String buildUrl(String appKey) {
        if (this.beacon == null) { 
            this.initServices();
        }
        
        Integer r = Heartbeat.getPlatformCode(this.getAppHolder().getContext());        
        String s = Utils.urlEncode(this.sessionId);

        String optionOneString = "0";
        String optionTwoString = "0";
        String optionThreeString = "0";
        if(optionOne) optionOneString = "1";
        if(optionTwo) optionTwoString = "1";
        if(optionThree) optionThreeString = "1";
        
        return String.format("%s?cp=%s&am=%s&ad=%s&mt=%s&nt=%s&ns_vc_sv=%s&ns_ad_ak=%s&ns_ap_an=%s&ns_ap_bi=%s&ns_ap_ver=%s&ns_vc_sver=%s&ns_vc_vd=%s&ns_vc_pa=%s&ns_vc_pb=%s",
                             appKey,
                             r,
                             s,
                             optionOneString,
                             optionTwoString,
                             optionThreeString,
                             Utils.urlEncode(Constants2.version),
                             this.beacon.getAdKey(),
                             Utils.urlEncode(this.beacon.getAppName()),
                             Utils.urlEncode(this.beacon.getBundleId()),
                             this.beacon.getAppVersion(),
                             this.beacon.getScriptVersion(),
                             this.beacon.getVendorData(),
                             this.getSentIds(),
                             this.getPendingIds());
    }
    
    /**
     * A click loads the script through the intent tracker; otherwise the activity watcher starts.
     * Both paths ensure the services exist, activate the beacon if it is inactive, and create the
     * scroll tracker once. Only the click path marks the core as started and creates and starts
     * the heartbeat, and only the first call starts the lifecycle tracker.
     */
    void startTracking(boolean isClick) {
        if (isClick)
            this.intentTracker.loadScript();
        else this.activityWatcher.start();
        this.initServices();

        if (!this.beacon.isActive()) { 
            this.beacon.activate();
        }
        if (this.timer == null) { 
            this.timer = new ScrollTracker(this);
        }
        
        if (isClick == true) {
            this.started = true;
            
            if (this.heartbeat == null) { 
                this.heartbeat = new Heartbeat(this);
                this.heartbeat.start();
            }
        }
        
        if (!this.tracking) { 
            this.tracking = true;
            this.getLifecycleTracker().start();            
        }
    }
    
    Heartbeat getHeartbeat() {
        return this.heartbeat;
    }
    
    /**
     * Null or empty ids are dropped here; the others are added later by AddUrlTask on the
     * background queue, so the list does not change before this returns.
     */
    final void addPendingId(String id) {
        if (id != null && id.length() > 0) {
            this.runner.submitBackground(new AddUrlTask(this, id));
        }
    }
    
    ReferenceTracker getAppHolder() {
        return this.appHolder;
    }
    
    /**
     * Same filtering as addPendingId, but the id goes to the sent list through AddTagTask.
     */
    final void addSentId(String id) {
        if (id != null && id.length() > 0) {
            this.runner.submitBackground(new AddTagTask(this, id));
        }
    }
    
    Beacon getBeacon() {
        return this.beacon;
    }
    
    boolean hasBeacon() {
        return this.beacon != null;
    }
    
    TrackerManager getViewTracker() {
        return this.viewTracker;
    }
    
    ScrollTracker getTimer() {
        return this.timer;
    }
    
    Config getConfig() {
        return this.config;
    }
    
    AdvertisingIdManager getViewCache() {
        return this.viewCache;
    }
    
    JsBridge getBridge() {
        return this.bridge;
    }
    
    IntentTracker getIntentTracker() {
        return this.intentTracker;
    }
    
    ActivityWatcher getActivityWatcher() {
        return this.activityWatcher;
    }
    
    LifecycleTracker getLifecycleTracker() {
        return this.lifecycleTracker;
    }
    
    /**
     * Trackers are released before the view tracker is cleared, and the runner is shut down near
     * the end after the components that use it. A single try block covers every step, so an
     * exception in one step skips the steps after it.
     */
    void shutdown() {
        try {
            if (this.viewTracker != null) { 
                this.viewTracker.releaseAll();
            }
            if (this.heartbeat != null) { 
                this.heartbeat.stop();
            }
            if (this.lifecycleTracker != null) { 
                this.lifecycleTracker.release();
            }
            if (this.beacon != null) { 
                this.beacon.release();
            }
            if (this.timer != null) { 
                this.timer.release();
            }
            if (this.viewTracker != null) { 
                this.viewTracker.clear();
            }
            if (this.runner != null) { 
                this.runner.shutdown();
            }
            if (this.systemInfo != null) {
                this.systemInfo.stop();
            }
        }
        catch (Exception ignored) { /* Ignore it; try and clean up */ }
    }

    boolean isStarted() {
        return this.started;
    }
    
    boolean isTracking() {
        return this.tracking;
    }
    
    
    boolean isOptionOne() {
        return this.optionOne;
    }
    
    boolean isOptionTwo() {
        return this.optionTwo;
    }
    
    boolean isOptionThree() {
        return this.optionThree;
    }
    
    final void enableOptionOne() {
        this.optionOne = true;
    }

    final void enableOptionTwo() {
        this.optionTwo = true;
    }   

    final void enableOptionThree() {
        this.optionThree = true;
    }    
    
    final String getSessionId() {
    	return this.sessionId;
    }
    
    /**
     * Requires a non-null session id; it compares by exact equality, so 1 matches but 1_x does
     * not.
     */
    boolean hasSessionTypeOne() {
    	return this.sessionId.equals(Constants2.stateOne);
    }
    
    /**
     * Matches by prefix only, so any id starting with 2_ counts.
     */
    boolean hasSessionTypeTwo() {
    	return this.sessionId.startsWith(Constants2.statePrefixTwo);
    }

    public CommonApi getCommonApi() {
        return this.commonApi;
    }

    public PrefStore getStore() {
        return this.store;
    }

    public SystemInfo getSystemInfo() {
        return this.systemInfo;
    }
    
}
