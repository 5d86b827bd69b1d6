/*
 * Animates and draws the stones of a two-row, six-pit mancala board, and settles the result screen
 * when a game ends. A UIMove holds three Vectors of Stone objects. StonesVector is what paintUi
 * draws, while StonesToMove and CapturedVector hold the stones that updateUi advances through
 * updateStone. Each updateUi call steps those animations. When the static gameEnd flag is set and
 * CapturedVector is empty, it computes final scores, fills the win or lost containers, updates
 * coins and stored win counters, and switches the canvas to state 13. resetAll and
 * resetAllWithTurnChange reset the engine before rebuilding the 48 starting stones. Static helpers
 * at the end turn org.json values into plain maps and lists.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.adssdk.videoads.RewardedVideoAd;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.rateus.RateUs;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIMove {

	/**
	 * Stones that updateUi advances one at a time from the end. Both modes of updateUi wait for
	 * this vector to be empty before they end a move or settle the game.
	 */
	public Vector CapturedVector;
	/**
	 * Static, so it is shared by every UIMove. updateUi reads it to choose between move animation
	 * and end-of-game handling, and clears it once the result screen has been set up.
	 */
	public static boolean gameEnd;
	int moveCol;
	/**
	 * Stones of the current move. updateUi updates every element each call, but holds back any
	 * stone that has reached its intermediate point.
	 */
	public Vector StonesToMove;
	/**
	 * Every stone paintUi draws, in vector order, so later elements are painted over earlier ones.
	 */
	public Vector StonesVector;
	public int capturedRow = 0;
	public int capturedCol = 0;

	public int getCapturedCol() {
		return capturedCol;
	}

	public int getCapturedRow() {
		return capturedRow;
	}

	public void setCapturedCol(int capturedCol) {
		this.capturedCol = capturedCol;
	}

	public void setCapturedRow(int capturedRow) {
		this.capturedRow = capturedRow;
	}

	/**
	 * Cleared by updateUi when StonesToMove and CapturedVector are both empty.
	 */
	boolean isCaptured;
	boolean playerChanged;
	/**
	 * Set back to false by both reset methods.
	 */
	boolean processing;

	/**
	 * The vectors must exist before uiReset runs, because uiReset starts by calling isEmpty on all
	 * three of them.
	 */
	public UIMove() {
		StonesToMove = new Vector();
		CapturedVector = new Vector();
		StonesVector = new Vector();
		uiReset();
	}

	/**
	 * Stores the caller's vectors by reference, without copying them, and does not call uiReset,
	 * so no stones are created here. Only CapturedVector starts as a new, empty vector.
	 */
	public UIMove(int col, Vector stones, Vector stonesToMove, boolean capture) {
		moveCol = col;
		StonesVector = stones;
		StonesToMove = stonesToMove;
		CapturedVector = new Vector();
		isCaptured = capture;
	}

	/**
	 * Clears all three vectors, then adds 4 stones to each of the 6 columns of row 0, then of row
	 * 1: 48 stones in total. Row 0's stones therefore come first in StonesVector and are painted
	 * first.
	 */
	public void uiReset() {
		removeAllEle();
		for (int row = 0, col = 0; col < 6; col++)
			for (int u = 0; u < 4; u++) {
				StonesVector.addElement(new Stone(row, col, -1, -1, u));

			}
		for (int row = 1, col = 0; col < 6; col++)
			for (int u = 0; u < 4; u++) {
				StonesVector.addElement(new Stone(row, col, -1, -1, u));
			}
	}

	/**
	 * The isEmpty checks only skip work; clearing an empty Vector would leave it unchanged anyway.
	 */
	public void removeAllEle() {
		if (!StonesToMove.isEmpty())
			StonesToMove.removeAllElements();
		if (!CapturedVector.isEmpty())
			CapturedVector.removeAllElements();
		if (!StonesVector.isEmpty())
			StonesVector.removeAllElements();
	}

	public void setMoveCol(int col) {
		moveCol = col;
	}

	/**
	 * When playing online as the non-host, mirrors x across the screen width. For example, a width
	 * of 720 and x of 100 gives 620. Host and offline play keep x unchanged.
	 */
	public int getFillped_X(int x) {
		if (Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST) {
			return Constants.SCREEN_WIDTH - x;
		}
		return x;
	}

	/**
	 * Same mirroring on the vertical axis. Applying it together with getFillped_X turns a point
	 * half a turn about the screen centre.
	 */
	public int getFillped_Y(int y) {
		if (Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST) {
			return Constants.SCREEN_HEIGHT - y;
		}
		return y;
	}

	/**
	 * Draws two rows of seven numbers read from MancalaEngine.gs, then every stone. Each label
	 * moves right by MANCALA_NUMBER_RECT_WIDTH plus MANCALA_NUMBER_PADDING before mirroring. With
	 * a start x of 10, a width of 40 and padding of 5, the seventh label lands at 10 + 6 * 45 =
	 * 280.
	 */
	public void paintUi(Canvas g, Paint p) {
		int x = Constants.MANCALA_COMP_NUMBER_X;
		int y = Constants.MANCALA_COMP_NUMBER_Y;

		// Player 1's row: its score comes first, followed by pits 0 to 5.
		for (int i = 0; i < 7; i++) {

			if (i == 0) {
				MancalaCanvas.GFONT_WHITE.drawString(g,
						""
								+ MancalaEngine.gs
										.getDisplayScore(1),
						getFillped_X(x), getFillped_Y(y),
						272, p);
			} else {
				// Here i runs from 1 to 6, so i - 1 maps it onto pits 0 to 5.
				MancalaCanvas.GFONT_WHITE.drawString(
						g,
						""
								+ MancalaEngine.gs
										.getDisplayStonesAt(
												1,
												(i - 1)), getFillped_X(x),
						getFillped_Y(y), 272,
						p);
			}
			x += Constants.MANCALA_NUMBER_RECT_WIDTH
					+ Constants.MANCALA_NUMBER_PADDING;
		}

		x = Constants.MANCALA_PLAYER_NUMBER_X;
		y = Constants.MANCALA_PLAYER_NUMBER_Y;
		// Player 0's row is the reverse layout: pits 0 to 5 first, then its score in the seventh
		// slot.
		for (int i = 0; i < 7; i++) {
			if (i == 6) {
				MancalaCanvas.GFONT_WHITE.drawString(g,
						""
								+ MancalaEngine.gs
										.getDisplayScore(0),
						getFillped_X(x), getFillped_Y(y),
						272, p);
			} else {
				MancalaCanvas.GFONT_WHITE.drawString(g,
						"" + MancalaEngine.gs.getDisplayStonesAt(0, i),
						getFillped_X(x), getFillped_Y(y),
						272, p);
			}
			x += Constants.MANCALA_NUMBER_RECT_WIDTH
					+ Constants.MANCALA_NUMBER_PADDING;
		}

		for (int k = 0; k < StonesVector.size(); k++) {
			((Stone) StonesVector.elementAt(k)).paintStone(g, p);
		}
	}

	/**
	 * Resets the engine with a turn change for the given player before the stones are rebuilt, and
	 * sets turnShow to that same player. It also clears the captured and freeTurn flags on
	 * showTurn when showTurn exists.
	 */
	public void resetAllWithTurnChange(int shackPlayer) {
		MancalaEngine.gs.resetWithTurnChange(shackPlayer);
		MancalaCanvas.turnShow = shackPlayer;

		processing = false;
		if (MancalaCanvas.showTurn != null) {
			MancalaCanvas.showTurn.captured = false;
			MancalaCanvas.showTurn.freeTurn = false;
		}
		StonesVector.removeAllElements();
		uiReset();
	}

	/**
	 * Same sequence as resetAllWithTurnChange, except the engine is reset outright, turnShow
	 * becomes 0 and BOT_TIME is zeroed.
	 */
	public void resetAll() {
		MancalaEngine.gs.reset();
		MancalaCanvas.turnShow = 0;
		Constants.BOT_TIME = 0;
		processing = false;
		if (MancalaCanvas.showTurn != null) {
			MancalaCanvas.showTurn.captured = false;
			MancalaCanvas.showTurn.freeTurn = false;
		}
		StonesVector.removeAllElements();
		uiReset();
	}

	/**
	 * Each call either advances the animation by one step or settles a finished game. With gameEnd
	 * set, captured stones are stepped first. Only once CapturedVector is empty does it compute
	 * final scores, prepare the result containers, count the game and change the canvas state.
	 * Without gameEnd, it steps the move's stones, then the captured stones, and ends the move
	 * once both vectors are empty.
	 */
	public void updateUi() throws JSONException {

		if (gameEnd) {
			MancalaEngine.gameWin = true;
			System.out.println("GAME END CaptureVector:: "
					+ CapturedVector.size());
			// Only the last captured stone is updated on each call, so captured stones animate one
			// after another. The settlement below waits until this vector is empty.
			if (!CapturedVector.isEmpty()) {
				Stone st = (Stone) CapturedVector.lastElement();
				st.movingStone = true;
				st.invisble = true;
				st.updateStone();
			} else {
				// gameWin stays true while captured stones still animate, and drops to false here,
				// just before the final score is computed.
				MancalaEngine.gameWin = false;

				// computeFinalScore must run before the comparisons below, which read gs.score
				// directly. Controls 30 and 31 of both result containers are then hidden and given
				// the same text, whatever the outcome.
				MancalaEngine.gs.computeFinalScore();
				((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30)).setVisible(false);
				((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30)).setText("Let's "
						+ "Rematch");
				((TextControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 31))
						.setVisible(false);
				((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31)).setText("Let's "
						+ "Rematch");

				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 30)).setVisible(false);
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 30)).setText("Let's "
						+ "Rematch");
				((TextControl) Util.findControl(
						MancalaCanvas.getInstance().winCongratContainer, 31))
						.setVisible(false);
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31)).setText("Let's "
						+ "Rematch");

				// Control 32 is shown in both containers only if a rewarded video ad is available
				// at this moment.
				if (!RewardedVideoAd.getInstance().isRewardedVideoAdAvailable()) {
					((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 32)).setVisible(false);
					((DummyControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 32)).setVisible(false);
				}else {
					((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 32)).setVisible(true);
					((DummyControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 32)).setVisible(true);
				}
				
				
				// Online results treat score[0] as the host's side. A guest reads score[0] >
				// score[1] as its own loss, while the host reads it as a win.
				if (Constants.IS_PLAYIN_ONLINE) {
					
						// Both the chat menu and its control 32 are checked for null, so a game
						// without a chat menu skips this step.
						if (MancalaCanvas.getInstance().getMancalaEngine()
								.getChatMenu() != null) {
							ScrollableContainer scrollContComp = ((ScrollableContainer) Util
									.findControl(MancalaCanvas.getInstance()
											.getMancalaEngine().getChatMenu(),
											32));
							if (scrollContComp != null) {
								scrollContComp.setVisible(false);
							}
						}
					if (MancalaEngine.gs.score[0] > MancalaEngine.gs.score[1]) {
						// A guest losing online: the current sound is stopped, sound 5 is played,
						// the win counter is lowered and no coins are credited.
						if (Constants.IS_NOT_HOST) {

							SoundManager.getInstance().stopSound();
							SoundManager.getInstance().playSound(
									5);

							// Bot games and human games keep separate counters. Each counter is
							// written to GlobalStorage under its own key right after it changes; a
							// loss lowers it by one.
							if (!Constants.IS_BOT) {
								Constants.USER_WIN_COUNT--;
								System.out.println("USER_COUNT_LOST5 : "
										+ Constants.USER_WIN_COUNT);
								GlobalStorage.getInstance().addValue(
										"USER_WIN_COUNT",
										Constants.USER_WIN_COUNT);
							} else {
								Constants.USER_WIN_WITH_BOT--;
								System.out.println("USER_BOT_COUNT : "
										+ Constants.USER_WIN_WITH_BOT);
								GlobalStorage.getInstance().addValue(
										"USER_BOT_WIN_COUNT",
										Constants.USER_WIN_WITH_BOT);
							}

							if (MancalaCanvas.getInstance().lostCongratContainer != null) {
								TextControl rematch = ((TextControl) Util
										.findControl(
												MancalaCanvas.getInstance().lostCongratContainer,
												29));
								ImageControl bg = (ImageControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer, 1);

								// Each online outcome uses the same setup. The background gets
								// BOX1_IMAGE, and rematch control 29 is shown only when
								// OnlineWithRadom is set and OnlineWithFriend is not.
								if (MancalaCanvas.OnlineWithRadom
										&& !MancalaCanvas.OnlineWithFriend) {

									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setVisible(true);

									Constants.isRematch_gray = false;
									rematch.setVisible(true);
								} else {

									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setVisible(true);
									Constants.isRematch_gray = false;
									rematch.setVisible(false);
								}
								// This runs after the mode choice above, so a bot game on this
								// path ends with the gray box and isRematch_gray true, whichever
								// branch was taken.
								if (Constants.IS_BOT) {
									bg.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
									Constants.isRematch_gray = true;
								}
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										24)).setText("You");
								// In the lost container, control 24 names the local player, 27 the
								// opponent and 17 the outcome word. Control 21 shows
								// ONLINE_REWARD_FOR_WIN, and control 28 is shown.
								TextControl opponentName = (TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										27);
								opponentName.setText(Constants.oppName);
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										17)).setText("Won");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										21)).setText(""
										+ Constants.ONLINE_REWARD_FOR_WIN);
								Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										28).setVisible(true);
								Util.reallignContainer(MancalaCanvas
										.getInstance().lostCongratContainer);
							}

						} else {
							// A host winning online: the current sound is stopped, sound 4 is
							// played and ONLINE_REWARD_FOR_WIN coins are credited.
							SoundManager.getInstance().stopSound();
							SoundManager.getInstance().playSound(
									4);

							System.out.println("COINS: .............. "
									+ "9999999" + " ");
							Coins.getInstance().addToCount(
									Constants.ONLINE_REWARD_FOR_WIN);

							if (!Constants.IS_BOT) {
								Constants.USER_WIN_COUNT++;
								System.out.println("USER_COUNT5 : "
										+ Constants.USER_WIN_COUNT);
								GlobalStorage.getInstance().addValue(
										"USER_WIN_COUNT",
										Constants.USER_WIN_COUNT);
							} else {
								Constants.USER_WIN_WITH_BOT++;
								System.out.println("USER_BOT_COUNT : "
										+ Constants.USER_WIN_WITH_BOT);
								GlobalStorage.getInstance().addValue(
										"USER_BOT_WIN_COUNT",
										Constants.USER_WIN_WITH_BOT);
							}
							// The matches-won count lives on ProfileMenu and is saved immediately
							// through the canvas's profile menu. Only the online win branches
							// change it.
							ProfileMenu
									.setNumberOfMatchesWon(ProfileMenu
											.getNumberOfMatchesWon() + 1);
							MancalaCanvas.getInstance().getProfileMenu()
									.saveProfile();

							if (MancalaCanvas.getInstance().winCongratContainer != null) {
								// Control 28 of the win container is hidden once FB_SHARE_COUNT
								// reaches MAX_FB_SHARE_COUNT, and shown while it is below that
								// limit.
								if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
									((DummyControl) Util.findControl(
											MancalaCanvas.getInstance().winCongratContainer,
											28)).setVisible(false);
								} else {
									((DummyControl) Util.findControl(
											MancalaCanvas.getInstance().winCongratContainer,
											28)).setVisible(true);

								}

								TextControl rematch = ((TextControl) Util
										.findControl(
												MancalaCanvas.getInstance().winCongratContainer,
												29));
								ImageControl bg = (ImageControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer, 1);

								if (MancalaCanvas.OnlineWithRadom
										&& !MancalaCanvas.OnlineWithFriend) {
									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());

									Constants.isRematch_gray = false;
									bg.setVisible(true);
									rematch.setVisible(true);
								} else {
									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setVisible(true);
									Constants.isRematch_gray = false;
									rematch.setVisible(false);
								}
								if (Constants.IS_BOT) {
									bg.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
									Constants.isRematch_gray = true;
								}
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer,
										17)).setText("You");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer,
										25)).setText(Constants.oppName);
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer,
										22)).setText(""
										+ Constants.ONLINE_REWARD_FOR_WIN);
								Util.reallignContainer(MancalaCanvas
										.getInstance().winCongratContainer);
							}

						}
					} else if (MancalaEngine.gs.score[0] < MancalaEngine.gs.score[1]) {
						// The guest side of score[0] < score[1]: the guest wins and gets the same
						// sound, counter, profile and win-screen updates as a winning host.
						if (Constants.IS_NOT_HOST) {
							SoundManager.getInstance().stopSound();
							SoundManager.getInstance().playSound(
									4);

							System.out.println("COINS: .............. "
									+ "########" + " ");
							// The non-host winner is given ONLINE_REWARD_FOR_WIN, as the winning
							// screen below shows.
							Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);

							if (!Constants.IS_BOT) {
								Constants.USER_WIN_COUNT++;
								System.out.println("USER_COUNT6 : "
										+ Constants.USER_WIN_COUNT);
								GlobalStorage.getInstance().addValue(
										"USER_WIN_COUNT",
										Constants.USER_WIN_COUNT);
							} else {
								Constants.USER_WIN_WITH_BOT++;
								System.out.println("USER_BOT_COUNT : "
										+ Constants.USER_WIN_WITH_BOT);
								GlobalStorage.getInstance().addValue(
										"USER_BOT_WIN_COUNT",
										Constants.USER_WIN_WITH_BOT);
							}
							ProfileMenu
									.setNumberOfMatchesWon(ProfileMenu
											.getNumberOfMatchesWon() + 1);
							MancalaCanvas.getInstance().getProfileMenu()
									.saveProfile();

							
							if (MancalaCanvas.getInstance().winCongratContainer != null) {
								if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
									((DummyControl) Util.findControl(
											MancalaCanvas.getInstance().winCongratContainer,
											28)).setVisible(false);
								} else {
									((DummyControl) Util.findControl(
											MancalaCanvas.getInstance().winCongratContainer,
											28)).setVisible(true);

								}

								TextControl rematch = ((TextControl) Util
										.findControl(
												MancalaCanvas.getInstance().winCongratContainer,
												29));
								ImageControl bg = (ImageControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer, 1);

								if (MancalaCanvas.OnlineWithRadom
										&& !MancalaCanvas.OnlineWithFriend) {
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setVisible(true);
									Constants.isRematch_gray = false;
									rematch.setVisible(true);
								} else {
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setVisible(true);
									Constants.isRematch_gray = false;
									rematch.setVisible(false);
								}
								if (Constants.IS_BOT) {
									bg.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
									Constants.isRematch_gray = true;
								}

								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer,
										17)).setText("You");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer,
										25)).setText(Constants.oppName);
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().winCongratContainer,
										22)).setText(""
										+ Constants.ONLINE_REWARD_FOR_WIN);
								Util.reallignContainer(MancalaCanvas
										.getInstance().winCongratContainer);
							}

						} else {
							// A host losing online: no coins are added, and the counter for the
							// current opponent type drops by one before the lost container is
							// filled.
							SoundManager.getInstance().stopSound();

							if (!Constants.IS_BOT) {
								Constants.USER_WIN_COUNT--;
								System.out.println("USER_COUNT_LOST6: "
										+ Constants.USER_WIN_COUNT);
								GlobalStorage.getInstance().addValue(
										"USER_WIN_COUNT",
										Constants.USER_WIN_COUNT);
							} else {
								Constants.USER_WIN_WITH_BOT--;
								System.out.println("USER_BOT_COUNT : "
										+ Constants.USER_WIN_WITH_BOT);
								GlobalStorage.getInstance().addValue(
										"USER_BOT_WIN_COUNT",
										Constants.USER_WIN_WITH_BOT);
							}

							SoundManager.getInstance().playSound(
									5);

							if (MancalaCanvas.getInstance().lostCongratContainer != null) {
								TextControl rematch = ((TextControl) Util
										.findControl(
												MancalaCanvas.getInstance().lostCongratContainer,
												29));
								ImageControl bg = (ImageControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer, 1);

								if (MancalaCanvas.OnlineWithRadom
										&& !MancalaCanvas.OnlineWithFriend) {
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setVisible(true);
									Constants.isRematch_gray = false;
									rematch.setVisible(true);
								} else {
									bg.setSelectionBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_IMAGE
											.getImage());
									bg.setVisible(true);
									Constants.isRematch_gray = false;
									rematch.setVisible(false);
								}
								if (Constants.IS_BOT) {
									bg.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
									bg.setBgImage(Constants.BOX1_GRAY_IMAGE
											.getImage());
										Constants.isRematch_gray = true;
									}
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										24)).setText("You");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										27)).setText(Constants.oppName);
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										17)).setText("Won");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										21)).setText(""
										+ Constants.ONLINE_REWARD_FOR_WIN);
								Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										28).setVisible(true);
								Util.reallignContainer(MancalaCanvas
										.getInstance().lostCongratContainer);
							}
						}
					} else {
						// An online draw runs the same code on both sides. It lowers the win
						// counter as a loss would, and credits half the reward using a right
						// shift: for example 25 >> 1 = 12, with the odd coin dropped. Control 21
						// shows the same halved value, and control 28 is hidden.
						SoundManager.getInstance().stopSound();
						SoundManager.getInstance().playSound(
								5);

						System.out.println("COINS: .............. &\u2021&&&& ");
						 Coins.getInstance().addToCount(
								 Constants.ONLINE_REWARD_FOR_WIN >> 1);

						if (!Constants.IS_BOT) {
							Constants.USER_WIN_COUNT--;
							System.out.println("USER_COUNT_LOST7 : "
									+ Constants.USER_WIN_COUNT);
							GlobalStorage.getInstance().addValue(
									"USER_WIN_COUNT", Constants.USER_WIN_COUNT);
						} else {
							Constants.USER_WIN_WITH_BOT--;
							System.out.println("USER_BOT_COUNT : "
									+ Constants.USER_WIN_WITH_BOT);
							GlobalStorage.getInstance().addValue(
									"USER_BOT_WIN_COUNT",
									Constants.USER_WIN_WITH_BOT);
						}
						TextControl rematch = ((TextControl) Util.findControl(
								MancalaCanvas.getInstance().lostCongratContainer,
								29));
						ImageControl bg = (ImageControl) Util.findControl(
								MancalaCanvas.getInstance().lostCongratContainer, 1);

						if (MancalaCanvas.OnlineWithRadom
								&& !MancalaCanvas.OnlineWithFriend) {
							bg.setBgImage(Constants.BOX1_IMAGE.getImage());
							bg.setSelectionBgImage(Constants.BOX1_IMAGE
									.getImage());
							bg.setVisible(true);
							Constants.isRematch_gray = false;
							rematch.setVisible(true);
						} else {
							bg.setBgImage(Constants.BOX1_IMAGE.getImage());
							bg.setSelectionBgImage(Constants.BOX1_IMAGE
									.getImage());
							bg.setVisible(true);
							Constants.isRematch_gray = false;
							rematch.setVisible(false);
						}
						// As in the win and loss branches, a bot game replaces the box with the
						// gray image after the mode choice.
						if (Constants.IS_BOT) {
							bg.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE
									.getImage());
							bg.setBgImage(Constants.BOX1_GRAY_IMAGE
									.getImage());
							Constants.isRematch_gray = true;
						}
						((TextControl) Util.findControl(
								MancalaCanvas.getInstance().lostCongratContainer,
								24)).setText("You");
						((TextControl) Util.findControl(
								MancalaCanvas.getInstance().lostCongratContainer,
								27)).setText(Constants.oppName);
						((TextControl) Util.findControl(
								MancalaCanvas.getInstance().lostCongratContainer,
								17)).setText("Drawn");
						((TextControl) Util.findControl(
								MancalaCanvas.getInstance().lostCongratContainer,
								21))
								.setText(""
										+ (Constants.ONLINE_REWARD_FOR_WIN >> 1));
						Util.findControl(
								MancalaCanvas.getInstance().lostCongratContainer,
								28).setVisible(false);
						Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
					}
				} else {
					// Offline games hide rematch control 29 in both containers, give both
					// backgrounds BOX1_IMAGE and reset isRematch_gray to false.
					MancalaCanvas.winEffect.reset();
					((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 29)).setVisible(false);
					((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 29)).setVisible(false);
					((ImageControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1))
							.setSelectionBgImage(Constants.BOX1_IMAGE.getImage());
					((ImageControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1)).setBgImage(Constants.BOX1_IMAGE
							.getImage());
					Constants.isRematch_gray = false;
					((ImageControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1)).setVisible(true);

					((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1))
							.setSelectionBgImage(Constants.BOX1_IMAGE.getImage());
					((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1))
							.setBgImage(Constants.BOX1_IMAGE.getImage());
					Constants.isRematch_gray = false;
					((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1)).setVisible(true);

					// Offline, score[0] above score[1] counts as a win. RateUs.isWin is set here
					// and on a draw, but not on a loss.
					if (MancalaEngine.gs.score[0] > MancalaEngine.gs.score[1]) {
						RateUs.isWin=true;
						SoundManager.getInstance().stopSound();
						SoundManager.getInstance().playSound(4);
						// Against the computer, the player is credited coins equal to their final
						// score[0], and control 22 shows that number; a final 30 adds 30 coins. In
						// two-player games no coins are added and control 22 shows 0.
						if (MancalaEngine.player2.equals("computer")) {
							if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
								((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(false);
							} else {
								((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(true);
							}
							Coins.getInstance()
									.addToCount(
											MancalaEngine.gs.score[0]);

							((TextControl) Util.findControl(
									MancalaCanvas.getInstance().winCongratContainer,
									17)).setText("You");
							((TextControl) Util.findControl(
									MancalaCanvas.getInstance().winCongratContainer,
									25)).setText("CPU");
							((TextControl) Util.findControl(
									MancalaCanvas.getInstance().winCongratContainer,
									22))
									.setText(""
											+ MancalaEngine.gs.score[0]);
							Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
						} else {
							if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
								((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(false);
							} else {
								((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(true);
							}
							((TextControl) Util.findControl(
									MancalaCanvas.getInstance().winCongratContainer,
									17)).setText("Player 1");
							((TextControl) Util.findControl(
									MancalaCanvas.getInstance().winCongratContainer,
									25)).setText("Player 2");
							((TextControl) Util.findControl(
									MancalaCanvas.getInstance().winCongratContainer,
									22)).setText("" + 0);
							Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
						}

					} else {
						// Sound 5 is played for both a draw and a loss.
						SoundManager.getInstance().stopSound();
						SoundManager.getInstance().playSound(5);
						if (MancalaEngine.gs.score[0] == MancalaEngine.gs.score[1]) {
							RateUs.isWin=true;
							if (MancalaEngine.player2.equals("computer")) {
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										24)).setText("You");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										27)).setText("CPU");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										17)).setText("Drawn");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										21))
										.setText(""
												+ MancalaEngine.gs.score[0]);
								// A draw against the computer still pays score[0] coins; a 24 to
								// 24 draw adds 24.
								Coins.getInstance()
										.addToCount(
												MancalaEngine.gs.score[0]);
								Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										28).setVisible(false);
								Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
							} else {
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										24)).setText("Player 1");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										27)).setText("Player 2");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										17)).setText("Drawn");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										21)).setText("" + 0);
								Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										28).setVisible(false);
								Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
							}

						} else {
							SoundManager.getInstance().stopSound();
							SoundManager.getInstance().playSound(5);

							// Losing to the computer pays nothing. Control 21 shows 0 and control
							// 28 is shown, the same as in the two-player branch.
							if (MancalaEngine.player2.equals("computer")) {
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										24)).setText("You");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										27)).setText("CPU");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										17)).setText("Won");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										21)).setText("" + 0);
								Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										28).setVisible(true);
								Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
							} else {
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										24)).setText("Player 1");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										27)).setText("Player 2");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										17)).setText("Won");
								((TextControl) Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										21)).setText("" + 0);
								Util.findControl(
										MancalaCanvas.getInstance().lostCongratContainer,
										28).setVisible(true);
								Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
							}
						}
					}
				}

				// gameEnd is cleared only here, after the result screen is ready, so later calls
				// return to move animation instead of repeating the settlement. The game-play
				// count, state 13, the ad load and the event-queue reset then happen once per
				// finished game.
				gameEnd = false;
				RateUs.ADD_GAME_PLAY_COUNT();
				MancalaCanvas.getInstance().setGamestate(
						13);

				System.out
						.println("online UIMOVE Set congrates state.........");
				MancalaMidlet.getInstance();
				MancalaMidlet.apponAds.loadAd(1);
				EventQueue.getInstance().reset();
			}

		} else {
			// No stones are left in the move, so captured stones are stepped next, one per call
			// from the end. The move ends only when none remain.
			if (StonesToMove.isEmpty()) {
				System.out.println("CaptureCondition CapturedVector : "
						+ CapturedVector.size());
				if (!CapturedVector.isEmpty()) {
					Stone st = (Stone) CapturedVector.lastElement();
					st.movingStone = true;
					st.invisble = true;
					st.updateStone();
				} else {
					// Ends engine processing. In an online game it also calls SEND_PROCESSING, but
					// only when both isOpponentProcessingSupported and supportProcessing are set.
					MancalaEngine.processingGame = false;
					if (Constants.IS_PLAYIN_ONLINE) {
						if (Constants.isOpponentProcessingSupported
								&& Constants.supportProcessing) {
							MultiplayerHandler.getInstance().SEND_PROCESSING(
									"processing");
						}
					}
					isCaptured = false;
				}
			} else {
				// allDone stays true only if no stone in the move has reached its intermediate
				// point. Stones still travelling are updated, and stones that have arrived are
				// held with movingStone set to false. Example: with three stones where only the
				// last has arrived, the first two are updated and the last is held, then
				// re-enabled and updated by the block below.
				boolean allDone = true;
				for (int i = 0; i < StonesToMove.size(); i++) {
					Stone st = (Stone) StonesToMove.elementAt(i);
					st.movingStone = true;
					st.invisble = true;
					if (!st.hasReachedIntermediate)
						st.updateStone();
					else {
						st.movingStone = false;
						allDone = false;
					}
				}
				// When any stone is being held, only the last stone in the list is re-enabled, and
				// it moves on only if it has also reached its intermediate point. Held stones
				// earlier in the list wait.
				if (!allDone) {
					Stone st = (Stone) StonesToMove.lastElement();
					st.movingStone = true;
					st.invisble = true;
					if (st.hasReachedIntermediate)
						st.updateStone();
				}
			}
		}
	}

	/**
	 * Recursive step shared by toMap and toList. JSONObject.NULL becomes Java null, nested objects
	 * and arrays are converted again, and any other value is returned unchanged.
	 */
	private static Object fromJson(Object json) throws JSONException {
		if (json == JSONObject.NULL) {
			return null;
		} else if (json instanceof JSONObject) {
			return toMap((JSONObject) json);
		} else if (json instanceof JSONArray) {
			return toList((JSONArray) json);
		} else {
			return json;
		}
	}

	/**
	 * Converts a JSONObject into a HashMap, converting nested values through fromJson. A null
	 * object gives null, and key order is not kept. Example: {"a":[1,{"b":null}]} becomes a map
	 * whose "a" is a list holding 1 and a map with b mapped to null.
	 */
	public static Map<String, Object> toMap(JSONObject object)
			throws JSONException {
		if (object != null) {
			Map<String, Object> map = new HashMap<String, Object>();

			Iterator<String> keysItr = object.keys();
			while (keysItr.hasNext()) {
				String key = keysItr.next();
				Object value = object.get(key);

				map.put(key, fromJson(value));
			}
			return map;
		}
		return null;
	}

	/**
	 * Converts a JSONArray into an ArrayList in index order, converting each element through
	 * fromJson. The array must not be null, because array.length() is called on it directly.
	 */
	public static List toList(JSONArray array) throws JSONException {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJson(array.get(i)));
		}
		return list;
	}
}
