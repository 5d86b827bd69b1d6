/*
 * Drives the game through GameHost from a fresh start: taps on design points walk the menus into a
 * match or a lesson, frames are stepped until the engine settles or a target game state appears,
 * and assertions then read MancalaEngine's board, scores and current player, MancalaCanvas's game
 * state and the containers it shows. Each test starts a host; untilState, waitForTurn and the
 * inline loops bound their waits by frame counts, so a stuck game ends in a failed assertion
 * rather than a hang.
 */
package com.garlevel.mancala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.TextControl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Offline play through MancalaEngine as MancalaCanvas runs it; points are on the 1280x800 design. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GameplayTest {

    /**
     * Starts a new host and walks it into a match against the computer at the given level, 0 to 2
     * in these tests.
     */
    private static GameHost vsComputer(int level) {
        return vsComputer(GameHost.start(), level);
    }

    /** From the main menu: Play, Offline, Play with Computer, the level. */
    private static GameHost vsComputer(GameHost host, int level) {
        host.tapDesign(640, 270);
        host.tapDesign(300, 230);
        host.tapDesign(810, 225);
        // Level buttons sit 120 design pixels apart from y 280, so level 0 is tapped at 280 and
        // level 2 at 520.
        host.tapDesign(640, 280 + 120 * level);
        // State 6 is the one every match here expects while a player may move.
        assertEquals(6, MancalaCanvas.getGamestate());
        return host;
    }

    @Test
    public void eachLevelOfTheComputerPlaysAWholeGameToTheResult() {
        // Indexed by level and compared with the engine's second player, so reordering the levels
        // breaks this check.
        Class<?>[] players = {Low_Level_Player.class, Med_MinMax_Player.class, High_MinMax_Player.class};
        for (int level = 0; level < 3; level++) {
            GameHost host = vsComputer(level);
            assertEquals(players[level], MancalaEngine.player[1].getClass());
            // The person opens from pit 0; the computer must answer within waitForTurn's bound
            // before playToEnd takes over.
            host.tapPit(0, 0);
            assertTrue("the computer answers", waitForTurn(host, 0));
            host.playToEnd();
            assertEquals(13, MancalaCanvas.getGamestate());
            // Every stone ends in a store: the two scores add up to the 48 stones a match starts
            // with.
            assertEquals(48, MancalaEngine.gs.score[0] + MancalaEngine.gs.score[1]);
            // A tie counts as not won, so it must show the lost container.
            boolean won = MancalaEngine.gs.score[0] > MancalaEngine.gs.score[1];
            assertEquals(won, host.canvas.winCongratContainer.isVisible());
            assertEquals(!won, host.canvas.lostCongratContainer.isVisible());
            // Each level gets its own host, and stopping one before the next start is what lets
            // the next start begin afresh.
            host.stop();
        }
    }

    /**
     * Steps at most 600 frames and returns quietly on timeout; the assertions that follow catch a
     * state that never came.
     */
    private static void untilState(GameHost host, int state) {
        for (int i = 0; i < 600 && MancalaCanvas.getGamestate() != state; i++) {
            host.frames(1);
        }
    }

    /**
     * Checked after each of up to 3000 frames: in play, no move being processed and the given side
     * to move; false if that never happens.
     */
    private static boolean waitForTurn(GameHost host, int side) {
        for (int i = 0; i < 3000; i++) {
            host.frames(1);
            if (MancalaCanvas.getGamestate() == 6 && !MancalaEngine.processingGame && MancalaEngine.gs.CurrentPlayer() == side) {
                return true;
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoPlayersOnOneDeviceTakeTurnsBesideTheBoardWithTheMoverMarked() {
        GameHost host = GameHost.start();
        host.tapDesign(640, 270);
        host.tapDesign(300, 230);
        // Play, Offline, then the two-player button at y 345, below Play with Computer at 225.
        host.tapDesign(810, 345);
        host.frames(2);
        assertEquals(6, MancalaCanvas.getGamestate());
        // In offlinePlayerMenu, controls 8 and 28 are the two names and 2 and 26 the pictures
        // tested for the gold frame.
        ScrollableContainer players = host.canvas.getMancalaEngine().offlinePlayerMenu;
        assertEquals("Player 1", ((TextControl) Util.findControl(players, 8)).getText());
        assertEquals("Player 2", ((TextControl) Util.findControl(players, 28)).getText());
        Bitmap screen = host.screen();
        // Player 1 moves first, so only picture 2 is framed.
        assertTrue(glows(screen, players, 2));
        assertFalse(glows(screen, players, 26));
        // Pit 2's four stones reach pits 3, 4, 5 and the store, so player 1 moves again.
        host.tapPit(0, 2);
        host.settle();
        assertTrue("a free turn keeps the marker", glows(host.screen(), players, 2));
        // Pit 0's four stones stop in pit 4 after passing pit 1, which goes from 4 to 5, and the
        // turn passes to player 2.
        host.tapPit(0, 0);
        host.settle();
        assertEquals(1, MancalaEngine.gs.CurrentPlayer());
        assertTrue(glows(host.screen(), players, 26));
        assertEquals(5, MancalaEngine.gs.getDisplayStonesAt(0, 1));
        // Player 2 taps pit 5 of the top row, which is then empty, and the turn comes back to
        // player 1.
        host.tapPit(1, 5);
        host.settle();
        assertEquals(0, MancalaEngine.gs.CurrentPlayer());
        assertEquals(0, MancalaEngine.gs.stonesAt(1, 5));
    }

    /** The gold frame of the player to move runs down the left side of their picture. */
    private static boolean glows(Bitmap screen, ScrollableContainer players, int picture) {
        CustomControl control = Util.findControl(players, picture);
        // The match is exact, so a change in the frame's colour or in where it sits relative to
        // getActualX and getActualY breaks the check.
        return screen.getPixel(Util.getActualX(control), Util.getActualY(control) + control.getHeight() / 2) == 0xFFFFD700;
    }

    @Test
    public void aWinAddsTheScoreToTheCoinsWhichLastAndUnlockABoard() {
        GameHost host = vsComputer(0);
        // Pit 5's single stone lands in the store, taking it from 29 to 30, the score that the win
        // must add to the coins and show in control 22.
        host.setPosition(new int[][] {{0, 0, 0, 0, 0, 1}, {1, 0, 0, 0, 0, 0}}, 29, 17);
        host.tapPit(0, 5);
        untilState(host, 13);
        assertEquals(13, MancalaCanvas.getGamestate());
        assertTrue(host.canvas.winCongratContainer.isVisible());
        assertEquals(30, Coins.getInstance().getCount());
        assertEquals("30", ((TextControl) Util.findControl(host.canvas.winCongratContainer, 22)).getText());

        // Restarting clears every singleton but keeps stored data, so 30 coins after it shows the
        // count was persisted.
        host = host.restart();
        assertEquals(30, Coins.getInstance().getCount());
        // With 530 coins, board 2 at 500 leaves 30 and becomes the selected board; board 3 at 1000
        // is then too dear, so coins and selection stay.
        Coins.getInstance().addToCount(500);
        host.tapDesign(640, 630);
        assertEquals(43, MancalaCanvas.getGamestate());
        host.tapDesign(500, 240);
        assertEquals("board 2 costs 500", 30, Coins.getInstance().getCount());
        assertEquals(2, host.canvas.getLast_board_seledted());
        host.tapDesign(800, 240);
        assertEquals("board 3 costs 1000: refused", 30, Coins.getInstance().getCount());
        assertEquals(2, host.canvas.getLast_board_seledted());
        // Back to the menu and into a two-player match, whose background must be board 2's image.
        host.tapDesign(140, 70);
        host.tapDesign(640, 270);
        host.tapDesign(300, 230);
        host.tapDesign(810, 345);
        host.frames(2);
        assertTrue(host.canvas.getMancalaEngine().getBG_IMG().sameAs(MancalaCanvas.BOARD_IMAGE[2].getImage()));
    }

    @Test
    public void aLostMatchEndingWithTheComputerToMoveStandsStillAndTheNextMatchStartsClean() {
        GameHost host = vsComputer(0);
        // With two stones in pit 5 the second goes beyond the store, so the turn passes to the
        // computer as the match is decided, as the CurrentPlayer check confirms.
        host.setPosition(new int[][] {{0, 0, 0, 0, 0, 2}, {1, 0, 0, 0, 0, 0}}, 10, 34);
        host.tapPit(0, 5);
        untilState(host, 13);
        assertEquals(1, MancalaEngine.gs.CurrentPlayer());
        assertTrue(host.canvas.lostCongratContainer.isVisible());
        // Thirty frames give a computer move time to start; dummymode staying false shows none was
        // asked for.
        host.frames(30);
        assertFalse("the computer is not asked to move once the match is over", KalahBoardState.dummymode);
        int shares = MancalaCanvas.FB_SHARE_COUNT;
        // The button at 640,425 of the lost screen must leave FB_SHARE_COUNT as it was.
        host.tapDesign(640, 425);
        assertEquals("Better luck next time shares nothing", shares, MancalaCanvas.FB_SHARE_COUNT);

        // The tap at 800,510 leaves the result for the main menu, so vsComputer can walk the menus
        // again on this host; pit 3 at 5 and a score of 1 after the pit-2 move show the board was
        // reset.
        host.tapDesign(800, 510);
        vsComputer(host, 0);
        host.tapPit(0, 2);
        host.settle();
        assertEquals(5, MancalaEngine.gs.getDisplayStonesAt(0, 3));
        assertEquals(1, MancalaEngine.gs.getDisplayScore(0));
        assertEquals(6, MancalaCanvas.getGamestate());
    }

    @Test
    public void aCaptureShowsItsBannerBeforeTheComputerMoves() {
        GameHost host = vsComputer(0);
        // Pit 1's stone lands in empty pit 2, opposite the computer's 3, and 3 + 1 = 4 goes to the
        // store, as the display score shows.
        host.setPosition(new int[][] {{0, 1, 0, 0, 0, 2}, {4, 4, 3, 4, 4, 4}}, 0, 0);
        host.tapPit(0, 1);
        untilState(host, 11);
        // Ten more frames in state 11: the computer's other pits still at 4 show it has not moved
        // while the banner is up.
        host.frames(10);
        assertEquals(11, MancalaCanvas.getGamestate());
        assertTrue(MancalaCanvas.showTurn.captured);
        assertEquals(4, MancalaEngine.gs.getDisplayScore(0));
        for (int pit : new int[] {0, 1, 3, 4, 5}) {
            assertEquals("the computer waits for the banner", 4, MancalaEngine.gs.stonesAt(1, pit));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pauseMenuContinuesStartsANewGameOrLeaves() {
        GameHost host = vsComputer(0);
        assertEquals("CPU", ((TextControl) Util.findControl(host.canvas.getMancalaEngine().offlinePlayerMenu, 28)).getText());
        // One screen pixel must equal one pixel of the button's image, so moving or recolouring
        // the button breaks this.
        assertEquals("the pause button keeps its look", Constants.lEFT_TOP_IMG.getImage().getPixel(4, 4), host.screen().getPixel(224, 694));
        host.tapPit(0, 2);
        waitForTurn(host, 0);
        // The pause button at 265,735 opens state 41, whose rows at y 320, 440 and 560 continue,
        // start a new game or leave.
        host.tapDesign(265, 735);
        assertEquals(41, MancalaCanvas.getGamestate());
        host.tapDesign(640, 320);
        assertEquals(6, MancalaCanvas.getGamestate());
        // Continue keeps the match, with the store still holding what the pit-2 move put there.
        assertTrue(MancalaEngine.gs.score[0] > 0);
        host.tapDesign(265, 735);
        host.tapDesign(640, 440);
        assertEquals(6, MancalaCanvas.getGamestate());
        // A new game clears the store and refills the pits with 4.
        assertEquals(0, MancalaEngine.gs.score[0]);
        assertEquals(4, MancalaEngine.gs.stonesAt(0, 2));
        host.tapDesign(265, 735);
        host.tapDesign(640, 560);
        // Leaving goes to state 2 and drops the players' menu.
        assertEquals(2, MancalaCanvas.getGamestate());
        assertNull("the players leave with the match", host.canvas.getMancalaEngine().offlinePlayerMenu);
    }

    @Test
    public void lessonsRunTheirBoardsAndTexts() throws Exception {
        GameHost host = GameHost.start();
        // From the main menu 640,390 opens the lessons and 640,280 the first of them, state 8.
        host.tapDesign(640, 390);
        host.tapDesign(640, 280);
        assertEquals(8, MancalaCanvas.getGamestate());
        host.tapDesign(1140, 740);
        host.tapDesign(1140, 740);
        // Painting the page reached after two taps at 1140,740 makes a page that fails to draw
        // throw here.
        host.screen();
        // The texts of the pages that light the rows and the stores name what is lit.
        assertTrue(Constants.BASICSTRING[2].startsWith("Your pits"));
        assertTrue(Constants.BASICSTRING[3].startsWith("Your opponent's pits"));
        assertTrue(Constants.BASICSTRING[4].startsWith("Your store"));
        assertTrue(Constants.BASICSTRING[5].startsWith("Your opponent's store"));
        // Three taps at 140,740 lead back to state 40, where 640,400 opens the rules lesson, state
        // 16.
        host.tapDesign(140, 740);
        host.tapDesign(140, 740);
        host.tapDesign(140, 740);
        assertEquals(40, MancalaCanvas.getGamestate());

        host.tapDesign(640, 400);
        assertEquals(16, MancalaCanvas.getGamestate());
        assertTrue(MancalaEngine.isplayingRules);
        host.screen();

        // Pause and leave, then from the lessons screen 640,520 opens the strategy puzzle, state
        // 18, laid out with 2 stones in pit 4 and 1 in pit 5.
        host.tapDesign(265, 735);
        host.tapDesign(640, 560);
        host.tapDesign(640, 390);
        host.tapDesign(640, 520);
        assertEquals(18, MancalaCanvas.getGamestate());
        assertEquals(2, MancalaEngine.gs.stonesAt(0, 4));
        assertEquals(1, MancalaEngine.gs.stonesAt(0, 5));
        // Pit 5, pit 4, then pit 5 again solves the first strategy; frames run until the strategy
        // id moves off 0.
        host.tapPit(0, 5);
        host.settle();
        host.tapPit(0, 4);
        host.settle();
        host.tapPit(0, 5);
        for (int i = 0; i < 200 && host.canvas.getMancalaEngine().getStrategyId() == 0; i++) {
            host.frames(1);
        }
        assertEquals("strategy 1 done, the next one is set", 1, host.canvas.getMancalaEngine().getStrategyId());
        // The next puzzle is laid out a second later, on its own thread: within this test.
        for (int i = 0; i < 300 && MancalaEngine.paintTickRight; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aTapOnAnEmptyPitOrTheOpponentsSideDoesNothing() {
        GameHost host = vsComputer(0);
        host.setPosition(new int[][] {{0, 3, 0, 0, 0, 0}, {4, 4, 4, 4, 4, 4}}, 0, 0);
        host.tapPit(0, 0);
        host.tapPit(1, 3);
        host.frames(10);
        assertFalse(MancalaEngine.processingGame);
        assertEquals(0, MancalaEngine.gs.CurrentPlayer());
        assertEquals(3, MancalaEngine.gs.stonesAt(0, 1));
        assertEquals(4, MancalaEngine.gs.stonesAt(1, 3));
    }

    @Test
    public void theRulesLessonRunsThroughAllItsRulesAndAStrategyIsPlayableAfterAWrongMove() throws Exception {
        GameHost host = GameHost.start();
        host.tapDesign(640, 390);
        host.tapDesign(640, 400);
        // One row of taps per rule, ids 0 to 3; after each row frames run until the rule id
        // changes or state 13 appears.
        int[][] moves = {{3}, {2, 3}, {2}, {5}};
        for (int rule = 0; rule < 4; rule++) {
            assertEquals(rule, host.canvas.getMancalaEngine().getRuleId());
            for (int pit : moves[rule]) {
                host.settle();
                assertEquals(0, MancalaEngine.gs.CurrentPlayer());
                host.tapPit(0, pit);
            }
            for (int i = 0; i < 1500 && host.canvas.getMancalaEngine().getRuleId() == rule && MancalaCanvas.getGamestate() != 13; i++) {
                host.frames(1);
            }
        }
        // After the fourth rule the lesson ends on the result, with congratsContainer shown.
        assertEquals(13, MancalaCanvas.getGamestate());
        assertTrue(host.canvas.congratsContainer.isVisible());

        // 480,520 on the result and 640,520 on the next screen open the strategy puzzle, state 18.
        host.tapDesign(480, 520);
        host.tapDesign(640, 520);
        assertEquals(18, MancalaCanvas.getGamestate());
        // Pit 4 and then pit 5 is a wrong order here; the puzzle is laid out again after a delay,
        // so the loop sleeps real time while stepping frames until pit 4 holds 2 again.
        host.tapPit(0, 4);
        host.settle();
        host.tapPit(0, 5);
        host.settle();
        for (int i = 0; i < 300 && MancalaEngine.gs.stonesAt(0, 4) != 2; i++) {
            Thread.sleep(10);
            host.frames(1);
        }
        assertEquals("the puzzle is laid out again", 2, MancalaEngine.gs.stonesAt(0, 4));
        // Once laid out again, pit 5's single stone reaches the store, so a score of 1 shows the
        // puzzle still takes moves.
        host.tapPit(0, 5);
        host.settle();
        assertEquals("and takes the player's move", 1, MancalaEngine.gs.score[0]);
    }
}
