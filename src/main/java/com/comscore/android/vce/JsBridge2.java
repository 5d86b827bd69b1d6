/*
 * Holds script-injection settings parsed from a JSON config and sends script strings to web views
 * through the DispatchBridge obtained from VceCore. parseConfig fills the function name, allow and
 * deny sets and variable names, then prepareCallPrefix decides whether callJs can build calls, so
 * callJs does nothing until a config with a usable function name has been parsed. loadScript is
 * synchronized and guards loading with the loaded flag, building the script URL once and queuing a
 * LoadScriptTask on the runner only while the config does not report "gg" as loaded.
 */
package com.comscore.android.vce;

import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge that injects script calls into web views.
 */
class JsBridge2 {

    private static final String bridgeTag = "VceBridge";
    /**
     * Closes the quoted string argument and the call opened by functionPrefix.
     */
    private static final String jsCallSuffix = "');";

    /**
     * Backing VceCore services.
     */
    final VceCore services;

    /**
     * Load script flag
     */
    boolean loaded;

    /**
     * URL of the script to load.
     */
    String scriptUrl;

    /**
     * Starts empty and is replaced as a whole, not merged, when a config holds "w"; blacklist
     * works the same way with "b".
     */
    private Set<String> whitelist;

    private Set<String> blacklist;

    /**
     * Name of the script function to call.
     */
    private String functionName;

    /**
     * Function name with the opening of the call.
     */
    private String functionPrefix;

    /**
     * Whether a callable function name is configured.
     */
    private boolean hasFunction;

    /**
     * Names read from the "v" entry of the configuration.
     */
    private String[] variableNames;

    /**
     * Initial call.
     */
    private boolean firstIntent;

    JsBridge2(VceCore services) {
        this.services = services;

        loaded = false;

        whitelist = new HashSet<>();
        blacklist = new HashSet<>();

        scriptUrl = null;
        firstIntent = true;
    }

    /**
     * Keys absent from the config keep their earlier values; a JSONException partway leaves the
     * fields already assigned in place and skips prepareCallPrefix.
     */
    final void parseConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);

            if (json.has("f")) {
                functionName = json.getString("f");
            }
            if (json.has("w")) {
                whitelist = VceUtils.toStringSet(json.getJSONArray("w"));
            }
            if (json.has("b")) {
                blacklist = VceUtils.toStringSet(json.getJSONArray("b"));
            }
            if (json.has("v")) {
                variableNames = VceUtils.toStringArray(json.getJSONArray("v"));
            }

            if (json.has("k")) {
                String flag = json.getString("k");

                if (flag != null && flag.equals("1")) {
                    // Only the exact string "1" under "k" queues a ConfigFlagTask; the task runs
                    // on the runner, not within this parse.
                    services.getRunner().submit(new ConfigFlagTask(this));
                }
            }

            // Disables calls if "f" was absent and no earlier config set
            // functionName.
            prepareCallPrefix();
        } catch (JSONException jEx) {
        }
    }

    private void prepareCallPrefix() {
        // Example: "vce.send()" gives pos 8 and prefix "vce.send('", so callJs with data abc sends
        // vce.send('abc');. A name without "()", or one starting with it (pos 0), turns calls off.
        int pos = functionName == null ? -1 : functionName.lastIndexOf("()");
        if (pos > 0) {
            functionPrefix = functionName.substring(0, pos) + "('";
            hasFunction = true;
        } else {
            hasFunction = false;
        }
    }

    /**
     * The listener calls wvUnload on VCEJSObj once; setting foo before the call stops a second
     * unload event from repeating it, and the try block swallows errors when that object is
     * missing.
     */
    void injectUnloadListener(WebView wv, String url) {
        // javascript window load detection
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append("window.addEventListener('unload', function(e){");
        sb.append("try{");
        sb.append("if(VCEJSObj && VCEJSObj.foo == undefined){");
        sb.append("VCEJSObj.foo=1;VCEJSObj.wvUnload();");
        sb.append("}}catch(ex){}");
        sb.append("}, false);");
        DispatchBridge bridge = services.getBridge();
        bridge.dispatchScript(wv, sb.toString(), url);
    }

    void callJs(WebView wv, String data, String url) {
        // Nothing is sent until prepareCallPrefix has found a usable function name.
        if (hasFunction) {
            String jsCall = functionPrefix.concat(data).concat(jsCallSuffix);
            DispatchBridge bridge = services.getBridge();
            bridge.dispatchScript(wv, jsCall, url);
        }
    }

    boolean hasCachedScript() {
        Config conf = services.getConfig();
        return conf.isCached("gg");
    }

    synchronized void loadScript() {
        // Cleared on the first call whether or not loading goes ahead, so isFirstIntent is true
        // only before any loadScript call.
        if (firstIntent) {
            firstIntent = false;
        }

        // A load already queued makes later calls return at once.
        if (loaded) {
            return;
        }

        loaded = true;

        // Built on the first call and reused afterwards; a URL set earlier through the
        // package-visible field is kept.
        if (scriptUrl == null) {
            scriptUrl = services.buildUrl("https://cdn.example/rs/sdk/gg.js");
        }

        Config conf = services.getConfig();
        if (!conf.isLoaded("gg")) {
            services.getRunner().submitLater(new LoadScriptTask(this));
        } else {
            // When "gg" is already loaded the flag is reset, so a later call checks the config
            // again instead of returning early.
            loaded = false;
        }
    }

    Set<String> getWhitelist() {
        return whitelist;
    }

    Set<String> getBlacklist() {
        return blacklist;
    }

    public boolean isFirstIntent() {
        return firstIntent;
    }

}
