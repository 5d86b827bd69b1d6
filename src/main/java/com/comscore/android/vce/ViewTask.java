/*
 * Runnable that passes its captured view to the Vce owner's trackNativeView, discarding any
 * exception it throws.
 */
package com.comscore.android.vce;

import android.view.View;

class ViewTask implements Runnable {

    final View view;
    final Vce owner;

    ViewTask(Vce owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            owner.trackNativeView(this.view);
        } catch (Exception ignored) {
        }
    }
}
