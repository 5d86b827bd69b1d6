package com.comscore.android.vce;

/**
 * Runs the heartbeat when the view tracker reports that it is active.
 */

class RefCheckTask implements Runnable {

    final Runner runner;

    /**
     * @param runner Parent context to use
     */
    RefCheckTask(Runner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // Exceptions are swallowed so a failed tick does not stop a repeating schedule.
        try {
            if (runner.core.getViewTracker().isActive()) {
                this.runner.core.getHeartbeat().tick();
            }
        } catch (Exception ignored) {
        }
    }
}
