package com.garlevel.mancala;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.util.SoundManager;

public class MancalaEngine extends CustomCanvas implements CustomEventListener {

	int arrowX;

	int arrowDelayCounter = 0;
	public static boolean gameWin;
	public static BoardState gs;
	public static boolean CapuredInStrategy;
	boolean timeOut = false;

	public static UIMove uimove;
	public static boolean isplayingSrategy;
	public static boolean paintTickRight;
	public static boolean paintTickWrong;

	long moveStartTime;
	long currentTime;

	/**
	 * Shows the end-of-match screen and moves to game state 13, but only when the current state is
	 * one of the listed end states. From any other state the call only resets the timers and the
	 * timeout flag, so calling it twice cannot play the sound or bump the score a second time once
	 * the state is 13.
	 */
	public void goto_EndState() {
		System.out.println("onlineGame: goto_EndState state: " + MancalaCanvas.getGamestate());
		moveStartTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		timeOut = false;
		// only these game states show the end-of-match containers
		if (MancalaCanvas.getGamestate() == 6 || MancalaCanvas.getGamestate() == 11 || MancalaCanvas.getGamestate() == 32
				|| MancalaCanvas.getGamestate() == 31 || MancalaCanvas.getGamestate() == 33||MancalaCanvas.getGamestate() == 36 ||MancalaCanvas.getGamestate() == 37) {
			((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					28)).setVisible(false);
			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematch = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						29);
				ImageControl rematch_btn = (ImageControl) Util.findControl(
						MancalaCanvas.getInstance().winCongratContainer, 1);

				// A friend match that is not random hides the rematch text. Every other online
				// mode shows it, and both keep the gray button.
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					System.out.println("online online control1 false.........winCongratContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch.setVisible(false);
					Constants.isRematch_gray = true;
				} else {
					System.out.println("online online control1 true.........winCongratContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch.setVisible(true);
					Constants.isRematch_gray = true;
				}

				// For a bot match the rematch button stays gray whichever online branch ran above.
				// Only the visibility of the rematch text differs between branches.
				if (Constants.IS_BOT) {
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
				}

				String playerName = "You";
				TextControl textControl = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						17);
				textControl.setText(playerName);

				TextControl player1TextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().winCongratContainer, 25);
				// If oppName is null the win screen keeps whatever text control 25 already had.
				// The loss screen below writes "Anonymous" instead.
				if (Constants.oppName != null)
					player1TextControl.setText(Constants.oppName);

				TextControl roomPriceTextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().winCongratContainer, 22);
				roomPriceTextControl.setText(Constants.ONLINE_REWARD_FOR_WIN + "");
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				// Pending UI events are cleared only when the win container exists. The
				// lost-container path does not reset the queue.
				EventQueue.getInstance().reset();

			}

			if (MancalaCanvas.getInstance().lostCongratContainer != null) {
				TextControl rematch = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
						29);
				ImageControl rematch_btn = (ImageControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 1);
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					System.out.println("online online control1 false.........lostContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					rematch.setVisible(false);
				} else {
					System.out.println("online control1 true.........lostContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					rematch.setVisible(true);
				}

				if (Constants.IS_BOT) {
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
				}

				String playerName = "You";
				TextControl textControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 24);
				textControl.setText(playerName);

				TextControl player1TextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 27);

				System.out.println("OpponNemta; " + Constants.oppName);
				if (Constants.oppName == null) {
					player1TextControl.setText("Anonymous");
				} else
					player1TextControl.setText(Constants.oppName);

				TextControl Result = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
						17);
				Result.setText("Won");
				TextControl roomPriceTextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 21);
				roomPriceTextControl.setText(Constants.ONLINE_REWARD_FOR_WIN + "");

				((CustomControl) Util
						.findControl(MancalaCanvas.getInstance().lostCongratContainer, 28))
						.setVisible(true);
				Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
			}
			gameWin = false;
			UIMove.gameEnd = false;
			if (Constants.IS_NOT_HOST) {
				// Only one side's displayed score is raised by one, chosen by IS_NOT_HOST, and
				// this runs on both win and loss. Index 0 is raised when IS_NOT_HOST is set,
				// otherwise index 1.
				gs.setDisplayScore(0, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(1, gs.score[1] + 1);
			}
			// Both containers are dereferenced without a null check from here on. This part needs
			// winCongratContainer and lostCongratContainer built, even though the blocks above
			// guard against null.
			TextControl rematch = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					30);
			rematch.setVisible(false);
			rematch.setText("Let's Rematch");
			TextControl rematch1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			rematch1.setVisible(false);
			rematch1.setText("Let's Rematch");
			TextControl rematch2 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					30);
			rematch2.setVisible(false);
			rematch2.setText("Let's Rematch");
			TextControl rematch3 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			rematch3.setVisible(false);
			rematch3.setText("Let's Rematch");

			TextControl roomPriceTextControl = (TextControl) Util.findControl(
					MancalaCanvas.getInstance().winCongratContainer, 22);
			roomPriceTextControl.setText(Constants.ONLINE_REWARD_FOR_WIN + "");
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
			// The state is changed after the containers are filled. Moving it earlier would make
			// later calls skip the end-state check above.
			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online gotoEnd State.............");

			MancalaMidlet.getInstance().apponAds.loadAd(1);
		}
	}

	/**
	 * Clears board, stones and tick flags before seeding anything. loadRule and loadStrategy add
	 * stones on top of this empty state, so the clearing has to come first.
	 */
	public void resetEngine() {
		// Centers the arrow; shifting right by one halves the width, so 480 gives 240.
		arrowX = Constants.SCREEN_WIDTH >> 1;
		arrowDelayCounter = 0;
		uimove.removeAllEle();
		gs.setToZero();
		uimove.playerChanged = false;
		paintTickRight = false;
		paintTickWrong = false;
		CapuredInStrategy = false;
		// Only game state 16 seeds a rule board, and strategy seeding can run as well, after it.
		if (MancalaCanvas.getGamestate() == 16) {
			loadRule();
		}
		if (isplayingSrategy) {
			loadStrategy();
		}
	}

	/**
	 * Seeds the fixed position for the current rule id. Each stone count in setGrid and
	 * setDisplayStonesAt must match the number of Stone objects added for that pit, or the drawn
	 * stones and the board count diverge. An id outside 0 to 3 leaves the board empty.
	 */
	private void loadRule() {

		if (getRuleId() == 0) {
			gs.setGrid(0, 3, 4);
			gs.setDisplayStonesAt(0, 3, 4);
			// Stone indices run from 0 up to the pit count minus one, so four stones take indices
			// 0 to 3.
			for (int s = 0; s < 4; s++) {
				uimove.StonesVector.addElement(new Stone(0, 3, -1, -1, s));
			}

		}
		if (getRuleId() == 1) {
			gs.setGrid(0, 2, 4);
			gs.setDisplayStonesAt(0, 2, 4);
			for (int s = 0; s < 4; s++) {
				uimove.StonesVector.addElement(new Stone(0, 2, -1, -1, s));
			}

		}
		if (getRuleId() == 2) {
			// Rule 2 uses both rows, with one stone in row 0 pit 2 and four in row 1 pit 3.
			gs.setGrid(0, 2, 1);
			gs.setDisplayStonesAt(0, 2, 1);
			uimove.StonesVector.addElement(new Stone(0, 2, -1, -1, 0));
			gs.setGrid(1, 3, 4);
			gs.setDisplayStonesAt(1, 3, 4);
			for (int s = 0; s < 4; s++) {
				uimove.StonesVector.addElement(new Stone(1, 3, -1, -1, s));
			}
		}
		if (getRuleId() == 3) {
			gs.setGrid(0, 5, 1);
			gs.setDisplayStonesAt(0, 5, 1);
			uimove.StonesVector.addElement(new Stone(0, 5, -1, -1, 0));
			gs.setGrid(1, 2, 2);
			gs.setDisplayStonesAt(1, 2, 2);
			for (int s = 0; s < 2; s++) {
				uimove.StonesVector.addElement(new Stone(1, 2, -1, -1, s));
			}
		}
	}

}
