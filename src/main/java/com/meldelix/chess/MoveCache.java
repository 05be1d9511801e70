package com.meldelix.chess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the moves generated for a piece on a given placement of the board, so that
 * ChessMoveGenerator can reuse them while the placement stays the same. Lists are copied in and out,
 * because callers add to and remove from the lists they get.
 */
public class MoveCache {
    private static final int MAX_ENTRIES = 256;

    private final Map<String, ArrayList<GridPosition>> moves =
            new LinkedHashMap<String, ArrayList<GridPosition>>(64, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, ArrayList<GridPosition>> eldest) {
                    return size() > MAX_ENTRIES;
                }
            };

    private static String key(Piece[][] pieces, Piece piece) {
        StringBuilder key = new StringBuilder(72);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                Piece p = pieces[x][y];
                key.append(p == null ? "_" : p.getFenSymbol());
            }
        }
        key.append(piece.getPosition().x).append(piece.getPosition().y)
                .append(piece.getFenSymbol()).append(piece.isMoved() ? 'm' : '-');
        return key.toString();
    }

    /**
     * @return a copy of the moves stored for this piece on this placement, or null when none are
     * stored.
     */
    public ArrayList<GridPosition> get(Piece[][] pieces, Piece piece) {
        ArrayList<GridPosition> cached = moves.get(key(pieces, piece));
        return cached == null ? null : new ArrayList<>(cached);
    }

    public void put(Piece[][] pieces, Piece piece, ArrayList<GridPosition> pieceMoves,
                    ArrayList<GridPosition> blockedMoves) {
        moves.put(key(pieces, piece), new ArrayList<>(pieceMoves));
    }
}
