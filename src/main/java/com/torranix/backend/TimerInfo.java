/*
 * Holds a start time and an end time as colon-separated strings, together with their hour, minute
 * and second parts as ints. init stores both strings and fills all six int fields from them. Each
 * setter changes a single string or a single part, so after a setter runs, a string and its parsed
 * parts can disagree until init is called again.
 */
package com.torranix.backend;

public class TimerInfo {
	
	private String startTime;
	private String endTime;
	
	private int hoursForStartTime;
	private int minitsForStartTime;
	private int secondsForStartTime;
	
	
	private int hoursForEndTime;
	private int minitsForEndTime ;
	private int secondsForEndTime;
	
	/**
	 * Each string needs at least three colon-separated integer parts; any extra parts are ignored.
	 * For example, "10:05:30" gives hours 10, minutes 5 and seconds 30. With fewer parts the call
	 * throws ArrayIndexOutOfBoundsException, and with a non-numeric part it throws
	 * NumberFormatException. Both strings are stored before any parsing starts, so a bad end
	 * string leaves the start parts already set.
	 */
	public void init(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		
		String[] splitArray = startTime.split(":");
		hoursForStartTime = Integer.parseInt(splitArray[0]);
		minitsForStartTime = Integer.parseInt(splitArray[1]);
		secondsForStartTime = Integer.parseInt(splitArray[2]);
		
		
		splitArray = this.endTime.split(":");
		hoursForEndTime = Integer.parseInt(splitArray[0]);
		minitsForEndTime = Integer.parseInt(splitArray[1]);
		secondsForEndTime = Integer.parseInt(splitArray[2]);
		
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getHoursForStartTime() {
		return hoursForStartTime;
	}

	public void setHoursForStartTime(int hoursForStartTime) {
		this.hoursForStartTime = hoursForStartTime;
	}

	public int getMinitsForStartTime() {
		return minitsForStartTime;
	}

	public void setMinitsForStartTime(int minitsForStartTime) {
		this.minitsForStartTime = minitsForStartTime;
	}

	public int getSecondsForStartTime() {
		return secondsForStartTime;
	}

	public void setSecondsForStartTime(int secondsForStartTime) {
		this.secondsForStartTime = secondsForStartTime;
	}

	public int getHoursForEndTime() {
		return hoursForEndTime;
	}

	public void setHoursForEndTime(int hoursForEndTime) {
		this.hoursForEndTime = hoursForEndTime;
	}

	public int getMinitsForEndTime() {
		return minitsForEndTime;
	}

	public void setMinitsForEndTime(int minitsForEndTime) {
		this.minitsForEndTime = minitsForEndTime;
	}

	public int getSecondsForEndTime() {
		return secondsForEndTime;
	}

	public void setSecondsForEndTime(int secondsForEndTime) {
		this.secondsForEndTime = secondsForEndTime;
	}
	
}
