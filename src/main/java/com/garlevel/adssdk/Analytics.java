/*
 * Sends game and ad events to Firebase Analytics and implements the CustomAnalytics callbacks by
 * mapping each one to a fixed event name. Every static logger fetches the Firebase instance from
 * the game activity on each call and writes a debug line under the FB_EVENT tag. It sends the
 * event only when that instance exists. In the generic loggers, event and parameter names are
 * reduced to letters, digits and underscores, cut to 40 characters and lowercased, and values are
 * cut to 100 characters before both logging and sending. Purchase and ad revenue events use
 * Firebase's standard event and parameter names.
 */
package com.garlevel.adssdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlevel.util.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics extends CustomAnalytics {
	
	private static Analytics instance;
	
	/**
	 * Creates the shared instance on the first call; every later call returns the same object.
	 */
	public static Analytics getInstance(){
		if(instance==null){
			instance = new Analytics();
			
		}
		return instance;
	}
	
	private static final String TAG = "Analytics";
	private static final String FB_TAG = "FB_EVENT";

	/**
	 * Any exception while reaching the game activity's Firebase handle, such as a null game
	 * activity, yields null, which every logger treats as log locally only.
	 */
	private static FirebaseAnalytics getFirebase() {
		try {
			return GameActivity.getInstance().getmFirebaseAnalytics();
		} catch (Exception e) {
			return null;
		}
	}

	public static void logEvent(String event) {
		FirebaseAnalytics fb = getFirebase();
		String safeEvent = sanitizeEventName(event);
		// The debug line is written even when Firebase is unavailable and is marked FIREBASE_NULL,
		// so events can still be traced in logcat.
		Log.d(FB_TAG, ">> " + safeEvent + " | params=none" + (fb != null ? "" : " | FIREBASE_NULL"));
		if (fb != null) fb.logEvent(safeEvent, null);
	}

	public static void logEventWithData(String event, String key, String value) {
		FirebaseAnalytics fb = getFirebase();
		String safeEvent = sanitizeEventName(event);
		String safeKey = sanitizeParamName(key);
		// Null becomes an empty string, and longer values keep only their first 100 characters.
		String safeValue = truncate(value, 100);
		Log.d(FB_TAG, ">> " + safeEvent + " | " + safeKey + "=" + safeValue + (fb != null ? "" : " | FIREBASE_NULL"));
		if (fb != null) {
			Bundle params = new Bundle();
			params.putString(safeKey, safeValue);
			fb.logEvent(safeEvent, params);
		}
	}

	/**
	 * Neither array may be null. Pairs are matched by index, and only the first min(key.length,
	 * value.length) pairs are used, capped at 25; for example, 30 keys with 28 values send 25
	 * params.
	 */
	public static void logEventWithData(String eventName, String[] key, String value[]) {
		FirebaseAnalytics fb = getFirebase();
		String safeEvent = sanitizeEventName(eventName);
		StringBuilder sb = new StringBuilder();
		int size = Math.min(key.length, value.length);
		for(int i = 0; i < size && i < 25; i++) { // Firebase supports max 25 params
			if (i > 0) sb.append(", ");
			sb.append(sanitizeParamName(key[i])).append("=").append(truncate(value[i], 100));
		}
		Log.d(FB_TAG, ">> " + safeEvent + " | " + sb.toString() + (fb != null ? "" : " | FIREBASE_NULL"));
		if (fb != null) {
			Bundle params = new Bundle();
			// Repeats the same cleaning and cap, so the bundle matches the logged text.
			for(int i = 0; i < size && i < 25; i++) {
				params.putString(sanitizeParamName(key[i]), truncate(value[i], 100));
			}
			fb.logEvent(safeEvent, params);
		}
	}

	/**
	 * Left empty, and nothing else in this class initializes Firebase; every logger fetches the
	 * instance on demand.
	 */
	public void initFlurry(Context context) {
	}
	
	public void initAnalytics(Context context){
	}
	
	public void endAnalytics(Context context){
	}

	@Override
	public void logScreenSize(int width, int height) {
		// For example, a width of 1080 and a height of 1920 send screen_resolution with
		// resolution=1080x1920.
		logEventWithData("screen_resolution", "resolution", width + "x" + height);
	}

	@Override
	public void adShown() {
		logEvent("ad_shown");
	}

	@Override
	public void houseAdShown() {
		logEvent("house_ad_shown");
	}

	@Override
	public void houseAdClicked() {
		logEvent("house_ad_clicked");
	}

	@Override
	public void exitVideoAdsShown() {
		logEvent("exit_video_ad_shown");
	}

	@Override
	public void videoAdsShown() {
		logEvent("video_ad_shown");
	}

	@Override
	public void adClicked(int adId) {
		logEventWithData("ad_clicked", "ad_number", adId + "");
	}

	@Override
	public void leftAdInventryEmpty() {
		logEvent("ad_inventory_empty");
	}

	@Override
	public void rewardedVideoAdShown() {
		logEvent("rewarded_video_shown");
	}

	@Override
	public void rewardedVideoAdInventryLeft() {
		logEvent("rewarded_video_empty");
	}

	// -------- Purchase / Ad revenue helpers (Firebase) --------

	public static void logPurchase(String productId, double valueMicros, String currencyCode) {
		// The value is passed through unchanged as VALUE. The product ID fills both the item ID
		// and the item name, and the currency is added only when it is non-null.
		FirebaseAnalytics fb = getFirebase();
		Log.d(FB_TAG, ">> purchase | sku=" + productId + " value=" + valueMicros + " currency=" + currencyCode + (fb != null ? "" : " | FIREBASE_NULL"));
		if (fb != null) {
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
			params.putString(FirebaseAnalytics.Param.ITEM_NAME, productId);
			params.putDouble(FirebaseAnalytics.Param.VALUE, valueMicros);
			if (currencyCode != null) params.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
			fb.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
		}
	}

	public static void logAdRevenue(String platform, String format, String adSourceInstanceName, long revenueMicros, String currencyCode) {
		FirebaseAnalytics fb = getFirebase();
		// Divides by one million, so 1_250_000 micros becomes 1.25; unlike logPurchase, the
		// currency is added even when it is null.
		double value = revenueMicros / 1_000_000.0; // convert micros -> decimal
		Log.d(FB_TAG, ">> ad_impression | platform=" + platform + " format=" + format + " unit=" + adSourceInstanceName + " value=" + value + " currency=" + currencyCode + (fb != null ? "" : " | FIREBASE_NULL"));
		if (fb != null) {
			Bundle params = new Bundle();
			params.putString("ad_platform", platform);
			params.putString("ad_format", format);
			params.putString("ad_unit_name", adSourceInstanceName);
			params.putDouble(FirebaseAnalytics.Param.VALUE, value); // standard value param
			params.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode); // standard currency
			fb.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
		}
	}

	// -------- Validation helpers --------
	private static String sanitizeEventName(String event) {
		if (event == null) return "unknown_event";
		// Firebase rules: alphanumeric + underscore, start with letter, max 40 chars
		String cleaned = event.replaceAll("[^a-zA-Z0-9_]", "_").replaceAll("_+", "_");
		// Example: "2nd Level-Up!!" becomes "2nd_Level_Up__", then "2nd_Level_Up_" after
		// underscores are collapsed. It gets the e_ prefix here and is lowercased to
		// "e_2nd_level_up_". The prefix is added before the 40-character cut, so it counts toward
		// the limit; an empty name stays empty.
		if (cleaned.length() > 0 && Character.isDigit(cleaned.charAt(0))) {
			cleaned = "e_" + cleaned;
		}
		if (cleaned.length() > 40) cleaned = cleaned.substring(0, 40);
		return cleaned.toLowerCase();
	}

	private static String sanitizeParamName(String name) {
		// Unlike event names, a leading digit gets no prefix, and null becomes "param".
		if (name == null) return "param";
		// Firebase rules: alphanumeric + underscore, start with letter preferred, max 40 chars
		String cleaned = name.replaceAll("[^a-zA-Z0-9_]", "_").replaceAll("_+", "_");
		if (cleaned.length() > 40) cleaned = cleaned.substring(0, 40);
		return cleaned.toLowerCase();
	}

	private static String truncate(String value, int max) {
		if (value == null) return "";
		if (value.length() > max) return value.substring(0, max);
		return value;
	}

	
	/**
	 * Decodes a few percent-escapes in a referrer-style query string, stores each key=value pair
	 * as a param, and picks the event name from utm_source.
	 */
	private void parseNLogEvent(String gclid) {
		if (gclid == null || gclid.trim().length() == 0)
			return;

		// Only these four escapes are replaced; for example,
		// "utm_source%3Dgoogle%26utm_medium%3Dcpc" becomes "utm_source=google&utm_medium=cpc",
		// which is then sent as referrer_google.
		gclid = gclid.replaceAll("%20", " ").replaceAll("%2520", " ")
				.replaceAll("%3D", "=").replaceAll("%26", "&");
		String[] keyValues = gclid.split("&");
		Bundle params = new Bundle();
		String eventName = "referrer_other"; // default event for unknown
		for (String string : keyValues) {
			String[] keValuePairs = string.split("=");
			// Pieces without '=' are skipped. If a value contains further '=' signs, only the text
			// before the second '=' is kept, and values are not truncated.
			if (keValuePairs.length > 1) {
				params.putString(sanitizeParamName(keValuePairs[0]), keValuePairs[1]);
				// If utm_source appears more than once, the last HouseAd or google match decides
				// the event; any other source leaves referrer_other.
				if (keValuePairs[0].equalsIgnoreCase("utm_source")) {
					if (keValuePairs[1].equalsIgnoreCase("HouseAd")) {
						eventName = "referrer_house_ad";
					} else if (keValuePairs[1].equalsIgnoreCase("google")) {
						eventName = "referrer_google";
					}
				}
			}
		}
		Log.d(FB_TAG, ">> " + eventName + " | utm_params=" + params.toString());
		FirebaseAnalytics fb = getFirebase();
		if (fb != null) {
			fb.logEvent(eventName, params);
		}
	}

}
