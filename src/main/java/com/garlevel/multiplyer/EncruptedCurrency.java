/*
 * Keeps an int as four bytes, each stored in data scaled by 2, 3, 6 or 7. getValue divides them
 * back and rebuilds the int, and setValue zeroes the slots and then calls addValue.
 */
package com.garlevel.multiplyer;

import com.garlevel.miniframework.Util;

public class EncruptedCurrency {
	
	boolean init =false;
	public int[] data = new int[4];
	public byte[] dataBytes = new byte[4];
	int id;
	
	public EncruptedCurrency(int value,int id){
		this.id = id;
		setValue(value);
		getValue();
	}
	public int getId() {
		return id;
	}
	
	public void setInit(boolean init) {
		this.init = init;
	}
	
	public boolean isInit() {
		return init;
	}
	
	public void setValue(int value){
		data[0] = 0;
		data[1] = 0;
		data[2] = 0;
		data[3] = 0;
		addValue(value);
	}
	
	public int getValue(){
		dataBytes[0] = (byte) (data[0]/2);
	     dataBytes[1] = (byte) (data[1]/3);
	     dataBytes[2] = (byte) (data[2]/6);
	     dataBytes[3] = (byte) (data[3]/7);
	     return Util.byteToint(dataBytes, 4);
	}
	
	public void addValue(int value){
		byte[] bytes = Util.intToBytes(value+getValue(), 4);
		// Example: a byte of 5 at index 1 is stored as 15, and getValue's 15/3 recovers 5 exactly.
		data[0] = (bytes[0] *2);
		data[1] = (bytes[1] *3);
		data[2] = (bytes[2] *6);
		data[3] = (bytes[3] *7);
	}

}
