/*
 * Fixed 100x100 control that animates snow when built with id 3 and a star effect for any other
 * id. The constructor creates and resets just the chosen effect over an area the size of
 * BOARDSHOP_ICON1_IMAGE, and paint hands each frame to that effect's paintSnow.
 */
package com.garlevel.customcontrols;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.mancala.Constants;
import com.garlevel.mancala.SnowEffect;
import com.garlevel.mancala.StarEffect;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.CustomControl;

public class SnowControl extends CustomControl {

	SnowEffect snowEffect;
	StarEffect starEffect;;
	int index;
	
	/**
	 * index keeps the id so paint calls the effect the constructor created; the other effect stays
	 * null.
	 */
	public SnowControl(int id) {
		index = id;
		if(id == 3){
			snowEffect = new SnowEffect();
			snowEffect.reset(Util.getActualX(this), Util.getActualY(this), Constants.BOARDSHOP_ICON1_IMAGE.getWidth(), Constants.BOARDSHOP_ICON1_IMAGE.getHeight(), false);
		}else{
			starEffect = new StarEffect();
			starEffect.reset(Util.getActualX(this), Util.getActualY(this), Constants.BOARDSHOP_ICON1_IMAGE.getWidth(), Constants.BOARDSHOP_ICON1_IMAGE.getHeight(), false);
	
		}
	}
	
	
	@Override
	public int getClassCode() {
		return -1;
	}

	@Override
	public int getPreferredHeight() {
		return  100;
	}

	@Override
	public int getPreferredWidth() {
		return 100;
	}
	
	@Override
	public void paint(Canvas canvas, Paint paint) {
		if(index == 3){
			snowEffect.paintSnow(canvas, paint);
		}else{
			starEffect.paintSnow(canvas, paint);
		}
		
		
	}

}
