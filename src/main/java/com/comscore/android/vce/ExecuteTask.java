package com.comscore.android.vce;

/**
 * Scheduled task that runs the core's tracking of visible views.
 */

class ExecuteTask implements Runnable {

    final Runner runner;

    ExecuteTask(Runner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // Failures are swallowed so they do not reach the executor.
        try {
            this.runner.core.trackVisibleViews();
        } catch (Exception ignored) {
        }
    }
}
