/*
 * Background task that records one id in the core's sent-id list, skipping it if already present.
 * It schedules a state save only once a beacon exists, and it swallows any exception.
 */
package com.comscore.android.vce;

class AddTagTask implements Runnable {
        
    final VceCore core;
    final String value;
        
    AddTagTask(VceCore core, String tagName) {
        this.core = core;
        this.value = tagName;
    }

    @Override 
    public void run() { 
        try {
            if (!this.core.sentIds.contains(this.value)) {
                this.core.sentIds.add(this.value);
                
                if (this.core.hasBeacon()) { 
                    this.core.scheduleSave();
                }
            }
        }
        catch (Exception ignored) { /* Ignore failures */ }
    }
}
