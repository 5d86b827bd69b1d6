package com.garlevel.mancala;

/**
 * Player whose move is not chosen here; getNextMove always returns pit 2.
 */
public class interactive_Player implements MancalaPlayer{
	private int player;
	
	//constructors
	public interactive_Player(int whichPlayer)
	{
		player = whichPlayer;
	}
	 //asks this player for his or her next move
    public int getNextMove(BoardState inputState) throws Exception
    {
    	int move = 2;
    	return move;
    }

    /**
     * No post-game or cleanup work; both hooks return null.
     */
    public Object postGameActions(BoardState game)
    {
    	return null;	
    }

	@Override
	public Object actionsBeforeDeletion() {
		return null;
	}
    
    
    
}
