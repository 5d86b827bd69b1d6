/*
 * Mutable holder for a velocity frame, an angle and four boolean flags (shot fired, velocity,
 * swing and strike applied), all false or at a sentinel when new; MultiplayerDataManager creates
 * one per id on demand.
 */
package com.garlevel.multiplyer;

public class MultiplayerData {
	/**
	 * Stays Integer.MIN_VALUE until setVelocityFrame is called.
	 */
	private int velocityFrame = Integer.MIN_VALUE;
	/**
	 * Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not a negative value, so an
	 * unset angle is a tiny positive number rather than one below every real angle.
	 */
	private float angle = Float.MIN_VALUE;
	boolean shotFireTrigger = false;
	boolean velocityApplied = false;
	boolean swingApplied = false;
	boolean strikeApplied = false;

	public MultiplayerData() {
		
	}
	/**
	 * @param velocityFrame
	 *            the velocityFrame to set
	 */
	public void setVelocityFrame(int velocityFrame) {
		this.velocityFrame = velocityFrame;
	}
	
	
	
	public void setVelocityApplied(boolean velocityApplied) {
		this.velocityApplied = velocityApplied;
	}
	public void setSwingApplied(boolean swingApplied) {
		this.swingApplied = swingApplied;
	}
	public void setStrikeApplied(boolean strikeApplied) {
		this.strikeApplied = strikeApplied;
	}

	public boolean isVelocityApplied() {
		return velocityApplied;
	}
	public boolean isSwingApplied() {
		return swingApplied;
	}
	public boolean isStrikeApplied() {
		return strikeApplied;
	}
	
	public void setShotFireTrigger(boolean shotFireTrigger) {
		this.shotFireTrigger = shotFireTrigger;
	}

	public boolean isShotFireTrigger() {
		return shotFireTrigger;
	}
	/**
	 * @param angle
	 *            the angle to set
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * @return the angle
	 */
	public float getAngle() {
		return angle;
	}

	/**
	 * @return the velocityFrame
	 */
	public int getVelocityFrame() {
		return velocityFrame;
	}

}
