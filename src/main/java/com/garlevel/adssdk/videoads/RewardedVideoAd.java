package com.garlevel.adssdk.videoads;

import android.app.Activity;
import android.util.Log;

import com.garlevel.adssdk.AdMobMediationHelper;
import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.adssdk.AppOnAds;
import com.garlevel.util.GameActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

/**
 * Rewarded Video Ad Manager with Exponential Backoff Retry Strategy
 * 
 * <p>
 * This class manages Google AdMob rewarded video ads with automatic retry
 * capability when ads fail to load.
 * </p>
 * 
 * <h3>Retry Strategy:</h3>
 * <ul>
 * <li><b>Max Retry Attempts:</b> 5 attempts</li>
 * <li><b>Initial Delay:</b> 10 seconds</li>
 * <li><b>Max Delay:</b> 5 minutes</li>
 * </ul>
 * <p>
 * <b>Retry Schedule (Exponential Backoff):</b>
 * </p>
 * 
 * <pre>
 * Attempt 1: Initial load
 * Attempt 2: Wait 10 seconds  (if attempt 1 fails)
 * Attempt 3: Wait 20 seconds  (if attempt 2 fails)
 * Attempt 4: Wait 40 seconds  (if attempt 3 fails)
 * Attempt 5: Wait 80 seconds  (if attempt 4 fails)
 * Attempt 6: Wait 160 seconds (if attempt 5 fails)
 * </pre>
 * 
 * <p>
 * After 5 retry attempts, the system stops retrying.
 * </p>
 * 
 * <h3>Usage:</h3>
 * 
 * <pre>
 * // Initialize during app startup
 * RewardedVideoAd.getInstance().init(activity);
 * 
 * // Set listener
 * RewardedVideoAd.getInstance().setListener(new RewardedVideoAdListener() {
 * 	&#64;Override
 * 	public void adAvailable() {
 * 		// Ad is ready to show
 * 	}
 * 
 * 	&#64;Override
 * 	public void rewardCoins() {
 * 		// User earned reward - give coins
 * 	}
 * });
 * 
 * // Show ad when available
 * if (RewardedVideoAd.getInstance().isRewardedVideoAdAvailable()) {
 * 	RewardedVideoAd.getInstance().showRewardedAd();
 * }
 * </pre>
 * 
 * <h3>Ad Lifecycle:</h3>
 * <ol>
 * <li>Initial load (delayed 5 seconds after init)</li>
 * <li>If load succeeds → Set callbacks → Show ad → User watches → Reward user →
 * Dismiss</li>
 * <li>On dismiss → Automatically preload next ad</li>
 * <li>If load fails → Auto-retry with exponential backoff</li>
 * </ol>
 * 
 * <h3>Reward System:</h3>
 * <ul>
 * <li><b>adAvailable():</b> Called when ad loads successfully and is ready to
 * show</li>
 * <li><b>rewardCoins():</b> Called when the user earns the reward</li>
 * </ul>
 * 
 * @see RewardedVideoAdListener
 * @see AdMobMediationHelper
 */
public class RewardedVideoAd {

	public static RewardedVideoAd videoAd;

	public static Boolean isDoubleChips = false;
	public static int day = -1;
	public static Boolean isboardVideo = false;
	public static int boardIndex = -1;
	public static int MAX_ADS_ALLOWED = 30; // Maximum number of ads shown by this instance
	public static boolean showVideoAds = false;
	private RewardedAd mRewardedAd;

	RewardedVideoAdListener listener;
	Activity activity;
	private int adsShownCounter = 0;
	String TAG = "RewardVideo";

	// Retry configuration for exponential backoff
	private static final int MAX_RETRY_ATTEMPTS = 5;
	private static final long INITIAL_RETRY_DELAY = 10000; // 10 seconds
	private static final long MAX_RETRY_DELAY = 300000; // 5 minutes
	private int retryAttempt = 0;

	public RewardedVideoAdListener getListener() {
		return listener;
	}

	private RewardedVideoAd() {

	}

	public void setListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public static RewardedVideoAd getInstance() {
		// The instance is created lazily on the first call and then reused.
		if(videoAd == null) {
			videoAd = new RewardedVideoAd();
		}
		return videoAd;
	}

	/**
	 * Initialize rewarded video ad system
	 * 
	 * <p>
	 * Call this method during app startup.
	 * The first ad load is delayed by 5 seconds.
	 * </p>
	 * 
	 * @param activity The activity to keep a reference to
	 */
	public void init(Activity activity) {
		this.activity = activity;
		// The first load runs on the game handler 5000 ms after init. Calling init again schedules
		// another load.
		GameActivity.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				loadRewardedVideoAd();
			}
		}, 5000);

	}

	/**
	 * Load rewarded video ad with automatic retry on failure
	 * 
	 * <p>
	 * This method implements exponential backoff retry strategy:
	 * </p>
	 * <ul>
	 * <li>If load succeeds: Reset retry counter and set up callbacks</li>
	 * <li>If load fails: Schedule retry with exponential backoff</li>
	 * <li>Stops retrying after MAX_RETRY_ATTEMPTS (5)</li>
	 * </ul>
	 *
	 * <p>
	 * Retry delays: 10s, 20s, 40s, 80s, 160s (capped at 5 minutes)
	 * </p>
	 *
	 **/
	private void loadRewardedVideoAd() {

		AdRequest adRequest = AppOnAds.buildAdRequest();
		// Loads against the ads activity rather than the activity passed to init.
		RewardedAd.load(AppOnAdActivity.getAdsActivity(), "ca-app-pub-0000000000000000/0000000000", adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d(TAG, loadAdError.getMessage());
				mRewardedAd = null;

				// Implement exponential backoff for rewarded ad retry
				if (retryAttempt < MAX_RETRY_ATTEMPTS) {
					// Calculate delay: 10s → 20s → 40s → 80s → 160s (capped at 5 min)
					long delay = Math.min(INITIAL_RETRY_DELAY * (1L << retryAttempt), MAX_RETRY_DELAY);
					// The delay is computed before the increment, so attempt 0 waits 10000 ms and
					// attempt 4 waits 160000 ms. The 300000 ms cap is never reached within 5
					// retries.
					retryAttempt++;
					Log.d(TAG, "Retrying rewarded ad in " + delay + "ms (attempt " + retryAttempt + ")");
					GameActivity.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadRewardedVideoAd();
						}
					}, delay);
				} else {
					// Nothing else is scheduled from here. Only a dismissed ad or one that fails
					// to show triggers another load, so loading stays stopped.
					Log.d(TAG, "Max retry attempts reached, stopping rewarded ad load");
				}
			}

			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				// Retries start again from 10 s after any successful load.
				mRewardedAd = rewardedAd;
				// Reset retry counter on successful load
				retryAttempt = 0;

				// Log ad response info
				com.garlevel.adssdk.AdMobMediationHelper
						.debugResponse(rewardedAd.getResponseInfo());

				Log.d(TAG, "Ad was loaded.");
				// The listener is told only at load time. One set later gets no adAvailable for an
				// ad that is already loaded and must poll isRewardedVideoAdAvailable.
				if(listener != null) {
					listener.adAvailable();
				}
				Log.d(TAG, "Ad setonPaidedEvent: .");
				// Both callbacks are attached per ad, so every reload gets a fresh set bound to
				// the new instance.
				mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
					public void onPaidEvent(AdValue adValue) {
						Log.d(TAG, "onPaidEvent fired: " + adValue.getValueMicros() + " " + adValue.getCurrencyCode());
						// Forward AdMob paid event to Singular SDK
						try {
							// Micros to whole units, for example 1500 micros gives 0.0015.
							double adRevenue = adValue.getValueMicros() / 1000000.0;
							System.out.println("SingularEvent: " + adValue.getValueMicros() + " : " + adValue.getPrecisionType());
							SingularAdData adData = new SingularAdData("AdMob", adValue.getCurrencyCode(), adRevenue);
							Singular.adRevenue(adData);

							// Analytics tracking
							com.garlevel.adssdk.Analytics.logAdRevenue(
									"admob",
									"rewarded",
									"ca-app-pub-0000000000000000/0000000000",
									adValue.getValueMicros(),
									adValue.getCurrencyCode()
							);
						} catch (Exception e) {
							// Any failure while forwarding revenue is logged and swallowed, so it
							// cannot affect the ad flow.
							Log.w(TAG, "Paid event error: " + e.getMessage());
						}
					}
				});
				mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {
						Log.d(TAG, "Ad was shown.");
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show.
						Log.d(TAG, "Ad failed to show.");
						mRewardedAd = null;
						loadRewardedVideoAd();
					}
					@Override
					public void onAdDismissedFullScreenContent() {
						// Ad dismissed - automatically preload next ad
						Log.d(TAG, "Ad was dismissed.");
						// Cleared before reloading so isRewardedVideoAdAvailable returns false
						// while the next ad loads.
						mRewardedAd = null;
						// A fresh load after each dismissal keeps one ad preloaded. Its failures
						// fall into the same backoff, using the retry counter as it was left.
						loadRewardedVideoAd();
					}
				});
			}
		});
	}


	/**
	 * Check if rewarded ad is available and ready to show
	 * 
	 * <p>
	 * Returns true if:
	 * </p>
	 * <ul>
	 * <li>Ad has been successfully loaded (mRewardedAd != null)</li>
	 * <li>Ads shown counter hasn't exceeded MAX_ADS_ALLOWED</li>
	 * </ul>
	 * 
	 * @return true if ad is ready to show, false otherwise
	 */
	public boolean isRewardedVideoAdAvailable() {
		// Uses <, so with MAX_ADS_ALLOWED at 30 this turns false once the counter reaches 30.
		// A loaded ad is also required.
		return (this.mRewardedAd != null && adsShownCounter < MAX_ADS_ALLOWED);
	}

	public void showRewardedAd() {
		// The show call is posted to the UI thread, so the null check inside runs later than the
		// caller's availability check.
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ad can be cleared between posting and running, for example by a dismissal,
				// so this check is repeated here.
				if (mRewardedAd != null) {
					// Counted before show is called, so a show that then fails still uses up one
					// of the allowed ads.
					adsShownCounter++;
					mRewardedAd.show(AppOnAdActivity.getAdsActivity(), new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(RewardItem rewardItem) {
							// User earned the reward - grant it
							if(listener != null) {
								// The reward is granted only through this callback, not on
								// dismissal. Closing the ad early grants nothing.
								listener.rewardCoins();
							}
						}
					});
				}
			}
		});
	}


	private void log(String tag, String msg) {
	}
}
