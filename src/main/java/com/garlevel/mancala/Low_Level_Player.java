/*
 * Picks a move for the side to play by collecting every pit from 0 to 5 that the board accepts and
 * returning one at random. It keeps no state between calls and hands out a single shared instance.
 */
package com.garlevel.mancala;

import com.garlevel.util.Util;
import java.util.Vector;

/** The easy opponent: any of its legal moves, at random. */
public class Low_Level_Player implements MancalaPlayer {
    private static Low_Level_Player instance;

    public static Low_Level_Player getInstance() {
        if (instance == null) {
            instance = new Low_Level_Player();
        }
        return instance;
    }

    public int getNextMove(BoardState board) throws Exception {
        Vector<Integer> pits = new Vector<Integer>();
        for (int pit = 0; pit < 6; pit++) {
            if (board.isValidMove(pit)) {
                pits.add(pit);
            }
        }
        // Callers must ask only when the side to play has a legal move: on an empty list,
        // elementAt throws for whatever index comes back.
        return pits.elementAt(Util.getRandomNumber(0, pits.size() - 1));
    }

    public Object actionsBeforeDeletion() {
        return null;
    }

    public Object postGameActions(BoardState board) {
        return null;
    }
}
