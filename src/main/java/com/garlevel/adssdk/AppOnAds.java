/*
 * Manages the game's interstitial ads. An AdMob interstitial is loaded in the background and
 * retried with doubling delays when a load fails. loadAd shows it only when enough time has passed
 * since the last ad, and falls back to a house ad dialog when no interstitial is held. The
 * constructor only publishes the singleton, so setup must follow to attach the activity and start
 * the first load; attachActivity creates the house ad once. Showing an interstitial clears
 * mInterstitialAd, and dismissing it records the time, advances the close counter and starts the
 * next load. Paid events go to the revenue trackers, and dialog state lives in a static status
 * field.
 */
package com.garlevel.adssdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.garlevel.adssdk.housead.HouseAdDialog;
import com.garlevel.adssdk.videoads.RewardedVideoAd;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.util.GameActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.TimerTask;

public class AppOnAds {

	
	private static final String TAG = "APPONADS";
	/**
	 * Failed loads are retried at most this many times. Only a successful load resets the count,
	 * so after that only another loadAdmob call can fetch an ad.
	 */
	private static final int MAX_RETRY_ATTEMPTS = 10;
    /**
     * Retry delays start here and double per attempt up to MAX_RETRY_DELAY. MAX_RETRY_DELAY is
     * also the fixed wait before retrying when offline.
     */
    private static final long INITIAL_RETRY_DELAY = 10000;
    private static final long MAX_RETRY_DELAY = 120000;

	public static AppOnAds instance;
	/**
	 * 150000 ms is two and a half minutes.
	 */
	public static int VIDEO_ADS_TIMER = 150000;// miliSecond interval b/w two Video Ad



	/**
	 * Counts show attempts, including ones that found no ad, and is compared with the house ad's
	 * start-from threshold in isAdsLoaded.
	 */
	public static int soFarAdsShown = 1;
	private AppOnAdActivity context;
	private HouseAdDialog houseAdDialog;
	private boolean houseAdInit = false;
	private long lastAdShownTime = 0;
	private int lastLocation = 0;


	public static final int APP_START = 0;
	public static final int APP_MIDDLE = 1;
	public static final int APP_END = 2;
	public static boolean showReminders = true;




	// Dialog Control
	
	public static final int STATUS_SHOWING_COMMAN_WAIT_DIALOG 			= 0; 
	/**
	 * These are the values stored in dialogStatus; only STATUS_SHOWING_VSERV_AD_DIALOG_DIALOG
	 * makes setShowDialog open a dialog.
	 */
	public static final int STATUS_HOWING_VSERV_WAIT_DIALOG 			= 1;
	public static final int STATUS_SHOWING_VSERV_AD_DIALOG_DIALOG		= 2;
	public static final int STATUS_NO_DIALOG			 				= 3;
	
	public static boolean enableVideoAds = false;
	
	/**
	 * Static, so it is shared across instances; setDismissDialog resets it only for the matching
	 * status.
	 */
	private static int dialogStatus = STATUS_NO_DIALOG;
	/**
	 * Starts at -1 so that the first close in onAdClosed brings it to 0.
	 */
	public static int adCountShow =-1 ;


	private InterstitialAd mInterstitialAd;
	/**
	 * Index into the backoff sequence, reset to 0 whenever a load succeeds.
	 */
	private int interstitialRetryAttempt = 0;

	/**
	 * The activity argument is not kept; setup or attachActivity supplies the context.
	 */
	public AppOnAds(Activity activity) {
		instance = this;
	}
	
	public void setup(Activity activity){
		// The cast requires an AppOnAdActivity, otherwise a ClassCastException is thrown before
		// any load starts.
		this.context = (AppOnAdActivity)activity;
		loadAdmob();
	}

	
	public void attachActivity(AppOnAdActivity activity){
		Log.i(TAG, "attachActivity called "+activity);
		
		this.context =  activity;
		setupHouseAd();
		
	}
	
	public void dettachActivity(){
		Log.i(TAG, "dettachActivity called ");
		this.context =  null;
	}

	public void destroy() {
		mInterstitialAd = null;
	}

	public AppOnAdActivity getContext(){
		return context;
	}

	/** A later load attempt; skipped if another load path already filled the ad while waiting. */
	private final Runnable retryLoad = new Runnable() {
		@Override
		public void run() {
			if (mInterstitialAd == null) {
				loadAdmob();
			}
		}
	};

	/**
	 * Skipped when offline; another load attempt is then scheduled after MAX_RETRY_DELAY.
	 */
	private void loadAdmob() {
		// Offline waits have no attempt limit and leave interstitialRetryAttempt alone, so the
		// check repeats every 120 seconds until the network is back.
		if (!isOnline()) {
			Log.d(TAG, "No network, skipping interstitial load");
			GameActivity.getHandler().postDelayed(retryLoad, MAX_RETRY_DELAY);
			return;
		}

		AdRequest adRequest = buildAdRequest();
		// Loads against the static ads activity rather than the context field.
		InterstitialAd.load(
				AppOnAdActivity.getAdsActivity(),
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", 
				adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						interstitialRetryAttempt = 0;
						Log.i(TAG, "Interstitial ad loaded");
						AdMobMediationHelper.debugResponse(interstitialAd.getResponseInfo());

						// Revenue is reported per impression from the paid-event listener, e.g.
						// 2500 micros becomes 0.0025. Errors are only logged, so a tracker failure
						// does not escape the callback.
						mInterstitialAd.setOnPaidEventListener(value -> {
							Log.d(TAG, "onPaidEvent fired: " + value.getValueMicros() + " " + value.getCurrencyCode());
							try {
								System.out.println("SingularEvent: fullscreen: " + value.getValueMicros() + " : " + value.getPrecisionType());
								double adRevenue = value.getValueMicros() / 1_000_000.0;
								// Reported in the currency code the event carries.
								Singular.adRevenue(new SingularAdData("AdMob", value.getCurrencyCode(), adRevenue));
								Analytics.logAdRevenue("admob", "interstitial", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
										value.getValueMicros(), value.getCurrencyCode());
							}catch (Exception e){
								Log.w(TAG, "Paid event error: " + e.getMessage());
							}
						});

						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d(TAG, "Interstitial ad dismissed");
								// Dismissal stamps the time again, so the MIDDLE_AD_TIME_DELAY
								// throttle in loadAd counts from when the user closed the ad.
								lastAdShownTime = System.currentTimeMillis();
								mInterstitialAd = null;
								onAdClosed();
								loadAdmob();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								Log.d(TAG, "Interstitial ad failed to show: " + adError.getMessage());
								mInterstitialAd = null;
								loadAdmob();
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Dropped as soon as the ad is on screen, so isAdsLoaded and
								// showNextAd no longer see it. The reload waits for dismissal or a
								// show failure.
								mInterstitialAd = null;
								Log.d(TAG, "Interstitial ad shown");
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.e(TAG, "Interstitial ad failed to load - Code: " + loadAdError.getCode() 
								+ " Domain: " + loadAdError.getDomain()
								+ " Message: " + loadAdError.getMessage());
						AdMobMediationHelper.debugResponse(loadAdError.getResponseInfo());
						mInterstitialAd = null;

						// Once ten retries have failed, no further retry is queued.
						if (interstitialRetryAttempt >= MAX_RETRY_ATTEMPTS) {
							Log.d(TAG, "Max retry attempts reached, stopping interstitial load");
							return;
						}

						// Backoff: attempt 0 waits 10 s, then 20, 40 and 80 s. From attempt 4 on,
						// 160 s or more is capped to 120 s.
						long delay = Math.min(INITIAL_RETRY_DELAY * (1L << interstitialRetryAttempt), MAX_RETRY_DELAY);
						interstitialRetryAttempt++;
						Log.d(TAG, "Retrying interstitial in " + delay + "ms (attempt " + interstitialRetryAttempt + ")");

						GameActivity.getHandler().postDelayed(retryLoad, delay);
					}
				});
	}

	public void loadAd(int mLocation) {
		lastLocation = mLocation;

		System.out.println("TAG ADS CurrentTime: "+System.currentTimeMillis());
		System.out.println("TAG ADS lastTime: "+lastAdShownTime);
		System.out.println("TAG ADS Difference: "+(System.currentTimeMillis()-lastAdShownTime));
		// A zero lastAdShownTime means no ad has been shown yet, so the first request is never
		// throttled. After that, requests within MIDDLE_AD_TIME_DELAY of the last show or
		// dismissal are dropped.
		if(lastAdShownTime!=0 && (System.currentTimeMillis()-lastAdShownTime)<AdsConstants.MIDDLE_AD_TIME_DELAY){
			return;
		}
		System.out.println("TAG ADS Showing Much time ");
		if(GameActivity.premiumVesion) return;
		
		if (!isOnline()) {
			Log.d(TAG, "No network, skipping ad show");
			return;
		}

		try {
			// The show runs on the ads handler, not the caller's thread. A missing ads activity
			// throws here and is only logged.
			AppOnAdActivity.getAdsActivity().getAdsHandler().post(new Runnable() {
				public void run() {
					showNextAd();
				}
			});
		} catch (Exception ignored) {
			Log.e(TAG, "Error posting ad show", ignored);
		}
		
	}

	private void showNextAd() {
		// Refreshes the static flag from the rewarded video setting on each show attempt.
		enableVideoAds  = RewardedVideoAd.showVideoAds;
		System.out.println("TAG ADS mInterstitialAd: "+mInterstitialAd);
		// A held interstitial always takes precedence; the house ad is reached only when none is
		// held.
		if (mInterstitialAd != null) {
			// The counter advances before show, so it counts attempts rather than completed views.
			soFarAdsShown++;
			lastAdShownTime = System.currentTimeMillis();
			mInterstitialAd.show(AppOnAdActivity.getAdsActivity());
			return;
		}

		// Show house ad if AdMob unavailable
		if(houseAdDialog != null && isHouseAdReady()) {
			showHouseAd();
			return;
		}

		// A miss is counted too, so the house ad's start-from threshold can be reached even when
		// nothing was shown.
		soFarAdsShown++;
		Log.d(TAG, "No ads available, soFarAdsShown=" + soFarAdsShown);
	}

	/**
     * Callback when ad is closed - increments counter and changes the game state on the first and every third close
     */
    public void onAdClosed() {
       	adCountShow++;

       	// With adCountShow starting at -1, the first, fourth, seventh close and so on reach 0, 3,
       	// 6 and set game state 39.
       	if(adCountShow == 0 || adCountShow % 3 == 0)
       		MancalaCanvas.getInstance().setGamestate(39);
    }

    //---------------------------------- House Ads --------------------------------------------------

	private void setupHouseAd() {
		try {
			// Runs once per instance, so later attachActivity calls reuse the dialog; a null
			// context defers creation to a later call.
			if (houseAdInit || context == null) {
				return;
			}
			houseAdDialog = new HouseAdDialog(context);
			houseAdInit = true;
			java.util.Timer timer = new java.util.Timer();
			// The house ad load starts one second later on the Timer's own background thread, not
			// the UI thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					houseAdDialog.getHouseAd().loadAd();
				}
			}, 1000);
		} catch (Exception e) {
			Log.e(TAG, "Error setting up house ad", e);
		}
	}

	private boolean isHouseAdReady() {
		// Ready when either of the house ad's two loaded checks passes.
		return houseAdDialog.getHouseAd().isAdLoaded() || houseAdDialog.getHouseAd().actualAdLoaded();
	}

	/**
	 * Stops the game canvas thread before opening the dialog. The time stamp feeds the same
	 * throttle as interstitials.
	 */
	public void showHouseAd() {
		soFarAdsShown++;
		lastAdShownTime = System.currentTimeMillis();
		GameActivity.getInstance().getCanvas().threadStop();
		setShowDialog(STATUS_SHOWING_VSERV_AD_DIALOG_DIALOG);
		houseAdDialog.getHouseAd().houseAdShown();
		Analytics.getInstance().houseAdShown();
	}

	/**
	 * Checks in order: a house ad past its start-from count and not over, then a held
	 * interstitial, then any ready house ad. A false result also increments soFarAdsShown, so
	 * polling this method moves that counter.
	 */
	public boolean isAdsLoaded() {
		if(houseAdDialog != null && soFarAdsShown >= houseAdDialog.getHouseAd().getStartFrom()
				&& houseAdDialog.getHouseAd().isAdLoaded() && !houseAdDialog.getHouseAd().isAdOver()
				&& houseAdDialog.getHouseAd().actualAdLoaded()) {
			return true;
		}
		if(mInterstitialAd != null) {
			return true;
		}
		if(houseAdDialog != null && isHouseAdReady()) {
			return true;
		}
		soFarAdsShown++;
		return false;
	}
	
	public HouseAdDialog getHouseAdDialog(){
		return houseAdDialog;
	}
	
	public void setShowDialog(int type){
		dialogStatus = type;
		
				// Other statuses, or a detached activity, only record dialogStatus.
				if(context!= null && type == STATUS_SHOWING_VSERV_AD_DIALOG_DIALOG ){
	            	AppOnAdActivity.adsActivity.showAdsDialogue(type);
	            	
				}
	}
	
	
	
	public void setDismissDialog(int type) {
		// A mismatched type is ignored, so a late dismiss of an older dialog cannot clear a newer
		// dialog's status.
		if (type == dialogStatus)
			dialogStatus = STATUS_NO_DIALOG;

	}
	
	public void excecuteDismissEntry() {
	}

	public static AdRequest buildAdRequest() {
		Bundle extras = new Bundle();
		// Passed to the AdMob adapter as a network extra, with the store page as the content URL.
		extras.putString("npa", "0");
		AdRequest.Builder builder = new AdRequest.Builder()
				.setContentUrl("https://play.google.com/store/apps/details?id=com.garlevel.mancala");
		builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		return builder.build();
	}
	
	public boolean isOnline() {  
		// Without the ads activity there is no system service to ask, so offline is assumed.
		if(AppOnAdActivity.getAdsActivity() ==null){
			Log.i(TAG, "Context null ");
			return false;
		}

	    ConnectivityManager cm = (ConnectivityManager) AppOnAdActivity.getAdsActivity()
	    		.getSystemService(Context.CONNECTIVITY_SERVICE);		
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    Log.i(TAG, "netInfo: "+netInfo);
	    // A connecting network also counts as online, so a load may start before the link is fully
	    // up.
	    if (netInfo != null && netInfo.isConnectedOrConnecting() ) {
	        return true;
	    }else
	    	return false; 
	}

	public void openApponGiftBox(){
		try {
			// The market scheme opens the store app. If no activity handles it, the developer
			// listing web page is opened instead.
			Uri uri = Uri.parse("market://search?q=pub:Example+Studio");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			GameActivity.getInstance().startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			GameActivity.getInstance().startActivity(goToMarket);
		}catch (Exception ignored) {
			Log.e(TAG, "Error opening gift box", ignored);
		}
	}

	public void reloadMopubAd(String adUnitId) {
	}

}
