/*
 * Runs the render loop on its own thread. While running, it locks the canvas under the holder's
 * monitor, draws through the panel, updates the game logic, posts the frame, and then sleeps out
 * the rest of a 33 ms frame. The volatile flag lets setRunning(false) from another thread end the
 * loop after the current pass.
 */
package com.garlevel.util;

import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;

public class GameThread extends Thread {

	/*
	 * Stuff for the whole timing thing.
	 */
	private SurfaceHolder _surfaceHolder;
	private DrawView _panel;
	private volatile boolean _run = false;

	private static final int WAIT_TIME = 33;
	public static final int FPS = 30;
	private long timeHolder;

	public GameThread(SurfaceHolder surfaceHolder, DrawView panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	public void setRunning(boolean run) {
		_run = run;
	}

	public boolean checkRunning() {
		return _run;
	}

	@Override
	public void run() {

		while (_run) {

			Canvas canvas = null;
			try {
				this.timeHolder = System.currentTimeMillis();
				synchronized (_surfaceHolder) {
					Surface surface = _surfaceHolder.getSurface();
					if (surface != null && surface.isValid()) {
						canvas = _surfaceHolder.lockCanvas();
						if (canvas != null) {
							_panel.customDraw(canvas);
							_panel.getCanvas().update();
							_surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
				FPSChecker.checkFPS();

				long now = System.currentTimeMillis();

				// A 20 ms frame sleeps 13 ms; at 32 ms or more the sleep is skipped.
				long waitTime = WAIT_TIME - (now - timeHolder);

				if (waitTime <= 1) {
					continue;
				}
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
					// An interrupt while sleeping ends the thread; other errors are caught below
					// and the loop goes on.
					break;
				}
			} catch (Throwable e) {
				/*
				 * Did we get the lock? if so, unlock.
				 */
				if (canvas != null) {
					try {
						_surfaceHolder.unlockCanvasAndPost(canvas);
					} catch (Exception ignored) {
					}
				}
				e.printStackTrace();
			}
		}
	}
}
