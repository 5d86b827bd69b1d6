/*
 * Draws one country flag bitmap at the control's origin, choosing between the local player's saved
 * flag and the opponent's by the current game state. Both branches map the same integer country
 * codes, defined here, to flag images. A code of -1 means no country is set and shows the generic
 * F_COUNTRY image. The control reports F_COUNTRY's size as its preferred size, or 50 when that
 * bitmap is unavailable.
 */
package com.garlevel.customcontrols;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.ProfileMenu;
import com.garlevel.miniframework.controls.CustomControl;

public class FlagControl extends CustomControl{
	/**
	 * Returns the fixed code 1, where ChipsControl returns 2.
	 */
	@Override
	public int getClassCode() {
		
		return 1;
	}

	/**
	 * Country codes run from 0 to 19, and each one also indexes its display name in FLAGS. Adding
	 * a country means keeping the constants, FLAGS and both switches in paint in the same order.
	 */
	public static final int USA=0;
	public static final int UK=1;
	public static final int RUS=2;
	public static final int GER=3;
	public static final int FRA=4;
	public static final int SPA=5;
	public static final int BRA=6;
	public static final int COL=7;
	public static final int CHI=8;
	public static final int COS=9;
	public static final int IND=10;
	public static final int INDO=11;
	public static final int JAP=12;
	public static final int MAL=13;
	public static final int MEX=14;
	public static final int TUR=15;
	public static final int PERU=16;
	public static final int SKOR=17;
	public static final int ECU=18;
	public static final int OTHERS=19;
	/**
	 * Display names follow the order of the codes above, so FLAGS[SKOR] is "South-Korea". The
	 * array is public and not final, so any caller can replace it.
	 */
	public static String[] FLAGS = { "United states", 
							  "United Kingdom", 
							  "Russia",
							  "Germany",
							  "France",
							  "Spain",
							  "Brazil",
							  "Columbia",
							  "Chilie",
							  "Costa-rica",
							  "India",
							  "Indonesia",
							  "Japan",
							  "Malaysia",
							  "Mexico",
							  "Turkey",
							  "Peru",
							  "South-Korea",
							  "Ecuadur",
							  "Others"};
	
	@Override
	public void paint(Canvas canvas, Paint paint) {
		 // game state 25 shows the player's own profile flag, otherwise the opponent's
		 if(MancalaCanvas.getGamestate() == 25){
			 // FLAG_ID comes from ProfileMenu. A value of -1 shows the unselected placeholder, 0
			 // to 19 show the matching flag, and any other value reaches default and paints
			 // nothing in this call.
			 switch (ProfileMenu.FLAG_ID) {
			case -1:
				GraphicsUtil.drawBitmap(canvas, Constants.F_COUNTRY.getImage(), 0L,0, 0);
				break;
			 // Every image is drawn at the same zero offsets. A flag bitmap larger than F_COUNTRY
			 // would therefore extend past the size this control reports.
			 case USA:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_USA.getImage(), 0L,0, 0);
     			break;
    			 
    		 case UK:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_UK.getImage(), 0L,0, 0);
    			break;
    			
    		 case RUS:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_RUS.getImage(), 0L,0, 0);
    			break;
    			
    		 case GER:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_GER.getImage(), 0L,0, 0);
    			break;
    			
    		 case FRA:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_FRA.getImage(), 0L,0, 0);
    			break;
    			
    		 case SPA:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_SPA.getImage(), 0L,0, 0);
    			break;
    			
    		 case BRA:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_BRA.getImage(), 0L,0, 0);
    			break;
    			
    		 case COL:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_COL.getImage(), 0L,0, 0);
    			break;
    			
    		 case CHI:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_CHI.getImage(), 0L,0, 0);
    			break;
    			
    		 case COS:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_COS.getImage(), 0L,0, 0);
    			break;
    			
    		 case IND:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_IND.getImage(), 0L,0, 0);
    			break;
    			
    		 case INDO:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_INDO.getImage(), 0L,0, 0);
    			break;
    			
    		 case JAP:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_JAP.getImage(), 0L,0, 0);
    			break;
    			
    		 case MAL:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_MAL.getImage(), 0L,0, 0);
    			break;
    			
    		 case MEX:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_MAX.getImage(), 0L,0, 0);
    			break;
    			
    		 case TUR:
    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_TUR.getImage(), 0L,0, 0);
    			break;
	        // PERU, SKOR, ECU and OTHERS, codes 16 to 19, close the range. OTHERS draws
	        // FLAG_OTHER.
	        case PERU:
	        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_PER.getImage(), 0L,0, 0);
				break;
	        case SKOR:
	        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_SKOR.getImage(), 0L,0, 0);
				break;
	        case ECU:
	        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_ECU.getImage(), 0L,0, 0);
				break;
	        case OTHERS:
	        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_OTHER.getImage(), 0L,0, 0);
				break;
			default:
				break;
			}
		 }else {
			 // Any game state other than 25 reads Constants.oppProfileCountry instead. It uses the
			 // same code-to-image mapping as the branch above, so a change to one switch has to be
			 // copied to the other.
			 switch (Constants.oppProfileCountry) {
				case -1:
					GraphicsUtil.drawBitmap(canvas, Constants.F_COUNTRY.getImage(), 0L,0, 0);
					break;
				 case USA:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_USA.getImage(), 0L,0, 0);
	     			break;
	    			 
	    		 case UK:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_UK.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case RUS:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_RUS.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case GER:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_GER.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case FRA:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_FRA.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case SPA:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_SPA.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case BRA:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_BRA.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case COL:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_COL.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case CHI:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_CHI.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case COS:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_COS.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case IND:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_IND.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case INDO:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_INDO.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case JAP:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_JAP.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case MAL:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_MAL.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case MEX:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_MAX.getImage(), 0L,0, 0);
	    			break;
	    			
	    		 case TUR:
	    			 GraphicsUtil.drawBitmap(canvas, Constants.FLAG_TUR.getImage(), 0L,0, 0);
	    			break;
		        case PERU:
		        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_PER.getImage(), 0L,0, 0);
					break;
		        case SKOR:
		        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_SKOR.getImage(), 0L,0, 0);
					break;
		        case ECU:
		        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_ECU.getImage(), 0L,0, 0);
					break;
		        case OTHERS:
		        	GraphicsUtil.drawBitmap(canvas, Constants.FLAG_OTHER.getImage(), 0L,0, 0);
					break;
				// As in the player's branch, an opponent code outside -1 to 19 draws nothing.
				default:
					break;
				}
		 }
	}
	/**
	 * Height comes from F_COUNTRY only while its bitmap exists and has not been recycled.
	 * Otherwise 50 is returned, so layout still gets a non-zero size before the image is loaded or
	 * after it is released.
	 */
	@Override
	public int getPreferredHeight() {
		if (Constants.F_COUNTRY.getImage() != null && !Constants.F_COUNTRY.getImage().isRecycled()) {
			return Constants.F_COUNTRY.getHeight();
		}else{
			return 50;
		}
	}

	/**
	 * Width follows the same rule as height, so with the placeholder unavailable the control
	 * measures 50 by 50.
	 */
	@Override
	public int getPreferredWidth() {
		if (Constants.F_COUNTRY.getImage() != null && !Constants.F_COUNTRY.getImage().isRecycled()) {
			return Constants.F_COUNTRY.getWidth();
		}else{
			return 50;
		}
	}

}
