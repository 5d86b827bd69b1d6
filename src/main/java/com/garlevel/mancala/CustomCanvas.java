package com.garlevel.mancala;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GFont;
import com.garlevel.util.Util;

/**
 * Base for screens drawn by hand, sending soft keys to a listener and other keys to keyPressed.
 */
public abstract class CustomCanvas {
	GFont gfont;
	String lsk;
	String rsk;
	protected CustomEventListener listener;
	boolean visibleRsk = true; // by def true

	public CustomCanvas(GFont gfont, String lsk, String rsk) {
		this.lsk = lsk;
		this.rsk = rsk;

		this.gfont = gfont;
	}

	
	public void setRsk(String str){
		this.rsk = str;
	}
	
	/**
	 * Final, so subclasses cannot reorder it; the soft keys are drawn after the content and so
	 * stay on top.
	 */
	public final void paintUi(Canvas canvas, Paint paint) {
		paint(canvas, paint);
			paintSoftKey(canvas, paint);
	}

	/**
	 * 
	 * @param canvas
	 * @param paint
	 */
	protected abstract void paint(Canvas canvas, Paint paint);

	/**
	 * Paints the soft key area; does nothing by default.
	 * 
	 * @param graphics
	 * @param paint
	 */
	public void paintSoftKey(Canvas graphics, Paint paint) {
	}

	/**
	 * This is the final method that should be called upon pressing a key on
	 * this custom canvas.
	 * 
	 * @param ev
	 * @param keyCode
	 */
	public final void callKeyPress(int ev, int keyCode) {
		// Exceptions from the right soft key are swallowed, but not those from the left.
		if (Util.isRightSoftkeyPressed(ev) && listener != null && rsk != null) {
			try {
				listener.listenSoftKeys(1);
			} catch (Exception ex) {
			}
				
		} else if (Util.isLeftSoftkeyPressed(ev) && listener != null
				&& lsk != null) {
			listener.listenSoftKeys(0);
		} 
		else {
			keyPressed(keyCode);
		}
	}

	/**
	 * This method should be overrided if someone wants to add some fresh key
	 * press logic.
	 * 
	 * @param keyCode
	 */
	protected abstract void keyPressed(int keyCode);
	
	
	public void pointerPressed(int px, int py) {
	}

	/**
	 * Final entry point for touch input; subclasses override pointerPressed.
	 */
	public final void handlePointerPressed(int px, int py) {
		pointerPressed(px, py);
	}
	
	public void setListener(CustomEventListener listener) {
		this.listener = listener;
	}
	
	public void setVisibleRsk(boolean visibleRsk) {
		this.visibleRsk = visibleRsk;
	}
	
	public void setShowHint(boolean showHint) {}
	
}
