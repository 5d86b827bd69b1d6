/*
 * Draws one page of a Mancala tutorial: the background, two large ovals, two rows of seven empty
 * number plates and two rows of six dishes, then whatever the current page index calls for, and
 * finally that page's text in a scrollable box at the top-left corner. The page index is set from
 * outside through setSelectedIndex, and the key, soft-key, menu and item callbacks do nothing.
 * Every page except 0 and 7 also shows the stones held by the UIMove and the counts from
 * MancalaEngine.gs. Pages 2 to 5 dim everything except one highlighted region through
 * reverseClipRect.
 */
package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.ScrollableBox;

public class Basics extends CustomCanvas implements CustomEventListener {

	/**
	 * Current tutorial page; paint uses it both to pick what is highlighted and as the index into
	 * Constants.BASICSTRING, so it must stay inside that array.
	 */
	int selectedIndex = 0;
	UIMove uIMove;

	public Basics(GFont gfont, String title, String menuScript) {
		super(gfont, title, menuScript);
		// The move helper is reset before this screen registers itself; paint later reads its
		// StonesVector and StonesToMove.
		uIMove = new UIMove();
		uIMove.uiReset();
		setListener(this);
	}

	int x, y;

	@Override
	protected void paint(Canvas c, Paint p) {
		// These locals shadow the fields of the same name, so painting never changes the fields.
		int x, y;

		GraphicsUtil.drawBitmap(c, MancalaCanvas.getInstance().mancalaEngine
				.getBG_IMG(), 0L, 0, 0);

		GraphicsUtil.drawBitmap(c, Constants.MANCALA_BIG.getImage(),
				Constants.MANCALA_OVAL_ONE_X, Constants.MANCALA_OVAL_Y, 0);
		GraphicsUtil.drawBitmap(c, Constants.MANCALA_BIG.getImage(),
				Constants.MANCALA_OVAL_TWO_X, Constants.MANCALA_OVAL_Y, 0);
		p.setColor(Color.BLACK); // title bar bg color

		// Black bar centred horizontally, as wide as the title padded with one space on each side
		// and two font heights tall, so its bottom edge meets the screen bottom; shifting right by
		// one halves a value and shifting left by one doubles it.
		GraphicsUtil.fillRect(
				(Constants.SCREEN_WIDTH >> 1)
						- (MancalaCanvas.GFONT_WHITE
								.getStringWidth(" Learning Basics ") >> 1),
				Constants.SCREEN_HEIGHT
						- (MancalaCanvas.GFONT_WHITE.getFontHeight() << 1),
				MancalaCanvas.GFONT_WHITE.getStringWidth(" Learning Basics "),
				MancalaCanvas.GFONT_WHITE.getFontHeight() << 1, c, p);


		// The title is drawn one font height above the bottom, inside the bar.
		MancalaCanvas.GFONT_WHITE.drawString(c, "Learning Basics",
				Constants.SCREEN_WIDTH >> 1,
				( Constants.SCREEN_HEIGHT - MancalaCanvas.GFONT_WHITE
						.getFontHeight() ), 272, p);


		// Seven empty plates from the COMP number position, each step moving right by one plate
		// width plus padding; both branches draw the same image.
		x = Constants.MANCALA_COMP_NUMBER_X;
		y = Constants.MANCALA_COMP_NUMBER_Y;

		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				GraphicsUtil.drawBitmap(c,
						Constants.MANCALA_NO_DISH.getImage(), x, y,
						80);
			} else {
				GraphicsUtil.drawBitmap(c,
						Constants.MANCALA_NO_DISH.getImage(), x, y,
						80);
			}
			x += Constants.MANCALA_NUMBER_RECT_WIDTH
					+ Constants.MANCALA_NUMBER_PADDING;
		}

		// The same seven plates from the PLAYER number position.
		x = Constants.MANCALA_PLAYER_NUMBER_X;
		y = Constants.MANCALA_PLAYER_NUMBER_Y;

		for (int i = 0; i < 7; i++) {
			if (i == 6) {
				GraphicsUtil.drawBitmap(c,
						Constants.MANCALA_NO_DISH.getImage(), x, y,
						80);
			} else {
				GraphicsUtil.drawBitmap(c,
						Constants.MANCALA_NO_DISH.getImage(), x, y,
						80);
			}
			x += Constants.MANCALA_NUMBER_RECT_WIDTH
					+ Constants.MANCALA_NUMBER_PADDING;
		}

		// The dish row below the centre line starts just right of the first oval, stepping by one
		// dish diameter plus horizontal padding; a missing or recycled image is skipped.
		x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH
				+ Constants.MANCALA_FIRST_PADDING;
		y = (Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_FIRST_PADDING;

		for (int j = 0; j < 6; j++) {

			if (Constants.MANCALA_DISH != null
					&& Constants.MANCALA_DISH.getImage() != null
					&& !Constants.MANCALA_DISH.getImage().isRecycled()) {
				GraphicsUtil.drawBitmap(c,
						Constants.MANCALA_DISH.getImage(), x, y, 0);
			}

			x += (Constants.MANCALA_CIRCLE_RADIUS << 1)
					+ Constants.MANCALA_PADDING_X;
		}


		x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH
				+ Constants.MANCALA_FIRST_PADDING;
		// The matching row sits one dish diameter plus padding above the centre line.
		y = (Constants.SCREEN_HEIGHT >> 1)
				- (Constants.MANCALA_CIRCLE_RADIUS << 1)
				- Constants.MANCALA_FIRST_PADDING;

		for (int j = 0; j < 6; j++) {

			if (Constants.MANCALA_DISH != null
					&& Constants.MANCALA_NO_DISH.getImage() != null
					&& !Constants.MANCALA_NO_DISH.getImage().isRecycled()) {
				GraphicsUtil.drawBitmap(c,
						Constants.MANCALA_DISH.getImage(), x, y, 0);
			}

			x += (Constants.MANCALA_CIRCLE_RADIUS << 1)
					+ Constants.MANCALA_PADDING_X;

		}

		// Page 7 draws its own moving stones instead of these stones and counts.
		if (selectedIndex != 0 && selectedIndex != 7) {
			for (int i = 0; i < uIMove.StonesVector.size(); i++) {
				((Stone) uIMove.StonesVector.elementAt(i))
						.paintStone(c, p);
			}

			x = Constants.MANCALA_COMP_NUMBER_X;
			y = Constants.MANCALA_COMP_NUMBER_Y;

			for (int i = 0; i < 7; i++) {
				if (i == 0) {
					// The COMP row shows player 1's score in slot 0 and its pits 0 to 5 after it,
					// so the pit is i-1; for example, i=1 shows pit 0.
					MancalaCanvas.GFONT_WHITE.drawString(c,
							"" + MancalaEngine.gs.getDisplayScore(1), x, y,
							272, p);

				} else {
					MancalaCanvas.GFONT_WHITE.drawString(c, ""
							+ MancalaEngine.gs.getDisplayStonesAt(1,i-1), x,
							y, 272, p);
				}
				x += Constants.MANCALA_NUMBER_RECT_WIDTH
						+ Constants.MANCALA_NUMBER_PADDING;
			}

			x = Constants.MANCALA_PLAYER_NUMBER_X;
			y = Constants.MANCALA_PLAYER_NUMBER_Y;

			// The PLAYER row is reversed: player 0's pits 0 to 5 fill slots 0 to 5 and its score
			// fills slot 6.
			for (int i = 0; i < 7; i++) {
				if (i == 6) {
					MancalaCanvas.GFONT_WHITE.drawString(c,
							"" + MancalaEngine.gs.getDisplayScore(0), x, y,
							272, p);
				} else {
					MancalaCanvas.GFONT_WHITE.drawString(c, ""
							+ MancalaEngine.gs.getDisplayStonesAt(0,i), x,
							y, 272, p);
				}
				x += Constants.MANCALA_NUMBER_RECT_WIDTH
						+ Constants.MANCALA_NUMBER_PADDING;
			}

		}

		// without a matching index the box keeps the last drawn position
		int offsetX = x;
		int offsetY = y;

		// Each handled page puts the text box at the top-left corner.
		if (selectedIndex == 0) {
			offsetY = 0;
			offsetX = 0;

		}

		if (selectedIndex == 1) {
			offsetY = 0;
			offsetX = 0;

		}

		// Page 2 outlines the lower dish row in green; every pass draws the same rectangle, and
		// each reverseClipRect call adds another translucent layer, so after six passes the
		// surroundings are six layers dark.
		if (selectedIndex == 2) {
			x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH
					+ Constants.MANCALA_FIRST_PADDING;
			y = (Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_FIRST_PADDING;
			p.setColor(Color.GREEN);
			for (int j = 0; j <= 5; j++) {
				GraphicsUtil.drawRect(x + 1, y + 1,
						Constants.MY_SIDE_WIDTH - 2,
						Constants.MY_SIDE_HEIGHT - 2, c, p);
				reverseClipRect(c, x + 1, y + 1, Constants.MY_SIDE_WIDTH - 2,
						Constants.MY_SIDE_HEIGHT - 2);

			}

			offsetY = 0;
			offsetX = 0;
		}
		// Page 3 gives the upper dish row the same treatment in red, using the opponent-side size.
		if (selectedIndex == 3) {
			x = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH
					+ Constants.MANCALA_FIRST_PADDING;
			y = (Constants.SCREEN_HEIGHT >> 1)
					- (Constants.MANCALA_CIRCLE_RADIUS << 1)
					- Constants.MANCALA_FIRST_PADDING;
			p.setColor(Color.RED);
			for (int j = 0; j <= 5; j++) {
				GraphicsUtil.drawRect(x + 1, y + 1,
						Constants.OPP_SIDE_WIDTH - 2,
						Constants.OPP_SIDE_HEIGHT - 2, c, p);
				reverseClipRect(c, x + 1, y + 1, Constants.OPP_SIDE_WIDTH - 2,
						Constants.OPP_SIDE_HEIGHT - 2);
			}

			offsetY = 0;
			offsetX = 0;
		}

		// Page 4 highlights the MY_MANCALA rectangle in green.
		if (selectedIndex == 4) {
			p.setColor(Color.GREEN);
			for (int j = 0; j <= 5; j++) {
				GraphicsUtil.drawRect(Constants.MY_MANCALA_X + 1,
						Constants.MY_MANCALA_Y + 1,
						Constants.MY_MANCALA_WIDTH - 2,
						Constants.MY_MANCALA_HEIGHT - 2, c, p);
				reverseClipRect(c, Constants.MY_MANCALA_X + 1,
						Constants.MY_MANCALA_Y + 1, Constants.MY_MANCALA_WIDTH
								- 2, Constants.MY_MANCALA_HEIGHT - 2);
			}

			offsetY = 0;
			offsetX = 0;
		}

		// Page 5 highlights the OPP_MANCALA rectangle in red.
		if (selectedIndex == 5) {
			p.setColor(Color.RED);
			for (int j = 0; j <= 5; j++) {
				GraphicsUtil.drawRect(Constants.OPP_MANCALA_X + 1,
						Constants.OPP_MANCALA_Y + 1,
						Constants.OPP_MANCALA_WIDTH - 2,
						Constants.OPP_MANCALA_HEIGHT - 2, c, p);
				reverseClipRect(c, Constants.OPP_MANCALA_X + 1,
						Constants.OPP_MANCALA_Y + 1, Constants.OPP_MANCALA_WIDTH
								- 2, Constants.OPP_MANCALA_HEIGHT - 2);
			}

			offsetY = 0;
			offsetX = 0;

		}

		// Page 6 shows the move illustration at the screen centre point instead of a highlight.
		if (selectedIndex == 6) {
			GraphicsUtil.drawBitmap(c, Constants.BEANS_MOVE_IMAGE.getImage(),
					Constants.SCREEN_WIDTH >> 1, Constants.SCREEN_HEIGHT >> 1,
					80);
			offsetY = 0;
			offsetX = 0;

		}

		// Page 7 paints only the stones queued in StonesToMove.
		if (selectedIndex == 7) {
			for (int i = 0; i < uIMove.StonesToMove.size(); i++) {
				((Stone) uIMove.StonesToMove.elementAt(i))
						.paintStone(c, p);
			}
			offsetY = 0;
			offsetX = 0;
		}
		// A new box is built every frame from the page text, at full screen width and a fixed
		// height.
		ScrollableBox scroll = new ScrollableBox(
				Constants.BASICSTRING[selectedIndex], gfont,
				Constants.SCREEN_WIDTH, Constants.BASIC_SCROLABLEBOX_HEIGHT,
				Constants.DOWN_ARRO_IMG.getImage(), 272);
		scroll.paint(c, offsetX, offsetY, p);
	}

	/**
	 * Dims everything outside the given rectangle by filling four faint black bands: a full-height
	 * band to its left, bands above and below it that span its width, and a full-height band to
	 * its right. For example, x=10, y=20 and a 30 by 40 rectangle on a 100 by 200 screen fill
	 * [0,0,10,200], [10,0,40,20], [10,60,40,200] and [40,0,100,200].
	 */
	private void reverseClipRect(Canvas c, int x, int y, int srcWidth,
			int srcHeight) {
		// A separate Paint keeps the caller's green or red, which is reused on the next pass.
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(0x11000000);

		float left = 0;
		float top = 0;
		float right = x;
		float bottom = Constants.SCREEN_HEIGHT;
		c.drawRect(left, top, right, bottom, p);

		left = x;
		top = 0;
		right = x + srcWidth;
		bottom = y;
		c.drawRect(left, top, right, bottom, p);

		left = x;
		top = y + srcHeight;
		right = x + srcWidth;
		bottom = Constants.SCREEN_HEIGHT;
		c.drawRect(left, top, right, bottom, p);

		// left takes the previous band's right edge, which is x + srcWidth.
		left = right;
		top = 0;
		right = Constants.SCREEN_WIDTH;
		bottom = Constants.SCREEN_HEIGHT;
		c.drawRect(left, top, right, bottom, p);

	}

	/**
	 * Input is ignored; the page changes only through setSelectedIndex.
	 */
	@Override
	protected void keyPressed(int keyCode) {

	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void listenSoftKeys(int id) {

	}

	@Override
	public void itemClicked(int index) {

	}

	@Override
	public void listenMenu(int caseID) {

	}

}
