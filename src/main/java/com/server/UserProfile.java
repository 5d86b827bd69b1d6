/*
 * Keeps one player's local profile and persists part of it as a single byte record under
 * "woc_userProfileRms". saveRms and loadRms write and read the same fixed field order, so they
 * must change together. Setting the auth token also updates the static ServerConstant.AUTH_TOKEN,
 * and loadRms and deleteOrResetRms update that shared value too. deleteOrResetRms deletes the
 * stored records, resets the in-memory fields and then reloads.
 */
package com.server;

import com.garlevel.miniframework.Util;
import com.garlevel.multiplyer.MultiPlayerConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UserProfile {
	private String picture_url = "";
	private String name = "Guest";
	private String fbid = null;
	private String googleid = null;
	private String deviceid = null;
	private String secreteKeyDeleteion = null;
	private float versionNo = 1.0f;
	/**
	 * saveRms never writes accessToken, leaderboard_id or Score, so they last only as long as this
	 * object.
	 */
	private String accessToken = "";
	private String authToken = "";
	private String Country = "";
	private int leaderboard_id = -1;
	private int Score = 0;
	
	

	public float getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(final float versionNo) {
		this.versionNo = versionNo;
	}
	
	public int getLeaderboard_id() {
		return leaderboard_id;
	}

	public void setLeaderboard_id(final int leaderboard_id) {
		this.leaderboard_id = leaderboard_id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}
	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}
	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(final String picture_url) {
		this.picture_url = picture_url;
	}

	public void setAccessToken(final String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return this.accessToken;
	}
	
	public void setAuthToken(final String authToken) {
		this.authToken = authToken;
		// Mirrors the token into the shared static ServerConstant.AUTH_TOKEN; assigning the field
		// directly would leave that copy stale.
		ServerConstant.AUTH_TOKEN = authToken;
	}

	public String getAuthToken() {
		return this.authToken;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setSecreteKeyDeleteion(String secreteKeyDeleteion) {
		this.secreteKeyDeleteion = secreteKeyDeleteion;
	}

	public String getSecreteKeyDeleteion() {
		return secreteKeyDeleteion;
	}

	public String getFbid() {
		return fbid;
	}

	public void setFbid(final String fbid) {
		this.fbid = fbid;
	}

	// ============================================RMS==========================================================

	public void saveRms() {

		try {
			
			// Record layout in order: name, fbid, googleid, deviceid, picture_url, versionNo,
			// secreteKeyDeleteion, authToken. Reordering or inserting a field breaks reading
			// records already saved.
			ByteArrayOutputStream dout = new ByteArrayOutputStream();

			Util.writeString(dout, name);
			Util.writeString(dout, fbid);
			Util.writeString(dout, googleid);
			Util.writeString(dout, deviceid);
			Util.writeString(dout, picture_url);
			// versionNo is written after picture_url; loadRms reads it back in the same place.
			Util.writeFloat(dout, versionNo);
			Util.writeString(dout, secreteKeyDeleteion);
			Util.writeString(dout, authToken);

			byte data[] = dout.toByteArray();
			// Any exception here is printed and swallowed, so callers get no signal that saving
			// failed.
			com.garlevel.util.Util.updateRecord("woc_userProfileRms", data);
			dout.close();

			System.out.println("Appon_server: SAVE_USER_RMS");
			System.out.println("Appon_server: device id: "+deviceid);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadRms() {
		try {
			System.out.println("Appon_server: LOAD_USER_RMS===============");
			byte data[] = null;
			// Fields are overwritten as they are read, so an exception part-way leaves earlier
			// fields updated and later ones unchanged; it is printed, not rethrown.
			data = com.garlevel.util.Util.getRmsData("woc_userProfileRms");

			if (data != null) {
				ByteArrayInputStream din = new ByteArrayInputStream(
						data);
				
				name = Util.readString(din);
				fbid = Util.readString(din);
				googleid = Util.readString(din);
				deviceid = Util.readString(din);
				picture_url = Util.readString(din);
				// The float comes back as a 4-byte int turned into float bits, so its byte layout
				// has to match what Util.writeFloat produced.
				versionNo = Float.intBitsToFloat(Util.readInt(din, 4));
				secreteKeyDeleteion = Util.readString(din);
				
				// authToken is the last, optional entry: a record with no bytes left after
				// secreteKeyDeleteion leaves authToken and ServerConstant.AUTH_TOKEN as they were.
				if(din.available()>0){
				ServerConstant.AUTH_TOKEN = authToken = Util.readString(din);
				}

				din.close();
				System.out.println("Appon_server: device id: "+deviceid);
			} else {
				System.out.println("Appon_server: data is null device id: "+deviceid);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * deviceid, versionNo and Country are not reset, so the device id survives the reset.
	 */
	public void deleteOrResetRms() {
		com.garlevel.util.Util.deleteRMS("woc_userProfileRms");
		MultiPlayerConstants.deleteProfileData();
		// The profile screen's record too: name, flag, won and played (ProfileMenu's "profile").
		com.garlevel.util.Util.deleteRMS("profile");
		// The in-memory values are reset to their defaults before reloading, which finds no record.
		name = "Guest";
		fbid = null;
		googleid = null;
		picture_url = "";
		secreteKeyDeleteion = null;
		accessToken = "";
		// Uses the setter so the shared ServerConstant.AUTH_TOKEN is cleared as well.
		setAuthToken("");
		leaderboard_id = -1;
		Score = 0;
		loadRms();

	}

}
