package com.garlevel.mancala;

/**
 * Kalah with six pits a side and four stones in each. A move sows the picked pit's stones one by one
 * counter-clockwise: side 0 along the bottom row to the right into its store, side 1 along the top
 * row to the left into its store; the opponent's store is skipped. A last stone in one's own store
 * gives a free turn; a last stone in an empty pit of one's own side, with stones opposite, captures
 * both into one's store. The game ends when a side has no stones; the stones left go to their
 * side's store.
 */
public class KalahBoardState extends BoardState {

    /** The computer's look-ahead plays moves with this set: no move is shown. */
    public static boolean dummymode;

    /** Shows a move that the rules have played; set by the game screen. */
    static Sowing sowing;

    /** What one move did, for the screen to animate. */
    interface Sowing {
        /**
         * @param drops the places the stones went, in order: {row, col}, or {50, 50} for side 0's
         *              store and {-50, -50} for side 1's
         */
        void sown(int side, int pit, int[][] drops, boolean captured, int capturedRow, int capturedCol, boolean freeTurn);
    }

    private final int boardsize;
    private int[][] grid = new int[2][6];
    private int[][] display = new int[2][6];
    private int[] displayScore = new int[2];

    public KalahBoardState(int boardsize) {
        this.boardsize = boardsize;
        reset();
    }

    @Override
    public boolean isValidMove(int pit) {
        return pit >= 0 && pit < 6 && grid[CurrentPlayer][pit] > 0;
    }

    @Override
    public void playMove(int pit) throws Exception {
        if (!isValidMove(pit)) {
            throw new IllegalArgumentException("no move from pit " + pit + " for side " + CurrentPlayer);
        }
        int side = CurrentPlayer;
        int stones = grid[side][pit];
        grid[side][pit] = 0;
        int[][] drops = new int[stones][];
        int row = side;
        int col = pit;
        boolean inStore = false;
        for (int i = 0; i < stones; i++) {
            if (inStore) {
                // From a store the sowing goes on along the other side's row.
                inStore = false;
                row = 1 - side;
                col = side == 0 ? 5 : 0;
            } else if (row == 0) {
                col++;
                if (col == 6) {
                    if (side == 0) {
                        inStore = true;
                    } else {
                        row = 1;
                        col = 5;
                    }
                }
            } else {
                col--;
                if (col == -1) {
                    if (side == 1) {
                        inStore = true;
                    } else {
                        row = 0;
                        col = 0;
                    }
                }
            }
            if (inStore) {
                score[side]++;
                drops[i] = side == 0 ? new int[] {50, 50} : new int[] {-50, -50};
            } else {
                grid[row][col]++;
                drops[i] = new int[] {row, col};
            }
        }
        boolean freeTurn = inStore;
        boolean captured = !inStore && row == side && grid[row][col] == 1 && grid[1 - row][col] > 0;
        if (captured) {
            score[side] += grid[row][col] + grid[1 - row][col];
            grid[row][col] = 0;
            grid[1 - row][col] = 0;
        }
        if (!freeTurn) {
            CurrentPlayer = 1 - side;
        }
        if (!dummymode && sowing != null) {
            sowing.sown(side, pit, drops, captured, captured ? 1 - row : 0, captured ? col : 0, freeTurn);
        }
    }

    @Override
    public int stonesAt(int side, int pit) {
        return grid[side][pit];
    }

    @Override
    public int getScore(int side) {
        return score[side];
    }

    private int rowStones(int side) {
        int sum = 0;
        for (int c = 0; c < 6; c++) {
            sum += grid[side][c];
        }
        return sum;
    }

    @Override
    public boolean checkEndGame() {
        return rowStones(0) == 0 || rowStones(1) == 0;
    }

    /** Puts each side's remaining stones in its store; a second call finds nothing left to move. */
    @Override
    public void computeFinalScore() {
        for (int side = 0; side < 2; side++) {
            score[side] += rowStones(side);
            for (int c = 0; c < 6; c++) {
                grid[side][c] = 0;
            }
        }
    }

    @Override
    public BoardState copy() {
        KalahBoardState copy = new KalahBoardState(boardsize);
        copy.CurrentPlayer = CurrentPlayer;
        copy.score = score.clone();
        for (int side = 0; side < 2; side++) {
            copy.grid[side] = grid[side].clone();
            copy.display[side] = display[side].clone();
        }
        copy.displayScore = displayScore.clone();
        return copy;
    }

    @Override
    public int getDisplayScore(int side) {
        return displayScore[side];
    }

    @Override
    public void setDisplayScore(int side, int value) {
        displayScore[side] = value;
    }

    @Override
    public int getDisplayStonesAt(int row, int col) {
        return display[row][col];
    }

    @Override
    public void setDisplayStonesAt(int row, int col, int stones) {
        display[row][col] = stones;
    }

    @Override
    public void setGrid(int row, int col, int stones) {
        grid[row][col] = stones;
    }

    /** Empties the board, the stores and the shown counts, with side 0 to move, for a lesson's position. */
    @Override
    public void setToZero() {
        CurrentPlayer = 0;
        grid = new int[2][6];
        display = new int[2][6];
        score = new int[2];
        displayScore = new int[2];
    }

    @Override
    public void reset() {
        resetWithTurnChange(0);
    }

    @Override
    public void resetWithTurnChange(int player) {
        setToZero();
        for (int side = 0; side < 2; side++) {
            for (int c = 0; c < 6; c++) {
                grid[side][c] = 4;
                display[side][c] = 4;
            }
        }
        CurrentPlayer = player;
    }
}
