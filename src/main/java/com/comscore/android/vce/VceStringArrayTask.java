/*
 * Runnable that forwards a string array and a force flag to Vce.trackWebViewNamesInternal, so the
 * call can be posted to a queue or thread. It discards any Exception the call throws.
 */
package com.comscore.android.vce;

class VceStringArrayTask implements Runnable {
    final Vce vce;
    final String[] strings;
    final boolean force;

    VceStringArrayTask(Vce vce, String[] strings, boolean force) {
        this.vce = vce;
        this.strings = strings;
        this.force = force;
    }

    @Override 
    public void run() {
        try {
            vce.trackWebViewNamesInternal(strings, force);
        } catch (Exception ignored) {
            /* Ignore failures */  
        }
    }
}
