/*
 * Static helpers: random integers, a pause, table-based integer sine and cosine read from
 * MathUtility, point and rectangle collision tests, a shift-only distance estimate and an integer
 * square root. The one shared state is a Random; collisionRectTORect builds on checkCollision, and
 * sin and cos share the same angle reduction.
 */
package com.garlevel.util;

import java.util.Random;

public class Utility {

	private static Random random = new Random();

	public static int getRandom(int min, int max) {

		// Result lies in [min, max-1]: with min 2 and max 5 the remainder is 0 to 2, giving 2 to
		// 4; max equal to min divides by zero and throws ArithmeticException.
		return min + Math.abs(random.nextInt()) % (max - min);
	}
	
	public static int getRandomFoodItems(){
		return Math.abs(random.nextInt()) % 3 + 1;
	
	}

	public static void threadWaitTime(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep clears, so the caller can still see
			// the interruption.
			Thread.currentThread().interrupt();
		}
	}

	public static int sin(int x) {
		if (x > 360) {
			// Strips whole turns above 360, e.g. 725 becomes 725 - 2*360 = 5; exactly 360 is left
			// for the mask.
			x -= (x / 360) * 360;
		}

		x &= MathUtility.kMath_BinAnglePrecision - 1;

		// Only one quadrant is tabulated, indices 0 to kMath_BinAngle90; the branches mirror the
		// index and flip the sign for the other three quadrants.
		if (x < MathUtility.kMath_BinAngle90) {
			return MathUtility.Table_Sin_Cos[x];
		} else if (x < MathUtility.kMath_BinAngle180) {
			return MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle180 - x];
		} else if (x < MathUtility.kMath_BinAngle270) {
			return -MathUtility.Table_Sin_Cos[x
					- MathUtility.kMath_BinAngle180];
		} else {
			return -MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle360 - x];
		}
	}

	public static int cos(int x) {
		if (x > 360) {
			x -= (x / 360) * 360;
		}

		x &= MathUtility.kMath_BinAnglePrecision - 1;

		// Reads the same quadrant table as sin, shifted a quarter turn, so the first quadrant uses
		// kMath_BinAngle90 - x.
		if (x < MathUtility.kMath_BinAngle90) {
			return MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle90 - x];
		} else if (x < MathUtility.kMath_BinAngle180) {
			return -MathUtility.Table_Sin_Cos[x
					- MathUtility.kMath_BinAngle90];
		} else if (x < MathUtility.kMath_BinAngle270) {
			return -MathUtility.Table_Sin_Cos[MathUtility.kMath_BinAngle270 - x];
		} else {
			return MathUtility.Table_Sin_Cos[x - MathUtility.kMath_BinAngle270];
		}
	}

	/** this method is giving you the collision between rectangles ,
	 *  you must need to pass the values 
	 *  if collision then return 1
	 *  else return 2 
	 * 
	 * @param rect1X
	 * @param rect1Y
	 * @param rect1W
	 * @param rect1H
	 * @param rect2X
	 * @param rect2Y
	 * @param rect2W
	 * @param rect2H
	 * @return 1 on collision, 2 otherwise
	 */
	public static int collisionRectTORect(int rect1X, int rect1Y, int rect1W, int rect1H, int rect2X, int rect2Y, int rect2W, int rect2H ){
		
		// Tests nine points of rect2 (corners, edge midpoints, centre) against rect1 and returns 1
		// at the first one inside; rect1 (0,0,10,10) and rect2 (5,5,2,2) hit on the first point.
		if(!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X, rect2Y)){  // checking rect2 left bottom
			if (!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X,
					rect2Y + (rect2H >> 1))) { // checking rect2 left center
				if (!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X, rect2Y + rect2H)) { // checking rect2 left top
					if (!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X + (rect2W >> 1),
										rect2Y)) { // checking rect2 center bottom
						if (!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X + (rect2W >> 1),
											rect2Y + (rect2H >> 1))) { // checking rect2 center center
							if (!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X + (rect2W >> 1),
												rect2Y + rect2H)) { // checking rect2 center top
								if (!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X + rect2W, rect2Y)) { // checking rect2 right  bottom
									if (!checkCollision(rect1X, rect1Y, rect1W, rect1H, rect2X + rect2W, rect2Y
														+ (rect2H >> 1))) { // checking rect2 right center

										if (!checkCollision(rect1X, rect1Y, rect1W, rect1H,
															rect2X + rect2W,
															rect2Y + rect2H)) { // checking rect2 right top
											// Fallback when no sample point is inside: inclusive
											// interval overlap on both axes, so shared edges
											// count; rect2 at x 20 against rect1 spanning 0 to 10
											// fails 20 <= 10 and returns 2.
											return (rect1X <= rect2X + rect2W && rect2X <= rect1X + rect1W && rect1Y <= rect2Y + rect2H && rect2Y <= rect1Y + rect1H) ? 1 : 2;
										}else
											System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d--------------3");
										return 1;

									}else
										System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d--------------3");
									return 1;

								}else
									System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d--------------3");
								return 1;

							}else
								System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-------------2");
							return 1;

						}else
							System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-------------2");
						return 1;
					}else
						System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-------------2");
					return 1;
				}else
					System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-----------1");
				return 1;
			} else
				System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-----------1");
			return 1;
		}else
			System.out.println(" yes collision dertefas;ldkjfas;ldfkjas;flkjasd;lfjkas;d-----------1");
			return 1;
	}
	
	/** approximates sqrt(dx*dx + dy*dy) with shifts only */
	public static int approx_distance( int dx, int dy )
		{
		    int min, max, approx;

		    if ( dx < 0 ) dx = -dx;
		    if ( dy < 0 ) dy = -dy;

		    if ( dx < dy )
		    {
		      min = dx;
		      max = dy;
		    }
		    else
		    {
		      min = dy;
		      max = dx;
		    }

		    // The shifts weigh max by 246 and min by 102, so after >> 8 this is about 0.96*max +
		    // 0.40*min; dx 3, dy 4 gives (984+306) >> 8 = 5.
		    approx = ( max << 8 ) + ( max << 3 ) - ( max << 4 ) - ( max << 1 )
		    		+ ( min << 7 ) - ( min << 5 ) + ( min << 3 ) - ( min << 1 );

		    return approx >> 8;
		  }
	
	
	public static boolean checkCollision(int x1, int y1, int w1, int h1, int x2,
			int y2) {
		if (x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1)
			return true;
		else
			return false;

	}
	/** integer square root, computed bit pair by bit pair */
	public static int sqrt(int sInput){
	    // W starts at 2^28 and drops two bits per step; for 10 the steps at W=4 and W=1 leave
	    // Result 3, the floor of the root; negative input returns 0 since compute is always
	    // positive.
	    int W = 0x10000000;
	    int Result = 0;
	    while(W != 0){
	        int compute = Result + W;
	        Result >>= 1;
	        if(compute <= sInput){
	            sInput -= compute;
	            Result += W;
	        }
	        W >>= 2;
	    }
	    return Result;
	}
	
	public static int square( int n )
	{
		// Wraps past int range for magnitudes above 46340.
		return n * n;
	}
	
}
