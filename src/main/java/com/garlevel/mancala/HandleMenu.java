/*
 * Draws a vertically centred list of text rows over a translucent band and maps taps back to those
 * rows. Subclasses register a listener whose itemClicked handles the chosen row. Each row of
 * elements holds one fixed label or two alternative labels, and indexes records which of a
 * two-label row is shown. paint and pointerPressed repeat the same layout arithmetic, so both must
 * change together. In game state 2 a share icon is drawn top right, and tapping it runs a Facebook
 * authorize-then-post sequence.
 */
package com.garlevel.mancala;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.garlevel.facebook.DialogError;
import com.garlevel.facebook.Facebook;
import com.garlevel.facebook.FacebookError;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.SoundManager;
import com.garlevel.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class HandleMenu extends CustomCanvas {
	/**
	 * One inner array per row: length 1 is a fixed label, length 2 a pair of alternative labels;
	 * rows of any other length are not drawn.
	 */
	public String[][] elements;
	/**
	 * Per-row choice of 0 or 1 selecting which of a two-label row's labels is drawn.
	 */
	public int indexes[];
	int FrameX, FrameY;
	int tempY;
	public int index[];
	/**
	 * Row drawn highlighted and passed to the listener; set by the row a tap lands in.
	 */
	protected int direction = 0;
	private GFont gfont;
	
	
	public	 final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	 Facebook facebook;
	 
	

	public HandleMenu(GFont gfont, String[][] str, String leftSoftKeyString,
			String rightSoftKeyString) {
		super(gfont, leftSoftKeyString, rightSoftKeyString);
		this.elements = str;
		indexes = new int[elements.length];
		index = new int[elements.length];
		this.gfont = gfont;
	}

	/**
	 * Row 2 is treated as the sound row: true shows its first label, false its second.
	 */
	public void setSoundIndex(boolean isClicked) {
		if (isClicked)
			indexes[2] = 0;
		else
			indexes[2] = 1;
	}

	/**
	 * Row 3 is treated as the music row, with the same true-first, false-second mapping.
	 */
	public void setMusicIndex(boolean isClicked) {
		if (isClicked)
			indexes[3] = 0;
		else
			indexes[3] = 1;
	}

	/**
	 * Flips 0 and 1 only for two-label rows, so single-label rows keep index 0.
	 */
	public void toggleIndex() {
		if (elements[direction].length == 2)
			indexes[direction] = 1 - indexes[direction];
	}

	protected void paint(Canvas graphics,Paint paintObject) {
		// Centres the block on screen. Example: 5 rows, char height 20, padding 10 gives height
		// 140; on a 480-high screen tempY = 240 - (70 - 10) = 180.
		int height = (elements.length * (gfont.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz")))
				+ ((elements.length - 1) * (Constants.MENU_PADDING));
		tempY = Constants.SCREEN_HEIGHT / 2
				- ((height / 2) - (gfont
						.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz") / 2));
		
		paintObject.setColor(0xAA0B2637);
		// The band starts one character height above tempY and is that much taller than the rows,
		// padding the top edge.
		GraphicsUtil.fillRect(0, tempY
				- (gfont.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz")),
				Constants.SCREEN_WIDTH, height
						+ (gfont.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz")),graphics,paintObject);

		paintObject.setColor(0x00000000);
		GraphicsUtil.drawRect(0, tempY
				- (gfont.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz")),
				Constants.SCREEN_WIDTH - 1, height
						+ (gfont.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz")),graphics,paintObject);
		for (int i = 0; i < elements.length; i++) {
			if (i == direction) {
				gfont.setColor(1);
			} else {
				gfont.setColor(0);
			}
			if (elements[i].length == 1)
				gfont.drawString(graphics, elements[i][0],
						(Constants.SCREEN_WIDTH >> 1), tempY, 272,paintObject);

			if (elements[i].length == 2) {
				gfont.drawString(graphics, elements[i][indexes[i]],
						(Constants.SCREEN_WIDTH >> 1), (tempY), 272,paintObject);
			}

			// Advances by the height of each row's first label. pointerPressed steps by the same
			// height, so hit rows line up with the drawn rows.
			tempY += (gfont.getMaxCharHeight(elements[i][0]))
					+ (Constants.MENU_PADDING);
		}
		// Icon sits at SCREEN_WIDTH minus 1.5 icon widths, 10 pixels down; for a 40-wide icon on a
		// 320-wide screen, x = 260.
		if (MancalaCanvas.getInstance().getGamestate() == 2) {
			GraphicsUtil.drawBitmap(graphics, Constants.FACEBOOK_ICON.getImage(),
					(Constants.SCREEN_WIDTH - ((Constants.FACEBOOK_ICON.getWidth() * 150) / 100)), 10, 5);
		}

	}

	protected void keyPressed(int keyCode) {

	}

	public void pointerPressed(int ptrX, int ptrY) {
		if (MancalaCanvas.getInstance().getGamestate() == 2) {
			// Hit area uses the same origin as the drawn icon and the icon's own width and height.
			if (Util.isInRect((Constants.SCREEN_WIDTH - ((Constants.FACEBOOK_ICON
					.getWidth() * 150) / 100)), 10, Constants.FACEBOOK_ICON
					.getWidth(), Constants.FACEBOOK_ICON.getHeight(), ptrX,
					ptrY)) {
				if (checkInternetConnection()) {

					try {
						// Kept in a field because postToWall, run later from the completion
						// callback, sends its request through this instance.
						facebook = new Facebook(APP_ID);
						
						facebook.authorize(MancalaMidlet.getInstance(),
								new String[] { "publish_stream" },
								new Facebook.DialogListener() {
									public void onComplete(Bundle values) {
										final String access_token = values
												.getString("access_token");
										postToWall(access_token);
									}

									public void onFacebookError(
											FacebookError e) {
										displayToast("Facebook Error "
												+ e.toString());
									}

									public void onError(DialogError e) {
										displayToast("Facebook Error "
												+ e.toString());
									}

									public void onCancel() {
										displayToast("Upload Canceled.");
									}
								});
					} catch (Exception e) {
						displayToast("Error while Uploading image on facebook ");
					}
				} else {
					displayToast("Please Check your connection");
				}

			}
		}
		// After the icon check, the tap still falls through to the row test, recomputing the same
		// start position as paint.
		int height = (elements.length * (gfont
				.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz")))
				+ ((elements.length - 1) * (Constants.MENU_PADDING));
		FrameX = 0;
		tempY = (Constants.SCREEN_HEIGHT / 2)
				- (((height) / 2) - (gfont
						.getMaxCharHeight("abcdefghijklmnopqrstuvwxyz") / 2));

		for (int i = 0; i < elements.length; i++) {
			// A row's hit height is the string height of its first label, while the step below
			// uses the maximum char height.
			if (Util.isInRect(FrameX, tempY, Constants.SCREEN_WIDTH, gfont
					.getStringHeight(elements[i][0]), ptrX, ptrY)) {
				direction = i;
				if (listener != null) {

					// The label flips before itemClicked runs, so the listener sees the new state;
					// row 2 toggles sound and any other two-label row toggles music.
					if (elements[direction].length == 2) {
						toggleIndex();
						if (i == 2) {
							SoundManager.getInstance()
									.soundSwitchToggle();
						} else {
							SoundManager.getInstance().setMusicToggle();
						}
					}
					listener.itemClicked(direction);
				}
				break;
			}
			tempY += (gfont.getMaxCharHeight(elements[i][0])) + (Constants.MENU_PADDING);
		}
		// Restores the normal colour after a highlighted tap.
		gfont.setColor(0);

	}
	public void displayToast(final String message) {
		Toast t = Toast.makeText(MancalaMidlet.getInstance(), message, Toast.LENGTH_LONG);
		t.show();
	}

	/**
	 * Queries network type 0 (mobile) and then type 1 (Wi-Fi); a connection that is still
	 * CONNECTING already counts as online.
	 */
	public final boolean checkInternetConnection() {
		boolean isConnected = false;
		ConnectivityManager conMan = (ConnectivityManager) MancalaMidlet.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		NetworkInfo.State wifi = conMan.getNetworkInfo(1).getState();
		if (mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING) {
			isConnected = true;
		} else if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			isConnected = true;
		} else
			isConnected = false;
		return isConnected;
	}

	/**
	 * Builds the feed parameters and posts them to me/feed with the token from authorization; I/O
	 * failures are shown as a toast of the exception message.
	 */
	private void postToWall(final String access_token) {

		try {
			Bundle parameters = new Bundle();
			parameters.putString("access_token", access_token);
			parameters.putString("name", "Mancala");

			String strDescription = "I am playing cool Mancala game on my android device.";

			parameters.putString("description", " " + strDescription);
			parameters.putString("message",
					"Play Mancala Classic Board Game");
			parameters
					.putString("picture","http://www.game-studio.example/Store/Android/mancala/xdpi/icon.png");
			parameters
					.putString("link",
							"http://play.google.com/store/apps/details?id=com.garlevel.effectcapturer");

			facebook.request("me/feed", parameters, "POST");
			displayToast("Link Shared");
		} catch (FileNotFoundException e) {
			displayToast(e.getMessage());
		} catch (MalformedURLException e) {
			displayToast(e.getMessage());
		} catch (IOException e) {
			displayToast(e.getMessage());
		}

	}

}
