/*
 * Runnable that forwards an array of views and a force flag to Vce.trackWebViewArrayInternal, so
 * the call can be posted for later execution. It swallows any Exception the call raises.
 */
package com.comscore.android.vce;

import android.view.View;

class VceViewArrayTask implements Runnable {
    final Vce vce;
    final View[] views;
    final boolean force;

    VceViewArrayTask(Vce vce, View[] views, boolean force) {
        this.vce = vce;
        this.views = views;
        this.force = force;
    }

    @Override 
    public void run() {
        try {
            vce.trackWebViewArrayInternal(views, force);
        } catch (Exception ignored) {
            /* Ignore failures */  
        }
    }
}
