/*
 * Adapts the rewarded-video singleton to the fullscreen ad interface. Fetching makes no request of
 * its own: it checks whether a video is already available and tells the listener it loaded or
 * failed, under this adapter's name. Display shows the video and then asks the listener to reload.
 * The retry count is fixed at one and the setter stores nothing.
 */
package com.garlevel.adssdk.apponadaptor;

import android.app.Activity;

import com.garlevel.adssdk.ApponAdsListener;
import com.garlevel.adssdk.videoads.RewardedVideoAd;

public class AppOnVideoFullscreenAd extends AppOnFullScreenAbstractAd {

	ApponAdsListener listener;
	
	public AppOnVideoFullscreenAd(Activity activity, ApponAdsListener listener) {
		super(activity, listener);
		this.listener = listener;
	}
	
	
	private void internalLoad() {
		// Success depends only on the singleton's current availability at the moment of the call.
		if (RewardedVideoAd.getInstance().isRewardedVideoAdAvailable()) {
			listener.adLoaded(getName());
        } else {
        	listener.adFailedToLoad(getName());
        }
	}

	@Override
	public void fetchAd() {
		internalLoad();
	}

	@Override
	public boolean isAdLoaded() {
		return RewardedVideoAd.getInstance().isRewardedVideoAdAvailable();
	}

	@Override
	public void displayAd() {
		RewardedVideoAd.getInstance().showRewardedAd();
		// Runs straight after the show call, so the listener is asked for a reload under the same
		// name each time the ad is displayed.
		listener.requestReload(getName());
	}

	@Override
	public void setRetryCount(int retryCount) {
		
	}

	@Override
	public int getRetrayCount() {
		return 1;
	}

}
