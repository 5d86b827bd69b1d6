/*
 * Draws twinkling stars that stay fixed in a rectangle. reset places 20 stars at random points,
 * 10, 7 and 3 of the three kinds. Each frame, paintSnow counts down every star's timer, flips the
 * star between shown and hidden when the timer runs out, and draws only the shown stars, each at
 * its own alpha. Afterwards it restores the paint's original alpha.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

import java.util.Vector;

public class StarEffect {

	
	
	
	Vector snowVector;
	
	int maxSnowCount = 20;
	
	int startX;
	int startY;
	int boundheight;
	int boundWidth;
	public void reset(int startX , int startY,int boundWidth, int boundheight, boolean castle){
		this.boundheight = boundheight;
		this.boundWidth = boundWidth;
		this.startX = startX;
		this.startY = startY;
		snowVector.removeAllElements();
			// Indexes 0–9 use the STAR_1 image, 10–16 STAR_2 and every later index STAR_3, so
			// raising maxSnowCount adds only STAR_3 stars.
			for(int i = 0; i< maxSnowCount ; i++){
				if(i < 10){
					snowVector.add(new Star(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Star.SNOW_1));
				
				}else if(i< 17){
					snowVector.add(new Star(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Star.SNOW_2));
					
				}else {
					snowVector.add(new Star(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Star.SNOW_3));
					
				}
				
			}
	}
	
	public class Star{
		
		public static final int SNOW_1= 0;
		public static final int SNOW_2 = 1;
		public static final int SNOW_3 = 2;
		public static final int SNOW_4 = 3;
		public static final int SNOW_5 = 4;
		
		int snowID = 0; 
		int x;
		int y;

		boolean isOn;    // true = visible, false = invisible
		int     alpha;   // 0–255
		int     timer;   // frames until next toggle
		
		public Star(int x, int y, int snowID) {
			this.x = x;
			this.y = y;
			this.snowID = snowID;
			
			// A random draw below 40 in 0–100 starts the star visible, and each star gets its own
			// countdown, so the stars do not blink in step.
			isOn  = Util.getRandomNumber(0, 100) < 40;
			alpha = randomAlpha();
			timer = randomDuration(isOn);
		
		}
		
		
		private int randomAlpha() {
			return Util.getRandomNumber(40, 190);
		}
		
		private int randomDuration(boolean on) {
			// on stays ~8-25 frames, off stays ~15-50 frames
			return on ? Util.getRandomNumber(8, 25)
			          : Util.getRandomNumber(15, 50);
		}
		
		/**
		 * Called once per frame before drawing; a timer that starts at T flips the star on the
		 * T-th call, so the star stays in each state for T frames.
		 */
		public void update() {
			timer--;
			if (timer > 0) return;
		
			// flip state
			isOn  = !isOn;
			alpha = isOn ? randomAlpha() : 0;   // alpha=0 on off frames
			timer = randomDuration(isOn);
		}
		
		public void paint(Canvas canvas,Paint paint){
			
			switch(snowID){
			
			case SNOW_1:
				GraphicsUtil.drawBitmap(canvas, Constants.STAR_1.getImage(),x, y, 80, paint);
				break;
			case SNOW_2:
				GraphicsUtil.drawBitmap(canvas, Constants.STAR_2.getImage(),x, y, 80, paint);
				
				break;
			case SNOW_3:
				GraphicsUtil.drawBitmap(canvas, Constants.STAR_3.getImage(),x, y, 80, paint);
			
				break;
				
			}
			
		}
		
		
	}
	
	
	public StarEffect(){
		snowVector = new Vector();
		
	}
	
	public void paintSnow(Canvas canvas,Paint paint){
		int savedAlpha = paint.getAlpha();
		for (int i = 0; i < snowVector.size(); i++) {
			Star star = (Star) snowVector.elementAt(i);
			star.update();
			// Hidden stars are skipped entirely, so their alpha of 0 is never applied to the
			// paint.
			if (star.isOn) {
				paint.setAlpha(star.alpha);
				star.paint(canvas, paint);
			}
		}
		// restore so other draw calls aren't affected
		paint.setAlpha(savedAlpha);
	
		 
		
	}
}
