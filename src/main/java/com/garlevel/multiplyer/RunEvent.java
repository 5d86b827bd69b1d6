/*
 * Pairs an integer event code with a time value and has no behaviour.
 */
package com.garlevel.multiplyer;

public class RunEvent {

	public int event;
	
	long time;
	
}
