/*
 * Menu for the tutorial sections. Tapping a row, or the right soft key on the highlighted row,
 * reaches itemClicked, which stops sound, raises the matching MancalaEngine flag and switches to
 * that section's game state.
 */
package com.garlevel.mancala;

import com.garlevel.gtantra.GFont;
import com.garlevel.util.SoundManager;

public class HowToPlay extends HandleMenu implements CustomEventListener {

	public HowToPlay(GFont gfont, String[][] str,
			String leftSoftKeyString, String rightSoftKeyString) {
		super(gfont, str, leftSoftKeyString, rightSoftKeyString);
		setListener(this);
	}

	@Override
	public void listenMenu(int menuIndex) {
		itemClicked(menuIndex);

	}

	@Override
	public void listenSoftKeys(int softKeyIndex) {
		// Soft key 0 returns to game state 2; soft key 1 activates whichever row is highlighted.
		switch (softKeyIndex) {
		case 0:
			MancalaCanvas.getInstance().setGamestate(2);
			break;
		case 1:
			listenMenu(direction);
			break;
		}

	}

	@Override
	public void itemClicked(int direction) {
		// Row 0 opens basics in state 9, row 1 rules in state 15, row 2 strategy in state 17.
		switch (direction) {
		case 0:
			MancalaCanvas.getInstance().setGamestate(9);
			SoundManager.getInstance().stopSound();
			MancalaEngine.isplayingBasics = true;
			break;
		case 1:
			SoundManager.getInstance().stopSound();
			MancalaEngine.isplayingRules = true;
			MancalaCanvas.getInstance().setGamestate(15);
			break;
		case 2:
			SoundManager.getInstance().stopSound();
			MancalaEngine.isplayingSrategy = true;
			MancalaCanvas.getInstance().setGamestate(17);
			break;
		}

	}

}
