/*
 * Holds one trophy record (id, name, win count) and converts it to and from bytes through the
 * Serilizable contract. serialize writes trophyID and wonCount as 4-byte integers and then
 * trophyName with the miniframework Util writers; deserialize reads the same three fields back in
 * that exact order.
 */
package com.garlevel.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

class Trophy implements Serilizable {

	int trophyID;
	String trophyName;
	int wonCount;

	public Trophy() {

	}

	public Trophy(int trophyID, String trophyName, int wonCount) {
		this.trophyID = trophyID;
		this.trophyName = trophyName;
		this.wonCount = wonCount;
	}

	public int getTrophyID() {
		return trophyID;
	}

	public int getWonCount() {
		return wonCount;
	}

	public String getTrophyName() {
		return trophyName;
	}

	public void setTrophyID(int trophyID) {
		this.trophyID = trophyID;
	}

	public void setTrophyName(String trophyName) {
		this.trophyName = trophyName;
	}

	public void setWonCount(int wonCount) {
		this.wonCount = wonCount;
	}

	@Override
	public byte[] serialize() throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		com.garlevel.miniframework.Util.writeInt(outputStream, trophyID, 4);
		com.garlevel.miniframework.Util.writeInt(outputStream, wonCount, 4);
		com.garlevel.miniframework.Util.writeString(outputStream, trophyName);

		return outputStream.toByteArray();
	}

	@Override
	public ByteArrayInputStream deserialize(ByteArrayInputStream stream)
			throws Exception {
		// Reads must follow serialize's order; the same stream is returned so a caller can go on
		// reading further data from it.
		trophyID = com.garlevel.miniframework.Util.readInt(stream, 4);
		wonCount = com.garlevel.miniframework.Util.readInt(stream, 4);
		trophyName = com.garlevel.miniframework.Util.readString(stream);

		return stream;
	}

	@Override
	public int getClassCode() {
		// Fixed code 101 identifies this record type.
		return 101;
	}
}
