/*
 * Keeps the rate-prompt and play-count state in static fields backed by GlobalStorage, and runs a
 * chain of dialogs that ask whether the player enjoys the game. load restores the stored values,
 * and ADD_GAME_PLAY_COUNT increments and saves the play count. doYouLike starts the chain: Yes
 * opens the cached dialog from showrateUsDialog, whose rate button calls
 * onButtonYesPointerPressed, while No sets rateNever and offers feedback_dialog. Every dialog is
 * built on GameActivity.getInstance(), so that activity must exist before these are called.
 */
package com.garlevel.rateus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;

public class RateUs {
	private static RateUs instance;

	private RateUs() {
	}

	public static RateUs getInsance() {
		if (instance == null) {
			instance = new RateUs();
		}

		return instance;
	}

	public static int GAMEPLAY_COUNT = 0;

	/**
	 * The log shows the count before the increment, so a logged 4 is followed by 5 being saved
	 * under the key loadValues reads.
	 */
	public static void ADD_GAME_PLAY_COUNT() {
		System.out.println("Online ADD GAME_PLAYGAME:: " + GAMEPLAY_COUNT);
		GAMEPLAY_COUNT++;
		GlobalStorage.getInstance().addValue("MANCALA_GAME_COUNT", GAMEPLAY_COUNT);
	}

	public static boolean rateNever = false;
	public static int rateCounter = 0;
	public static boolean rateActivated = false;
	public static boolean isWin = false;

	public void load() {
		loadValues();
	}

	/**
	 * Saves rateNever as true with the counter before leaving the app. startActivity throws when
	 * no store app handles the market intent, and the catch then opens the same listing in a
	 * browser.
	 */
	public void onButtonYesPointerPressed() {
		rateNever = true;
		GlobalStorage.getInstance().addValue("mancala_rate", rateNever);
		GlobalStorage.getInstance().addValue("mancala_counter", rateCounter);
		try {
			GameActivity.getInstance().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garlevel.mancala")));
		} catch (Exception e) {
			GameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.garlevel.mancala")));
		}
	}

	/**
	 * Each field changes only when its key exists, so a first launch keeps the defaults above. The
	 * casts expect Boolean flags and Integer counters.
	 */
	private void loadValues() {

		if (GlobalStorage.getInstance().getValue("mancala_rate") != null) {
			rateNever = (Boolean) GlobalStorage.getInstance().getValue("mancala_rate");
			System.out.println("RateNever: " + rateNever);
		}
		if (GlobalStorage.getInstance().getValue("KS_rateactivated") != null) {
			rateActivated = (Boolean) GlobalStorage.getInstance().getValue("KS_rateactivated");
		}

		if (GlobalStorage.getInstance().getValue("mancala_counter") != null) {
			rateCounter = (Integer) GlobalStorage.getInstance().getValue("mancala_counter");
		}
		if (GlobalStorage.getInstance().getValue("MANCALA_GAME_COUNT") != null) {
			GAMEPLAY_COUNT = (Integer) GlobalStorage.getInstance().getValue("MANCALA_GAME_COUNT");
		}
		System.out.println("loadValue@: " + rateCounter + ", " + rateActivated + ", " + rateNever + " : "
				+ GAMEPLAY_COUNT);
	}

	/**
	 * A No answer is saved through rateNever just as rating is, before feedback is offered.
	 */
	public void doYouLike() {

		AlertDialog dialog = new AlertDialog.Builder(GameActivity.getInstance())
				.setTitle("Enjoying Mancala Board game?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showrateUsDialog().show();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						rateNever = true;
						GlobalStorage.getInstance().addValue("mancala_rate", rateNever);
						feedback_dialog();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// setCancelable(false) stops the back key from closing the dialog on its
						// own, so the dialog is dismissed here; returning false leaves the event
						// unconsumed.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return false;
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * A Yes opens the feedback page in a browser, and any launch failure is swallowed.
	 */
	public void feedback_dialog() {
		new AlertDialog.Builder(GameActivity.getInstance()).setTitle("Would you like to send us feedback?")
				.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							GameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://feedback.example/report/SendFeedBack.php?game=Mancala")));
						} catch (Exception e) {
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
						}
						return false;
					}
				}).create().show();
	}

	/**
	 * Non-null only while a built rate dialog has not yet been closed.
	 */
	AlertDialog myRateUsDialogBox = null;

	public AlertDialog showrateUsDialog() {

		// Returning the cached dialog stops repeated calls from building a second copy while one
		// is open.
		if (myRateUsDialogBox != null) {
			return myRateUsDialogBox;
		}

		myRateUsDialogBox = new AlertDialog.Builder(GameActivity.getInstance())
				.setMessage("We're glad to hear :)  Please rate us and support Mancala").setCancelable(false)
				.setPositiveButton("RATE US", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (myRateUsDialogBox != null) {
							dialog.dismiss();
							myRateUsDialogBox = null;
						}
						onButtonYesPointerPressed();
					}
				}).setNeutralButton("Later", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (myRateUsDialogBox != null) {
							dialog.dismiss();
							myRateUsDialogBox = null;
						}
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (myRateUsDialogBox != null) {
								dialog.dismiss();
								myRateUsDialogBox = null;
							}
						}
						return false;
					}
				}).create();
		myRateUsDialogBox.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (myRateUsDialogBox != null && dialog != null) {
					dialog.dismiss();
					myRateUsDialogBox = null;
				}
			}
		});

		// This runs on every dismissal, including those made by the handlers above, so a closed
		// dialog is not handed out again.
		myRateUsDialogBox.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (myRateUsDialogBox != null) {
					myRateUsDialogBox = null;
				}
			}
		});
		return myRateUsDialogBox;
	}
}
