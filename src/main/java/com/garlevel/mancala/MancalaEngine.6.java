package com.garlevel.mancala;

import android.app.AlertDialog;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.rateus.RateUs;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.SoundManager;

public class MancalaEngine extends CustomCanvas implements CustomEventListener {

	public static UIMove uimove;
	public static BoardState gs;
	public static boolean gameWin;

    public static boolean OPPOENET_FIRST_TURN;

    AlertDialog alertDialogForUserLeft;
	AlertDialog alertDialogForTimeOut;

	public static boolean isplayingBasics;
	public static boolean isplayingRules;
	public static boolean isplayingSrategy;
	long currentTime, moveStartTime;

	boolean timeOut = false;
	
	/**
	 * Handles the remote player leaving. The branch is chosen by the current game state. States 6,
	 * 11, 37 and 31 take the same win path with coins and stats. State 32 shows the win screen
	 * only. Any other state counts as a lost match and returns to state 24.
	 */
	public void onRemoteUserLeft2() {
		System.out.println("onlineGame: onRemoteUserLeft2 state: " + MancalaCanvas.getInstance().getGamestate());
		// Both timers and the timeout flag are reset first, so no pending move timer fires while
		// the result screen is being set up.
		moveStartTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		timeOut = false;
		if (MancalaCanvas.getInstance().getGamestate() == 6
				|| MancalaCanvas.getInstance().getGamestate() == 11
				|| MancalaCanvas.getInstance().getGamestate() == 37) {
			System.out.println("online: reconnectState time_out_reconnecting  " + Constants.time_out_reconnecting);

			// The share control stays visible only while the share count is below its maximum.
			// Once the count reaches the maximum, it is hidden.
			if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(false);
			} else {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(true);
			}

			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			System.out.println("COINS: .............. 3333 ");
			// The full online reward is credited before the counters below are changed, on every
			// path that reaches this branch.
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);
			// update user count
			
			if(!Constants.IS_BOT){
			Constants.USER_WIN_COUNT++;
			System.out.println("USER_COUNT2 : " + Constants.USER_WIN_COUNT);
			GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			}else{
				Constants.USER_WIN_WITH_BOT++;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}

			// The profile is saved right after the win is counted, so the stored profile matches
			// the new total.
			ProfileMenu.setNumberOfMatchesWon(ProfileMenu.getNumberOfMatchesWon() + 1);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematchtextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl menuImageControl = ((ImageControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));
				// Both branches gray the menu image and set the rematch-gray flag. The only
				// difference is whether the rematch text is shown, and it is hidden only for a
				// friend game that is not a random match.
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(false);
					Constants.isRematch_gray = true;
				} else {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(true);

					Constants.isRematch_gray = true;
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl oponenTextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				// When no opponent name is set, the label keeps whatever text it had before.
				if (Constants.oppName != null) {
					oponenTextControl.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				// The container is realigned after its texts change, because label widths can
				// shift the layout. The event queue is then cleared, so input queued before the
				// screen switch is dropped.
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			// The index that receives the bumped score depends on the host flag. For example, when
			// the host flag is set and score[0] is 5, display slot 1 shows 6. Otherwise slot 0
			// shows score[1] + 1.
			if (Constants.IS_NOT_HOST) {
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}

			// The rematch labels in both the lost and win containers are hidden, and their text is
			// reset. This way no rematch prompt left from an earlier match shows on the result
			// screen.
			TextControl ccc = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			ccc.setVisible(false);
			ccc.setText("Let's Rematch");
			TextControl tt = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			tt.setVisible(false);
			tt.setText("Let's Rematch");

			TextControl ccc1 = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			ccc1.setVisible(false);
			ccc1.setText("Let's Rematch");
			TextControl tt1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			tt1.setVisible(false);
			tt1.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);

			RateUs.ADD_GAME_PLAY_COUNT();
			RateUs.isWin = true;

			// The state is switched before the ad load starts, so the result screen is active
			// while the ad loads.
			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online  appon ads 111......");
			MancalaMidlet.getInstance();
			MancalaMidlet.apponAds.loadAd(1);

		} else if (MancalaCanvas.getGamestate() == 31) {
			if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(false);
			} else {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(true);
			}

			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			System.out.println("COINS: .............. 44444 @@@@");
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);
			// update user count

			if(!Constants.IS_BOT){
			Constants.USER_WIN_COUNT++;
			System.out.println("USER_COUNT3 : " + Constants.USER_WIN_COUNT);
			GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			}else{
				Constants.USER_WIN_WITH_BOT++;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}

			ProfileMenu.setNumberOfMatchesWon(ProfileMenu.getNumberOfMatchesWon() + 1);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematchtextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl menuImageControl = ((ImageControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(false);
					Constants.isRematch_gray = true;
				} else {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(true);

					Constants.isRematch_gray = true;
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl oponenTextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				if (Constants.oppName != null) {
					oponenTextControl.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			if (Constants.IS_NOT_HOST) {
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}

			TextControl ccc = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			ccc.setVisible(false);
			ccc.setText("Let's Rematch");
			TextControl tt = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			tt.setVisible(false);
			tt.setText("Let's Rematch");

			TextControl ccc1 = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			ccc1.setVisible(false);
			ccc1.setText("Let's Rematch");
			TextControl tt1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			tt1.setVisible(false);
			tt1.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);

			RateUs.ADD_GAME_PLAY_COUNT();
			RateUs.isWin = true;

			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online  appon ads222......");
			MancalaMidlet.getInstance();
			MancalaMidlet.apponAds.loadAd(1);

		} else if (MancalaCanvas.getGamestate() == 32) {
			// win screen without coins or stats
			System.out.println("online: reconnectState time_out_reconnecting  " + Constants.time_out_reconnecting);
			((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					28)).setVisible(false);

			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematchtextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl menuImageControl = ((ImageControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(false);

					Constants.isRematch_gray = true;
				} else {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(true);

					Constants.isRematch_gray = true;
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl oponenTextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				if (Constants.oppName != null) {
					oponenTextControl.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			if (Constants.IS_NOT_HOST) {
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}

			TextControl ccc = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			ccc.setVisible(false);
			ccc.setText("Let's Rematch");
			TextControl tt = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			tt.setVisible(false);
			tt.setText("Let's Rematch");

			TextControl ccc1 = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			ccc1.setVisible(false);
			ccc1.setText("Let's Rematch");
			TextControl tt1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			tt1.setVisible(false);
			tt1.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);

			RateUs.ADD_GAME_PLAY_COUNT();
			// The rating flag is set to false here, while the two branches above set it to true.
			RateUs.isWin = false;

			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online  appon ads333......");
			MancalaMidlet.getInstance();
			MancalaMidlet.apponAds.loadAd(1);

		} else {// lost match
			System.out.println("COINS: .............. 55555 " + Constants.IS_BOT);
			// Half the win reward, using a right shift that rounds down. For example, 100 gives 50
			// and 101 also gives 50.
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
			if(!Constants.IS_BOT){
			// On a loss the counter goes down by one. It is stored as is, so repeated losses can
			// take it below zero.
			Constants.USER_WIN_COUNT--;
			System.out.println("USER_COUNT_LOSE3 : " + Constants.USER_WIN_COUNT);
			GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			}else{
				Constants.USER_WIN_WITH_BOT--;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}
			// The opponent and turn flags are cleared before the state changes to 24. The later
			// reset code then starts from a state with no opponent.
			Constants.OPPONENT_JOIN = false;
			System.out.println("STATE LOAD PROFILE....... 44444");
            OPPOENET_FIRST_TURN = false;
			MancalaCanvas.getInstance().setGamestate(24);
			System.out.println("onlineGame: onRemoteUserLeft2.... load ingame and unload bet ");
			// In-game resources are loaded and the bet container is unloaded before the move state
			// and role flags are reset.
			MancalaCanvas.getInstance().loadInGameResources();
			MancalaCanvas.getInstance().unloadBetContainer();
			MancalaEngine mancalaEngine = MancalaCanvas.getInstance().mancalaEngine;
			uimove.resetAll();
			gameWin = false;
			UIMove.gameEnd = false;
			Constants.IS_NOT_HOST = false;
			isplayingSrategy = false;
			isplayingRules = false;
			isplayingBasics = false;
			Constants.resetOpponentDetails();

		}
		// The user-left dialog is dismissed on every path. The field is cleared afterwards even
		// when it was already null.
		if (alertDialogForUserLeft != null) {
			alertDialogForUserLeft.dismiss();
		}
		alertDialogForUserLeft = null;
		
	}

	/**
	 * Timeout cleanup. It matches the lost-match path of the remote-leave handler, except that
	 * in-game resources are unloaded instead of loaded, and no coins or counters change.
	 */
	private void onTimeOut2() {

		currentTime = System.currentTimeMillis();
		moveStartTime = System.currentTimeMillis();
		timeOut = false;
		// A failure in dismiss is swallowed. The field is nulled outside the try, so it is always
		// cleared.
		try {
			if (alertDialogForTimeOut != null) {
				alertDialogForTimeOut.dismiss();
			}
		} catch (Exception e) {
		}
		alertDialogForTimeOut = null;
		MancalaCanvas.getInstance().unloadingameResources();
		MancalaCanvas.getInstance().unloadBetContainer();
		MancalaEngine mancalaEngine = MancalaCanvas.getInstance().mancalaEngine;
		uimove.resetAll();
		gameWin = false;
		UIMove.gameEnd = false;
		Constants.IS_NOT_HOST = false;
		isplayingSrategy = false;
		isplayingRules = false;
		isplayingBasics = false;
		Constants.resetOpponentDetails();
		Constants.OPPONENT_JOIN = false;
		System.out.println("STATE LOAD PROFILE....... 66666");
        OPPOENET_FIRST_TURN = false;
		MancalaCanvas.getInstance().setGamestate(24);
	}
	/**
	 * Same cleanup as the method above, with one difference: the dialog field is nulled inside the
	 * try. If dismiss throws, the old dialog reference is kept.
	 */
	private void onTimeOut1() {
		currentTime = System.currentTimeMillis();
		moveStartTime = System.currentTimeMillis();
		timeOut = false;
		try
		{
		if (alertDialogForTimeOut != null) {
			alertDialogForTimeOut.dismiss();
		}
		alertDialogForTimeOut = null;
		}catch (Exception e) {
		}
		MancalaCanvas.getInstance().unloadingameResources();
		MancalaCanvas.getInstance().unloadBetContainer();
		MancalaEngine mancalaEngine = MancalaCanvas.getInstance().mancalaEngine;
		uimove.resetAll();
		gameWin = false;
		UIMove.gameEnd = false;
		Constants.IS_NOT_HOST = false;
		isplayingSrategy = false;
		isplayingRules = false;
		isplayingBasics = false;
		Constants.resetOpponentDetails();
		Constants.OPPONENT_JOIN = false;
		System.out.println("STATE LOAD PROFILE....... 5555");
        OPPOENET_FIRST_TURN = false;
		MancalaCanvas.getInstance().setGamestate(24);
	
	}
}
