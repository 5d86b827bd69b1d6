// Stand-in for the Google Mobile Ads SDK, which is not served here: why the ad inspector closed.
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
