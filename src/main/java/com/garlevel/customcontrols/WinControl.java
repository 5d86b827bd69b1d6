/*
 * Animates a win badge: each paint rotates WIN_FLOW_EFFECT about the control's center, advances
 * the angle by 20 degrees, then draws WINNER at that same center point. The control takes
 * WIN_FLOW_EFFECT's size, and every instance shares the static matrix used by drawRotatedImage.
 */
package com.garlevel.customcontrols;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.miniframework.controls.CustomControl;

public class WinControl extends CustomControl {

	static Matrix matrix = new Matrix();
	
	int currentAngle = 0;
	int counter = 0;
	int uptdateAngle = 20;
	@Override
	public int getClassCode() {
		return 4;
	}

	@Override
	public int getPreferredHeight() {
		return Constants.WIN_FLOW_EFFECT.getHeight();
	}

	@Override
	public int getPreferredWidth() {
		return Constants.WIN_FLOW_EFFECT.getWidth();
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		drawRotatedImage(Constants.WIN_FLOW_EFFECT.getImage(), currentAngle, getPreferredWidth() >> 1,getPreferredHeight() >> 1, canvas, paint);
		// counter cycles 0, 1, 2 across paints.
		counter ++;
		if(counter > 2){
			counter = 0;
		}
		// Angle runs 0, 20, ..., 340 and then wraps: 340 + 20 = 360 becomes 0.
		currentAngle += uptdateAngle;
		if(currentAngle >= 360)
			currentAngle %= 360;
		
		GraphicsUtil.drawBitmap(canvas, Constants.WINNER.getImage(), getPreferredWidth() >> 1,getPreferredHeight() >> 1, 80);
		
		
	}
	
	
	public static void drawRotatedImage(Bitmap img, int angle, int x, int y, Canvas canvas, Paint paint) {
		matrix.postScale(1f, 1f);
		// Moving the image's center to the origin before rotating makes it spin in place; the
		// second translate then puts that center at (x, y).
		matrix.postTranslate(-img.getWidth()/2, -img.getHeight()/2);
		matrix.postRotate(angle);
		matrix.postTranslate(x, y);
		canvas.drawBitmap(img, matrix, paint);
		// Reset so the next call, from this or any other instance, starts from identity.
		matrix.reset();
	}

}
