/*
 * Keeps countdown state for an on-screen timer. reset stores the position, type, duration in
 * milliseconds, label and callback id, stamps the start time, and decides whether sound plays.
 * paint returns at once. calculateScale moves a zoom scale from 1.0 up to maxZoom and back, using
 * isHalfFinshed to track direction.
 */
package com.garlevel.multiplyer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class TimerBox {

	public static final int STRIP_TYPE = 0;
	public static final int STRIP_CIRCULAR = 1;
	public static final int MEDIUM_TIME = 7;
	public static final int LONG_TIME = 8;
	public static final int INNING_OVER = 11;

	/**
	 * Used as a callback id in reset, where it turns sound off.
	 */
	public static final int BATSMAN_PREPARING_STATE = 10;
	public static final int OBJECTIVE_SCREEN = 12;

	/**
	 * Compared with timeInSeconds in reset, so it is in seconds; a timer of exactly three seconds
	 * plays no sound.
	 */
	public static final int SHORT_TIME = 3;

	int x, y, type;
	double angle = 0;

	String text;

	int maxTimer = 0;

	long timeUpdator = 0;
	double time = 0;

	boolean isZoomEffectOver = false;
	int zoomEffectTime = 700;
	double maxZoom = 1.5;

	double currentScale = 1.0;

	boolean isHalfFinshed = false;

	boolean isPaused = false;

	int callId = 0;
	boolean isSoundStarted = false;
	boolean isPlaySound = false;
	
	public static boolean wasItOnResend = false;

	public static boolean infiniteTime = false;

	public int getType() {
		return type;
	}

	/**
	 * Sound is off for a three-second timer, for callback id -1 and for BATSMAN_PREPARING_STATE.
	 * For example, a 7-second timer with callback OBJECTIVE_SCREEN plays sound and sets time and
	 * maxTimer to 7000.
	 */
	public void reset(int x, int y, int type, int callBackResweetId, int timeInSeconds, String text) {
		isSoundStarted = false;
		if (timeInSeconds == SHORT_TIME || callBackResweetId == -1 || callBackResweetId == BATSMAN_PREPARING_STATE) {
			isPlaySound = false;
		} else {
			isPlaySound = true;
		}
		this.x = x;
		this.y = y;
		this.type = type;
		this.timeUpdator = System.currentTimeMillis();
		time = maxTimer = (timeInSeconds * 1000);
		angle = 0.0f;
		isZoomEffectOver = false;

		currentScale = 1.0;

		isHalfFinshed = false;

		this.text = text;

		isPaused = false;

		this.callId = callBackResweetId;
		playLastEffect = false;


		Log.v("MULTY","reset: "+callId);

	}

	public void callBackTimeOver(int callResendId) {

		MultiplayerHandler.getInstance().isInMultiplaerMode();
	}

	public void setTimeUpdator(long timeUpdator) {
		this.timeUpdator = timeUpdator;
	}

	public void paint(Canvas canvas, Paint paint) {
			return;
	}
	
	boolean playLastEffect = false;
	long soundCounter = 0;

	/**
	 * Each step changes the scale by (mxZoom - 1) * sxTime / 350, since 700 / 2 is 350. With
	 * maxZoom 1.5 and sxTime 35 ms, one step is 0.05, so about ten steps reach 1.5 and ten more
	 * return to 1.0. The scale is clamped at both ends, and isZoomEffectOver is set only on the
	 * way down.
	 */
	private void calculateScale(double sxTime, double mxZoom) {

		if (isHalfFinshed) {

			currentScale -= ((mxZoom - 1) * sxTime) / (zoomEffectTime / 2);

			if (currentScale < 1.0) {
				currentScale = 1.0;

				isHalfFinshed = false;

				isZoomEffectOver = true;

			}
		} else {

			currentScale += ((mxZoom - 1) * sxTime) / (zoomEffectTime / 2);

			if (currentScale > mxZoom) {
				currentScale = mxZoom;

				isHalfFinshed = true;

			}

		}
	}

	public void checkResendStrike() {
	}

	/**
	 * Returns a fixed value that does not depend on x, y or type; getVelocityBarY does the same
	 * with 29.
	 */
	public int getVelocityBarX() {
		return 10;

	}

	public int getVelocityBarY() {
		return 29;

	}

}
