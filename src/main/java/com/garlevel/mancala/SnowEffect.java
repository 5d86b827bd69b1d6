/*
 * Animates falling snowflakes inside a rectangle. reset clears the list and scatters 20 flakes of
 * three kinds at random positions, and paintSnow draws each flake and moves it one step. Each
 * flake falls at a speed set by its kind and drifts sideways in a direction that a coin toss may
 * reverse about every 30 frames, with a short pause after each reversal. Once a flake leaves the
 * rectangle it is removed and replaced by a flake of the same kind on the top edge, so the count
 * stays at 20.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

import java.util.Vector;

public class SnowEffect {

	
	
	
	Vector snowVector;
	
	/**
	 * reset creates exactly this many flakes, with the kind chosen by index.
	 */
	int maxSnowCount = 20;
	
	int startX;
	int startY;
	/**
	 * boundheight and boundWidth are used as the far y and x coordinates, not as sizes: positions
	 * are drawn between the start value and the bound, and a flake is recycled once y passes
	 * boundheight.
	 */
	int boundheight;
	int boundWidth;
	public void reset(int startX , int startY,int boundWidth, int boundheight, boolean castle){
		this.boundheight = boundheight;
		this.boundWidth = boundWidth;
		this.startX = startX;
		this.startY = startY;
		snowVector.removeAllElements();
		if(castle){
		// Indexes 0–9 make SNOW_1, 10–16 make SNOW_2 and 17–19 make SNOW_3; an index of 20 or more
		// adds nothing.
		for(int i = 0; i< maxSnowCount ; i++){
			if(i < 10){
				snowVector.add(new Snow(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Snow.SNOW_1));
			
			}else if(i< 17){
				snowVector.add(new Snow(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Snow.SNOW_2));
				
			}else if (i< 20){
				snowVector.add(new Snow(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Snow.SNOW_3));
				
			}
			
		}
		}else {
			for(int i = 0; i< maxSnowCount ; i++){
				if(i < 10){
					snowVector.add(new Snow(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Snow.SNOW_1));
				
				}else if(i< 17){
					snowVector.add(new Snow(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Snow.SNOW_2));
					
				}else if (i< 20){
					snowVector.add(new Snow(Util.getRandomNumber(startX, boundWidth), Util.getRandomNumber(startY, boundheight), Snow.SNOW_3));
					
				}
				
			}	
		}
	}
	
	public class Snow{
		
		public static final int SNOW_1= 0;
		public static final int SNOW_2 = 1;
		public static final int SNOW_3 = 2;
		public static final int SNOW_4 = 3;
		public static final int SNOW_5 = 4;
		
		int snowID = 0; 
		int x;
		int y;
		boolean subtract = false;
		/**
		 * Step sizes are kept at 128 times the pixel step, and paint shifts them right by 7; a
		 * scaled value of 300 moves 2 pixels per frame, and any value under 128 moves none.
		 */
		int additionalY = com.garlevel.miniframework.Util.getScaleValue(128, Constants.Y_SCALE);
		int additionalY1 =com.garlevel.miniframework.Util.getScaleValue(150, Constants.Y_SCALE); 
		int additionalY2 = com.garlevel.miniframework.Util.getScaleValue(220, Constants.Y_SCALE); 
		int shiftX = com.garlevel.miniframework.Util.getScaleValue(80, Constants.X_SCALE);
		
		public Snow(int x, int y, int snowID) {
			this.x = x;
			this.y = y;
			this.snowID = snowID;
		
		}
		public void cloneSnow(){
			// The new flake keeps this flake's kind but starts on the top edge at a random x.
			snowVector.addElement(new Snow (Util.getRandomNumber(startX, boundWidth), startY, snowID));
			
		}
		int counter = 0;
		int maxCounter = 30;
		boolean changedDirection = false;
		int changedCounter = 0;
		public void paint(Canvas canvas,Paint paint){
			
			switch(snowID){
			
			case SNOW_1:
				GraphicsUtil.drawBitmap(canvas, Constants.SNOWQ_1.getImage(),x, y, 80);
				y = y + (additionalY >> 7);
				break;
			case SNOW_2:
				GraphicsUtil.drawBitmap(canvas, Constants.SNOWQ_2.getImage(),x, y, 80);
				y = y + (additionalY1 >> 7);
				break;
			case SNOW_3:
				GraphicsUtil.drawBitmap(canvas, Constants.SNOWQ_3.getImage(),x, y, 80);
				y = y + (additionalY2 >> 7);
				break;
				
			}
			// Every 31 frames a coin toss picks the drift direction, and changedDirection is set
			// only when the toss reverses the current direction.
			if (!changedDirection) {
				counter++;
				if (counter > maxCounter) {
					counter = 0;

					if (Util.getRandomNumber(0, 100) < 50) {
						if (subtract == false)
							changedDirection = true;
						else
							changedDirection = false;
						subtract = true;
					} else {
						if (subtract == true)
							changedDirection = true;
						else
							changedDirection = false;
						subtract = false;
					}
				}
			}
			if (changedDirection == false) {
				if (subtract) {
					x = x - (shiftX>>7);
				} else {
					x = x +(shiftX >>7);
				}
			} else {
				// While a reversal is pending, the flake falls without drifting for 11 frames and
				// then drifts the new way; the 31-frame counter is paused meanwhile.
				changedCounter++;
				if (changedCounter > 10) {
					changedDirection = false;
					changedCounter = 0;
				}
			}
			switch(snowID){
			
			case SNOW_1:
				// Half the image width of slack on each side lets a flake drift partly past the
				// edge before it is recycled.
				if((x < startX - (Constants.SNOWQ_1.getWidth() >> 1)) || (x > boundWidth + (Constants.SNOWQ_1.getWidth() >> 1)) || (y > boundheight)){
					// This removes an element from the list paintSnow is walking, so the next
					// flake shifts into this index and is not painted this frame, while the clone
					// is appended and painted in the same pass.
					snowVector.removeElement(this);
					cloneSnow();
				}
				break;
			case SNOW_2:
				if((x < startX - (Constants.SNOWQ_2.getWidth() >> 1)) || (x > boundWidth + (Constants.SNOWQ_2.getWidth() >> 1)) || (y > boundheight)){
					snowVector.removeElement(this);
					cloneSnow();
				}
				break;
			case SNOW_3:
				if((x < startX - (Constants.SNOWQ_3.getWidth() >> 1)) || (x > boundWidth + (Constants.SNOWQ_3.getWidth() >> 1)) || (y > boundheight)){
					snowVector.removeElement(this);
					cloneSnow();
				}
				break;
				
			}
			
		}
		
		
	}
	
	
	public SnowEffect(){
		snowVector = new Vector();
		
	}
	
	public void paintSnow(Canvas canvas,Paint paint){
	
		// size is read on each iteration, so flakes appended by recycling are painted in this same
		// loop.
		for(int i = 0; i< snowVector.size(); i++){
			Snow snow = (Snow) snowVector.elementAt(i);
			snow.paint(canvas, paint);
		}
		
	
		
	}
}
