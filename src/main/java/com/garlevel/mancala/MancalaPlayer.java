/*
 * Lets the game ask any player kind for its next pit, plus cleanup hooks.
 */
package com.garlevel.mancala;

interface MancalaPlayer
{
	public int getNextMove(BoardState boardState) throws Exception ;
	public Object actionsBeforeDeletion();
	public Object postGameActions(BoardState boardState);
}
