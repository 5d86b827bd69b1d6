/*
 * Callback contract: implementers receive an int status through connectionSuccess.
 */
package com.garlevel.multiplayer;

public interface Connection {
	public void connectionSuccess(int status);

}
