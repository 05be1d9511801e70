package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

/**
 * Common contract for the built-in searcher and the UCI-backed engine.
 */
public interface ChessEngine2 {

    /**
     *
     * @return the color this engine is playing as
     */
    PieceColor getColor();

    /**
     *
     * @return the next move for this engine
     */
    WFMove computeMove();
}
