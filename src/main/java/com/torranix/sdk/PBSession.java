/*
 * Client-side view of a multiplayer session: its id, optional owner, participant profiles,
 * per-user state strings, string attributes, and start and end times. populate fills these from a
 * JSON object. Each call appends to the user list and state map rather than replacing them.
 */
package com.torranix.sdk;

import com.torranix.backend.UserProfile;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PBSession implements Serializable{
	private static final long serialVersionUID = 1L;
	private String sess_id = null;
	private UserProfile owner = null;
	private List <UserProfile> users = new ArrayList <UserProfile>();
	private Map <UserProfile, String> states = new HashMap <UserProfile, String>();
	private Map <String, String> attribs = new HashMap <String, String>();
	private Date start_ts = null;
	private Date end_ts = null;
	public PBSession(String id) {
		sess_id = id;
	}
	public PBSession(String id, UserProfile _owner) {
		sess_id = id;
		owner = _owner;
	}
	/**
	 * Steps run in this order. A JSONException from one stops the later ones and leaves the
	 * earlier results in place.
	 */
	public void populate(JSONObject json_obj) throws JSONException {
		parse_attribs(json_obj);
		parse_users(json_obj);
		parse_timestamps(json_obj);
		parse_scores(json_obj);
	}
	public String get_sess_id() {
		return sess_id;
	}
	public UserProfile get_owner() {
		return owner;
	}
	public List <UserProfile>get_user_list() {
		return users;
	}
	/**
	 * Scans keys with equals instead of a hash lookup, so a match does not depend on hashCode.
	 * Returns "unknown" when the user had no "state" key or is not in the session.
	 */
	public String get_user_state(UserProfile u) {
		Iterator <UserProfile>it = states.keySet().iterator();
		while(it.hasNext()) {
			UserProfile up = it.next();
			if(up.equals(u)) {
				return states.get(up);
			}
		}
		return "unknown";
	}
	private void parse_attribs(JSONObject json_obj) throws JSONException {
		// "attribs" is required and every value is read as a string; a repeated key overwrites the
		// earlier value.
		JSONObject j_attribs = json_obj.getJSONObject("attribs");
		Iterator <String>it = j_attribs.keys();
		while(it.hasNext()) {
			String key = it.next();
			String val = j_attribs.getString(key);
			attribs.put(key, val);
		}
	}
	private void parse_users(JSONObject json_obj) throws JSONException {
		// Each element becomes a new UserProfile; users without a "state" key are listed but get
		// no entry in states.
		JSONArray j_array = json_obj.getJSONArray("users"); 
		for(int i = 0, sz = j_array.length(); i < sz; i++) {
			JSONObject j_user = j_array.getJSONObject(i);
			UserProfile user = new UserProfile();
			user.populate(j_user);
			users.add(user);
			if(j_user.has("state")) {
				String state = j_user.getString("state");
				states.put(user, state);
			}
		}
	}
	private void parse_timestamps(JSONObject json_obj) throws JSONException {
		// The pattern accepts one- or two-digit months and days and a numeric zone offset such as
		// +0000. It is read in UTC.
		SimpleDateFormat ts_format = new SimpleDateFormat("yyyy-M-d HH:mm:ss Z");
		ts_format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// A parse failure is printed and swallowed, leaving that timestamp and any not yet parsed
		// as they were. A missing key still throws JSONException to the caller.
		try {
			String start_time = json_obj.getString("start_time");
			if(start_time != null) {
				start_ts = ts_format.parse(start_time);
			}
			String end_time = json_obj.getString("end_time");
			if(end_time != null) {
				end_ts = ts_format.parse(end_time);
			}
		} catch(ParseException e) {
			e.printStackTrace();
		}
	}
	private void parse_scores(JSONObject json_obj) throws JSONException {
		parse_sess_scores(json_obj);
		parse_round_scores(json_obj);
	}
	private void parse_sess_scores(JSONObject json_obj) throws JSONException {
		//TBD
	}
	private void parse_round_scores(JSONObject json_obj) throws JSONException {
		//TBD
	}
}
