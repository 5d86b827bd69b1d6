/*
 * Background task that adds a url to the core's pending-id list unless the list already holds it.
 * It then schedules a save if a beacon has been created, and it silently discards failures.
 */
package com.comscore.android.vce;

class AddUrlTask implements Runnable {
        
    final VceCore core;
    final String value;
        
    AddUrlTask(VceCore core, String url) {
        this.core = core;
        this.value = url;
    }

    @Override 
    public void run() { 
        try {
            if (!this.core.pendingIds.contains(this.value)) {
                this.core.pendingIds.add(this.value); 
                
                if (this.core.hasBeacon()) { 
                    this.core.scheduleSave();
                }
            }
        }
        catch (Exception ignored) { /* Ignore failures */ }
    }
}
