package com.garlevel.adssdk;

/**
 * Shared configuration for reminder alarms, notification texts, rewards, ad timing and ad unit
 * IDs.
 */
public class AdsConstants {
	/**
	 * Mutable: AppOnAdActivity overwrites this from the stored ALARM value 50 ms after onCreate.
	 */
	public static boolean DEFAULT_ALERT_ON = true;
	
	/**
	 * Durations are in milliseconds; 24 * 60 * 60 * 1000 = 86,400,000 (one day).
	 */
	public static final int FIRST_TIME_ALARM_DIFFRENCE=24 * 60 * 60 * 1000;
	
	/**
	 * 3 days = 259,200,000 ms; 5 days is 432,000,000 ms, both still below the int maximum of
	 * 2,147,483,647.
	 */
	public static final int SECOND_ALARM_TIME_DIFFRENCE = 3 * 24 * 60 * 60 * 1000;
	
	/**
	 * Adding more days risks int overflow: 25 days or more goes past the int range and wraps to a
	 * negative value.
	 */
	public static final int THIRD_ALARM_TIME_DIFFRENCE = 5 * 24 * 60 * 60 * 1000;
	
	public static boolean PLAY_SOUND_ON_1ST_ALERT = true;
	
	public static boolean PLAY_SOUND_ON_XST_ALERT = true;
	
	public static final boolean CONSIDER_REWARDS_IN_ALERTS = true;
	
	public static final int LEADER_BOARD_ID = 6459;
	/**
	 * 10 minutes = 600,000 ms.
	 */
	public static final int EXTRA_TIME_ON_FIRST = 10 * 60 * 1000;
	
	/**
	 * In the texts, "xx" is a placeholder for the reward amount.
	 */
	public static final String[] REWARD_BASED_ALERTS_TEXT =  new String[]{
            "You daily reward awaits you." 											// In English
            , "Please come and collect your xx reward." 									// In English
            , "Hurry! You have received xx reward." + " Come and collect." 									// In English
            , "Daily reward of xx " + "is waiting for you!"									// In English
            , "Collect your xx reward" + " and get going!" 								// In English
            , "Congrats! You have received xx reward!" 										// In English
 
			
	};

	
	
	public static final String[] NON_REWARD_BASED_ALERTS_TEXT =  new String[]{
            "Tough players are available! Beat them hard!" 						// In English
            , "More players are online." + " Let's show them your skills & strategies!"	 // In English
            , "Exclusive boards are available!" + " Come and unlock now."							// In English
            , "Come and challenge your friends! Let them know your strategies."						// In English
            , "Play with thousands of players online now! Play hard!"	 // In English 
            , "Your friends are waiting to play Mancala now!" 	// In English 
            , "It's time to challenge your friends!" + " Let them know your skills."	// In English
            , "Enjoy Mancala with more difficult online players now!"		// In English 
            , "Getting bored?" + " Let's beat tough players!"	 // In English 
            , "Thousands of players waiting for" + " your online! Let's play!" // In English 
            
			
			
	};
	

	
	//**** Daily Reward Entry *****************/
	
	public static final String[] DAILY_XP_REWARDS = new String[]{
		"20 Chips", "40 Chips", "80 Chips", "150 Chips",    "200 Chips", "50 Chips"	
		
	};
	
	public static final int FB_CURRENCY_VALUE = 50;


	//****** Add constants below ************/
	
	public static int  VIDEO_ADS_TIMING_ON_EXIT = 5* 60 * 1000;
	
	/**
	 * Mutable so the ad timing can be changed at runtime; 10 minutes = 600,000 ms.
	 */
	public static int VIDEO_ADS_TIMING_GENERAL = 10 * 60 * 1000;

	public static final String REWARDED_VIDEO_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

	
	// This tag is added for the currency. Put single, plural or both in the string with testid formating rules
	//Example: Boos, Orbs, 3 Golds
	public static final String CURRENCY_NAME="Chips";
	
	
	/**
	 * Delay in milliseconds (10 s).
	 */
	public static int MIDDLE_AD_TIME_DELAY = 10000;
	
	
	public static final String IN_APP_PURCHASE_PUBLIC_KEY = "YOUR_IN_APP_PURCHASE_PUBLIC_KEY";

	public static final int LEADER_BOARD_APP_ID = 4173;
	public static String LEADER_BOARD_GAME_WON_ID = "YOUR_LEADER_BOARD_GAME_WON_ID";

	/**
	 * 12,000 ms per call.
	 */
	public static final int MAX_TIME_OUT_CANCALABLE = 12 * 1000;//In millisec per call

	public static final String LEADER_BOARD_APP_KEY = "YOUR_LEADER_BOARD_APP_KEY";

	public static final String ADMOB_FULLSCREEN_MEDIATION_ID = "YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID"; //WallAd	
}
