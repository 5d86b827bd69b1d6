/*
 * Checks the Kalah rules on KalahBoardState boards set up by hand. Each test clears a six-pit
 * board with empty(), places stones with setGrid or the score array, plays a move, then reads
 * pits, stores and the player to move. Sowing, the free turn, capture, refused moves and the end
 * of the game come first. Then copy() and the four computer players are checked: they must answer
 * only with legal pits, and at the hardest level with the capture.
 */
package com.garlevel.mancala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The rules that every mode plays by: sowing, free turn, capture, the end and the computer players. */
public class KalahRulesTest {

    /**
     * Six pits a side, all emptied, so a test's stones are the only ones on the board and every
     * count it asserts follows from its own setGrid calls.
     */
    private static KalahBoardState empty() {
        KalahBoardState board = new KalahBoardState(6);
        board.setToZero();
        return board;
    }

    @Test
    public void sowingSkipsTheOpponentsStoreAndPassesTheTurn() throws Exception {
        KalahBoardState board = empty();
        // Nine stones from (0,5) go one into store 0, six over side 1's pits, then skip side 1's
        // store and fill (0,0) and (0,1): 1 + 6 + 2 = 9.
        board.setGrid(0, 5, 9);
        board.setGrid(1, 0, 1);
        // With two stones already in (0,1), the last stone lands in a non-empty pit, so no capture
        // changes the counts.
        board.setGrid(0, 1, 2);
        board.playMove(5);
        assertEquals(1, board.getScore(0));
        for (int c = 0; c < 6; c++) {
            assertEquals(c == 0 ? 2 : 1, board.stonesAt(1, c));
        }
        assertEquals(0, board.getScore(1));
        assertEquals("the eighth stone passes side 1's store to pit (0,0)", 1, board.stonesAt(0, 0));
        assertEquals(3, board.stonesAt(0, 1));
        assertEquals(1, board.CurrentPlayer());
        // The public field and the accessor must agree on whose turn it is.
        assertEquals(board.CurrentPlayer, board.CurrentPlayer());
    }

    @Test
    public void lastStoneInOwnStoreGivesAFreeTurnOnBothSides() throws Exception {
        KalahBoardState board = new KalahBoardState(6);
        // From a full starting board, pit 2's stones end exactly in the store, so player 0 moves
        // again.
        board.playMove(2);
        assertEquals(1, board.getScore(0));
        assertEquals(0, board.CurrentPlayer());
        board.resetWithTurnChange(1);
        board.playMove(3);
        assertEquals(1, board.getScore(1));
        assertEquals(1, board.CurrentPlayer());
    }

    @Test
    public void lastStoneInAnEmptyOwnPitCapturesTheOppositePit() throws Exception {
        KalahBoardState board = empty();
        board.setGrid(0, 1, 2);
        board.setGrid(1, 3, 5);
        board.setGrid(1, 0, 1);
        // Two stones from (0,1) fill (0,2) and end in the empty (0,3); that stone and the 5
        // opposite in (1,3) go to store 0, so 1 + 5 = 6.
        board.playMove(1);
        assertEquals(6, board.getScore(0));
        assertEquals(0, board.stonesAt(0, 3));
        assertEquals(0, board.stonesAt(1, 3));

        KalahBoardState noneOpposite = empty();
        noneOpposite.setGrid(0, 1, 2);
        noneOpposite.setGrid(1, 0, 1);
        noneOpposite.playMove(1);
        assertEquals("nothing opposite: no capture", 0, noneOpposite.getScore(0));
        assertEquals(1, noneOpposite.stonesAt(0, 3));
    }

    @Test
    public void aMoveFromAnEmptyPitOrTheOtherSideIsRefused() {
        KalahBoardState board = empty();
        board.setGrid(1, 2, 3);
        // Pit 2 of the player to move, side 0, is empty, and 6 is past the last pit index, 5.
        assertFalse(board.isValidMove(2));
        assertFalse(board.isValidMove(6));
        try {
            board.playMove(2);
            fail();
        } catch (Exception expected) {
            assertEquals(3, board.stonesAt(1, 2));
            assertEquals(0, board.CurrentPlayer());
        }
    }

    @Test
    public void anEmptySideEndsTheGameAndTheRestGoesToItsOwnersStore() {
        KalahBoardState board = empty();
        board.score[0] = 20;
        board.score[1] = 18;
        board.setGrid(1, 0, 4);
        board.setGrid(1, 4, 6);
        assertTrue(board.checkEndGame());
        // Called twice to check the leftover stones are not counted again: side 1 holds 4 + 6 =
        // 10, so its store goes from 18 to 28, not to 38.
        board.computeFinalScore();
        board.computeFinalScore();
        assertEquals(20, board.getScore(0));
        assertEquals(28, board.getScore(1));
        // A fresh board has stones on both sides, so the game has not ended.
        assertFalse(new KalahBoardState(6).checkEndGame());
    }

    @Test
    public void copyIsIndependentAndTheComputerPlayersOnlyPickLegalMoves() throws Exception {
        KalahBoardState board = empty();
        board.CurrentPlayer = 1;
        board.setGrid(1, 4, 2);
        board.setGrid(1, 1, 7);
        board.setGrid(0, 0, 3);
        BoardState copy = board.copy();
        // Playing on the copy must leave the original's pit (1,4) at 2 stones.
        copy.playMove(4);
        assertEquals(2, board.stonesAt(1, 4));

        MancalaPlayer[] players = {Low_Level_Player.getInstance(), Med_MinMax_Player.getInstance(),
                Med_MinMax_Player.getInstance(), High_MinMax_Player.getInstance()};
        for (MancalaPlayer player : players) {
            // Each player is asked ten times, and every answer must be one of side 1's two filled
            // pits, 1 or 4.
            for (int i = 0; i < 10; i++) {
                int pit = player.getNextMove(board);
                assertTrue(player + " picked " + pit, pit == 4 || pit == 1);
            }
        }
    }

    @Test
    public void hardPlayerTakesTheWinningCapture() throws Exception {
        KalahBoardState board = empty();
        // Side 1 moves, with one stone in each of pits 3 and 5, against 10 stones on side 0.
        board.CurrentPlayer = 1;
        board.setGrid(1, 5, 1);
        board.setGrid(1, 3, 1);
        board.setGrid(0, 2, 9);
        board.setGrid(0, 0, 1);
        assertEquals("(1,3) sows into empty (1,2) and captures the 9 opposite", 3,
                High_MinMax_Player.getInstance().getNextMove(board));
    }
}
