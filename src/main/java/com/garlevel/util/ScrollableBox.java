/*
 * Shows word-wrapped text in a fixed-height box, and lets the user drag it vertically when the
 * wrapped lines are taller than the box. The constructor and setHeight decide whether scrolling is
 * needed and reserve room for top and bottom arrows. paint records where the box was drawn.
 * pointerPressed and pointerDragged use that position and a stored last Y to move scrolledY, which
 * stays between -maxScrolledY and 0.
 */
package com.garlevel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.gtantra.LineEnumeration;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;

/** ScrollableBox will display large text in a box which can fit into provided height; remaining text will be 
 * scrollable box using arrows at bottom and top 
 * 
 */
public class ScrollableBox {
	
	private static final int ARROW_PADDING = 2;
	public String text[];
    private GFont font;
	private int anchor;
	private int startY;
	private int height;
	private int width;
	private int origionalHeight;
	private int actualHeight;
	private int scrolledY;
	private int maxScrolledY;
	private int lastY;
	private int paintX;
	private int paintY;
	private Bitmap downArrow;
	private boolean isScrollable;
	private int padding = Util.getScaleValue(4, Constants.Y_SCALE);
	private int stringheight;
	/**
	 * Wraps the text to the width; if the lines exceed the height, the visible text area loses two
	 * arrow heights plus padding, and startY pushes the text below the top arrow.
	 */
	public ScrollableBox(String text, GFont font, int width, int height, Bitmap arrow, int aLign) {
		this.font = font;
	
		this.text = new LineEnumeration(font, text, width).wrapText(text, width);

		origionalHeight = height;
		actualHeight = this.text.length * font.getFontHeight();
		stringheight=padding+actualHeight;

		anchor = aLign;
		
		if(height < actualHeight) {
			isScrollable = true;
			startY = arrow.getHeight() + ARROW_PADDING;
			height = height - ((arrow.getHeight() << 1) + (ARROW_PADDING << 1));
		}
		this.width = width;
		this.height = height;
		downArrow = arrow;
		maxScrolledY = actualHeight - height ;
		if(isScrollable) {
			// The later checks win, so an alignment of 1|0x10 ends as 16; only one flag is kept
			// when scrolling.
			if((aLign & 1) != 0) {
				aLign = 1;
			}
			if((aLign & 2) != 0) {
				aLign = 2;
			}
			if((aLign & 0x10) != 0) {
				aLign = 16;
			}
			anchor = aLign;
		}
	}

	/**
	 * Recomputes the scroll state for a new height without re-wrapping the text; scrolledY is
	 * reset only when the box is no longer scrollable.
	 */
	public void setHeight(int height) {
		this.origionalHeight = height;
		if(height < actualHeight) {
			isScrollable = true;
			startY = downArrow.getHeight() + ARROW_PADDING;
			height = height - ((downArrow.getHeight() << 1) + (ARROW_PADDING << 1));
		}else {
			isScrollable = false;
			startY = 0;
			scrolledY = 0;
		}
		this.height = height;
		maxScrolledY = actualHeight - height;
	}

	/**
	 * Draws only in game states 7, 8, 16 and 18; paintX and paintY must be set here before pointer
	 * input can hit-test correctly.
	 */
	public void paint(Canvas c, int pX, int pY,Paint pnt) {
		paintX = pX;
		paintY = pY;


		Rect rect = c.getClipBounds();
		int oldClipX = rect.left;
		int oldClipY = rect.top;
		int oldClipWidth = rect.width();
		int oldClipheight = rect.height();
		if(MancalaCanvas.getGamestate()==8 || MancalaCanvas.getGamestate()==16 || MancalaCanvas.getGamestate()==18 ||MancalaCanvas.getGamestate()==7 )
		 {

		pnt.setColor(0xCC000000);
		GraphicsUtil.fillRect(pX, pY, width, origionalHeight + padding, c,pnt);
		pnt.setColor(0);
		if(MancalaCanvas.getGamestate()==8 || MancalaCanvas.getGamestate()==16 || MancalaCanvas.getGamestate()==18)
			pnt.setColor(0xFFFD5200);
		
		if(MancalaCanvas.getGamestate()!=7){
			for(int i = 0; i<= 5; i++){
				GraphicsUtil.drawRect(pX+1,pY+1,width-2,origionalHeight+padding-2, c,pnt);
			}
		}
		else{
			pnt.setColor(0);
			GraphicsUtil.drawRect(pX,pY,width,origionalHeight+padding, c,pnt);
		}
			if(isScrollable){
			 // A negative offset means content is hidden above, so the top arrow shows.
			 if(scrolledY < 0) {
				 Bitmap arow = downArrow;
				 GraphicsUtil.drawRegion(c, arow, pX + ((width - arow.getWidth()) >> 1), pY, 2, 0);
			 }
			 // The bottom arrow shows until the offset reaches its lower limit.
			 if(scrolledY > -maxScrolledY) {
				 GraphicsUtil.drawBitmap(c, downArrow, pX + ((width - downArrow.getWidth()) >> 1), pY + origionalHeight - downArrow.getHeight(),0);
				}
			}
			
			// The clip keeps shifted lines out of the arrow areas, and save/restore returns the
			// canvas to its previous clip.
			c.save();
			c.clipRect(pX, pY + startY, pX + width, pY + startY + height);
			c.translate(0, scrolledY);
			 font.drawPage(c, text, pX, pY + startY+padding,  width, height, anchor, pnt);
			c.translate(0, -scrolledY);
			c.restore();

		}
	}
	

	public boolean isIsScrollable() {
		return isScrollable;
	}

	public int getWidth() {
		return width;
	}

	public int getActualHeight() {
		return actualHeight;
	}

	public int getOrigionalHeight(){
		return origionalHeight;
	}
	
	public void pointerPressed(int pX, int pY) {
		if(!isScrollable ) return;
		// Sets the starting point so the first drag delta is measured from the press.
		lastY = pY;
		Util.isInRect(paintX, paintY, width, downArrow.getHeight(), pX, pY);
		Util.isInRect(paintX, paintY + origionalHeight - downArrow.getHeight(), width, downArrow.getHeight(), pX, pY);
	}
	
	public void pointerDragged(int pX , int pY) {
		if(!isScrollable )return;
		int deltaY = pY - lastY;
		lastY = pY;
		if(Util.isInRect(paintX, paintY, width, origionalHeight, pX, pY)) {
		
			// Example: maxScrolledY 40, scrolledY -30, dragging up 20 gives -50, clamped to -40.
			scrolledY += deltaY;
			if(scrolledY < -maxScrolledY) 
				scrolledY = -maxScrolledY;
			else if(scrolledY > 0)
				scrolledY = 0;
		}
	}
	
	public void keyPressed(int keyState) {
	}
}
