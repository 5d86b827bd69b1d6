package com.comscore.android.vce;

/**
 * Scheduled task that asks the lifecycle tracker to flush.
 */

class FlushTask implements Runnable {

    final Runner runner;

    FlushTask(Runner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // Any exception is ignored so the scheduled run ends quietly.
        try {
            this.runner.core.getLifecycleTracker().flush();
        } catch (Exception ignored) {
        }
    }
}
