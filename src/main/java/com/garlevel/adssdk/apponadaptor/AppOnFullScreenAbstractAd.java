/*
 * Base type for fullscreen ad adapters. It holds a display flag and a name that callers set.
 * Subclasses supply fetching, the loaded check, display and the retry count. The constructor keeps
 * neither argument, so subclasses store the listener themselves.
 */
package com.garlevel.adssdk.apponadaptor;

import android.app.Activity;

import com.garlevel.adssdk.ApponAdsListener;

public abstract class AppOnFullScreenAbstractAd {

	private boolean isAdBeingDisplayed = false;
	private String name;
	public AppOnFullScreenAbstractAd(Activity activity, ApponAdsListener listener) {
		
	}
	
	public boolean isAdBeingDisplayed() {
		return isAdBeingDisplayed;
	}
	public void setAdBeingDisplayed(boolean isAdBeingDisplayed) {
		this.isAdBeingDisplayed = isAdBeingDisplayed;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Final, so every adapter reports the name given to setName; it is null until setName is
	 * called.
	 */
	public final String getName() {
		return name;
	}
	
	public abstract void fetchAd();
	
	public abstract boolean isAdLoaded();
	
	public abstract void displayAd();

	/**
	 * 
	 * @param retryCount: number of times fetching an ad may be retried
	 */
	public abstract void setRetryCount(int retryCount );

	public abstract int getRetrayCount();
}
