// Stand-in for the Google Mobile Ads SDK's AdMob adapter, which is not served here; the code names its class only.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
