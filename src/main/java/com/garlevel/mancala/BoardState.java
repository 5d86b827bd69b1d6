package com.garlevel.mancala;

/**
 * A Mancala position. Side 0 owns the bottom row and score[0], side 1 the top row and score[1];
 * pit (0, c) faces pit (1, c). The display counts are what the board shows while stones fly: the
 * animations move them, apart from the counts that the rules keep.
 */
public abstract class BoardState {
    public int[] score = new int[2];
    /** The side to move; CurrentPlayer() reads the same value. */
    public int CurrentPlayer;

    public int CurrentPlayer() {
        return CurrentPlayer;
    }

    public abstract boolean isValidMove(int pit);

    public abstract void playMove(int pit) throws Exception;

    public abstract int stonesAt(int side, int pit);

    public abstract int getScore(int side);

    public abstract boolean checkEndGame();

    public abstract void computeFinalScore();

    public abstract BoardState copy();

    public abstract int getDisplayScore(int side);

    public abstract void setDisplayScore(int side, int value);

    public abstract int getDisplayStonesAt(int row, int col);

    public abstract void setDisplayStonesAt(int row, int col, int stones);

    public abstract void setGrid(int row, int col, int stones);

    public abstract void setToZero();

    public abstract void reset();

    public abstract void resetWithTurnChange(int player);
}
