package com.comscore.android.vce;

/**
 * Drain the reference queue of any collected elements.
 * Invoke core logic that will drain the reference queue, removing
 * collected activities and views.
 */

class DispatchTask implements Runnable {

    final Runner runner;

    DispatchTask(Runner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        try {
            this.runner.core.getAppHolder().drainQueue();
        } catch (Exception ignored) {
        }
    }
}
