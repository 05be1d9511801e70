package com.meldelix.chess.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.meldelix.chess.BoardCoords;
import com.meldelix.chess.ChessRules;
import com.meldelix.chess.GridPosition;
import com.meldelix.chess.Piece;
import com.meldelix.wfframework.datamodel.WFMove;

/**
 * The rules the board controller asks for: BoardCoords running the chess.js asset
 * in the J2V8 stand-in (legal targets, status after a move, promotion, checksum), and ChessRules'
 * own insufficient-material rule. Squares are the controller's: x = file (0 = a), y = 8 - rank.
 */
public class ChessRulesTest extends GameTestBase {

    private BoardCoords rules;

    @Before
    public void newGame() {
        rules = BoardCoords.getInstance();
        rules.reset(1L);
    }

    private static GridPosition sq(String name) {
        return new GridPosition(name.charAt(0) - 'a', 8 - (name.charAt(1) - '0'));
    }

    /** Plays moves like "e2e4", as replay does: a stored WFMove handed to BoardCoords.addMove. */
    private void play(String... moves) {
        int index = 0;
        for (String m : moves) {
            GridPosition from = sq(m.substring(0, 2));
            GridPosition to = sq(m.substring(2, 4));
            int promoted = m.length() > 4 ? Piece.encodeCode(Piece.PieceKind.QUEEN, index % 2 == 0 ? Piece.Side.WHITE : Piece.Side.BLACK) : -1;
            rules.addMove(new WFMove(1L, 1L, index++, from.x, to.x, from.y, to.y, promoted, null, 0, null, null));
            assertFalse("refused: " + m, rules.isDuplicateMove());
        }
    }

    @Test
    public void selectedPieceGetsItsLegalTargets() {
        assertSame(List.of(sq("e3"), sq("e4")), rules.getLegalMoves(sq("e2")));
        assertSame(List.of(sq("f3"), sq("h3")), rules.getLegalMoves(sq("g1")));
        assertTrue(rules.getLegalMoves(sq("a1")).isEmpty());
        // a pinned pawn may not move; in check, a piece may only move to block it
        play("e2e4", "e7e5", "d1h5");
        assertTrue(rules.getLegalMoves(sq("f7")).isEmpty());
        play("d7d6", "h5e5");
        assertEquals(ChessRules.GameStatus.CHECK, rules.getStatus());
        assertEquals(List.of(sq("e7")), rules.getLegalMoves(sq("g8")));
    }

    /** The same squares in any order (GridPosition has equals but no hashCode). */
    private static void assertSame(List<GridPosition> expected, List<GridPosition> actual) {
        assertEquals(actual.toString(), expected.size(), actual.size());
        assertTrue(actual.toString(), actual.containsAll(expected));
    }

    @Test
    public void castlingAndEnPassantAreLegalTargets() {
        play("e2e4", "a7a6", "g1f3", "a6a5", "f1e2", "a5a4", "e4e5", "d7d5");
        ArrayList<GridPosition> pawn = rules.getLegalMoves(sq("e5"));
        assertTrue("en passant e5xd6", pawn.contains(sq("d6")));
        assertTrue("short castling e1g1", rules.getLegalMoves(sq("e1")).contains(sq("g1")));
    }

    @Test
    public void promotionMoveBecomesAQueenAndChangesTheChecksum() {
        play("b2b4", "a7a5", "b4a5", "b7b6", "a5b6", "c8b7", "b6c7", "g8f6");
        assertTrue(rules.listMoves().contains("c7c8q"));
        int plain = rules.getChecksum();
        int promoted = rules.computeMoveIndex(sq("c7"), sq("c8"), Piece.encodeCode(Piece.PieceKind.QUEEN, Piece.Side.WHITE));
        assertEquals("the trial move is taken back", plain, rules.getChecksum());
        assertTrue(promoted != plain);
        play("c7c8q");
        assertTrue(rules.getFen(), rules.getFen().startsWith("rnQq"));
    }

    @Test
    public void statusAfterAMoveTellsCheckMateAndStalemate() {
        play("f2f3", "e7e5", "g2g4");
        assertEquals(ChessRules.GameStatus.CHECKMATE, rules.getMoveStatus(sq("d8"), sq("h4"), -1));
        assertEquals(ChessRules.GameStatus.NORMAL, rules.getStatus());

        // Sam Loyd's ten-move stalemate
        rules.reset(2L);
        play("e2e3", "a7a5", "d1h5", "a8a6", "h5a5", "h7h5", "h2h4", "a6h6", "a5c7", "f7f6", "c7d7", "e8f7",
                "d7b7", "d8d3", "b7b8", "d3h7", "b8c8", "f7g6");
        assertEquals(ChessRules.GameStatus.DRAW, rules.getMoveStatus(sq("c8"), sq("e6"), -1));
    }

    @Test
    public void insufficientMaterialCountsOnlyLoneMinorsAndSameColourBishops() {
        ArrayList<Piece> none = new ArrayList<>();
        assertTrue(ChessRules.isInsufficientMaterial(none, new ArrayList<>()));
        assertTrue(ChessRules.isInsufficientMaterial(none, list(piece(Piece.PieceKind.KNIGHT, "g8"))));
        assertFalse(ChessRules.isInsufficientMaterial(none, list(piece(Piece.PieceKind.PAWN, "g7"))));
        // c1 and h6 are both dark squares; c8 is light
        assertTrue(ChessRules.isInsufficientMaterial(list(piece(Piece.PieceKind.BISHOP, "c1")), list(piece(Piece.PieceKind.BISHOP, "h6"))));
        assertFalse(ChessRules.isInsufficientMaterial(list(piece(Piece.PieceKind.BISHOP, "c1")), list(piece(Piece.PieceKind.BISHOP, "c8"))));
    }

    private static Piece piece(Piece.PieceKind kind, String square) {
        return new Piece(kind, Piece.Side.WHITE, null, sq(square));
    }

    private static ArrayList<Piece> list(Piece p) {
        ArrayList<Piece> l = new ArrayList<>();
        l.add(p);
        return l;
    }
}
