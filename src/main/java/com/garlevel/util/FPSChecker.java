/*
 * Returns the rate implied by the milliseconds since the previous call, then restarts the timer.
 */
package com.garlevel.util;

public class FPSChecker {
	private static long timeStored;

	public static double checkFPS() {
		double fps;
		long timeChange;
		timeChange = System.currentTimeMillis() - timeStored;
		fps = 1000d / (timeChange);
		timeStored = System.currentTimeMillis();
		return fps;
	}
}
