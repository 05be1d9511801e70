package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFMove;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The board position as the bundled chess.js script sees it (the asset "chess.js", run in one J2V8
 * runtime, the script variable c). Squares are the board controller's: x is the file (0 = a) and y
 * the row from the top (0 = rank 8). Status, legal moves, FEN, PGN and the board checksum come from
 * the script; errors in it go to the exception handler.
 */
public class BoardCoords {
    private static final String TAG = BoardCoords.class.getSimpleName();
    public static final Map<Integer, String> fileLetters = new HashMap<>();
    public static final Map<String, Integer> fileIndexes = new HashMap<>();

    static {
        String[] letters = {"a", "b", "c", "d", "e", "f", "g", "h"};
        for (int i = 0; i < letters.length; i++) {
            fileLetters.put(i, letters[i]);
            fileIndexes.put(letters[i], i);
        }
    }

    private static BoardCoords instance;
    private static ExceptionHandler exceptionHandler = new ExceptionHandler();

    private V8 runtime;
    private long lastGameId = -1;
    private boolean duplicateMove;

    public static synchronized BoardCoords getInstance() {
        if (instance == null) {
            instance = new BoardCoords();
        }
        return instance;
    }

    public static BoardCoords getMoveGenerator() {
        return getInstance();
    }

    public static void setExceptionHandler(ExceptionHandler handler) {
        exceptionHandler = handler;
    }

    private V8 runtime() {
        if (runtime == null) {
            runtime = V8.createV8Runtime();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    ChessApplication.getInstance().getAssets().open("chess.js")))) {
                StringBuilder script = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    script.append(line).append('\n');
                }
                runtime.executeVoidScript(script.toString());
                runtime.executeVoidScript("var c = new Chess();");
            } catch (Exception e) {
                exceptionHandler.handleException(e);
            }
        }
        return runtime;
    }

    private Object run(String script) {
        try {
            Object result = runtime().executeScript(script);
            if (result instanceof V8Object) {
                ((V8Object) result).release();
            }
            return result;
        } catch (RuntimeException e) {
            exceptionHandler.handleException(e);
            return null;
        }
    }

    private boolean test(String script) {
        try {
            return runtime().executeBooleanScript(script);
        } catch (RuntimeException e) {
            exceptionHandler.handleException(e);
            return false;
        }
    }

    private String text(String script) {
        try {
            return runtime().executeStringScript(script);
        } catch (RuntimeException e) {
            exceptionHandler.handleException(e);
            return null;
        }
    }

    static String squareName(int x, int y) {
        return String.format(Locale.US, "%s%d", fileLetters.get(x), 8 - y);
    }

    static String moveLiteral(int x1, int y1, int x2, int y2, int promoted) {
        Piece.PieceKind kind = promoted > 0 ? Piece.kindFromCode(promoted) : null;
        return String.format("{from: '%s', to: '%s'%s}", squareName(x1, y1), squareName(x2, y2),
                kind != null ? String.format(", promotion: '%s'", kind.fenCharacter) : "");
    }

    /**
     * Starts a new game at the starting position.
     */
    public void reset(long gameId) {
        lastGameId = gameId;
        duplicateMove = false;
        run("c = new Chess();");
    }

    /**
     * Plays a stored move; meta moves (resign, draw...) leave the board as it is. A move the script
     * refuses marks the position as a duplicate.
     */
    public void addMove(WFMove move) {
        if (move.isMetaMove()) {
            return;
        }
        Object result = run(String.format("c.move(%s);", moveLiteral(move.getX1(), move.getY1(),
                move.getX2(), move.getY2(), move.getPromoted())));
        duplicateMove = result == null;
    }

    /**
     * Logs the position reached after replaying a game's moves.
     */
    public void finishReplay() {
        Log.d(TAG, String.format("game %d replayed: %s", lastGameId, getFen()));
    }

    public void refresh() {
        finishReplay();
    }

    public boolean isDuplicateMove() {
        return duplicateMove;
    }

    public long getLastGameId() {
        return lastGameId;
    }

    public void setLastGameId(long lastGameId) {
        this.lastGameId = lastGameId;
    }

    public ChessRules.GameStatus getStatus() {
        if (test("c.in_checkmate();")) {
            return ChessRules.GameStatus.CHECKMATE;
        } else if (test("c.in_stalemate();")) {
            return ChessRules.GameStatus.DRAW;
        } else if (test("c.insufficient_material();")) {
            return ChessRules.GameStatus.FORCED_DRAW;
        } else if (test("c.in_threefold_repetition();")) {
            return ChessRules.GameStatus.THREEFOLD;
        } else if (test("c.in_draw();")) {
            return ChessRules.GameStatus.FIFTY_MOVE;
        } else if (test("c.in_check();")) {
            return ChessRules.GameStatus.CHECK;
        }
        return ChessRules.GameStatus.NORMAL;
    }

    public ChessRules.GameStatus getGameStatus() {
        return getStatus();
    }

    /**
     * The status after the given move, which is tried and taken back.
     */
    public ChessRules.GameStatus getMoveStatus(GridPosition from, GridPosition to, int promoted) {
        if (run(String.format("c.move(%s);", moveLiteral(from.x, from.y, to.x, to.y, promoted))) == null) {
            return ChessRules.GameStatus.NORMAL;
        }
        ChessRules.GameStatus status = getStatus();
        run("c.undo();");
        return status;
    }

    public int getChecksum() {
        try {
            return runtime().executeIntegerScript("c.boardChecksum();");
        } catch (RuntimeException e) {
            exceptionHandler.handleException(e);
            return 0;
        }
    }

    /**
     * The board checksum after the given move, which is tried and taken back.
     */
    public int computeMoveIndex(GridPosition from, GridPosition to, int promoted) {
        if (run(String.format("c.move(%s);", moveLiteral(from.x, from.y, to.x, to.y, promoted))) == null) {
            return getChecksum();
        }
        int checksum = getChecksum();
        run("c.undo();");
        return checksum;
    }

    public ArrayList<GridPosition> getLegalMoves(GridPosition from) {
        ArrayList<GridPosition> result = new ArrayList<>();
        V8Array moves = null;
        try {
            moves = runtime().executeArrayScript(String.format("c.moves({square: '%s', verbose: true});", squareName(from.x, from.y)));
        } catch (RuntimeException e) {
            exceptionHandler.handleException(e);
        }
        if (moves != null) {
            try {
                for (int i = 0; i < moves.length(); i++) {
                    V8Object move = moves.getObject(i);
                    String to;
                    try {
                        to = move.getString("to");
                    } finally {
                        move.release();
                    }
                    result.add(new GridPosition(fileIndexes.get(to.substring(0, 1)), 8 - Integer.parseInt(to.substring(1))));
                }
            } finally {
                moves.release();
            }
        }
        return result;
    }

    /**
     * All legal moves in the engine's notation, e.g. "e2e4" or "e7e8q".
     */
    public ArrayList<String> listMoves() {
        ArrayList<String> result = new ArrayList<>();
        V8Array moves = null;
        try {
            moves = runtime().executeArrayScript("c.moves({verbose: true});");
        } catch (RuntimeException e) {
            exceptionHandler.handleException(e);
        }
        if (moves != null) {
            try {
                for (int i = 0; i < moves.length(); i++) {
                    V8Object move = moves.getObject(i);
                    try {
                        result.add(move.getString("from") + move.getString("to")
                                + (move.contains("promotion") ? move.getString("promotion") : ""));
                    } finally {
                        move.release();
                    }
                }
            } finally {
                moves.release();
            }
        }
        return result;
    }

    public String getFen() {
        return text("c.fen();");
    }

    public String getPgn() {
        return text("c.pgn({max_width: 10});");
    }
}
