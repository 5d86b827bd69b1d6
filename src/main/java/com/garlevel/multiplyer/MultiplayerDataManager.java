/*
 * Single shared store of MultiplayerData keyed by int id, with a static syncDelivery counter that
 * selects the current entry. getData creates and stores an empty entry on first lookup, and reset
 * clears both the table and the counter.
 */
package com.garlevel.multiplyer;

import java.util.Hashtable;

public class MultiplayerDataManager {
	Hashtable<Integer, MultiplayerData> table = new Hashtable<Integer, MultiplayerData>();
	static MultiplayerDataManager inst;
	private static int syncDelivery = 0;
	
	private MultiplayerDataManager() {
		
	}

	public void reset() {
		table.clear();
		syncDelivery = 0;
	}
	
	public static MultiplayerDataManager getInstance() {
		if (inst == null) {
			inst = new MultiplayerDataManager();
		}

		return inst;
	}

	public void incrSyncDelivery() {
		syncDelivery++;
	}
	
	public static int getSyncDelivery() {
		return syncDelivery;
	}
	public static void setSyncDelivery(int syncDelivery) {
		MultiplayerDataManager.syncDelivery = syncDelivery;
	}

	/**
	 * Example: after reset and two incrSyncDelivery calls, this returns the entry for id 2,
	 * creating it if absent.
	 */
	public MultiplayerData getCurrentData() {
		return getData(syncDelivery);
	}
	public MultiplayerData getData(int id) {
		MultiplayerData data = table.get(id);
		if (data == null) {
			data = new MultiplayerData();
			table.put(id, data);
		}
		return data;
	}
	
	
}
