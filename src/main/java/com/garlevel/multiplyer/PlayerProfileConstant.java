/*
 * Holds the local player's and the current opponent's profile as mutable static fields that the
 * multiplayer code shares. It saves part of the local profile to a named record and loads it back.
 * saveProfileData writes name, matches, wins, losses, flag and picture URL as strings in that
 * order, and initProfileData must read them in the same order before it pulls extra counters from
 * GlobalStorage. resetOpponentProfile clears opponent identity between matches,
 * ProfileImageDownloader fills the two bitmap fields, and isUserBatting combines both profiles to
 * pick the user's side.
 */
package com.garlevel.multiplyer;

import android.graphics.Bitmap;
import android.util.Log;

import com.garlevel.util.GlobalStorage;
import com.garlevel.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PlayerProfileConstant {
	
	public static String VERSION_OPPONENT = "";
	public static int flagID= 1001;
	public static String playerName = "Anonymous";
	public static Bitmap profilePic;
	public static int TOTAL_MATCHES = 0;
	public static int TOTAL_WINS = 0;
	public static int TOTAL_LOSS = 0;
	public static String playerPicUrl = "https://images.example/profile/default.jpg";

	public static String opponent_playerName = "";
	public static int opponent_flagID= 1001;
	public static String opponent_url = "";
	public static Bitmap opponentPic;
	public static int TOTAL_WINS_OPPONENT;
	public static int TOTAL_MATCHES_OPPONENT;

	public static int TOTAL_TROPHY_OPPONENT = 0;
	public static int OPP_BATTING = 0;
	public static int OPP_BOWLING = 0;
	public static boolean OPP_FIRST_MATCH = false;
	public static String COINS = "50";
	public static int MAX_SCORE = 0;
	public static int MAX_SCORE_OPPONENT = 0;
	public static EncruptedCurrency CHEF_HATS = new EncruptedCurrency(300, 1);
	public static int TROPHIES_TRANTFER = 0;
	public static final int MULTIPLYAER_COINS = 50;
	public static final int MIN_TRANSFER_TROFFIE = 5;
	public static final int TROPHIES_TRANTFER_PER = 5;
	public static int battingCompleted =0;
	public static boolean isFirstMatch = true ;
	public static int bowlingCompleted =0;


	
	/**
	 * Clears only the opponent's totals and identity; OPP_BATTING, OPP_BOWLING, OPP_FIRST_MATCH
	 * and MAX_SCORE_OPPONENT keep their values.
	 */
	public static void resetOpponentProfile(){
		
		TOTAL_MATCHES_OPPONENT = 0;
		TOTAL_WINS_OPPONENT= 0;
	    TOTAL_TROPHY_OPPONENT= 0;
		// Logged before the flag is overwritten, so the output shows the previous opponent's flag.
		System.out.println("Reset OPPONENT resetOpponentProfile: ================= "+opponent_flagID);

	    // Uses -1 rather than the initial 1001, so after a reset the flag no longer matches the
	    // field's starting value.
	    opponent_flagID= -1;
		opponentPic = null;
		opponent_playerName = "";
		opponent_url = "";
	}

    /**
     * Record key shared by save, load and delete; changing it orphans data already stored under
     * the old key.
     */
    public static String profileSave = "KS_Profile_Multiplayer";
	
   
	public static void deleteProfileData() {

		Util.deleteRMS(profileSave);
		
	}

	/**
	 * If any write throws, the exception is logged and swallowed and updateRecord is never reached
	 * for this call. CHEF_HATS is only logged here, not written to the record.
	 */
	public static void saveProfileData() {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			// A null or empty name is stored as an empty string, so a later load restores "" and
			// not "Anonymous".
			if (playerName != null && playerName.length() > 0) {
				com.garlevel.miniframework.Util.writeString(outputStream, playerName);
			} else {
				com.garlevel.miniframework.Util.writeString(outputStream, "");
			}

			com.garlevel.miniframework.Util.writeString(outputStream, Integer.toString(TOTAL_MATCHES));
			com.garlevel.miniframework.Util.writeString(outputStream, Integer.toString(TOTAL_WINS));
			com.garlevel.miniframework.Util.writeString(outputStream, Integer.toString(TOTAL_LOSS));
			com.garlevel.miniframework.Util.writeString(outputStream, Integer.toString(flagID));
			com.garlevel.miniframework.Util.writeString(outputStream, playerPicUrl);

			Util.updateRecord(profileSave, outputStream.toByteArray());
			
			System.out.println("Player profile save : " + playerName);
			System.out.println("Player profile MATCH: " + TOTAL_MATCHES);
			System.out.println("Player profile WIN: " +TOTAL_WINS);
			System.out.println("Player profile TROpy: " +CHEF_HATS.getValue());
			System.out.println("Player profile flagID: " +flagID);
		    Log.v("MULTY","data written: "+Integer.toString(CHEF_HATS.getValue()));

		} catch ( Exception ex ) {
		    Log.v("MULTY","data written issue: "+ex.toString());

			ex.printStackTrace();
		}

	}


	/**
	 * With no stored record, every field keeps its current value. A parse failure stops reading
	 * partway: if the wins string is not a number, playerName and TOTAL_MATCHES are already
	 * updated while TOTAL_LOSS, flagID, the URL and all GlobalStorage values stay as they were.
	 */
	public static void initProfileData() {

		byte[] readData = Util.getRmsData(profileSave);
		ByteArrayInputStream dataStream;

		if ( readData != null ) {
			dataStream = new ByteArrayInputStream(readData);
			try {
				playerName = com.garlevel.miniframework.Util.readString(dataStream);
				TOTAL_MATCHES = Integer.parseInt((com.garlevel.miniframework.Util.readString(dataStream)));

                 Log.v("MULTY","data read success: "+Integer.toString(CHEF_HATS.getValue()));
                Log.v("MULTY","data read success 1: "+GlobalStorage.getInstance().getValue("SKP"));

				TOTAL_WINS = Integer.parseInt((com.garlevel.miniframework.Util.readString(dataStream)));
				TOTAL_LOSS = Integer.parseInt((com.garlevel.miniframework.Util.readString(dataStream)));

				flagID = Integer.parseInt(com.garlevel.miniframework.Util.readString(dataStream));

				playerPicUrl = com.garlevel.miniframework.Util.readString(dataStream);

				if( playerPicUrl!=null && playerPicUrl.length()>0){
				}

				GlobalStorage.getInstance().getValue("CHEF_HATS");

				// This block runs only when a record exists. Each counter is overwritten only when
				// its key is present, otherwise it keeps its default.
				if (GlobalStorage.getInstance().getValue("MAX_SCORE") != null) {
					MAX_SCORE = Integer.parseInt(GlobalStorage.getInstance().getValue("MAX_SCORE").toString());
				}

				if (GlobalStorage.getInstance().getValue("battingCompleted") != null) {
					battingCompleted = Integer.parseInt(GlobalStorage.getInstance().getValue("battingCompleted").toString());
				}

				if (GlobalStorage.getInstance().getValue("bowlingCompleted") != null) {
					bowlingCompleted = Integer.parseInt(GlobalStorage.getInstance().getValue("bowlingCompleted").toString());
				}

				if (GlobalStorage.getInstance().getValue("isFirstMatch") != null) {
					isFirstMatch = Boolean.parseBoolean(GlobalStorage.getInstance().getValue("isFirstMatch").toString());
				}

				// Writes the counters back as strings, so keys that were absent now exist with 0,
				// true and 0.
				GlobalStorage.getInstance().addValue("battingCompleted",battingCompleted+"");

				GlobalStorage.getInstance().addValue("isFirstMatch",isFirstMatch+"");
				GlobalStorage.getInstance().addValue("bowlingCompleted",bowlingCompleted+"");

			} catch ( NumberFormatException ex ) {
				ex.printStackTrace();
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}

		}

		System.out.println("Player profile load: " + playerName);
		System.out.println("Player profile MATCH: " + TOTAL_MATCHES);
		System.out.println("Player profile WIN: " + TOTAL_WINS);
		System.out.println("Player profile TROpy: " + CHEF_HATS.getValue());
		System.out.println("Player profile flagID: " +flagID);

	}
	
	/**
	 * When MultiplayerHandler.useHostAsBatting is set, the host always bats and nothing else is
	 * checked. Otherwise first-match status wins first; if neither player is on a first match, a
	 * request to bat holds only when the opponent has batted more than bowled (OPP_BATTING 5,
	 * OPP_BOWLING 3 gives true; 3 and 5 gives false). A request to bowl becomes batting when the
	 * user has batted no more than bowled (2 and 2 gives true).
	 */
	public static boolean isUserBatting(boolean userBatting){

		if(MultiplayerHandler.useHostAsBatting){
			return MultiplayerHandler.getInstance().isHost();
		}

		Log.v("MULTY","batting decision: "+userBatting+" : "+isFirstMatch+" : "+battingCompleted+" : "+bowlingCompleted+" : "+OPP_FIRST_MATCH+" : "+OPP_BATTING+" : "+OPP_BOWLING);

		if(isFirstMatch && OPP_FIRST_MATCH){
			// both players on their first match: keep the requested side
		}else if(isFirstMatch && !OPP_FIRST_MATCH){
			// A first-match user facing an experienced opponent always bats; in the reverse case
			// the user always bowls.
			userBatting = true;
		}else if(!isFirstMatch && OPP_FIRST_MATCH){
			userBatting = false;
		}else if(userBatting){
			userBatting = OPP_BATTING > OPP_BOWLING;
		}else{
			userBatting = battingCompleted <= bowlingCompleted;
		}

		// In play-with-friends mode the decision is inverted on even replay counts, including 0,
		// so sides alternate on each replay.
		if(MultiplayerHandler.isAtuallyInPlayWithFriends && MultiplayerHandler.replayCounter%2==0){
			return !userBatting;
		}

		return userBatting;

	}
	
}
