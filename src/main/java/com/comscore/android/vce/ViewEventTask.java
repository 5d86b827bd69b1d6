/*
 * Runnable that forwards a view, name, value and parameter map to its Vce owner's
 * trackNativeViewWithData when run, discarding any exception.
 */
package com.comscore.android.vce;

import android.view.View;

import java.util.HashMap;

class ViewEventTask implements Runnable {

    final String name;
    final String value;
    final HashMap params;

    final View view;
    final Vce owner;

    ViewEventTask(Vce owner, View view, String name, String value, HashMap params) {
        this.owner = owner;
        this.view = view;
        this.name = name;
        this.value = value;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            // The params map is stored, not copied, so changes made to it before run are passed
            // on.
            owner.trackNativeViewWithData(this.view, this.name, this.value, this.params);
        } catch (Exception ignored) {
        }
    }
}
