package com.meldelix.chess;

/**
 * One candidate move and its score. The empty form has a null piece, promotion -1 and score 0.
 */
class SearchResult {
    public SearchResult() {
        this(null, null, null, -1);
    }

    public SearchResult(ChessPiece piece, Square from, Square to, int promotion) {
        this.piece = piece;
        this.from = from;
        this.to = to;
        this.promotion = promotion;
    }

    public ChessPiece piece;
    public Square from;
    public Square to;
    public int score = 0;
    public int promotion;

    @Override
    public String toString() {
        return piece + " from " + from + " to " + to + " = " + Integer.toString(score);
    }
}
