/*
 * Pause menu drawn as a centred column over a translucent band. paint lays out the rows and stores
 * each label's top-left corner in setXY, and pointerPressed hit-tests against those stored
 * corners, so a tap before the first paint tests against zeros. Two-label rows toggle sound (row
 * 1) or music (row 2) in place; other rows go to itemClicked, which resumes, restarts or leaves
 * the game depending on the MancalaEngine tutorial flags.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.SoundManager;
import com.garlevel.util.Util;

public class InGameMenu extends CustomCanvas implements CustomEventListener {

	public InGameMenu(GFont gfont, String[][] menu) {
		super(gfont, null, "Select");
		this.gfont = gfont;
		menuString = menu;
		indexes = new int[menuString.length];
		setXY = new int[menuString.length][menuString.length];
		setListener(this);
	}

	/**
	 * Vertical gap between rows, scaled from 10 by the Y scale.
	 */
	private static final int STRING_PADDING = Util.getScaleValue(10,
			Constants.Y_SCALE);
	private int strXPos, strYPos;
	private int currentIndex = 0;
	private GFont gfont;
	private String[][] menuString;
	private int[] indexes;
	/**
	 * Per row, the x and y where its label was last drawn; only columns 0 and 1 are written.
	 */
	private int[][] setXY;

	@Override
	protected void paint(Canvas graphics,Paint paintObject) {
		// Example: 5 rows, font height 20, corner image 16 high gives 5*22 + 40 = 150; on a
		// 320x480 screen the column is 240 wide, so _x = 40 and _y = 165.
		int totalHeight = menuString.length * (gfont.getFontHeight() + 2);
		int totalWidth = (Constants.SCREEN_WIDTH * 3) / 4;

		int additionHeight = 2 * Constants.lEFT_TOP_IMG.getHeight() + 8;

		totalHeight += additionHeight;

		int _x = (Constants.SCREEN_WIDTH - totalWidth) >> 1;
		int _y = (Constants.SCREEN_HEIGHT - totalHeight) >> 1;

		paintObject.setColor(0xAA0B2637);
		GraphicsUtil.fillRect(0, _y, Constants.SCREEN_WIDTH - 1, totalHeight,graphics,paintObject);

		paintObject.setColor(0x00000000);
		GraphicsUtil.drawRect(0, _y, Constants.SCREEN_WIDTH - 1, totalHeight,graphics,paintObject);

		drawInGameMenu(graphics, _x, _y, totalWidth, totalHeight,paintObject);

	}

	public void drawInGameMenu(Canvas graphics, int xPos, int yPos, int width,
			int height, Paint paintObject) {
		// Centres the rows inside height. Example: height 150, char height 20, padding 10, 5 rows
		// gives a block of 140, so the first row starts 5 below yPos.
		strYPos = (height - (gfont.getCharHeight('A') * menuString.length + STRING_PADDING
				* (menuString.length - 1)) >> 1)
				+ yPos;
		for (int i = 0; i < menuString.length; i++) {
			strXPos = ((width - gfont.getStringWidth(menuString[i][0])) >> 1)
					+ xPos;

			if (i == currentIndex) {
				gfont.setColor(1);
			} else {
				gfont.setColor(0);
			}
			if (menuString[i].length == 1) {

				gfont.drawString(graphics, menuString[i][0], strXPos, strYPos,
						5,paintObject);
			}
			if (menuString[i].length == 2) {
				gfont.drawString(graphics, menuString[i][indexes[i]], strXPos,
						strYPos, 5,paintObject);
			}

			setXY[i][0] = strXPos;
			setXY[i][1] = strYPos;
			strYPos += gfont.getCharHeight('A') + STRING_PADDING;
		}

	}

	@Override
	public void keyPressed(int keyCode) {
	}

	/**
	 * Flips the shown label only when the current row has two labels.
	 */
	private void toggleMenu() {
		if (menuString[currentIndex].length == 2) {
			indexes[currentIndex] = 1 - indexes[currentIndex];

		}
	}

	/**
	 * Unlike HandleMenu, this menu keeps music at row 2 and sound at row 1.
	 */
	public void setMusicIndex(boolean isClicked) {
		if (isClicked)
			indexes[2] = 0;
		else
			indexes[2] = 1;
	}

	public void setSoundIndex(boolean isClicked) {
		if (isClicked)
			indexes[1] = 0;
		else
			indexes[1] = 1;
	}

	@Override
	public void pointerPressed(int ptrX, int ptrY) {
		for (int i = 0; i < menuString.length; i++) {
			// Hit width is that of the label currently shown, so a toggle row's area follows its
			// visible label.
			if (Util.isInRect(setXY[i][0], setXY[i][1],
					gfont.getStringWidth(menuString[i][indexes[i]]),
					gfont.getCharHeight('A'), ptrX, ptrY)) {
				currentIndex = i;
				// Toggle rows change state here and stop the scan without calling the listener;
				// single-label rows call the listener and the scan continues.
				if (menuString[currentIndex].length == 2) {
					toggleMenu();
					if (i == 1) {
						SoundManager.getInstance().soundSwitchToggle();
						break;
					} else {
						SoundManager.getInstance().setMusicToggle();
						break;
					}

				} else if (listener != null) {
					listener.itemClicked(currentIndex);
				}
			}

		}
	}

	@Override
	public void listenMenu(int menuIndex) {

	}

	@Override
	public void listenSoftKeys(int softKeyIndex) {
		// Soft key 1 runs itemClicked on the highlighted row, which for rows 1 and 2 toggles just
		// as a tap does.
		switch (softKeyIndex) {
		case 1:
			itemClicked(currentIndex);
			break;
		}

	}

	public void listenInGameMenu(int menuIndex) {

	}

	@Override
	public void itemClicked(int index) {
		switch (index) {
		case 0: // continue
			// Resume state is chosen by flag priority: rules (14), then basics (5), then strategy
			// (16), otherwise the normal game (3).
			if (MancalaEngine.isplayingRules)
				MancalaCanvas.getInstance().setGamestate(14);
			else if (MancalaEngine.isplayingBasics) {
				MancalaCanvas.getInstance().setGamestate(5);
			} else if (MancalaEngine.isplayingSrategy)
				MancalaCanvas.getInstance().setGamestate(16);
			else
				MancalaCanvas.getInstance().setGamestate(3);
			
			
			break;

		case 1: // sound

			toggleMenu();
			SoundManager.getInstance().soundSwitchToggle();
			break;
		case 2: // Music

			toggleMenu();
			SoundManager.getInstance().setMusicToggle();
			break;
		case 3: // New Game
			if (MancalaEngine.isplayingRules) {
				// Re-applies the current rule id, moves to the rules state, then resets the
				// engine.
				MancalaCanvas.getInstance().mancalaEngine
						.setRuleId(MancalaCanvas.getInstance().mancalaEngine
								.getRuleId());
				MancalaCanvas.getInstance().setGamestate(14);
				MancalaCanvas.getInstance().mancalaEngine.resetEngine();
			} else if (MancalaEngine.isplayingSrategy) {
				MancalaCanvas.getInstance().mancalaEngine
						.setStrategyId(MancalaCanvas.getInstance().mancalaEngine
								.getStrategyId());
				MancalaCanvas.getInstance().setGamestate(16);
				MancalaCanvas.getInstance().mancalaEngine.resetEngine();
			} else {
				// Outside rules and strategy, only the UI moves are reset before returning to game
				// state 3.
				MancalaCanvas.getInstance().mancalaEngine.uimove.resetAll();
				MancalaCanvas.getInstance().setGamestate(3);

			}
			break;
		case 4: // Main Menu
			MancalaCanvas.getInstance().mancalaEngine.uimove.resetAll();
			// Strategy returns to state 11 and breaks early, so gameEnd and gameWin keep their
			// values on that path; other paths clear them below.
			if (MancalaEngine.isplayingSrategy) {
				MancalaCanvas.getInstance().setGamestate(11);
				MancalaEngine.isplayingSrategy = false;
				break;
			} else if (!MancalaEngine.isplayingRules) {
				MancalaCanvas.getInstance().setGamestate(2);
			} else {
				MancalaCanvas.getInstance().setGamestate(11);
				MancalaEngine.isplayingRules = false;
			}
			UIMove.gameEnd = false;
			MancalaEngine.gameWin = false;
			break;

		}
	}

}
