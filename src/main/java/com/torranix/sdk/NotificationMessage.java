/*
 * Holds one notification: its type, receiving profile, free-form custom attributes and the raw
 * JSON. Callers set the public fields directly.
 */
package com.torranix.sdk;

import com.torranix.backend.UserProfile;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationMessage implements Serializable{
	private static final long serialVersionUID = 1L;
	public enum MSG_TYPE {

		MSG_TYPE_NONE                                       ("null"),
		MSG_TYPE_NEW_CHALLENGE                              ("new_challenge"),
		MSG_TYPE_CHALLENGE_REPLY                            ("challenge_reply"),
		MSG_TYPE_USER_ACTION                                ("user_action");
		
	    private String _type;
		
	    MSG_TYPE(final String type) {
			_type = type;
		}
		
		/**
		 * Case-insensitive compare of the stored type string, so
		 * MSG_TYPE_NEW_CHALLENGE.compareTo("NEW_CHALLENGE") is 0. This overloads Enum.compareTo
		 * rather than overriding it. MSG_TYPE_NONE holds the text "null", so compareTo(null) gives
		 * 1 for it.
		 */
		public int compareTo(final String o) {
			if(o == null) {
				return (_type == null) ? 0 : 1;
			}
			return _type.compareToIgnoreCase(o);
		}
	};
	public MSG_TYPE msg_type;
	public UserProfile receiver;
	public Map <String, Object>custom_attrs = new HashMap <String, Object>();
	public JSONObject raw_msg;
}
