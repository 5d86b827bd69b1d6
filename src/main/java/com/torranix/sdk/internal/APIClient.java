/*
 * Base for a backend web-service client: it stores the app id, secret and environment and declares
 * the service calls subclasses implement. Every call returns void and reports its outcome through
 * the WebServiceListner it is given, as onSuccess with a profile and a JSON reply or onError with
 * a PBException. Most calls act for a UserProfile; a few, such as get_current_time and
 * get_country, take only a listener.
 */
package com.torranix.sdk.internal;

import com.torranix.backend.UserProfile;
import com.torranix.sdk.Constant;
import com.torranix.sdk.Friends;
import com.torranix.sdk.PBSession;
import com.torranix.sdk.internal.rest.WebServiceListner;

import java.util.Map;

public abstract class APIClient {
	/*
	 * Fields
	 */

	private String app_id = null;
	private String app_secret = null;
	/**
	 * The constructor always overwrites this default with its env argument.
	 */
	private int env = Constant.SANDBOX;

 /*
	* constructors
	*/

	/**
	 * @param app_id
	 * @param app_secret
	 * @param env
	 */
	public APIClient(String app_id, String app_secret, int env){
		// Values are stored exactly as given, with no checks, so null or unknown env codes pass
		// through to subclasses.
		this.app_id = app_id;
		this.app_secret = app_secret;
		this.env = env;
	}

	/**
	 * @return app_id
	 */
	public final String getAppID() {
		return app_id;
	}

	/**  
	 * @return app _secret
	 */
	public final String getAppSecret() {
		return app_secret;
	}

	/**
	 * @return enviroment
	 * check TorraNix Constant class for this
	 */
	public final int getEnv() {
		// Compare against Constant.PRODUCTION (1) or Constant.SANDBOX (0).
		return env;
	}

	/**
	 * @param profile
	 * @param listner
	 */
	public abstract void create_profile_old(UserProfile profile , WebServiceListner listner);
	/**
	 * @param profile
	 * @param listner
	 */
	public abstract void create_Guest(UserProfile profile, WebServiceListner listner);
	/**
	 * @param profile
	 * @param listner
	 */
	public abstract void login(UserProfile profile, WebServiceListner listner);

	public abstract void set_Access_Token(UserProfile profile, WebServiceListner listner);

	public abstract void update_profile(UserProfile profile, WebServiceListner listner);

	public abstract void get_profile(UserProfile profile, WebServiceListner listner);
	/**
	 * @param profile
	 * @param listner
	 */
	public abstract void logout(UserProfile profile, WebServiceListner listner);
	/**
	 * @param profile
	 * @param listner
	 * fb Linked Account
	 */
	public abstract void update_profile_fbId(UserProfile profile, WebServiceListner listner);

	/**
	 * @param profile
	 * @param listner
	 * google Linked Account
	 */
	public abstract void update_profile_googleId(UserProfile profile, WebServiceListner listner);
	/**
	 * @param profile
	 * @param listner
	 * get Friend list
	 */
	public abstract void get_FriendList(UserProfile profile, WebServiceListner listner);

	/**
	 * @param profile
	 * @param listner
	 */
	public abstract void fetch_Wallet(UserProfile profile, WebServiceListner listner);

	/**
	 * Neither coin call takes an amount argument, so whatever is credited or debited comes from
	 * the profile or the implementation.
	 */
	public abstract void credit_coins_wallet(UserProfile profile, WebServiceListner listner);

	public abstract void debit_coins_wallet(UserProfile profile, WebServiceListner listner);

	/**
	 * Needs no profile; only the listener receives the result.
	 */
	public abstract void get_current_time(WebServiceListner listener);


	/**
	 * @param profile
	 * @param leaderboardId
	 * @param listner
	 */
	public abstract void get_leaderboard_userspecific(UserProfile profile, String leaderboardId, WebServiceListner listner);
	
	
	/**
	 * @param profile
	 * @param leaderboardId
	 * @param listner
	 */
	public abstract void get_leaderboard_nearby(UserProfile profile, String leaderboardId, WebServiceListner listner);

	/**
	 * The three leaderboard lookups share one signature and differ only in which ranking they
	 * request for leaderboardId.
	 */
	public abstract void get_leaderboard_overall(UserProfile profile, String leaderboardId, WebServiceListner listner);
	

	
	//************************************************************************ QuickPlay game*********************************************//
	public abstract void get_leaderboard_userspecific_quickPlay(UserProfile profile, String leaderboardId, WebServiceListner listner);
	/**
	 * These quick-play variants mirror the leaderboard calls above, with the same arguments.
	 */
	public abstract void get_leaderboard_nearby_quickPlay(UserProfile profile, String leaderboardId, WebServiceListner listner);
	public abstract void get_leaderboard_overall_quickPlay(UserProfile profile, String leaderboardId, WebServiceListner listner);
	public abstract void update_Score_quickPlay(UserProfile profile, long score, String leaderboardId,int gameType, WebServiceListner listner);
	
	
	/**
	 * The score is a long; the meanings of gameType and type are left to the implementation.
	 */
	public abstract void update_Score(UserProfile profile,long score ,String leaderboardId,int gameType , int type, WebServiceListner listner);

	/**
	 * Like the coin calls, the gem calls carry no separate amount argument.
	 */
	public abstract void debit_gems_wallet(UserProfile profile, WebServiceListner listner);

	public abstract void credit_gems_wallet(UserProfile profile, WebServiceListner listner);

	/**
	 * Past leagues are chosen by an int id; get_current_Legue needs only the profile.
	 */
	public abstract void get_past_Legue(UserProfile profile, int leaqueId, WebServiceListner listner);

	public abstract void get_current_Legue(UserProfile profile, WebServiceListner listner);

	public abstract void get_country(WebServiceListner listner);

	/*****************************************************************User Data Method *****************************/
	public abstract void save_storageAPI_data(UserProfile profile, WebServiceListner listner);

	/**
	 * Pairs with save_storageAPI_data: one stores user data and the other fetches the latest copy.
	 */
	public abstract void fetch_storageLatestData(UserProfile profile, WebServiceListner listner);
 

	/*************************************************************** Notification *******************************/
	public abstract void get_notifications(UserProfile profile, int pageNo, WebServiceListner listner);


	/**
	 * Session attributes are plain string pairs, the same shape PBSession.populate reads back from
	 * "attribs".
	 */
	public abstract void	create_new_session(UserProfile profile, Map <String, String>attribs, WebServiceListner listner);
	public abstract void	join_session(UserProfile profile, String sess_id, WebServiceListner listner);
	/**
	 * These three calls take an existing PBSession, whose get_sess_id identifies it; join_session
	 * takes the raw id instead.
	 */
	public abstract void	leave_session(UserProfile profile, PBSession session, WebServiceListner listner);
	public abstract void	switch_turn(UserProfile profile, PBSession session, WebServiceListner listner);
	public abstract void	post_action(UserProfile profile, PBSession session, String action_name, Map <String, String> params, WebServiceListner listner);
	/**
	 * Addressed to a Friends value rather than a profile; ios_notify and params are passed on
	 * alongside the message.
	 */
	public abstract void	post_notification(Friends friends, String message, boolean ios_notify, Map <String, String> params, WebServiceListner listner);
	public abstract void    get_vodaphone_eula(WebServiceListner listner);


}
