/*
 * Runnable that calls the core's saveState on whichever thread runs it and discards any Exception
 * it throws.
 */
package com.comscore.android.vce;

class SaveStateTask implements Runnable {
    
    final VceCore core;
    
    SaveStateTask(VceCore core) {
        this.core = core;
    }
    
    @Override 
    public void run() {
        try {
            this.core.saveState();
        }
        catch (Exception ignored) { /* Ignore failures */ }
    }
}
