/*
 * Callbacks an ad adaptor makes to report a full-screen ad's lifecycle, each keyed by ad unit id,
 * including reload requests and clicks.
 */
package com.garlevel.adssdk;

import com.garlevel.adssdk.apponadaptor.AppOnFullScreenAbstractAd;

public interface ApponAdsListener {

	void adClosed(String adUnitId, final AppOnFullScreenAbstractAd view);
	void adLoaded(String adUnitId);
	void adFailedToLoad(String adUnitId);
	void adDisplayed(String adUnitId, final AppOnFullScreenAbstractAd view);
	void requestReload(String adUnitId);
	void adClicked(String adUnitId);

}
