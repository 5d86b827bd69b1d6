/*
 * Carries a numbered data string plus a separate string to send, and keeps static id counters
 * shared by every instance. generateNextId hands out increasing ids. reset sets the counter back
 * to 1 and both markers back to -1, so ids repeat from 1 afterwards.
 */
package com.garlevel.multiplyer;

public class Table {
	private static int idGenerator = 1; 

	public static int lastSentId = -1;
	public static int lastReadId = -1;

	public int id;
	public String data;
	String dataToSend;
	public void setDataToSend(String dataToSend) {
		this.dataToSend = dataToSend;
	}
	
	public String getDataToSend() {
		return dataToSend;
	}

	public static int getIdGenerator() {
		return idGenerator;
	}
	
	public static void reset(){
		idGenerator = 1;
		lastSentId = -1;
		lastReadId = -1;

	}

	public Table(int id, String data) {
		super();
		this.id = id;
		this.data = data;

	}

	/**
	 * Post-increment returns the current value and then advances it: after reset the calls yield
	 * 1, then 2.
	 */
	public static int generateNextId() {
		return idGenerator++;
	}

	public int getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	
}
