package com.garlevel.mancala;

/** A position in the computer's search, with its value. */
public class Node {
    private final BoardState board;
    private final int value;

    public Node(BoardState board, int value) {
        this.board = board;
        this.value = value;
    }

    public BoardState getBoard() {
        return board;
    }
}
