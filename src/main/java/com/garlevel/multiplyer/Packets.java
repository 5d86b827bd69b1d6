/*
 * Message with an int id, a string payload and separate outgoing text, plus static counters.
 * generateNextId hands out ids starting at 0, lastReadId and lastSentId start at -1, and reset
 * restores all three.
 */
package com.garlevel.multiplyer;

public class Packets {
	public String data;
	public int id;
	String dataToSend;
	private static int idGenerator=0;
	
	public static int lastReadId = -1;
	public static int lastSentId = -1;
	
	public Packets(int id, String data) {
		super();
		this.id = id;
		this.data = data;
	}
	
	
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
		idGenerator = 0;
		lastSentId = -1;
		lastReadId = -1;
	}
	/**
	 * Post-increment: the first call returns 0, the next 1.
	 */
	public static int generateNextId(){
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
