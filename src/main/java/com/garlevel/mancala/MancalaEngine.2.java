package com.garlevel.mancala;

import static com.garlevel.mancala.Constants.*;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.garlevel.customcontrols.ProfilePicControl;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.util.ScrollableBox;

/**
 * Game screen for one Mancala match. It draws the board, the turn indicators, the timers and the
 * overlays from shared static state, and it is repainted every frame.
 */
public class MancalaEngine extends CustomCanvas implements
		CustomEventListener {
	
	Bitmap bg_bitmap;
	
	/**
	 * Either "interactive" or "computer" is compared against this and player2 below. The selection
	 * ring is drawn only for a side whose string equals "interactive".
	 */
	static String player1 = "";
	public static String player2 = "";
	public static int time_padding = 18;
	
	boolean isPressed;
	int selectedIndex = 0;
	/**
	 * When set, the "Opponent Turn" hint also clears isOpponentTurn once its one-second display
	 * ends. Otherwise only the touch flag is cleared.
	 */
	public static boolean OPPOENET_FIRST_TURN;
	
	public static boolean isTouchPressed;
	public static boolean isOpponentTurn;
	public static boolean paintTickRight;
	public static boolean paintTickWrong;
	public static boolean isplayingBasics;
	public static boolean isplayingRules;
	public static boolean isplayingSrategy;
	/**
	 * The online countdown is measured from this moment. Resetting it restarts the 40-second timer
	 * shown in paint.
	 */
	long moveStartTime;
	public static boolean processingGame;

	public static UIMove uimove;
	public static BoardState gs;
	int arrowX;
	/**
	 * Counts frames while the turn arrow is parked at its target. After maxArrowDealyCounter
	 * frames (more than 200) the arrow jumps back to its start edge and slides again.
	 */
	int arrowDelayCounter = 0;
	int maxArrowDealyCounter = 200;
	/**
	 * Time of the last touch on the opponent's turn. The "Opponent Turn" hint stays up for 1000 ms
	 * after this.
	 */
	long touchTime = System.currentTimeMillis();
	long currentTime;
	int touchX;
	int touchY = 0;
	/**
	 * While true, the online timer and its text are hidden even if time remains.
	 */
	boolean timeOut = false;
	AlertDialog alertDialogForUserLeft;
	ScrollableContainer chatMenu;
	ScrollableContainer offlinePlayerMenu;
	
	/**
	 * Paints one frame in a fixed order: background, stores, pits, the selection ring, the UI move
	 * layer, then the online or offline turn markers, menus and timers, then the theme particles,
	 * and last the opponent-turn hint. Layers drawn later cover earlier ones, so keep this order
	 * when adding drawing.
	 */
	@Override
	protected void paint(Canvas canvas, Paint paint) {
		// Paints a full-screen transparent rectangle before the background bitmap. Each bitmap
		// below is drawn only while it is loaded and not recycled, so a frame painted during
		// resource reload skips it instead of drawing a recycled bitmap.
		paint.setColor(Color.TRANSPARENT);
		GraphicsUtil.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, canvas, paint);
		GraphicsUtil.drawBitmap(canvas, bg_bitmap, 0L, 0, 0);
		if (MANCALA_BIG != null && MANCALA_BIG.getImage() != null	&& !MANCALA_BIG.getImage().isRecycled())
		{	
			GraphicsUtil.drawBitmap(canvas, MANCALA_BIG.getImage(), MANCALA_OVAL_ONE_X, (SCREEN_HEIGHT >> 1) - (MANCALA_BIG.getHeight() >> 1), 0);
			GraphicsUtil.drawBitmap(canvas, MANCALA_BIG.getImage(), MANCALA_OVAL_TWO_X, (SCREEN_HEIGHT >> 1) - (MANCALA_BIG.getHeight() >> 1), 0);
		}
		
		paint.setColor(Color.GREEN);
		int fillX = MANCALA_COMP_NUMBER_X;
		int fillY = MANCALA_COMP_NUMBER_Y;
		// Seven cells along the computer-side number row, one step of MANCALA_NUMBER_RECT_WIDTH +
		// MANCALA_NUMBER_PADDING apart. Both branches currently draw the same image.
		for (int i = 0; i < 7; i++) 
		{

			if (i == 0) {
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null
						&& !MANCALA_NO_DISH.getImage().isRecycled())
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(fillX), getFillped_Y(fillY),	80);
				}

			} else {
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null
						&& !MANCALA_NO_DISH.getImage().isRecycled())
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(fillX), getFillped_Y(fillY),	80);
				}
			}

			fillX = fillX + MANCALA_NUMBER_RECT_WIDTH + MANCALA_NUMBER_PADDING;
		}
		int pfillX = MANCALA_PLAYER_NUMBER_X;
		int pfillY = MANCALA_PLAYER_NUMBER_Y;
		// Seven cells along the player-side number row with the same spacing. Both branches of the
		// i == 6 test draw the same image.
		for (int i = 0; i < 7; i++) 
		{
			if (i == 6) 
			{
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null && !MANCALA_NO_DISH.getImage().isRecycled()) 
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(pfillX), getFillped_Y(pfillY),	80);
				}
			} 
			else 
			{
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null	&& !MANCALA_NO_DISH.getImage().isRecycled()) 
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(pfillX), getFillped_Y(pfillY), 80);
				}
			}
			pfillX = pfillX + MANCALA_NUMBER_RECT_WIDTH + MANCALA_NUMBER_PADDING;
		}

		// Six lower-row pits start just right of the left store. Each next pit is one diameter
		// (radius << 1) plus MANCALA_PADDING_X further. For example, with radius 20 and padding 4,
		// the pits sit 44 px apart.
		int x = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
		int y = (SCREEN_HEIGHT >> 1) + MANCALA_FIRST_PADDING;
		for (int i = 0; i < 6; i++) 
		{
			if (MANCALA_DISH != null && MANCALA_DISH.getImage() != null && !MANCALA_DISH.getImage().isRecycled())
			{
				GraphicsUtil.drawBitmap(canvas, MANCALA_DISH.getImage(), x, y, 0);
			}
			x = x + (MANCALA_CIRCLE_RADIUS << 1) + MANCALA_PADDING_X;
		}
		int x1 = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
		// The upper row mirrors the lower one about the screen centre line. It is shifted up by
		// one pit diameter plus the first padding.
		int y1 = (SCREEN_HEIGHT >> 1 ) - (MANCALA_CIRCLE_RADIUS << 1) - MANCALA_FIRST_PADDING ;
		
		for (int i = 0; i < 6; i++) 
		{
			if (MANCALA_DISH != null && MANCALA_NO_DISH.getImage() != null && !MANCALA_NO_DISH.getImage().isRecycled())
			{
				GraphicsUtil.drawBitmap(canvas, MANCALA_DISH.getImage(), x1,y1, 0);
			}
			x1 = x1 + (MANCALA_CIRCLE_RADIUS << 1) + MANCALA_PADDING_X;
		}
		// The ring shows only while it is the local side's turn and no move is animating
		// (processingGame). It is placed by stepping selectedIndex pit widths from the first pit.
		if (gs.CurrentPlayer() == 0 && player1.equals("interactive") && !processingGame) 
		{
			int x2 = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
			int y2 = (SCREEN_HEIGHT >> 1) + MANCALA_FIRST_PADDING;
			for (int i = 0; i < selectedIndex; i++) 
			{
				x2 = x2 + (MANCALA_CIRCLE_RADIUS << 1) + MANCALA_PADDING_X;
			}
			if (isPressed) 
			{
				GraphicsUtil.drawBitmap(canvas, SELECTED_RING_IMAGE.getImage(),	getFillped_X(x2)+ (MANCALA_DISH.getWidth() >> 1), getFillped_Y(y2)+ (MANCALA_DISH.getHeight() >> 1),80);
			}

		}
		// Player 1 uses the upper row. An online guest offsets the ring by one diameter in both x
		// and y, which puts it on the lower row one pit to the right.
		if (gs.CurrentPlayer() == 1 && player2.equals("interactive") && !processingGame) 
		{
			int x2 = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
			int y2 = (SCREEN_HEIGHT >> 1) - (MANCALA_CIRCLE_RADIUS << 1)- MANCALA_FIRST_PADDING;
			if (IS_PLAYIN_ONLINE && IS_NOT_HOST) 
			{
				x2 += MANCALA_CIRCLE_RADIUS << 1;
				y2 += MANCALA_CIRCLE_RADIUS << 1;
			}

			for (int i = 0; i < selectedIndex; i++) 
			{
				x2 = x2 + (MANCALA_CIRCLE_RADIUS << 1)+ MANCALA_PADDING_X;
			}
			if (isPressed)	
			{
				GraphicsUtil.drawBitmap(canvas, SELECTED_RING_IMAGE.getImage(),getFillped_X(x2)+ (MANCALA_DISH.getWidth() >> 1), getFillped_Y(y2)+ (MANCALA_DISH.getHeight() >> 1),80);
			}

		}

		// The move animation layer is painted over the board but under the menus and turn markers
		// that follow.
		uimove.paintUi(canvas, paint);
		if (IS_PLAYIN_ONLINE) 
		{
			ScrollableContainer container = null;
			if (chatMenu != null) 
			{
				// Control 32 in the chat menu decides whether turn markers and timers are drawn at
				// all. They are drawn only while that control exists and is hidden.
				container = (ScrollableContainer) Util.findControl((ScrollableContainer) chatMenu, 32);
			}
			// Gamestate 13 suppresses the turn arrows and highlights. Host and guest read turnShow
			// oppositely, so the same turnShow value highlights the other profile (2 or 26) on
			// each device.
			if (container != null && MancalaCanvas.getGamestate() != 13 && !container.isVisible()) 
			{
				if (IS_NOT_HOST) 
				{
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl)Util.findControl((ScrollableContainer) chatMenu,2);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(),	profilePicControl.getHeight(), canvas, paint);
							paint.setColor(Color.BLACK);
							// The bottom arrow slides left from SCREEN_WIDTH toward the profile's
							// x in steps of 5 scaled by X_SCALE. It is drawn as three copies
							// trailing right at alpha 255, 150 and 100. Alpha is restored to 255
							// afterwards because the paint is shared by later drawing.
							if (arrowX <= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter) 
								{
									arrowDelayCounter = 0;
									arrowX = SCREEN_WIDTH;
								}
							} 
							else 
							{
								arrowX -= com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0, paint);
								paint.setAlpha(150);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX + ARROW_FOR_TURN_SHOW.getWidth(),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
								paint.setAlpha(100);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX + (ARROW_FOR_TURN_SHOW.getWidth() << 1),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
								paint.setAlpha(255);
							}
						}
					}
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl( (ScrollableContainer) chatMenu,26);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(),profilePicControl.getHeight(), canvas,paint);
							paint.setColor(Color.BLACK);
							// The top arrow slides right from 0 toward the profile's x, with its
							// two fading copies trailing to the left.
							if (arrowX >= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter)	
								{
									arrowDelayCounter = 0;
									arrowX = 0;
								}
							} 
							else 
							{
								arrowX += com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, 0, 0,paint);
								paint.setAlpha(150);
								GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX- ARROW_FOR_TURN_SHOW.getWidth(), 0, 0,paint);
								paint.setAlpha(100);
								GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX- (ARROW_FOR_TURN_SHOW.getWidth() << 1), 0, 0,paint);
								paint.setAlpha(255);
							}

						}
					}

				} 
				else 
				{
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) chatMenu,2);
							if (profilePicControl != null) 
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(), profilePicControl.getHeight(), canvas, paint);
								paint.setColor(Color.BLACK);

								if (arrowX <= Util.getActualX(profilePicControl)) 
								{
									arrowDelayCounter++;
									if (arrowDelayCounter > maxArrowDealyCounter) 
									{
										arrowDelayCounter = 0;
										arrowX = SCREEN_WIDTH;
									}
								} 
								else 
								{
									arrowX -= com.garlevel.util.Util.getScaleValue(5, X_SCALE);
									paint.setAlpha(255);
									GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, SCREEN_HEIGHT	- ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
									paint.setAlpha(150);
									GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX	+ ARROW_FOR_TURN_SHOW.getWidth(),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(),8, 0, paint);
									paint.setAlpha(100);
									GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX+ (ARROW_FOR_TURN_SHOW.getWidth() << 1),	SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0, paint);
									paint.setAlpha(255);
								}

							}
						}
					}
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) chatMenu,	26);
							if (profilePicControl != null)	
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(),profilePicControl.getHeight(), canvas,paint);
								paint.setColor(Color.BLACK);

								if (arrowX >= Util.getActualX(profilePicControl)) 
								{
									arrowDelayCounter++;
									if (arrowDelayCounter > maxArrowDealyCounter)	
									{
										arrowDelayCounter = 0;
										arrowX = 0;
									}

								} 
								else 
								{
									arrowX += com.garlevel.util.Util.getScaleValue(5, X_SCALE);
									paint.setAlpha(255);
									GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, 0, 0, paint);
									paint.setAlpha(150);
									GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX	- ARROW_FOR_TURN_SHOW.getWidth(), 0, 0, paint);
									paint.setAlpha(100);
									GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX- (ARROW_FOR_TURN_SHOW.getWidth() << 1), 0, 0, paint);
									paint.setAlpha(255);
								}

							}
						}

					}

				}
			}
			// The chat menu is painted after the arrows, so the arrows pass under it. The same
			// glow highlights are then drawn again so they sit on top of the menu.
			if (chatMenu != null) 
			{
				chatMenu.paintUI(canvas, paint);
			}
			if (container != null && MancalaCanvas.getGamestate() != 13 && !container.isVisible()) 
			{
				if (IS_NOT_HOST) 
				{
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) chatMenu,	2);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(),	profilePicControl.getHeight(), canvas, paint);
							paint.setColor(Color.BLACK);
						}
					}
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) chatMenu,	26);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(),	profilePicControl.getHeight(), canvas, paint);
							paint.setColor(Color.BLACK);
						}

					}

				} 
				else 
				{
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) chatMenu,	2);
							if (profilePicControl != null) 
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),Util.getActualY(profilePicControl),	profilePicControl.getWidth(), profilePicControl.getHeight(), canvas, paint);
								paint.setColor(Color.BLACK);

							}
						}
					}
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) chatMenu,	26);
							if (profilePicControl != null) 
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),Util.getActualY(profilePicControl),	profilePicControl.getWidth(), profilePicControl.getHeight(), canvas, paint);
								paint.setColor(Color.BLACK);
							}

						}

					}

				}
			}
			if (container != null && alertDialogForUserLeft == null && !container.isVisible()) 
			{
				// Elapsed seconds of the current move. The displayed timer is 40 minus this, and
				// it is shown only while it is at least 1. For example, 12500 ms elapsed gives 12
				// s and shows "00:28".
				long timeretval = (currentTime - moveStartTime) / 1000;
				if (!IS_NOT_HOST) 
				{
					// The "Processing" banner takes priority over the timer, but only when both
					// sides support it and this device is not animating a move. Its box width is
					// measured from "Old Version" while its x is centred on "Processing".
					if (!processingGame && isOpponentProcesing && isOpponentProcessingSupported && supportProcessing) 
					{
						paint.setColor(Color.BLACK);
						int x5 = (SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_BROWN_SMALL	.getStringWidth("Processing") >> 1)
								- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
						int w5 = MancalaCanvas.GFONT_BROWN_SMALL
								.getStringWidth("Old Version")
								+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
						GraphicsUtil.fillRect(x5, 0, w5, TIMER_IMAGE.getHeight(),
								canvas, paint);
						MancalaCanvas.GFONT_WHITE_SMALL
								.drawString(
										canvas,
										"Processing",
										SCREEN_WIDTH >> 1,
										TIMER_IMAGE.getHeight() >> 1,
										272,
										paint);
					} 
					else 
					{
						// On this device's own turn the timer sits at the bottom of the screen.
						// The host falls back to "Please Wait" once time runs out or the turn
						// ends. The opponent's timer is drawn at the top, or an "Old Version"
						// banner is shown instead when the opponent runs the older build.
						if (gs.CurrentPlayer() == 0) 
						{
							int timer = 40 - (int)timeretval;
							if (!processingGame && !timeOut && timer >= 1) 
							{
								GraphicsUtil.drawBitmap(canvas,	TIMER_IMAGE.getImage(), SCREEN_WIDTH >> 1,
										SCREEN_HEIGHT
												- (TIMER_IMAGE.getHeight() >> 1),
										80);
								MancalaCanvas.GFONT_BROWN_SMALL
										.drawString(
												canvas,
												"00:" + timer,
												(SCREEN_WIDTH >> 1)
														- (TIMER_IMAGE.getWidth() >> 1)
														+ com.garlevel.util.Util.getScaleValue(
																time_padding, X_SCALE),
												SCREEN_HEIGHT
														- (TIMER_IMAGE
																.getHeight() >> 1),
												257,
												paint);
							}
							else 
							{
								MancalaCanvas.GFONT_WHITE.drawString( canvas,	"Please Wait",(SCREEN_WIDTH >> 1)	- (TIMER_IMAGE.getWidth() >> 1),SCREEN_HEIGHT	- (TIMER_IMAGE.getHeight() >> 1),257,paint);
							}
						}
						else 
						{
							if (!processingGame && !timeOut) 
							{

								int timer = 40 - (int)timeretval;
								if (timer >= 1) 
								{
									if (OPPONENT_PREV_VERSION) 
									{
										paint.setColor(Color.BLACK);
										int x5 = (SCREEN_WIDTH >> 1)
												- (MancalaCanvas.GFONT_BROWN_SMALL
														.getStringWidth("Old Version") >> 1)
												- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
										int w5 = MancalaCanvas.GFONT_BROWN_SMALL
												.getStringWidth("Old Version")
												+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
										GraphicsUtil.fillRect(x5, 0, w5,
												TIMER_IMAGE.getHeight(), canvas,
												paint);
										MancalaCanvas.GFONT_WHITE_SMALL
												.drawString(
														canvas,
														"Old Version",
														SCREEN_WIDTH >> 1,
														TIMER_IMAGE.getHeight() >> 1,
														272,
														paint);
									} 
									else 
									{
										GraphicsUtil.drawBitmap(canvas,
												TIMER_IMAGE.getImage(),
												SCREEN_WIDTH >> 1,
												TIMER_IMAGE.getHeight() >> 1, 80);
										MancalaCanvas.GFONT_BROWN_SMALL
												.drawString(
														canvas,
														"00:" + timer,
														(SCREEN_WIDTH >> 1)
																- (TIMER_IMAGE
																		.getWidth() >> 1)
																+ com.garlevel.util.Util.getScaleValue(
																		time_padding,	X_SCALE),
																TIMER_IMAGE.getHeight() >> 1,
														257,
														paint);
									}
								}
							}
						}
					}
				} 
				else 
				{
					if (!processingGame && isOpponentProcesing && isOpponentProcessingSupported && supportProcessing) 
					{
						paint.setColor(Color.BLACK);
						int x5 = (SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_BROWN_SMALL
										.getStringWidth("Processing") >> 1)
								- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
						int w5 = MancalaCanvas.GFONT_BROWN_SMALL
								.getStringWidth("Old Version")
								+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
						GraphicsUtil.fillRect(x5, 0, w5, TIMER_IMAGE.getHeight(),
								canvas, paint);
						MancalaCanvas.GFONT_WHITE_SMALL.drawString(canvas,
								"Processing", SCREEN_WIDTH >> 1,
								TIMER_IMAGE.getHeight() >> 1,
								272, paint);
					} 
					else 
					{
						// The guest mirrors the host branch with player 1 as its own side. It has
						// no "Please Wait" fallback.
						if (gs.CurrentPlayer() == 1) 
						{
							if (!processingGame && !timeOut) 
							{
								int timer = 40 - (int)timeretval;
								if (timer >= 1) 
								{
									GraphicsUtil.drawBitmap(canvas,	TIMER_IMAGE.getImage(), SCREEN_WIDTH >> 1,	SCREEN_HEIGHT	- (TIMER_IMAGE.getHeight() >> 1),80);
									MancalaCanvas.GFONT_BROWN_SMALL.drawString(canvas,
											"00:" + timer,(SCREEN_WIDTH >> 1)	- (TIMER_IMAGE.getWidth() >> 1)	+ com.garlevel.util.Util.getScaleValue(time_padding, X_SCALE),SCREEN_HEIGHT	- (TIMER_IMAGE.getHeight() >> 1),257,paint);
								}
							}
						} 
						else 
						{
							if (!processingGame && !timeOut) 
							{
								int timer = 40 - (int)timeretval;
								if (timer >= 1) 
								{
									if (OPPONENT_PREV_VERSION) 
									{
										paint.setColor(Color.BLACK);
										int x5 = (SCREEN_WIDTH >> 1)
												- (MancalaCanvas.GFONT_BROWN_SMALL
														.getStringWidth("Old Version") >> 1)
												- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
										int w5 = MancalaCanvas.GFONT_BROWN_SMALL
												.getStringWidth("Old Version")
												+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
										GraphicsUtil.fillRect(x5, 0, w5,
												TIMER_IMAGE.getHeight(), canvas,
												paint);
										MancalaCanvas.GFONT_WHITE_SMALL
												.drawString(
														canvas,
														"Old Version",
														SCREEN_WIDTH >> 1,
														TIMER_IMAGE.getHeight() >> 1,
														272,
														paint);
									} 
									else 
									{
										GraphicsUtil.drawBitmap(canvas,	TIMER_IMAGE.getImage(), SCREEN_WIDTH >> 1,	TIMER_IMAGE.getHeight() >> 1, 80);
										MancalaCanvas.GFONT_BROWN_SMALL.drawString(canvas,"00:"	+ timer,(SCREEN_WIDTH >> 1)	- (TIMER_IMAGE.getWidth() >> 1)	+ com.garlevel.util.Util.getScaleValue(time_padding,X_SCALE),TIMER_IMAGE.getHeight() >> 1,257,paint);
									}
								}

							}

						}
					}
				}
			}

		} 
		else 
		{
			if (offlinePlayerMenu != null) 
			{
				ProfilePicControl profilePicControl;
				// Offline games use the same sliding arrows and glow highlights, but with the
				// offline player menu and without the container check.
				if (MancalaCanvas.getGamestate() != 13) 
				{
					if (MancalaCanvas.turnShow == 0) 
					{

						profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) offlinePlayerMenu,2);
						if (profilePicControl != null) 
						{

							if (arrowX <= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter) 
								{
									arrowDelayCounter = 0;
									arrowX = SCREEN_WIDTH;
								}
							} 
							else 
							{
								arrowX -= com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, SCREEN_HEIGHT	- ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
								paint.setAlpha(150);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX + ARROW_FOR_TURN_SHOW.getWidth(),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(),8, 0,paint);
								paint.setAlpha(100);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX +(ARROW_FOR_TURN_SHOW.getWidth() << 1),SCREEN_HEIGHT- ARROW_FOR_TURN_SHOW.getHeight(), 8,0,paint);
								paint.setAlpha(255);
							}
						}
					}
					if (MancalaCanvas.turnShow == 1) 
					{
						profilePicControl = (ProfilePicControl) Util.findControl((ScrollableContainer) offlinePlayerMenu,26);
						if (profilePicControl != null) 
						{

							if (arrowX >= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter) 
								{
									arrowDelayCounter = 0;
									arrowX = 0;
								}
							} 
							else 
							{
								arrowX += com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawBitmap(canvas,
										ARROW_FOR_TURN_SHOW.getImage(), arrowX, 0,
										0, paint);
								paint.setAlpha(150);
								GraphicsUtil.drawBitmap(canvas,
										ARROW_FOR_TURN_SHOW.getImage(), arrowX
												- ARROW_FOR_TURN_SHOW.getWidth(),
										0, 0, paint);
								paint.setAlpha(100);
								GraphicsUtil.drawBitmap(canvas,
										ARROW_FOR_TURN_SHOW.getImage(), arrowX
												- (ARROW_FOR_TURN_SHOW.getWidth() << 1),
										0, 0, paint);
								paint.setAlpha(255);
							}
						}
					}
				}
				offlinePlayerMenu.paintUI(canvas, paint);
				if (MancalaCanvas.getGamestate() != 13) 
				{
					if (MancalaCanvas.turnShow == 0) 
					{
						profilePicControl = (ProfilePicControl) Util.findControl(	(ScrollableContainer) offlinePlayerMenu,2);
						if (profilePicControl != null) 
						{

							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(	Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(), profilePicControl.getHeight(),canvas, paint);
							paint.setColor(Color.BLACK);
						}
					}
					if (MancalaCanvas.turnShow == 1)	
					{
	
						profilePicControl = (ProfilePicControl) Util.findControl(	(ScrollableContainer) offlinePlayerMenu,26	);
						if (profilePicControl != null) 
						{
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(	Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(),profilePicControl.getHeight(), canvas,paint);
							paint.setColor(Color.BLACK);
	
						}
					}
					// Coins are shown only in a normal game against the computer, not during the
					// basics, rules or strategy tutorials.
					if (!isplayingBasics && !isplayingRules
							&& !isplayingSrategy && player2.equals("computer")) 
					{
						Coins.getInstance().paint(canvas, paint);
	
					}
				}

			}
			if (MancalaCanvas.getGamestate() == 16
					&& !processingGame) {
				// Gamestate 16 shows the current rule text in a scroll box. A new box is built
				// every frame from RULES[getRuleId()].
				new ScrollableBox(RULES[getRuleId()],
						MancalaCanvas.GFONT_WHITE_SMALL, SCREEN_WIDTH,
						BASIC_SCROLABLEBOX_HEIGHT, DOWN_ARRO_IMG.getImage(),
						272).paint(canvas, 0, 0, paint);
			}
			if (MancalaCanvas.getGamestate() == 18) {
				// In gamestate 18 the strategy text is shown only before any answer tick appears
				// and while score[0] is still 0.
				if (!paintTickRight && !paintTickWrong
						&& gs.score[0] == 0)
					new ScrollableBox(STRATEGY[getStrategyId()] ,MancalaCanvas.GFONT_WHITE_SMALL, SCREEN_WIDTH, BASIC_SCROLABLEBOX_HEIGHT, DOWN_ARRO_IMG.getImage(),
					272).paint(canvas, 0, 0, paint);

				if (TICK_RIGHT_IMAGE != null
						&& TICK_RIGHT_IMAGE.getImage() != null
						&& !TICK_RIGHT_IMAGE.getImage().isRecycled()
						&& paintTickRight) {
					GraphicsUtil.drawBitmap(canvas, TICK_RIGHT_IMAGE
							.getImage(), SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1,
							80);
				}
				if (TICK_WRONG_IMAGE != null
						&& TICK_WRONG_IMAGE.getImage() != null
						&& !TICK_WRONG_IMAGE.getImage().isRecycled()
						&& paintTickWrong) {
					GraphicsUtil.drawBitmap(canvas, TICK_WRONG_IMAGE
							.getImage(), SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1,
							80);
				}
			}

			if (isplayingRules) {
				paint.setColor(Color.BLACK);
				// The black backing box is measured with surrounding spaces, so it is slightly
				// wider than the label drawn on it. It is two font heights tall at the bottom of
				// the screen.
				GraphicsUtil.fillRect(
						(SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_WHITE
										.getStringWidth(" Learning Rules ") >> 1)
								, SCREEN_HEIGHT - (MancalaCanvas.GFONT_WHITE
								.getFontHeight() << 1)
								, MancalaCanvas.GFONT_WHITE
								.getStringWidth(" Learning Rules ")
								,  MancalaCanvas.GFONT_WHITE.getFontHeight() << 1
								, canvas ,paint);
					
				
				MancalaCanvas.GFONT_WHITE.drawString( canvas ,"Learning Rules"
						, SCREEN_WIDTH >> 1
						,SCREEN_HEIGHT- MancalaCanvas.GFONT_WHITE.getFontHeight()
						,272 ,paint);
				
			}else if (isplayingSrategy) {
				paint.setColor(Color.BLACK);
				GraphicsUtil.fillRect((SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_WHITE.getStringWidth(" Learning Strategy ") >> 1)
								,SCREEN_HEIGHT - (MancalaCanvas.GFONT_WHITE.getFontHeight() << 1)
								,MancalaCanvas.GFONT_WHITE.getStringWidth(" Learning Strategy ")
								,MancalaCanvas.GFONT_WHITE.getFontHeight() << 1
								,canvas, paint);
				
				MancalaCanvas.GFONT_WHITE.drawString(canvas, "Learning Strategy"
							, SCREEN_WIDTH >> 1
							,SCREEN_HEIGHT - MancalaCanvas.GFONT_WHITE.getFontHeight()
							,272, paint);

			}
		}

		// Boards 8 to 10 paint the snow effect, and boards 11 and 12 paint the star effect. These
		// are drawn over everything except the opponent-turn hint.
		int Theme = MancalaCanvas.getInstance().getLast_board_seledted();
		switch (Theme)
		{
		case 8:
		case 9:
		case 10:
		{
			if (MancalaCanvas.snowEffect != null) 
			{
				MancalaCanvas.snowEffect.paintSnow(canvas, paint);
			}
		}
			break;
		case 11:
		case 12:
		{
			if (MancalaCanvas.starEffect != null) 
			{
				MancalaCanvas.starEffect.paintSnow(canvas, paint);
			}
		}
			break;
		default:
			break;
		}
		
		
		//TOUCH FOR OPPONENT
		if (IS_PLAYIN_ONLINE && isTouchPressed	&& isOpponentTurn) 
		{
			// The hint expires 1000 ms after touchTime. It is still drawn in the frame where the
			// flags are cleared.
			if (System.currentTimeMillis() - touchTime > 1000) 
			{
				isTouchPressed = false;
				if (OPPOENET_FIRST_TURN)
					isOpponentTurn = false;
			}
			// The hint image is drawn at 60% of its width and height, centred on the touch. The
			// label sits centred above it.
			int touchBoxWidth = (opponent_turn_touch.getWidth() - (int)(opponent_turn_touch.getWidth() * 0.4));
			int touchBoxHeight = (opponent_turn_touch.getHeight() - (int)(opponent_turn_touch.getHeight() * 0.4));
			GraphicsUtil.drawScaledBitmap(opponent_turn_touch.getImage(), touchX	- (touchBoxWidth >> 1), 
										  touchY - (touchBoxHeight>>1),	touchBoxWidth, touchBoxHeight,0, canvas, paint);
			MancalaCanvas.GFONT_WHITE.drawString(canvas,"Opponent Turn",
										touchX - (MancalaCanvas.GFONT_WHITE.getStringWidth("Opponent Turn") >> 1)
							, touchY	- com.garlevel.util.Util.getScaleValue(4, Y_SCALE)- (touchBoxHeight>>1)
										- (MancalaCanvas.GFONT_WHITE.getFontHeight() >> 1)
										,0,paint);

		}
	}

}
