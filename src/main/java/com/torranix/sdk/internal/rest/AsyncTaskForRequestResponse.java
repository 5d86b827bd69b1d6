/*
 * Runs one HTTP exchange off the main thread, picked by an integer state: doInBackground switches
 * on that state to send either a GET to the URL given as params[0] or a POST of form fields taken
 * from the UserProfile, and returns the raw body text or the literal "error". onPostExecute then
 * runs on the UI thread, parses the body as JSON and routes it to the listener's onSuccess or
 * onError, with reportError turning every failure into a PBException with code -1. The state, the
 * profile and the listener are plain fields read by both phases, so they must be set before
 * execute() is called. GetDeviceipMobileData is a separate helper that reads the device's network
 * interfaces and sends no request.
 */
package com.torranix.sdk.internal.rest;

import android.os.AsyncTask;
import android.util.Log;

import com.torranix.backend.KeyValuePair;
import com.torranix.backend.UserProfile;
import com.torranix.sdk.PBException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * The first type argument carries the URL into doInBackground and the last carries the body text
 * from doInBackground to onPostExecute.
 */
public class AsyncTaskForRequestResponse extends AsyncTask<String, String, String>
{

	/**
	 * When this is null, a failed request is dropped without notice because reportError does
	 * nothing, and a successful reply only writes a "Listner not set" log line.
	 */
	private WebServiceListner listener;
	/*
	 * Current state
	 */
	private int state = -1;
	/**
	 * Supplies the form fields for the POST states (1, 11, 13, 14, 15, 19, 21, 23 to 27) and is
	 * handed back in onSuccess; if it is null, those states throw a NullPointerException inside
	 * their try, and the request ends as "error".
	 */
	private UserProfile userProfile = null;
	Map<String, String> custom_data = null;
	String msg = "";

	/**
	 * The state chooses the switch branch in doInBackground; an unmatched value, such as the
	 * field's default of -1, falls to default and returns "", which fails JSON parsing in
	 * onPostExecute and reaches the listener as an error.
	 */
	public AsyncTaskForRequestResponse(int state)
	{
		this.state = state;
	}

	/**
	 * The state is read in doInBackground to pick the request and again in onPostExecute for the
	 * error text, so it should be set before execute() and left alone after.
	 */
	public void setState(int state)
	{
		this.state = state;
	}

	public void setUserProfile(UserProfile userProfile)
	{
		this.userProfile = userProfile;
	}

	@Override
	protected String doInBackground(String... params)
	{
		// params comes from the execute() call: params[0] is the url.

		System.out.println("parms Link: " + params[0]);
		// Starting at "" rather than null means the states that send nothing (10 and default)
		// still hand onPostExecute a string it can test and parse.
		String response = "";
		RequestBody jsonBody;
		Request request;
		Response r;
		OkHttpClient client;

		// Each request case builds its own OkHttpClient and catches any Exception, replacing the
		// body with "error". An HTTP error status does not throw in OkHttp, so a 404 or 500 reply
		// still returns its body here and is judged later by its JSON "status" field.
		switch (state)
		{

			case 0:
				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();

					r = client.newCall(request).execute();

					// string() reads the whole body into memory and closes it; it can be read only
					// once per response.
					response = r.body().string();
					// States 0, 5 and 9 also demand a JSON object with a "status" key: a reply
					// without that key throws JSONException here and becomes "error", even though
					// the server did answer.
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");

				}
				catch (Exception e)
				{
					e.printStackTrace();
					response = "error";
				}
				break;

			case 1:
				client = new OkHttpClient();
				try
				{

					// Each pair from the profile becomes one form field in list order, so the POST
					// body is sent as application/x-www-form-urlencoded.
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForCreateProfile();
					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}

					jsonBody = builder.build();
					// post() switches the method from the builder's default GET to POST with the
					// form body.
					request = new Request.Builder().url(params[0]).post(jsonBody).build();
					r = client.newCall(request).execute();
					response = r.body().string();
					// parsing only checks that the response is valid JSON
					JSONObject jsonObject = new JSONObject(response);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					response = "error";
				}

				break;

			case 2:

				client = new OkHttpClient();
				try
				{
					// States 2, 7, 16, 17, 18, 20, 22 and 29 pass the body on unchecked, so a
					// non-JSON reply is caught only by the parse in onPostExecute.
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 5:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 7:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					System.out.println("exception in state: " + state);
					e.printStackTrace();
				}
				break;

			case 8:

				client = new OkHttpClient();
				try
				{
					// Writes the wall-clock time in milliseconds into the static
					// RESTClient.timeDelay just before the request goes out, so that value is
					// shared with any code reading that field.
					RESTClient.timeDelay = System.currentTimeMillis();
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 9:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			// Leaves response as "", which onPostExecute passes to JSON parsing, where it fails
			// and is reported to the listener as an error.
			case 10:
				// no request is sent for this state
				client = new OkHttpClient();
				break;

			case 11:
				client = new OkHttpClient();
				try
				{

					// Same form-building steps as state 1, but with the update-profile fields, and
					// the reply is not parsed here.
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForUpdateProfile();
					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{

						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}
					jsonBody = builder.build();

					request = new Request.Builder().url(params[0]).post(jsonBody).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{

					response = "error";
					e.printStackTrace();
				}

				break;

			case 12:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();
					System.out.println("response: " + response);

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 13:

				/**
				 * In case of Facebook case
				 */
				client = new OkHttpClient();
				try
				{
					// Sends the profile's Facebook-specific update fields; apart from the field
					// list and log text it matches state 11.
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForUpdateProfileFB();
					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}
					jsonBody = builder.build();

					request = new Request.Builder().url(params[0]).post(jsonBody).build();

					r = client.newCall(request).execute();

					response = r.body().string();
					System.out.println("torranix: UPDATE_PROFILE_FB_STATE response: \n" + response);

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}

				break;
			case 14:

				/**
				 * In case of Google Now case
				 */
				client = new OkHttpClient();
				try
				{
					// Sends the profile's Google-specific update fields; otherwise identical to
					// state 13.
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForUpdateProfileGoogle();
					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}
					jsonBody = builder.build();

					request = new Request.Builder().url(params[0]).post(jsonBody).build();

					r = client.newCall(request).execute();

					response = r.body().string();
					System.out.println("torranix: UPDATE_PROFILE_GOOGLE_STATE response: \n" + response);

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}

				break;
			case 15:

				/**
				 * In case of guest user
				 */
				client = new OkHttpClient();
				try
				{
					// Sends the profile's guest-user fields; the exception message is printed in
					// addition to the stack trace.
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForGuestUser();
					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}
					jsonBody = builder.build();

					request = new Request.Builder().url(params[0]).post(jsonBody).build();

					r = client.newCall(request).execute();

					response = r.body().string();
					System.out.println("torranix: GUEST_PROFILE_STATE(): " + response.toString());

				}
				catch (Exception e)
				{
					response = "error";
					System.out.println("torranix exception: " + e.getMessage());
					e.printStackTrace();
				}

				break;

			case 16:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 17:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 18:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			/**
			 * For Setaccess Token state
			 */

			case 19:
				client = new OkHttpClient();
				try
				{
					System.out.println("torranix: setAccessToken:: =================");

					// Sends the profile's set-access-token fields as a POST form.
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForSetAccessToken();
					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}

					jsonBody = builder.build();

					request = new Request.Builder().url(params[0]).post(jsonBody).build();

					r = client.newCall(request).execute();

					response = r.body().string();
					System.out.println("torranix: setAccessTOken:: " + response);
				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}

				break;

			case 20:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 21:

				client = new OkHttpClient();
				try
				{
					// Unlike the other POST states, this list holds Apache NameValuePair entries,
					// so names come from getName() rather than getKey().
					ArrayList<NameValuePair> keyvaluePair = userProfile.getKeyValuesForSaveStorageData();
					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						NameValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getName(), pair.getValue());
					}
					jsonBody = builder.build();
					request = new Request.Builder().addHeader("content-type", "application/json; charset=utf-8").url(params[0]).post(jsonBody).build();
					r = client.newCall(request).execute();
					response =	 r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;
			case 22:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();
					

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 23:

				client = new OkHttpClient();
				try
				{
					// States 23 to 26 differ only in which profile list they send: credit gems,
					// debit gems, credit coins or debit coins.
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForCreditGems();

					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}

					jsonBody = builder.build();

					request = new Request.Builder().url(params[0]).post(jsonBody).build();

					r = client.newCall(request).execute();

					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 24:

				client = new OkHttpClient();
				try
				{
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForDebitGems();

					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}

					jsonBody = builder.build();
					request = new Request.Builder().url(params[0]).post(jsonBody).build();
					r = client.newCall(request).execute();

					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;
			case 25:

				client = new OkHttpClient();
				try
				{
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForCreditCoins();

					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}

					jsonBody = builder.build();
					request = new Request.Builder().url(params[0]).post(jsonBody).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					System.out.println("TORRANIX:: " + e.getMessage());
					e.printStackTrace();
				}
				break;
			case 26:

				client = new OkHttpClient();
				try
				{
					ArrayList<KeyValuePair> keyvaluePair = userProfile.getKeyValuesForDebitCoins();

					FormBody.Builder builder = new FormBody.Builder();
					for (int i = 0; i < keyvaluePair.size(); i++)
					{
						KeyValuePair pair = keyvaluePair.get(i);
						builder.add(pair.getKey(), pair.getValue());
					}

					jsonBody = builder.build();
					request = new Request.Builder().url(params[0]).post(jsonBody).build();
					r = client.newCall(request).execute();
					response = r.body().string();

				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;

			case 27:

				client = new OkHttpClient();
				System.out.println("torranix: AsyncTask UPdateScoreState: " + params[0]);
				try
				{
					FormBody.Builder builder = new FormBody.Builder();

					// Score fields come from the profile; the URL is logged before the request so
					// it appears even when the call fails.
					ArrayList<KeyValuePair> Update_Score = userProfile.getKeyValuesForUpdateScore();
					for (int i = 0; i < Update_Score.size(); i++)
					{
						KeyValuePair pair = Update_Score.get(i);
						builder.add(pair.getKey(), pair.getValue());

					}
					jsonBody = builder.build();
					request = new Request.Builder().url(params[0]).post(jsonBody).build();
					r = client.newCall(request).execute();
					response = r.body().string();
					System.out.println("torranix: RESTClient.UPDATE_SCORE_STATE: " + response);
					// A reply that is not JSON throws here and becomes "error", which onPostExecute
					// then reports to the listener as an error.
					JSONObject Jobject = new JSONObject(response);
					System.out.println("torranix: RESTClient.UPDATE_SCORE_STATE: " + Jobject.toString());
				}
				catch (Exception e)
				{
					response = "error";
					System.out.println("torranix: " +e.getMessage());
					e.printStackTrace();
				}
				break;
			case 28:

				client = new OkHttpClient();
				try
				{
					// Logs both the URL and the raw reply, and the reply is passed on without a
					// JSON check.
					System.out.println("torranix: RestClient.USER_LEADERBOARD_NEAEBY_STATE: " + params[0]);
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();
					System.out.println("torranix: RESTClient.USER_LEADERBOARD_NEAEBY_STATE:" + response);
					
					
				}
				catch (Exception e)
				{
					response = "error";
					e.printStackTrace();
				}
				break;
			case 29:

				client = new OkHttpClient();
				try
				{
					request = new Request.Builder().url(params[0]).build();
					r = client.newCall(request).execute();
					response = r.body().string();
					System.out.println("torranix: "+response);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					response = "error";
				}
				break;
			default:
				break;
		}
		// The result is one of three things: "" for states that send nothing, "error" for any
		// caught failure, or the raw body text.
		return response;
	}

	@Override
	protected void onPostExecute(String response)
	{
		if (response != null)
		{

			// Failures from any state end here and reach the listener through onError.
			if (response.equalsIgnoreCase("error"))
			{

				// failed requests are reported to the listener
				reportError("Request failed in state " + state);
				if (state == 27)
				{

				}

			}

			else if (listener != null)
			{
				try
				{

					System.out.println("torranix: onPostExecute: " + response);
					// Errors thrown inside the listener callbacks are caught below as well and
					// reported through onError.
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null)
					{
						// Any status other than "ok" (case ignored) must carry an "error" object
						// with code, code_str and message; if one is missing, the exception is
						// caught and reported through onError.
						if (jsonObject.getString("status").equalsIgnoreCase("ok"))
						{

							// onSuccess receives the same profile that built the request, together
							// with the parsed reply object.
							listener.onSuccess(userProfile, jsonObject);

						}
						else
						{
							// The server's numeric code, code string and message are passed
							// through unchanged in the PBException.
							System.out.println("PBException state :" + state);
							JSONObject jsonObjectError = jsonObject.getJSONObject("error");
							listener.onError(new PBException(jsonObjectError.getInt("code"), jsonObjectError.getString("code_str"), jsonObjectError
									.getString("message")));

						}
					}
				}
				catch (Exception e)
				{
					// This catch also covers exceptions thrown from the listener's own onSuccess
					// or onError, so they surface as a second onError call instead of crashing the
					// UI thread.
					e.printStackTrace();
					// String.valueOf turns a null exception message into the four-letter text
					// "null" instead of passing null on.
					reportError(String.valueOf(e.getMessage()));
				}
			}
			else
			{
				// Only reached for replies that are not "error"; failures with no listener are
				// already dropped inside reportError.
				Log.v("Error", "Listner not set");
			}
		}
		// Called for every response, including null, after the listener has been notified.
		super.onPostExecute(response);
	}

	/**
	 * Builds a PBException with code -1 and code string "error"; for example, a failed state 27
	 * request reaches onError with the message "Request failed in state 27". An exception thrown
	 * by onError itself is caught and printed so it goes no further.
	 */
	private void reportError(String message)
	{
		if (listener != null)
		{
			try
			{
				listener.onError(new PBException(-1, "error", message));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the caller's map reference as it is; getCustom_data returns that same object, so later
	 * changes made through either reference are visible through both.
	 */
	public void setdata(Map<String, String> map)
	{
		this.custom_data = map;
	}

	public Map<String, String> getCustom_data()
	{
		return custom_data;
	}

	public void setmsg(String msg)
	{
		this.msg = msg;
	}

	public WebServiceListner getListener()
	{
		return listener;
	}

	public void setListener(WebServiceListner listener)
	{
		this.listener = listener;
	}

	/**
	 * Walks the interfaces in the order the system lists them and returns the host address of the
	 * first non-loopback address found, which may be IPv4 or IPv6 depending on that order. It
	 * returns null when there is no such address, or when the lookup throws, for example when
	 * getNetworkInterfaces returns null and hasMoreElements then fails.
	 */
	public String GetDeviceipMobileData()
	{
		try
		{

			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{

				NetworkInterface networkinterface = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses();
				while (enumIpAddr.hasMoreElements())
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						// For an IPv6 link-local address the text can include a scope suffix after
						// a percent sign, as in fe80::1%wlan0.
						String ipaddress = inetAddress.getHostAddress().toString();
						return ipaddress;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
}
