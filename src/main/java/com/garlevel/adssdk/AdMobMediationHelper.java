/*
 * Static debugging helpers for the Google Mobile Ads SDK. They register fixed test device IDs on
 * the SDK's global request configuration, open the ad inspector for an activity, and write the
 * details of a loaded ad's ResponseInfo to logcat under one tag. The two logging methods work
 * independently and both accept null, and debugResponse runs them one after the other.
 * setupTestDevices only affects requests made after it runs, so it belongs before any ads are
 * loaded.
 */
package com.garlevel.adssdk;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class AdMobMediationHelper {
    
    private static final String TAG = "APPONADS";
    
    /**
     * Builds the configuration from a fresh builder that holds only these two IDs and installs it
     * as the global one, so later ad requests from matching devices are served as test ads.
     */
    public static void setupTestDevices() {
    	System.out.println("APPONADS setupTestDevices....");
        List<String> testDeviceIds = new ArrayList<>();
        
        // Add your test device IDs here
        // You'll see these IDs in logcat when you run the app
        testDeviceIds.add("D95277CEA3CA6574CB5E084991E0A0C2");
        testDeviceIds.add("E52FAAEB94A40CAD25569AE9E546F3C8");
        
        // Set test device IDs
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        
        MobileAds.setRequestConfiguration(configuration);
        
        Log.d(TAG, "Test devices configured");
    }
    
    public static void openAdInspector(final Activity activity) {
    	System.out.println("APPONADS  openAdInspector....");
        // The listener gets a null error when the inspector opened and an error object otherwise;
        // both outcomes are only logged.
        MobileAds.openAdInspector(activity, error -> {
            if (error != null) {
                Log.e(TAG, "Ad Inspector failed: " + error.getMessage());
            } else {
                Log.d(TAG, "Ad Inspector opened");
            }
        });
    }
    
    public static void logAdSource(ResponseInfo responseInfo) {
        if (responseInfo == null) {
            Log.d(TAG, "ResponseInfo is null");
            return;
        }
        
        // Class name of the mediation adapter that filled this ad, which shows which network
        // served it.
        String mediationAdapter = responseInfo.getMediationAdapterClassName();
        
        Log.d(TAG, "========== AD SOURCE ==========");
        Log.d(TAG, "Served by: " + mediationAdapter);
        Log.d(TAG, "Response ID: " + responseInfo.getResponseId());
        Log.d(TAG, "================================");
    }
    
    // Optional: Get ALL adapter responses for debugging
    public static void logAdapterResponses(ResponseInfo responseInfo) {
        if (responseInfo == null) return;
        
        Log.d(TAG, "====== ALL ADAPTER RESPONSES ======");
        // Prints one block per adapter the SDK tried for this response; an empty list prints only
        // the header and footer.
        for (AdapterResponseInfo adapterInfo : responseInfo.getAdapterResponses()) {
            Log.d(TAG, "Adapter: " + adapterInfo.getAdapterClassName());
            Log.d(TAG, "Latency: " + adapterInfo.getLatencyMillis() + " ms");
            Log.d(TAG, "Ad Source: " + adapterInfo.getAdSourceName());
            Log.d(TAG, "Ad Source ID: " + adapterInfo.getAdSourceId());
            Log.d(TAG, "Ad Source Instance Name: " + adapterInfo.getAdSourceInstanceName());
            
            // A non-null AdError marks this adapter as failed; null is logged as success.
            if (adapterInfo.getAdError() != null) {
                Log.e(TAG, "Error Code: " + adapterInfo.getAdError().getCode());
                Log.e(TAG, "Error Message: " + adapterInfo.getAdError().getMessage());
                Log.e(TAG, "Error Domain: " + adapterInfo.getAdError().getDomain());
                Log.e(TAG, "Error Cause: " + adapterInfo.getAdError().getCause());
            } else {
                Log.d(TAG, "Status: SUCCESS");
            }
            Log.d(TAG, "-----------------------------");
        }
        Log.d(TAG, "==================================");
    }
    
    // Combined method - call once to log everything
    public static void debugResponse(ResponseInfo responseInfo) {
        // With null input, logAdSource logs a single line and logAdapterResponses returns without
        // printing anything.
        logAdSource(responseInfo);
        logAdapterResponses(responseInfo);
    }
}
