package com.garlevel.marketplace.market;

public class MarketConstants {

	// ////////////Common
	public static final int PROCESS_MARKET_INIT = 0;
	public static final int PROCESS_DOWNLOAD_APP_ICON = 1;
	public static final int PROCESS_MARKET_REFRESH = 2;
	public static final int PROCESS_MARKET_LOAD_INSTALLED = 3;

	// ////////////Market place
	// The catalogue is read from the server that the system property "mancala.server" names (this
	// machine by default).
	public static final String APPLICATIONS_INFO_XML_URL = System.getProperty("mancala.server", "http://127.0.0.1:8765")
			+ "/Store/Android/StoreAndroid.xml";

	public static final int REQUEST_CODE_REFRESH = 0;

	public static final String INSTALLED_APP_LIST_KEY = "installedapps";

}
