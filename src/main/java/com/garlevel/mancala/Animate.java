/*
 * Holds one falling sprite: a position, a GAnim and an id. paintAnimate draws the animation at the
 * current x and y, and updateAnimate is meant to be called once per frame to move it down.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GAnim;

public class Animate {
	int x;
	int y;
	
	GAnim anim;
	int id;
	
	public Animate(int x,int y, GAnim anim,int id){
		this.x = x;
		this.y = y;
		this.anim = anim;
		this.id = id;
	}
	
	public void paintAnimate(Canvas g, Paint paintObject){
		anim.render(g, x, y, 0, true,paintObject);
	}
	
	// each id falls at its own speed and wraps back to the top once off-screen
	public void updateAnimate(){
		// Ids outside 0 to 14 never move but still wrap. Example: id 7 at SCREEN_HEIGHT-2 steps to
		// SCREEN_HEIGHT+3, and the next call resets y to 1.
		if(y < Constants.SCREEN_HEIGHT){
			if(id == 0)
				y++;
			if(id == 1)
				y+=2;
			if(id == 2)
				y+=3;
			if(id == 3)
				y+=4;
			if(id == 4)
				y+=2;
			if(id == 5)
				y++;
			if(id == 6)
				y++;
			if(id == 7)
				y+=5;
			if(id == 8)
				y+=2;
			if(id == 9)
				y+=3;
			if(id == 10)
				y+=4;
			if(id == 11)
				y+=3;
			if(id == 12)
				y++;
			if(id == 13)
				y+=4;
			if(id == 14)
				y+=3;
		}
		else
			y = 1;
	}

}
