/*
 * Runnable that calls its Vce owner's trackNativeViewWithName with the captured view and name,
 * discarding any exception.
 */
package com.comscore.android.vce;

import android.view.View;

class ViewNameTask implements Runnable {

    final String name;
    final View view;
    final Vce owner;

    ViewNameTask(Vce owner, View view, String name) {
        this.owner = owner;
        this.view = view;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            owner.trackNativeViewWithName(this.view, this.name);
        } catch (Exception ignored) {
        }
    }
}
