/*
 * Draws the turn banner in the middle of the screen each frame, choosing an image and a caption
 * from the engine's current player, the freeTurn and captured flags, and whether the game is
 * online. freeTurn takes priority over captured, and either one ends the paint early with its own
 * caption. Online, the caption depends on green_turn, which paint sets from player 0's turn, and
 * on whether this device is the host, so the two devices show opposite captions for the same turn.
 * Offline, the caption names the CPU against a computer opponent, or otherwise uses the string
 * given to setPlayer.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;

public class ShowTurn extends CustomCanvas {
	String player;
	boolean freeTurn;
	public static boolean srategyCleared ;
	public boolean green_turn = false;
	public ShowTurn(GFont mancalaCanvas, String engineText, String bottomSoftKey) {
		super(mancalaCanvas, engineText, bottomSoftKey);
	}
	/**
	 * Set from outside; while it is true, the first block draws the computer image and leaves
	 * green_turn false.
	 */
	public boolean captured;

	public void setPlayer(String player) {
		this.player = player;
	}

	@Override
	protected void keyPressed(int keyCode) {

	}

	@Override
	protected void paint(Canvas canvas,Paint paint) {
	
		// Offline, the background image is drawn here; online, nothing is drawn here, and the
		// image is drawn later together with its caption.
		if (MancalaEngine.gs.CurrentPlayer == 0 && !captured) {
			if (!Constants.IS_PLAYIN_ONLINE)
			GraphicsUtil.drawBitmap(canvas, Constants.YOUR_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
			// green_turn is recomputed on every paint and is true only while player 0 is to move
			// and no capture is being shown.
			green_turn = true;
		} else if (MancalaEngine.gs.CurrentPlayer == 1 && !captured) {
			green_turn=false;
			if (!Constants.IS_PLAYIN_ONLINE)
			GraphicsUtil.drawBitmap(canvas, Constants.COMP_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
		}else{
			green_turn=false;
			if (!Constants.IS_PLAYIN_ONLINE)
			GraphicsUtil.drawBitmap(canvas, Constants.COMP_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
		}
		
		// The font colour is set to 1 for the captions and is put back to 0 on every exit path,
		// including both early returns.
		MancalaCanvas.GFONT_WHITE.setColor(1);
			if(freeTurn){
				GraphicsUtil.drawBitmap(canvas, Constants.YOUR_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
				MancalaCanvas.GFONT_WHITE.drawString(canvas, "Free  Turn ", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
				MancalaCanvas.GFONT_WHITE.setColor(0);
				return;
			}if(captured){
				GraphicsUtil.drawBitmap(canvas, Constants.COMP_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
				MancalaCanvas.GFONT_WHITE.drawString(canvas, "Captured ", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
				MancalaCanvas.GFONT_WHITE.setColor(0);
				return;
			}
		
		if(Constants.IS_PLAYIN_ONLINE){
			
			// Example: with player 0 to move, green_turn is true, so the host shows Your Turn and
			// the non-host shows Opponent Turn.
			if(Constants.IS_NOT_HOST){
				if(green_turn){
					GraphicsUtil.drawBitmap(canvas, Constants.COMP_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
					MancalaCanvas.GFONT_WHITE.drawString(canvas, "Opponent  Turn", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
				}else{
					GraphicsUtil.drawBitmap(canvas, Constants.YOUR_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
					MancalaCanvas.GFONT_WHITE.drawString(canvas, "Your  Turn", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
				}
			}else{
				if(green_turn){
					GraphicsUtil.drawBitmap(canvas, Constants.YOUR_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
					MancalaCanvas.GFONT_WHITE.drawString(canvas, "Your  Turn", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
				}else{
					GraphicsUtil.drawBitmap(canvas, Constants.COMP_TURN_IMAGE.getImage(), Constants.SCREEN_WIDTH >> 1,Constants.SCREEN_HEIGHT >> 1,80);
					MancalaCanvas.GFONT_WHITE.drawString(canvas, "Opponent  Turn", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
				}
			}
		}else 
		if(MancalaEngine.player2.equals("computer")){
			// If the current player is neither 0 nor 1, no caption is drawn.
			if (MancalaEngine.gs.CurrentPlayer == 0)
				MancalaCanvas.GFONT_WHITE.drawString(canvas, "Your  Turn ", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT/ 2, 272, paint);
				else if (MancalaEngine.gs.CurrentPlayer == 1)
				MancalaCanvas.GFONT_WHITE.drawString(canvas, "CPU  Turn ", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
		}else{
				// Only the name given to setPlayer is used here; the engine's current player is
				// not read on this path.
				MancalaCanvas.GFONT_WHITE.drawString(canvas, "Player  "+player+"  Turn ", Constants.SCREEN_WIDTH / 2,Constants.SCREEN_HEIGHT >> 1, 272, paint);
		}
		MancalaCanvas.GFONT_WHITE.setColor(0);

		
	}

}
