/*
 * Draws a static board screen as a CustomCanvas: the background, both large stores, a row of seven
 * number plates for each side and two rows of six pit dishes. It then draws the move UI when no
 * tutorial mode is running, followed by the difficulty badge from Coins. It registers itself as
 * its own listener, and every input callback is empty, so key and soft-key presses have no effect.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;

public class Congrats extends CustomCanvas implements CustomEventListener {

	String message;
	boolean oppIsComputer;

	public Congrats(GFont gfont, String lsk, String rsk) {
		super(gfont, lsk, rsk);
		// CustomCanvas sends a soft-key press to this listener when the matching soft-key label is
		// non-null.
		setListener(this);
	}

	@Override
	protected void paint(Canvas canvas, Paint paint) {

		GraphicsUtil.drawBitmap(canvas, MancalaCanvas.getInstance().mancalaEngine.getBG_IMG(), 0L, 0, 0);
		GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_BIG.getImage(), Constants.MANCALA_OVAL_ONE_X, Constants.MANCALA_OVAL_Y, 0);
		GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_BIG.getImage(), Constants.MANCALA_OVAL_TWO_X, Constants.MANCALA_OVAL_Y, 0);
		
		paint.setColor(Color.GREEN);
		int comp_number_x = Constants.MANCALA_COMP_NUMBER_X;
		int comp_number_y = Constants.MANCALA_COMP_NUMBER_Y;

		for (int i = 0; i < 7; i++) {
			
			if(i==0){
				GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_NO_DISH.getImage(), comp_number_x, comp_number_y, 80);
				
			}else{
				GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_NO_DISH.getImage(), comp_number_x, comp_number_y, 80);
			}
			
			// Each plate shifts right by the plate width plus padding; with width 40 and padding
			// 5, plates sit at x, x+45, x+90 and so on.
			comp_number_x += Constants.MANCALA_NUMBER_RECT_WIDTH + Constants.MANCALA_NUMBER_PADDING;
		}

		int player_number_x = Constants.MANCALA_PLAYER_NUMBER_X;
		int player_number_y = Constants.MANCALA_PLAYER_NUMBER_Y;

		for (int i = 0; i < 7; i++) {
			if(i==6){
				
				GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_NO_DISH.getImage(), player_number_x, player_number_y, 80);
				
			}else{
				GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_NO_DISH.getImage(), player_number_x, player_number_y, 80);
				
			}
			player_number_x += Constants.MANCALA_NUMBER_RECT_WIDTH + Constants.MANCALA_NUMBER_PADDING;
		}


		int comp_x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH + Constants.MANCALA_FIRST_PADDING;
		// Dishes start just right of the first store. The lower row is raised one dish diameter
		// from the store's bottom edge so that it ends on that edge, while the upper row starts at
		// the store's top.
		int comp_y = Constants.MANCALA_OVAL_Y + Constants.MANCALA_OVAL_HEIGHT - Constants.MANCALA_CIRCLE_RADIUS * 2;

		for (int i = 0; i < 6; i++) {

			GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_DISH.getImage(), comp_x, comp_y, 0);
			comp_x += Constants.MANCALA_CIRCLE_RADIUS * 2 + Constants.MANCALA_PADDING_X;
		}

		comp_x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH + Constants.MANCALA_FIRST_PADDING;
		comp_y = Constants.MANCALA_OVAL_Y;

		for (int i = 0; i < 6; i++) {
			GraphicsUtil.drawBitmap(canvas, Constants.MANCALA_DISH.getImage(), comp_x, comp_y, 0);
			comp_x += Constants.MANCALA_CIRCLE_RADIUS * 2 + Constants.MANCALA_PADDING_X;
		}
		
		// The move UI is drawn only when none of the basics, rules or strategy flags is set.
		if(!MancalaEngine.isplayingBasics &&!MancalaEngine.isplayingRules && !MancalaEngine.isplayingSrategy){
			MancalaEngine.uimove.paintUi(canvas, paint);
		}	


		
		gfont.setColor(1);
		Coins.getInstance().paint(canvas, paint);
	}

	@Override
	public void listenSoftKeys(int command) {
	}


	public void updateCongrats() {

	}

	@Override
	public void listenMenu(int command) {
	}

	@Override
	public void itemClicked(int index) {
	}

	@Override
	protected void keyPressed(int keyCode) {
	}

}
