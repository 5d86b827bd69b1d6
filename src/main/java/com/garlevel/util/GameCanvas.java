/*
 * Abstract base for the game screen: subclasses supply painting, per-frame update, pointer input
 * and show/hide notifications. The base keeps a shared static Context and loads Resources when
 * constructed. The screen size getters read the default display through that Context, so they work
 * only after some instance has been constructed.
 */
package com.garlevel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.mancala.MancalaCanvas;

public abstract class GameCanvas {

	protected static Context context;

	public abstract int getSplashScreenId();

	protected DrawView parentView;

	public void setParent(DrawView parentView) {
		this.parentView = parentView;
	}
	
	public abstract void paint(Canvas canvas);

	public abstract void update();

	public abstract void pointerPressed(int x, int y);

	public abstract void pointerReleased(int x, int y);

	public abstract void pointerDragged(int x, int y);

	public static int getWidth() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width is the larger display dimension and height the smaller, so both describe a
		// landscape screen whatever the orientation.
		return Math.max(display.getWidth(), display.getHeight());
	}

	public static int getHeight() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return Math.min(display.getWidth(), display.getHeight());
	}

	public static GameCanvas getNewInstance(Context context) {
		return MancalaCanvas.getInstance();
	}

	public abstract void showNotify();

	protected GameCanvas(Context context) {
		GameCanvas.context = context;
		Resources.getInstance();
		Resources.init(context);
	}
	
	public static boolean shutDown = false;
	
	public void shutDown() {
		shutDown = true;
	}

	public void accelorometerListener(int value) {
	}
	
	public abstract void hideNotify();
	
	private long timeStore;
	
}
