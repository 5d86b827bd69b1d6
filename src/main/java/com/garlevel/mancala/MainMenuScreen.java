/*
 * Main menu built from Constants.MENU_STR. Taps and the right soft key reach itemClicked, which
 * switches game state or opens the marketplace activity; the left soft key asks the canvas to
 * rate-and-exit.
 */
package com.garlevel.mancala;

import android.content.Intent;

import com.garlevel.gtantra.GFont;
import com.garlevel.marketplace.market.view.screens.MarketPlace;

public class MainMenuScreen extends HandleMenu implements CustomEventListener {

	public MainMenuScreen(GFont gfont, String leftSoftKeyString,
			String rightSoftKeyString) {
		super(gfont, Constants.MENU_STR, leftSoftKeyString, rightSoftKeyString);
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
			System.out.println("exit called");
			MancalaCanvas.getInstance().rateUsAndExit();
			break;
		case 1:
			// Two-label rows flip here first, so the soft key behaves like a tap on the
			// highlighted row.
			if (elements[direction].length == 2)
				toggleIndex();
			listenMenu(direction);
			break;
		}

	}

	@Override
	public void itemClicked(int direction) {
		// Row 0 goes to state 6 and row 1 to state 11; row 4 starts the MarketPlace activity, and
		// other rows do nothing here.
		switch (direction) {
		case 0:
			MancalaCanvas.getInstance().setGamestate(6);
			break;
		case 1:
			MancalaCanvas.getInstance().setGamestate(11);
			break;

		case 4:

			Intent i = new Intent(MancalaMidlet.getInstance(), MarketPlace.class);
			MancalaMidlet.getInstance().startActivity(i);

			break;

		}

	}

}
