/*
 * Moves a point along a cubic Bezier curve in integer fixed point, splitting the curve into short
 * straight segments walked by a LineWalker. Each update first checks for arrival in a square of
 * half-width speed around the end point. Otherwise, when there is no walker or the current one is
 * finished, updateCurve computes the next curve point and aims the walker at it, and the walker
 * then advances speed steps. setNewlineWalker and setLineNull replace or drop the current segment.
 */
package com.garlevel.util;

public class BezierCurveVariable {

	int[] xpoints = new int[4]; // x points
	int[] ypoints = new int[4]; // y points
	private boolean isOver = false;
	int currentX;
	int currentY;
	int t;
	private int speed;
	private int slope;
	private static final int CURVE_TIME_SPEED = 1 << 2;
	LineWalker walker;

	public BezierCurveVariable(int _iInitialX, int _iInitialY, int ix1, int iy1,
			int ix2, int iy2, int _iFinalX, int _iFinalY, int _iSpeed) {
		xpoints[0] = _iInitialX;
		xpoints[1] = ix1;
		xpoints[2] = ix2;
		xpoints[3] = _iFinalX;

		ypoints[0] = _iInitialY;
		ypoints[1] = iy1;
		ypoints[2] = iy2;
		ypoints[3] = _iFinalY;

		currentX = _iInitialX;
		currentY = _iInitialY;
        speed = _iSpeed;
		t = 0 + CURVE_TIME_SPEED;
		// slope starts as the Util.getSlope value from start to end, and each new segment replaces
		// it.
		slope = Util.getSlope(_iInitialX, _iInitialY, _iFinalX, _iFinalY);

	}

	public int getSlope() {
		return slope;
	}

	public void setMidPoint(int ix1, int iy1) {
		xpoints[1] = ix1;
		ypoints[1] = iy1;
	}

	public LineWalker getWalker() {
		return walker;
	}

	public int getCurrentX() {
		return currentX;
	}

	public int getCurrentY() {
		return currentY;
	}

	public boolean isOver() {
		return isOver;
	}

	public void setIsOver(boolean value) {
		this.isOver = value;
	}

	public void update() {
		isOver = isInRect(xpoints[3] - speed, ypoints[3] - speed, 2 * speed,
				2 * speed, currentX, currentY);

		if (isOver == true) {
			return;
		}
		if (walker == null || walker.isOver()) {
			updateCurve();
		}
		walker.update(speed);
		currentX = walker.getX();
		currentY = walker.getY();

	}

	public void setNewlineWalker(int initialX, int initialY, int finalX,
			int finalY) {
		walker = new LineWalker();
		walker.init(initialX, initialY, finalX, finalY);

	}

	public void setLineNull() {
		walker = null;
	}

	public void setSlope(int slope) {
		this.slope = slope;
	}

	private void updateCurve() {
		int a, b, c;
		int ax, bx, cx;
		int ay, by, cy;
		int x, y, oldX, oldY;

		cx = 3 * (xpoints[1] - xpoints[0]);
		bx = 3 * (xpoints[2] - xpoints[1]) - cx;
		ax = xpoints[3] - xpoints[0] - cx - bx;

		cy = 3 * (ypoints[1] - ypoints[0]);
		by = 3 * (ypoints[2] - ypoints[1]) - cy;
		ay = ypoints[3] - ypoints[0] - cy - by;

		// t is a 7-bit fixed-point fraction (128 == 1.0)
		a = ax * t * t;
		b = bx * t;
		c = cx;

		// The shifts remove the fixed-point scale: ax·t² carries 2^14, bx·t carries 2^7, and the
		// product with t is shifted by 7. For x values 0, 4, 8, 12 and t 32, x = (12·32)>>7 = 3.
		x = (((a >> 14) + (b >> 7) + c) * t);
		x >>= 7;
		x += xpoints[0];

		a = ay * t * t;
		b = by * t;
		c = cy;

		y = (((a >> 14) + (b >> 7) + c) * t);
		y >>= 7;
		y += ypoints[0];

		// A step of 4 on a 128 scale gives 32 curve points from start to end.
		t += CURVE_TIME_SPEED;

		oldX = x;
		oldY = y;

		if (walker == null) {
			walker = new LineWalker();
		}
		slope = Util.getSlope(currentX, currentY, oldX, oldY);
		walker.init(currentX, currentY, oldX, oldY);

	}

	public static boolean isInRect(int x, int y, int width, int height,
			int posX, int poxY) {
		return ((posX >= x) && (posX <= (x + width)) && (poxY >= y) && (poxY <= (y + height)));
	}

}
