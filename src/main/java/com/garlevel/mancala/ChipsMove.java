/*
 * Animates a chip coin along an upward arc from start to end while fading it; each paint call
 * advances the animation one step.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.miniframework.Util;
import com.garlevel.util.BezierCurveFixed;

public class ChipsMove {

	
	/**
	 * Step size shared by all chips; initSpeed must run before construction, because the
	 * constructor reads it.
	 */
	public static  int SPEED = 1;
	public static void initSpeed() {
		// For example, a scaled 6 gives 150/30 = 5, while a scaled 1 gives 0, which is raised to
		// 1.
		SPEED = Math.max(1,Util.getScaleValue(4, Constants.X_SCALE)*25/30);
	}
	
	boolean isOver = false;
	BezierCurveFixed bazierCurveVariable;
	int x, y;
	int alpha = 255;

	public ChipsMove(int startX, int startY, int endX, int endY) {

		this.x = startX;
		this.y = startY;

		float midX = (startX + endX) >> 1;
		int midY = startY - Util.getScaleValue(100, Constants.Y_SCALE);
		bazierCurveVariable = new BezierCurveFixed(x, y, midX, midY, midX, midY, endX, endY, SPEED);
	}

	public boolean isOver() {
		return isOver;
	}

	public void paint(Canvas g, Paint p) {

		if (!bazierCurveVariable.isOver()) {
			bazierCurveVariable.update();

			x = (int) bazierCurveVariable.getCurrentX();
			y = (int) bazierCurveVariable.getCurrentY();
			// Fully transparent from the 13th step: 255 − 12·20 = 15, and the next step clamps to
			// 0.
			alpha = alpha - 20;
			if (alpha <= 0) {
				alpha = 0;
			}
		} else {
			// This is set one frame after the curve ends, so the chip is drawn once more at its
			// last position.
			isOver = true;
		}

		p.setAlpha(alpha);
		GraphicsUtil.drawBitmap(g, Constants.CHIP_COIN.getImage(), x, y,
				80, p);
		p.setAlpha(255);

	}

	class Point {
		int x, y;

		public Point(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}

}
