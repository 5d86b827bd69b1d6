package com.garlevel.adssdk.consent;

import android.app.Activity;
import android.content.Context;
import com.google.android.ump.FormError;

/**
 * Gathers the player's consent before ads are requested. No consent service can be reached here, so
 * gathering ends at once with no error and ads may be requested.
 */
public class GoogleMobileAdsConsentManager {
    private static GoogleMobileAdsConsentManager instance;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private GoogleMobileAdsConsentManager(Context context) {
    }

    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        listener.consentGatheringComplete(null);
    }

    public boolean canRequestAds() {
        return true;
    }
}
