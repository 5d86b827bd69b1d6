package com.garlevel.mancala;

import android.app.AlertDialog;
import android.widget.Toast;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.rateus.RateUs;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.SoundManager;

public class MancalaEngine extends CustomCanvas implements CustomEventListener {

	public static boolean OPPOENET_FIRST_TURN;
	public static boolean gameWin;

	public static BoardState gs;

	public static boolean isplayingBasics;
	public static boolean isplayingRules;
	public static boolean isplayingSrategy;

	public static UIMove uimove;

	AlertDialog alertDialogForUserLeft;
	long currentTime;
	long moveStartTime;
	boolean timeOut = false;

	/**
	 * Handles the opponent leaving. The outcome depends on the current game state: in states 6, 11
	 * and 37 the remaining player wins in full, in state 31 a connection error is shown, and in
	 * any other state half the reward is paid and the stored win count is lowered.
	 */
	public void onRemoteUserLeft1() {
		// Restarts the move timer and clears the timeout flag so that no timeout fires on the
		// stale previous move.
		moveStartTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		timeOut = false;

		// State is read several times. The credited-win branch runs only for these three values.
		if (MancalaCanvas.getInstance().getGamestate() == 6
				|| MancalaCanvas.getInstance().getGamestate() == 11
				|| MancalaCanvas.getInstance().getGamestate() == 37) {
			// the remaining player is credited with the win
			if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(false);
			} else {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(true);
			}
			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			System.out.println("COINS: .............. @@@@@@ ");
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);
			if (!Constants.IS_BOT) {
				Constants.USER_WIN_COUNT++;
				System.out.println("USER_COUNT1 : " + Constants.USER_WIN_COUNT);
				GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			} else {
				Constants.USER_WIN_WITH_BOT++;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}
			ProfileMenu.setNumberOfMatchesWon(ProfileMenu.getNumberOfMatchesWon() + 1);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl control = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl control1 = (ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1);
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					control1.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					control1.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					control.setVisible(false);
				} else {
					control1.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					control1.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					control.setVisible(true);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl control2 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				// A null opponent name leaves the label showing its previous text.
				if (Constants.oppName != null) {
					control2.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 22))
						.setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			if (Constants.IS_NOT_HOST) {
				// The index written depends on which side this device plays. Its displayed score
				// becomes the other index's score plus one, so the remaining player always shows
				// ahead.
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}
			// These rematch labels are hidden and reset on both the win and loss containers. That
			// way no rematch prompt survives once the opponent has gone.
			TextControl control = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			control.setVisible(false);
			control.setText("Let's Rematch");
			TextControl control1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31);
			control1.setVisible(false);
			control1.setText("Let's Rematch");
			TextControl control2 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			control2.setVisible(false);
			control2.setText("Let's Rematch");
			TextControl control3 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31);
			control3.setVisible(false);
			control3.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 22))
					.setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
			RateUs.ADD_GAME_PLAY_COUNT();
			RateUs.isWin = true;
			// The state switches to 13 only after the win container is filled and realigned.
			MancalaCanvas.getInstance().setGamestate(13);
			MancalaMidlet.getInstance().apponAds.loadAd(1);
		} else if (31 == MancalaCanvas.getGamestate()) {
			// A Toast must be shown on the UI thread, so it is posted through the activity
			// handler.
			GameActivity.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GameActivity.getInstance(), "Error in Connection", Toast.LENGTH_LONG).show();
				}
			});
			// The opponent flags, host role and tutorial flags are cleared before returning to
			// state 24, so the next match starts from a fresh opponent setup.
			Constants.OPPONENT_JOIN = false;
			System.out.println("STATE LOAD PROFILE....... 2222");
			OPPOENET_FIRST_TURN = false;
			MancalaCanvas.getInstance().setGamestate(24);
			System.out.println("onlineGame: onRemoteUserLeft1.... load ingame and unload bet ");
			MancalaCanvas.getInstance().loadInGameResources();
			MancalaCanvas.getInstance().unloadBetContainer();
			uimove.resetAll();
			gameWin = false;
			UIMove.gameEnd = false;
			Constants.IS_NOT_HOST = false;
			isplayingSrategy = false;
			isplayingRules = false;
			isplayingBasics = false;
			Constants.resetOpponentDetails();
		} else {
			System.out.println("COINS: .............. 2222222 " + Constants.IS_BOT);
			// half of the win reward
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
			if (!Constants.IS_BOT) {
				// This lowers the win count by one and persists it under the same key the win
				// branch uses. The bot branch follows the same pattern with its own key.
				Constants.USER_WIN_COUNT--;
				System.out.println("USER_COUNT_LOSE2 : " + Constants.USER_WIN_COUNT);
				GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			} else {
				Constants.USER_WIN_WITH_BOT--;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}
			Constants.OPPONENT_JOIN = false;
			System.out.println("STATE LOAD PROFILE....... 33333");
			OPPOENET_FIRST_TURN = false;
			MancalaCanvas.getInstance().setGamestate(24);
			System.out.println("onlineGame: onRemoteUserLeft1@@@. load ingame and unload bet ");
			MancalaCanvas.getInstance().loadInGameResources();
			MancalaCanvas.getInstance().unloadBetContainer();
			uimove.resetAll();
			gameWin = false;
			UIMove.gameEnd = false;
			Constants.IS_NOT_HOST = false;
			isplayingSrategy = false;
			isplayingRules = false;
			isplayingBasics = false;
			Constants.resetOpponentDetails();
		}

		// The dialog is dismissed if it is showing and then the field is nulled. A repeated call
		// then skips the dismiss.
		if (alertDialogForUserLeft != null) {
			alertDialogForUserLeft.dismiss();
		}
		alertDialogForUserLeft = null;
	}

}
