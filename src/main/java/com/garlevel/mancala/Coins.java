/*
 * Keeps the player's coin total in a lazily created singleton, loaded once from GlobalStorage
 * under the key "Coins" and written back after each change. Changes go through addToCount or
 * subFormCount, which update the in-memory count, save it and call reset. Reset pushes the new
 * number into the coin text of whichever of four MancalaCanvas containers exist, then realigns
 * each one. The class also draws the offline difficulty badge, chosen from the class of the
 * engine's second player.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.util.GlobalStorage;

public class Coins {

	private int count = 0;
	private static Coins instance;

	public static Coins getInstance() {
		if (instance == null) {
			instance = new Coins();
		}

		return instance;
	}
	
	private Coins() {
		// Requires an Integer already stored under "Coins": a missing value fails when it is
		// unboxed, and a value of another type fails the cast.
		this.count = ((Integer) GlobalStorage.getInstance().getValue("Coins"));
	} 
	
	public int getCount() {
		return count;
	}

	/**
	 * Only refreshes what is displayed; the count itself is not changed. A null container is
	 * skipped, and inside the board-selection, win and lost containers a missing control is
	 * skipped too.
	 */
	public void reset() {
		
		if (MancalaCanvas.getInstance().shopContainer != null) {
			TextControl coinTitle = (TextControl) Util.findControl(MancalaCanvas
					.getInstance().shopContainer, 20); // Coins
													
			coinTitle.setText(" " + Coins.getInstance().getCount());
			
			// re-allign container
			Util
					.reallignContainer((ScrollableContainer) Util
							.findControl(MancalaCanvas.getInstance().shopContainer,
									18));
		}
		if (MancalaCanvas.getInstance().boardSelectionContainer != null) {
			// coin count title control
			TextControl otherTitle = (TextControl) Util.findControl(
					MancalaCanvas.getInstance().boardSelectionContainer, 49);
			
			if(otherTitle!=null){
				otherTitle.setText(" " + Coins.getInstance().getCount());
			}
						
			// re-allign container
			ScrollableContainer otherMenuContainer = (ScrollableContainer) Util.findControl(
					MancalaCanvas.getInstance().boardSelectionContainer, 47);
			if(otherMenuContainer!=null){
				Util.reallignContainer(otherMenuContainer);
			}
		}
		
		
		if (MancalaCanvas.getInstance().winCongratContainer != null) {
			// coin count title control
			TextControl otherTitle = (TextControl) Util.findControl(
					MancalaCanvas.getInstance().winCongratContainer, 34);
			if(otherTitle!=null){
				otherTitle.setText("`  " + Coins.getInstance().getCount());
			}
						

			// re-allign container
			ScrollableContainer otherMenuContainer = (ScrollableContainer) Util.findControl(
					MancalaCanvas.getInstance().winCongratContainer, 35);
			if(otherMenuContainer!=null){
				Util.reallignContainer(otherMenuContainer);
			}
		}
		
		if (MancalaCanvas.getInstance().lostCongratContainer != null) {
			// coin count title control
			TextControl otherTitle = (TextControl) Util.findControl(
					MancalaCanvas.getInstance().lostCongratContainer, 36);
			if(otherTitle!=null){
				otherTitle.setText("`  " + Coins.getInstance().getCount());
			}
						

			// re-allign container
			ScrollableContainer otherMenuContainer = (ScrollableContainer) Util.findControl(
					MancalaCanvas.getInstance().lostCongratContainer, 35);
			if(otherMenuContainer!=null){
				Util.reallignContainer(otherMenuContainer);
			}
		}
	}

	
	
	public void addToCount(int value) {
		try {
		// Adds to the stored value rather than the in-memory one. For example, stored 40 plus 5
		// gives 45, which reset shows and which is then saved. Any exception is only printed.
		setCount(((Integer)GlobalStorage.getInstance().getValue("Coins")).intValue() + value);
		reset();
		GlobalStorage.getInstance().addValue("Coins", getCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void subFormCount(int value) {
		// Subtracts from the in-memory count and saves it before the display is refreshed. No
		// floor is applied, so 3 minus 5 stores -2.
		setCount(getCount() - value);
		GlobalStorage.getInstance().addValue("Coins", getCount());
		reset();
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	
	public void paint(Canvas graphics, Paint paint) {
		if(!Constants.IS_PLAYIN_ONLINE){
			paint.setColor(-1728053248);
			// Every label uses the box width of " Medium ", so the box keeps one size across
			// difficulties, and each label is centred at half that width and half the font height.
			// If player[1] matches none of the three classes, only the box is drawn.
			GraphicsUtil.fillRect(
					0,
					0,
					MancalaCanvas.GFONT_WHITE.getStringWidth(" Medium "),
					MancalaCanvas.GFONT_WHITE.getFontHeight() + Util.getScaleValue(2, Constants.Y_SCALE), graphics, paint);
				
			if (MancalaCanvas.getInstance().mancalaEngine.player[1] instanceof Low_Level_Player ) {
				MancalaCanvas.GFONT_WHITE.drawString(graphics, " Easy ", (MancalaCanvas.GFONT_WHITE.getStringWidth(" Medium ")>>1),
						(MancalaCanvas.GFONT_WHITE.getFontHeight() )>>1, 272, paint);
			}

			else if (MancalaCanvas.getInstance().mancalaEngine.player[1] instanceof Med_MinMax_Player) {
				MancalaCanvas.GFONT_WHITE.drawString(graphics, " Medium ", (MancalaCanvas.GFONT_WHITE.getStringWidth(" Medium ")>>1),
						(MancalaCanvas.GFONT_WHITE.getFontHeight())>>1, 272, paint);
			}

			else if (MancalaCanvas.getInstance().mancalaEngine.player[1] instanceof High_MinMax_Player) {
				MancalaCanvas.GFONT_WHITE.drawString(graphics, " Hard ", (MancalaCanvas.GFONT_WHITE.getStringWidth(" Medium ")>>1),
						(MancalaCanvas.GFONT_WHITE.getFontHeight() )>>1, 272, paint);
			}
		}
	}
	
	public void updateCoins(boolean isGameWin){
		// Adds the first entry of the engine's score array whatever isGameWin is; for example, a
		// score[0] of 25 adds 25 coins.
		int stage = MancalaEngine.gs.score[0];
			
		addToCount(stage);
	}
}
