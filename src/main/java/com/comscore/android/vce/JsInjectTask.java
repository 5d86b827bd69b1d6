/*
 * Loads each mapped WebView's scroll script as a javascript: URL; ScrollTracker builds the
 * WebView-to-ScrollTarget map and posts this task to the main thread.
 */
package com.comscore.android.vce;

import android.webkit.WebView;

import java.util.Map;
import java.util.Set;

class JsInjectTask implements Runnable {

    final ScrollTracker owner;
    final Map scripts;

    JsInjectTask(ScrollTracker owner, Map scripts) {
        this.owner = owner;
        this.scripts = scripts;
    }

    @Override
    public void run() {
        try {
            Set<WebView> keys = scripts.keySet();
            for (WebView webView : keys) {
                // An exception here ends the loop, so the remaining WebViews are skipped.
                webView.loadUrl("javascript:".concat(((ScrollTracker.ScrollTarget) scripts.get(webView)).js));

            }

        } catch (Exception ignored) {
        }
    }
}
