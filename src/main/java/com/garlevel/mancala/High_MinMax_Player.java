package com.garlevel.mancala;

/**
 * The hard opponent: a minimax search with alpha-beta pruning, DEPTH moves deep, of the store
 * difference for the side to move. A free turn keeps the same side to move in the search.
 */
public class High_MinMax_Player implements MancalaPlayer {
    private static final int DEPTH = 7;
    private static High_MinMax_Player instance;

    public static High_MinMax_Player getInstance() {
        if (instance == null) {
            instance = new High_MinMax_Player();
        }
        return instance;
    }

    public int getNextMove(BoardState board) throws Exception {
        int side = board.CurrentPlayer();
        int bestPit = -1;
        int best = Integer.MIN_VALUE;
        for (int pit = 0; pit < 6; pit++) {
            if (board.isValidMove(pit)) {
                BoardState next = board.copy();
                next.playMove(pit);
                int value = search(next, DEPTH - 1, Integer.MIN_VALUE + 1, Integer.MAX_VALUE - 1, side);
                if (value > best) {
                    best = value;
                    bestPit = pit;
                }
            }
        }
        return bestPit;
    }

    /** The value for side of the position, with the best play of both sides. */
    private int search(BoardState board, int depth, int alpha, int beta, int side) throws Exception {
        if (board.checkEndGame()) {
            BoardState end = board.copy();
            end.computeFinalScore();
            return end.getScore(side) - end.getScore(1 - side);
        }
        if (depth == 0) {
            return board.getScore(side) - board.getScore(1 - side);
        }
        boolean maximise = board.CurrentPlayer() == side;
        for (int pit = 0; pit < 6; pit++) {
            if (board.isValidMove(pit)) {
                BoardState next = board.copy();
                next.playMove(pit);
                int value = search(next, depth - 1, alpha, beta, side);
                if (maximise) {
                    alpha = Math.max(alpha, value);
                } else {
                    beta = Math.min(beta, value);
                }
                if (alpha >= beta) {
                    break;
                }
            }
        }
        return maximise ? alpha : beta;
    }

    public Object actionsBeforeDeletion() {
        return null;
    }

    public Object postGameActions(BoardState board) {
        return null;
    }
}
