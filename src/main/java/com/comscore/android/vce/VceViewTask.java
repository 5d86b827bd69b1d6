/*
 * Runnable that passes one view and a force flag to Vce.trackWebViewWithFlag, so the call can be
 * posted for later execution. It swallows any Exception the call raises.
 */
package com.comscore.android.vce;

import android.view.View;

class VceViewTask implements Runnable {
    final Vce vce;
    final View view;
    final boolean force;

    VceViewTask(Vce vce, View view, boolean force) {
        this.vce = vce;
        this.view = view;
        this.force = force;
    }

    @Override 
    public void run() {
        try {
            vce.trackWebViewWithFlag(view, force);
        } catch (Exception ignored) {
            /* Ignore failures */  
        }
    }
}
