/*
 * Builds serializable objects by type id for the Serilize base class.
 */
package com.garlevel.util;

class SerilizeHelper extends Serilize {

	public static final int ID_TROPHIES = 101;

	private static SerilizeHelper instance;

	private SerilizeHelper() {
	}

	public static SerilizeHelper getInstance() {
		return instance == null ? new SerilizeHelper() : instance;
	}

	/**
	 * Only ID_TROPHIES maps to a new Trophy; other ids yield null, whatever the versions.
	 */
	@Override
	public Serilizable getClassObject(int id, int rmsVersion, int objectVersion) {
		if (id == ID_TROPHIES) {
			return new Trophy();
		}
		return null;
	}
}
