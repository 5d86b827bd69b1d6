/*
 * Steps a point along a cubic Bezier curve in floating point, advancing t by a fixed amount per
 * update call. update first tests whether the current point lies in a square of half-width speed
 * around the end point, and only advances when it does not. Callers read the position through the
 * getters and stop when isOver is true.
 */
package com.garlevel.util;

public class BezierCurveFixed {

	float[] xpoints = new float[4]; // x points
	float[] ypoints = new float[4]; // y points
	private boolean isOver = false;
	float currentX;
	float currentY;
	float t;
	private float speed;
	private static final float CURVE_TIME_SPEED = 1f / 12f;

	public BezierCurveFixed(float _iInitialX, float _iInitialY, float ix1,
			float iy1, float ix2, float iy2, float _iFinalX, float _iFinalY,
			float _iSpeed) {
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
		// t starts one step in, so the first update already moves away from the start point.
		t = 0 + CURVE_TIME_SPEED;

	}

	public float getCurrentX() {
		return currentX;
	}

	public float getCurrentY() {
		return currentY;
	}

	public boolean isOver() {
		return isOver;
	}

	public void update() {
		isOver = isInRect((int) (xpoints[3] - speed),
				(int) (ypoints[3] - speed), (int) (2 * speed),
				(int) (2 * speed), (int) currentX, (int) currentY);

		if (isOver == true) {
			return;
		}

		updateCurve();

	}

	private void updateCurve() {
		float a, b, c;
		float ax, bx, cx;
		float ay, by, cy;
		float x, y;

		// Power-basis coefficients: x(t) = ax·t³ + bx·t² + cx·t + x0. Control x values 0, 4, 8, 12
		// give cx 12, bx 0, ax 0, so x = 12t and each update moves x by 1.
		cx = 3f * (xpoints[1] - xpoints[0]);
		bx = 3f * (xpoints[2] - xpoints[1]) - cx;
		ax = xpoints[3] - xpoints[0] - cx - bx;

		cy = 3f * (ypoints[1] - ypoints[0]);
		by = 3f * (ypoints[2] - ypoints[1]) - cy;
		ay = ypoints[3] - ypoints[0] - cy - by;

		a = ax * t * t;
		b = bx * t;
		c = cx;

		x = ((a + b + c) * t);
		x += xpoints[0];

		a = ay * t * t;
		b = by * t;
		c = cy;

		y = ((a + b + c) * t);
		y += ypoints[0];

		t += CURVE_TIME_SPEED;

		currentX = x;
		currentY = y;
	}

	public static boolean isInRect(int x, int y, int width, int height,
			int posX, int poxY) {
		return ((posX >= x) && (posX <= (x + width)) && (poxY >= y) && (poxY <= (y + height)));
	}

}
