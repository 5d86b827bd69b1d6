/*
 * Abstract base activity that adds ad setup and ad dialogs on top of the billing activity.
 * onCreate publishes the activity through the static adsActivity field and creates the shared
 * static AppOnAds once. It then fetches the server game config into ServerConstant, applies the
 * stored alarm preference after 50 ms and starts UMP consent gathering. When consent allows
 * requests, the Mobile Ads SDK is initialized at most once per activity instance on a background
 * thread. loadAd then sets up AppOnAds and the rewarded video on the UI thread. The lifecycle
 * methods detach, reattach and destroy the shared AppOnAds, and dialog show and dismiss work is
 * posted through adsHandler.
 */
package com.garlevel.adssdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.android.volley.VolleyError;
import com.garlevel.adssdk.consent.GoogleMobileAdsConsentManager;
import com.garlevel.adssdk.videoads.RewardedVideoAd;
import com.garlevel.billing.AppOnBillingActivity;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.gamealive.GameAliveResponce;
import com.gamealive.RestHelper;
import com.google.android.gms.ads.MobileAds;
import com.server.ServerConstant;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class AppOnAdActivity extends AppOnBillingActivity {

	static public AppOnAds apponAds;
	static public AppOnAdActivity adsActivity;
	public static final String ALARM = "ALARMON";
	private Dialog waitDialog;
	private Handler adsHandler;
	
	private static final String TAG = "APPONADS";
	
	// Google Mobile Ads SDK initialization state
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	
	// UMP consent manager
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

	public void getGameConfig(){
		// Takes two callbacks: the first receives the response, and the second receives any
		// request error, which is only logged.
		RestHelper.getInst().gameConfig(new GameAliveResponce() {
			
			@Override
			public void handleResponce(JSONObject jobj, VolleyError error) {
				try {
					// Server flags change only when Result is OK and the key exists; otherwise the
					// previous ServerConstant values stay. A null or malformed response throws
					// inside the try and is only logged.
					if (jobj.getString("Result").equalsIgnoreCase("OK")) {
						JSONObject jObjData = jobj.getJSONObject("Data");
						if (jObjData.has("SERVER_MAINTAINCE")) {
							ServerConstant.SERVER_MAINTAINCE = jObjData.getBoolean("SERVER_MAINTAINCE");
						}
						if (jObjData.has("MULTIPLAYER_VERSION")) {
							ServerConstant.SERVER_MULTIPLAYER_VERSION = jObjData.getInt("MULTIPLAYER_VERSION");
						}
						
					}
				} catch (Exception e2) {
					Log.e(TAG, "Error parsing gameConfig", e2);
				}
				
			}
		},

		new GameAliveResponce() {
			
			@Override
			public void handleResponce(JSONObject response, VolleyError error) {
				Log.e(TAG, "gameConfig error: " + (error != null ? error.getMessage() : "unknown"));
			}
		});

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before AppOnAds is built below, so the static accessor already returns this
		// instance.
		adsActivity = this;
		adsHandler = new Handler();
		getGameConfig();
		
		// apponAds is static, so a recreated activity reuses the existing object instead of
		// building a second one.
		if (apponAds == null) {
			apponAds = new AppOnAds(adsActivity);
			
		}
		
		GlobalStorage.getInstance().init(AppOnAdActivity.getAdsActivity(), true);
		// The stored value is applied 50 ms later, and the alarm is reset only after that.
		GameActivity.handler.postDelayed(new Runnable() {// 50 ms later, read the stored alarm setting (if any) and overwrite AdsConstants.DEFAULT_ALERT_ON.
			@Override
			public void run() {
				// A stored value other than true or false, or no stored value, leaves
				// DEFAULT_ALERT_ON at its current value.
				if(GlobalStorage.getInstance().getValue(ALARM)!=null)
				{
					String alarmOn= GlobalStorage.getInstance().getValue(ALARM).toString();
					if(alarmOn.equalsIgnoreCase("false"))
					{
						AdsConstants.DEFAULT_ALERT_ON = false;
					}
					else if(alarmOn.equalsIgnoreCase("true"))
					{
						AdsConstants.DEFAULT_ALERT_ON = true;
					}
				}
				if (AdsConstants.DEFAULT_ALERT_ON) {
				RemindersAlerts.resetAlarm(true, AppOnAdActivity.this, "1st");
				}
			}
		}, 50);
		
		// UMP consent management
		checkConsentStatus();
	}

	@Override
	protected void onStart()
	{
		super.onStart(); 
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Check consent status using UMP SDK
	 */
	private void checkConsentStatus() {
		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
		// The callback runs after consent gathering finishes and receives a non-null error if
		// gathering failed; ads start only if consent now allows requests.
		googleMobileAdsConsentManager.gatherConsent(
				this,
				consentError -> {
					if (consentError != null) {
						Log.w(TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
					}
					
					// Initialize ads SDK after consent gathering
					if (googleMobileAdsConsentManager.canRequestAds()) {
						initializeMobileAdsSdk();
					}
				});
		
		// This check also runs immediately, so consent granted in an earlier session starts ads
		// without waiting; the atomic flag turns whichever call comes second into a no-op.
		if (googleMobileAdsConsentManager.canRequestAds()) {
			initializeMobileAdsSdk();
		}
	}
	
	/**
	 * Initialize Google Mobile Ads SDK
	 */
	private void initializeMobileAdsSdk() {
		// getAndSet returns the old value, so the first caller sees false and continues, and every
		// later call returns here.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}
		
		// Setup test devices for AdMob mediation testing (only in debug builds)
		if (Constants.DEBUG) {
			AdMobMediationHelper.setupTestDevices();
		}
		
		// Initialization runs on a new thread, and its completion callback posts loadAd back to
		// the UI thread.
		new Thread(() -> {
			MobileAds.initialize(AppOnAdActivity.this, initializationStatus -> {
				// Load ad on UI thread
				runOnUiThread(() -> {
					loadAd();
				});
			});
		}).start();
	}
	
	
	public void loadAd(){
		// Called from initializeMobileAdsSdk once the SDK has finished initializing.
		apponAds.setup(AppOnAdActivity.getAdsActivity());
		RewardedVideoAd.getInstance().init(this);
		
	}
	
	
	
		
		public static AppOnAdActivity getAdsActivity() {
		return adsActivity;
	}

	public Handler getAdsHandler() {
		return adsHandler;
	}
	
	public void dissmissAdsDialogue() {
		// The handler is created in onCreate; before that, there is nothing to post to.
		if( adsHandler == null ) {
			return;
		}
		
		// Posted so that the dismissal runs on the handler's thread, whatever thread calls this
		// method.
		adsHandler.post(new Runnable() {

			@Override
			public void run() {
				if( waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
			}

		});
	}
	
	public void showAdsDialogue(final int id) {
		if (adsHandler != null) {
			// Only id 2, the house ad dialog, is shown through this path; any other id is ignored.
			if (id == 2) {
				adsHandler.post(new Runnable() {

					@Override
					public void run() {
						final Dialog dialog = createAdsDialogue(id);
						if (dialog != null) {
							
							try {
								// When the exit dialog is already up, the canvas is flagged that a
								// house ad is showing before the dialog appears.
								if(MancalaCanvas.getInstance().showingExitDialog)
								{
									MancalaCanvas.showingHouseAdd = true;
								}
								
								dialog.show();
							} catch (Exception e) {
								Log.e(TAG, "Error showing ad dialog", e);
							}
						}
					}

				});
			}

		}
	}
	
	@Override
	protected void onPrepareDialog(final int id, Dialog dialog) {
	}

	protected Dialog createAdsDialogue(final int id) {
		// id 0 builds a non-cancellable wait dialog and keeps it in waitDialog, so
		// dissmissAdsDialogue and onResume can close it.
		if (id == 0) {
			ProgressDialog progDialog = new ProgressDialog(this);
			progDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progDialog.setMessage("Please wait...");
			progDialog.setCancelable(false);
			this.waitDialog = progDialog;
			return progDialog;

		}

		if (id == 2) {
			return apponAds.getHouseAdDialog();

		}

		// Any other id returns null, which showAdsDialogue skips.
		return null;
	}
	
	
	@Override
	protected void onPause(){
		super.onPause();
		Log.i(TAG,"OnPause... ");
		// Detached on pause and attached again in onResume.
		apponAds.dettachActivity();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume called ");
		// If the shared ads object is missing, it is rebuilt and attached; an existing one is
		// attached and then excecuteDismissEntry is called on it.
		if(apponAds==null){
			
			apponAds = new AppOnAds(AppOnAdActivity.getAdsActivity());
			apponAds.attachActivity(this);
		}else{
			apponAds.attachActivity(this);
			apponAds.excecuteDismissEntry();
		}
		
		
		// A wait dialog that is still showing on return is closed through the handler.
		if (waitDialog != null && waitDialog.isShowing()) {
			dissmissAdsDialogue();
		}
	}
	
	public boolean isPackageExists(String packgeName){
		try {
			// Only NameNotFoundException maps to false; any other exception propagates to the
			// caller.
			getPackageManager().getPackageInfo(packgeName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
	
	@Override
	public String getPackageName(){
		try {
			// Returns the application context's package name, or null if that call throws.
			return getApplicationContext().getPackageName();
		} catch (Exception e) {
			
		}
		return null;
	}
	
	@Override
	public void onDestroy() {
		if (apponAds != null) {
			// Tears down the shared ads object before the superclass finishes destroying the
			// activity.
			apponAds.destroy();
		}
		super.onDestroy();
		
	}
 
}
