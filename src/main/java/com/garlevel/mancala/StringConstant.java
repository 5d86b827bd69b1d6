/*
 * Holds the fixed titles and messages shown when an online game ends because the opponent left or
 * either side ran out of time.
 */
package com.garlevel.mancala;

public class StringConstant {

	public static String USER_LEFT = "Opponent left the game.";
	
	public static String PLAYER_TIME_OUT_TITLE = "Time Out";
	public static String PLAYER_TIME_OUT_MSG = "You loose as you failed to make move before time runs out.";
	
	public static String OPPONENET_TIME_OUT_TITLE = "Opponent time out";
	public static String OPPONENET_TIME_OUT_MSG = "You won as opponent failed to make any move.";
	
	
	public static String OPPONENET_LEFT_TITLE      = "Opponent Left";
	public static String OPPONENET_LEFT_MSG        = "Opponent left the game.";
	public static String OPPONENET_CLOSE_GAME_MSG  = "Opponent left the game.";
	
	
	
}
