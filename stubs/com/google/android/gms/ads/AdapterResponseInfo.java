// Stand-in for the Google Mobile Ads SDK, which is not served here: one mediation adapter's answer (there are none here).
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    public String getAdapterClassName() {
        return "";
    }

    public String getAdSourceName() {
        return "";
    }

    public String getAdSourceId() {
        return "";
    }

    public String getAdSourceInstanceName() {
        return "";
    }

    public long getLatencyMillis() {
        return 0;
    }

    public AdError getAdError() {
        return null;
    }
}
