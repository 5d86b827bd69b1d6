/*
 * Draws one daily-reward card as a custom control: the card background, an optional ring of
 * rotating translucent triangles, then content chosen by the control's id. Ids 23 to 28 each draw
 * an amount beside a small chip icon at the top, a centered reward image, and a day label near the
 * bottom; any other id shows only the background. Painting changes the color of the shared
 * GFONT_BROWN font and sets it to 0 at the end. Each frame painted with showEffect on turns the
 * ring, so it animates only while the owner keeps repainting.
 */
package com.garlevel.rewards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.effectengine.ProjectileMotion;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.util.Resources;
import com.garlevel.util.Util;

public class Rewards extends CustomControl {
	/**
	 * PADDING lifts the day label off the bottom edge, and PADDING_X separates the amount text
	 * from its chip.
	 */
	public static int PADDING = Util.getScaleValue(10, Constants.X_SCALE);
	public static int DISTANCE = Util.getScaleValue(2, Constants.Y_SCALE);
	public static int PADDING_X = Util.getScaleValue(2, Constants.X_SCALE);

	boolean showEffect = false;

	public boolean isShowEffect() {
		return showEffect;
	}

	public void setShowEffect(boolean showEffect) {
		this.showEffect = showEffect;
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		int width;
		int color = 0;
		MancalaCanvas.GFONT_BROWN.setColor(color);
		// The background is drawn first so that the effect and the content draw over it.
		GraphicsUtil.drawBitmap(canvas,Constants.DAILY_CARD.getImage(), 0,0, 0);

		if (showEffect) {
			// Centered across the card, at half its height minus half of PADDING plus one font
			// line.
			paintTringLeEffect(canvas, paint, Constants.DAILY_CARD.getWidth() >> 1, (Constants.DAILY_CARD.getHeight() >> 1) - (PADDING >> 1) + MancalaCanvas.GFONT_BROWN.getFontHeight());
		}
		int charCoinWidth;
		int y = Constants.DAILY_CARD.getHeight() >> 1;
		int dayy = Constants.DAILY_CARD.getHeight() - PADDING;
		int strY = Util.getScaleValue(10, Constants.Y_SCALE);
		// The effect leaves paint at semi-transparent white, so its alpha is reset before the
		// later draws that use this paint.
		paint.setAlpha(255);
		int xCenter = Constants.DAILY_CARD.getWidth() >> 1;

		// The small chip icon is rebuilt on every paint.
		small_chip_bmp = GraphicsUtil.getResizedBitmap(Constants.CHIP_COIN.getImage(), 70);

		// The cases differ only in the amount, the center image and the label; ids 27 and 28 share
		// PACK_4_IMAGE.
		switch (getId()) {

		case 23:
			int totalWidth = 0, strX = 0;
			width = MancalaCanvas.GFONT_BROWN.getStringWidth("20");
			charCoinWidth = Constants.CHIP_COIN.getWidth();
			MancalaCanvas.GFONT_BROWN.setColor(0);
			// Day 1 centers its row using the width of "20", like the other cards.
			totalWidth = (MancalaCanvas.GFONT_BROWN.getStringWidth("20") + small_chip_bmp.getWidth());
			// With xCenter 100, text 30 and chip 20 wide, totalWidth is 50 and strX is 75, so the
			// chip starts at 105 + PADDING_X. That gap is not counted in totalWidth, so the pair
			// sits PADDING_X/2 right of center.
			strX = xCenter - (totalWidth >> 1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "20", strX, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, small_chip_bmp, strX + MancalaCanvas.GFONT_BROWN.getStringWidth("20") + PADDING_X, strY, 0, paint);
			// The image is offset by its width on both axes, so it is centered vertically on y
			// only when it is square.
			GraphicsUtil.drawBitmap(canvas, Constants.CHIP_COIN.getImage(), xCenter - (Constants.CHIP_COIN.getImage().getWidth() >> 1), y - (Constants.CHIP_COIN.getImage().getWidth() >> 1), 0, paint);

			MancalaCanvas.GFONT_BROWN.setColor(1);
			// The label is centered on the control's width while the row above uses the card's, so
			// they line up only at the preferred width.
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "Day 1", getWidth() >> 1, dayy, 272, paint);
			break;
		case 24:
			width = MancalaCanvas.GFONT_BROWN.getStringWidth("40");
			charCoinWidth = Constants.CHIP_COIN.getWidth();
			MancalaCanvas.GFONT_BROWN.setColor(0);
			totalWidth = (MancalaCanvas.GFONT_BROWN.getStringWidth("40") + small_chip_bmp.getWidth());
			strX = xCenter - (totalWidth >> 1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "40", strX, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, small_chip_bmp, strX + MancalaCanvas.GFONT_BROWN.getStringWidth("40") + PADDING_X, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, Constants.PACK_1_IMAGE.getImage(), xCenter - (Constants.PACK_1_IMAGE.getImage().getWidth() >> 1), y - (Constants.PACK_1_IMAGE.getImage().getWidth() >> 1), 0, paint);

			MancalaCanvas.GFONT_BROWN.setColor(1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "Day 2", getWidth() >> 1, dayy, 272, paint);
			break;
		case 25:
			width = MancalaCanvas.GFONT_BROWN.getStringWidth("80");
			charCoinWidth = Constants.CHIP_COIN.getWidth();
			MancalaCanvas.GFONT_BROWN.setColor(0);
			totalWidth = (MancalaCanvas.GFONT_BROWN.getStringWidth("80") + small_chip_bmp.getWidth());
			strX = xCenter - (totalWidth >> 1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "80", strX, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, small_chip_bmp, strX + MancalaCanvas.GFONT_BROWN.getStringWidth("80") + PADDING_X, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, Constants.PACK_2_IMAGE.getImage(), xCenter - (Constants.PACK_2_IMAGE.getImage().getWidth() >> 1), y - (Constants.PACK_2_IMAGE.getImage().getWidth() >> 1), 0, paint);

			MancalaCanvas.GFONT_BROWN.setColor(1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "Day 3", getWidth() >> 1, dayy, 272, paint);
			break;
		case 26:
			width = MancalaCanvas.GFONT_BROWN.getStringWidth("150");
			charCoinWidth = Constants.CHIP_COIN.getWidth();
			MancalaCanvas.GFONT_BROWN.setColor(0);
			totalWidth = (MancalaCanvas.GFONT_BROWN.getStringWidth("150") + small_chip_bmp.getWidth());
			strX = xCenter - (totalWidth >> 1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "150", strX, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, small_chip_bmp, strX + MancalaCanvas.GFONT_BROWN.getStringWidth("150") + PADDING_X, strY, 0, paint);
			// The vertical offset uses the width of PACK_3_IMAGE, the image drawn.
			GraphicsUtil.drawBitmap(canvas, Constants.PACK_3_IMAGE.getImage(), xCenter - (Constants.PACK_3_IMAGE.getImage().getWidth() >> 1), y - (Constants.PACK_3_IMAGE.getImage().getWidth() >> 1), 0, paint);

			MancalaCanvas.GFONT_BROWN.setColor(1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "Day 4", getWidth() >> 1, dayy, 272, paint);
			break;
		case 27:
			width = MancalaCanvas.GFONT_BROWN.getStringWidth("200");
			charCoinWidth = Constants.CHIP_COIN.getWidth();
			MancalaCanvas.GFONT_BROWN.setColor(0);
			totalWidth = (MancalaCanvas.GFONT_BROWN.getStringWidth("200") + small_chip_bmp.getWidth());
			strX = xCenter - (totalWidth >> 1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "200", strX, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, small_chip_bmp, strX + MancalaCanvas.GFONT_BROWN.getStringWidth("200") + PADDING_X, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, Constants.PACK_4_IMAGE.getImage(), xCenter - (Constants.PACK_4_IMAGE.getImage().getWidth() >> 1), y - (Constants.PACK_4_IMAGE.getImage().getWidth() >> 1), 0, paint);

			MancalaCanvas.GFONT_BROWN.setColor(1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "Day 5", getWidth() >> 1, dayy, 272, paint);
			break;
		case 28:
			width = MancalaCanvas.GFONT_BROWN.getStringWidth("50");
			charCoinWidth = Constants.CHIP_COIN.getWidth();
			MancalaCanvas.GFONT_BROWN.setColor(0);
			totalWidth = (MancalaCanvas.GFONT_BROWN.getStringWidth("50") + small_chip_bmp.getWidth());
			strX = xCenter - (totalWidth >> 1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "50", strX, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, small_chip_bmp, strX + MancalaCanvas.GFONT_BROWN.getStringWidth("50") + PADDING_X, strY, 0, paint);
			GraphicsUtil.drawBitmap(canvas, Constants.PACK_4_IMAGE.getImage(), xCenter - (Constants.PACK_4_IMAGE.getImage().getWidth() >> 1), y - (Constants.PACK_4_IMAGE.getImage().getWidth() >> 1), 0, paint);

			MancalaCanvas.GFONT_BROWN.setColor(1);
			MancalaCanvas.GFONT_BROWN.drawString(canvas, "Day 5+", getWidth() >> 1, dayy, 272, paint);
			break;
		default:
			break;
		}
		MancalaCanvas.GFONT_BROWN.setColor(0);
	}

	/**
	 * rotatingAngle carries over between paints. The radii are set from the card width when the
	 * control is created, so the rays reach the card's side edges.
	 */
	int rotatingAngle = 10;
	int tringlesCount = 6;
	int RADIUS1 = Constants.DAILY_CARD.getWidth() >> 1;
	int RADIUS2 = Constants.DAILY_CARD.getWidth() >> 1;
	int tringleWidth = 10;
	Bitmap small_chip_bmp = null;

	public void paintTringLeEffect(Canvas canvas, Paint paint, int x, int y) {
		if (Resources.getResDirectory().equals("xhres")) {
			tringleWidth = Util.getScaleValue(20, Constants.X_SCALE);
		} else if (Resources.getResDirectory().equals("xlarges")) {
			tringleWidth = Util.getScaleValue(15, Constants.X_SCALE);
		} else {
			tringleWidth = Util.getScaleValue(10, Constants.X_SCALE);
		}

		// The angle grows by 10 per frame and wraps at 360 to 0, so the ring repeats every 36
		// frames.
		rotatingAngle = rotatingAngle + 10;
		if (rotatingAngle >= 360) {
			rotatingAngle = 0;
		}
		int i = rotatingAngle;

		for (int j = 0; j < tringlesCount; j++) {
			// Six rays 60 apart. With rotatingAngle 20, the first starts at 80 and the sixth at
			// 380.
			i += 360 / tringlesCount;

			// sin/cos are fixed-point values, shifted back down by 14 bits
			int triX1 = x + ((RADIUS1 * ProjectileMotion.cos(i) >> 14));
			int triY1 = y + ((RADIUS2 * ProjectileMotion.sin(i) >> 14));

			// The second corner lies tringleWidth further round. For example, RADIUS1 100 and a
			// cosine of 8192 give 100 * 8192 >> 14 = 50.
			int triX2 = x + ((RADIUS1 * ProjectileMotion.cos(tringleWidth + i) >> 14));
			int triY2 = y + ((RADIUS2 * ProjectileMotion.sin(tringleWidth + i) >> 14));

			paint.setColor(0x80ffffff);
			// Every triangle has its apex at the center (x, y).
			GraphicsUtil.fillTriangle(canvas, paint, x, y, triX1, triY1, triX2, triY2);

		}

	}

	@Override
	public int getPreferredHeight() {
		return Constants.DAILY_CARD.getHeight();
	}

	@Override
	public int getPreferredWidth() {
		return Constants.DAILY_CARD.getWidth();
	}

	@Override
	public int getClassCode() {
		return -1;
	}

}
