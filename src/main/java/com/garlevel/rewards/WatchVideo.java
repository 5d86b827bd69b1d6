/*
 * Draws a reward button as a custom control: a pre-scaled copy of the watch-video image with text
 * on top, chosen by the control's id. Id 30 uses the larger image with two stacked lines of text.
 * The ids 100, 102 and 112 to 118 use the smaller image with one centered line, and any other id
 * draws nothing. The preferred size follows whichever image that id draws, so layout and painting
 * match.
 */
package com.garlevel.rewards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.util.Util;

public class WatchVideo extends CustomControl {

	/**
	 * Each instance makes two scaled copies of the same button image: this one with factor 1.1 on
	 * both size arguments, the next with 1.2 and 1.4.
	 */
	Bitmap bitmap = GraphicsUtil.getResizedBitmap(
			Constants.watch_video_img_btn.getImage(),
			(int) (Constants.watch_video_img_btn.getHeight() * 1.1),
			(int) (Constants.watch_video_img_btn.getWidth() * 1.1));
	Bitmap bitmap1 = GraphicsUtil.getResizedBitmap(
			Constants.watch_video_img_btn.getImage(),
			(int) (Constants.watch_video_img_btn.getHeight() * 1.2),
			(int) (Constants.watch_video_img_btn.getWidth() * 1.4));
	/**
	 * Text offsets, each passed through Util.getScaleValue with the screen's X or Y scale.
	 */
	public static int PADDING = Util.getScaleValue(10, Constants.X_SCALE);
	public static int DISTANCE = Util.getScaleValue(4, Constants.Y_SCALE);
	public static int PADDING_X = Util.getScaleValue(2, Constants.X_SCALE);

	@Override
	public void paint(Canvas canvas, Paint paint) {
		switch (getId()) {
		case 30:
			MancalaCanvas.GFONT_WHITE_SMALLEST.setColor(0);
			GraphicsUtil.drawBitmap(canvas, bitmap1, 0, 0, 0);
			// Puts the first line above the image's middle and the second below it. With image
			// height 80, text height 16 and DISTANCE 4, the lines start at y 22 and 42, which is
			// text height plus DISTANCE apart.
			int yPos = (bitmap1.getHeight() >> 1)
					- MancalaCanvas.GFONT_WHITE_SMALLEST.getStringHeight("Watch Video")
					- (DISTANCE >> 1);
			paint.setAlpha(255);
			MancalaCanvas.GFONT_WHITE_SMALLEST.setColor(1);
			MancalaCanvas.GFONT_WHITE_SMALLEST.drawString(canvas, "Watch Video",
					(getWidth() >> 1)
							- PADDING
							+ com.garlevel.miniframework.Util.getScaleValue(6, Constants.X_SCALE),
					yPos, 0, paint);

			MancalaCanvas.GFONT_WHITE_SMALLEST.setColor(1);
			MancalaCanvas.GFONT_WHITE_SMALLEST.drawString(canvas, "2X Chips",
					(getWidth() >> 1) - DISTANCE + PADDING_X,
					(bitmap1.getHeight() >> 1) + (DISTANCE >> 1), 0, paint);

			break;
		case 100:
		case 102:
		case 104:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
			MancalaCanvas.GFONT_WHITE_SMALLEST.setColor(0);
			GraphicsUtil.drawBitmap(canvas, bitmap, 0, 0, 0);
			// Half the image height minus half the text height; image height 44 and text height 16
			// give 14.
			int yPos1 = (bitmap.getHeight() >> 1)
					- (MancalaCanvas.GFONT_WHITE_SMALLEST.getStringHeight("Try Now") >> 1);
			paint.setAlpha(255);
			MancalaCanvas.GFONT_WHITE_SMALLEST.setColor(1);
			// X is half the control width plus PADDING/2 minus half the text width, so width 100,
			// PADDING 10 and text width 40 give 35.
			MancalaCanvas.GFONT_WHITE_SMALLEST.drawString(canvas, "Try Now",
					(getWidth() >> 1) + (PADDING >> 1)
							- (MancalaCanvas.GFONT_WHITE_SMALLEST.getStringWidth("Try Now")>>1), yPos1, 0, paint);

			break;

		}

	}
	@Override
	public int getClassCode() {
		return -1;
	}
	
	/**
	 * Preferred size comes from the bitmap that is drawn: the larger one for id 30, otherwise the
	 * smaller one.
	 */
	@Override
	public int getPreferredWidth() {
		return getId() == 30 ? bitmap1.getWidth() : bitmap.getWidth();
	}

	@Override
	public int getPreferredHeight() {
		return getId() == 30 ? bitmap1.getHeight() : bitmap.getHeight();
	}
}
