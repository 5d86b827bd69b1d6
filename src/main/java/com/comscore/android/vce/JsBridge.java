/*
 * Wraps raw script text in the fixed call frame from Constants2 and posts it to the main thread
 * for a WebView to run. A single cached JSTask from the Runner is reused when it is idle;
 * otherwise a fresh JsEvalTask is created.
 */
package com.comscore.android.vce;

import android.webkit.WebView;

class JsBridge {
    
    private static final String TAG = "Bridge";
    private final VceCore core;
        
    JsBridge(VceCore core) {
        this.core = core;
    }
    
    /**
     * Concatenates prefix, input and suffix with no escaping, so the input must already be valid
     * inside the quoted literal.
     */
    final String wrapScript(String inputScript) {
        
        StringBuilder builder = new StringBuilder();
        
        builder.append(Constants2.scriptPrefix);
        builder.append(inputScript);
        builder.append(Constants2.scriptSuffix);
        
        String output = builder.toString();
        
        builder.setLength(0);
        builder = null;
                        
        return output;    
    }
    
    final void dispatchScript(WebView view, String script, String jsLabel) {
        
        final Runner runner = this.core.getRunner();
        final Runner.JSTask dispatch = runner.jsTask;
        
        // Reusing the shared task while it is in process would overwrite the view, script and
        // label it may still be using, so a new task carries this call instead.
        if (dispatch.isInProcess()) { 
            
            /* Run with one-time single use runnable */
            runner.postToMain(new JsEvalTask(this, view, jsLabel, script));
            
        }
        else { 
            /* Re-use cached task */
            dispatch.setComponents(view, script, jsLabel);            
            runner.postToMain(dispatch); 
        }
    }
    
    /**
     * Takes script before view, unlike dispatchScript. It wraps the script first and drops any
     * exception from wrapping or posting.
     */
    final void dispatchScriptSafely(String script, WebView view, String jsLabel) {
        try {
            this.dispatchScript(view, this.wrapScript(script), jsLabel);
        } 
        catch (Exception e) { /* Ignore it */ } 
    }
}
