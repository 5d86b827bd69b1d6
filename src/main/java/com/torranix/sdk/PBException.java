/*
 * Checked exception carrying a numeric code, a code string and a message, as passed to
 * WebServiceListner.onError.
 */
package com.torranix.sdk;

@SuppressWarnings("serial")
public class PBException extends Exception {
	public int err_code;
	public String err_str;
	public String err_msg;
	public PBException(int code, String code_str, String msg) {
		err_code = code;
		err_str = code_str;
		err_msg = msg;
	}
	public int get_code() {
		return err_code;
	}
	public String get_code_str() {
		return err_str;
	}
	public String get_message() {
		return err_msg;
	}
	public enum CODES {
		E_NO_PROFILE (-10003);
		private int err_code;
		private CODES (int code) {
			err_code = code;
		}
		/**
		 * Overloads equals with an int, so E_NO_PROFILE.equals(-10003) is true; Object.equals is
		 * unchanged.
		 */
		public boolean equals(int code) {
			return (err_code == code);
		}
	};
}
