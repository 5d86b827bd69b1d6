/*
 * Runs four repeating jobs on a one-thread scheduler, each recorded in scheduledTasks under a slot
 * number from 1 to 4. Start methods schedule a job only when isRunning finds no live future in its
 * slot, and stop methods cancel every future in the slot. restartPollTask cancels slot 3 and
 * always schedules again. The same scheduler thread also runs one-shot work from submitBackground,
 * so any long job delays the others. shutdown cancels all slots before shutting down both
 * executors. JSTask loads one script at a time into a WebView.
 */
package com.comscore.android.vce;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class Runner {
    private static final String LOG_TAG = "Runner";
    private final ScheduledThreadPoolExecutor scheduler;
    final VceCore core;
    private final ScheduledThreadPoolExecutor workerExecutor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each scheduled future to its slot number. Several futures can share a slot, so lookups
     * scan the values.
     */
    private Map<Future, Integer> scheduledTasks;
    /**
     * Holds futures only while cancelTasksByKey is running, because that method clears the list
     * before it returns.
     */
    private ArrayList<Future> cancelledTasks;
    private static final int TASK_FIRST = 1;
    private static final int TASK_SECOND = 2;
    private static final int TASK_THIRD = 3;
    private static final int TASK_FOURTH = 4;
    private Runnable primaryTask;
    private Runnable secondaryTask;
    private Runnable pollTask;
    private Runnable flushTask;
    JSTask jsTask;


    Runner(VceCore core) {
        this.core = core;
        scheduler = new ScheduledThreadPoolExecutor(1);
        workerExecutor = new ScheduledThreadPoolExecutor(1);
        initialize();
    }

    /**
     * Returns true when any future in the slot is not listed in cancelledTasks. An empty map gives
     * false, so the slot can be started.
     */
    private Boolean isRunning(Integer key) {
        if (scheduledTasks.containsValue(key)) {

            for (Map.Entry<Future, Integer> entry : scheduledTasks.entrySet()) {
                if (entry.getValue().equals(key)) {
                    Future task = entry.getKey();
                    if (!cancelledTasks.contains(task))
                        return true;

                }
            }
        }
        return false;
    }

    /**
     * Gathers the futures first and removes them in a second loop, because removing entries while
     * iterating entrySet would throw ConcurrentModificationException.
     */
    private void cancelTasksByKey(int key) {
        for (Map.Entry<Future, Integer> entry : scheduledTasks.entrySet()) {
            if (entry.getValue() == key) {
                Future task = entry.getKey();
                // Passing true interrupts a run that is in progress as well as stopping later
                // runs.
                task.cancel(true);
                cancelledTasks.add(task);
            }
        }

        for (int i = 0; i < cancelledTasks.size(); i++) {
            Future task = cancelledTasks.get(i);
            // Only futures that report isCancelled are removed, and any other future stays in its
            // slot.
            if (task.isCancelled())
                scheduledTasks.remove(task);
        }
        cancelledTasks.clear();
    }

    private void initialize() {
        scheduledTasks = new HashMap<Future, Integer>();
        cancelledTasks = new ArrayList<Future>();
        jsTask = new JSTask();
        primaryTask = new RefCheckTask(this);
        secondaryTask = new FlushTask(this);
        pollTask = new ExecuteTask(this);
        flushTask = new DispatchTask(this);

    }

    Runnable postToMain(Runnable r) {
        mainHandler.post(r);
        return r;
    }

    ScheduledFuture scheduleOnce(Runnable r, long delay) {
        return scheduler.schedule(r, delay, TimeUnit.MILLISECONDS);
    }
    ScheduledFuture scheduleRepeating (Runnable r, long delay, long period) {
        return scheduler.scheduleWithFixedDelay(r, delay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * The tasks are cancelled before the executors shut down. After that, submit and schedule
     * calls are rejected.
     */
    final void shutdown() {
        stopPrimaryTask();
        stopSecondaryTask();
        stopPollTask();
        stopFlushTask();
        primaryTask = null;
        flushTask = null;
        pollTask = null;
        secondaryTask = null;
        scheduler.shutdown();
        workerExecutor.shutdown();
    }

    Future submitBackground(Runnable r) {
        return scheduler.submit(r);
    }

    /**
     * Slot 1 runs primaryTask at once, and then again tickShort ms after each run ends, because
     * fixed delay counts from the end of the previous run.
     */
    void startPrimaryTask() {
        Integer number = TASK_FIRST;
        if (isRunning(number))
            return;
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(primaryTask, 0, Constants2.tickShort, TimeUnit.MILLISECONDS);
        scheduledTasks.put(future, number);
    }

    Future submitSecondary(Runnable r) {
        return workerExecutor.submit(r);
    }

    void stopPrimaryTask() {
        cancelTasksByKey(TASK_FIRST);
    }

    void startSecondaryTask() {
        Integer number = TASK_SECOND;
        if (isRunning(number))
            return;
        // The first run of slot 2 waits a full tickMedium, unlike slots 1 and 3, which start at
        // once.
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(secondaryTask, Constants2.tickMedium, Constants2.tickMedium, TimeUnit.MILLISECONDS);
        scheduledTasks.put(future, number);
    }

    void stopSecondaryTask() {
        cancelTasksByKey(TASK_SECOND);
    }

    void startFlushTask() {
        Integer number = TASK_FOURTH;
        if (isRunning(number))
            return;
        // Slot 4 first runs after timeoutLong and then repeats with the same gap.
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(flushTask, Constants2.timeoutLong, Constants2.timeoutLong, TimeUnit.MILLISECONDS);
        scheduledTasks.put(future, number);
    }

    void stopFlushTask() {
        cancelTasksByKey(TASK_FOURTH);
    }

    /**
     * Unlike startPollTask, this skips the isRunning check, so the poll always restarts with a new
     * future and runs at once.
     */
    void restartPollTask() {
        cancelTasksByKey(TASK_THIRD);
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(pollTask, 0, Constants2.tickLong, TimeUnit.MILLISECONDS);
        scheduledTasks.put(future, TASK_THIRD);
    }

    void startPollTask() {
        Integer number = TASK_THIRD;
        if (isRunning(number))
            return;
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(pollTask, 0, Constants2.tickLong, TimeUnit.MILLISECONDS);
        scheduledTasks.put(future, number);
    }

    void stopPollTask() {
        cancelTasksByKey(TASK_THIRD);
    }


    public class JSTask implements Runnable {
        private WebView webView;
        private String script;
        private String extra;
        private Boolean inProcess = false;

        JSTask() { }

        public Boolean isInProcess() {
            return inProcess;
        }

        @Override
        public void run() {
            try {
                // The script loads only when the view is ready and both the view and the script
                // are set. Otherwise run simply clears inProcess.
                if (Utils.isWebViewReady(webView))
                if (webView != null && script != null) {
                    webView.loadUrl("javascript:" + script);
                }
                // Cleared here on success and in the catch block on failure, so setComponents
                // accepts the next call either way.
                inProcess = false;
            } catch (Exception err) {
                inProcess = false;
            }
        }

        /**
         * Ignored while a script is pending. For example, two calls made before run keep only the
         * first view and script.
         */
        public synchronized void setComponents(WebView view, String script, String url) {
            if (!inProcess) {
                webView = view;
                this.script = script;
                this.inProcess = true;
                extra = url;
            }
        }
    }

}
