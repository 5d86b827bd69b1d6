/*
 * Hosts the game on a SurfaceView: it makes the GameCanvas and links it back to this view, starts
 * a GameThread when the surface is created and stops it when the surface is destroyed, and
 * GameActivity does the same on resume and pause. customDraw hands a Canvas to the GameCanvas's
 * paint, and onTouchEvent turns down, move and up into pointer calls with coordinates cut to whole
 * pixels.
 */
package com.garlevel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** The game's view: its GameThread draws the GameCanvas each frame, and touches go to the GameCanvas. */
public class DrawView extends SurfaceView implements SurfaceHolder.Callback {
    private final GameCanvas gameCanvas;
    private GameThread thread;

    public DrawView(Context context) {
        super(context);
        gameCanvas = GameCanvas.getNewInstance(context);
        gameCanvas.setParent(this);
        // Registering this view as the holder's callback ties the loop's lifetime to the
        // surface's.
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public GameCanvas getCanvas() {
        return gameCanvas;
    }

    public void customDraw(Canvas canvas) {
        gameCanvas.paint(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only down, move and up reach the game, read from the first pointer; other actions such
        // as cancel or a second finger are still consumed by returning true.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gameCanvas.pointerPressed(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                gameCanvas.pointerDragged(x, y);
                break;
            case MotionEvent.ACTION_UP:
                gameCanvas.pointerReleased(x, y);
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts the game loop, unless it runs already. */
    public synchronized void threadStart() {
        // A Java thread can't be started twice, so a new one is made whenever the old is missing
        // or reports it isn't running; both methods are synchronized because surface callbacks and
        // the activity's onResume and onPause all call them.
        if (thread == null || !thread.checkRunning()) {
            thread = new GameThread(getHolder(), this);
            thread.setRunning(true);
            thread.start();
        }
    }

    /** Stops the game loop and waits for it to end. */
    public synchronized void threadStop() {
        if (thread == null) {
            return;
        }
        thread.setRunning(false);
        // A thread joining itself would wait forever, so the wait is skipped when the loop stops
        // itself; the one-second limit bounds how long the caller blocks.
        if (thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared when it threw.
                Thread.currentThread().interrupt();
            }
        }
        // Cleared even if the thread hasn't ended yet, so the next threadStart always makes a
        // fresh thread.
        thread = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        threadStart();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        threadStop();
    }
}
