// Stand-in for the Google Mobile Ads SDK, which is not served here: told of an ad's earnings (this stand-in earns nothing).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
