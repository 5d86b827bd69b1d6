/*
 * One-shot task that runs a script in a WebView by loading it as a javascript: URL. It does
 * nothing unless Utils.isWebViewReady accepts the view, and it swallows any Throwable, errors
 * included.
 */
package com.comscore.android.vce;

import android.webkit.WebView;

class JsEvalTask implements Runnable {
    
    final WebView view;
    final String script;
    final String name;
    final JsBridge bridge;
    
    JsEvalTask(JsBridge bridge, WebView view, String name, String script) {
        this.bridge = bridge;
        this.view = view;
        this.name = name;
        this.script = script;
    }
    
    @Override public void run() {
        try {
            if (Utils.isWebViewReady(this.view)) { 
                this.view.loadUrl(Constants2.javascriptPrefix.concat(this.script));
            }
        }
        catch (Throwable t) { /* Ignore it */ } 
    }
}
