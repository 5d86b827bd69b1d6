/*
 * Works out a daily login reward from a network time source instead of the device clock.
 * checkReward loads the stored day counter and starts this object on a new thread. run then
 * queries the time server, compares the result with the time stored at the last check, and raises
 * the counter by at most one. The result reaches the caller on that background thread through
 * RewardCallBack: showReward with the day number, or nothingRetured when no reward is due or the
 * query fails. Values are written back only when updateDatabase is true.
 */
package com.garlevel.rewards;

import android.content.Context;

import com.garlevel.util.GlobalStorage;

import java.net.InetAddress;
import java.sql.Date;
import java.util.Calendar;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class RewardEngine implements Runnable {
	private static String ENTRY_FOR_STORING_SERVER_TIME = "REWARD_TIME_SERVER";
	private static String ENTRY_FOR_STORING_DAY_SERVER = "ENTRY_FOR_STORING_DAY_SERVER";
	private static String ENTRY_FOR_STORING_DAY_COUNTER = "ENTRY_FOR_STORING_DAY_COUNTER";
	// The time server, host:port, from the system property "mancala.timeserver" (default: this machine).
	public static final String TIME_SERVER = System.getProperty("mancala.timeserver", "127.0.0.1:8123");
	public static final int MAX_REWARDS_DAYS = 10000;
	private int daysCounter = 1;
	private long serverStoredDate = -1;
	private int serverStoredDayOfMonth = -1;
	private long currentServerDate = -1;
	RewardCallBack callBack;
	private Context conext;
	private static Object sync = new Object();
	private boolean isRewardShown = false;
	private boolean updateDatabase = false;

	/**
	 * -1 means no stored counter. A stored value that is not a numeric String throws and is caught
	 * here, so no thread starts and no callback is made.
	 */
	public void checkReward(RewardCallBack callBack, Context context, boolean updateDatabse) {
		this.updateDatabase = updateDatabse;
		this.callBack = callBack;
		this.conext = context;
		try {
			daysCounter = -1;
			if (GlobalStorage.getInstance().getValue(ENTRY_FOR_STORING_DAY_COUNTER) != null) {
				daysCounter = Integer.parseInt((String) (GlobalStorage.getInstance()
						.getValue(ENTRY_FOR_STORING_DAY_COUNTER)));

				System.out.println("globle day counter: ###############");
				System.out.println("globle day counter: " + daysCounter);
			}

			new Thread(this).start();

		} catch (Exception e) {
		}
	}

	private void storeAndUpdateDatesFromServer() throws Exception {

		if (GlobalStorage.getInstance().getValue(ENTRY_FOR_STORING_SERVER_TIME) != null) {
			serverStoredDate = Long.parseLong((String) (GlobalStorage.getInstance()
					.getValue(ENTRY_FOR_STORING_SERVER_TIME)));
			serverStoredDayOfMonth = Integer.parseInt((String) (GlobalStorage.getInstance()
					.getValue(ENTRY_FOR_STORING_DAY_SERVER)));

		}
		NTPUDPClient timeClient = new NTPUDPClient();
		TimeInfo timeInfo;
		try {
			// The setting is split at its last colon into host and port. Without a colon,
			// lastIndexOf returns -1, substring throws, and run reports nothingRetured.
			InetAddress inetAddress = InetAddress.getByName(TIME_SERVER.substring(0, TIME_SERVER.lastIndexOf(':')));
			timeInfo = timeClient.getTime(inetAddress, Integer.parseInt(TIME_SERVER.substring(TIME_SERVER.lastIndexOf(':') + 1)));
		} finally {
			timeClient.close();
		}
		// The stored time was read above before this overwrite, and the new time is saved even
		// when the reward is refused.
		currentServerDate = timeInfo.getMessage().getTransmitTimeStamp().getTime();
		int currentServerDayOfMonth = getDay(currentServerDate);
		if (updateDatabase) {
			GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_SERVER_TIME, currentServerDate + "");
			GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_DAY_SERVER, currentServerDayOfMonth + "");
		}

	}

	@Override
	public void run() {
		try {

			storeAndUpdateDatesFromServer();
		} catch (Exception e) {
			System.out.println("======================================");
			e.printStackTrace();
			if (callBack != null) {
				callBack.nothingRetured();
			}
			return;
		}
		// With no stored counter, day 1 is granted without the date comparison.
		if (daysCounter == -1 && currentServerDate != -1) {
			daysCounter = 1;
			if (updateDatabase) {
				GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_DAY_COUNTER, daysCounter + "");
			}
			if (callBack != null && daysCounter <= MAX_REWARDS_DAYS && daysCounter != -1) {
				showReward();
				return;
			}
		}
		if (currentServerDate != -1 && serverStoredDate != -1) {
			int currentServerDayOfMonth = getDay(currentServerDate);
			// Claims count as the same day when the day-of-month matches and they are less than a
			// day apart. A server time not after the stored one also
			// blocks the reward.
			if ((serverStoredDayOfMonth == currentServerDayOfMonth
					&& currentServerDate - serverStoredDate < 24L * 60 * 60 * 1000)
					|| currentServerDate <= serverStoredDate) {
				if (callBack != null) {
					callBack.nothingRetured();
				}
				return;
			}
			// Reached on a later day. For example, stored 23:00 on the 5th and current 01:00 on
			// the 6th differ in day, so two hours are enough.
			daysCounter++;
			if (updateDatabase) {
				GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_DAY_COUNTER, daysCounter + "");
			}

		}
		if (callBack != null && daysCounter <= MAX_REWARDS_DAYS && daysCounter != -1) {

			showReward();
			return;
		}
		if (callBack != null) {
			callBack.nothingRetured();
		}
	}

	/**
	 * isRewardShown lets each engine instance call showReward only once, even if checkReward runs
	 * again on it.
	 */
	private synchronized void showReward() {
		synchronized (sync) {

			if (!isRewardShown) {
				callBack.showReward(daysCounter);
				isRewardShown = true;
			}
		}

	}

	/**
	 * Uses the day of month in the device's default time zone.
	 */
	private int getDay(long date) {
		Date d = new Date(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return day;
	}

}
