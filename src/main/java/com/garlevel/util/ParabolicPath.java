/*
 * Moves a point along an arc from a start to an end position using 14-bit fixed point, and tracks
 * a shadow point on the straight ground line between the two. Either ballInit sets the endpoints
 * and calls calDiff, which picks a step count from the longest axis and works out per-step adders.
 * The launch-angle overload derives the end point through FinalPoint. Each update call then
 * advances those steps, raising the height until the midpoint and lowering it after. getX, getY
 * and the shadow getters read the result, and hasFall reports landing.
 */
package com.garlevel.util;

import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaEngine;
import com.garlevel.mancala.Stone;

public class ParabolicPath {
	int _iInitialX = 400;
	int _iInitialY = 200;
	int _iFinalX = 200;
	int _iFinalY = 200;
	int _iInitialHeight = 0;
	int _iMaxHeight = 30;
	int _iFinalHeight = 0;
	int _iCurrentX = 400;
	int _iCurrentY = 200;
	int _iCurrentHeight = 0;

	int iCoordinateXAdder = 0;
	int iCoordinateYAdder = 0;
	int iCoordinateZAdder1 = 0;
	int iCoordinateZAdder2 = 0;
	int iTotalPoints = 0;
	int iReductionFactor1 = 0;
	int iReductionFactor2 = 0;
	int _iAngularAngle = 0;
	int _iVerticalAngle = 0;
	int _iVelocity = 0;
	/**
	 * True while rising; update clears it at the midpoint, and only ballInit sets it again.
	 */
	boolean onFirstHalf = true;
	boolean hasFall = false;
	public static final int COLLISION_RECT = Constants.MANCALA_CIRCLE_RADIUS;
	int shadowX, shadowY;
	/**
	 * Ground line y = m*x + c, with mShadow scaled by 1<<14 and cShadow in pixels.
	 */
	int mShadow, cShadow;
	int iHalf;
	int iStep;
	public static boolean allReachedIntermeduiate = false;

	public int getX() {

		if (hasFall()) {
			return _iFinalX;
		}

		// _iCurrentX holds the travelled offset scaled by 1<<14, so >>14 turns it back into
		// pixels.
		return _iInitialX + (_iCurrentX >> 14);
	}

	public int getY() {
		// Height is subtracted, so a rising point moves up the screen.
		int ycord = _iInitialY + (_iCurrentY >> 14) - (_iCurrentHeight >> 14) - _iInitialHeight;
		
		// Once descending, the point is clamped at the target row instead of overshooting it.
		if(!onFirstHalf && ycord>=_iFinalY){
			return _iFinalY;
		}
		return ycord;
	}

	public int getiVelocity() {
		return _iVelocity;
	}

	public void ballInit(int initialX, int initialY, int finalX, int finalY, int maxHeight) {
		onFirstHalf = true;
		hasFall = false;
		_iInitialX = initialX;
		shadowX = initialX;
		_iInitialY = initialY;
		shadowY = initialY;
		_iCurrentX = 0;
		_iCurrentY = 0;
		_iVelocity = 0;
		_iInitialHeight = 0;
		_iCurrentHeight = 0;
		// The arc must clear the vertical gap; e.g. initialY 200, finalY 300, maxHeight 30 gives
		// |dy| 100 > 30, so the height becomes 105.
		maxHeight = Math.abs(initialY - finalY) > maxHeight ? Math.abs(initialY - finalY) + 5 : maxHeight;
		_iFinalHeight = maxHeight;
		int finalPoints[] = { finalX, finalY };
		// Avoids dividing by zero in the slope; finalPoints keeps the unadjusted target, so
		// _iFinalX is not shifted.
		if (finalX == initialX)
			finalX++;
		// Example: (400,200) to (200,300) gives mShadow (100<<14)/-200 = -8192 and cShadow 300 -
		// (-100) = 400, so x 400 maps back to y 200.
		mShadow = ((finalY - initialY) << 14) / (finalX - initialX);
		cShadow = finalY - ((mShadow * finalX) >> 14);
		_iMaxHeight = _iInitialHeight + maxHeight;
		_iFinalX = finalPoints[0];
		_iFinalY = finalPoints[1];
		calDiff(_iInitialX, _iFinalX, _iInitialY, _iFinalY, _iInitialHeight, _iMaxHeight, _iFinalHeight);

	}

	public void ballInit(int initialX, int initialY, int angularAngle, int verticalAngle, int velocity,
			int initialHeight, int finalHeight) {
		onFirstHalf = true;
		hasFall = false;
		_iInitialX = initialX;
		_iInitialY = initialY;
		_iCurrentX = 0;
		_iCurrentY = 0;
		_iAngularAngle = angularAngle;
		_iVerticalAngle = verticalAngle;

		_iVelocity = velocity;
		_iInitialHeight = initialHeight;
		_iCurrentHeight = 0;
		_iFinalHeight = finalHeight;

		_iMaxHeight = _iInitialHeight + _iFinalHeight;
		FinalPoint(initialX, initialY, angularAngle, verticalAngle, velocity);
		calDiff(_iInitialX, _iFinalX, _iInitialY, _iFinalY, _iInitialHeight, _iMaxHeight, _iFinalHeight);
	}

	public void calDiff(int initalX, int finalX, int initalY, int finalY, int initalHeight, int maxHeight, int finalHeight) {
		int xCord = Math.abs(finalX - initalX);
		int yCord = Math.abs(finalY - initalY);
		int zCord1 = maxHeight - initalHeight;
		// zCord2 is 2*(maxHeight - initialHeight), and zCord1 is then set to that same value, so
		// both legs count the rise and fall together.
		int zCord2 = (zCord1 + maxHeight) - initalHeight;
		zCord1 = zCord2;
		zCord1 = Math.abs(zCord1);
		zCord2 = Math.abs(zCord2);
		// The longest of x, y and the combined height sets the step count. Example: 400 to 200
		// with height 30 gives x 200, z 60+60, so 200 steps, x adder 1<<14, rise adder
		// (60<<14)/100 = 9830.
		if (xCord >= yCord && xCord >= (zCord2 + zCord1)) {
			iTotalPoints = xCord;
			iCoordinateXAdder = (xCord << 14) / xCord;
			iCoordinateYAdder = (yCord << 14) / xCord;
			iCoordinateZAdder1 = (zCord1 << 14) / (xCord >> 1);
			iCoordinateZAdder2 = (zCord2 << 14) / (xCord >> 1);
			// Subtracting 2*adder/n per step shrinks the rise speed to about zero after n/2 steps,
			// giving the parabola its peak at iHalf.
			iReductionFactor1 = (iCoordinateZAdder1 << 1) / xCord;
			iReductionFactor2 = (iCoordinateZAdder2 << 1) / xCord;
		} else if (yCord >= xCord && yCord >= (zCord2 + zCord1)) {
			iTotalPoints = yCord;
			iCoordinateXAdder = (xCord << 14) / yCord;
			iCoordinateYAdder = (yCord << 14) / yCord;

			iCoordinateZAdder1 = (zCord1 << 14) / (yCord >> 1);
			iCoordinateZAdder2 = (zCord2 << 14) / (yCord >> 1);
			iReductionFactor1 = (iCoordinateZAdder1 << 1) / yCord;
			iReductionFactor2 = (iCoordinateZAdder2 << 1) / yCord;
		} else if ((zCord2 + zCord1) >= xCord && (zCord2 + zCord1) >= yCord) {
			iTotalPoints = (zCord2 + zCord1);
			iCoordinateXAdder = (xCord << 14) / (zCord2 + zCord1);
			iCoordinateYAdder = (yCord << 14) / (zCord2 + zCord1);
			iCoordinateZAdder1 = (zCord1 << 14) / ((zCord2 + zCord1) >> 1);
			iCoordinateZAdder2 = (zCord2 << 14) / ((zCord2 + zCord1) >> 1);
			iReductionFactor1 = (iCoordinateZAdder1 << 1) / (zCord2 + zCord1);
			iReductionFactor2 = (iCoordinateZAdder2 << 1) / (zCord2 + zCord1);
		}
		// The adders were computed from absolute distances, so the direction is restored here.
		if (finalX < initalX) {
			iCoordinateXAdder = 0 - iCoordinateXAdder;
		}
		if (finalY < initalY) {
			iCoordinateYAdder = 0 - iCoordinateYAdder;
		}
		iHalf = iTotalPoints >> 1;
		iStep = 0;
	}

	public boolean isFalling() {
		return !onFirstHalf;
	}

	public void update(int iTimes) {
		// The outer loop runs four passes, so each call advances 4*iTimes steps.
		for (int j = 2; j < 6; j++) {
			for (int i = 0; i < iTimes; i++) {
				_iCurrentX += iCoordinateXAdder;
				_iCurrentY += iCoordinateYAdder;
				shadowX=getX();
				shadowY = (mShadow * shadowX >> 14) + cShadow;
				if (iStep < iHalf && onFirstHalf) {
					_iCurrentHeight += iCoordinateZAdder1;
					iCoordinateZAdder1 -= iReductionFactor1;
				} else {
					onFirstHalf = false;
					_iCurrentHeight -= iCoordinateZAdder1;
					iCoordinateZAdder1 += iReductionFactor2;
				}

				iTotalPoints--;
				iStep++;

			}
		}
	}
	
	public int getShadowX() {
		if(hasFall())
			shadowX=getX();
		return shadowX;
	}

	public int getShadowY() {
		if(hasFall())
			shadowY=_iInitialY + (_iCurrentY >> 14);
		return 	shadowY;
	}

	public boolean AllRechedIntermediate() {
		boolean allReached = true;
		// True only if every stone in both vectors has reached its intermediate point; empty
		// vectors count as reached.
		for (int count = 0; count < MancalaEngine.uimove.StonesToMove.size(); count++) {
			Stone stone = (Stone) MancalaEngine.uimove.StonesToMove.elementAt(count);
			if (!stone.hasReachedIntermediate) {
				allReached = false;
			}
		}

		for (int count = 0; count < MancalaEngine.uimove.CapturedVector.size(); count++) {
			Stone stone = (Stone) MancalaEngine.uimove.CapturedVector.elementAt(count);
			if (!stone.hasReachedIntermediate) {
				allReached = false;
			}
		}

		return allReached;
	}

	public boolean hasFall() {
		if (!onFirstHalf) {
			if (getY() >= _iFinalY) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public int getiInitialY() {
		return _iInitialY;
	}

	public int getiCurrentHeight() {
		return _iCurrentHeight;
	}

	public int getiCurrentX() {
		return _iCurrentX;
	}

	public int getiCurrentY() {
		return _iCurrentY;
	}

	public int getiInitialX() {
		return _iInitialX;
	}

	public int getiFinalHeight() {
		return _iFinalHeight;
	}

	public void FinalPoint(int initalX, int initalY, int angularAngle, int verticalAngle, int velocity) {
		// Projectile range v*v*sin(2*angle)/10; the >>16 shifts treat Utility.sin and cos results
		// as 16-bit fixed-point fractions.
		int rangeMax = velocity * velocity * Utility.sin(verticalAngle * 2) / 10;
		rangeMax >>= 16;
		// get the x and y extents
		int x = rangeMax * Utility.cos(angularAngle);
		int y = rangeMax * Utility.sin(angularAngle);

		// Shifting the magnitude and then restoring the sign makes negative extents truncate
		// toward zero like positive ones.
		int xp = Math.abs(x);
		xp >>= 16;

		int yp = Math.abs(y);
		yp >>= 16;

		if (x < 0) {
			xp = 0 - xp;
		}
		if (y < 0) {
			yp = 0 - yp;
		}
		_iFinalX = initalX + xp;

		_iFinalY = initalY + yp;

	}

}
