/*
 * Turns game and purchase state into named analytics events. Most static helpers read shared game
 * flags and counters, then pass an event name and parallel key and value arrays to Analytics.
 * Purchase logging goes straight to Singular and Firebase with the store's price and currency, and
 * restored purchases are skipped. getMatchMode also resets MancalaCanvas.selectmode, which
 * matchPlayed then reports. Subclasses implement the abstract ad-event methods for a particular
 * analytics back end.
 */
package com.garlevel.adssdk;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.garlevel.customcontrols.FlagControl;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.MancalaEngine;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.rateus.RateUs;
import com.garlevel.util.GameActivity;
import com.singular.sdk.Singular;

/**
 * CustomAnalytics - Game-specific analytics event helpers
 * 
 * This abstract class provides convenience methods for logging game-specific events
 * through the Analytics wrapper.
 */
public abstract class CustomAnalytics {
	private static final String TAG = "CustomAnalytics";

	// ========== MATCH ANALYTICS ==========
	
	public static void matchPlayed() {
		// Called first because it may reset selectmode to -1, which is then what level_mode
		// reports for two-player offline and all online matches.
		String playMode = getMatchMode();
		// Reports one above RateUs.GAMEPLAY_COUNT, whereas matchOver reports the raw value.
		int gamePlayCount = RateUs.GAMEPLAY_COUNT + 1;
		// is_bot is true only for online matches against a bot; offline AI games report false.
		boolean isAiPlay = Constants.IS_PLAYIN_ONLINE && Constants.IS_BOT;
		
		Analytics.logEventWithData("match_played", 
				new String[]{"mode", "match_count", "is_bot", "level_mode"}, 
				new String[]{playMode, String.valueOf(gamePlayCount), String.valueOf(isAiPlay), String.valueOf(MancalaCanvas.selectmode)});
	}

	public static void matchOver(String result) {
		String playMode = getMatchMode();
		int gamePlayCount = RateUs.GAMEPLAY_COUNT;
		boolean isAiPlay = Constants.IS_PLAYIN_ONLINE && Constants.IS_BOT;
		
		Analytics.logEventWithData("match_over", 
				new String[]{"mode", "match_count", "is_bot", "victory"}, 
				new String[]{playMode, String.valueOf(gamePlayCount), String.valueOf(isAiPlay), result});
	}

	public static void challengePlayed(int i) {
		Analytics.logEventWithData("challenge_played", "level_index", String.valueOf(i));
	}

	public static void challengeCompleted(String id, String reward) {
		// The id is sent under the HOW_TO_PLAY key, and the reward argument is not part of the
		// event.
		Analytics.logEventWithData("challenge_completed", 
				new String[]{"HOW_TO_PLAY"}, 
				new String[]{id});
	}
	
	// Helper to determine match mode
	private static String getMatchMode() {
		if (!Constants.IS_PLAYIN_ONLINE) {
			// A player2 of "interactive" marks two players on one device; any other value,
			// including null, counts as plain offline.
			if (MancalaEngine.player2 != null && MancalaEngine.player2.equals("interactive")) {
				MancalaCanvas.selectmode = -1;
				return "offline_two_player";
			} else {
				return "offline";
			}
		} else {
			// Every online match clears the level selection, whether against a friend or a random
			// opponent.
			MancalaCanvas.selectmode = -1;
			if (MancalaCanvas.OnlineWithFriend) {
				return "friends";
			} else {
				return "online";
			}
		}
	}
	
	// Get victory result from game state
	public static String getVictoryResult() {
		try {
			// Compares slot 0 with slot 1, e.g. 12 against 9 gives win. A null game state or a
			// short score array lands in the catch and gives unknown.
			if (MancalaEngine.gs.score[0] > MancalaEngine.gs.score[1]) {
				return "win";
			} else if (MancalaEngine.gs.score[0] < MancalaEngine.gs.score[1]) {
				return "lose";
			} else {
				return "draw";
			}
		} catch (Exception e) {
			return "unknown";
		}
	}

	// ========== BOARD UNLOCK ==========
	public static void boardUnlocked(int boardNo) {
		Analytics.logEventWithData("board_unlocked", "board_index", String.valueOf(boardNo));
	}
	
	// ========== GAME MODE EVENTS ==========
	public static void PlayingSinglePlayer() {
		Analytics.logEvent("play_single_player");
	}
	
	public static void PlayingTwoPlayer() {
		Analytics.logEvent("play_two_player");
	}
	
	public static void onlineWithFriend() {
		Analytics.logEvent("online_with_friend");
	}
	
	public static void onlineWithRandom() {
		Analytics.logEvent("online_with_random");
	}
	
	// ========== SOCIAL EVENTS ==========
	public static void faceBookShare() {
		Analytics.logEvent("facebook_share");
	}
	
	public static void NewUserMancalaCulb_Download() {
		Analytics.logEvent("cross_promo_download");
	}
	
	public static void mancala_tradition() {
		Analytics.logEvent("mancala_tradition");
	}
	
	// ========== IN-APP PURCHASE EVENTS ==========
	public static void gemPurchased(int count) {
		// Restored purchases are not counted as new sales.
		if (Constants.restorPurchased) {
			return;
		}
		Log.w("Mancala_EVENT", "Event calling 111111111111 .....");
		
		String itemName;
		// Maps the pack index to an item name, e.g. 2 gives chip_pack_2 and 7 gives unknown_7.
		switch (count) {
			case 0: itemName = "remove_ads"; break;
			case 1: itemName = "chip_pack_1"; break;
			case 2: itemName = "chip_pack_2"; break;
			case 3: itemName = "chip_pack_3"; break;
			case 4: itemName = "chip_pack_4"; break;
			default: itemName = "unknown_" + count; break;
		}
		
		Analytics.logEventWithData("iap_purchased", "item_name", itemName);
	}

	public static void IN_APP_PURCHASE_EVENT(String itemType, int itemID, float price, Purchase purchase) {
		try {
			if (Constants.restorPurchased) return;

			Log.w("Mancala_EVENT", "Event calling.....");

			// Without a product id there is nothing to attribute revenue to, so the event is
			// dropped.
			if (purchase == null || purchase.getProducts() == null || purchase.getProducts().isEmpty()) {
				Log.w("Mancala_EVENT", "purchase | SKIPPED — invalid purchase object");
				return;
			}

			// Only the first product is reported, even if the purchase lists more.
			String productId = purchase.getProducts().get(0);

			String currencyCode = "USD";
			try {
				// A positive store price wins, e.g. 1990000 micros gives 1.99. On zero, a negative
				// value or any lookup exception, the caller's price and USD stay.
				long priceMicros = GameActivity.getInstance().getPriceMicros(productId);
				if (priceMicros > 0) {
					price = priceMicros / 1_000_000f;
				}
				String pc = GameActivity.getInstance().getPriceCurrency(productId);
				if (pc != null && !pc.isEmpty()) currencyCode = pc;
			} catch (Exception ignored) {}

			// Widened to double for Singular and the Firebase VALUE parameter.
			double finalPrice = price;

			// Singular
			Singular.revenue(currencyCode, finalPrice, purchase);

			// Firebase Analytics purchase event
			android.os.Bundle params = new android.os.Bundle();
			params.putString(com.google.firebase.analytics.FirebaseAnalytics.Param.CURRENCY, currencyCode);
			params.putDouble(com.google.firebase.analytics.FirebaseAnalytics.Param.VALUE, finalPrice);
			params.putString(com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_ID, productId);
			params.putString(com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_NAME, itemType);

			// Transaction ID when available
			String orderId = purchase.getOrderId();
			// The transaction id is added only when the store supplies an order id.
			if (orderId != null) {
				params.putString(com.google.firebase.analytics.FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
			}

			Log.d("Mancala_EVENT", "purchase | pack=" + itemType + " productId=" + productId
					+ " price=" + price + " currency=" + currencyCode + " orderId=" + orderId);
			GameActivity.getInstance().getmFirebaseAnalytics()
					.logEvent(com.google.firebase.analytics.FirebaseAnalytics.Event.PURCHASE, params);
		} catch (Exception e) {
			Log.e("Mancala_EVENT", "purchase | FAILED", e);
		}
	}


	// ========== ONLINE & GENERAL EVENTS ==========
	
	/**
	 * Log any event by name.
	 */
	public static void logEvent(String eventName) {
		Analytics.logEvent(eventName);
	}
	
	/**
	 * Log fresh game launch
	 */
	public static void FreshGameLaunch() {
		Analytics.logEvent("fresh_game_launch");
	}
	
	/**
	 * Log first online match completion
	 */
	public static void FreshOneOnlineMatchComplete() {
		Analytics.logEvent("first_online_match_complete");
	}
	
	/**
	 * Log online matchmaking success with details
	 */
	public static void OnlineMatchMakingSuccess_2(int flagIndex, int botLevel, int matchTime) {
		try {
			// An index outside FLAGS becomes unknown instead of throwing; botLevel is logged under
			// the chips key.
			String country = (flagIndex >= 0 && flagIndex < FlagControl.FLAGS.length) 
				? FlagControl.FLAGS[flagIndex] : "unknown";
			Analytics.logEventWithData("online_matchmaking_success", 
				new String[]{"country", "chips", "connection_time"}, 
				new String[]{country, String.valueOf(botLevel), String.valueOf(matchTime)});
		} catch (Exception e) {
			Log.e(TAG, "Error logging matchmaking success", e);
		}
	}
	
	/**
	 * Log online play button click with details
	 */
	public static void OnlinePlayButtonClicked_1(int flagIndex, int botLevel) {
		try {
			// Uses the same bounds check and key mapping as the matchmaking success event.
			String country = (flagIndex >= 0 && flagIndex < FlagControl.FLAGS.length) 
				? FlagControl.FLAGS[flagIndex] : "unknown";
			Analytics.logEventWithData("online_play_clicked", 
				new String[]{"country", "chips"}, 
				new String[]{country, String.valueOf(botLevel)});
		} catch (Exception e) {
			Log.e(TAG, "Error logging play button click", e);
		}
	}
	
	/**
	 * Log online match game started
	 */
	public static void OnlineMatchGameStarted_3() {
		Analytics.logEvent("online_match_started");
	}
	
	/**
	 * Log online match completed successfully
	 */
	public static void OnlineMatchCompletedSuccessfully_4() {
		// A socket error suppresses this one event and clears the flag, so the next completed
		// match logs normally.
		if (Constants.error_in_socket) {
			Constants.error_in_socket = false;
			return;
		} else {
			MultiplayerHandler.getInstance();
			// A match the user left is not logged as completed, and this flag is left unchanged.
			if (MultiplayerHandler.isUserLeftTheGame) {
				return;
			}
		}
		Analytics.logEvent("online_match_completed");
	}
	
	/**
	 * Log online matchmaking failure with error message
	 */
	public static void OnlineMatchMakingFailed(String errorMessage) {
		Analytics.logEventWithData("online_matchmaking_failed", "error_msg", errorMessage);
	}
	
	/**
	 * Log online game not completed with error message
	 */
	public static void OnlineGamePlayNotCompleted(String errorMessage) {
		Analytics.logEventWithData("online_game_not_completed", "error_msg", errorMessage);
	}
	
	/**
	 * Log offline play with mode and difficulty
	 */
	public static void OfflinePlay(String mode, String difficulty) {
		Analytics.logEventWithData("offline_play", 
			new String[]{"mode", "difficulty"}, 
			new String[]{mode, difficulty});
	}
	
	/**
	 * Log how to play clicked
	 */
	public static void HowToPlayClicked() {
		Analytics.logEvent("how_to_play_clicked");
	}



	// The ad events that each analytics back end reports.
	public abstract void logScreenSize(int width, int height);

	public abstract void adShown();

	public abstract void houseAdShown();

	public abstract void houseAdClicked();

	public abstract void exitVideoAdsShown();

	public abstract void videoAdsShown();

	/**
	 * Unlike the other ad events, a click carries the numeric ad id.
	 */
	public abstract void adClicked(int adId);

	public abstract void leftAdInventryEmpty();

	public abstract void rewardedVideoAdShown();

	public abstract void rewardedVideoAdInventryLeft();
}
