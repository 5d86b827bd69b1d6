package com.garlevel.mancala;
import android.graphics.Bitmap;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.multiplyer.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MancalaEngine extends CustomCanvas implements CustomEventListener {
	public static BoardState gs;
	public static UIMove uimove;
	
	static String player1 = "";		//	Mancala A
	public static String player2="";
	
	public static boolean processingGame;
	int selectedIndex=0;
	
    long touchTime = System.currentTimeMillis();
	boolean isPressed;
	int touchX, touchY = 0;
	public static boolean isplayingSrategy;// true if playing using Computerplayer strategy
	public static boolean isOpponentTurn;
	public static boolean isTouchPressed;
	public static boolean OPPOENET_FIRST_TURN;
	private JSONObject gameObject;
	long moveStartTime;
	boolean timeOut = false;
	public boolean check_before_timeOut = false;
	ScrollableContainer chatMenu;
	private String remoteUserName;
	Bitmap bg_bitmap;

	@Override
	protected void keyPressed(int keyCode) {

		if (com.garlevel.util.Util.isLeftPressed(keyCode)) {

			if (selectedIndex > 0) {

				selectedIndex--;

			}
		}
		if (com.garlevel.util.Util.isRightPressed(keyCode)) {

			// Pit indices run from 0 to 5. Left and right clamp at these ends, so selection never
			// wraps.
			if (selectedIndex <5) {

				selectedIndex++;

			}
		}
		else if (com.garlevel.util.Util.isFirePressed(keyCode)
				&& ((gs.CurrentPlayer() == 0
						&& player1.equals("interactive"))
						|| (gs.CurrentPlayer() == 1
								&& player2.equals("interactive") && !isplayingSrategy))&& !processingGame) {

			// Same move start as on touch release, but with no online send. Any exception is only
			// logged, and processingGame stays true.
			try {
				processingGame=true;
				// update data structures
				for (int i = 0; i < uimove.StonesVector.size(); i++) {
					Stone stone = (Stone) uimove.StonesVector.elementAt(i);
					if (stone.equals(new Stone(gs.CurrentPlayer(),selectedIndex, -1, -1, 0))) {
						stone.movingStone = true;
						uimove.StonesToMove.addElement(stone);
					}
				}
				for (int i = uimove.StonesToMove.size() - 1; i >= 0; i--) {
					Stone stone = (Stone) uimove.StonesToMove.elementAt(i);
					com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, stone);
					com.garlevel.util.Util.addToVector(uimove.StonesVector, stone);
				}

				gs.setDisplayStonesAt(gs.CurrentPlayer(),selectedIndex, 0);
						
				play(selectedIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	

	/**
	 * Converts a JSON array recursively. Nested objects become maps, nested arrays become lists,
	 * and JSONObject.NULL becomes Java null.
	 */
	public static List toList(JSONArray array) throws JSONException {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJson(array.get(i)));
		}
		return list;
	}

	private static Object fromJson(Object json) throws JSONException {
		// JSONObject.NULL is a sentinel, not Java null, so it is tested by identity.
		if (json == JSONObject.NULL) {
			return null;
		} else if (json instanceof JSONObject) {
			return toMap((JSONObject) json);
		} else if (json instanceof JSONArray) {
			return toList((JSONArray) json);
		} else {
			return json;
		}
	}

	/**
	 * Keys keep no order because a HashMap is used. The map holds one entry per key in the object.
	 */
	public static Map<String, Object> toMap(JSONObject object)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();

		Iterator keysItr = object.keys();
		while (keysItr.hasNext()) {
			String key = (String) keysItr.next();
			Object value = object.get(key);

			map.put(key, fromJson(value));
		}
		return map;
	}

	public void pointerDagged(int x, int y)
	{
		if(Constants.IS_PLAYIN_ONLINE || Constants.IS_BOT)
		{ 
			if(chatMenu!=null){
				chatMenu.pointerDragged(x, y);
			}
		
		}
	}
	
	 
	@Override
	public void pointerPressed(int x, int y) {
		touchX = x;
		touchY = y;
		if (Constants.IS_PLAYIN_ONLINE)
		{
			if(chatMenu!=null)
				chatMenu.pointerPressed(x, y);
			
			
			// A press anywhere right of the scaled 40-pixel margin closes the chat menu. This
			// includes presses on the pits.
			if(com.garlevel.util.Util.isInRect(com.garlevel.util.Util.getScaleValue(40, Constants.X_SCALE), 0, Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT, x, y)){
				System.out.println("CHAT_POPUP Outside popup click..... ");
				DisableChatMenu();
			}
			
			// A press on the opponent profile area records the press time. It also flags the
			// opponent's turn when the opponent moved first, unless the profile is already open.
			if(com.garlevel.util.Util.isInRect(com.garlevel.util.Util.getScaleValue(40, Constants.X_SCALE), com.garlevel.util.Util.getScaleValue(30, Constants.Y_SCALE), com.garlevel.util.Util.getScaleValue(240, Constants.X_SCALE),com.garlevel.util.Util.getScaleValue(180, Constants.Y_SCALE), x, y))
			{
				if(!Constants.oppProfileOpen){
					if(OPPOENET_FIRST_TURN){
						isOpponentTurn=true;
						isTouchPressed=true;
						touchTime= System.currentTimeMillis();
					}else{
						isTouchPressed=true;
						touchTime= System.currentTimeMillis();
					}
				}
			}
			
		}

		// While a timeout is pending or reached, touches still reach the chat menu above but never
		// select a pit.
		if (check_before_timeOut || timeOut){
			return;
		}
		int fixedX=0 , fixedY=0;

		// Player 0 uses the lower row and player 1 the upper row, one pit diameter above the
		// centre line. If the current player is not interactive, the origin stays at 0,0.
		if (gs.CurrentPlayer() == 0 && player1.equals("interactive")) {
			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH - Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_FIRST_PADDING);

		}else {	
			fixedX = 0;
			fixedY = 0;
		}
		

		if (gs.CurrentPlayer() == 1	&& player2.equals("interactive")) {

			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH - Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) - (Constants.MANCALA_CIRCLE_RADIUS << 1) - Constants.MANCALA_FIRST_PADDING);
			
			// An online guest's board is flipped, so the origin moves by one pit diameter before
			// mirroring. After the flip the rectangle's top-left corner then falls on the pit
			// drawn at that spot.
			if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
				fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1);
				fixedY += (Constants.MANCALA_CIRCLE_RADIUS << 1) ;
			}
		}

		// Tests the six pits of the current player left to right, advancing x by one diameter plus
		// padding. The first hit wins and ends the method. A touch outside every pit leaves
		// selectedIndex unchanged.
		for (int i = 0; i < 6; i++) {
			if (com.garlevel.util.Util.isInRect(getFillped_X(fixedX), getFillped_Y(fixedY),
					Constants.MANCALA_CIRCLE_RADIUS << 1, Constants.MANCALA_CIRCLE_RADIUS << 1, x, y)) {
				selectedIndex = i;
				isPressed = true;
				return;
			}
			

			fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1)+ Constants.MANCALA_PADDING_X;
		}
	}
	
public void pointerReleased(int x, int y) {
		
	if (Constants.IS_PLAYIN_ONLINE || Constants.IS_BOT)
	{
		if(chatMenu!=null)
			chatMenu.pointerReleased(x, y);
	}


		if (check_before_timeOut || timeOut){
			return;
		}

		isPressed = false;

		int fixedX;
		int fixedY;
		
		if (gs.CurrentPlayer() == 0 && player1.equals("interactive")) {

			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH -Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_FIRST_PADDING);

		} else {
			fixedX = 0;
			fixedY = 0;
		}
		
		if (gs.CurrentPlayer() == 1	&& player2.equals("interactive")) {

			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH -Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) - (Constants.MANCALA_CIRCLE_RADIUS << 1) - Constants.MANCALA_FIRST_PADDING);
			
			if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
				fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1);
				fixedY += (Constants.MANCALA_CIRCLE_RADIUS << 1) ;
			}
		}

		for (int i = 0; i < 6; i++) {
			if (com.garlevel.util.Util.isInRect(getFillped_X(fixedX), getFillped_Y(fixedY),
					Constants.MANCALA_CIRCLE_RADIUS * 2, Constants.MANCALA_CIRCLE_RADIUS * 2, x, y)) {
				selectedIndex = i;
				// A move starts only on the interactive player's own turn, when no move is
				// animating. Where opponent-processing is supported, the opponent must also be
				// idle. processingGame is set before play() so a second release cannot start a
				// second move.
				if (((gs.CurrentPlayer() == 0
						&& player1.equals("interactive"))
						|| (gs.CurrentPlayer() == 1
								&& player2.equals("interactive") && !isplayingSrategy))&& !processingGame && (!Constants.isOpponentProcesing || !Constants.isOpponentProcessingSupported)) {
					processingGame=true;
					try {
						// update data structures
						for (int index = 0; index < uimove.StonesVector.size(); index++) {
							Stone stone = (Stone) uimove.StonesVector.elementAt(index);
							if (stone.equals(new Stone(gs.CurrentPlayer(),selectedIndex, -1, -1, 0))) {
								stone.movingStone = true;
								uimove.StonesToMove.addElement(stone);
							}
						}
						for (int j = uimove.StonesToMove.size() - 1; j >= 0; j--) {
							Stone stone = (Stone) uimove.StonesToMove.elementAt(j);
							com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, stone);
							com.garlevel.util.Util.addToVector(uimove.StonesVector, stone);
						}

						gs.setDisplayStonesAt(gs.CurrentPlayer(),selectedIndex, 0);
						play(selectedIndex);

						try {
							// Online, the move is queued in offlinePackets before it is sent, with
							// the opponent's name and pit index as data, for example "bob,3".
							// Failures here are logged, and the local move already played stays in
							// place.
							if (gameObject != null && Constants.IS_PLAYIN_ONLINE) {
								moveStartTime = System.currentTimeMillis();
								gameObject.put("askRematch", false);
								gameObject.put("next", remoteUserName);
                                gameObject.put(Constants.SELECTED, selectedIndex);

                                Table table = new Table(Table.generateNextId(), gameObject.getString("next") + ","+ gameObject.getInt(Constants.SELECTED));
                                System.out.println("online engine pack add... ");
								
                                MultiplayerHandler.offlinePackets.add(table);
								System.out.println("online @engine size: "+ MultiplayerHandler.offlinePackets.size());
								System.out.println("online @engine table item: id: " + table.getId() + ", data: " + table.getData());
															        
								MultiplayerHandler.getInstance().SEND_UPDATE_ROOM(gameObject.getString("next"),gameObject.getInt(Constants.SELECTED),table.getId());
								MancalaCanvas.getInstance().getMancalaEngine().updateUI();
								// When both flags allow it, input stays blocked until the opponent
								// reports that it has finished processing this move.
								if(Constants.isOpponentProcessingSupported && Constants.supportProcessing){
							    		Constants.isOpponentProcesing=true;
							    }
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
					}
				}
				return;
			}
			fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1)+ Constants.MANCALA_PADDING_X;
		}
	}
	
		
	/**
	 * Mirrors a pit x coordinate across the screen for an online guest, so the hit test matches a
	 * board drawn rotated 180 degrees. Host and offline play use x unchanged.
	 */
	public int getFillped_X(int x){
		if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
			return Constants.SCREEN_WIDTH-x;
		}
		return x;
	}
	
	/**
	 * Vertical counterpart of getFillped_X. Both must flip together or a guest's touches land on
	 * the wrong row.
	 */
	public int getFillped_Y(int y){
		if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
			return Constants.SCREEN_HEIGHT-y;
		}
		return y;
	}
	
	public Boolean isGameOver(String chromList) {
		return false;
	}

	public Boolean isBoardFull(String chromList) {
		return false;
	}

	public Bitmap getBG_IMG(){
		  return bg_bitmap;
	}
	
	public boolean isCheck_before_timeOut() {
		return check_before_timeOut;
	}

	public boolean isTimeOut() {
		return timeOut;
	}

	/**
	 * Pings the given address with one packet through the system ping binary and blocks until it
	 * exits. Exit code 0 means reachable. Any I/O error or interrupt gives false. The argument is
	 * appended directly after the address.
	 */
	public boolean isConnectedToThisServer(String dummyurl) { 
	      Runtime runtime = Runtime.getRuntime(); 
	      try {     
	         Process  mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8" + dummyurl);
	         int mExitValue = mIpAddrProcess.waitFor();
	         if(mExitValue==0){
	           return true;
	         }else{
	           return false;
	         } 
	      } catch (IOException e)          { 
	         e.printStackTrace();
	      } catch (InterruptedException e) {
	         e.printStackTrace(); 
	      }
	      return false;
	   }
	
}
