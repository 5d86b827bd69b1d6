/*
 * Deferred task that PrefStore schedules to write its pending in-memory values to
 * SharedPreferences.
 */
package com.comscore.android.vce;

class PrefCommitTask implements Runnable {

    final PrefStore store;

    PrefCommitTask(PrefStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        try {
            this.store.flushToPrefs();
        } catch (Exception ignored) {
        }
    }
}
