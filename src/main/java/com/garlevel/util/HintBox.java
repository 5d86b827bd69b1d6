/*
 * Shows hint text in a scrollable box centered on the screen. setText builds and sizes the box,
 * and it must run before paint or the input methods, which all forward to that box.
 */
package com.garlevel.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GFont;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.CustomCanvas;
import com.garlevel.mancala.MancalaCanvas;

public class HintBox {

	CustomCanvas parent;
	ScrollableBox scrollableBox;

	public HintBox(CustomCanvas parent) {
		this.parent = parent;
	}

	public void setText(String str) {
		// The box may use three quarters of the screen height. Shorter text shrinks it to its
		// content plus half a font height, and one more font height is then added. Screen height
		// 480, content 200 and font height 20 give 360, then 210, then 230.
		maxHeight = GameCanvas.getHeight() * 3 / 4;
		String hintText = str;
		GFont font = MancalaCanvas.getInstance().GFONT_BROWN;
		scrollableBox = new ScrollableBox(hintText,
				font, GameCanvas.getWidth()
						* 3 / 4 - 2 * PADDING_X, maxHeight, null,
				16);

		if (scrollableBox.getActualHeight() < maxHeight) {
			maxHeight = scrollableBox.getActualHeight()
					+ MancalaCanvas.GFONT_BROWN.getFontHeight() / 2;
		}
		scrollableBox.setHeight(maxHeight
				+ MancalaCanvas.GFONT_BROWN.getFontHeight());
	}

	private int maxHeight;
	private static final int PADDING_X = 2;
	private static final int PADDING_Y = 5;

	public void paint(Canvas canvas, Paint paint) {
		int width = 0;
		int height = 0;
		int x = 0;
		int y = 0;

		width = scrollableBox.getWidth();
		height = scrollableBox.getOrigionalHeight() + 10;

		// Centers on the screen using the box width and its getOrigionalHeight plus 10.
		x = (((Constants.SCREEN_WIDTH - (width)) >> 1));
		y = (((Constants.SCREEN_HEIGHT - (height)) >> 1));

		scrollableBox.paint(canvas, x, y, paint);

	}

	public void pointerPressed(int x, int y) {
		scrollableBox.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		scrollableBox.pointerDragged(x, y);
	}

	public void keyPressed(int keyCode) {
		scrollableBox.keyPressed(keyCode);
	}

}
