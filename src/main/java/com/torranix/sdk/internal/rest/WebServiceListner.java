package com.torranix.sdk.internal.rest;

import com.torranix.backend.UserProfile;
import com.torranix.sdk.PBException;

import org.json.JSONObject;

/**
 * Each request is expected to finish through exactly one of these callbacks.
 */
public interface WebServiceListner {
	/**
	 * execute on success
	 * @param profile
	 * @param json
	 */
	public void onSuccess(UserProfile profile, JSONObject json);
	
	/**
	 * execute on error
	 * @param ex
	 */
	public void onError(PBException ex);
}
