/*
 * Holds one candidate move with its piece, squares, promotion code and score. The no-argument form
 * has no move, promotion -1 and score 0, and marks ended or moveless positions.
 */
package com.meldelix.chess;

class SearchResult {
    public SearchResult() {
        this(null, null, null, -1);
    }

    public SearchResult(Piece piece, GridPosition from, GridPosition to, int promotion) {
        this.piece = piece;
        this.from = from;
        this.to = to;
        this.promotion = promotion;
    }

    public Piece piece;
    public GridPosition from;
    public GridPosition to;
    public int score = 0;
    public int promotion;

    @Override
    public String toString() {
        return piece + " from " + from + " to " + to + " = " + Integer.toString(score);
    }
}
