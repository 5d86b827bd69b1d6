/*
 * Runs the profile screen of the game, from loading its resources through editing and saving the
 * player's profile. A staged loader builds the images, fonts and control container over ten
 * loading ticks, then attaches an event handler that maps the id of each released control to an
 * action. The profile values (name, flag index, picture URL, matches played and won) live in
 * static fields. saveProfile and loadProfile write and read these fields in the same order and
 * widths. setState shows or hides sub-containers and refreshes the labels from those statics, so
 * it needs the container to exist. Name editing uses an Android dialog that paintProfile posts to
 * the UI thread, and pointer input to the container is ignored while that dialog is flagged.
 */
package com.garlevel.mancala;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.adssdk.Analytics;
import com.garlevel.adssdk.CustomAnalytics;
import com.garlevel.customcontrols.FlagControl;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.miniframework.CornersPNGBox;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.util.GameActivity;
import com.garlevel.util.SoundManager;
import com.server.ServerConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * One instance drives the screen, but the profile values are static, so they are shared by every
 * instance and stay set after unloadProfileMenu runs.
 */
public class ProfileMenu {

	
	/**
	 * Stays null until loading tick 9 succeeds; setState, setProfileData, paintProfile, the
	 * pointer methods and unloadProfileMenu all dereference it.
	 */
	public ScrollableContainer container;
	/**
	 * Only setprofileData and loadProfile assign this; saveProfile stores it as the third string
	 * field.
	 */
	public static String picUrl;
	/**
	 * Stored as a 4-byte int; setProfileData may raise it so that it stays above the win count.
	 */
	public static int numberOfMatchesPlayed;
	/**
	 * A new dialog is created each time control 7 is released in NORMAL_MENU; the field keeps only
	 * the latest one.
	 */
	ShowMessageDialogs dialog;
	public static int numberOfMatchesWon;

	public static int getNumberOfMatchesPlayed() {
		return numberOfMatchesPlayed;
	}
	
	
	public static void setNumberOfMatchesWon(int numberOfMatchesWon) {
		ProfileMenu.numberOfMatchesWon = numberOfMatchesWon;
	}
	
	public static void setNumberOfMatchesPlayed(int numberOfMatchesPlayed) {
		ProfileMenu.numberOfMatchesPlayed = numberOfMatchesPlayed;
	}
	
	
	public static int getNumberOfMatchesWon() {
		return numberOfMatchesWon;
	}

	/**
	 * Record key for the profile; saveProfile and loadProfile must use the same key for a saved
	 * profile to be found again.
	 */
	String profileSave = "profile";
	/**
	 * Keeps this default until loadProfile reads a stored name or the name dialog's OK button sets
	 * a new one.
	 */
	public static String Username = "Anonymous";
	/**
	 * -1 means no country is chosen yet; setState and setProfileData check for it before indexing
	 * FlagControl.FLAGS. The flag buttons set values 0 to 19.
	 */
	public static int FLAG_ID = -1; 
	
	/**
	 * These state codes are compared with state by setState and the event handler; they are plain
	 * non-final ints.
	 */
	public static int NORMAL_MENU = 0;
	public static int FLAG_MENU = 1;
	public static int SELECT_LOGIN = 2;
	public static int NOT_ENOUGH = 3;
	
	/**
	 * Starts at 0, the same value as NORMAL_MENU.
	 */
	int state = 0;
	/**
	 * Non-null while the name dialog exists; paintProfile and showDialogBox test it so that only
	 * one name dialog is created.
	 */
	public AlertDialog alertDialog;
	String text = null;
	/**
	 * Set by control 107 and cleared by the name dialog; while it is true the pointer methods do
	 * not forward input to the container.
	 */
	public boolean dialogShown = false;
	public int getState() {
		return state;
	}
	
	/**
	 * Encodes the name string, the flag as 2 bytes, the picture URL string, then played and won as
	 * 4 bytes each. loadProfile reads the fields back in exactly this order, so a field added or
	 * reordered here must change there too.
	 */
	public void saveProfile(){
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			
			System.out.println("numberOfMatchesPlayed save: "+ numberOfMatchesPlayed);
			Util.writeString(baos, Username);
			Util.writeInt(baos, FLAG_ID, 2);
			Util.writeString(baos, picUrl);
			Util.writeInt(baos, numberOfMatchesPlayed, 4);
			Util.writeInt(baos, numberOfMatchesWon, 4);
			// The record is only written after all five fields encode; if any write throws, the
			// catch skips this line and the old record stays.
			com.garlevel.util.Util.updateRecord(profileSave, baos.toByteArray());
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	
		
	}
	/**
	 * Every branch hides sub-containers 103 and 110, and only FLAG_MENU shows 105. The other three
	 * states differ only in the value stored in state, which the event handler then tests.
	 */
	public void setState(int state) {
		this.state = state;
		if(state == FLAG_MENU){
			// 105 holds the flag selection list
			((ScrollableContainer)Util.findControl(container, 105)).setVisible(true);
			((ScrollableContainer)Util.findControl(container, 103)).setVisible(false);
			((ScrollableContainer)Util.findControl(container, 110)).setVisible(false);
		}else if(state == NORMAL_MENU){
			((ScrollableContainer)Util.findControl(container, 105)).setVisible(false);
			((ScrollableContainer)Util.findControl(container, 103)).setVisible(false);
			((ScrollableContainer)Util.findControl(container, 110)).setVisible(false);
			// In NORMAL_MENU the country label shows the chosen flag name; when FLAG_ID is -1 the
			// label is left as setProfileData sets it.
			if(FLAG_ID != -1)
				((TextControl)Util.findControl(container, 12)).setText(FlagControl.FLAGS[FLAG_ID]);
		}else if(state == SELECT_LOGIN){
			((ScrollableContainer)Util.findControl(container, 105)).setVisible(false);
			((ScrollableContainer)Util.findControl(container, 103)).setVisible(false);
			((ScrollableContainer)Util.findControl(container, 110)).setVisible(false);
		}else if(state == NOT_ENOUGH){
			((ScrollableContainer)Util.findControl(container, 105)).setVisible(false);
			((ScrollableContainer)Util.findControl(container, 103)).setVisible(false);
			((ScrollableContainer)Util.findControl(container, 110)).setVisible(false);
		}
		// Refreshing on every state change makes the labels show the latest statics, for example
		// the flag just picked in FLAG_MENU.
		setProfileData();
		// The layout is recomputed after the visibility changes, so hidden sub-containers stop
		// taking space.
		Util.reallignContainer(container);
	}
	
	/**
	 * Stores the picture URL, persists the whole profile, then returns to NORMAL_MENU. Because
	 * setState touches the container, this must only run after loading tick 9.
	 */
	public void setprofileData( String name, String imageURL){
		picUrl = imageURL;
		
		saveProfile();
		setState(NORMAL_MENU);
	
	}
	
	/**
	 * With no stored record the statics keep their current values. If a read throws partway, the
	 * fields read before the failure are updated and the later ones keep their old values.
	 */
	public void loadProfile(){
		byte[] arr = com.garlevel.util.Util.getRmsData(profileSave);
		if (arr != null)
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			
			try
			{
				Username = Util.readString(bais);
				FLAG_ID = Util.readInt(bais, 2);
				picUrl = Util.readString(bais);
				numberOfMatchesPlayed = Util.readInt(bais, 4);
				numberOfMatchesWon = Util.readInt(bais, 4);
				
				System.out.println("numberOfMatchesPlayed load: "+ numberOfMatchesPlayed);
				
				
			}
			
			catch (Exception e)
			{
				e.printStackTrace();
				
			}
		}
	}
	public ScrollableContainer getContainer() {
		return container;
	}
	
	public ShowMessageDialogs getDialog() {
		return dialog;
	}
	/**
	 * Releases every image that loadProfileMenuContainer loads, empties the shared ResourceManager
	 * and cleans up the container. The event handler calls this before switching to game states
	 * 28, 23 or 26.
	 */
	public void unloadProfileMenu() {
		Constants.EDIT_IMAGE.clear();
		Constants.F_COUNTRY.clear();
		Constants.FB_LOGIN.clear();
		Constants.CHAT_TRRIANGLE.clear();
		Constants.FLAG_USA.clear();
		Constants.FLAG_UK.clear();
		Constants.FLAG_RUS.clear();
		Constants.FLAG_GER.clear();
		Constants.FLAG_FRA.clear();
		Constants.FLAG_SPA.clear();
		Constants.FLAG_BRA.clear();
		Constants.FLAG_COL.clear();
		Constants.FLAG_CHI.clear();
		Constants.FLAG_COS.clear();
		Constants.FLAG_IND.clear();
		Constants.FLAG_INDO.clear();
		Constants.FLAG_JAP.clear();
		Constants.FLAG_MAL.clear();
		Constants.FLAG_MAX.clear();
		Constants.FLAG_TUR.clear();
		Constants.FLAG_PER.clear();
		Constants.FLAG_SKOR.clear();
		Constants.FLAG_ECU.clear();
		Constants.FLAG_OTHER.clear();

		ResourceManager.getInstance().clear();
		container.cleanup();
		
	}
	/**
	 * Does one slice of loading per call, chosen by the canvas loading counter, then increments
	 * that counter. Ticks 0 to 7 load images, tick 8 registers resources and tick 9 builds the
	 * screen. For example, a counter of 3 loads four flags and leaves the counter at 4. Values
	 * above 9 load nothing but still increment.
	 */
	public void  loadProfileMenuContainer() {
		switch (MancalaCanvas.getInstance().getLoadingCounter()) {
		case 0:{
			
			Constants.EDIT_IMAGE .loadImage();
			Constants.F_COUNTRY.loadImage();
		}
		break;
		
		case 1:{
			Constants.FB_LOGIN.loadImage();
		}
		break;
		
		case 2:{
			Constants.CHAT_TRRIANGLE.loadImage();
			Constants.FLAG_USA.loadImage();
			Constants.FLAG_UK .loadImage();
		}
		break;
		case 3:{
			Constants.FLAG_RUS.loadImage();
			Constants.FLAG_GER.loadImage();
			Constants.FLAG_FRA.loadImage();
			Constants.FLAG_SPA.loadImage();
			
		}
		break;
		case 4:{
			Constants.FLAG_BRA.loadImage();
			Constants.FLAG_COL.loadImage();
			Constants.FLAG_CHI.loadImage();
		}break;
		
		case 5:{
			Constants.FLAG_COS.loadImage();
			Constants.FLAG_IND.loadImage();
			Constants.FLAG_INDO.loadImage();
			Constants.FLAG_JAP.loadImage();
			
		}break;
		case 6:{
			Constants.FLAG_MAL.loadImage();
			Constants.FLAG_MAX.loadImage();
			Constants.FLAG_TUR.loadImage();
			
		}break;
		case 7:{
			Constants.FLAG_PER.loadImage();
			Constants.FLAG_SKOR .loadImage();
			Constants.FLAG_ECU.loadImage();
			Constants.FLAG_OTHER.loadImage();
			
		}break;
		
		case 8:{
			// Font slots 0 to 3 are filled here, before tick 9 loads the container that follows
			// this tick.
			ResourceManager.getInstance().setFontResource(0, MancalaCanvas.GFONT_WHITE);
			ResourceManager.getInstance().setFontResource(1, MancalaCanvas.GFONT_GOLD);
			ResourceManager.getInstance().setFontResource(2, MancalaCanvas.GFONT_WHITE_SMALL);
			ResourceManager.getInstance().setFontResource(3, MancalaCanvas.GFONT_BROWN);	
			
	
			// Image resources are registered by slot number, and the container built on the next
			// tick is loaded after they exist. FLAG_OTHER goes to slot 33, after the box and back
			// images.
			ResourceManager.getInstance().setImageResource(0, Constants.CORNER_1.getImage());
			ResourceManager.getInstance().setImageResource(1, Constants.CORNER_2.getImage());
			ResourceManager.getInstance().setImageResource(2, Constants.CORNER_3.getImage());
			ResourceManager.getInstance().setImageResource(3, Constants.CORNER_4.getImage());
			ResourceManager.getInstance().setImageResource(4,Constants.FB_LOGIN.getImage());
	    	ResourceManager.getInstance().setImageResource(5,Constants.BIG_BUTTON_IMAGE.getImage());
	    	ResourceManager.getInstance().setImageResource(6,Constants.BIG_BUTTON_PRESS_IMAGE.getImage());
			
	    	ResourceManager.getInstance().setImageResource(7, Constants.CHIP_COIN.getImage());
	    	ResourceManager.getInstance().setImageResource(8, Constants.CHAT_TRRIANGLE.getImage());
	        ResourceManager.getInstance().setImageResource(9,Constants.FLAG_USA.getImage());
	    	ResourceManager.getInstance().setImageResource(10, Constants.FLAG_UK .getImage());
	    	ResourceManager.getInstance().setImageResource(11, Constants.FLAG_RUS.getImage());
	       ResourceManager.getInstance().setImageResource(12, Constants.FLAG_GER.getImage());
	        
	    	ResourceManager.getInstance().setImageResource(13, Constants.FLAG_FRA.getImage());
	    	ResourceManager.getInstance().setImageResource(14, Constants.FLAG_SPA .getImage());
	    	ResourceManager.getInstance().setImageResource(15, Constants.FLAG_BRA.getImage());
	        
	       
	        ResourceManager.getInstance().setImageResource(16, Constants.FLAG_COL.getImage());
	        ResourceManager.getInstance().setImageResource(17, Constants.FLAG_CHI .getImage());
	    	ResourceManager.getInstance().setImageResource(18, Constants.FLAG_COS.getImage());
	        ResourceManager.getInstance().setImageResource(19, Constants.FLAG_IND.getImage());
	        ResourceManager.getInstance().setImageResource(20, Constants.FLAG_INDO.getImage());
	        ResourceManager.getInstance().setImageResource(21, Constants.FLAG_JAP .getImage());
	        ResourceManager.getInstance().setImageResource(22, Constants.FLAG_MAL.getImage());
	        ResourceManager.getInstance().setImageResource(23, Constants.FLAG_MAX.getImage());
	        ResourceManager.getInstance().setImageResource(24, Constants.FLAG_TUR.getImage());
	        ResourceManager.getInstance().setImageResource(25, Constants.FLAG_PER .getImage());
	        ResourceManager.getInstance().setImageResource(26, Constants.FLAG_SKOR.getImage());
	        ResourceManager.getInstance().setImageResource(27, Constants.FLAG_ECU.getImage());
	        ResourceManager.getInstance().setImageResource(29, Constants.BOX1_IMAGE.getImage());
	        ResourceManager.getInstance().setImageResource(30, Constants.BOX1_SEL_IMAGE.getImage());
	        ResourceManager.getInstance().setImageResource(31, Constants.BACK_IMAGE.getImage());
	        ResourceManager.getInstance().setImageResource(32, Constants.EDIT_IMAGE.getImage());
	        ResourceManager.getInstance().setImageResource(33, Constants.FLAG_OTHER.getImage());
	        
	        // The popup box is built from image slots 0 to 3 that were just set, so it must come
	        // after those calls; it is registered as PNG box resource 0.
	        CornersPNGBox popupbox = new CornersPNGBox(ResourceManager.getInstance().getImageResource(0), ResourceManager.getInstance().getImageResource(1), ResourceManager.getInstance().getImageResource(2), -1, ResourceManager.getInstance().getImageResource(3));
	    	ResourceManager.getInstance().setPNGBoxResource(0, popupbox);
		}
		break;
		
		case 9:{
			try {
				// The menu layout is read from the profile.menuex asset, designed for 1280x800 and
				// scaled to the screen size.
				container = Util.loadContainer(
						GTantra.getFileByteData("/profile.menuex",GameActivity.getInstance()),1280,800,Constants.SCREEN_WIDTH,
						Constants.SCREEN_HEIGHT, true);	
				((TextControl)Util.findControl(container,15)).setText(""+Coins.getInstance().getCount());
				// Called right after the container is assigned, because setState and
				// setProfileData look up controls inside it.
				setState(NORMAL_MENU);
				container.setEventManager(new EventManager() {

					@Override
					public void event(Event event) {
						// 4: pointer released on a control
						if (event.getEventId() == 4) {
							// The id of the control that was released picks the action below.
							int _currentIndex = event.getSource().getId();
						
						
					
							switch (_currentIndex) {
							// Control 96: in NORMAL_MENU it unloads the screen and moves to game
							// state 28, and in SELECT_LOGIN it returns to NORMAL_MENU. In the
							// other states it only plays the sound.
							case 96:
								{
									SoundManager.getInstance().stopSound();
            						SoundManager.getInstance().playSound(6);
								
									if (state == NORMAL_MENU) {
										unloadProfileMenu();
										MancalaCanvas.getInstance().setGamestate(28);
									}else if (state == SELECT_LOGIN) {
										setState(NORMAL_MENU);
									}
								}
								break;
							// Control 107 only raises the flag; the next paintProfile sees it and
							// posts showDialogBox to the UI thread.
							case 107:
									{
										SoundManager.getInstance().stopSound();
	            						SoundManager.getInstance().playSound(6);
										
				                 	   dialogShown = true;
									}
									break;
							
							// Control 7 does anything only from NORMAL_MENU. It switches to
							// SELECT_LOGIN and opens the message dialog, and dismissing that
							// dialog restores NORMAL_MENU.
							case 7:
									{
										SoundManager.getInstance().stopSound();
	            						SoundManager.getInstance().playSound(6);
									
				                 	   if (state == NORMAL_MENU) {
				                 		  setState(SELECT_LOGIN);
				                 		 dialog = new ShowMessageDialogs(GameActivity.getInstance());
					                 	   dialog.show();
					                 	  dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											
											@Override
											public void onDismiss (DialogInterface dialogInterface) {
												SoundManager.getInstance().stopSound();
		            							SoundManager.getInstance().playSound(6);
											
		                						setState(NORMAL_MENU);
											}
										});
										}
									}
									break;
							
							// Control 18 checks coins first, in any state. Shift binds tighter
							// than <, so the test is count < (ONLINE_REWARD_FOR_WIN >> 1). With a
							// reward of 100 the threshold is 50, so 49 coins switches to
							// NOT_ENOUGH and raises the popup flag.
							case 18:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
								if(Coins.getInstance().getCount() < Constants.ONLINE_REWARD_FOR_WIN>>1){
									setState(NOT_ENOUGH);
									
									Constants.non_enough_coin_popup = true;
	                            	
									}
								else if (state == NORMAL_MENU) {
									
									// During maintenance an information dialog is shown instead,
									// and isDialogOpen stops repeated taps from stacking more
									// dialogs.
									if (ServerConstant.SERVER_MAINTAINCE) {

										if (isDialogOpen) {
											return;
										}
										showUserDialog("Maintenance Break", "Server under maintenance. Services will be resumed soon",
												2);
										return;
									}
									else {
										
										// A server multiplayer version above 7 blocks play and
										// offers the update dialog.
										if (ServerConstant.SERVER_MULTIPLAYER_VERSION > 7) {

											if (isDialogOpen) {
												return;
											}
											showUserDialogUpdate("Update Required!",
													"Please download the latest version from Google Play to play Multiplayer!", 1);
											return;
										}
										// The search start time is recorded before the mode check,
										// so it is set even if neither mode branch runs.
										Constants.ONLINE_FIND_TIME = System.currentTimeMillis();
										CustomAnalytics.OnlinePlayButtonClicked_1(FLAG_ID, 50);
										// Exactly one of the two mode flags must be set. If both
										// or neither are true, only the timestamp and the
										// analytics call happen.
										if(MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom){
											unloadProfileMenu();
											MancalaCanvas.getInstance().editDialogShown = true;
											MancalaCanvas.getInstance().setGamestate(23);
											// Analytics failures, including Errors, are caught. In
											// the friend branch the screen is already unloaded and
											// the state switched before this call; the random
											// branch logs first and switches afterwards.
											try {
												Analytics.onlineWithFriend();
											} catch (Exception e) {
												e.printStackTrace();
											} catch (Error e) {
												e.printStackTrace();
											}
									
									
									}else if(!MancalaCanvas.OnlineWithFriend && MancalaCanvas.OnlineWithRadom){
											try {
												Analytics.onlineWithRandom();
											} catch (Exception e) {
												e.printStackTrace();
											} catch (Error e) {
												e.printStackTrace();
											}
										unloadProfileMenu();
										MultiplayerHandler.getInstance().resetConnectionTime();
										MancalaCanvas.getInstance().setGamestate(26);
									
									
									}
									
								}
	                				
									
								}
									
							}
							break;	
								// Control 10 opens the flag list only from NORMAL_MENU.
								case 10:
							{SoundManager.getInstance().stopSound();
				
	            				SoundManager.getInstance().playSound(6);

								if (state == NORMAL_MENU) {
								
									setState(FLAG_MENU);
								
									
								}
	                				
									
								}
									
							break;	
							// Controls 104, 106 and 113 return to NORMAL_MENU from any state.
							case 104:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
								setState(NORMAL_MENU);
								
								}
									
							break;		
							
							case 106:
								{SoundManager.getInstance().stopSound();
		            				SoundManager.getInstance().playSound(6);
									
		                				setState(NORMAL_MENU);
										
									}
										
								break;		
							
							case 113:
								{SoundManager.getInstance().stopSound();
		            				SoundManager.getInstance().playSound(6);
									
		                				setState(NORMAL_MENU);
										
									}
										
								break;		
					
													
							// The flag buttons map control ids to flag indexes: 33 to 0, 36 to 1,
							// 39 to 2, 42 to 3, 93 to 4, 45 to 5, then every step of 3 up to 84
							// gives 18, and 114 gives 19. Each one saves and then returns to
							// NORMAL_MENU, which displays FlagControl.FLAGS[FLAG_ID].
							case	 33:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
				                
				                	 FLAG_ID = 0;
				                	 // The profile is saved before setState, so the choice is
				                	 // stored even though setState itself never saves.
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							
							case	 36:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 1;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							
							case	 39:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 2;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							
							case	 42:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 3;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							
							case	 93:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 4;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							
							case	 45:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 5;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 48:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 6;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 51:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 7;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 54:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 8;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 57:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 9;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							
							case	 60:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 10;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							
							case	 63:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 11;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 66:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 12;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 69:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 13;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 72:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 14;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							case	 75:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 15;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							case	 78:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 16;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							case	 81:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 17;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							
							case	 84:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 18;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;
							case	 114:
							{SoundManager.getInstance().stopSound();
	            				SoundManager.getInstance().playSound(6);
								
				                	 FLAG_ID = 19;
				                	 saveProfile();
									setState(NORMAL_MENU);
									
								}
									
							break;	
							// Controls 98 and 99 only play the click sound.
							case 98:
							{
								SoundManager.getInstance().stopSound();
								SoundManager.getInstance().playSound(6);
								
								break;
							}
							
							case 99:
							{
								SoundManager.getInstance().stopSound();
								SoundManager.getInstance().playSound(6);
								
								
								break;	
							
							}
							
								default:
									break;
							}
						}
					}
				});
				
				// Game state 25 is only reached if loading the container and attaching the handler
				// did not throw. After an exception the state is left unchanged, but the counter
				// still advances.
				MancalaCanvas.getInstance().setGamestate(25);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		break;
		

		
		default:
			break;
		}
		// This runs after every case, including default, so each call moves the loader forward by
		// exactly one tick.
		MancalaCanvas.getInstance().setLoadingCounter(MancalaCanvas.getInstance().getLoadingCounter()+1);
	}
	
	
	
	/**
	 * Fills label 9 with the name, label 12 with the flag name or "Country", label 22 with wins
	 * and label 26 with matches played.
	 */
	private void setProfileData(){
		((TextControl)Util.findControl(container, 9)).setText(Username);
		
		TextControl tf = ((TextControl)Util.findControl(container, 12));
		if(FLAG_ID == -1)
			tf.setText("Country");
		else
			tf.setText(FlagControl.FLAGS[FLAG_ID]);
		
		
		// Keeps played above won. For example, played 3 and won 5 becomes played 6. The change is
		// only in memory until the next saveProfile.
		if (numberOfMatchesPlayed < numberOfMatchesWon) {
			numberOfMatchesPlayed = numberOfMatchesWon + 1;
		}

		((TextControl) Util.findControl(container, 22)).setText("" + numberOfMatchesWon);
		((TextControl) Util.findControl(container, 26)).setText("" + numberOfMatchesPlayed);
	}
	
	
	/**
	 * Draws the background and then the container. While dialogShown is true and no name dialog
	 * exists, each frame posts showDialogBox. Several frames can post before the first one runs,
	 * and the null check in showDialogBox keeps this to one dialog.
	 */
	public void paintProfile(Canvas g,Paint paint) {
		GraphicsUtil.drawBitmap(g, Constants.MENU_BG_IMAGE.getImage(), 0L, 0, 0);
		container.paintUI(g, paint);
	
		if(dialogShown && alertDialog == null)
			GameActivity.getHandler().post(new Runnable() {
    			
    			@Override
    			public void run() {
    				showDialogBox();
    			}
    		});
	}
	/**
	 * Touches go to the container only while no name dialog is flagged.
	 */
	public void pointerPressed(int x,int y) {
		if(!dialogShown)
			container.pointerPressed(x, y);
	}
	
	public void pointerDragged(int x,int y) {
		if(!dialogShown)
			container.pointerDragged(x, y);
	}
	
	public void pointerReleased(int x,int y) {
		if(!dialogShown)
			container.pointerReleased(x, y);
	}
    
	/**
	 * Builds the name prompt: a single-line field prefilled with the current name, fully selected
	 * on focus and limited to 9 characters. It must run on the UI thread, which paintProfile
	 * arranges through the handler.
	 */
	public void  showDialogBox(){
    	
		final TextView title = new TextView( GameActivity.getInstance());
        title.setText("Please enter your name (Max 9 charactors)");
        
        LinearLayout layout = new LinearLayout(GameActivity.getInstance());
        
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText promptsView = new EditText(GameActivity.getInstance());
        promptsView.setLongClickable(false);
        promptsView.setText(Username);
        promptsView.setSelectAllOnFocus(true);
        promptsView.setSingleLine();
        
        // Pressing Done with non-blank text clicks the OK button, so both paths share one handler.
        // Blank text leaves the dialog open.
        promptsView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					String tempname = promptsView.getText().toString();
					if(tempname.trim() != null && tempname.trim().length() != 0){
		    			if(alertDialog != null)alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		        	}
				}
				return true;
			}
		});
        promptsView.setFilters(new InputFilter[] {  
            new InputFilter.LengthFilter(9)  
        }); 
        
        layout.addView(title);
        layout.addView(promptsView);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameActivity.getInstance());
		alertDialogBuilder.setView(layout);
		// With cancelling turned off on the builder and on the dialog, back presses and outside
		// touches do not close it, so OK is the normal way out.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
					System.out.println("Dialog pressd..........back pressed my edit");
				 	 dialog.dismiss();
						 
					 Util.reallignContainer(container);
					 alertDialog = null;
					 dialogShown=false;
			}
		});
		alertDialogBuilder.setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With blank input Username is kept and nothing is saved, but dialogShown and
					// alertDialog are still reset, so the next tap on 107 can open a new prompt.
					String tempname = promptsView.getText().toString();
					if(tempname.trim() != null && tempname.trim().length() != 0){
						// The untrimmed text is stored, so leading or trailing spaces are kept in
						// the saved name.
						Username = promptsView.getText().toString();
		        			InputMethodManager imm = (InputMethodManager) GameActivity.getInstance().getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(promptsView.getWindowToken(), 0);
			
			
			        	 dialog.dismiss();
			        	 promptsView.setSelection(0, 0);
			        	 ((TextControl)Util.findControl(container, 9)).setText(Username);
			        	 saveProfile();
		        	}
					dialogShown=false;
					alertDialog = null;
					Util.reallignContainer(container);
				}
			});
	
	// Only the first posted call creates the dialog; later posted calls find the field set and do
	// nothing.
	if(alertDialog==null){
		alertDialog=alertDialogBuilder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		
		// Once the dialog is visible, the field takes focus and the soft keyboard is requested, so
		// the user can type at once.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
			        promptsView.requestFocus();
				      InputMethodManager imm = (InputMethodManager) GameActivity.getInstance().getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				      imm.showSoftInput(promptsView, 0);
			}
		});
			
		alertDialog.show();
	}
    }
	
	
	
	/**
	 * Set when the maintenance or update dialog is posted and cleared by their buttons; control 18
	 * checks it to avoid opening duplicates.
	 */
	boolean isDialogOpen = false;
	/**
	 * The Download button opens the store page through the market URI and falls back to a web
	 * address if that throws. It then finishes the activity. Close only clears isDialogOpen.
	 */
	private void showUserDialogUpdate(final String title, final String msg, final int fromMatch) {

		isDialogOpen = true;
		GameActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(GameActivity.getInstance());
				dlgAlert.setTitle(title).setMessage(msg).setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isDialogOpen = false;
						try {
							GameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garlevel.mancala")));
						} catch (Exception e) {
							GameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.garlevel.mancala&hl=en_IN")));
						}
						GameActivity.getInstance().finish();
				}
				}).setCancelable(false).setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isDialogOpen = false;
						dialog.dismiss();
						try {
							dialog.dismiss();
						} catch (Throwable e) {
						}
						
					}
				});

				AlertDialog dialogbox = dlgAlert.create();
				dialogbox.show();
			}
		});

	}
	
	/**
	 * Shows a title and message with a single OK button that clears isDialogOpen.
	 */
	private void showUserDialog(final String title, final String msg, final int fromMatch) {
		isDialogOpen = true;
		GameActivity.getHandler().post(new Runnable() {

			@Override
			public void run() {

				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(GameActivity.getInstance());
				dlgAlert.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								isDialogOpen = false;
							}
						});

				// This local variable hides the field of the same name, so this dialog never
				// affects the name dialog's null checks.
				AlertDialog alertDialog = dlgAlert.create();
				alertDialog.show();
			}
		});
	}
	

	}
