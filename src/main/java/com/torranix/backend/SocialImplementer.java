/*
 * Singleton bridge between the game and a REST backend: initialise_server builds one RESTClient,
 * and every other method sends an asynchronous request through it and handles the answer in an
 * anonymous WebServiceListner. Nearly all requests read or write the shared
 * ConstantsTorranix.USER_PROFILE. Success handlers copy server fields into that profile and
 * persist it with saveRms, while ConstantsTorranix flags and GlobalStorage keys pass results on to
 * other code. Account flows chain calls: creating a guest leads to a profile update, a Google link
 * conflict leads to fetching the existing profile and then checkUserPresent, and a score update
 * leads to leaderboard fetches. Failures are mostly printed and followed by dismissing a progress
 * dialog.
 */
package com.torranix.backend;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.facebook.AccessToken;
import com.torranix.sdk.Constant;
import com.torranix.sdk.PBException;
import com.torranix.sdk.internal.rest.RESTClient;
import com.torranix.sdk.internal.rest.WebServiceListner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialImplementer {

	/**
	 * Lazily created by getInstance; the client field lives on this one object, so all callers
	 * share the same connection settings.
	 */
	private static SocialImplementer instance;

	// For server interaction//
	public static int create_guest_state = -1;
	public static ArrayList<League> leagueArrayList = new ArrayList<League>();
	/**
	 * Null until initialise_server runs, so that call must come before any method here that sends
	 * a request.
	 */
	private RESTClient client = null;
	
	/**
	 * Supplies the numeric suffix of generated guest names.
	 */
	Random random = new Random();

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SocialImplementer getInstance() {
		if (instance == null)
			instance = new SocialImplementer();
		return instance;
	}

	/**
	 * Builds the client with the app id, the secret key and the production environment constant,
	 * then starts the country lookup; calling it again replaces the client.
	 */
	public void initialise_server() {
		/**
		 * Initialize app
		 */
		client = new RESTClient(ConstantsTorranix.APP_ID,
				ConstantsTorranix.SECRETE_KEY_ID, Constant.PRODUCTION);

		fetch_Country();
	}

	/**
	 * Delegates to SocialManager's fetchGeoAndTimer, not to the method of the same name in this
	 * class.
	 */
	public void fetch_Country() {
		SocialManager.getInstance().fetchGeoAndTimer();

	}

	/**
	 * Reads the secret back from the client, so it depends on initialise_server having run.
	 */
	public String getAppSecretKey() {
		return client.getAppSecret();
	}

	public void createNewUser_FetchOldUser_FromServer() {
	}

	/**
	 * Creates a server-side guest for the given unique id. The local profile is first initialised
	 * with that id and a name of G plus a number from 0 to 99999; for example, nextInt returning
	 * 4217 gives G4217. On success the server id becomes the device id and all ids, the profile is
	 * saved, and updateProfileGeneral(true) finishes the flow.
	 */
	public void generateGuest(final String uniqID) {

		System.out.println("torranix create_Guest ===");
		ConstantsTorranix.USER_PROFILE.initAtCreateGuest(uniqID, "G"+ random.nextInt(100000));

		client.create_Guest(ConstantsTorranix.USER_PROFILE,
				new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {

						try {
							System.out.println("torranix create_Guest success=== " +data);
							// Records in GlobalStorage that a guest account now exists, before the
							// id fields are filled.
							GlobalStorage.getInstance().addValue("guest_user_code", true);
							// Both calls take the server's id. If data lacks id, getString throws
							// and the catch only logs, so the profile is neither saved nor
							// updated.
							ConstantsTorranix.USER_PROFILE.setDeviceid(data
									.getString("id"));
							ConstantsTorranix.USER_PROFILE.resetAllIdsAtGuest(data
									.getString("id"));
							ConstantsTorranix.USER_PROFILE.saveRms();
							// Passing true makes the update's success handler dismiss the progress
							// bar and set the game state to 3.
							SocialImplementer.getInstance().updateProfileGeneral(true);														
							
						} catch (Exception e) {
							e.printStackTrace();

						}
						
					}

					@Override
					public void onError(PBException exc) {
						create_guest_state = 0;
						System.out.println("torranix create_Guest error==="
								+ exc.get_message() + " : "
								+ exc.get_code_str() + " : " + exc.get_code());
						exc.printStackTrace();
						// Only code -10004, and only while the progress bar is still shown,
						// triggers a retry with a freshly generated id. The retry goes through
						// this same handler, so it repeats for as long as both conditions hold;
						// any other error just leaves create_guest_state at 0.
						if (exc.get_code() == -10004) {
							if(GameActivity.getInstance().isProgressBarShowin()){
								SocialImplementer.getInstance().generateGuest(MancalaCanvas.getInstance().
										givenUsingPlainJava_whenGeneratingRandomStringBounded_thenCorrect());
							}
						}															

					}
					
				});
	}

	public void generateGoogleNewUser(String googleID, String name, String imgURL) {

	}

	/**
	 * Registers the current profile as a new server user for a Facebook login. The profile is
	 * saved and a progress dialog shown before the request. On success the server id replaces the
	 * device id and all ids, the Facebook id is stored, the profile is saved again, and
	 * updateProfileForModeFB continues with the names and token. A request error dismisses the
	 * dialog with 9, and an exception in the success handler dismisses it with 10.
	 */
	public void generateFacebookNewUser(final String fbid, final String fname,
			final String lname, final AccessToken accessToken) {

		 ConstantsTorranix.USER_PROFILE.saveRms();
		 GameActivity.getInstance().showProgressDialog("",
				 "Please Wait! Creating User", 6);
		 
		client.create_Guest(ConstantsTorranix.USER_PROFILE,
				new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {
						
						try {							
							ConstantsTorranix.USER_PROFILE.setDeviceid(data
									.getString("id"));
							ConstantsTorranix.USER_PROFILE.resetAllIdsAtGuest(data
									.getString("id"));
							
							ConstantsTorranix.USER_PROFILE.setFbid(fbid);

							ConstantsTorranix.USER_PROFILE.saveRms();
							SocialImplementer.getInstance().updateProfileForModeFB(
									fbid, fname, lname, accessToken);
							

						} catch (Exception e) {
							/**
							 * Dismiss dialog
							 */
							GameActivity.dismissProgressDialog(10);
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(PBException exc) {
						/**
						 * Dismiss dialog
						 */
						exc.printStackTrace();
						GameActivity.dismissProgressDialog(9);
					}
					
				});
	}

	/**
	 * Fetches the server profile into USER_PROFILE. The save-after-API flag is set in every
	 * success, but the profile is written to storage only when isIsVersionGreater reports true.
	 */
	private void getprofileAtNewUser() {
		client.get_profile(ConstantsTorranix.USER_PROFILE,
				new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {
						System.out
								.println("torranix get_profile  onSuccess ===: ");											
						ConstantsTorranix.IS_SAVE_DATA_AFTER_CREATE_OR_GET_USER_API = true;
						ConstantsTorranix.USER_PROFILE.populate(data);
						if(ConstantsTorranix.USER_PROFILE.isIsVersionGreater()){
							ConstantsTorranix.USER_PROFILE.saveRms();
						}
					}

					@Override
					public void onError(PBException exc) {
						create_guest_state = 0;
						System.out.println("torranix get_profile  onError=== : "
								+ exc.getMessage()
								+ ": "
								+ exc.get_code()
								+ "::"
								+ exc.get_code_str());
						exc.printStackTrace();
					}
				});
	}
	
	
	/**
	 * Reloads the current profile from the server. On success the response overwrites the local
	 * fields, the dialog is dismissed, the save-after-API flag is set and the profile is
	 * persisted. It is also the final step of the Google link flow, after the ids have been
	 * switched to an existing account.
	 */
	public void checkUserPresent() {
		client.get_profile(ConstantsTorranix.USER_PROFILE,
				new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {
						
						
						ConstantsTorranix.USER_PROFILE.populate(data);
						
						System.out.println("torranix: checkUserPresent() onSuccess():: " + ConstantsTorranix.USER_PROFILE.isIsVersionGreater());
						
						
						/**
						 * Dismiss dialog
						 */
						GameActivity.dismissProgressDialog(6);
						
						ConstantsTorranix.IS_SAVE_DATA_AFTER_CREATE_OR_GET_USER_API = true;
						// Saved unconditionally here, unlike getprofileAtNewUser, which saves only
						// when isIsVersionGreater is true.
						ConstantsTorranix.USER_PROFILE.saveRms();
					}

					@Override
					public void onError(PBException exc) {
						/**
						 * Dismiss dialog
						 */
						
						GameActivity.dismissProgressDialog(5);
						
						// If the server has no such profile, local data is discarded and a brand
						// new guest is created in its place; other errors keep the local data.
						if (PBException.CODES.E_NO_PROFILE.equals(exc.get_code())) {
							ConstantsTorranix.USER_PROFILE.deleteOrResetRms();
							generateGuest(MancalaCanvas.getInstance().
									givenUsingPlainJava_whenGeneratingRandomStringBounded_thenCorrect());
						}
						
					}
				});
	}

	/**
	 * Downloads the latest storage state and merges it into the profile.
	 */
	private void fetchOtherDataFromServerByStorageAPI() {
		client.fetch_storageLatestData(ConstantsTorranix.USER_PROFILE,
				new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {
						// The first state's "value" holds the compressed game data string

						try {
							// Only the first entry of states is used. An empty array or a missing
							// key throws, and the catch logs, so the save and the dismissal below
							// are skipped.
							String otherGameData = ((JSONArray) data.get("states"))
									.getJSONObject(0).getString("value");
							otherGameData = UserProfile
									.uncompressString(otherGameData);
							// A null from uncompressString keeps the profile's existing data, yet
							// the profile is still flagged and saved below.
							if (otherGameData != null) {
								ConstantsTorranix.USER_PROFILE
										.setUserProfileOtherGameDataStrFromServer(otherGameData);
							}							
							ConstantsTorranix.IS_SAVE_DATA_AFTER_CREATE_OR_GET_USER_API = true;
							ConstantsTorranix.USER_PROFILE.saveRms();
							
								// The dismissal is posted to GameActivity's handler, so it runs on
								// that handler's thread instead of the listener's.
								GameActivity.getHandler().post(new Runnable() {
									
									@Override
									public void run() {
										/**
										 * Dismiss dialog
										 */
										GameActivity.dismissProgressDialog(8);
										
									}
								});
							
						} catch (Exception e) {

							e.printStackTrace();

						}
					}

					@Override
					public void onError(PBException exc) {
						exc.printStackTrace();
						
						GameActivity.getHandler().post(new Runnable() {
							
							@Override
							public void run() {
								/**
								 * Dismiss dialog
								 */
								GameActivity.dismissProgressDialog(7);
								
							}
						});
					}
				});

	}

	/**
	 * Uploads the profile's storage data. The result is ignored, and failures are only printed,
	 * with no retry.
	 */
	public void saveOtherDataOnServerByStorageAPI() {
		if (ConstantsTorranix.USER_PROFILE != null) {
			client.save_storageAPI_data(ConstantsTorranix.USER_PROFILE,

					new WebServiceListner() {

						@Override
						public void onSuccess(UserProfile usr, JSONObject data) {

						}

						@Override
						public void onError(PBException exc) {
							exc.printStackTrace();
						}
					});
		}
	}

	/**
	 * Sends one coin credit or debit request, chosen by the flag, with the shared profile as the
	 * only data passed. Nothing is sent when there is no profile.
	 */
	public void creditDebitCoins(boolean isCredit) {
		if (ConstantsTorranix.USER_PROFILE != null) {
			if (isCredit) {
				client.credit_coins_wallet(ConstantsTorranix.USER_PROFILE,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
									JSONObject data) {

							}

							@Override
							public void onError(PBException exc) {
								exc.printStackTrace();

							}
						});

			} else {
				client.debit_coins_wallet(ConstantsTorranix.USER_PROFILE,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
									JSONObject data) {

							}

							@Override
							public void onError(PBException exc) {
								exc.printStackTrace();

							}
						});

			}
		}
	}

	/**
	 * Gem counterpart of creditDebitCoins, with the same null guard and ignored results.
	 */
	public void creditDebitGems(boolean isCredit) {
		if (ConstantsTorranix.USER_PROFILE != null) {
			if (isCredit) {
				client.credit_gems_wallet(ConstantsTorranix.USER_PROFILE,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
									JSONObject data) {

							}

							@Override
							public void onError(PBException exc) {
								exc.printStackTrace();

							}
						});

			} else {
				client.debit_gems_wallet(ConstantsTorranix.USER_PROFILE,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
									JSONObject data) {

							}

							@Override
							public void onError(PBException exc) {
								exc.printStackTrace();

							}
						});

			}
		}
	}

	/**
	 * Reconciles local and server currencies. It fetches the wallet, stores the server values in
	 * the profile, then asks the profile whether each currency needs a credit or a debit and sends
	 * that request.
	 */
	public void fetchWalletAndCreditDebitIt() {

		if (ConstantsTorranix.USER_PROFILE != null) {

			client.fetch_Wallet(ConstantsTorranix.USER_PROFILE,

					new WebServiceListner() {

						@Override
						public void onSuccess(UserProfile usr, JSONObject data) {
							if (data != null) {
								try {
									JSONObject currencyObj = (JSONObject) ((JSONObject) data
											.get("wallet")).get("currencies");
									if (currencyObj != null) {
										// In org.json, isNull is also true when the key is absent,
										// so a wallet missing either currency is treated as gems 0
										// and coins 0.0 for both.
										if (currencyObj.isNull("gems")
												|| currencyObj.isNull("coins")) {
											ConstantsTorranix.USER_PROFILE
													.setServerGemsCoinsVariables(
															"0", "0.0");

											// The boolean returned by checkIsCreditGems becomes
											// isCredit: true sends a credit and false a debit.
											creditDebitGems(ConstantsTorranix.USER_PROFILE
													.checkIsCreditGems("0"));

											creditDebitCoins(ConstantsTorranix.USER_PROFILE
													.checkIsCreditCoins("0.0"));
										} else {
											// Parsed as Float and then truncated to int, so a
											// server value of 12.9 gives 12 and -3.7 gives -3. A
											// non-numeric string throws, and the catch skips the
											// whole reconciliation.
											String gStr = ((new Float(
													currencyObj.getString("gems"))
													.intValue()) + "");
											String cStr = ((new Float(
													currencyObj.getString("coins"))
													.intValue()) + "");

											int coins = Integer.parseInt(cStr);
											int gems = Integer.parseInt(gStr);

											ConstantsTorranix.USER_PROFILE
													.setServerGemsCoinsVariables(
															gems + "", coins
																	+ "");
											creditDebitGems(ConstantsTorranix.USER_PROFILE
													.checkIsCreditGems(gems
															+ ""));

											creditDebitCoins(ConstantsTorranix.USER_PROFILE
													.checkIsCreditCoins(coins
															+ ""));
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onError(PBException exc) {
							exc.printStackTrace();

						}
					});

		}
	}

	/**
	 * Reports whether an active network is connected or connecting. A missing ConnectivityManager
	 * or no active network yields false.
	 */
	private static final boolean checkInternetConnection() {
		boolean connected = false;
		ConnectivityManager conMan = (ConnectivityManager) GameActivity.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// for Active network Information
		if (conMan != null) {
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			if ((netInfo != null) && netInfo.isConnectedOrConnecting()) {
				connected = true;
			}
		}
		return connected;
	}

	/**
	 * Pushes the current profile to the server and does nothing when offline or without a profile.
	 * value decides whether success also dismisses the progress bar and switches the game state to
	 * 3; an error dismisses the bar whatever value is.
	 */
	public void updateProfileGeneral(final boolean value) {
		if (GameActivity.checkInternetConnection()) {
			if (ConstantsTorranix.USER_PROFILE != null) {
				client.update_profile(ConstantsTorranix.USER_PROFILE,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
									JSONObject data) {
								try {
									System.out
											.println("torranix updateProfile: "
													+ data.toString());									
									if(value){
										GameActivity.getInstance().dismissProgressBar();
										MancalaCanvas.getInstance().setGamestate(3);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onError(PBException exc) {

								GameActivity.getInstance().dismissProgressBar();
								exc.printStackTrace();

							}
						});

			}
		}

	}

	public void updateProfileForModeFB(final String fbid, final String fname,
			final String lname, final AccessToken accessToken) {
	}

	/**
	 * Returns current_Match_Index unchanged, and current_WC_Index does not affect the result; for
	 * example, (4, 7) gives 7.
	 */
	public int getMatchIndex(int current_WC_Index, int current_Match_Index) {
		int matchesCount = 0;
		matchesCount += current_Match_Index;
		return matchesCount;
	}

	/**
	 * Links a Google account to the current profile. An empty id dismisses the dialog with 17, and
	 * a missing profile dismisses it with 18. A profile whose login id equals the basic login
	 * string is treated as new and goes through generateGoogleNewUser. Any other profile tries
	 * update_profile_googleId. In both branches, being offline only dismisses the dialog.
	 */
	public void updateProfileForModeGoogle(final String googleId,
			final String fname, final String imgURL) {

		if (ConstantsTorranix.USER_PROFILE != null) {
			if (googleId.length() > 0) {
				if (ConstantsTorranix.USER_PROFILE.getUserLoginId().equalsIgnoreCase(
						UserProfile.USER_LOGIN_ID_BASIC_STRING)) {

					if (!GameActivity.checkInternetConnection()) {
						
						GameActivity.dismissProgressDialog(11);

					} else {
						ConstantsTorranix.USER_PROFILE
								.resetAllIdsAtGoogle(googleId);
						getInstance().generateGoogleNewUser(googleId, fname,
								imgURL);
					}

				} else {

					if (!GameActivity.checkInternetConnection()) {
						
						/**
						 * Dismiss dialog
						 */
						GameActivity.dismissProgressDialog(12);

					} else {
						// Set before the request, which receives the whole profile; the error
						// handler below clears it again if the link fails.
						ConstantsTorranix.USER_PROFILE.setGoogleid(googleId);
						client.update_profile_googleId(
								ConstantsTorranix.USER_PROFILE,
								new WebServiceListner() {

									@Override
									public void onSuccess(UserProfile usr,
											JSONObject data) {

										ConstantsTorranix.USER_PROFILE
												.resetAllIdsAtGoogle(googleId);
										ConstantsTorranix.USER_PROFILE
												.setGoogleid(googleId);
										ConstantsTorranix.USER_PROFILE
												.setfirstname(fname);
										// The picture url is replaced only when one was supplied,
										// while the first name is always overwritten.
										if (imgURL != null) {
											ConstantsTorranix.USER_PROFILE
													.setPicture_url(imgURL);
										}
										ConstantsTorranix.USER_PROFILE
												.setfirstname(fname);
										ConstantsTorranix.USER_PROFILE
												.saveRms();
										
										GameActivity.dismissProgressDialog(16);

									}

									@Override
									public void onError(PBException exc) {
										System.out
												.println("torranix updateProfileForModeGoogle onError=== : "
														+ exc.getMessage()
														+ ": "
														+ exc.get_code()
														+ "::"
														+ exc.get_code_str());
										exc.printStackTrace();
										// Rolls the profile back to its guest identity before the
										// error is examined: the Google id is cleared, all ids are
										// reset from the stored device id, and the profile is
										// saved.
										ConstantsTorranix.USER_PROFILE
												.setGoogleid("");
										ConstantsTorranix.USER_PROFILE
												.resetAllIdsAtGuest(ConstantsTorranix.USER_PROFILE
														.getDeviceid());
										ConstantsTorranix.USER_PROFILE
												.setDeviceid(ConstantsTorranix.USER_PROFILE
														.getDeviceid());
										ConstantsTorranix.USER_PROFILE
												.saveRms();
										// E_PROFILE_EXISTS or code -1004 starts a switch to the
										// account already tied to this Google id, fetched through
										// a throwaway UserProfile keyed by that id. Any other
										// error just dismisses the dialog with 15.
										if (exc.get_code_str().equalsIgnoreCase(
												"E_PROFILE_EXISTS")
												|| exc.get_code() == -1004) {
											final UserProfile userProfile = new UserProfile();
											userProfile.setGoogleid(googleId);
											userProfile
													.resetAllIdsAtGoogle(googleId);
											userProfile.setfirstname(fname);
											client.get_profile(userProfile,
													new WebServiceListner() {

														@Override
														public void onSuccess(
																UserProfile usr,
																JSONObject data) {
															
															GameActivity.dismissProgressDialog(13);

															ConstantsTorranix.USER_PROFILE
																	.setGoogleid(googleId);
															try {
																// If attribs holds a device id, it becomes the old
																// device id in both ConstantsTorranix and
																// GlobalStorage. Otherwise oldDeviceID keeps
																// whatever value it had, and that value is still
																// applied below.
																JSONObject attribsObject = data
																		.getJSONObject("attribs");
																if (attribsObject
																		.has(UserProfile.DEVICE_ID_ATTRIBUTE_STRING)) {
																	ConstantsTorranix.oldDeviceID = attribsObject
																			.getString(UserProfile.DEVICE_ID_ATTRIBUTE_STRING);
																	GlobalStorage
																			.getInstance()
																			.addValue(
																					"OLD_DEVICE_ID",
																					ConstantsTorranix.oldDeviceID);
																}
															} catch (Exception e) {
																e.printStackTrace();
															}

															ConstantsTorranix.oldGoogleID = googleId;
															ConstantsTorranix.oldGame_PlayName = fname;
															GlobalStorage
																	.getInstance()
																	.addValue(
																			"OLD_PLAYER_NAME",
																			ConstantsTorranix.oldGame_PlayName);
															GlobalStorage
																	.getInstance()
																	.addValue(
																			"OLD_GOOGLE_ID",
																			googleId);

															// Switches the shared profile to the fetched
															// account's ids. checkUserPresent then loads and
															// saves that account's data, or falls back to a new
															// guest if the server reports no profile.
															ConstantsTorranix.USER_PROFILE
																	.setGoogleid(ConstantsTorranix.oldGoogleID);
															ConstantsTorranix.USER_PROFILE
																	.setDeviceid(ConstantsTorranix.oldDeviceID);
															ConstantsTorranix.USER_PROFILE
																	.resetAllIdsAtGoogle(ConstantsTorranix.oldGoogleID);

															getInstance()
																	.checkUserPresent();

														}

														@Override
														public void onError(
																PBException exc) {
															GameActivity.dismissProgressDialog(14);

														}
													});
										} else {
											GameActivity.dismissProgressDialog(15);
										}

									}
								});
					}
				}

			} else {
				GameActivity.dismissProgressDialog(17);
			}
		} else {
			GameActivity.dismissProgressDialog(18);
		}

	}

	/**
	 * Posts a score for user to leaderboard_id under the given club and challenge indexes. It
	 * needs a connection and a non-null shared profile, though the request itself uses the user
	 * argument. On success it refreshes the nearby leaderboard, and it refreshes the user-specific
	 * one only when a Facebook access token exists and has not expired. Offline, only a log line
	 * is printed and no request is sent.
	 */
	public void updateScore(UserProfile user, long score,
			final String leaderboard_id, final int club_index, final int ch_index) {

		boolean isConnected = checkInternetConnection();
		if (isConnected) {

			if (ConstantsTorranix.USER_PROFILE != null) {
				client.update_Score(user, score, leaderboard_id, club_index, ch_index,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
									JSONObject data) {
								System.out
										.println("torranix: updateScore Success");
								getLeadarBoard_User_nearby(user, leaderboard_id, club_index, ch_index);

								if (com.facebook.AccessToken
										.getCurrentAccessToken() != null
										&& !com.facebook.AccessToken
												.getCurrentAccessToken().isExpired()) {
									get_User_Specific_LeadarBoard(user,
											leaderboard_id, club_index, ch_index);
								}

							}

							@Override
							public void onError(PBException exc) {
								System.out
										.println("torranix: updateScore onError: "
												+ exc.getMessage());
								exc.printStackTrace();

							}
						});
			}

		} else {
			System.out
					.println("torranix: calling update score connection========");

		}

	}

	/**
	 * Sends the same request as updateScore, but success only refreshes the user-specific
	 * leaderboard, and only with a valid Facebook token.
	 */
	public void update_FB_Score(UserProfile user, long score,
									   final String leaderboard_id, final int club_index, final int ch_index) {

		boolean isConnected = checkInternetConnection();
		if (isConnected) {

			if (ConstantsTorranix.USER_PROFILE != null) {
				client.update_Score(user, score, leaderboard_id, club_index, ch_index,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
												  JSONObject data) {
								System.out
										.println("torranix: updateScore Success");

								if (com.facebook.AccessToken
										.getCurrentAccessToken() != null
										&& !com.facebook.AccessToken
										.getCurrentAccessToken().isExpired()) {
									get_User_Specific_LeadarBoard(user,
											leaderboard_id, club_index, ch_index);
								}

							}

							@Override
							public void onError(PBException exc) {
								System.out
										.println("torranix: updateScore onError: "
												+ exc.getMessage());
								exc.printStackTrace();

							}
						});
			}

		} else {
			System.out
					.println("torranix: calling update score connection========");

		}

	}

	/**
	 * Fetches the leaderboard around the user and reads the club's section. Both fetched flags are
	 * cleared first. Only a parse exception or a request error sets the global flag back to true,
	 * and the friend flag is left false here.
	 */
	public void getLeadarBoard_User_nearby(UserProfile userProfile,
			String leaderboard_id, final int club_index, final int ch_index) {
		client.get_leaderboard_nearby(userProfile, leaderboard_id,
				new WebServiceListner() {
					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {
						try {
							int myRank = 0;
							ConstantsTorranix.IS_FRIEND_DATA_FETCHED = false;
							ConstantsTorranix.IS_GLOBAL_DATA_FETCHED = false;
							JSONObject lbObject = (JSONObject) data
									.getJSONObject("leaderboards");
							// The section key embeds the club index; for example, club_index 2
							// gives scores['club_2']. The same key also names each entry's score
							// field in the loop below.
							String jsonKeyString = "scores['club_" + club_index
									+ "']";
							JSONObject scroeObject = lbObject
									.getJSONObject(jsonKeyString);
							JSONObject youObject = scroeObject
									.getJSONObject("you");
							System.out.println("torranix: "
									+ youObject.get("rank_global"));
							if (youObject.get("rank_global") != null) {
							}
							try {
								// A rank_global that is missing or not an int leaves myRank at 0
								// without aborting the parse.
								myRank = youObject.getInt("rank_global");
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Removing the list from itself empties it before the global entries
							// are read.
							ConstantsTorranix.GloblesArrayList
									.removeAll(ConstantsTorranix.GloblesArrayList);
							JSONArray globleArray = scroeObject
									.getJSONArray("global");
							for (int i = 0; i < globleArray.length(); i++) {
								jsonKeyString = "scores['club_" + club_index
										+ "']";
								JSONObject scoreObject = globleArray
										.getJSONObject(i);
								int scoreJSON = scoreObject
										.getInt(jsonKeyString);
								int rank = scoreObject.getInt("rank");
								JSONObject userObject = scoreObject
										.getJSONObject("user");
								JSONObject attribsObject = userObject
										.getJSONObject("attribs");
								String name = "";
								// first_name, xp_level and picture_url are optional and default to
								// an empty string, 0 and an empty string. The score, rank, user
								// and attribs fields are required, and a missing one throws into
								// the catch.
								if (attribsObject.has("first_name"))
									name = attribsObject.getString("first_name");
								int level = 0;
								if (attribsObject.has("xp_level"))
									level = attribsObject.getInt("xp_level");
								String imgUrl = "";
								if (attribsObject.has("picture_url"))
									imgUrl = attribsObject
											.getString("picture_url");
							}

						} catch (Exception e) {
							ConstantsTorranix.IS_GLOBAL_DATA_FETCHED = true;
							System.out.println("torranix: exception in getLeadarBoard_User_nearby: "
									+ e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onError(PBException exc) {
						ConstantsTorranix.IS_GLOBAL_DATA_FETCHED = true;

					}
				});
	}

	/**
	 * Requests the friend list for the given profile, but only when online and when the shared
	 * profile exists; errors are printed.
	 */
	public void friendList_fetch(UserProfile userProfile) {
		boolean isConnected = checkInternetConnection();
		if (isConnected) {
			if (ConstantsTorranix.USER_PROFILE != null) {
				System.out
						.println("torranix: calling friendList_fetch ==: ");
				client.get_FriendList(userProfile,
						new WebServiceListner() {

							@Override
							public void onSuccess(UserProfile usr,
									JSONObject data) {

							}

							@Override
							public void onError(PBException exc) {
								System.out
										.println("torranix: friendList_fetch onError");
								exc.printStackTrace();
							}
						});
			}

		} else {
			System.out
					.println("torranix: calling friendList_fetch connection========");

		}

	}

	/**
	 * Unlike the other calls, this returns the client's value directly instead of through a
	 * listener.
	 */
	public long fetchCurrentTimeSynchronous() {
		return client.get_current_time_synchronous();
	}

	/**
	 * Looks up the caller's country and stores its name and lower-cased ISO code in
	 * ConstantsTorranix; for example, GB becomes gb. The name is assigned before the code is read,
	 * so a response missing iso_code still updates the name. On a request error, both keep their
	 * previous values.
	 */
	public void fetchGeoAndTimer() {
		client.get_country(new WebServiceListner() {
			@Override
			public void onSuccess(UserProfile usr, JSONObject data) {

					try {
						ConstantsTorranix.COUNTRY_NAME = data.getJSONObject(
								"country").getString("name");
						System.out.println("torranix: COUNTRY: "
								+ ConstantsTorranix.COUNTRY_NAME);

						System.out.println("dialog.getHouseAd(). torranix: COUNTRY: "
								+ ConstantsTorranix.COUNTRY_NAME);
						System.out.println("dialog.getHouseAd(). torranix: Now Calling create new User or check user: ");

						ConstantsTorranix.COUNTRY_CODE = data.getJSONObject(
								"country").getString("iso_code");
						if (ConstantsTorranix.COUNTRY_CODE != null
								&& ConstantsTorranix.COUNTRY_CODE.length() > 0)
							ConstantsTorranix.COUNTRY_CODE = ConstantsTorranix.COUNTRY_CODE
									.toLowerCase();

					} catch (Exception e) {
						e.printStackTrace();
					}

			}

			@Override
			public void onError(PBException exc) {

			}
		});
	}

	/**
	 * Reads the configs array and checks each entry's cfg_key against download_link_1 and
	 * download_link_2. For those keys, cfg_data is compared case-insensitively with coming soon
	 * and tested for an http prefix. Any missing field ends the scan in the catch.
	 */
	public void getvodaphoneEula() {
		client.get_vodaphone_eula(
				new WebServiceListner() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {

							try {
								System.out
										.println("COUNTRY CODE: getvodaphoneEula success ");
								JSONArray congig = (JSONArray) data
										.getJSONArray("configs");
								for (int i = 0; i < congig.length(); i++) {
									JSONObject vodafoneEula = (JSONObject) congig
											.getJSONObject(i);
									String key = vodafoneEula
											.getString("cfg_key");
									if (key.equalsIgnoreCase("download_link_1")) {
										String url = vodafoneEula
												.getString("cfg_data");
										if (url.equalsIgnoreCase("coming soon")) {

										} else if (url.startsWith("http")) {
										}

									}
									if (key.equalsIgnoreCase("download_link_2")) {

										String url = vodafoneEula
												.getString("cfg_data");
										if (url.equalsIgnoreCase("coming soon")) {

										} else if (url.startsWith("http")) {
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
					}

					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void onError(PBException exc) {
					}
				});
	}

	public RESTClient getClient() {
		return client;
	}

	/**
	 * Replaces the client used by every later request, including requests that pending listeners
	 * go on to make.
	 */
	public void setClient(RESTClient client) {
		this.client = client;
	}

	/**
	 * Fetches the user-specific leaderboard; only a request error marks friend data as fetched.
	 */
	public void get_User_Specific_LeadarBoard(UserProfile userProfile,
			String leaderboard_id, final int club_index, final int ch_index) {
		client.get_leaderboard_userspecific(userProfile,
				leaderboard_id, new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {

					}

					@Override
					public void onError(PBException exc) {
						ConstantsTorranix.IS_FRIEND_DATA_FETCHED = true;
						System.out
								.println("torranix: exception in get_User_Specific_LeadarBoard : "
										+ exc.getMessage());
						exc.printStackTrace();
					}
				});

	}

	// ==================================Facebook friendListing
	// Integration===========
	public void setAccessToken() {
		// Sends the shared profile's access token to the server. On success it fetches the friend
		// list for the profile returned in the callback, and friendList_fetch still requires a
		// connection and a non-null shared profile.
		client.set_Access_Token(ConstantsTorranix.USER_PROFILE,
				new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {
						System.out
								.println("torranix facebook accessToken set success: ================= ");
						SocialImplementer.getInstance().friendList_fetch(usr);
					}

					@Override
					public void onError(PBException exc) {
						System.out
								.println("torranix facebook accessToken set error: ================= "
										+ exc.getMessage());
						exc.printStackTrace();
					}
				});
	}

	/**
	 * Requests the current league only with a non-null user and a connection; otherwise it only
	 * prints a log line.
	 */
	public void getCurrent_League(UserProfile user) {
		if (user != null && checkInternetConnection()) {
		client.get_current_Legue(user,
				new WebServiceListner() {

					@Override
					public void onSuccess(UserProfile usr, JSONObject data) {
					}

					@Override
					public void onError(PBException exc) {
						exc.printStackTrace();
						if (exc.err_code == -60001) {
						}

					}
				});
		} else {
			System.out
					.println("torranix: errrorrrrrrrrrrrrrrrrr====================");
		}
		}

	/**
	 * Fetches past leagues, passing numberOfPastLeagues to the request. For each league it takes
	 * the leaderboard id from the first config and that config's first config_data entry, then
	 * requests that leaderboard through getPastLeaderBoardForWin. An exception in any league stops
	 * the loop, so the leagues after it are not requested.
	 */
	public void getPastLeaderboards(UserProfile user, final int numberOfPastLeagues) {
		if (user != null) {

			client.get_past_Legue(user,numberOfPastLeagues,
					new WebServiceListner() {

						@Override
						public void onSuccess(UserProfile usr, JSONObject data) {
							try {
								JSONArray leaguesArr = (JSONArray) data.getJSONArray("leagues");
								System.out.println("torranix: getPastLeaderboards(): "+leaguesArr.length());
								for(int i= 0; i<leaguesArr.length(); i++){
									
									JSONObject league = (JSONObject) leaguesArr.get(i);
									
									String leagueId = league.getString("league_id");
									String startTime = league.getString("start_time");
									String endTime = league.getString("end_time");

									JSONArray configArr= league.getJSONArray("config");
									JSONObject config = (JSONObject) configArr.get(0);

									JSONArray configDataArr= config.getJSONArray("config_data");
									JSONObject configData = (JSONObject) configDataArr.get(0);
									
									String leaderboardId= configData.getString("lb_id");
									
									// Only the date part of start_time before the first space is
									// kept. It is parsed as yyyy-MM-dd and reformatted as day,
									// abbreviated month name and year (dd-MMM-yyyy) in the default
									// locale.
									String startDateString = startTime.split(" ")[0];
									
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
									Date d = df.parse(startDateString);
									
									SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

									String date = sdf.format(d);
									
									// isCalledAtStart is false here. isLast and isLastForUIChanges
									// are both true only for the final league; for example, with 3
									// leagues that is index 2 only. The index itself is passed as
									// counter.
									getPastLeaderBoardForWin(usr, leagueId, leaderboardId, date, false, i==(leaguesArr.length()-1), 
											((leaguesArr.length()-1)==i),i);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(PBException exc) {
							exc.printStackTrace();


						
						}
					});

		
		}
	}

	/**
	 * Fetches the overall leaderboard for lb_id and finds the highest league score, along with the
	 * GUEST attribute of the entry that holds it.
	 */
	public void getPastLeaderBoardForWin(final UserProfile usr,
										 final String leagueId, String lb_id, final String date, final boolean isCalledAtStart, 
										 final boolean isLast, final boolean isLastForUIChanges, final int counter) {


			client.get_leaderboard_overall(usr, lb_id,
					new WebServiceListner() {

						@Override
						public void onSuccess(UserProfile user, JSONObject data) {

							boolean modifyUI = false;

							int maxScore = 0;
							try {
								String maxModeID = "";

								JSONObject leagueScores = data.getJSONObject("leaderboards")
										.getJSONObject("league_scores['rp']");
								JSONArray all = leagueScores.getJSONArray("all");

								System.out.println("torranix: get_leaderboard_overall()== " +all.length());

								// Ties go to the later entry because of >=. Since the search
								// starts from 0, negative scores never win, and if no entry
								// qualifies maxModeID stays empty. For example, scores 5, 9, 9
								// pick the third entry.
								for (int i = 0; i < all.length(); i++) {
									JSONObject info = (JSONObject) all.get(i);

									int score = info
											.getInt("league_scores['rp']");
									
									JSONObject userinfo = info.getJSONObject("user");
									JSONObject attribs = userinfo
											.getJSONObject("attribs");

									
									// GUEST, phoneno and first_name are all required; a missing
									// one throws, and the whole scan ends in the catch.
									String modeID = attribs.getString("GUEST");
									String phoneNumber = attribs.getString("phoneno");
									String nameString = attribs.getString("first_name");

									if (score >= maxScore) {
										maxScore = score;
										maxModeID = modeID;
									}
								}


								System.out.println("torranix: get_leaderboard_overall() maxScore: "+maxScore );
								if (maxScore >= 0 && all.length() > 0){
									
									System.out.println("torranix: get_leaderboard_overall() maxScore: "+maxScore );
									
									maxModeID.equals(usr.getDeviceid());
									
								}

							} catch (Exception e) {
								e.printStackTrace();

							}
						}

						@Override
						public void onError(PBException exc) {
							exc.printStackTrace();

						}
					});
	}

}
