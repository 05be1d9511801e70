package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * The computer player of a practice game: it finds its next move on the current board.
 */
public interface AiOpponent {
    WFMove nextMove();

    Piece.Side getSide();
}
