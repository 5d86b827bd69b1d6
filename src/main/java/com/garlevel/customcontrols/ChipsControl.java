/*
 * Paints a small cluster of coin icons centred in a square control, and sizes that control from
 * the chip coin bitmap. paint takes its centre from getPreferredWidth, so the drawing moves
 * whenever the reported size changes.
 */
package com.garlevel.customcontrols;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.miniframework.controls.CustomControl;

public class ChipsControl extends CustomControl{

	/**
	 * Returns the fixed code 2, where FlagControl returns 1.
	 */
	@Override
	public int getClassCode() {
		
		return 2;
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		
		// The centre c is half the preferred width, and the step h is half the coin icon width.
		// With c=40 and an icon 20 wide, the eight calls use the coordinate pairs (40,40),
		// (50,50), (60,40), (50,30), (40,40), (30,30), (30,50) and (20,40).
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1), (getPreferredWidth()>>1),80);
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1), (getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1),80);
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1), (getPreferredWidth()>>1),80);
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1), (getPreferredWidth()>>1)-(Constants.COIN_ICON.getWidth()>>1),80);
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1)-(Constants.COIN_ICON.getWidth()>>1), (getPreferredWidth()>>1),80);
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1)-Constants.COIN_ICON.getWidth(), (getPreferredWidth()>>1)-(Constants.COIN_ICON.getWidth()>>1),80);
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1)-Constants.COIN_ICON.getWidth(), (getPreferredWidth()>>1)+(Constants.COIN_ICON.getWidth()>>1),80);
		GraphicsUtil.drawBitmap(canvas, Constants.COIN_ICON.getImage(),(getPreferredWidth()>>1)-(Constants.COIN_ICON.getWidth()), (getPreferredWidth()>>1),80);
	}
	
	

	/**
	 * Height and width both return twice the chip coin height, so the control is square: a height
	 * of 40 gives 80 by 80.
	 */
	@Override
	public int getPreferredHeight() {
		
		return Constants.CHIP_COIN.getHeight()<<1;
	}

	@Override
	public int getPreferredWidth() {
		
		return Constants.CHIP_COIN.getHeight()<<1;
	}

}
