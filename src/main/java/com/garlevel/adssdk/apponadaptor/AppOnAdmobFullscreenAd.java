/*
 * Wraps a fullscreen ad for the shared listener interface. fetchAd resets the attempt counter and
 * then calls internalLoad, which only counts the attempt. Showing the ad, either through displayAd
 * or when the inner listener sees the ad open, stops the game canvas thread first. The retry limit
 * sits in a static field, so every instance reads and writes the same value.
 */
package com.garlevel.adssdk.apponadaptor;

import android.app.Activity;

import com.garlevel.adssdk.ApponAdsListener;
import com.garlevel.util.GameActivity;
import com.google.android.gms.ads.AdListener;

public class AppOnAdmobFullscreenAd extends AppOnFullScreenAbstractAd {

	ApponAdsListener listener;
	/**
	 * Counts load attempts since the last fetchAd, which sets it back to zero before the first
	 * attempt.
	 */
	private int loadingCounter;
	/**
	 * Static, so setRetryCount on any instance changes the limit for all of them.
	 */
	private static int MAX_TRY = 2;

	public AppOnAdmobFullscreenAd(Activity activity, ApponAdsListener listener) {
		super(activity, listener);
		this.listener = listener;
		loadingCounter = 0;
	}

	private void internalLoad() {
		
		loadingCounter++;
	}

	@Override
	public void fetchAd() {
		loadingCounter = 0;
		internalLoad();

	}

	@Override
	public void displayAd() {
		GameActivity.getInstance().getCanvas().threadStop();
	}

	@Override
	public boolean isAdLoaded() {
		
		return false;
	}

	private class InterstitialAdListener extends AdListener {

		@Override
		public void onAdOpened() {
			GameActivity.getInstance().getCanvas().threadStop();
			listener.adDisplayed(getName(), AppOnAdmobFullscreenAd.this);
		}
	};

	@Override
	public void setRetryCount(int retryCount) {
		MAX_TRY = retryCount;
		
	}

	@Override
	public int getRetrayCount() {
		
		return MAX_TRY;
	}

}
