/*
 * Gets the computer's next chess move from a UCI engine and plays it on the board controller.
 * nextMove turns the session's non-meta moves into UCI strings with toUci and fetches the engine's
 * option list if it is not yet known, merging in values stored by saveOptions. It then applies the
 * skill-level presets and either picks a random legal move or runs an engine search. Callbacks put
 * the answer into a ResultHolder that the calling thread spins on, and parseUciMove turns it back
 * into board coordinates. getEngineMove is a static one-shot variant with a fixed engine, no
 * options and a five-second limit.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Find moves by consulting a UCI-compatible chess engine
 */
public class UciMoveFinder implements AiOpponent {
    /**
     * Passed as the engine argument list by getEngineMove.
     */
    public static final List<String> bookFiles = new ArrayList<String>() {
        {
            add("book.bin");
        }
    };

    /**
     * engineName, engineArgs and timeoutMs are handed unchanged to every engine start and search
     * this instance makes.
     */
    public final String engineName;
    public final List<String> engineArgs;
    public final long timeoutMs;
    /**
     * Colour the engine plays; it is used to encode promotions in parseUciMove and is returned by
     * getSide.
     */
    public final Piece.Side side;
    /**
     * Source of the played moves sent to the engine as the position.
     */
    public final GameSession moveHistory;
    /**
     * Board the chosen move is applied to before nextMove returns it.
     */
    public final ChessBoardController game;

    /**
     * Null until fetchOptions obtains the engine's options; nextMove checks it to decide whether
     * to fetch first.
     */
    public List<UciOption> uciOptions;

    /**
     * Maps the fifth character of a UCI move to a piece kind; any other letter gives null from
     * parsePromotion.
     */
    public final Map<String, Piece.PieceKind> promotionMap = new HashMap<String, Piece.PieceKind>() {
        {
            put("q", Piece.PieceKind.QUEEN);
            put("r", Piece.PieceKind.ROOK);
            put("b", Piece.PieceKind.BISHOP);
            put("n", Piece.PieceKind.KNIGHT);
        }
    };

    /**
     * Preset used by applyLevelOptions at search time; 0, the default, leaves options untouched.
     */
    public int skillLevel;

    public static final String TAG = "e32";

    public UciMoveFinder(String engineName, List<String> engineArgs,
                         long timeoutMs, Piece.Side side, GameSession moveHistory, ChessBoardController game) {
        this.engineName = engineName;
        this.engineArgs = engineArgs;
        this.timeoutMs = timeoutMs;
        this.side = side;
        this.moveHistory = moveHistory;
        this.game = game;
        this.uciOptions = null;
    }

    /**
     * Convert WFMove object to UCI notation
     * @param move the move
     * @return UCI notation string
     */
    public static String toUci(WFMove move) {
        final StringBuilder moveCommand = new StringBuilder();
        // x indexes the file letters and the rank is 8 - y, so row 0 is rank 8 and y = 6 gives
        // rank 2.
        moveCommand.append(BoardCoords.fileLetters.get(move.getX1()));
        moveCommand.append(8 - move.getY1());
        moveCommand.append(BoardCoords.fileLetters.get(move.getX2()));
        moveCommand.append(8 - move.getY2());

        // A suffix is added only when the stored promotion code maps to a piece kind, which gives
        // a five-character move.
        Piece.PieceKind promotedTo = Piece.kindFromCode(move.getPromoted());
        if (promotedTo != null) {
            moveCommand.append(promotedTo.fenCharacter);
        }
        return moveCommand.toString();
    }

    /*
     * Stores the option values in the shared preferences.
     */
    public static void saveOptions(final Collection<UciOption> options) {
        // Values go to a private preferences file keyed by option name, the same file loadOptions
        // reads.
        final SharedPreferences prefs =
                ChessApplication.getInstance().getSharedPreferences("custom_uci_options", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();

        for (UciOption option : options) {
            // Each option is stored in its own try, so one whose value fails the cast is logged
            // and skipped without losing the others.
            try {
                if (option == null) {
                    continue;
                }
                // Only check, combo, string and spin types are written; any other type is ignored.
                switch (option.getType()) {
                    case Check:
                        prefEditor.putBoolean(option.getName(), (Boolean) option.getValue());
                        break;
                    case Combo:
                    case String:
                        prefEditor.putString(option.getName(), (String) option.getValue());
                        break;
                    case CustomSpin:
                    case Spin:
                        prefEditor.putInt(option.getName(), (Integer) option.getValue());
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All edits are written together, asynchronously.
        prefEditor.apply();
    }

    /**
     * Asks the bundled engine for a move in the given game, blocking until it answers.
     * @param game - the game session
     */
    public static String getEngineMove(final GameSession game) {
        // Meta-moves are not board moves and are left out of the position sent to the engine.
        final List<String> moves = new ArrayList<>();
        List<WFMove> gameMoves = game.getMoves();
        if (gameMoves != null) {
            for (WFMove move: gameMoves) {
                if (!move.isMetaMove()) {
                    moves.add(toUci(move));
                }
            }
        }

        final ResultHolder result = new ResultHolder();
        final EngineCallbacks.MoveCallback callback = new EngineCallbacks.MoveCallback() {
            @Override
            public void onMove(String move) {
                result.setResult(move);
            }

            @Override
            public void onError(EngineError error) {
                result.setResult(null);
            }
        };

        final String engineName = "Arasan_18.0.JA_uci.arm5";
        // No options and a 5000 ms limit; the callback sets the move on success and null on error,
        // and either one releases the wait below.
        EngineSearch.searchWithFallback(
                ChessApplication.getInstance(),
                engineName,
                bookFiles,
                null,
                moves,
                5000L,
                callback);

        // Blocks the calling thread until a callback fires; a null or empty answer is returned as
        // null.
        String engineMove = result.awaitResult();
        if (TextUtils.isEmpty(engineMove)) {
            return null;
        }
        return engineMove;
    }

    /**
     * Overwrites option values for levels 1 to 4. Every option named below must be in the map,
     * because each lookup is used without a null check.
     */
    public static void applyLevelOptions(Map<String, UciOption> options, int skillLevel) {
        if (skillLevel == 0) {
            return;
        }

        // values shared by all levels
        options.get("OwnBook").setValue(true);
        options.get("Ponder").setValue(false);
        options.get("Book selectivity").setValue(50);
        options.get("UCI_LimitStrength").setValue(true);
        options.get("Move Time").setValue(0);
        options.get("Book Use Max").setValue(-1);
        options.get("Random Move Period").setValue(0);

        // Level 1 overrides the shared book and random values: the book is used for at most 2
        // turns and a random move is made every third turn.
        if (skillLevel == 1) {
            options.get("UCI_Elo").setValue(1000);
            options.get("Search Depth").setValue(1);
            options.get("Book Use Max").setValue(2);
            options.get("Random Move Period").setValue(3);
        } else if (skillLevel == 2) {
            options.get("UCI_Elo").setValue(1000);
            options.get("Search Depth").setValue(1);
        } else if (skillLevel == 3) {
            options.get("UCI_Elo").setValue(1400);
            options.get("Search Depth").setValue(3);
        } else if (skillLevel == 4) {
            // Level 4 raises Elo to 2600 with depth 0; levels above 4 get only the shared values.
            options.get("UCI_Elo").setValue(2600);
            options.get("Search Depth").setValue(0);
        }
    }

    public static void loadOptions(Collection<UciOption> options) {
        final SharedPreferences prefs = ChessApplication.getInstance().getSharedPreferences("custom_uci_options", Context.MODE_PRIVATE);
        for (UciOption option : options) {
            try {
                // Options with no stored value keep their current value. The defaults passed below
                // are never used because the key is known to exist.
                if (option == null || !prefs.contains(option.getName())) {
                    continue;
                }
                // A stored value of the wrong type throws inside the try, so that option keeps its
                // value and the loop goes on.
                switch (option.getType()) {
                    case Check:
                        option.setValue(prefs.getBoolean(option.getName(), (Boolean)option.getDefaultValue()));
                        break;
                    case Combo:
                    case String:
                        option.setValue(prefs.getString(option.getName(), (String) option.getDefaultValue()));
                        break;
                    case CustomSpin:
                    case Spin:
                        option.setValue(prefs.getInt(option.getName(), (Integer) option.getDefaultValue()));
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public WFMove nextMove() {
        final List<String> moves = new ArrayList<>();
        List<WFMove> gameMoves = moveHistory.getMoves();
        if (gameMoves != null) {
            for (WFMove move: gameMoves) {
                if (!move.isMetaMove()) {
                    moves.add(toUci(move));
                }
            }
        }

        final ResultHolder result = new ResultHolder();

        // On engine failure the result is set to null first so the waiting thread is released,
        // then the engine log is dumped and the error is reported with the device architecture.
        final EngineCallbacks.MoveCallback searchComplete = new EngineCallbacks.MoveCallback() {
            @Override
            public void onMove(String move) {
                result.setResult(move);
            }

            @Override
            public void onError(EngineError error) {
                result.setResult(null);
                UciEngine.dumpLog();
                ErrorReporter.getInstance().logException(new Exception("Error finding move, error type: " + error.name()
                        + ", arch: " + System.getProperty("os.arch")));
            }
        };

        final Runnable runSearch = new Runnable() {
            @Override
            public void run() {
                // Options are keyed by name, so with duplicate names the later one wins; an empty
                // map is used when no options are known.
                Map<String, UciOption> optionMap = new HashMap<>();
                List<UciOption> options = uciOptions;
                if (options != null) {
                    for (UciOption option : options) {
                        if (option != null) {
                            optionMap.put(option.getName(), option);
                        }
                    }
                }

                // Level presets change the same option objects held in uciOptions, so their values
                // remain set after this search.
                if (!ChessAppConfig.isFeatureDisabled()) {
                    applyLevelOptions(optionMap, skillLevel);
                }

                final UciOption randomMovePeriod = optionMap.get("Random Move Period");
                final UciOption bookUseMax = optionMap.get("Book Use Max");

                if (randomMovePeriod != null) {
                    int period = (Integer)(randomMovePeriod.getValue());
                    int bookLength = bookUseMax != null ? (Integer)(bookUseMax.getValue()) : 0;
                    // turn counts move pairs: 12 moves give turn 6, and with period 3 and book 2,
                    // 6 > 2 and 6 % 3 == 0, so a random move is chosen, while 14 moves give turn 7
                    // and go to the engine.
                    int turn = (moves.size() / 2);

                    // The logged number is the next ply, moves.size() + 1, not the turn used in
                    // the test.
                    Log.d(getTag(), String.format("Random Move Period (%d), turn: %d", period, moves.size() + 1));

                    if (period > 0 && turn > bookLength && ((turn) % period) == 0) {
                        Log.d(getTag(), "Now doing random move");

                        // pick one of the currently available moves at random
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The candidates come from the board's move generator on the UI
                                // thread; with no candidates the error is reported and the result
                                // set to null so the wait still ends.
                                ArrayList<String> moves = BoardCoords.getMoveGenerator().listMoves();
                                if (moves != null && moves.size() != 0) {
                                    for (String move: moves) {
                                        Log.d(getTag(), "potential random move: " + move);
                                    }
                                    String move = moves.get((int)(Math.random() * moves.size()));
                                    Log.d(getTag(), "randomly selected " + move);
                                    result.setResult(move);
                                } else {
                                    ErrorReporter.getInstance().logException(new IllegalStateException("No CPU moves to select from"));
                                    result.setResult(null);
                                }
                            }
                        });

                        // Skips the engine search; the result is set later by the UI-thread task.
                        return;
                    }
                }

                // Searches with the adjusted options copied into a new list, and searchComplete
                // delivers the answer.
                EngineSearch.searchWithFallback(
                        ChessApplication.getInstance(),
                        engineName,
                        engineArgs,
                        new ArrayList<>(optionMap.values()),
                        moves,
                        timeoutMs,
                        searchComplete);
            }
        };

        // onSuccess ignores its argument, since fetchOptions has already stored the list in
        // uciOptions, which runSearch reads. A fetch error sets a null result so the wait below
        // ends.
        if (uciOptions == null) {
            fetchOptions(new EngineCallbacks.OptionsCallback() {
                @Override
                public void onSuccess(List<UciOption> options) {
                    runSearch.run();
                }

                @Override
                public void onError(EngineError error) {
                    result.setResult(null);
                    UciEngine.dumpLog();
                    ErrorReporter.getInstance().logException(new Exception("Error getting options, error type: " + error.name()
                            + ", arch: " + System.getProperty("os.arch")));
                }
            });
        } else {
            runSearch.run();
        }

        // Waits for whichever path set the result; null or empty means no move.
        String engineMove = result.awaitResult();
        if (TextUtils.isEmpty(engineMove)) {
            return null;
        }

        try {
            WFMove move = parseUciMove(engineMove);

            // play the move on the board
            Piece selectedPiece = game.getPieceAt(move.getX1(), move.getY1());
            GridPosition targetSquare = new GridPosition(move.getX2(), move.getY2());

            game.selectPieceWithMoves(selectedPiece);
            game.setTargetSquare(targetSquare, false);

            Piece.PieceKind promoted = parsePromotion(engineMove);
            game.setPendingPromotion(promoted);

            return move;
        } catch(NumberFormatException e) {
            e.printStackTrace();
            return null;
        } catch(IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final WFMove parseUciMove(String uciMove) {
        // Inverse of toUci: rank r gives y = 8 - r, so ranks 2 and 4 give y1 = 6 and y2 = 4, and
        // files map back through fileIndexes.
        final int x1 = BoardCoords.fileIndexes.get(uciMove.substring(0, 1));
        final int y1 = 8 - Integer.parseInt(uciMove.substring(1, 2));
        final int x2 = BoardCoords.fileIndexes.get(uciMove.substring(2, 3));
        final int y2 = 8 - Integer.parseInt(uciMove.substring(3, 4));

        final Piece.PieceKind promotedPieceType = parsePromotion(uciMove);
        // -1 marks no promotion; otherwise the piece is encoded for this finder's side.
        int promotedPiece = -1;
        if (promotedPieceType != null) {
            promotedPiece = Piece.encodeCode(promotedPieceType, side);
        }

        // The constructor takes both x values before both y values.
        return new WFMove(0, 0, 0, x1, x2, y1, y2, promotedPiece, null, 0, null, null);
    }

    public void fetchOptions(final EngineCallbacks.OptionsCallback callback) {
        // A null callback returns at once without starting the engine.
        if (callback == null) {
            return;
        }

        // Cached options are read again from preferences on each call, so values saved since the
        // last fetch take effect.
        final List<UciOption> options = uciOptions;
        if (options != null) {
            loadOptions(options);
            callback.onSuccess(uciOptions);
            return;
        }

        // Starts the engine to learn its options, then copies them into uciOptions and overlays
        // the stored values before calling back, so later calls use the cache.
        EngineSearch.startEngine(ChessApplication.getInstance(), engineName, engineArgs,
            new EngineCallbacks.OptionsCallback() {
                @Override
                public void onSuccess(List<UciOption> options) {
                    uciOptions = new ArrayList<UciOption>(options);
                    loadOptions(uciOptions);
                    callback.onSuccess(uciOptions);
                }

                @Override
                public void onError(EngineError error) {
                    callback.onError(error);
                }
            });
    }

    public final Piece.PieceKind parsePromotion(String uciMove) {
        // Only a five-character move carries a promotion: "e7e8q" gives QUEEN, and a
        // four-character move gives null.
        if (uciMove.length() == 5) {
            String promotion = uciMove.substring(4, 5);
            return promotionMap.get(promotion);
        }
        return null;
    }

    /**
     * Hands one string from a callback thread to the thread waiting in awaitResult.
     */
    public static class ResultHolder {
        public volatile String result;
        public volatile boolean done;

        public ResultHolder() {
            result = null;
            done = false;
        }

        /**
         * Spins with yield and has no timeout, so it returns only after setResult; every path that
         * uses a holder must call it.
         */
        public String awaitResult() {
            while (!done) {
                Thread.yield();
            }
            return result;
        }

        /**
         * result is written before done, and both are volatile, so a reader that sees done also
         * sees the result.
         */
        public void setResult(String result) {
            this.result = result;
            this.done = true;
        }
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public Piece.Side getSide() {
        return side;
    }

    /**
     * Read when a search starts, so a change applies from the next nextMove.
     */
    public void setSkillLevel(int skillLevel) {
        this.skillLevel = skillLevel;
    }
}
