/*
 * Acts as the game's Android activity and ties store purchases, sign-in and network loss to the
 * canvas, engine and storage singletons. Purchase callbacks map a product index to a reward, which
 * is coins through Coins, a premium flag saved in GlobalStorage, or a board unlocked on
 * MancalaCanvas. Each purchase is then reported to Analytics and a toast is shown. initCatalog
 * returns the product list, and the index numbers in the purchase branches line up with its order.
 * When the connection drops, a dialog is built inside a posted Runnable, and every way of closing
 * it ends in one dismiss handler that reconnects and returns the canvas to game state 4.
 */
package com.garlevel.mancala;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.android.billingclient.api.Purchase;
import com.garlevel.adssdk.Analytics;
import com.garlevel.billing.AppOnBillingActivity;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.SoundManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class MancalaMidlet extends GameActivity {

	/**
	 * Static so that the listeners below can reach it. It is replaced each time
	 * internetConnectionLostDialog runs, and the dismiss path sets it to null only for a player
	 * who is not joined to an online game.
	 */
	static public AlertDialog connectionLostDialog;
	/**
	 * Set by the constructor, so getInstance returns the most recently created activity, or null
	 * before one exists.
	 */
	public static MancalaMidlet instance;

	public MancalaMidlet() {
		instance = this;
	}

	public static MancalaMidlet getInstance() {
		return instance;
	}

	public void pauseApp() {

	}

	/**
	 * The unconditional flag is ignored, and notifyDestroyed is called in every case.
	 */
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/**
	 * Reads versionCode for this app's own package from the package manager; -1 is returned if the
	 * lookup throws NameNotFoundException.
	 */
	public int getVersionCode() {
		int versionCode = -1;
		
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println(" Exception in getVersion code: " + e.getMessage());
		}

		return versionCode;
	}

	/**
	 * Purchased chips arrive here and are added to the shared Coins total, e.g. pack 2 adds 2200.
	 */
	@Override
	public void currencyReceived(int currency) {
		Coins.getInstance().addToCount(currency);
		
	}

	@Override
	public void nothingRetured() {

	}

	/**
	 * Grants the reward for a bought or restored product, chosen by getSKUIndex(itemSku). The
	 * numbers in each branch match positions in the initCatalog array, where the base and
	 * ".actual" variants of one product share a branch, e.g. 5 is board1 and 10 is board1.actual.
	 * An index that matches no branch grants nothing but still shows the toast.
	 */
	@Override
	public void itemPurchaseSuccess(String itemSku, Purchase purchase) {

		// Both Exception and Error are caught so that a failing analytics call cannot stop the
		// reward from being granted below.
		try {
			Analytics.gemPurchased(getSKUIndex(itemSku));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		// For remove ads, the flag is set in memory and also stored in GlobalStorage as "true"
		// under the key "premium", and then the shop container is rebuilt.
		if (getSKUIndex(itemSku) == 0) {
			premiumVesion = true;
			GlobalStorage.getInstance().addValue("premium", "true");
			MancalaCanvas.getInstance().resetShopContainer();
			Analytics.IN_APP_PURCHASE_EVENT("PACK_REMOVE_ADS", 0, 1.99F, purchase);

		} else if (getSKUIndex(itemSku) == 17 || getSKUIndex(itemSku) == 18) {
			// Indices 17 and 18, the two remove-ads entries at the end of the catalog, grant
			// premium and also add 2000 coins.
			premiumVesion = true;
			GlobalStorage.getInstance().addValue("premium", "true");
			currencyReceived(2000);
			MancalaCanvas.getInstance().resetShopContainer();
			Analytics.IN_APP_PURCHASE_EVENT("REMOVE_ADS", 0, 1.99F, purchase);

		} else if (getSKUIndex(itemSku) == 1) {
			// Chip packs add fixed amounts, e.g. index 3 adds 4500 coins; these four are the only
			// UNMANAGED catalog entries.
			currencyReceived(1000);
			Analytics.IN_APP_PURCHASE_EVENT("PACK_1", 1000, 0.99F, purchase);

		} else if (getSKUIndex(itemSku) == 2) {
			currencyReceived(2200);
			Analytics.IN_APP_PURCHASE_EVENT("PACK_2", 2200, 1.99F, purchase);

		} else if (getSKUIndex(itemSku) == 3) {
			currencyReceived(4500);
			Analytics.IN_APP_PURCHASE_EVENT("PACK_3", 4500, 3.99F, purchase);

		} else if (getSKUIndex(itemSku) == 4) {
			currencyReceived(12000);
			Analytics.IN_APP_PURCHASE_EVENT("PACK_4", 12000, 9.99F, purchase);

		} else if (getSKUIndex(itemSku) == 5 || getSKUIndex(itemSku) == 10) {
			// Every board unlock follows one order: set boardToUnlock, pass it to setBoard_state,
			// play sound 9, then call resetBorad. Board packs 1, 2 and 3 unlock boards 8, 9 and
			// 10.
			MancalaCanvas.getInstance().boardToUnlock = 8;
			MancalaCanvas.getInstance().setBoard_state(MancalaCanvas.getInstance().boardToUnlock);
			SoundManager.getInstance().
				playSound(9);
			MancalaCanvas.getInstance().resetBorad();

			Analytics.IN_APP_PURCHASE_EVENT("PACK_BOARD_1", 0, 3.99F, purchase);
			
		} else if (getSKUIndex(itemSku) == 6 || getSKUIndex(itemSku) == 11) {
			
			MancalaCanvas.getInstance().boardToUnlock = 9;
			MancalaCanvas.getInstance().setBoard_state(MancalaCanvas.getInstance().boardToUnlock);
			SoundManager.getInstance().
				playSound(9);
			MancalaCanvas.getInstance().resetBorad();

			Analytics.IN_APP_PURCHASE_EVENT("PACK_BOARD_2", 0, 3.99F, purchase);
			
		} 
		else if (getSKUIndex(itemSku) == 7 || getSKUIndex(itemSku) == 12 ) {
			MancalaCanvas.getInstance().boardToUnlock = 10;
			MancalaCanvas.getInstance().setBoard_state(MancalaCanvas.getInstance().boardToUnlock);
			SoundManager.getInstance().
				playSound(9);
			MancalaCanvas.getInstance().resetBorad();

			Analytics.IN_APP_PURCHASE_EVENT("PACK_BOARD_3", 0, 3.99F, purchase);
			
		} else if (getSKUIndex(itemSku) == 8 || getSKUIndex(itemSku) == 14 ) {
			// The Easter board sets isEasterBoardPurchased and stores it under "EasterBoardPack"
			// before unlocking board 11.
			Constants.isEasterBoardPurchased = true;
			GlobalStorage.getInstance().
				addValue("EasterBoardPack",
						Constants.isEasterBoardPurchased);
			System.out.println("Board Value@EASTER_BOARD purc: "
					+ Constants.isEasterBoardPurchased);
			MancalaCanvas.getInstance().boardToUnlock = 11;
			MancalaCanvas.getInstance().setBoard_state(MancalaCanvas.getInstance().boardToUnlock);
			SoundManager.getInstance().
				playSound(9);
			MancalaCanvas.getInstance().resetBorad();

			Analytics.IN_APP_PURCHASE_EVENT("EASTER_BOARD", 0, 1.99F, purchase);
			
		}  
		else if (getSKUIndex(itemSku) == 9 || getSKUIndex(itemSku) == 13 ) {
			// The neon branch stores the same flag under the same key as the Easter branch, then
			// unlocks board 12.
			Constants.isEasterBoardPurchased = true;
			GlobalStorage.getInstance().
				addValue("EasterBoardPack",
						Constants.isEasterBoardPurchased);
			System.out.println("Board Value@NEON_BOARD purc: "
					+ Constants.isEasterBoardPurchased);
			MancalaCanvas.getInstance().boardToUnlock = 12;
			MancalaCanvas.getInstance().setBoard_state(MancalaCanvas.getInstance().boardToUnlock);
			SoundManager.getInstance().
				playSound(9);
			MancalaCanvas.getInstance().resetBorad();

			Analytics.IN_APP_PURCHASE_EVENT("NEON_BOARD", 0, 1.99F, purchase);
		}else if (getSKUIndex(itemSku) == 15 || getSKUIndex(itemSku) == 16 ) {
			// The sale pack unlocks both boards. setBoard_state is called with 11 and then with
			// 12, so boardToUnlock ends at 12, and the game state is set to 2 afterwards.
			Constants.isEasterBoardPurchased = true;
			GlobalStorage.getInstance().
				addValue("EasterBoardPack",
						Constants.isEasterBoardPurchased);
			System.out.println("Board Value@Both_BOARD purc: "
					+ Constants.isEasterBoardPurchased);
			MancalaCanvas.getInstance().boardToUnlock = 11;
			MancalaCanvas.getInstance().setBoard_state(MancalaCanvas.getInstance().boardToUnlock);
			System.out.println("B11111111111111111");
			MancalaCanvas.getInstance().boardToUnlock = 12;
			System.out.println("B2222222222222222");
			MancalaCanvas.getInstance().setBoard_state(MancalaCanvas.getInstance().boardToUnlock);
			System.out.println("B333333333333333");
			SoundManager.getInstance().
				playSound(9);
			System.out.println("B44444444444");
			MancalaCanvas.getInstance().resetBorad();
			MancalaCanvas.getInstance().setGamestate(2);
			Analytics.IN_APP_PURCHASE_EVENT("BOARD_PACK_Sale", 0, 3.2F, purchase);
		}
		
		
		// restorPurchased picks only the toast text, so restored and new purchases take the same
		// grant path above.
		if (Constants.restorPurchased) {
			showToast("Restoring purchase.");
		} else {
			showToast("Thanks for the purchase.");
		}
	}

	@Override
	public void itemPurchaseFailed() {
		System.out.println("Purchase failed.... ");

	}

	/**
	 * Fixed product list in which chip packs 1 to 4 are UNMANAGED and every board and remove-ads
	 * entry is MANAGED. The index numbers tested in itemPurchaseSuccess line up with this order.
	 */
	@Override
	public AppOnBillingActivity.CatalogEntry[] initCatalog() {
		return new AppOnBillingActivity.CatalogEntry[] {
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.removeadsnew", "Remove Ads",
						AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.pack1", "Buy Chips",
						AppOnBillingActivity.Managed.UNMANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.pack2", "Buy Chips",
						AppOnBillingActivity.Managed.UNMANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.pack3", "Buy Chips",
						AppOnBillingActivity.Managed.UNMANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.pack4", "Buy Chips",
						AppOnBillingActivity.Managed.UNMANAGED),
						
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.board1", "BuyBoard",
						AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.board2", "BuyBoard",
						AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.board3", "BuyBoard",
						AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.easterboard", "BuyBoard",
						AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.neonboard", "BuyBoard",
						AppOnBillingActivity.Managed.MANAGED),
				
					
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.board1.actual", "BuyBoard",
								AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.board2.actual", "BuyBoard",
								AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.board3.actual", "BuyBoard",
								AppOnBillingActivity.Managed.MANAGED),	
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.neonboard.actual","BuyBoard",
								AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.easterboard.actual","BuyBoard",
								AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.easterboardsale.actual","BuyBoard",
									AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.easterboardsale","BuyBoard",
										AppOnBillingActivity.Managed.MANAGED),
										
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.removeads.actual", "Remove Ads",
						AppOnBillingActivity.Managed.MANAGED),
				new AppOnBillingActivity.CatalogEntry("com.garlevel.mancala.removeads", "Remove Ads",
						AppOnBillingActivity.Managed.MANAGED) };
	}

	/**
	 * Builds and shows the connection-lost dialog inside a Runnable posted to getHandler(),
	 * keeping the dialog in connectionLostDialog so the listeners can reach it.
	 */
	public void internetConnectionLostDialog() {

		getHandler().post(new Runnable() {

			@Override
			public void run() {

				connectionLostDialog = new AlertDialog.Builder(
						GameActivity.getInstance()).create();
				connectionLostDialog.setTitle("Connection error");
				connectionLostDialog
						.setMessage("Your internet connection has been lost. Please try again later. ");
				connectionLostDialog.setCancelable(true);
				connectionLostDialog.setCanceledOnTouchOutside(false);
				connectionLostDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								// OK first sets game state 25, then dismiss runs the dismiss
								// handler, which moves the canvas on to state 4.
								MancalaCanvas.getInstance().setGamestate(25);
								if (connectionLostDialog != null) {
									connectionLostDialog.dismiss();
								}
							}
						});

				// This key listener is replaced by the one set further down, since a dialog holds
				// a single key listener.
				connectionLostDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {

								if (keyCode == KeyEvent.KEYCODE_BACK) {
									System.out.println("back pressed");
									if (connectionLostDialog != null) {
										connectionLostDialog.dismiss();

									}
								}

								return true;
							}
						});

				// OK, the back key and cancel all end in dismiss, so this handler holds the whole
				// recovery: reconnect, reset the move UI, then leave the current game.
				connectionLostDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								createUserAndConnect();
								
								MancalaEngine.uimove.resetAll();

								// A player joined to an online game is paid half the win reward,
								// e.g. a reward of 100 shifted right by one gives 50. The client
								// is then disconnected, and in-game resources, tutorial flags and
								// opponent details are cleared before returning to mode select.
								if (MancalaCanvas.getInstance().isJoined()) {
									System.out.println("COINS: .............. 88888 ");
									 Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
									MultiplayerHandler
											.getInstance()
											.disconnectClient(17);

									MancalaCanvas.getInstance().unloadingameResources();
									MancalaCanvas.getInstance().unloadBetContainer();

									MancalaCanvas.getInstance().mancalaEngine.uimove.resetAll();
									MancalaCanvas.getInstance().mancalaEngine.gameWin = false;
									MancalaCanvas.getInstance().mancalaEngine.uimove.gameEnd = false;
									Constants.IS_NOT_HOST = false;

									MancalaEngine.isplayingSrategy = false;
									MancalaEngine.isplayingRules = false;
									MancalaEngine.isplayingBasics = false;
									Constants.resetOpponentDetails();

									MancalaCanvas.getInstance().mancalaEngine.removeListener();
									MancalaCanvas.getInstance().getModeSelect().setState(0);
									MancalaCanvas.getInstance().setGamestate(4);

								} else {

									Constants.resetOpponentDetails();

								MancalaCanvas.getInstance().getMancalaEngine().removeListener();

									// In-game and bet resources are unloaded here only when the
									// game state is 27 or 6; other states skip the unload.
									if (MancalaCanvas.getGamestate() == 27 || MancalaCanvas.getGamestate() == 6) {
										
										MancalaCanvas.getInstance().unloadBetContainer();
										MancalaCanvas.getInstance().unloadingameResources();
									}
									MancalaCanvas.getInstance().getModeSelect().setState(0);
									MancalaCanvas.getInstance().setGamestate(4);

									connectionLostDialog = null;
								}
							}

						});

				// Cancelling is turned into a dismiss so that the recovery in the dismiss handler
				// still runs.
				connectionLostDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								if (connectionLostDialog != null) {
									connectionLostDialog.dismiss();

								}

							}
						});

				// The back key dismisses the dialog and is consumed, while any other key returns
				// false and gets the dialog's default handling.
				connectionLostDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {

								if (keyCode == KeyEvent.KEYCODE_BACK) {
									if (connectionLostDialog != null) {
										connectionLostDialog.dismiss();

									}
									return true;
								}

								return false;
							}
						});

				connectionLostDialog.setCancelable(true);
				connectionLostDialog.setCanceledOnTouchOutside(false);

				// The dialog is shown only while the activity is not finishing, since a window
				// cannot be added for an activity that is closing.
				if (!getInstance().isFinishing())
					connectionLostDialog.show();

			}
		});
	}
	
	
	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

		// The leaderboard opens only if it was requested before sign-in, and the flag is cleared
		// so a later sign-in does not open it again.
		if (MancalaCanvas.showLeaderBoard) {
			MancalaCanvas.getInstance().showLeaderBoard();
			MancalaCanvas.showLeaderBoard = false;
		}

	}

	public void onGetUserGamesList(ArrayList<JSONObject> arrayList) {

	}

	@Override
	public void showReward(int rewardDay) {
		// The reward day is only stored on the canvas here; nothing else happens.
		MancalaCanvas.rewardDay = rewardDay;
	}

}
