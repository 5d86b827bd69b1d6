/*
 * Keeps string preferences in a HashMap and mirrors them to the private SharedPreferences file
 * "vce_sdk_store". open must run first: it binds the file and loads its string entries, and prefs
 * stays null until then. set and remove change only the map and mark it dirty; commit schedules a
 * PrefCommitTask 1000 ms later, moving that write back while it is still waiting, and flushToPrefs
 * rewrites the whole file from the map.
 */
package com.comscore.android.vce;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class PrefStore {

    private static final String TAG = "Store";
    private final VceCore manager;
    private final HashMap<String, String> values;
    private SharedPreferences prefs;
    /**
     * True when the map differs from what was last written; setting an unchanged value or removing
     * a missing key leaves it false.
     */
    private boolean dirty;
    private ScheduledFuture pendingCommit;

    /**
     * @param manager Parent context
     */
    PrefStore(VceCore manager) {
        this.manager = manager;
        this.values = new HashMap<>();
        this.dirty = false;
    }

    private void load() {
        for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            // Non-string entries are skipped here and are erased by the next flush, which clears
            // the file first.
            if (entry.getValue() instanceof String) {
                this.values.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    private void schedule() {
        this.pendingCommit = this.manager.getRunner().scheduleOnce(new PrefCommitTask(this), 1000L);
    }

    final void flushToPrefs() {
        if (this.dirty) {
            long start = System.currentTimeMillis();
            SharedPreferences.Editor editor = this.prefs.edit();
            // Clearing first makes the file an exact copy of the map, so removed keys disappear
            // from it too.
            editor.clear();
            for (String key : this.values.keySet()) {
                editor.putString(key, this.values.get(key));
            }
            editor.commit();
            this.dirty = false;
        }
        // Cleared even when nothing was dirty, so the next commit can schedule again.
        this.pendingCommit = null;
    }

    void open() {
        this.prefs = this.manager.getAppHolder().getContext().getSharedPreferences("vce_sdk_store", Context.MODE_PRIVATE);
        this.load();
    }

    public void commit() {
        if (!this.dirty) {
            return;
        }

        if (this.pendingCommit != null) {
            if (!this.pendingCommit.isCancelled() && !this.pendingCommit.isDone()) {


                // Debounce: a commit at t=0 is due at 1000 ms; another at t=400 sees a delay of
                // 600, cancels it and reschedules for 1400. A task whose delay has run out is left
                // alone, and nothing new is scheduled.
                long delay = this.pendingCommit.getDelay(TimeUnit.MILLISECONDS);

                if (delay > 0) {
                    this.pendingCommit.cancel(true);
                    this.pendingCommit = null;
                }
            } else {
                this.pendingCommit = null;
            }
        }

        if (this.pendingCommit == null) {
            this.schedule();
        }

    }

    public String get(String key) {
        return this.values.get(key);
    }

    public void remove(String key) {
        if (this.values.containsKey(key)) {
            this.values.remove(key);
            this.dirty = true;
        }
    }

    public void set(String key, String value) {
        String currentValue = this.values.get(key);
        if ((currentValue == null) || !currentValue.equals(value)) {
            this.values.put(key, value);
            this.dirty = true;
        }
    }

}
