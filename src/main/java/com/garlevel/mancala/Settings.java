/*
 * Difficulty menu. Picking a row records the mode, puts the matching computer player singleton
 * into the engine's second player slot and starts the game in state 3; the left soft key returns
 * to state 2.
 */
package com.garlevel.mancala;

import com.garlevel.gtantra.GFont;

public class Settings extends HandleMenu implements CustomEventListener {

	/**
	 * Last chosen difficulty, 0 to 2, matching the row picked; stays 0 until a row is chosen.
	 */
	int selectedmode;

	public Settings(GFont gfont, String[][] str, String leftSoftKeyString,
			String rightSoftKeyString) {
		super(gfont, str, leftSoftKeyString, rightSoftKeyString);
		setListener(this);
	}

	public int getSelectedmode() {
		return selectedmode;
	}

	@Override
	public void listenMenu(int itemIndex) {
		itemClicked(itemIndex);

	}

	@Override
	public void listenSoftKeys(int softKeyIndex) {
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
		// Each case replaces player[1] only, so the first player set elsewhere is kept.
		switch (direction) {
		case 0:

			selectedmode = 0;
			MancalaCanvas.getInstance().mancalaEngine.player[1] = Low_Level_Player
					.getInstance();
			MancalaCanvas.getInstance().setGamestate(3);

			break;
		case 1:
			selectedmode = 1;
			MancalaCanvas.getInstance().mancalaEngine.player[1] = Med_MinMax_Player
					.getInstance();
			MancalaCanvas.getInstance().setGamestate(3);
			break;

		case 2:
			selectedmode = 2;
			MancalaCanvas.getInstance().mancalaEngine.player[1] = High_MinMax_Player
					.getInstance();
			MancalaCanvas.getInstance().setGamestate(3);
			break;

		}
	}

}
