/*
 * Gets moves from an external UCI engine process and applies them to the board controller.
 * computeMove turns the game's move list into UCI strings and starts a task that hands them to the
 * engine, loading options first when they are not known yet. It then blocks on a BlockingResult
 * until UciMoveListener delivers the answer, which is parsed back into board coordinates, selected
 * on the controller and returned as a WFMove. Static helpers apply skill presets to option maps,
 * persist options in SharedPreferences and run a one-off best-move search.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Chess engine that gets its moves from a UCI engine.
 */
public class UciChessEngine implements ChessEngine2 {
    final static String LOG_TAG = UciChessEngine.class.getSimpleName();

    /**
     * Opening book names, passed to the engine by findBestMove.
     */
    public static final List<String> OPENING_BOOKS = new OpeningBookList();

    protected final String engineName;
    protected final List<String> engineArguments;
    protected final long timeMillis;
    protected final PieceColor color;
    protected final GameStateModel position;
    protected final ChessBoardController board;
    /**
     * Despite its name, this maps the UCI promotion letters q, r, b and n to piece kinds;
     * promotionPiece reads it.
     */
    protected final Map<String,Piece.PieceKind> optionsByName = new PromotionMap(this);
    protected int skillLevel;

    /**
     * While this is null, computeMove loads options before starting its task.
     */
    protected List<UciOption> options;

    public UciChessEngine(String engineName, List<String> engineArguments, long timeMillis, PieceColor color, GameStateModel position, ChessBoardController board) {
        this.engineName = engineName;
        this.engineArguments = engineArguments;
        this.timeMillis = timeMillis;
        this.color = color;
        this.position = position;
        this.board = board;
        this.options = null;
    }

    public void setSkillLevel(int skillLevel) {
        this.skillLevel = skillLevel;
    }

    @Override
    public PieceColor getColor() {
        return color;
    }

    @Override
    public WFMove computeMove() {
        List<String> positionMoves = new ArrayList<>();
        List<WFMove> moves = position.getMoves();
        if (moves != null) {
            for (WFMove move : moves) {
                // Meta moves are skipped, so only board moves reach the engine.
                if (move.isMetaMove()) continue;
                positionMoves.add(toUciMove(move));
            }
        }

        BlockingResult<String> result = new BlockingResult<>();
        BestMoveListener moveListener = new UciMoveListener(this, result);

        Runnable task = new RandomMoveTask(this, positionMoves, result, moveListener);

        // When options are missing, the load callback is handed the task; either way, the answer
        // arrives through result.
        if (options == null) {
            requestOptions(new OptionsLoadCallback(this, result, task));
        } else {
            task.run();
        }

        // Blocks the calling thread until the listener sets a value, which is null after an engine
        // error.
        String bestMove = result.waitForValue();
        WFMove move = null;
        if (!TextUtils.isEmpty(bestMove)) {
            try {
                move = parseMove(bestMove);
                // Selects the piece and target square on the controller; the promotion type is
                // null for a move without a fifth character.
                Piece sel = board.getPieceAt(move.getX1(), move.getY1());
                GridPosition target = new GridPosition(move.getX2(), move.getY2());
                board.selectPiece(sel);
                board.setTargetSquare(target, false); // set up the board for the chosen move
                Piece.PieceKind promotion = promotionPiece(bestMove);
                board.setPromotionType(promotion);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                move = null;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                move = null;
            }
        }
        return move;
    }

    /**
     * A null listener does nothing. Known options are first overlaid with saved preferences, then
     * passed to the listener. Otherwise UciEngineHelper.init starts the named engine and reports
     * through OptionsCallbackWrapper.
     */
    public void requestOptions(final OptionsListener listener) {
        if (listener != null) {
            if (options != null) {
                loadOptions(options);
                listener.onOptions(options);
            } else {
                UciEngineHelper.init(ChessApplication.getChessApplication(), engineName, engineArguments,
                        new OptionsCallbackWrapper(this, listener));
            }
        }
    }

    /**
     * Skill 0 leaves every option untouched. Any other level sets the common values first, and
     * levels 1 to 4 then override some of them. Each named option must be present in the map,
     * since the get results are used directly.
     */
    public static void applySkillLevel(Map<String, UciOption> options, int skillLevel) {
        if (skillLevel != 0) {
            // Set some common values. Will later be overridden depending on skill level
            options.get("OwnBook").setValue(Boolean.TRUE);
            options.get("Ponder").setValue(Boolean.FALSE);
            options.get("Book selectivity").setValue(50);
            options.get("UCI_LimitStrength").setValue(true);
            options.get("Move Time").setValue(0);

            options.get("Book Use Max").setValue(-1);
            options.get("Random Move Period").setValue(0);

            // Level 1 alone turns book use and the random move period back on over the common
            // values; a level above 4 keeps only the common values.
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
                options.get("UCI_Elo").setValue(2600);
                options.get("Search Depth").setValue(0);
            }
        }
    }

    /**
     * Only options whose names exist in the custom_uci_options preferences are changed, each read
     * with the getter for its type. Other types are skipped.
     */
    public static void loadOptions(Collection<UciOption> options) {
        SharedPreferences prefs = ChessApplication.getChessApplication().getSharedPreferences("custom_uci_options", Context.MODE_PRIVATE);
        for (UciOption opt : options) {
            if (opt != null) {
                // if it didn't exist before ignore it!
                if (prefs.contains(opt.getName())) {
                    try {
                        switch (opt.getType()) {
                            case Check:
                                opt.setValue(prefs.getBoolean(opt.getName(), (Boolean)opt.getDefaultValue()));
                                break;

                            case Spin:
                            case CustomSpin:
                                opt.setValue(prefs.getInt(opt.getName(), (Integer)opt.getDefaultValue()));
                                break;
                            case Combo:
                            case String:
                                opt.setValue(prefs.getString(opt.getName(), (String)opt.getDefaultValue()));
                                break;

                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes each option's current value under its name with the putter for its type. Types not
     * listed are skipped, and a failing cast is printed without stopping the loop.
     */
    public static void saveOptions(Collection<UciOption> options) {
        SharedPreferences prefs = ChessApplication.getChessApplication().getSharedPreferences("custom_uci_options", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        for (UciOption opt : options) {
            if (opt != null) {
                try {
                    switch (opt.getType()) {
                        case Check:
                            e.putBoolean(opt.getName(), (Boolean) opt.getValue());
                            break;
                        case Spin:
                        case CustomSpin:
                            e.putInt(opt.getName(), (Integer)opt.getValue());
                            break;
                        case Combo:
                        case String:
                            e.putString(opt.getName(), (String)opt.getValue());
                            break;

                        default:
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        e.apply();
    }

    /**
     * Runs the UCI chess engine on the game's moves and returns its best move
     * as a UCI string, or null if none was found.
     */
    public static String findBestMove(GameStateModel board) {
        String moveString = null;
        List<String> moves = new ArrayList<>();
        List<WFMove> items = board.getMoves();
        if (items != null) {
            for (WFMove move : items) {
                if (move.isMetaMove()) continue;
                moves.add(toUciMove(move));
            }
        }

        BlockingResult<String> result = new BlockingResult<>();
        BestMoveListener moveListener = new StringResultCallback(result);
        // Starts the bundled engine binary with the opening books and 5*1000 = 5000 as the time
        // argument.
        UciEngineHelper.start(ChessApplication.getChessApplication(), "Arasan_18.0.JA_uci.arm5",
                OPENING_BOOKS, null, moves, 5 * 1000, moveListener);
        // Blocks until StringResultCallback sets a value; an empty string becomes null.
        moveString = result.waitForValue();
        return TextUtils.isEmpty(moveString) ? null : moveString;
    }

    /**
     * Builds a UCI move: file name from x, rank from 8 minus y, plus the promotion piece's FEN
     * character when the promoted code maps to a kind.
     */
    private static String toUciMove(WFMove move) {
        StringBuilder moveString = new StringBuilder();
        moveString.append(ChessEngine.FILE_NAMES.get(move.getX1()));
        // Rows count from the top: y 0 is rank 8 and y 6 is rank 2.
        moveString.append(8 - move.getY1());
        moveString.append(ChessEngine.FILE_NAMES.get(move.getX2()));
        moveString.append(8 - move.getY2());
        Piece.PieceKind type = ChessPiece.typeFromCode(move.getPromoted());
        if (type != null) {
            moveString.append(type.fenCharacter);
        }
        return moveString.toString();
    }

    /**
     * Inverse of toUciMove. Characters 0 and 2 are files looked up in FILE_INDEXES, and characters
     * 1 and 3 become y as 8 minus the digit, so rank 2 gives y 6. The promotion code uses this
     * engine's color, and -1 when there is none.
     */
    private WFMove parseMove(String move) {
        String xstring = move.substring(0, 1);
        int x1 = ChessEngine.FILE_INDEXES.get(xstring);
        int y1 = 8 - Integer.parseInt(move.substring(1,2));

        xstring = move.substring(2, 3);
        int x2 = ChessEngine.FILE_INDEXES.get(xstring);
        int y2 = 8 - Integer.parseInt(move.substring(3,4));
        Piece.PieceKind promoted = promotionPiece(move);
        int promotedCode = promoted != null ? ChessPiece.getPieceCode(promoted, color) : -1;
        return new WFMove(0, 0, 0, x1, x2, y1, y2, promotedCode, null, 0, null, null);
    }

    private Piece.PieceKind promotionPiece(String move) {
        Piece.PieceKind result = null;
        // Only a five-character move carries a promotion letter; a letter not in the map gives
        // null.
        if (move.length() == 5) {
            String pieceName = move.substring(4, 5);
            result = optionsByName.get(pieceName);
        }
        return result;
    }
}
