/*
 * Process-wide static state for multiplayer: the local player's profile and stats, the current
 * opponent's profile, reward caps and counters, and chat and UI strings. saveProfileData
 * serializes the local profile into the record named by profileSave, and initProfileData reads it
 * back in the same field order, so the two must change together. reset clears only opponent
 * fields. getProfileString flattens the local profile into one comma-separated line.
 */
package com.garlevel.multiplyer;

import android.graphics.Bitmap;

import com.garlevel.util.GameActivity;
import com.garlevel.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class MultiPlayerConstants {

	/**
	 * Rematch, image and text message ids share one range, 0 to 10, without overlap. The *_TEXT
	 * strings below hold the words for the rematch id and the six text ids.
	 */
	public static final int REMATCH_ID = 0;

	public static final int IMAGE_ID1 = 1;
	public static final int IMAGE_ID2 = 2;
	public static final int IMAGE_ID3 = 3;
	public static final int IMAGE_ID4 = 4;

	public static final int TEXT_MESSAGE_ID1 = 5;
	public static final int TEXT_MESSAGE_ID2 = 6;
	public static final int TEXT_MESSAGE_ID3 = 7;
	public static final int TEXT_MESSAGE_ID4 = 8;
	public static final int TEXT_MESSAGE_ID5 = 9;
	public static final int TEXT_MESSAGE_ID6 = 10;

	


	

	public static final int BET = 10;
	
	public static final String REMATCH_ID_TEXT = "Let's Rematch";

	public static final String TEXT_MESSAGE_ID1_TEXT = "Good luck!";
	public static final String TEXT_MESSAGE_ID2_TEXT = "Well played!";
	public static final String TEXT_MESSAGE_ID3_TEXT = "Wow!";
	public static final String TEXT_MESSAGE_ID4_TEXT = "Good Game";
	public static final String TEXT_MESSAGE_ID5_TEXT = "Oops!";
	public static final String TEXT_MESSAGE_ID6_TEXT = "Thanks";
	
	/**
	 * Emotion animation ids restart at 0, so their numbers overlap the message ids above.
	 */
	public static final int CHEF_HAT_FRAME_ID = 9;
	public static final int EMOTION_ANIM_ID1 = 0;
	public static final int EMOTION_ANIM_ID2 = 1;
	public static final int EMOTION_ANIM_ID3 = 2;
	public static final int EMOTION_ANIM_ID4 = 3;
	
	/**
	 * Three-entry caps paired with COINS_REWARDED_TODAY and GEMS_REWARDED_TODAY, the running
	 * totals that saveProfileData persists. This class only stores and loads those totals.
	 */
	public static int[] MAX_COINS_TO_BE_REWAARDED_PER_DAY_PER_AREA	= {200,250,300};
	public static int[] MAX_GEMS_TO_BE_REWAARDED_PER_DAY_PER_AREA	= {50,80,100};
	public static int COINS_REWARDED_TODAY	= 0;
	public static int GEMS_REWARDED_TODAY	= 0;
	public static int MAX_WAIT_FOR_CUSTOMER_DELIVERY_CONNECTIOnERROR = 15000;
	public static int UNLOCK_LEVEL  = 10;
	
	/**
	 * Local profile defaults stay in effect until initProfileData finds a saved record.
	 */
	public static String playerName = "Guest";
	public static int playerCountry = 1001;
	public static String playerPicUrl = "";
	public static int CHEF_HATS = 300;
	public static int WINS = 1;
	public static int THREE_STAR_WINS = 3;
	public static int PERFECT_DISHES_SERVED = 0;
	/**
	 * Sent in getProfileString but neither saved nor loaded, so it stays 0 unless other code sets
	 * it.
	 */
	public static int PLAYER_XP_LEVEL = 0;
	public static int PLAYER_HIGHEST_CHEF_HATS = 300;
	/**
	 * Filled from GameActivity.version only after a saved record is read without error; otherwise
	 * it stays empty.
	 */
	public static String PLAYER_VERSION_NUMBER = "";
	public static Bitmap opponentPic;
	public static Bitmap profilePic;
	
	public static int getMatchesPlayedCount() {
		return matchesPlayedCount;
	}

	public static void setMatchesPlayedCount(int matchesPlayedCount) {
		MultiPlayerConstants.matchesPlayedCount = matchesPlayedCount;
	}

	/**
	 * These initial opponent values differ from what reset assigns: name "" and country -1 here,
	 * "Guest" and 1001 after reset.
	 */
	public static String opponent_playerName = "";
	public static int oppCountry = -1;
	public static String opponent_url = null;
	public static int opp_CHEF_HATS = 0;
	public static int oppMacthes_Won = 0;
	public static int opp_Three_Macthes_Won = 0;
	public static int opp_PerfectDishesServed = 0;
	public static int opp_Xp_level = 0;
	public static int opp_level_numer = 0;
	public static boolean isOpponentStorageAvailble = false;
	public static String OPP_VERSION_NUMBER = "";
	public static int matchesPlayedCount = 0;
	
	public static int maxFirstKitchenCountForOnline = 4;

	/**
	 * Sets the opponent fields to a guest profile that matches the local defaults and leaves
	 * isOpponentStorageAvailble and matchesPlayedCount as they are.
	 */
	public static void reset() {
		MultiPlayerConstants.opponent_playerName = "Guest";
		MultiPlayerConstants.oppCountry = 1001;
		MultiPlayerConstants.opponent_url = null;
		MultiPlayerConstants.opp_CHEF_HATS = 0;
		MultiPlayerConstants.oppMacthes_Won = 0;
		MultiPlayerConstants.opp_Three_Macthes_Won = 0;
		MultiPlayerConstants.opp_PerfectDishesServed = 0;
		MultiPlayerConstants.opp_Xp_level = 0;
		MultiPlayerConstants.opponentPic = null;
		MultiPlayerConstants.OPP_VERSION_NUMBER = "";
		MultiPlayerConstants.opp_level_numer = 0;
	}

	public static final String text = "( This loading time depends on other players device speed )";

	public static String profileSave = "Profile_Multiplayer";
	public static String OpponentProfile = "Opponent Profile";
	public static String PlayerProfile = "Player Profile";
	
	public static String Country = "Country";
	public static String chef_hats = "Chef Hats";
	public static String Wins = "Wins";
	public static String Three_Star_Wins = "Three Star Wins";
	public static String Highest_Chef_Hats = "Highest Chef Hats";
	public static String Perfect_Served_Dishes = "Perfect Served Dishes";
	
	public static String RANDOM = "Random \n 10|";
	public static String VIDEO_WATCH = "Random \n 10|";
	public static String FRIEND = "Play with\nFriend";
	public static String SELECT_COUNTRY = "Select Country";
	
	public static String Tips[] = {
		"Earn more Popularity than the opponent to win the match.",
		"Refer to the recipe book if you forget any recipes.",
		"Unlock new Areas in Career to earn higher rewards in Multiplayer.",
		"Progress in Career to unlock more recipes in Multiplayer.",
		"Upgrading Machines in Career will make them faster in Multiplayer as well."
		};
	
	public static String SEARCHING_FOR_OPPONENT = "Searching\nfor opponent";
	public static String TIPS = "TIP";

	public static void deleteProfileData() {
		Util.deleteRMS(profileSave);
	}

	/**
	 * Raises the stored high before writing when the current count is equal or higher. For
	 * example, 450 hats over a high of 300 makes the high 450.
	 */
	public static void saveProfileData() {
		if (CHEF_HATS >= PLAYER_HIGHEST_CHEF_HATS)
			PLAYER_HIGHEST_CHEF_HATS = CHEF_HATS;
		// com.garlevel.miniframework.Util encodes the fields, and com.garlevel.util.Util stores
		// the bytes. Layout: name string, country in 2 bytes, picture URL string, then eight
		// 4-byte ints from CHEF_HATS to GEMS_REWARDED_TODAY.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			com.garlevel.miniframework.Util.writeString(outputStream, playerName);
			com.garlevel.miniframework.Util.writeInt(outputStream, playerCountry, 2);
			com.garlevel.miniframework.Util.writeString(outputStream, playerPicUrl);
			com.garlevel.miniframework.Util.writeInt(outputStream, CHEF_HATS, 4);
			com.garlevel.miniframework.Util.writeInt(outputStream, WINS, 4);
			com.garlevel.miniframework.Util.writeInt(outputStream, THREE_STAR_WINS, 4);
			com.garlevel.miniframework.Util.writeInt(outputStream, PERFECT_DISHES_SERVED, 4);
			com.garlevel.miniframework.Util.writeInt(outputStream, PLAYER_HIGHEST_CHEF_HATS, 4);
			com.garlevel.miniframework.Util.writeInt(outputStream, matchesPlayedCount, 4);
			com.garlevel.miniframework.Util.writeInt(outputStream, COINS_REWARDED_TODAY, 4);
			com.garlevel.miniframework.Util.writeInt(outputStream, GEMS_REWARDED_TODAY, 4);
			
			// Any exception while encoding or storing is printed and swallowed, so callers get no
			// failure signal.
			Util.updateRecord(profileSave, outputStream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("CHEF HAT::: save data ");
		System.out.println("CHEF HAT::: high: " + PLAYER_HIGHEST_CHEF_HATS);
		System.out.println("CHEF HAT::: normal: " + CHEF_HATS);
	}

	/**
	 * With no record, every field keeps its current value. If a read fails partway, fields read
	 * before the failure keep their new values and the rest keep their old ones.
	 */
	public static void initProfileData() {
		byte[] data = Util.getRmsData(profileSave);
		if (data != null) {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
			try {
				playerName = com.garlevel.miniframework.Util.readString(inputStream);
				playerCountry = com.garlevel.miniframework.Util.readInt(inputStream, 2);
				playerPicUrl = com.garlevel.miniframework.Util.readString(inputStream);
				CHEF_HATS = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				// Only a negative hat count is clamped to 0; the other counters are taken as read.
				if (CHEF_HATS < 0) {
					CHEF_HATS = 0;
				}
				WINS = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				THREE_STAR_WINS = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				PERFECT_DISHES_SERVED = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				PLAYER_HIGHEST_CHEF_HATS = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				matchesPlayedCount = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				COINS_REWARDED_TODAY = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				GEMS_REWARDED_TODAY = com.garlevel.miniframework.Util.readInt(inputStream, 4);
				PLAYER_VERSION_NUMBER =  GameActivity.version ;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("CHEF HAT:::  loa data");
		System.out.println("CHEF HAT::: high: " + PLAYER_HIGHEST_CHEF_HATS);
		System.out.println("CHEF HAT::: normal: " + CHEF_HATS);
	}

	/**
	 * Fields in order: name, country, picture URL, hats, wins, three-star wins, perfect dishes, XP
	 * level, a literal false, version.
	 */
	public static String getProfileString() {
		return playerName + "," + playerCountry + "," + playerPicUrl + "," + CHEF_HATS + "," + WINS + ","
				+ THREE_STAR_WINS + "," + PERFECT_DISHES_SERVED + "," + PLAYER_XP_LEVEL + "," + false + "," + PLAYER_VERSION_NUMBER;
	}

}
