/*
 * String and numeric constants shared across the package. The script prefix and suffix frame the
 * text that JsBridge.wrapScript sends into WebViews, the session-state strings are compared
 * against VceCore's session id, and the store and key names label persisted data.
 */
package com.comscore.android.vce;

class Constants2 {
    
    /**
     * Paired with scriptPrefix by JsBridge.wrapScript, so input abc becomes ns_.mvce.sO('abc');
     * exactly.
     */
    static final String scriptSuffix = "');";
    static final String cookieFormat = "%s=%s";    
    static final String cookieExpireFormat = "%s=; expires=Thu, 01 Jan 1970 00:00:01 GMT;'";
    /**
     * Prepended by JsEvalTask so that loadUrl runs the wrapped script instead of navigating.
     */
    static final String javascriptPrefix = "javascript:";
    static final String csPrefix = "cs_";
    /**
     * Initial session id, and also what VceCore reports for an empty sent or pending id list.
     */
    static final String unsetValue = "-1";
    /**
     * State that VceCore.trackView gives the heartbeat for each new view session id.
     */
    static final String pendingValue = "-2";
    static final String equalsSign = "=";
    static final String semicolon = ";";
    static final String noneValue = "none";
    static final String storeName = "vce_sdk_store";
    static final String storePath = "comscore/vce";
    static final String adKeyName =  "vce_ns_ad_ak";
    static final String invalidIdsName = "vce_invalid_ids";
    static final String version = "1.1606.02a";
       
    /**
     * hasSessionTypeOne requires the session id to equal this exactly, while hasSessionTypeTwo
     * only checks that it starts with statePrefixTwo, so 2_x matches.
     */
    static final String stateOne = "1";
    static final String statePrefixTwo = "2_";
    static final String stateThreeM = "3_4m"; 
    static final String stateThree = "3";
    static final String stateFour = "4";
    static final String stateFive = "5";
    
    static final String jsObjectName = "VCEJSObj";
    static final int shortTimeoutMs = 300; 
    static final int longTimeoutMs = 1000; 
    
    static final String bridgeUrl = "https://sdk.example/rs/sdk/b.html";
    static final String scriptUrl = "https://sdk.example/rs/sdk/gg.js";
    static final String statsScriptUrl = "https://stats.example/rs/mobile/ntv/vce_st.js";
    
    static final int sessionTimeoutMs = 60000;
    
    static final String scriptPrefix = "ns_.mvce.sO('";

    static final Integer tickShort = Integer.valueOf(200);
    static final Integer tickLong = Integer.valueOf(1000);
    static final Integer tickMedium = Integer.valueOf(400);
    static final Integer timeoutLong = Integer.valueOf(5000);
    /**
     * Refers to the same Integer object as tickLong, not a separate value; tickShortCopy does the
     * same with tickShort.
     */
    static final Integer tickLongCopy = tickLong;
    static final Integer retryCount = Integer.valueOf(10);
    static final Integer retryShort = Integer.valueOf(5);
    static final Integer limitMedium = Integer.valueOf(500);
    static final Integer limitSmall = Integer.valueOf(100);
    static final Integer tickShortCopy = tickShort;
    static final Integer limit250 = Integer.valueOf(250);
    
}
