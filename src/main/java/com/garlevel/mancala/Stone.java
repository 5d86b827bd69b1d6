/*
 * Models one mancala stone: the pit it sits in, its screen position, and a parabolic flight
 * animation between pits and kalahs. Rows 0 and 1 are pit rows, and a row/column pair of 50 or -50
 * stands for the kalah at oval two or oval one. paintStone draws a resting stone, or hands an
 * in-flight stone to paintMove, which draws it at the path position. updateStone is called
 * repeatedly: it advances the path and, when a flight lands, updates the shared display counts and
 * scores in MancalaEngine.gs and moves the stone through UIMove's StonesToMove, CapturedVector and
 * StonesVector. A sown stone flies in two legs, first to a waypoint set through the setters, then
 * from there to its target. Once StonesToMove and CapturedVector are both empty, the same method
 * decides whether a tutorial step ends, the game ends or the turn passes.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.util.ParabolicPath;
import com.garlevel.util.SoundManager;
import com.garlevel.util.Util;
import com.garlevel.util.Utility;

public class Stone {

	/**
	 * Angles used to scatter stones around a pit or kalah centre; the array has 33 entries, so the
	 * random index 0 to 32 and the id used by init_XY must stay inside that range.
	 */
	public static int thetaarr[] = { 15, 90, 180, 270, 300, 90, 30, 240, 150, 320, 60, 360, 40, 80, 130, 200, 290, 330, 340, 10, 80, 350, 305, 285, 215, 185, 155, 111, 99, 5, 25, 35, 45 };

	/**
	 * Stone's x position
	 */
	int stoneX;
	/**
	 * Stone's y position
	 */
	int stoneY;
	/**
	 * current row of the stone
	 */
	int curRow;
	/**
	 * current column of the stone
	 */
	int curCol;
	/**
	 * row in which the stone needs to move
	 */
	int nextRow;
	/**
	 * column in which a stone needs to move
	 */
	int nextCol;
	/**
	 * id of stone
	 */
	int id;
	/**
	 * holds parabolic path info for this bitmap (stone)
	 */
	ParabolicPath path;

	/**
	 * Landing point of the current flight, written by initParabolicPath and
	 * initPathFromIntermediate; updateStone copies it into stoneX/stoneY when the flight ends, so
	 * the resting stone appears where the flight stopped.
	 */
	int nextStoneX;
	int nextStoneY;
	/**
	 * Waypoint of a two-leg flight, read as the end of initPathTillIntermediate and as the start
	 * of initPathFromIntermediate.
	 */
	int intermediateX;
	int intermediateY;
	/**
	 * While movingStone is true, updateStone steps the path each call until it falls, and
	 * paintMove may draw the shadow; invisble makes paintStone skip the resting image and draw
	 * from the path instead.
	 */
	boolean movingStone = false;
	boolean invisble = false;

	/**
	 * Set once the first leg has landed, so the first-leg check in updateStone does not rebuild
	 * the second leg again; together with movingStone it also gates the shadow in paintMove.
	 */
	public boolean hasReachedIntermediate;

	/**
	 * Flipped once per matching stone during each landing; its value picks the direction of the
	 * one-pixel nudge, so successive nudges alternate.
	 */
	boolean stonemoved;

	/**
	 * The no-argument constructor leaves path null and every coordinate 0, and does not call
	 * init_XY.
	 */
	public Stone() {

	}

	/**
	 * @param currentRow
	 * @param currentCol
	 * @param nextRow
	 * @param nextCol
	 * @param id
	 */
	public Stone(int currentRow, int currentCol, int nextRow, int nextCol, int id) {
		// curRow, curCol and id must be assigned before init_XY, because it reads them to place
		// the stone.
		super();
		this.curRow = currentRow;
		this.curCol = currentCol;
		this.nextRow = nextRow;
		this.nextCol = nextCol;
		this.id = id;

		init_XY();
		path = new ParabolicPath();

	}

	/**
	 * Both intermediate coordinates have to be set before initPathTillIntermediate, which uses
	 * them as the end of the first leg.
	 */
	public void setIntermediateX(int x) {
		this.intermediateX = x;

	}

	public void setIntermediateY(int y) {
		this.intermediateY = y;
	}

	/**
	 * Two stones are equal when they sit in the same pit (same curRow and curCol); id, screen
	 * position and target are ignored, so every stone in a pit, this one included, matches it.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Stone other = (Stone) obj;
		if (this.curRow != other.curRow) {
			return false;
		}
		if (this.curCol != other.curCol) {
			return false;
		}
		return true;
	}

	/**
	 * Mirrors x across the screen only when playing online as the non-host; e.g. a width of 800
	 * turns x 100 into 700. Offline or as host, x comes back unchanged.
	 */
	public int getFillped_X(int x) {

		if (Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST)
			return Constants.SCREEN_WIDTH - x;

		return x;
	}

	/**
	 * Mirrors y using SCREEN_HEIGHT under the same condition; applied together with getFillped_X,
	 * this turns the board by half a turn.
	 */
	public int getFillped_Y(int y) {

		if (Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST)
			return Constants.SCREEN_HEIGHT - y;

		return y;
	}

	/**
	 * @param nextRow
	 *            the nextRow to set
	 */
	public void setNextRow(int nextRow) {
		this.nextRow = nextRow;
	}

	/**
	 * @param nextCol
	 *            the nextCol to set
	 */
	public void setNextCol(int nextCol) {
		this.nextCol = nextCol;
	}

	/**
	 * @param currentRow
	 *            the currentRow to set
	 */
	public void setCurRow(int currentRow) {
		this.curRow = currentRow;
	}

	/**
	 * @param currentCol
	 *            the currentCol to set
	 */
	public void setCurCol(int currentCol) {
		this.curCol = currentCol;
	}

	/**
	 * @return the currentCol
	 */
	public int getCurCol() {
		return curCol;
	}

	/**
	 * @return the currentRow
	 */
	public int getCurRow() {
		return curRow;
	}

	/**
	 * @return the nextCol
	 */
	public int getNextCol() {
		return nextCol;
	}

	/**
	 * @return the nextRow
	 */
	public int getNextRow() {
		return nextRow;
	}

	/**
	 * paints stone
	 * 
	 * @param g
	 *            the canvas
	 */
	public void paintStone(Canvas g, Paint p) {

		// A resting stone is drawn with its shadowed image at stoneX/stoneY, and an invisble stone
		// is passed to paintMove. id picks one of four colours, and an id outside 0 to 3 draws
		// nothing. Each image is skipped if missing or recycled.
		if (!invisble) {
			if (id == 0) {

				if ((Constants.STONE_BLUE_IMAGE_WITH_SHADOW != null) && (Constants.STONE_BLUE_IMAGE_WITH_SHADOW.getImage() != null) && (!Constants.STONE_BLUE_IMAGE_WITH_SHADOW.getImage().isRecycled())) {
					GraphicsUtil.drawBitmap(g, Constants.STONE_BLUE_IMAGE_WITH_SHADOW.getImage(), getFillped_X(stoneX), getFillped_Y(stoneY), 80);
				}

			} else if (id == 1) {

				if ((Constants.STONE_BLUE_DARK_IMAGE_WITH_SHADOW != null) && (Constants.STONE_BLUE_DARK_IMAGE_WITH_SHADOW.getImage() != null) && (!Constants.STONE_BLUE_DARK_IMAGE_WITH_SHADOW.getImage().isRecycled())) {
					GraphicsUtil.drawBitmap(g, Constants.STONE_BLUE_DARK_IMAGE_WITH_SHADOW.getImage(), getFillped_X(stoneX), getFillped_Y(stoneY), 80);
				}
			} else if (id == 2) {

				if ((Constants.STONE_WHITE_IMAGE_WITH_SHADOW != null) && (Constants.STONE_WHITE_IMAGE_WITH_SHADOW.getImage() != null) && (!Constants.STONE_WHITE_IMAGE_WITH_SHADOW.getImage().isRecycled())) {
					GraphicsUtil.drawBitmap(g, Constants.STONE_WHITE_IMAGE_WITH_SHADOW.getImage(), getFillped_X(stoneX), getFillped_Y(stoneY), 80);
				}

			} else if (id == 3) {
				if ((Constants.STONE_RED_IMAGE_WITH_SHADOW != null) && (Constants.STONE_RED_IMAGE_WITH_SHADOW.getImage() != null) && (!Constants.STONE_RED_IMAGE_WITH_SHADOW.getImage().isRecycled())) {
					GraphicsUtil.drawBitmap(g, Constants.STONE_RED_IMAGE_WITH_SHADOW.getImage(), getFillped_X(stoneX), getFillped_Y(stoneY), 80);
				}
			}
		} else {
			paintMove(g, p);
		}
	}

	/**
	 * paints moving stone
	 * 
	 * @param g
	 */
	public void paintMove(Canvas g, Paint p) {
		// The ground shadow is drawn only while movingStone and hasReachedIntermediate are both
		// true, but the stone image follows path's current x and y in every case; both are
		// mirrored for the online non-host.
		if (movingStone && hasReachedIntermediate) {
			if ((Constants.STONE_SHADDOW_IMAGE != null) && (Constants.STONE_SHADDOW_IMAGE.getImage() != null) && (!Constants.STONE_SHADDOW_IMAGE.getImage().isRecycled())) {
				GraphicsUtil.drawBitmap(g, Constants.STONE_SHADDOW_IMAGE.getImage(), getFillped_X(path.getShadowX()), getFillped_Y(path.getShadowY()), 80);
			}
		}
		if (id == 0) {
			if ((Constants.STONE_BLUE_IMAGE != null) && (Constants.STONE_BLUE_IMAGE.getImage() != null) && (!Constants.STONE_BLUE_IMAGE.getImage().isRecycled())) {
				GraphicsUtil.drawBitmap(g, Constants.STONE_BLUE_IMAGE.getImage(), getFillped_X(path.getX()), getFillped_Y(path.getY()), 80);
			}
		}
		if (id == 1) {
			if ((Constants.STONE_BLUE_DARK_IMAGE != null) && (Constants.STONE_BLUE_DARK_IMAGE.getImage() != null) && (!Constants.STONE_BLUE_DARK_IMAGE.getImage().isRecycled())) {
				GraphicsUtil.drawBitmap(g, Constants.STONE_BLUE_DARK_IMAGE.getImage(), getFillped_X(path.getX()), getFillped_Y(path.getY()), 80);
			}
		}
		if (id == 2) {
			if ((Constants.STONE_WHITE_IMAGE != null) && (Constants.STONE_WHITE_IMAGE.getImage() != null) && (!Constants.STONE_WHITE_IMAGE.getImage().isRecycled())) {
				GraphicsUtil.drawBitmap(g, Constants.STONE_WHITE_IMAGE.getImage(), getFillped_X(path.getX()), getFillped_Y(path.getY()), 80);
			}
		}
		if (id == 3) {
			if ((Constants.STONE_RED_IMAGE != null) && (Constants.STONE_RED_IMAGE.getImage() != null) && (!Constants.STONE_RED_IMAGE.getImage().isRecycled())) {
				GraphicsUtil.drawBitmap(g, Constants.STONE_RED_IMAGE.getImage(), getFillped_X(path.getX()), getFillped_Y(path.getY()), 80);
			}
		}

	}

	/**
	 * called to make stone move
	 */
	public void updateStone() {

		// During the end-of-game sweep, a stone whose flight has landed moves from its pit to its
		// target. The source pit's display count drops but not below zero, the target gains one,
		// and the method returns without the normal landing logic. If CapturedVector is already
		// empty when a stone lands, gameEnd is cleared.
		if (UIMove.gameEnd) {
			if (path.hasFall() && UIMove.gameEnd) {
				if (MancalaEngine.gs.getDisplayStonesAt(curRow, curCol) != 0) {
					MancalaEngine.gs.setDisplayStonesAt(curRow, curCol, MancalaEngine.gs.getDisplayStonesAt(curRow, curCol) - 1);
				}
				curRow = nextRow;
				curCol = nextCol;
				SoundManager.getInstance().playSound(1);
				int kalahStokes = 0;
				// Row and column both 50 mean the kalah counted as score 0, and both -50 mean the
				// one counted as score 1; any other pair is a pit.
				if (curRow == 50 && curCol == 50) {

					kalahStokes = MancalaEngine.gs.getDisplayScore(0) + 1;
					MancalaEngine.gs.setDisplayScore(0, kalahStokes);
				} else if (curRow == -50 && curCol == -50) {
					kalahStokes = MancalaEngine.gs.getDisplayScore(1) + 1;

					MancalaEngine.gs.setDisplayScore(1, kalahStokes);
				} else {
					MancalaEngine.gs.setDisplayStonesAt(curRow, curCol, MancalaEngine.gs.getDisplayStonesAt(curRow, curCol) + 1);
				}

				if (!MancalaEngine.uimove.CapturedVector.isEmpty()) {
					// Nudges every stone in StonesVector that shares this stone's new pit by one
					// pixel: even indexes move along x and odd indexes along y, with the direction
					// set by stonemoved, which flips before each nudge. For example, with matches
					// at index 0 and 3 and stonemoved starting false, index 0 gets stoneX + 1 and
					// index 3 gets stoneY + 1.
					for (int i = 0; i < MancalaCanvas.getInstance().mancalaEngine.uimove.StonesVector.size(); i++) {
						Stone temp = (Stone) MancalaCanvas.getInstance().mancalaEngine.uimove.StonesVector.elementAt(i);
						if (temp.equals(this)) {
							stonemoved = !stonemoved;
							if (i % 2 == 0) {
								if (stonemoved) {
									temp.stoneX++;
								} else {
									temp.stoneX--;
								}
							} else {
								if (stonemoved) {
									temp.stoneY--;
								} else {
									temp.stoneY++;
								}
							}
						}
					}
					// Dropping this stone from CapturedVector ends its part in the sweep, and
					// gameEnd stays true while other captured stones remain.
					hasReachedIntermediate = false;
					Util.removeFromRefrence(MancalaEngine.uimove.CapturedVector, this);

				} else {
					UIMove.gameEnd = false;
				}

				return;
			}

		}

		// First leg landed: if the stone is still queued in StonesToMove, it is marked as past the
		// waypoint and its second leg is started toward the target pit or kalah.
		if (path.hasFall() && !hasReachedIntermediate) {
			if (MancalaEngine.uimove.StonesToMove.contains(this)) {
				hasReachedIntermediate = true;
				initPathFromIntermediate();

			}
		}
		// Runs whenever the path has fallen while StonesToMove is not empty. The stone takes its
		// target as its current pit, the target's display count or kalah score rises by one, and
		// the stone leaves StonesToMove.
		if (path.hasFall() && !MancalaEngine.uimove.StonesToMove.isEmpty()) {
			hasReachedIntermediate = false;
			curRow = nextRow;
			curCol = nextCol;
			int kalahStokes = 0;
			if (curRow == 50 && curCol == 50) {

				kalahStokes = MancalaEngine.gs.getDisplayScore(0) + 1;
				MancalaEngine.gs.setDisplayScore(0, kalahStokes);
			} else if (curRow == -50 && curCol == -50) {
				kalahStokes = MancalaEngine.gs.getDisplayScore(1) + 1;

				MancalaEngine.gs.setDisplayScore(1, kalahStokes);
			} else {
				MancalaEngine.gs.setDisplayStonesAt(curRow, curCol, MancalaEngine.gs.getDisplayStonesAt(curRow, curCol) + 1);
			}
			SoundManager.getInstance().playSound(1);
			for (int i = 0; i < MancalaCanvas.getInstance().mancalaEngine.uimove.StonesVector.size(); i++) {
				Stone temp = (Stone) MancalaCanvas.getInstance().mancalaEngine.uimove.StonesVector.elementAt(i);
				if (temp.equals(this)) {
					stonemoved = !stonemoved;
					if (i % 2 == 0) {
						if (stonemoved) {
							temp.stoneX++;
						} else {
							temp.stoneX--;
						}
					} else {
						if (stonemoved) {
							temp.stoneY--;
						} else {
							temp.stoneY++;
						}
					}
				}
			}
			// Removing this stone is what eventually empties StonesToMove, which the capture
			// launch below and the end-of-move logic both wait for.
			Util.removeFromRefrence(MancalaEngine.uimove.StonesToMove, this);

			// If this stone landed in the capture pit while a capture is pending, it comes to rest
			// at its landing point and a path toward a kalah is built: row 0 aims at -50 and any
			// other row at 50. It is taken out of CapturedVector and added back, and it is also
			// added to StonesVector.
			if (this.curRow == MancalaEngine.uimove.getCapturedRow() && this.curCol == MancalaEngine.uimove.getCapturedCol() && MancalaEngine.uimove.isCaptured) {

				invisble = false;
				movingStone = false;
				stoneX = nextStoneX;
				stoneY = nextStoneY;
				if (MancalaEngine.isplayingSrategy) {
					MancalaEngine.CapuredInStrategy = true;
				}
				if (this.curRow == 0) {
					nextRow = -50;
					nextCol = -50;
				} else {
					nextRow = 50;
					nextCol = 50;
				}
				initParabolicPath();
				Util.removeFromRefrence(MancalaEngine.uimove.CapturedVector, this);
				Util.addToVector(MancalaEngine.uimove.StonesVector, this);
				hasReachedIntermediate = true;
				Util.addToVector(MancalaEngine.uimove.CapturedVector, this);
			} else {
				invisble = false;
				movingStone = false;
				stoneX = nextStoneX;
				stoneY = nextStoneY;
			}
			MancalaEngine.uimove.CapturedVector.size();
			// When a capture is pending and StonesToMove has just emptied, the capture is
			// announced, with sound 3 when CurrentPlayer is 1 and sound 2 otherwise. This stone is
			// then launched toward a kalah: row 0 aims at 50 and any other row at -50. movingStone
			// and invisble make it fly and be drawn from the path, the pit it left shows 0, and
			// the method returns.
			if (MancalaEngine.uimove.isCaptured && MancalaEngine.uimove.StonesToMove.isEmpty()) {

				Constants.SEND_USER_CPATURE_MSG = true;
				if (MancalaEngine.gs.CurrentPlayer == 1) {
					SoundManager.getInstance().playSound(3);
				} else {
					SoundManager.getInstance().playSound(2);
				}

				MancalaCanvas.showTurn.captured = true;

				// In rules or strategy modes the game moves to state 11 right away.
				if (MancalaEngine.isplayingRules || MancalaEngine.isplayingSrategy) {
					System.out.println("OTDecide3: " + MancalaEngine.gs.CurrentPlayer + " :: " + Constants.IS_NOT_HOST);
					MancalaCanvas.getInstance().setGamestate(11);
				}

				if (curRow == 0) {
					nextRow = 50;
					nextCol = 50;
				} else {
					nextRow = -50;
					nextCol = -50;
				}
				initParabolicPath();
				movingStone = true;
				invisble = true;
				Util.removeFromRefrence(MancalaEngine.uimove.CapturedVector, this);
				Util.addToVector(MancalaEngine.uimove.StonesVector, this);
				hasReachedIntermediate = true;
				Util.addToVector(MancalaEngine.uimove.CapturedVector, this);
				MancalaEngine.gs.setDisplayStonesAt(curRow, curCol, 0);
				return;
			}

		}
		// Landing of a captured stone: with StonesToMove empty and a capture pending, a fallen
		// path means the stone reached its kalah. The source count drops but not below zero, the
		// target gains one, nextRow/nextCol become -1, all flight flags clear, and the stone
		// leaves CapturedVector.
		if (path.hasFall() && MancalaEngine.uimove.isCaptured && MancalaEngine.uimove.StonesToMove.isEmpty()) {
			stoneX = nextStoneX;
			stoneY = nextStoneY;

			if (MancalaEngine.gs.getDisplayStonesAt(curRow, curCol) != 0) {
				MancalaEngine.gs.setDisplayStonesAt(curRow, curCol, MancalaEngine.gs.getDisplayStonesAt(curRow, curCol) - 1);
			}

			curRow = nextRow;
			curCol = nextCol;

			int kalahStokes = 0;
			if (curRow == 50 && curCol == 50) {
				kalahStokes = MancalaEngine.gs.getDisplayScore(0) + 1;
				MancalaEngine.gs.setDisplayScore(0, kalahStokes);
			} else if (curRow == -50 && curCol == -50) {
				kalahStokes = MancalaEngine.gs.getDisplayScore(1) + 1;

				MancalaEngine.gs.setDisplayScore(1, kalahStokes);
			} else {
				MancalaEngine.gs.setDisplayStonesAt(curRow, curCol, MancalaEngine.gs.getDisplayStonesAt(curRow, curCol) + 1);
			}

			nextRow = -1;
			nextCol = -1;
			invisble = false;
			movingStone = false;
			hasReachedIntermediate = false;
			SoundManager.getInstance().playSound(1);
			for (int i = 0; i < MancalaCanvas.getInstance().mancalaEngine.uimove.StonesVector.size(); i++) {
				Stone temp = (Stone) MancalaCanvas.getInstance().mancalaEngine.uimove.StonesVector.elementAt(i);
				if (temp.equals(this)) {
					stonemoved = !stonemoved;
					if (i % 2 == 0) {
						if (stonemoved) {
							temp.stoneX++;
						} else {
							temp.stoneX--;
						}
					} else {
						if (stonemoved) {
							temp.stoneY--;
						} else {
							temp.stoneY++;
						}
					}
				}
			}

			Util.removeFromRefrence(MancalaEngine.uimove.CapturedVector, this);
		}
		// A flying stone's path advances by Constants.UPDATE_STONE per call until it reports a
		// fall; stones with movingStone false are not advanced.
		if (movingStone && !path.hasFall()) {
			path.update(Constants.UPDATE_STONE);
		}

		// With StonesToMove and CapturedVector both empty, the move is over. The checks run in a
		// fixed order: strategy progress in state 18, then rule progress, then end of game, and
		// otherwise a turn handover.
		if (MancalaEngine.uimove.CapturedVector.isEmpty() && MancalaEngine.uimove.StonesToMove.isEmpty()) {
			if (MancalaCanvas.getGamestate() == 18) {
				// The strategy step is passed when score 0 reaches the target for the current
				// strategy id; e.g. with a target of 5, a score of 5 or more advances the id.
				if (MancalaEngine.gs.score[0] >= Constants.STONESTOCAPTURE[MancalaCanvas.getInstance().mancalaEngine.getStrategyId()]) {
					MancalaCanvas.getInstance().mancalaEngine.setStrategyId(MancalaCanvas.getInstance().mancalaEngine.getStrategyId() + 1);
					// After the increment, an id below 14 shows a tick and resets the engine one
					// second later on a new thread. An id of 13 that passes becomes 14 and
					// finishes the series instead.
					if (MancalaCanvas.getInstance().mancalaEngine.getStrategyId() < 14) {
						MancalaEngine.paintTickRight = true;
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
									MancalaCanvas.getInstance().mancalaEngine.resetEngine();

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
						return;

					} else {
						MancalaEngine.CapuredInStrategy = false;
						// This sleep blocks the calling thread for one second before the strategy
						// state is reset and the congratulations screen (state 13) is filled in.
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						MancalaCanvas.getInstance().mancalaEngine.setStrategyId(0);
						MancalaCanvas.getInstance().mancalaEngine.uimove.resetAll();

						SoundManager.getInstance().playSound(4);
						((TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().congratsContainer, 6)).setText(" You Successfully completed Strategy ");
						((DummyControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().congratsContainer, 10)).setVisible(false);
						com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().congratsContainer);
						MancalaCanvas.winEffect.reset();
						MancalaCanvas.getInstance().resetWinEffect();
						MancalaCanvas.getInstance().setGamestate(13);
						System.out.println("online set Congrates state.........");
						MancalaMidlet.getInstance().apponAds.loadAd(1);
						return;
					}

				} else {
					// When the target is not met, the step is marked wrong and reset after one
					// second only if playerChanged is true; otherwise the code falls through to
					// the rule and turn checks.
					if (MancalaEngine.uimove.playerChanged == true) {
						MancalaEngine.paintTickWrong = true;
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
									MancalaCanvas.getInstance().mancalaEngine.resetEngine();

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
						return;

					}
				}

			}
			// Rule steps advance in state 16 without a free turn, or whenever ruleId is 3. Going
			// past 3 (3 becomes 4) resets the id to 0 and shows the congratulations screen; any
			// lower id resets the engine instead.
			if ((MancalaCanvas.getGamestate() == 16 && !MancalaCanvas.showTurn.freeTurn) || MancalaCanvas.getInstance().mancalaEngine.getRuleId() == 3) {
				MancalaCanvas.getInstance().mancalaEngine.setRuleId(MancalaCanvas.getInstance().mancalaEngine.getRuleId() + 1);
				if (MancalaCanvas.getInstance().mancalaEngine.getRuleId() > 3) {
					MancalaCanvas.getInstance().mancalaEngine.setRuleId(0);
					SoundManager.getInstance().playSound(4);
					((TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().congratsContainer, 6)).setText(" You learnt Mancala Rules ");
					((DummyControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().congratsContainer, 10)).setVisible(false);
					com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().congratsContainer);
					MancalaCanvas.winEffect.reset();
					MancalaCanvas.getInstance().resetWinEffect();
					MancalaCanvas.getInstance().setGamestate(13);
				} else {
					MancalaCanvas.getInstance().mancalaEngine.resetEngine();
				}

			} else if (MancalaEngine.gs.checkEndGame() && ((MancalaCanvas.getGamestate() != 16) && (MancalaCanvas.getGamestate() != 18))) {
				// Outside states 16 and 18, an ended game sets gameEnd so that later calls take
				// the end-of-game branch at the top of this method, then calls
				// MancalaEngine.checkEnd.
				UIMove.gameEnd = true;
				MancalaEngine.checkEnd();
			} else {

				// Otherwise the turn passes. The label shows the player number counting from 1, so
				// CurrentPlayer() 0 shows " 1".
				Constants.SEND_USER_CPATURE_MSG = false;

				MancalaCanvas.showTurn.setPlayer(" " + (MancalaEngine.gs.CurrentPlayer() + 1));

				if (Constants.IS_BOT) {
					// A bot game picks a fresh random BOT_DELAY between 0 and 80 at each handover.
					Constants.BOT_DELAY = Util.getRandomNumber(0, 80);
					System.out.println("Bot Delay after turn: " + Constants.BOT_DELAY);
				}
				System.out.println("OT_DECIDE TURN........................");
				// Online games against a person set sendSyncMsg unless reconnecting. From state 6
				// or 35 the timeout flags clear and the game goes to state 11, and from any other
				// state it goes to state 35; offline or bot games go straight to state 11.
				if (Constants.IS_PLAYIN_ONLINE && !Constants.IS_BOT) {
					System.out.println("OT_DECIDE TUN movingStone: " + movingStone + " :: " + hasReachedIntermediate);

					if (Constants.isReconnting) {
						System.out.println("RECONNECTING STATE 333333");
					} else {
						MancalaCanvas.sendSyncMsg = true;
						System.out.println("online stone class MancalaCanvas.sendSyncMsg: " + MancalaCanvas.sendSyncMsg + " : " + MancalaCanvas.getGamestate());
						if (MancalaCanvas.getGamestate() == 6 || MancalaCanvas.getGamestate() == 35) {
							MancalaCanvas.getInstance().mancalaEngine.check_before_timeOut = false;
							MancalaCanvas.getInstance().mancalaEngine.timeOut = false;
							System.out.println("OTDecide2: " + MancalaEngine.gs.CurrentPlayer + " :: " + Constants.IS_NOT_HOST);
							MancalaCanvas.getInstance().setGamestate(11);
						} else {
							MancalaCanvas.getInstance().setGamestate(35);
						}
					}
				} else {
					System.out.println("OTDecide1: " + MancalaEngine.gs.CurrentPlayer + " :: " + Constants.IS_NOT_HOST);
					MancalaCanvas.getInstance().setGamestate(11);
				}
			}
		}

	}

	/**
	 * called to initialize the parabolic path from the current position of the stone into a kalah
	 * 
	 */
	public void initParabolicPath() {

		// The path starts at the stone's resting position and ends at a random point around the
		// target kalah's centre: nextRow 50 aims at oval two and -50 at oval one. Any other
		// nextRow leaves the end at (0, 0), and the end is also stored in nextStoneX/nextStoneY.
		int sx = stoneX;
		int sy = stoneY;

		int ex = 0;
		int ey = 0;

		/*
		 * case when it is to be scored in first kalah
		 */
		if (nextRow == 50) {

			ex = Constants.MANCALA_OVAL_TWO_X + Constants.MANCALA_OVAL_WIDTH / 2;
			ey = Constants.SCREEN_HEIGHT >> 1;

			// Index 0 to 32 covers all 33 angles of thetaarr.
			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			// The whole product is shifted right by 14, which divides it by 16384. y uses radius/4
			// against x's radius/8, so the scatter is about twice as tall as wide; integer
			// division truncates, e.g. a radius of 60 gives factors 7 and 15.
			ex += Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14;
			ey += Constants.MANCALA_CIRCLE_RADIUS / 4 * Utility.sin(theta) >> 14;

		}
		/*
		 * case when the stone is to be scored in second kalah
		 */
		if (nextRow == -50) {

			ex = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH / 2;
			ey = Constants.SCREEN_HEIGHT >> 1;

			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			ex += Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14;
			ey += Constants.MANCALA_CIRCLE_RADIUS / 4 * Utility.sin(theta) >> 14;

		}
		nextStoneX = ex;
		nextStoneY = ey;
		path.ballInit(sx, sy, ex, ey, 30);
	}

	/**
	 * called to initialize primary parabolic path
	 */
	public void initPathTillIntermediate() {

		// Builds the first leg from the resting position to the waypoint; unlike the other path
		// methods, it leaves nextStoneX/nextStoneY untouched.
		int sx = stoneX;
		int sy = stoneY;
		int ex = intermediateX;
		int ey = intermediateY;
		path.ballInit(sx, sy, ex, ey, 30);

	}

	/**
	 * called initially to initialize the x y of this particular stone
	 */
	public void init_XY() {

		// Row 0 lies below the middle of the screen and row 1 above it. x starts after oval one
		// plus the first padding, steps one diameter plus MANCALA_PADDING_X per column, then adds
		// a radius to reach the pit centre; e.g. column 2 gives base + 2*(2R + PADDING_X) + R.
		if (curRow == 0) {
			int x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH + Constants.MANCALA_FIRST_PADDING;
			int y = (Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_CIRCLE_RADIUS + Constants.MANCALA_FIRST_PADDING;

			for (int i = 0; i < curCol; i++) {
				x = x + (Constants.MANCALA_CIRCLE_RADIUS << 1) + Constants.MANCALA_PADDING_X;
			}
			x = x + Constants.MANCALA_CIRCLE_RADIUS;
			// The scatter angle comes from id rather than a random index, so a stone's place in
			// its starting pit depends only on its id, which must be below 33.
			int theta = thetaarr[id];

			this.stoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			this.stoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.sin(theta) >> 14);

		} else if (curRow == 1) {
			int x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH + Constants.MANCALA_FIRST_PADDING;
			// This works out to mid - R - FIRST_PADDING, the mirror of row 0's mid + R +
			// FIRST_PADDING.
			int y = (Constants.SCREEN_HEIGHT >> 1) - (Constants.MANCALA_CIRCLE_RADIUS << 1) - Constants.MANCALA_FIRST_PADDING + Constants.MANCALA_CIRCLE_RADIUS;

			for (int i = 0; i < curCol; i++) {
				x = x + (Constants.MANCALA_CIRCLE_RADIUS << 1) + Constants.MANCALA_PADDING_X;
			}
			x = x + Constants.MANCALA_CIRCLE_RADIUS;

			int theta = thetaarr[id];

			this.stoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			this.stoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.sin(theta) >> 14);

		}
		// Kalah rows use a random angle with a vertical spread of radius/2. A curRow other than 0,
		// 1, 50 or -50 leaves stoneX/stoneY unchanged.
		if (curRow == 50) {

			int x = Constants.MANCALA_OVAL_TWO_X + Constants.MANCALA_OVAL_WIDTH / 2;
			int y = Constants.SCREEN_HEIGHT >> 1;

			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			this.stoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			this.stoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 2 * Utility.sin(theta) >> 14);

		}
		// A stone whose current row is -50 rests in the kalah at oval one.
		if (curRow == -50) {

			int x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH / 2;
			int y = Constants.SCREEN_HEIGHT >> 1;

			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			this.stoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			this.stoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 2 * Utility.sin(theta) >> 14);

		}

	}

	/**
	 * called to initialize parabolic path from intermediate position to final position
	 */
	public void initPathFromIntermediate() {

		// Second leg: from the waypoint to a random point in the target. For a pit, the centre is
		// worked out as in init_XY but with a random angle; for a kalah, it matches
		// initParabolicPath. The point is saved in nextStoneX/nextStoneY so updateStone can place
		// the stone there on landing. A nextRow outside 0, 1, 50 and -50 leaves the end at (0, 0).
		int sx = intermediateX;
		int sy = intermediateY;

		int ex = 0;
		int ey = 0;

		if (nextRow == 0) {
			int x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH + Constants.MANCALA_FIRST_PADDING;
			int y = (Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_CIRCLE_RADIUS + Constants.MANCALA_FIRST_PADDING;

			for (int r = 0; r < nextCol; r++) {
				x = x + (Constants.MANCALA_CIRCLE_RADIUS << 1) + Constants.MANCALA_PADDING_X;
			}
			x = x + Constants.MANCALA_CIRCLE_RADIUS;

			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			nextStoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			nextStoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.sin(theta) >> 14);

			ex = nextStoneX;
			ey = nextStoneY;

		} else if (nextRow == 1) {
			int x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH + Constants.MANCALA_FIRST_PADDING;
			int y = (Constants.SCREEN_HEIGHT >> 1) - (Constants.MANCALA_CIRCLE_RADIUS << 1) - Constants.MANCALA_FIRST_PADDING + Constants.MANCALA_CIRCLE_RADIUS;

			for (int r = 0; r < nextCol; r++) {
				x = x + (Constants.MANCALA_CIRCLE_RADIUS << 1) + Constants.MANCALA_PADDING_X;
			}
			x = x + Constants.MANCALA_CIRCLE_RADIUS;

			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			nextStoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			nextStoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.sin(theta) >> 14);
			ex = nextStoneX;
			ey = nextStoneY;

		}
		if (this.nextRow == 50) {

			int x = Constants.MANCALA_OVAL_TWO_X + Constants.MANCALA_OVAL_WIDTH / 2;
			int y = Constants.SCREEN_HEIGHT >> 1;

			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			nextStoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			nextStoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 4 * Utility.sin(theta) >> 14);

			ex = nextStoneX;
			ey = nextStoneY;

		}
		if (this.nextRow == -50) {

			int x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH / 2;
			int y = Constants.SCREEN_HEIGHT >> 1;

			int index = Util.getRandomNumber(0, 32);
			int theta = thetaarr[index];

			nextStoneX = x + (Constants.MANCALA_CIRCLE_RADIUS / 8 * Utility.cos(theta) >> 14);
			nextStoneY = y + (Constants.MANCALA_CIRCLE_RADIUS / 4 * Utility.sin(theta) >> 14);

			ex = nextStoneX;
			ey = nextStoneY;

		}

		path.ballInit(sx, sy, ex, ey, 30);

	}

}
