/*
 * Environment codes for APIClient's env: 1 for production, 0 for sandbox.
 */
package com.torranix.sdk;

public class Constant {
	public static int PRODUCTION = 0x1;
	public static int SANDBOX = 0x0;
}
