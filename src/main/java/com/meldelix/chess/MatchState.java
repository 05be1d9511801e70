/*
 * Mutable holder for one match's state: turn, finished flag, limit, count and a BitMatrix board,
 * each with a setter that assigns it directly. setBoard stores the given matrix as is, and
 * getBoard returns that same object, so changes made through it affect this state.
 */
package com.meldelix.chess;

import com.google.zxing.common.BitMatrix;

public final class MatchState {

    public int turn;

    public boolean finished;

    public int limit;

    public BitMatrix board;

    public int count;

    public BitMatrix getBoard() {
        return board;
    }

    public void setTurn(final int turn) {
        this.turn = turn;
    }

    public void setFinished(final boolean finished) {
        this.finished = finished;
    }

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    public void setBoard(final BitMatrix givenBoard) {
        this.board = givenBoard;
    }

    public void setCount(final int count) {
        this.count = count;
    }
}
