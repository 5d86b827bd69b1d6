/*
 * Walks a straight line in 12-bit fixed point, one unit of the longer axis per step. It reports
 * the line finished once the step count reaches that axis length. init fixes the adders and resets
 * progress; update moves several steps at once.
 */
package com.garlevel.util;

public class LineWalker {
	private static final int FP = 12;
	private int initialX;
	private int initialY;
	private int totalPoints;
	private int steps;
	private int xAdder;
	private int yAdder;
	private int finalX;
	private int finalY;
	private int currentX;
	private int currentY;

	public void init(int initialX, int initialY, int finalX, int finalY) {
		this.initialX = initialX;
		this.initialY = initialY;
		this.finalX = finalX;
		this.finalY = finalY;
		init();

	}

	/**
	 * Sets the raw fixed-point offset, not a pixel: getX adds initialX to this value shifted right
	 * by 12.
	 */
	public void setX(int i) {

		currentX = i;
	}

	public void setY(int i) {
		currentY = i;
	}

	private void init() {

		steps = 0;
		currentX = 0;
		currentY = 0;

		int xDifference = Math.abs(initialX - finalX);
		int yDifference = Math.abs(initialY - finalY);
		totalPoints = Math.max(xDifference, yDifference);
		// A zero-length line starts with steps 1, so isOver is already true.
		if (totalPoints == 0) {
			steps = totalPoints + 1;
			return;
		}
		xAdder = (xDifference << FP) / totalPoints;
		yAdder = (yDifference << FP) / totalPoints;

		if (finalX < initialX) {
			xAdder = -xAdder;
		}
		if (finalY < initialY) {
			yAdder = -yAdder;
		}

	}

	public int getX() {
		return initialX + (currentX >> FP);
	}

	public int getY() {
		return initialY + (currentY >> FP);
	}

	public int getFinalX() {
		return finalX;
	}

	public int getFinalY() {
		return finalY;
	}

	/**
	 * Three updates at speed 4 on a line from x 0 to 10 give steps 12 and getX 12, past finalX;
	 * isOver is then true.
	 */
	public void update(int iUpdateSpeed) {

		currentX += xAdder * iUpdateSpeed;
		currentY += yAdder * iUpdateSpeed;
		steps += iUpdateSpeed;

	}

	public boolean isOver() {
		return steps >= totalPoints;
	}
}
