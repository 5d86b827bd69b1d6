/*
 * Chooses who plays. itemClicked stops sound, sets both MancalaEngine player types and moves on;
 * the left soft key returns to state 2.
 */
package com.garlevel.mancala;

import com.garlevel.gtantra.GFont;
import com.garlevel.util.SoundManager;

public class SelectPlayer extends HandleMenu implements CustomEventListener {

	public SelectPlayer(GFont gfont, String[][] str,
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
		SoundManager.getInstance().stopSound();
		// Row 0 pairs an interactive player with the computer and goes to state 13; row 1 sets two
		// interactive players and starts the game in state 3.
		switch (direction) {
		case 0: // against the computer
			MancalaEngine.setPlayer1("interactive");
			MancalaEngine.setPlayer2("computer");
			MancalaCanvas.getInstance().setGamestate(13);

			break;
		case 1: // two players
			MancalaEngine.setPlayer1("interactive");
			MancalaEngine.setPlayer2("interactive");
			MancalaCanvas.getInstance().setGamestate(3);
			break;
		
		}
	}

}
