package com.torranix.backend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlevel.adssdk.AppOnAdActivity;

/**
 * Facade over SocialImplementer that puts an internet check in front of the network calls that
 * need one; user creation and storage saves are passed on without that check.
 */
public class SocialManager
{

	private static SocialManager instance;

	/**
	 * Returns the instance of Social Manager. If not initialized, intializes itself
	 * 
	 * @return instance of SocialManager.
	 * 
	 */
	public static SocialManager getInstance()
	{

		// Lazy creation without synchronization, so two threads calling this first at once can
		// each build an instance.
		if (instance == null)
		{
			instance = new SocialManager();
		}

		return instance;
	}

	/**
	 * Requests the geo and timer data from the server.
	 */
	public void fetchGeoAndTimer()
	{
		/**
		 * Check if internet is active, then only request for time config
		 */

		if (checkInternetConnection())
			SocialImplementer.getInstance().fetchGeoAndTimer();
	}

	/**
	 * Get Application Secret Key.
	 * @return the application secret key
	 */
	public String getAppSecretKey()
	{

		return SocialImplementer.getInstance().getAppSecretKey();

	}

	/**
	 * Fetches the current server time synchronously.
	 * @return the server time, or -1 when there is no connection
	 */
	public long fetchCurrentTimeSynchronous()
	{
		/**
		 * Check if internet is active, then only request for time config
		 */
		if (checkInternetConnection())
			return SocialImplementer.getInstance().fetchCurrentTimeSynchronous();

		else
			return -1;
	}

	public void createNewUser_FetchOldUser_FromServer()
	{
		SocialImplementer.getInstance().createNewUser_FetchOldUser_FromServer();
	}

	public void saveOtherDataOnServerByStorageAPI()
	{
		SocialImplementer.getInstance().saveOtherDataOnServerByStorageAPI();
	}

	public void fetchWalletAndCreditDebitIt()
	{
		/**
		 * Check if internet is active, then only request for wallet data
		 */
		if (checkInternetConnection())
			SocialImplementer.getInstance().fetchWalletAndCreditDebitIt();

	}

	/**
	 * Counts a network that is still connecting as online, so a call made here can still fail once
	 * sent.
	 */
	private static final boolean checkInternetConnection()
	{

		// Needs AppOnAdActivity's ads activity to be set before any checked call, since the
		// service is looked up through it.
		ConnectivityManager conMan = (ConnectivityManager) AppOnAdActivity.getAdsActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service is treated the same as being offline.
		if (conMan == null)
			return false;

		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnectedOrConnecting())
		{
			return false;
		}
		else
		{
			return true;
		}

	}

}
