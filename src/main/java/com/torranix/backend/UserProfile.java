/*
 * Keeps the player's profile (login mode and ID, names, linked account IDs, version, purchase
 * figures, picture URL) and stores it in the record named by ConstantsTorranix.USER_PROFILE_RMS.
 * loadRms reads fifteen strings in a fixed order; when no record exists it calls saveDefaultRMS,
 * which writes those fifteen strings in the same order that saveRms uses. For that reason the
 * write order in the two save methods and the read order in loadRms must change together. Before
 * writing, saveRms computes a SHA-1 checksum over a gzip-compressed, Base64-encoded copy of the
 * game data held in UserProfileOtherData. Static helpers compress and uncompress strings, and
 * another method builds the key/value pairs for a create-profile request.
 */
package com.torranix.backend;

import android.util.Log;

import com.garlevel.billing.util.Base64;
import com.garlevel.util.GameActivity;
import com.garlevel.util.Util;
import com.torranix.sdk.PBProfileScores;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class UserProfile {

	private String game_version;
	private String userLoginMode;
	private String userLoginId;
	private String userAttributeMode;
	private String picture_url;
	private String first_name;
	private String last_name;
	private String fbid;
	private String googleid;
	private String deviceid;
	private int xp_level;
	private String remove_ads;
	private String purchaseCount;
	private String purchaseWorth;
	private String adsId;
	private String versionNo;
	private String serverGemsAmount;
	private String serverCoinsAmount;
	private PBProfileScores probileScore;
	private boolean isVersionGreater = false;
	private long[] userLevelTime = new long[50];
	
	
	public void set_profile_scores(PBProfileScores prob){
		
		probileScore = prob;
		
	}
	
	
	
	public PBProfileScores get_scores(){
		
		return probileScore;
	}
	

	public boolean isIsVersionGreater() {
		return isVersionGreater;
	}

	/**
	 * Stays empty until a checksum is computed. After that it holds 40 lower-case hex characters,
	 * or null if hashing failed.
	 */
	private String checkSumStrForData;
	private UserProfileOtherData otherGameData;
	public String getCheckSumStrForData() {
		return checkSumStrForData;
	}
	
	public boolean checkIsCreditGems(String serverGemsAmount){
		return false;
	}
	 public boolean checkIsCreditCoins(String serverCoinsAmount){
		return false;
	}

	 
	 public int getCoins(){
		 return 10;
	 }
	 
	 public int getGems(){
		 return 500;
	 }
	
	/**
	 * Static, so setAccessToken called on any instance changes the token that every instance and
	 * getAccessToken see.
	 */
	private static String accessToken = "";

	
	/**
	 * Uses the same value as both the login ID and the device ID, and selects the device-ID
	 * attribute. Nothing is stored until saveRms is called.
	 */
	public void initAtCreateGuest( String CreateId_Name,String FirstName){
		userLoginMode = UserProfile.GUEST_MODE_STRING;
		userLoginId = CreateId_Name;
		deviceid = CreateId_Name;
		first_name = FirstName;
		userAttributeMode = UserProfile.DEVICE_ID_ATTRIBUTE_STRING;
	}
	
	/**
	 * Same result as initAtCreateGuest except that first_name is kept.
	 */
	public void resetAllIdsAtGuest( String loginId){
		userLoginMode = UserProfile.GUEST_MODE_STRING;
		userLoginId = loginId;
		userAttributeMode = UserProfile.DEVICE_ID_ATTRIBUTE_STRING;
		deviceid = loginId;
	}
	
	/**
	 * Changes the mode, login ID and attribute name but leaves the googleid field as it is;
	 * setGoogleid sets that field separately. The Facebook variant below works the same way with
	 * fbid.
	 */
	public void resetAllIdsAtGoogle( String loginId){
		userLoginMode = UserProfile.GOOGLE_MODE_STRING;
		userLoginId = loginId;
		userAttributeMode = UserProfile.GOOGLE_ID_ATTRIBUTE_STRING;
		
	}
	
	public void resetAllIdsAtFacebook( String loginId){
		userLoginMode = UserProfile.FB_MODE_STRING;
		userLoginId = loginId;
		userAttributeMode = UserProfile.FB_ID_ATTRIBUTE_STRING;
		
	}
	
	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}
	
	public String getPicture_url() {
		return picture_url;
	}
	
	/**
	 * A parse error is caught and printed, so nothing is passed to the game data and the caller
	 * gets no sign of the failure.
	 */
	public void setUserProfileOtherGameDataStrFromServer(String str) {
		try {
			otherGameData.write_server_to_clien_game_data(new JSONObject(str));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * A login ID equal to USER_LOGIN_ID_BASIC_STRING marks a profile with no user yet.
	 * otherGameData is created here, so the methods that use it can assume it exists.
	 */
	public UserProfile() {
		userLoginMode = "";
		userLoginId = USER_LOGIN_ID_BASIC_STRING;
		userAttributeMode = "";
		picture_url = "";
		first_name = "Guest";
		last_name = "";
		fbid = "";
		googleid = "";
		deviceid = "";
		xp_level = 0;
		remove_ads = "false";
		purchaseCount = "0";
		purchaseWorth = "0";
		adsId = "xgs";
		game_version = "0.0";
		versionNo = "1.0";
		serverGemsAmount = "0";
		serverCoinsAmount = "0";
		checkSumStrForData = "";
		
		
		otherGameData = new UserProfileOtherData();
	}
	
	/**
	 * Returns true once the login ID is anything other than the marker, for example right after
	 * initAtCreateGuest or any of the reset methods.
	 */
	public boolean isUserPresent(){
		if(userLoginId.equals(USER_LOGIN_ID_BASIC_STRING)){
			return false;
		}
		return true;
	}
	
	
	/**
	 * The text is encoded as ISO-8859-1 before hashing. On any exception it logs and returns null,
	 * and the caller then stores that null as the checksum.
	 */
	private String computeSHAHash(String password){ 
	    try  {
	        MessageDigest mdSha1 = MessageDigest.getInstance("SHA-1");  
	        byte[] passwordBytes = password.getBytes("iso-8859-1");
	        mdSha1.update(passwordBytes, 0, passwordBytes.length);
	        byte[] sha1hash = mdSha1.digest();
	        return convertToHex(sha1hash); 
	    } catch (Exception e1) { 
	    	e1.printStackTrace(); 
	    	Log.v("sha", "Error initializing SHA1 message digest"); 
	    	return null;
	    }  
	}
	// Lower-case hex, high nibble first
	private static String convertToHex(byte[] data)throws IOException {
		StringBuilder sb = new StringBuilder();
		char hex;
		for (byte b : data) {
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				hex = (0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10));
				sb.append(hex);
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return sb.toString();
	}
	
	
	/**
	 * The compressed data is wrapped as [{"key":"zip","value":"..."}] and that wrapped text is
	 * what gets hashed, so changing the wrapper changes every checksum. If compression fails,
	 * concatenation inserts the text "null" instead.
	 */
	public void getUserProfileOtherGameDataStrAndChecksumFromGame() {
		String userProfileOtherGameDataStr1 = otherGameData.get_Client_game_data().toString();
		
		
		this.checkSumStrForData = computeSHAHash("[{\"key\":\"zip\",\"value\":\""+UserProfile.compressString(userProfileOtherGameDataStr1)+"\"}]");
	}
	
	public UserProfileOtherData getOtherGameData() {
		return otherGameData;
	}
	
	
	/**
	 * Key names that getKeyValuesForCreateProfile prefixes with "attrib:".
	 */
	public static String FIRST_NAME_ATTRIBUTE_STRING = "first_name";
	public static String LAST_NAME_ATTRIBUTE_STRING = "last_name";
	private static String PURCHASE_COUNT_ATTRIBUTE_STRING = "purchaseCount";
	private static String PURCHASE_WORTH_ATTRIBUTE_STRING = "purchaseWorth";
	private static String ADS_ID_ATTRIBUTE_STRING = "adsId";
	private static String CLUB_DATA_SYNC_ATTRIBUTE_STRING = "club_data_syn";
	private static String CLUB_DATA_ATTRIBUTE_STRING = "clubdata";

	
	/**
	 * The ID attribute names below are stored in userAttributeMode by the init and reset methods.
	 */
	public static String VERSION_ATTRIBUTE_STRING = "versionNo";
	public static String DEVICE_ID_ATTRIBUTE_STRING = "deviceid";
	public static String GOOGLE_ID_ATTRIBUTE_STRING = "googleid";
	public static String FB_ID_ATTRIBUTE_STRING = "fbid";
	private static String REMOVE_ADS_ATTRIBUTE_STRING = "remove_ads";
	public static String XP_LEVEL_ATTRIBUTE_STRING = "xp_level";
	
	private static String MULTIPLAYER_NAME_ATTRIBUTE_STRING = "player_name";
	private static String MULTIPLAYER_PIC_ATTRIBUTE_STRING = "player_pic_url";
	private static String MULTIPLAYER_COUNTY_ATTRIBUTE_STRING = "player_country";
	private static String MULTIPLAYER_HIGHEST_CHEF_HATS_ATTRIBUTE_STRING = "player_highest_chef_hats";
	private static String MULTIPLAYER_CHEF_HATS_ATTRIBUTE_STRING = "chef_hats";
	private static String MULTIPLAYER_COINS_REWARED_ATTRIBUTE_STRING = "coins_rewared_today";
	private static String MULTIPLAYER_GEMS_REWARED_ATTRIBUTE_STRING = "gems_rewared_today";
	private static String MULTIPLAYER_THREE_STAR_WINS_ATTRIBUTE_STRING = "three_star_wins";
	private static String MULTIPLAYER_WINS_ATTRIBUTE_STRING = "wins";
	private static String MULTIPLAYER_PERFECT_DISHED_ATTRIBUTE_STRING = "perfect_dished_served";
	private static String MULTIPLAYER_MATCHED_PLAYED_COUNT_ATTRIBUTE_STRING = "matchesPlayerdcount";
	
	
	/**
	 * Values stored in userLoginMode by the init and reset methods.
	 */
	public static String FB_MODE_STRING = "fb";
	public static String GOOGLE_MODE_STRING = "google";
	public static String GUEST_MODE_STRING = "guest";
	
	
	/**
	 * While userLoginId equals this value, isUserPresent returns false.
	 */
	public static String USER_LOGIN_ID_BASIC_STRING = "firstlyOrGuest";
	
	
	/**
	 * Gzips the string's bytes in the platform default charset and Base64-encodes the result. Any
	 * exception is printed and the method returns null.
	 */
	public static String compressString(String str) {
		try {
			String toReturn = null;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes());
			gzip.close();

			byte[] gzipBuff = out.toByteArray();
			
			
			toReturn = Base64.encode(gzipBuff);
			
			
			return toReturn;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reverses compressString, but readLine drops line breaks, so "a\nb" comes back as "ab". Any
	 * failure, including input that is not valid Base64 or not gzip data, reaches the outer catch
	 * and the method returns null.
	 */
	public static String uncompressString(String str) {

		try {
			GZIPInputStream gzipInput = null;

				byte[] base64decodedBytes = Base64.decode(str);

				try {
					gzipInput = new GZIPInputStream(new ByteArrayInputStream(base64decodedBytes));
					BufferedReader bf = new BufferedReader(new InputStreamReader(gzipInput));
					String outStr = "";
					String line;
					while ((line = bf.readLine()) != null) {
						outStr += line;
					}
					return outStr;
				}finally {
					gzipInput.close();
				}
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * For a new profile this yields two pairs: ("attrib:first_name", "Guest") and
	 * ("attrib:last_name", "").
	 */
	public ArrayList <KeyValuePair> getKeyValuesForCreateProfile() {
		return
				getKeyValuesForPostRequest(
						new String[]{"attrib:"+FIRST_NAME_ATTRIBUTE_STRING,"attrib:"+LAST_NAME_ATTRIBUTE_STRING}, 
						new String[]{first_name,last_name});
	}
	
	
	
	
	/**
	 * Pairs the arrays by index. The loop length comes from keyValue, so keyName must be at least
	 * that long or the loop throws.
	 */
	private ArrayList <KeyValuePair>  getKeyValuesForPostRequest(String []keyName,String []keyValue) {
		ArrayList <KeyValuePair> nameValuePairs = new ArrayList<KeyValuePair>();
		
		for(int i = 0;i < keyValue.length;i++){
			nameValuePairs.add(new KeyValuePair(keyName[i], keyValue[i]));
		}
		return nameValuePairs;
	}
	

	
	
	
	/**
	 * The in-memory fields are not reset first. If getRmsData returns null after the delete,
	 * loadRms calls saveDefaultRMS, which writes the current login and name fields together with
	 * default version and purchase values.
	 */
	public void deleteOrResetRms() {
		otherGameData.resetGameData();
		Util.deleteRMS(ConstantsTorranix.USER_PROFILE_RMS);
		loadRms();
	}
	public void increaseVersionAndSaveRms() {
		increaseVersionBeforeRmsSave();
		saveRms();
	}
	
	/**
	 * BigDecimal keeps the decimal step exact: "1.0" becomes "1.1", and "1.9" becomes "2.0". A
	 * non-numeric versionNo throws NumberFormatException, which is not caught here or in
	 * increaseVersionAndSaveRms.
	 */
	private void increaseVersionBeforeRmsSave(){
		BigDecimal bigDecimal = new BigDecimal("0.1");
		this.versionNo  = (new BigDecimal(versionNo).add(bigDecimal)).toString();
	}
	
	/**
	 * Writes the same fifteen fields in the same order as saveRms, but first resets the version to
	 * "1.0", the purchase values to "0" and adsId to "", and always writes "1" in the XP slot.
	 * Unlike saveRms, it computes no checksum.
	 */
	public void saveDefaultRMS(){
		
		
		try {
			versionNo="1.0";
			purchaseCount = "0";
			purchaseWorth = "0";
			adsId = "";
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			
			com.garlevel.miniframework.Util.writeString(outputStream, userLoginMode);
			com.garlevel.miniframework.Util.writeString(outputStream, userLoginId);
			com.garlevel.miniframework.Util.writeString(outputStream, userAttributeMode);
			com.garlevel.miniframework.Util.writeString(outputStream, first_name);
			com.garlevel.miniframework.Util.writeString(outputStream, last_name);
			com.garlevel.miniframework.Util.writeString(outputStream, fbid);
			com.garlevel.miniframework.Util.writeString(outputStream, googleid);
			com.garlevel.miniframework.Util.writeString(outputStream, deviceid);
			com.garlevel.miniframework.Util.writeString(outputStream, versionNo);
			com.garlevel.miniframework.Util.writeString(outputStream, ""+1);
			com.garlevel.miniframework.Util.writeString(outputStream, ""+GameActivity.premiumVesion);
			com.garlevel.miniframework.Util.writeString(outputStream, purchaseCount);
			com.garlevel.miniframework.Util.writeString(outputStream, purchaseWorth);
			com.garlevel.miniframework.Util.writeString(outputStream, adsId);
			com.garlevel.miniframework.Util.writeString(outputStream, picture_url);
			
			Util.updateRecord(ConstantsTorranix.USER_PROFILE_RMS, outputStream.toByteArray());
			outputStream.close();
			
		
			
		}catch (Exception e) {
			e.printStackTrace();
		}

	
	}
	
	
	public void saveRms(){
		
		
		try {
			// Runs before the record is written, so the checksum always matches the game data at
			// save time. The checksum itself is not written into the record.
			getUserProfileOtherGameDataStrAndChecksumFromGame();
			
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			
			
			com.garlevel.miniframework.Util.writeString(outputStream, userLoginMode);
			com.garlevel.miniframework.Util.writeString(outputStream, userLoginId);
			com.garlevel.miniframework.Util.writeString(outputStream, userAttributeMode);
			com.garlevel.miniframework.Util.writeString(outputStream, first_name);
			com.garlevel.miniframework.Util.writeString(outputStream, last_name);
			com.garlevel.miniframework.Util.writeString(outputStream, fbid);
			com.garlevel.miniframework.Util.writeString(outputStream, googleid);
			com.garlevel.miniframework.Util.writeString(outputStream, deviceid);
			com.garlevel.miniframework.Util.writeString(outputStream, versionNo);
			// The flag is cleared as soon as it is used, so only the first save after a win writes
			// ConstantsTorranix.XP_LEVEL; later saves write "1" again unless the flag is set
			// anew.
			if(ConstantsTorranix.updateXP_FromWIN){
				ConstantsTorranix.updateXP_FromWIN = false;
				com.garlevel.miniframework.Util.writeString(outputStream, ""+ConstantsTorranix.XP_LEVEL);	
			}else{
				com.garlevel.miniframework.Util.writeString(outputStream, ""+1);
			}
			
			// Written as "true" or "false", which loadRms reads back with Boolean.parseBoolean.
			com.garlevel.miniframework.Util.writeString(outputStream, ""+GameActivity.premiumVesion);
			com.garlevel.miniframework.Util.writeString(outputStream, purchaseCount);
			com.garlevel.miniframework.Util.writeString(outputStream, purchaseWorth);
			com.garlevel.miniframework.Util.writeString(outputStream, adsId);
			com.garlevel.miniframework.Util.writeString(outputStream, picture_url);
			
			
			
			// Any exception up to this point is printed and the record is left unwritten.
			Util.updateRecord(ConstantsTorranix.USER_PROFILE_RMS, outputStream.toByteArray());
			outputStream.close();
			

			
			
		}catch (Exception e) {
			e.printStackTrace();
		}

	
	}
	
	
	
	/**
	 * The fields are read in the same order the save methods write them. If a read or the integer
	 * parse throws, the fields read earlier keep their new values, the later ones keep their old
	 * values, and the error is only printed.
	 */
	public void loadRms(){
		
		try {
			
			byte[] bytes = Util.getRmsData(ConstantsTorranix.USER_PROFILE_RMS);
			
			if (bytes != null) {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
				
				
				
				userLoginMode = com.garlevel.miniframework.Util.readString(inputStream);
				userLoginId = com.garlevel.miniframework.Util.readString(inputStream);
				userAttributeMode = com.garlevel.miniframework.Util.readString(inputStream);
				
				first_name = com.garlevel.miniframework.Util.readString(inputStream);
				last_name = com.garlevel.miniframework.Util.readString(inputStream);
				fbid = com.garlevel.miniframework.Util.readString(inputStream);
				googleid = com.garlevel.miniframework.Util.readString(inputStream);
				deviceid = com.garlevel.miniframework.Util.readString(inputStream);
				versionNo = com.garlevel.miniframework.Util.readString(inputStream);
				// This slot holds the "1" or ConstantsTorranix.XP_LEVEL value written by the save
				// methods, so it must stay an integer string.
				xp_level = Integer.parseInt(com.garlevel.miniframework.Util.readString(inputStream));
				GameActivity.premiumVesion = Boolean.parseBoolean(com.garlevel.miniframework.Util.readString(inputStream));
				purchaseCount = com.garlevel.miniframework.Util.readString(inputStream);
				purchaseWorth = com.garlevel.miniframework.Util.readString(inputStream);
				adsId = com.garlevel.miniframework.Util.readString(inputStream);
				picture_url = com.garlevel.miniframework.Util.readString(inputStream);
				
				inputStream.close();

			}else{
				saveDefaultRMS();
			}
			
			
		}catch (Exception e) {
			e.printStackTrace();
		}

	
	}

	public void setServerGemsCoinsVariables(String gemAmount,String coinsAmount){
	
		this.serverGemsAmount = gemAmount;
		this.serverCoinsAmount = coinsAmount;
	}
	
	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	public void setUserLoginMode(String userLoginMode) {
		this.userLoginMode = userLoginMode;
	}

	public String getFbid() {
		return fbid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public String getUserLoginMode() {
		return userLoginMode;
	}

	public String getUserLoginId() {
		return userLoginId;
	}

	public void setfirstname(String first_name) {
		this.first_name = first_name;
	}

	public String get_first_name() {
		return first_name;
	}

	public String get_last_name() {
		return last_name;
	}

	public String getGoogleid() {
		return googleid;
	}

	public void setGoogleid(String googleid) {
		this.googleid = googleid;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	/**
	 * Writes to the static field shared by all instances.
	 */
	public void setAccessToken(String accessToken) {
		UserProfile.accessToken = accessToken;
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public void setXp_level(int xp_level) {
		this.xp_level = xp_level;
	}

	public int getXp_level() {
		return xp_level;
	}

	public String getRemove_ads() {
		return remove_ads;
	}

	public void setRemove_ads(String remove_ads) {
		this.remove_ads = remove_ads;
	}

	public String getPurchaseCount() {
		return purchaseCount;
	}

	public void setPurchaseCount(String purchaseCount) {
		this.purchaseCount = purchaseCount;
	}

	public String getPurchaseWorth() {
		return purchaseWorth;
	}

	public void setPurchaseWorth(String purchaseWorth) {
		this.purchaseWorth = purchaseWorth;
	}

	public String getAdsId() {
		return adsId;
	}

	public void setAdsId(String adsId) {
		this.adsId = adsId;
	}

	public String getUserAttributeMode() {
		return userAttributeMode;
	}

	public void setUserAttributeMode(String userAttributeMode) {
		this.userAttributeMode = userAttributeMode;
	}
	
	public void populate(JSONObject cell){

	}


}
