package com.torranix.sdk.internal.rest;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.util.Log;

import com.torranix.backend.ConstantsTorranix;
import com.torranix.backend.UserProfile;
import com.torranix.sdk.Friends;
import com.torranix.sdk.PBProfileScores;
import com.torranix.sdk.PBSession;
import com.torranix.sdk.internal.APIClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every request method overrides APIClient. The app id, secret and environment index reach the
 * URLs only through the inherited getAppID, getAppSecret and getEnv.
 */
public class RESTClient extends APIClient {	
	final public static String TAG = RESTClient.class.getName();
	

	 /**
	  * Request-kind codes, 0 through 29 with no value repeated, passed to the
	  * AsyncTaskForRequestResponse constructor whenever a call builds a task. Some calls build
	  * identical URLs, so this code is what tells them apart: credit_gems_wallet and
	  * credit_coins_wallet, for example, differ only in the constant passed here.
	  */
	 public static final int CREATE_PROFILE_STATE=1;
	 public static final int LOGIN_STATE=0;
	 public static final int GET_NOTIFICATION=2;
	 public static final int PUSH_NOTIFICATION=3;	 
	 public static final int CREATE_SESSION=4;
	 public static final int JOIN_SESSION=5;
	 public static final int POST_ACTION=6;
	 public static final int GET_PROFILE_STATE=7;
	 public static final int CURRENT_LEAGUE_STATE=8;
	 public static final int PAST_LEAGUE_STATE=9;
	 public static final int OVERALL_LEADERBOARD_STATE=10;    
	 public static final int UPDATE_PROFILE_STATE=11;//  update_profile
	 public static final int USER_SPECIFIC_LEADERBOARD_STATE=12;
	 public static final int UPDATE_PROFILE_FB_STATE=13;//update user fb
	 public static final int UPDATE_PROFILE_GOOGLE_ID_STATE=14;//update user googleId
	 public static final int GUEST_PROFILE_STATE=15;
	 public static final int GET_COUNTRY_STATE=16;
	 public static final int GET_VODAPHONE_EULA_STATE=17;//get config data
	 public static final int GET_CURRENT_TIME_STATE=18;
	 public static final int SET_ACCESS_TOKEN_STATE=19;
	 public static final int FETCH_STORAGE_LATEST_STATE=20;//fetch storage api latest data
     public static final int SAVE_STORAGE_DATA_STATE=21;//storage api save data
     public static final int FETCH_USERS_WALLET_STATE=22;
     public static final int CREDIT_GEMS_IN_USERS_WALLET_STATE=23;
     public static final int DEBIT_GEMS_IN_USERS_WALLET_STATE=24;
     public static final int CREDIT_COINS_IN_USERS_WALLET_STATE=25;
     public static final int DEBIT_COINS_IN_USERS_WALLET_STATE=26;
     public static final int UPDATE_SCORE_STATE=27;
     public static final int USER_LEADERBOARD_NEAEBY_STATE=28;
     public static final int USER_FRIEND_LIST_STATE=29;

	
	// The REST server comes from the system property "mancala.server" (this machine by default).
	private static final String _BASE_URL = System.getProperty("mancala.server", "http://127.0.0.1:8765") + "/v1/app/%s/";
	/**
	 * Indexed by getEnv() in getBaseURL, so only environments 0 and 1 are valid; any other index
	 * throws ArrayIndexOutOfBoundsException. Both entries hold the same string, so both
	 * environments reach the same server.
	 */
	private static final String[] _BASE_URLS = { _BASE_URL, _BASE_URL };
	
	/**
	 * Relative path templates keyed by call name. Each %s is filled by position through
	 * String.format in the calling method, usually with login mode and then login id, so the
	 * caller's argument order must match the template. The map is built by an anonymous HashMap
	 * subclass and can still be changed. A missing key makes get return null, and String.format on
	 * null throws NullPointerException. Some keys share one path, for example get_profile and
	 * set_profile, so the request kind handed to the task separates them.
	 */
	private static final HashMap<String, String> SERVICE_MAP = new HashMap<String, String>() {
		{
			put("new_profile",                "profile/%s/%s/new");
			put("login",                      "profile/%s/%s/login");
			put("logout",                     "profile/%s/%s/logout");
			put("profile_status",             "profile/%s/%s/status");
			put("get_profile",                "profile/%s/%s");
			put("set_profile",                "profile/%s/%s");
			put("delete_profile",             "profile/%s/%s/delete");
			put("get_profile_details",        "profile/details");
			put("migrate_profile",            "profile/%s/%s/migrate");
			put("get_user_stats",             "profile/%s/%s/stats");
			put("get_user_history",           "profile/%s/%s/history");

			put("new_session",                "session/%s/%s/new");
			// Three slots, in the order session, login mode, login id, which is the order
			// join_session passes them. Session "s1", mode "m" and id "u" give
			// "session/s1/m/u/join".
			put("join_session",               "session/%s/%s/%s/join");
			put("leave_session",              "session/%s/%s/%s/leave");
			put("switch_turn",                "session/%s/%s/%s/switch_turn");
			put("post_action",                "session/%s/%s/%s/action");
			put("new_round",                  "session/%s/%s/%s/round/new");
			put("delete_session",             "session/%s/%s/%s/delete");
			put("bulk_delete_session",        "session/%s/%s/bulk_delete");

			put("check_challenge",            "session/challenge/%s/%s/check");
			put("new_challenge",              "session/challenge/%s/%s/new");
			put("reply_challenge",            "session/challenge/%s/%s/%s/reply");

			put("get_notifications",          "notifications/%s/%s");
			put("post_notification",          "notifications/%s/%s/post");

			// Filled with login mode, login id and then leaderboard id, so lb_id "lb1" gives
			// "leaderboards/user/m/u/lb1/nearby". The window sizes travel in the query, not in the
			// path.
			put("user_leaderboard_nearby",    "leaderboards/user/%s/%s/%s/nearby");
			put("user_leaderboard",           "leaderboards/user/%s/%s");
			// Has no placeholders. The overall leaderboard calls use this path as is and carry
			// lb_id in the query string instead.
			put("overall_leaderboard",        "leaderboards");

			put("current_time",               "timer/current_time");

			put("gifts",                      "gifts/%s/%s/request/new");
			put("gifts_lists",                "gifts/%s/%s/list");
			put("send_gifts",                 "gifts/%s/%s/request/reply");

			put("set_access_token",           "social/graph/%s/%s/token");
			put("get_friends_list",           "social/graph/%s/%s");

			put("get_lobby",                  "lobby/%s/%s");
			put("get_random_lobby",           "lobby/%s/%s/random");

			put("current_League",             "leagues/%s/%s/running");
			put("past_League",                "leagues/%s/%s/past");

			
			put("update_score",               "scores/profile/%s/%s/set");
			// Same path as new_profile. create_Guest fills the first slot with the literal "guest"
			// and the second with the device id, in place of login mode and id.
			put("guest_profile",               "profile/%s/%s/new");
			put("get_country",               "profile/user_location");
			put("get_config_data",  		"config");//gets vodaphone eula
			// Same path as current_time. Both the asynchronous time call and the blocking one read
			// this key.
			put("get_current_time", "timer/current_time");
			
			put("fetch_storage_latest_data", "storage/%s/%s/latest");
			// Same path as fetch_storage_latest_data. Fetch and save differ in request kind, in
			// the task field they use, and in the secret_key query, which only the fetch adds.
			put("save_storage_data", "storage/%s/%s/latest");
			put("fetch_wallet", "wallet/%s/%s");
			put("credit_wallet", "wallet/%s/%s/credit");
			put("debit_wallet", "wallet/%s/%s/debit");

		}
	};

    /**
     * Passes the credentials to APIClient first, then builds one PENDING task per field so every
     * getStatus() call below has an object to read. Each task starts with a default request kind.
     * That kind is kept only if a call runs the task while it is still PENDING, as login and the
     * session calls do.
     */
    public RESTClient(String appid,String app_secret,int env){

        super(appid,app_secret,env);
        init_client();
        
        //create a new asynctask object
        asyncTaskObjectForEULE=new AsyncTaskForRequestResponse(RESTClient.GET_VODAPHONE_EULA_STATE);
        asyncTaskForCountryGeo=new AsyncTaskForRequestResponse(RESTClient.GET_COUNTRY_STATE);
        asyncTaskObjectForAll=new AsyncTaskForRequestResponse(RESTClient.LOGIN_STATE);
        asyncTaskForStorageAPISaveData=new AsyncTaskForRequestResponse(RESTClient.SAVE_STORAGE_DATA_STATE);

    }
    /**
     * Returns whatever task the shared field holds at this moment. Most request methods replace
     * that field, so a reference taken here can point to an older task after the next call.
     */
    public AsyncTaskForRequestResponse getAsyncTaskObj(){
	   return asyncTaskObjectForAll;
   }
    /**
     * Task slot shared by most calls: login, profile, storage fetch, wallet, league, notification,
     * session, score and leaderboard calls. Starting a call here drops the reference to any
     * earlier task without cancelling it.
     */
    private AsyncTaskForRequestResponse asyncTaskObjectForAll
                                                    =null;
    /**
     * Shared by the config-data call and get_FriendList, so either one replaces the other's task
     * in this field.
     */
    private AsyncTaskForRequestResponse asyncTaskObjectForEULE
            =null;
    /**
     * Shared by get_country, get_current_time and set_Access_Token despite its name. Any of the
     * three replaces the task another left here.
     */
    private AsyncTaskForRequestResponse asyncTaskForCountryGeo
                                                    =null;
    /**
     * Assigned only in the constructor and in save_storageAPI_data, so saves replace only earlier
     * saves and leave the shared field alone.
     */
    private AsyncTaskForRequestResponse asyncTaskForStorageAPISaveData
            =null;


	
	/**
	 * Called once from the constructor. The body is empty, so construction depends on nothing
	 * here.
	 */
	private void init_client(){


	}
	
	/**
	 * Picks the base template for the current environment; env 1 returns _BASE_URLS[1].
	 */
	private String getBaseURL() {
		return _BASE_URLS[getEnv()];
	}



    private String getAbsoluteUrl(String relative_url) {
		String _url=String.format(getBaseURL(), getAppID());
		// Plain concatenation: a relative path starting with "/" would produce a double slash
		// after the base.
		_url=_url+relative_url;
		// Callers append their query strings only after this returns, so this debug line never
		// shows secret_key or other parameters.
		Log.d("PBSDK", "getAbsoluteUrl: " + _url);
		return _url;
	}
    /**
     * Millisecond timestamp shared by every instance. It is set when the class loads and reset to
     * the current time by get_profile, fetch_storageLatestData, fetch_Wallet, the config-data
     * call, get_current_Legue, get_country and get_current_time, just before each builds its task.
     */
    public static long timeDelay=System.currentTimeMillis();
    /**
     * Sends the user's social-graph token request on the field shared with get_country and
     * get_current_time. The URL carries no secret_key query.
     */
    @SuppressLint("NewApi") 
    @Override
    public void set_Access_Token(UserProfile user,WebServiceListner handler) {
    	// Returns without calling the handler when any helper is true. Because || short-circuits,
    	// for a user whose id matches USER_LOGIN_ID_BASIC_STRING neither checkMode nor checkID
    	// runs.
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	String request_gift_url=RESTClient.SERVICE_MAP.get("set_access_token");
		// Mode "m" and id "u" give "social/graph/m/u/token".
		String final_url=String.format(request_gift_url, user.getUserLoginMode(),user.getUserLoginId());
		System.out.println("ACCESSTOKEN URL: "+final_url);
		System.out.println("ACCESSTOKEN status: "+asyncTaskForCountryGeo.getStatus());
        // A task that is RUNNING or FINISHED cannot be executed again, so it is replaced by a new
        // SET_ACCESS_TOKEN_STATE task. Only a never-started PENDING task is reused, and it then
        // keeps the request kind it was built with.
        if(asyncTaskForCountryGeo.getStatus() != Status.PENDING){

        	System.out.println("ACCESSTOKEN status: FINISHED");
        	asyncTaskForCountryGeo=new AsyncTaskForRequestResponse(RESTClient.SET_ACCESS_TOKEN_STATE);
        	asyncTaskForCountryGeo.setListener(handler);
        	asyncTaskForCountryGeo.setUserProfile(user);
        }

        // After the block above the task is always PENDING, so this branch runs on every call that
        // passes the guard. The listener and user are set again so that a reused pending task gets
        // them too.
        if(asyncTaskForCountryGeo.getStatus() != Status.RUNNING){
        	System.out.println("ACCESSTOKEN status: RUNNING");
        	String api_url= getAbsoluteUrl(final_url);
        	System.out.println("ACCESSTOKEN API URL: "+api_url);


			asyncTaskForCountryGeo.setListener(handler);
			asyncTaskForCountryGeo.setUserProfile(user);
            // executeOnExecutor exists only from API level 11, hence @SuppressLint("NewApi") and
            // the execute() fallback. THREAD_POOL_EXECUTOR lets this request run in parallel with
            // other tasks instead of queueing behind them on the default serial executor.
            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskForCountryGeo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                asyncTaskForCountryGeo.execute(api_url);
            }
        }
	}
    /**
     * Reads the user's social-graph friend list with show=all, on the field shared with the
     * config-data call. Every call that passes the guard starts a new USER_FRIEND_LIST_STATE task.
     */
    @SuppressLint("NewApi") 
    @Override
    public void get_FriendList(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	String request_gift_url=RESTClient.SERVICE_MAP.get("get_friends_list");
		// Mode "m" and id "u" give "social/graph/m/u", the same path the token call extends with
		// "/token".
		String final_url=String.format(request_gift_url, user.getUserLoginMode(),user.getUserLoginId());
		System.out.println("FriendList URL: "+final_url);
		System.out.println("FriendList status: "+asyncTaskObjectForEULE.getStatus());
        // Any task that is not currently running, including a PENDING one, is replaced here.
        // Unlike set_Access_Token, this call never reuses the constructor's task.
        if(asyncTaskObjectForEULE.getStatus() != Status.RUNNING){

        	System.out.println("FriendList status: FINISHED");
        	asyncTaskObjectForEULE=new AsyncTaskForRequestResponse(RESTClient.USER_FRIEND_LIST_STATE);
        	asyncTaskObjectForEULE.setListener(handler);
  	        asyncTaskObjectForEULE.setUserProfile(user);
        }

        // Always true when the block above ran, because the new task is PENDING. The else below is
        // reached only when the previous task was RUNNING.
        if(asyncTaskObjectForEULE.getStatus() != Status.RUNNING){
        	System.out.println("FriendList status: RUNNING");
        	String api_url= getAbsoluteUrl(final_url);
        	System.out.println("FriendList API URL: "+api_url);
        	// query (with the secret key) is appended after logging
        	api_url+="?show=all&secret_key="+getAppSecret();
			asyncTaskObjectForEULE.setListener(handler);
  	        asyncTaskObjectForEULE.setUserProfile(user);
            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForEULE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                asyncTaskObjectForEULE.execute(api_url);
            }
        } else {
            // The earlier task is not cancelled; it keeps running in the pool while the field now
            // points at this new one.
            asyncTaskObjectForEULE = new AsyncTaskForRequestResponse(RESTClient.USER_FRIEND_LIST_STATE);
            asyncTaskObjectForEULE.setListener(handler);
            asyncTaskObjectForEULE.setUserProfile(user);
            // Builds the URL with its query in one expression, producing the same string as the
            // branch above.
            String api_url = getAbsoluteUrl(final_url)+"?show=all&secret_key="+getAppSecret();

            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForEULE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            } else {
                asyncTaskObjectForEULE.execute(api_url);
            }
        }
	}
    
 /**
  * Sends the login request for the user's mode and id. There is no guard here, so it runs even for
  * a user the helpers would reject.
  */
 @SuppressLint("NewApi") 
    @Override
    public void login(UserProfile user,WebServiceListner handler) {


        String login_url = RESTClient.SERVICE_MAP.get("login");
        // Mode "m" and id "u" give "profile/m/u/login".
        String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId());
        System.out.println("RESTCLIENT: login :: "+Build.VERSION.SDK_INT);
        // Any task that has started or finished is replaced with a LOGIN_STATE task. A
        // still-PENDING task is reused with whatever kind it has, and its listener and user are
        // overwritten below.
        if (asyncTaskObjectForAll.getStatus() != Status.PENDING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.LOGIN_STATE);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);
        }

        // Always true after the block above, since the field now holds a PENDING task.
        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            String api_url = getAbsoluteUrl(final_url);
            // The secret is appended after getAbsoluteUrl, so it is part of the executed URL but
            // not of the PBSDK log line.
            api_url = api_url + "?secret_key=" + getAppSecret();

            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            } else {
                asyncTaskObjectForAll.execute(api_url);
            }

        }
	}

    /**
     * Creates a profile at "profile/<mode>/<id>/new" with the secret_key query. It runs without
     * the guard helpers.
     */
    @SuppressLint("NewApi")
    @Override
    public void create_profile_old(UserProfile user,WebServiceListner handler) {
        System.out.println("RESTCLIENT: create_profile_old :: "+Build.VERSION.SDK_INT);
        String new_profile_url = RESTClient.SERVICE_MAP.get("new_profile");
        String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId());





        // Only a FINISHED task is swapped here. A PENDING one falls through, and the next branch
        // builds a new task for it as well.
        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREATE_PROFILE_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);

        }

        // Entered for PENDING tasks, including the one just built above. A new
        // CREATE_PROFILE_STATE task is made before executing, so no task object is executed twice.
        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREATE_PROFILE_STATE);
            asyncTaskObjectForAll.setListener(handler);
            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
            asyncTaskObjectForAll.setUserProfile(user);


            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
            else{
                asyncTaskObjectForAll.execute(api_url);
            }

        } else {
            // Reached only when the previous task is still RUNNING. That task is left to finish on
            // its own while the field takes a new task with the same URL the other branch would
            // use.
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREATE_PROFILE_STATE);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);
            String api_url = getAbsoluteUrl(final_url);
            api_url =api_url+"?secret_key=" + getAppSecret();
            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
            else{
                asyncTaskObjectForAll.execute(api_url);
            }

        }

	}
    
    /**
     * Creates a guest profile keyed by the device id, with no guard and no secret_key query.
     */
    @SuppressLint("NewApi") 
    @Override
    public void create_Guest(UserProfile user,WebServiceListner handler) {
    	
    	String new_profile_url = RESTClient.SERVICE_MAP.get("guest_profile");
        // Gives "profile/guest/<deviceid>/new". A null device id is formatted as the text "null".
        String final_url = String.format(new_profile_url, "guest",
                user.getDeviceid());
    	
    	
    	// The first name is only printed here; it does not enter the URL.
    	System.out.println("RESTCLIENT: CREATE_GUEST ======== "+user.get_first_name());
        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) { 
            
        	
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.GUEST_PROFILE_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);

        }
        // After the FINISHED swap above the task is PENDING or RUNNING. PENDING tasks are replaced
        // and executed here, and RUNNING ones go to the else.
        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) { 
      
        	
        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.GUEST_PROFILE_STATE);
        	asyncTaskObjectForAll.setUserProfile(user);
        	asyncTaskObjectForAll.setListener(handler);

            String api_url = getAbsoluteUrl(final_url);
			
            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
            else{
                asyncTaskObjectForAll.execute(api_url);
            }

        } else { 
            // The running task is only dereferenced, not cancelled, so it keeps running in the
            // pool while the new guest request starts.
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
                    RESTClient.GUEST_PROFILE_STATE);

            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);
            String api_url = getAbsoluteUrl(final_url);
            if (Build.VERSION.SDK_INT  >= 11) {
            asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
            else{
        	 asyncTaskObjectForAll.execute(api_url);
            }

        }

	}

    /**
     * Writes the profile at "profile/<mode>/<id>", the same path get_profile reads. The two differ
     * in the UPDATE_PROFILE_STATE kind and in the missing secret_key query here.
     */
    @SuppressLint("NewApi") 
    @Override
    public void update_profile(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
        // The set_profile template has the same text as get_profile, so the resulting relative URL
        // is identical for both calls.
        String new_profile_url = RESTClient.SERVICE_MAP.get("set_profile");
        String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId());
        System.out.println("RESTCLIENT: update_profile :: "+Build.VERSION.SDK_INT);
        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_PROFILE_STATE);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);

        }

        // Runs for any task that is not RUNNING. A new task is built here as well, so the listener
        // and user must be set on it again, which the following lines do.
        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_PROFILE_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            // Unlike get_profile, this URL carries no query string.
	            String api_url = getAbsoluteUrl(final_url);
	            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        } else {
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
                    RESTClient.UPDATE_PROFILE_STATE);

	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);
	            String api_url = getAbsoluteUrl(final_url);
	            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        }

	}

    /**
     * Reads the profile for the user's mode and id with the secret_key query. Both branches stamp
     * timeDelay and start a GET_PROFILE_STATE task.
     */
    @SuppressLint("NewApi") 
    @Override
    public void get_profile(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("get_profile");
		  // Mode "m" and id "u" give "profile/m/u".
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: get_profile :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.GET_PROFILE_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	// Stamped before the task is built, so timeDelay marks when the request was
	        	// issued, in milliseconds since the epoch.
	        	timeDelay=System.currentTimeMillis();
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.GET_PROFILE_STATE);
		            asyncTaskObjectForAll.setListener(handler);

	            String api_url = getAbsoluteUrl(final_url);
	            // The full URL looks like ".../v1/app/<appid>/profile/m/u?secret_key=<secret>".
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	 // Same stamp in the RUNNING case, so timeDelay follows the latest call even while
	        	 // an earlier request is still in flight.
	        	 timeDelay=System.currentTimeMillis();
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.GET_PROFILE_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	}
    
    /**
     * Fetches the latest storage data at "storage/<mode>/<id>/latest" on the shared field, with
     * the secret_key query. It stamps timeDelay the same way get_profile does.
     */
    @SuppressLint("NewApi")
    @Override
    public void fetch_storageLatestData(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("fetch_storage_latest_data");
		  // Uses the same relative path as save_storageAPI_data, but a different request kind and
		  // task field.
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: fetch_storageLatestData :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.FETCH_STORAGE_LATEST_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	timeDelay=System.currentTimeMillis();
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.FETCH_STORAGE_LATEST_STATE);
		            asyncTaskObjectForAll.setListener(handler);

	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	 timeDelay=System.currentTimeMillis();
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.FETCH_STORAGE_LATEST_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	}
    
    /**
     * Reads the wallet at "wallet/<mode>/<id>". The flow matches fetch_storageLatestData, with
     * FETCH_USERS_WALLET_STATE as the kind.
     */
    @SuppressLint("NewApi")
    @Override
    public void fetch_Wallet(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("fetch_wallet");
		  // Mode "m" and id "u" give "wallet/m/u". The credit and debit calls add "/credit" or
		  // "/debit" to this path.
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: fetch_Wallet :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.FETCH_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	timeDelay=System.currentTimeMillis();
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.FETCH_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);

	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	 timeDelay=System.currentTimeMillis();
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.FETCH_USERS_WALLET_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	}
    
    /**
     * Saves storage data to the path the fetch reads, but on its own task field and without a
     * secret_key query.
     */
    @SuppressLint("NewApi")
    @Override
    public void save_storageAPI_data(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("save_storage_data");
		  // Mode "m" and id "u" give "storage/m/u/latest".
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: save_storageAPI_data :: "+Build.VERSION.SDK_INT);
	        // Same reuse rule as the other calls: a finished task is swapped, a pending one is
	        // rebuilt below, and a running one is dropped in the else and left to finish.
	        if (asyncTaskForStorageAPISaveData.getStatus() == Status.FINISHED) {
	        	asyncTaskForStorageAPISaveData = new AsyncTaskForRequestResponse(RESTClient.SAVE_STORAGE_DATA_STATE);
	        	asyncTaskForStorageAPISaveData.setListener(handler);
	        	asyncTaskForStorageAPISaveData.setUserProfile(user);

	        } 

	        if (asyncTaskForStorageAPISaveData.getStatus() != Status.RUNNING) {
	        	asyncTaskForStorageAPISaveData = new AsyncTaskForRequestResponse(RESTClient.SAVE_STORAGE_DATA_STATE);
	        	asyncTaskForStorageAPISaveData.setListener(handler);
		           

	            // No query string is appended to this URL.
	            String api_url = getAbsoluteUrl(final_url);
	         
	            asyncTaskForStorageAPISaveData.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskForStorageAPISaveData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskForStorageAPISaveData.execute(api_url);
                }

	        } else {
	        	   
	        	 // Only this field is replaced, so a save never displaces a task on the shared
	        	 // field or the other two.
	        	 asyncTaskForStorageAPISaveData = null;
				 asyncTaskForStorageAPISaveData = new AsyncTaskForRequestResponse(
	                    RESTClient.SAVE_STORAGE_DATA_STATE);

				 asyncTaskForStorageAPISaveData.setListener(handler);
				 asyncTaskForStorageAPISaveData.setUserProfile(user);
		            
		            String api_url = getAbsoluteUrl(final_url);
	         
				 asyncTaskForStorageAPISaveData.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskForStorageAPISaveData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
		        	asyncTaskForStorageAPISaveData.execute(api_url);
                }

	        }

	}
    
    /**
     * Credits gems through "wallet/<mode>/<id>/credit" with no query string. No amount appears in
     * the URL, and the kind CREDIT_GEMS_IN_USERS_WALLET_STATE is the only thing separating this
     * call from credit_coins_wallet.
     */
    @SuppressLint("NewApi")
    @Override
    public void credit_gems_wallet(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("credit_wallet");
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: credit_gems_wallet :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREDIT_GEMS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        // Builds a new task even when the current one is PENDING, so a credit never runs on a
	        // task created with another kind.
	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREDIT_GEMS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            

	            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	
					      
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.CREDIT_GEMS_IN_USERS_WALLET_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            
		            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	}
    
    /**
     * Builds exactly the URL credit_gems_wallet builds; only CREDIT_COINS_IN_USERS_WALLET_STATE
     * differs.
     */
    @SuppressLint("NewApi")
    @Override
    public void credit_coins_wallet(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("credit_wallet");
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: credit_coins_wallet :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREDIT_COINS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREDIT_COINS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            

	            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	
					      
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.CREDIT_COINS_IN_USERS_WALLET_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            
		            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	}
    
    /**
     * Debits gems through "wallet/<mode>/<id>/debit". Like the credits, it sends no query string
     * and shares its URL with debit_coins_wallet.
     */
    @SuppressLint("NewApi")
    @Override
    public void debit_gems_wallet(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("debit_wallet");
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: debit_gems_wallet :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.DEBIT_GEMS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.DEBIT_GEMS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            

	            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	
					      
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.DEBIT_GEMS_IN_USERS_WALLET_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            
		            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	}
    
    /**
     * Identical to debit_gems_wallet except for the DEBIT_COINS_IN_USERS_WALLET_STATE kind.
     */
    @SuppressLint("NewApi")
    @Override
    public void debit_coins_wallet(UserProfile user,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	
		  String new_profile_url = RESTClient.SERVICE_MAP.get("debit_wallet");
		  String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId()); 
		  
		  System.out.println("RESTCLIENT: debit_coins_wallet :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.DEBIT_COINS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.DEBIT_COINS_IN_USERS_WALLET_STATE);
		            asyncTaskObjectForAll.setListener(handler);
		            

	            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	
					      
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.DEBIT_COINS_IN_USERS_WALLET_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            
		            String api_url = getAbsoluteUrl(final_url);
	           
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	}
    
    
    
    
	/**
	 * Loads config data from the fixed "config" path, which needs no login mode or id. It takes no
	 * user, sets none on its task, and shares its field with get_FriendList.
	 */
	@SuppressLint("NewApi")
	@Override
	public void get_vodaphone_eula(WebServiceListner handler) {
		String new_profile_url = RESTClient.SERVICE_MAP.get("get_config_data");
        // This template has no placeholders, so it is used without String.format.
        String final_url = new_profile_url;
        
        System.out.println("RESTCLIENT: get_vodaphone_eula :: "+Build.VERSION.SDK_INT);
        // Only FINISHED is swapped here. RUNNING falls to the else below and PENDING to the next
        // branch, and both build a new task before executing.
        if (asyncTaskObjectForEULE.getStatus() == Status.FINISHED) {
        	asyncTaskObjectForEULE = new AsyncTaskForRequestResponse(RESTClient.GET_VODAPHONE_EULA_STATE);
        	asyncTaskObjectForEULE.setListener(handler);
          
            

        }

        if (asyncTaskObjectForEULE.getStatus() != Status.RUNNING) {
        	timeDelay=System.currentTimeMillis();
        	asyncTaskObjectForEULE = new AsyncTaskForRequestResponse(RESTClient.GET_VODAPHONE_EULA_STATE);
            asyncTaskObjectForEULE.setListener(handler);
           

            // Gives ".../v1/app/<appid>/config?secret_key=<secret>".
            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
            

            if (Build.VERSION.SDK_INT  >= 11) {
            	asyncTaskObjectForEULE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
        	}
	        else{
                asyncTaskObjectForEULE.execute(api_url);
            }

        } else {
        	 timeDelay=System.currentTimeMillis();
            asyncTaskObjectForEULE = null;
            asyncTaskObjectForEULE = new AsyncTaskForRequestResponse(
                    RESTClient.GET_VODAPHONE_EULA_STATE);

	            asyncTaskObjectForEULE.setListener(handler);
	         
	            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
           

            if (Build.VERSION.SDK_INT  >= 11) {
            	asyncTaskObjectForEULE.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
        	}
	        else{
                asyncTaskObjectForEULE.execute(api_url);
            }
        }
        
	}

	
	   /**
	    * Reads the user's running league at "leagues/<mode>/<id>/running". Both branches stamp
	    * timeDelay.
	    */
	   @SuppressLint("NewApi") 
	    @Override
	    public void get_current_Legue(UserProfile user,WebServiceListner handler) {
	    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
				return;
			}
	    	String login_url = RESTClient.SERVICE_MAP.get("current_League");
	        String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId());

	        System.out.println("RESTCLIENT: get_current_Legue :: ");
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CURRENT_LEAGUE_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);
	        }

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	        	timeDelay=System.currentTimeMillis();
	        	// A new CURRENT_LEAGUE_STATE task replaces even a PENDING one, so the
	        	// constructor's LOGIN_STATE task is never run from here.
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CURRENT_LEAGUE_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	      
	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	          
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	timeDelay=System.currentTimeMillis();
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	                    RESTClient.CURRENT_LEAGUE_STATE);

	            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
		            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }
			

	    }
	   /**
	    * Reads past leagues, newest first. numberOfPastLeagues goes into the limit parameter
	    * without checks, so zero or a negative value is sent as is.
	    */
	   @SuppressLint("NewApi") 
	    @Override
	    public void get_past_Legue(UserProfile user,int numberOfPastLeagues,WebServiceListner handler) {
	    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
				return;
			}
	        String login_url = RESTClient.SERVICE_MAP.get("past_League");
	        // Mode "m" and id "u" give "leagues/m/u/past".
	        String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId());

	        System.out.println("RESTCLIENT: get_past_Legue :: "+Build.VERSION.SDK_INT);
	        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.PAST_LEAGUE_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);

	        }

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	           
	        	asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.PAST_LEAGUE_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	       
	            String api_url = getAbsoluteUrl(final_url);
	            // For 3 past leagues this appends "?secret_key=<secret>&limit=3&sort=desc".
	            api_url = api_url + "?secret_key=" + getAppSecret()+"&limit="+numberOfPastLeagues+"&sort=desc";
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } else {
	        	
	            asyncTaskObjectForAll = null;
	            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
	            		RESTClient.PAST_LEAGUE_STATE);

		            asyncTaskObjectForAll.setListener(handler);
		            asyncTaskObjectForAll.setUserProfile(user);
		            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret()+"&limit="+numberOfPastLeagues+"&sort=desc";
		           
		            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }

	    }
    
    
    /**
     * Reads the user's notifications at "notifications/<mode>/<id>" with the secret_key query. It
     * uses the same reuse rule as login: replace the task unless it is PENDING, then execute.
     */
    @SuppressLint("NewApi") 
    @Override
    public void get_notifications(UserProfile user,int  count,WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
    	String request_gift_url=RESTClient.SERVICE_MAP.get("get_notifications");

    	String final_url=String.format(request_gift_url, user.getUserLoginMode(),user.getUserLoginId());

    	 System.out.println("RESTCLIENT: get_notifications :: "+Build.VERSION.SDK_INT);
        // A PENDING task is reused with the kind it already carries. Any started or finished task
        // is replaced by a GET_NOTIFICATION one.
        if (asyncTaskObjectForAll.getStatus() != Status.PENDING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.GET_NOTIFICATION);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);
        }

        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
       
            String api_url = getAbsoluteUrl(final_url);
            // The only query parameter is secret_key.
            api_url = api_url + "?secret_key=" + getAppSecret();
        

            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
	        else{
                asyncTaskObjectForAll.execute(api_url);
            }
        }

    }

    
    
    /**
     * Posts a notification to another player. The path uses a fixed login-mode literal and the
     * receiver's id, not the current user's, and the message and custom data reach the task
     * through setmsg and setdata.
     */
    @SuppressLint("NewApi") 
    @Override
	public void post_notification(Friends receiver,String msg,boolean force_push,Map<String, String> custom_data,WebServiceListner handler) {

    	
    	String request_gift_url=RESTClient.SERVICE_MAP.get("post_notification");

    	// Gives "notifications/<literal>/<receiver id>/post". The receiver's own login mode is not
    	// read.
    	String final_url=String.format(request_gift_url, "fb",receiver.getId());

    	 System.out.println("RESTCLIENT: post_notification :: "+Build.VERSION.SDK_INT);
    	// Sets listener, data and message on whatever task the field holds before its status is
    	// checked, so a PENDING task reused below already carries them.
    	if(asyncTaskObjectForAll!=null){
    		asyncTaskObjectForAll.setListener(handler); 
    		asyncTaskObjectForAll.setdata(custom_data); 
    		asyncTaskObjectForAll.setmsg(msg);

    	}
    	
    	// A FINISHED task is replaced with a PUSH_NOTIFICATION task that gets the same data,
    	// message and listener.
    	if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
    			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.PUSH_NOTIFICATION);
    			asyncTaskObjectForAll.setdata(custom_data);
    			asyncTaskObjectForAll.setmsg(msg);
    			asyncTaskObjectForAll.setListener(handler); 
        }
    	
    	
    	// Executes the task now in the field if it is not running: either the replacement above or
    	// a PENDING task, which keeps its existing kind.
    	if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
      
    	          String api_url = getAbsoluteUrl(final_url);
    	          api_url = api_url + "?secret_key=" + getAppSecret();
    	        

    	          asyncTaskObjectForAll.setListener(handler);
    	        

    	          if (Build.VERSION.SDK_INT  >= 11) {
    	              asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
    	          }
    		     else{
                     asyncTaskObjectForAll.execute(api_url);
                 }
    	      } 
    	else if(asyncTaskObjectForAll.getStatus() == Status.RUNNING) {
        	
        	// Reached only for a RUNNING task. A new PUSH_NOTIFICATION task takes its place with
        	// the same listener, data and message, while the old one keeps running.
        	asyncTaskObjectForAll = null;
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.PUSH_NOTIFICATION);
			asyncTaskObjectForAll.setListener(handler);
			asyncTaskObjectForAll.setdata(custom_data); 
			asyncTaskObjectForAll.setmsg(msg);
			
	          String api_url = getAbsoluteUrl(final_url);
	          api_url = api_url + "?secret_key=" + getAppSecret();
	         

	          

	          if (Build.VERSION.SDK_INT  >= 11) {
	              asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
	          }
		     else{
                 asyncTaskObjectForAll.execute(api_url);
             }
      } 


 
    }
    

    
    /**
     * Opens a new session for the user at "session/<mode>/<id>/new" with the secret_key query. The
     * properties map is attached with setdata.
     */
    @SuppressLint("NewApi") 
    @Override
    public void create_new_session(UserProfile user,Map<String, String> properties,WebServiceListner handler) {



    	String request_gift_url=RESTClient.SERVICE_MAP.get("new_session");

    	String final_url=String.format(request_gift_url, user.getUserLoginMode(),user.getUserLoginId());

    	 System.out.println("RESTCLIENT: create_new_session :: "+Build.VERSION.SDK_INT);
        // The properties are attached only when this block builds a new task. A PENDING task that
        // is reused keeps whatever data it already had.
        if (asyncTaskObjectForAll.getStatus() != Status.PENDING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.CREATE_SESSION);
            asyncTaskObjectForAll.setdata(properties);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);
            
        }

        // Always true after the block above, because the field now holds a PENDING task.
        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
       
            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
          
        

            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);


            if (Build.VERSION.SDK_INT  >= 11) {
                asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
	        else{
                asyncTaskObjectForAll.execute(api_url);
            }
        }
      
    	
    
    }
    
    
    /**
     * Posts an action to a session. The template gets the session first, then the user's mode and
     * id, and params are attached with setdata before execution.
     */
    @SuppressLint("NewApi") 
    @Override
    public void post_action(UserProfile user,PBSession session,String action, Map<String, String> params,WebServiceListner handle) {
    	
    	String request_gift_url=RESTClient.SERVICE_MAP.get("post_action");
    	
    	// The PBSession is formatted with %s, so its toString() supplies the first path segment
    	// after "session/".
    	String final_url=String.format(request_gift_url,session, user.getUserLoginMode(),user.getUserLoginId());
    	
    	 System.out.println("RESTCLIENT: post_action :: "+Build.VERSION.SDK_INT);
	       	if (asyncTaskObjectForAll.getStatus() != Status.PENDING) {
	       		asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.POST_ACTION);
		            asyncTaskObjectForAll.setListener(handle);
		            asyncTaskObjectForAll.setUserProfile(user);
		            asyncTaskObjectForAll.setdata(params);
	
	        } 

	        // Always true after the block above. setdata runs again here so a reused PENDING task
	        // also carries params. There is no else, because a RUNNING task was already replaced
	        // above.
	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	           
	        	asyncTaskObjectForAll.setdata(params);
		        asyncTaskObjectForAll.setListener(handle);
		       
	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        } 
    	
    }
    
    
    /**
     * Joins the session whose id is passed as text. Like post_action, it runs without the guard
     * helpers.
     */
    @SuppressLint("NewApi") 
    @Override
    public void join_session(UserProfile user,String session,WebServiceListner handler) {
    	
    	
    	String request_gift_url=RESTClient.SERVICE_MAP.get("join_session");

    	// Session "s1", mode "m" and id "u" give "session/s1/m/u/join".
    	String final_url=String.format(request_gift_url,session ,user.getUserLoginMode(),user.getUserLoginId());

    	 System.out.println("RESTCLIENT: join_session :: "+Build.VERSION.SDK_INT);
     	if (asyncTaskObjectForAll.getStatus() != Status.PENDING) {
     		asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.JOIN_SESSION);
	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);

	        } 

	        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
	           
		        asyncTaskObjectForAll.setListener(handler);
		       
	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret();
	            asyncTaskObjectForAll.setUserProfile(user);

	            if (Build.VERSION.SDK_INT  >= 11) {
	            	asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            	}
		        else{
                    asyncTaskObjectForAll.execute(api_url);
                }

	        }         
    	
    }
    
    
    
    /**
     * These three overrides have empty bodies: calling them sends no request and never invokes the
     * handler.
     */
    @Override
    public void leave_session(UserProfile user,PBSession session,WebServiceListner handler) {}
    @Override
    public void logout(UserProfile user, WebServiceListner handler) {}
    @Override
    public void switch_turn(UserProfile user,PBSession session,WebServiceListner handler) {}
    
    
    // =====================Geo Location Request ===============
    
    
    
    
    @SuppressLint("NewApi")
	@Override
	public void get_country(WebServiceListner handler) {
		// Asks the server for the caller's location at "profile/user_location". No user is needed,
		// the task gets only the listener, and it runs on the field shared with get_current_time
		// and set_Access_Token.
		String new_profile_url = RESTClient.SERVICE_MAP.get("get_country");
        String final_url = new_profile_url;
        
        System.out.println("RESTCLIENT: get_country :: "+Build.VERSION.SDK_INT);
        // A task left FINISHED by any of the three calls sharing this field is replaced with a
        // GET_COUNTRY_STATE one.
        if (asyncTaskForCountryGeo.getStatus() == Status.FINISHED) {
        	asyncTaskForCountryGeo = new AsyncTaskForRequestResponse(RESTClient.GET_COUNTRY_STATE);
        	asyncTaskForCountryGeo.setListener(handler);
          
            

        }

        if (asyncTaskForCountryGeo.getStatus() != Status.RUNNING) {
        	timeDelay=System.currentTimeMillis();
        	asyncTaskForCountryGeo = new AsyncTaskForRequestResponse(RESTClient.GET_COUNTRY_STATE);
            asyncTaskForCountryGeo.setListener(handler);
           

            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
            

            if (Build.VERSION.SDK_INT  >= 11) {
            	asyncTaskForCountryGeo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
        	}
	        else{
                asyncTaskForCountryGeo.execute(api_url);
            }

        } else {
        	 // Stamps timeDelay here too, so the value follows the latest location request whether
        	 // or not an earlier one is still running.
        	 timeDelay=System.currentTimeMillis();
            asyncTaskForCountryGeo = null;
            asyncTaskForCountryGeo = new AsyncTaskForRequestResponse(
                    RESTClient.GET_COUNTRY_STATE);

            asyncTaskForCountryGeo.setListener(handler);
	         
	            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
           

            if (Build.VERSION.SDK_INT  >= 11) {
            	asyncTaskForCountryGeo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
        	}
	        else{
                asyncTaskForCountryGeo.execute(api_url);
            }
        }
        
	}
    
    
	@SuppressLint("NewApi") 
	@Override
	public void get_current_time(WebServiceListner handler) {
		// Asynchronous version of get_current_time_synchronous, on the field it shares with
		// get_country and set_Access_Token. Calling any of these three while another runs drops
		// the earlier task from the field.
		String new_profile_url = RESTClient.SERVICE_MAP.get("get_current_time");
        String final_url = new_profile_url;
        
        System.out.println("RESTCLIENT: get_current_time :: "+Build.VERSION.SDK_INT);
        // The same FINISHED, PENDING and RUNNING handling as get_country, with
        // GET_CURRENT_TIME_STATE as the kind.
        if (asyncTaskForCountryGeo.getStatus() == Status.FINISHED) {
        	asyncTaskForCountryGeo = new AsyncTaskForRequestResponse(RESTClient.GET_CURRENT_TIME_STATE);
            asyncTaskForCountryGeo.setListener(handler);
          
            

        }

        if (asyncTaskForCountryGeo.getStatus() != Status.RUNNING) {
        	timeDelay=System.currentTimeMillis();
        	asyncTaskForCountryGeo = new AsyncTaskForRequestResponse(RESTClient.GET_CURRENT_TIME_STATE);
            asyncTaskForCountryGeo.setListener(handler);
           

            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
            

            if (Build.VERSION.SDK_INT  >= 11) {
            	asyncTaskForCountryGeo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
        	}
	        else{
                asyncTaskForCountryGeo.execute(api_url);
            }

        } else {
        	 timeDelay=System.currentTimeMillis();
            asyncTaskForCountryGeo = null;
            asyncTaskForCountryGeo = new AsyncTaskForRequestResponse(
                    RESTClient.GET_CURRENT_TIME_STATE);

			            asyncTaskForCountryGeo.setListener(handler);
			         
	            String api_url = getAbsoluteUrl(final_url);
            api_url = api_url + "?secret_key=" + getAppSecret();
           

            if (Build.VERSION.SDK_INT  >= 11) {
            	asyncTaskForCountryGeo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
        	}
	        else{
                asyncTaskForCountryGeo.execute(api_url);
            }
        }
        
		 
	}
	
	/**
	 * Blocks the calling thread on an OkHttp call to the current-time path and returns the
	 * server's timestamp, or 0 when anything fails. On Android it must run off the main thread,
	 * because the platform throws on network access there and the catch below turns that into a
	 * return of 0.
	 */
	public long get_current_time_synchronous(){
		long currentTime=0;
		 
          String final_url = RESTClient.SERVICE_MAP.get("get_current_time");
          String api_url = getAbsoluteUrl(final_url);
          System.out.println("RESTCLIENT: get_current_time_synchronous :: "+Build.VERSION.SDK_INT);
          api_url = api_url + "?secret_key=" + getAppSecret();
          // A new OkHttpClient is built on every call, with its own connection pool and default
          // settings.
          OkHttpClient client = new OkHttpClient();
           
           try{
        
        	   // The URL already includes the secret_key query appended above.
        	   Request request = new Request.Builder()
   						   .url(api_url)
   						   .build();
   				
   				// execute() runs the request synchronously. Network errors arrive as IOException
   				// and are handled by the catch below.
   				Response response = client.newCall(request).execute();  
   				// Reads the whole body as a string. It must be a JSON object, or the JSONObject
   				// constructor throws into the catch.
   				String jsonData = response.body().string();

   				JSONObject Jobject = new JSONObject(jsonData);
   				// Only a "status" of exactly "ok" is accepted; any other value leaves currentTime
   				// at 0. A missing key throws JSONException, which also ends in 0.
   				if(Jobject.getString("status").equals("ok")){
   					// getString also returns a numeric timestamp as text, so both "12345" and
   					// 12345 parse. Long.parseLong rejects decimals such as "1.5", which lands in
   					// the catch.
   					currentTime=Long.parseLong(Jobject.getString("timestamp"));
   				}
   				
           }catch(Exception e){
        	   // Failures are printed, not rethrown, so callers see only 0 and cannot tell a
        	   // network error from a non-ok status.
        	   e.printStackTrace();
           }
          // 0 is the failure result, so callers should test for it before using the value as a
          // time.
          return currentTime;
          
	}
	
	
	
    /**
     * Pushes the profile to "profile/<mode>/<id>" under UPDATE_PROFILE_FB_STATE. The URL is the
     * one update_profile builds, so only the kind marks this request.
     */
    @SuppressLint("NewApi") 
	@Override
	public void update_profile_fbId(UserProfile user, WebServiceListner handler) {
    	if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
		String new_profile_url = RESTClient.SERVICE_MAP.get("set_profile");
        // The same set_profile template as update_profile, with no query string added later.
        String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId());
        System.out.println("RESTCLIENT: update_profile_fbId :: "+Build.VERSION.SDK_INT);
        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_PROFILE_FB_STATE);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);

        }

        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_PROFILE_FB_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            String api_url = getAbsoluteUrl(final_url);
	            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        } else {
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
                    RESTClient.UPDATE_PROFILE_FB_STATE);

	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);
	            String api_url = getAbsoluteUrl(final_url);
	            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        }

        
    	
	}

	/**
	 * Same flow and URL as the method above; only the request kind passed to the task differs.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void update_profile_googleId(UserProfile user, WebServiceListner handler) {
		if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
		String new_profile_url = RESTClient.SERVICE_MAP.get("set_profile");
        String final_url = String.format(new_profile_url, user.getUserLoginMode(), user.getUserLoginId());
        System.out.println("RESTCLIENT: update_profile_googleId :: "+Build.VERSION.SDK_INT);
        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_PROFILE_GOOGLE_ID_STATE);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);

        }

        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_PROFILE_GOOGLE_ID_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            String api_url = getAbsoluteUrl(final_url);
	            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        } else {
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
                    RESTClient.UPDATE_PROFILE_GOOGLE_ID_STATE);

	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);
	            String api_url = getAbsoluteUrl(final_url);
	            asyncTaskObjectForAll.setUserProfile(user);

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        }

	}


	/**
	 * Records a score. It builds a new score object, stores it on the user with
	 * set_profile_scores, then starts an UPDATE_SCORE_STATE task for
	 * "scores/profile/<mode>/<id>/set" with the secret_key query. Any exception inside the try,
	 * including JSONException from put, is printed and ends the call. If that happens before
	 * execute, no request is sent.
	 */
	@SuppressLint("NewApi")
	@Override
	public void update_Score(UserProfile user,long score, String leaderBoard_ID, int club_index,int ch_index ,WebServiceListner handler) {

		if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
		// Mode "m" and id "u" give "scores/profile/m/u/set" after formatting below.
		String login_url = RESTClient.SERVICE_MAP.get("update_score");

		try {

			System.out.println("torranix: calling update score ============="+score);
			System.out.println("torranix: calling update wc_index ============="+club_index);
			System.out.println("torranix: calling update ch_index ============="+ch_index);
			System.out.println("torranix: calling update leaderBoard_ID ============="+leaderBoard_ID);


			// Every counter is written as 0 except the score slot and xp, which takes the shared
			// XP_LEVEL constant.
			JSONObject jscore = new JSONObject();
			jscore.put("active_losses", 0);
			// The key is built from club_index: club_index 3 with score 120 gives "club_3": 120.
			jscore.put("club_" + club_index, score);
			jscore.put("rp", 0);
			jscore.put("level", 0);
			jscore.put("wins", 0);
			jscore.put("hp", 0);
			jscore.put("losses", 0);
			jscore.put("passive_losses", 0);
			jscore.put("played", 0);
			jscore.put("passive_wins", 0);
			jscore.put("xp", ConstantsTorranix.XP_LEVEL);
			jscore.put("active_wins", 0);


			// The URL is formatted only after the score object is complete, so a failing put
			// leaves no URL built.
			String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId());

			if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
				asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_SCORE_STATE);
				asyncTaskObjectForAll.setUserProfile(user);
				asyncTaskObjectForAll.setListener(handler);
				PBProfileScores scores=new PBProfileScores(jscore);
				user.set_profile_scores(scores);
			}

			// Each branch sets the new scores on the user before executing, so the user holds them
			// even while an earlier score task is still running.
			if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
				asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_SCORE_STATE);
				asyncTaskObjectForAll.setUserProfile(user);
				asyncTaskObjectForAll.setListener(handler);
				String api_url = getAbsoluteUrl(final_url);
				api_url = api_url + "?secret_key=" + getAppSecret();
				PBProfileScores scores=new PBProfileScores(jscore);
				user.set_profile_scores(scores);

				if (Build.VERSION.SDK_INT >= 11) {
					asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
				}
				else{
					asyncTaskObjectForAll.execute(api_url);
				}

			} else {
				asyncTaskObjectForAll = null;
				asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
						RESTClient.UPDATE_SCORE_STATE);

				asyncTaskObjectForAll.setUserProfile(user);
				asyncTaskObjectForAll.setListener(handler);
				String api_url = getAbsoluteUrl(final_url);
				api_url = api_url + "?secret_key=" + getAppSecret();
				PBProfileScores scores=new PBProfileScores(jscore);
				user.set_profile_scores(scores);

				if (Build.VERSION.SDK_INT >= 11) {
					asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
				}
				else{
					asyncTaskObjectForAll.execute(api_url);
				}

			}

		}
		catch (Exception e) {
			// The handler is not called from here, so a caller learns of a failure only through
			// the printed stack trace.
			e.printStackTrace();
		}
	}


	/**
	 * Reads the overall leaderboard named by lb_id, passed as a query parameter on the fixed
	 * "leaderboards" path. The user is checked by the guards and set on the task, but it is not
	 * part of the URL.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void get_leaderboard_overall(UserProfile userProfile,String lb_id,WebServiceListner handler) {
		
		if (checkAccountCreated(userProfile) || checkMode() || checkID(userProfile)) {
			return;
		}

		// This template has no placeholders and is used as is.
		String final_url =RESTClient.SERVICE_MAP.get("overall_leaderboard");
		
        System.out.println("RESTCLIENT: get_leaderboard_overall :: "+Build.VERSION.SDK_INT);
        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.OVERALL_LEADERBOARD_STATE);
            asyncTaskObjectForAll.setUserProfile(userProfile);
            asyncTaskObjectForAll.setListener(handler);
          

        }

        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.OVERALL_LEADERBOARD_STATE);
	            asyncTaskObjectForAll.setUserProfile(userProfile);
	            asyncTaskObjectForAll.setListener(handler);
	            String api_url = getAbsoluteUrl(final_url);
	            // lb_id "lb1" gives ".../leaderboards?secret_key=<secret>&lb_id=lb1". lb_id is
	            // concatenated without encoding, so it must already be URL-safe.
	            api_url = api_url + "?secret_key=" + getAppSecret()+ "&lb_id="+lb_id;

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        } else {
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
                    RESTClient.OVERALL_LEADERBOARD_STATE);

	            asyncTaskObjectForAll.setUserProfile(userProfile);
	            asyncTaskObjectForAll.setListener(handler);
	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret()+"&lb_id="+lb_id;

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        }
		
	}


	/**
	 * Reads the part of leaderboard lb_id around the user. The window is fixed in the query as
	 * top=5, higher=4, lower=3.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void get_leaderboard_nearby(UserProfile user,String lb_id,WebServiceListner handler) {
		if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
		
		String login_url = RESTClient.SERVICE_MAP.get("user_leaderboard_nearby");
        // Three slots: mode, id, then lb_id. The printed line shows this relative path before the
        // base is added.
        String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId(),lb_id);

        System.out.println("RESTCLIENT: get_leaderboard_nearby :: "+final_url);
        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_LEADERBOARD_NEAEBY_STATE);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);
            

        }

        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_LEADERBOARD_NEAEBY_STATE);
	            asyncTaskObjectForAll.setUserProfile(user);
	            asyncTaskObjectForAll.setListener(handler);
	            String api_url = getAbsoluteUrl(final_url);
	            // Only the secret and the fixed window are added; lb_id is already in the path.
	            api_url = api_url + "?secret_key=" + getAppSecret()+"&top=5&higher=4&lower=3";
	            

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        } else {
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
                    RESTClient.USER_LEADERBOARD_NEAEBY_STATE);

	            asyncTaskObjectForAll.setUserProfile(user);
	            asyncTaskObjectForAll.setListener(handler);
	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret()+"&top=5&higher=4&lower=3";
	           

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        }
		
	}


	/**
	 * Reads leaderboard data for the user at "leaderboards/user/<mode>/<id>", with lb_id in the
	 * query.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void get_leaderboard_userspecific(UserProfile user,String lb_id,WebServiceListner handler) {

		if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
		
		String login_url = RESTClient.SERVICE_MAP.get("user_leaderboard");
        // Mode "m" and id "u" give "leaderboards/user/m/u".
        String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId());

        if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_SPECIFIC_LEADERBOARD_STATE);
            asyncTaskObjectForAll.setListener(handler);
            asyncTaskObjectForAll.setUserProfile(user);
            

        }

        if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_SPECIFIC_LEADERBOARD_STATE);
	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);
	            String api_url = getAbsoluteUrl(final_url);
	            // Printed before the query is appended, so this log shows neither the secret nor
	            // lb_id.
	            System.out.println("RESTCLIENT: get_leaderboard_userspecific apiURL:: "+api_url);
	            api_url = api_url + "?secret_key=" + getAppSecret()+"&lb_id="+lb_id;


            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        } else {
            asyncTaskObjectForAll = null;
            asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
                    RESTClient.USER_SPECIFIC_LEADERBOARD_STATE);

	            asyncTaskObjectForAll.setListener(handler);
	            asyncTaskObjectForAll.setUserProfile(user);
	            String api_url = getAbsoluteUrl(final_url);
	            api_url = api_url + "?secret_key=" + getAppSecret()+"&lb_id="+lb_id;
	           

            if (Build.VERSION.SDK_INT  >= 11) {
                    asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
            }
		    else{
                    asyncTaskObjectForAll.execute(api_url);
            }

        }
		
	}


	/**
	 * Same as update_Score, except that the score slot is keyed by overCount instead of
	 * club_index.
	 */
	@SuppressLint("NewApi")
	@Override
	public void update_Score_quickPlay(UserProfile user,long score, String leaderBoard_ID, int overCount ,WebServiceListner handler) {

		if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}
		String login_url = RESTClient.SERVICE_MAP.get("update_score");

		try {

			System.out.println("torranix: calling update score quickPlay ============="+score);
			System.out.println("torranix: calling update overCount quickPlay ============="+overCount);
			System.out.println("torranix: calling update leaderBoard_ID  quickPlay============="+leaderBoard_ID);


			JSONObject jscore = new JSONObject();
			jscore.put("active_losses", 0);
			// overCount 5 with score 80 gives "over_5": 80. Every other field matches
			// update_Score.
			jscore.put("over_" + overCount, score);
			jscore.put("rp", 0);
			jscore.put("level", 0);
			jscore.put("wins", 0);
			jscore.put("hp", 0);
			jscore.put("losses", 0);
			jscore.put("passive_losses", 0);
			jscore.put("played", 0);
			jscore.put("passive_wins", 0);
			jscore.put("xp", ConstantsTorranix.XP_LEVEL);
			jscore.put("active_wins", 0);


			String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId());

			// Same task handling as update_Score: the scores are set on the user in every branch
			// before any execute.
			if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
				asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_SCORE_STATE);
				asyncTaskObjectForAll.setUserProfile(user);
				asyncTaskObjectForAll.setListener(handler);
				PBProfileScores scores=new PBProfileScores(jscore);
				user.set_profile_scores(scores);
			}

			if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
				asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.UPDATE_SCORE_STATE);
				asyncTaskObjectForAll.setUserProfile(user);
				asyncTaskObjectForAll.setListener(handler);
				String api_url = getAbsoluteUrl(final_url);
				api_url = api_url + "?secret_key=" + getAppSecret();
				PBProfileScores scores=new PBProfileScores(jscore);
				user.set_profile_scores(scores);

				if (Build.VERSION.SDK_INT >= 11) {
					asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
				}
				else{
					asyncTaskObjectForAll.execute(api_url);
				}

			} else {
				asyncTaskObjectForAll = null;
				asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
						RESTClient.UPDATE_SCORE_STATE);

				asyncTaskObjectForAll.setUserProfile(user);
				asyncTaskObjectForAll.setListener(handler);
				String api_url = getAbsoluteUrl(final_url);
				api_url = api_url + "?secret_key=" + getAppSecret();
				PBProfileScores scores=new PBProfileScores(jscore);
				user.set_profile_scores(scores);

				if (Build.VERSION.SDK_INT >= 11) {
					asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
				}
				else{
					asyncTaskObjectForAll.execute(api_url);
				}

			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same request as get_leaderboard_overall: identical path, query and request kind.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void get_leaderboard_overall_quickPlay(UserProfile userProfile,String lb_id,WebServiceListner handler) {

		if (checkAccountCreated(userProfile) || checkMode() || checkID(userProfile)) {
			return;
		}

		// The same placeholder-free "leaderboards" path, with lb_id added only in the query.
		String final_url =RESTClient.SERVICE_MAP.get("overall_leaderboard");

		System.out.println("RESTCLIENT: get_leaderboard_overall :: "+Build.VERSION.SDK_INT);
		if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.OVERALL_LEADERBOARD_STATE);
			asyncTaskObjectForAll.setUserProfile(userProfile);
			asyncTaskObjectForAll.setListener(handler);


		}

		if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.OVERALL_LEADERBOARD_STATE);
			asyncTaskObjectForAll.setUserProfile(userProfile);
			asyncTaskObjectForAll.setListener(handler);
			String api_url = getAbsoluteUrl(final_url);
			api_url = api_url + "?secret_key=" + getAppSecret()+ "&lb_id="+lb_id;

			if (Build.VERSION.SDK_INT  >= 11) {
				asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
			}
			else{
				asyncTaskObjectForAll.execute(api_url);
			}

		} else {
			asyncTaskObjectForAll = null;
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
					RESTClient.OVERALL_LEADERBOARD_STATE);

			asyncTaskObjectForAll.setUserProfile(userProfile);
			asyncTaskObjectForAll.setListener(handler);
			String api_url = getAbsoluteUrl(final_url);
			api_url = api_url + "?secret_key=" + getAppSecret()+"&lb_id="+lb_id;

			if (Build.VERSION.SDK_INT  >= 11) {
				asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
			}
			else{
				asyncTaskObjectForAll.execute(api_url);
			}

		}

	}


	/**
	 * Same as get_leaderboard_nearby except for the window sent in the query.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void get_leaderboard_nearby_quickPlay(UserProfile user,String lb_id,WebServiceListner handler) {
		if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}

		String login_url = RESTClient.SERVICE_MAP.get("user_leaderboard_nearby");
		String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId(),lb_id);

		System.out.println("RESTCLIENT: get_leaderboard_nearby :: "+final_url);
		if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_LEADERBOARD_NEAEBY_STATE);
			asyncTaskObjectForAll.setListener(handler);
			asyncTaskObjectForAll.setUserProfile(user);


		}

		if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_LEADERBOARD_NEAEBY_STATE);
			asyncTaskObjectForAll.setUserProfile(user);
			asyncTaskObjectForAll.setListener(handler);
			String api_url = getAbsoluteUrl(final_url);
			// Only lower differs from get_leaderboard_nearby: 1 here instead of 3, while top and
			// higher stay 5 and 4.
			api_url = api_url + "?secret_key=" + getAppSecret()+"&top=5&higher=4&lower=1";


			if (Build.VERSION.SDK_INT  >= 11) {
				asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
			}
			else{
				asyncTaskObjectForAll.execute(api_url);
			}

		} else {
			asyncTaskObjectForAll = null;
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
					RESTClient.USER_LEADERBOARD_NEAEBY_STATE);

			asyncTaskObjectForAll.setUserProfile(user);
			asyncTaskObjectForAll.setListener(handler);
			String api_url = getAbsoluteUrl(final_url);
			api_url = api_url + "?secret_key=" + getAppSecret()+"&top=5&higher=4&lower=1";


			if (Build.VERSION.SDK_INT  >= 11) {
				asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
			}
			else{
				asyncTaskObjectForAll.execute(api_url);
			}

		}

	}


	/**
	 * Same request as get_leaderboard_userspecific: identical path, lb_id query and request kind.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void get_leaderboard_userspecific_quickPlay(UserProfile user,String lb_id,WebServiceListner handler) {

		if (checkAccountCreated(user) || checkMode() || checkID(user)) {
			return;
		}

		String login_url = RESTClient.SERVICE_MAP.get("user_leaderboard");
		String final_url = String.format(login_url, user.getUserLoginMode(), user.getUserLoginId());

		if (asyncTaskObjectForAll.getStatus() == Status.FINISHED) {
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_SPECIFIC_LEADERBOARD_STATE);
			asyncTaskObjectForAll.setListener(handler);
			asyncTaskObjectForAll.setUserProfile(user);


		}

		if (asyncTaskObjectForAll.getStatus() != Status.RUNNING) {
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(RESTClient.USER_SPECIFIC_LEADERBOARD_STATE);
			asyncTaskObjectForAll.setListener(handler);
			asyncTaskObjectForAll.setUserProfile(user);
			String api_url = getAbsoluteUrl(final_url);
			System.out.println("RESTCLIENT: get_leaderboard_userspecific apiURL:: "+api_url);
			api_url = api_url + "?secret_key=" + getAppSecret()+"&lb_id="+lb_id;


			if (Build.VERSION.SDK_INT  >= 11) {
				asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
			}
			else{
				asyncTaskObjectForAll.execute(api_url);
			}

		} else {
			asyncTaskObjectForAll = null;
			asyncTaskObjectForAll = new AsyncTaskForRequestResponse(
					RESTClient.USER_SPECIFIC_LEADERBOARD_STATE);

			asyncTaskObjectForAll.setListener(handler);
			asyncTaskObjectForAll.setUserProfile(user);
			String api_url = getAbsoluteUrl(final_url);
			api_url = api_url + "?secret_key=" + getAppSecret()+"&lb_id="+lb_id;


			if (Build.VERSION.SDK_INT  >= 11) {
				asyncTaskObjectForAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, api_url);
			}
			else{
				asyncTaskObjectForAll.execute(api_url);
			}

		}

	}
    
    
    /// ======= helpers To know active user =========
    
    public boolean checkAccountCreated(UserProfile user)
    {
        // True when the user's login id equals UserProfile.USER_LOGIN_ID_BASIC_STRING, ignoring
        // case, and callers treat true as a reason to skip the request. A null login id throws
        // NullPointerException here.
        return user.getUserLoginId()
                .equalsIgnoreCase(UserProfile.USER_LOGIN_ID_BASIC_STRING);
    }
    
    public boolean checkMode()
    {
       // Reads the global USER_PROFILE constant, not the user passed to the caller, and compares
       // its login mode with the same USER_LOGIN_ID_BASIC_STRING used for ids. When true, it
       // blocks guarded requests for every user at once.
       return ConstantsTorranix.USER_PROFILE.getUserLoginMode()
                .equalsIgnoreCase(UserProfile.USER_LOGIN_ID_BASIC_STRING);
    }
    public boolean checkID(UserProfile user)
    {
    	// && binds tighter than ||, so this evaluates (empty && empty) || "random", and both left
    	// tests are true exactly when the trimmed id is empty. "  " gives true, "RANDOM" gives
    	// true, and "u42" gives false.
    	return (user.getUserLoginId().trim().length()<=0 
        		&& user.getUserLoginId().trim().equalsIgnoreCase("")
        		|| user.getUserLoginId().trim().equalsIgnoreCase("random"))
        		;
    }
}
