/*
 * Static helpers for a multiplayer game: copying a JSONArray, fetching a bitmap from a URL,
 * building the starting game-state JSON for one or two players, and checking four characters for
 * equality.
 */
package com.garlevel.multiplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garlevel.mancala.Constants;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {
	public Utilities() {
		
	}
	
	/**
	 * Only the outer array is new; nested arrays or objects are shared with source, and any
	 * element whose get throws is skipped.
	 */
	public static JSONArray deepCopyJSONArray(JSONArray source) {
		JSONArray copy = new JSONArray();
		for (int index = 0; index < source.length(); index++) {
			try {
				copy.put(source.get(index));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return copy;
	}
	
	/**
	 * Returns null when the URL, the stream or the decoding fails; the finally block closes any
	 * opened stream either way.
	 */
	public static Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = new URL(url).openStream();
	        bitmap = BitmapFactory.decodeStream(in);
		} catch(Exception e) {
			
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					
				}
			}
		}
        return bitmap;
	}
	
	/**
	 * With one player, user_two starts empty; both overloads make user one next and winner.
	 */
	public static JSONObject buildNewGameJSON(String userOneID) {
		JSONObject json = new JSONObject();
		try {
			json.put("askRematch", false);
			json.put("user_one", userOneID);
			json.put("user_two", "");
			json.put(Constants.SELECTED, -2);
			json.put("next", userOneID);
			json.put("winner", userOneID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static JSONObject buildNewGameJSON(String userOneID, String userTwoID) {
		JSONObject json = new JSONObject();
		try {
			json.put("askRematch", false);
			json.put("user_one", userOneID);
			json.put("user_two", userTwoID);
			json.put(Constants.SELECTED, -2);
			json.put("next", userOneID);
			json.put("winner", userOneID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * True only when all four match, e.g. 'X','X','X','X'.
	 */
	public static boolean areCharsEqual(char c1, char c2, char c3, char c4) {
		return ((c1 == c2) && ( c2 == c3 ) && (c3 == c4));
	}
}
