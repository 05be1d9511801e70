/*
 * Implements the chess engine by running a JavaScript chess library in an embedded J2V8 runtime.
 * The constructor creates the runtime and evaluates the chess.js asset. setGameId then creates the
 * global board object c, which the board methods drive through script strings such as c.move(...),
 * c.moves(...) and c.undo(). So setGameId must run before any of them. previewState and
 * checksumAfterMove play a move, read a result, then call c.undo().
 */
package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFMove;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class V8ChessEngine extends ChessEngine {

    /**
     * Tag used only by printBoard, the one method that writes to Log directly.
     */
    private static final String TAG = V8ChessEngine.class.getSimpleName();
    private long gameId;
    /**
     * J2V8 ties a runtime to the thread that created it, and every V8Object or V8Array it returns
     * holds a native handle. The methods below release each one after reading it.
     */
    private final V8 v8Runtime;

    public V8ChessEngine() {

        // The message reaches the device log only through Crashlytics.log, since logMessage does
        // nothing.
        String message = String.format("Unpacking J2V8 native library to [%s]", ChessApplication.getChessApplication().getApplicationInfo().dataDir);
        logMessage(message);
        Crashlytics.log(message);

        this.v8Runtime = V8.createV8Runtime();

        BufferedReader reader = null;
        try {
            // If opening or reading the asset throws IOException, the trace is printed and
            // construction still finishes, with the library never evaluated.
            reader = new BufferedReader(new InputStreamReader(ChessApplication.getChessApplication().getAssets().open("chess.js")));

            // read the whole script, line by line
            StringBuilder sb = new StringBuilder();
            String mLine;

            while ((mLine = reader.readLine()) != null)
            {
                // readLine strips line terminators and none are added back, so the whole script is
                // evaluated as a single line.
                sb.append(mLine);
            }

            // Evaluating the library defines the Chess constructor that setGameId instantiates.
            this.v8Runtime.executeVoidScript(sb.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the asset stream whether reading succeeded or threw.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    //log the exception
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public long getGameId()
    {
        return this.gameId;
    }

    @Override
    public void setGameId(final long gameId)
    {
        // Every call, even with the same id, replaces the global c with a fresh Chess(),
        // discarding all moves played so far.
        this.gameId = gameId;
        logMessage("resetting board");
        // load board
        v8Runtime.executeVoidScript("var c = new Chess();");
    }

    @Override
    public void playMove(final WFMove move)
    {
        // play a move
        final String moveString = String.format("c.move(%s);", moveToString(move));
        logMessage(String.format("playing move: %s", moveString ));
        // chess.js returns a move object for a legal move and null for an illegal one, so only an
        // object result needs releasing.
        Object result = this.v8Runtime.executeScript(moveString);
        if (result instanceof V8Object) {
            ((V8Object) result).release();
        }
    }

    @Override
    public ArrayList<String> getLegalMoves()
    {
        ArrayList<String> legalMoves = new ArrayList<>();
        // get all moves
        final V8Array moves = this.v8Runtime.executeArrayScript("c.moves({verbose: true})");
        // Verbose mode yields objects with from, to and an optional promotion. These are
        // concatenated, so from e7, to e8, promotion q gives "e7e8q", and a move without promotion
        // gives just the two squares.
        for (int i = 0, n = moves.length(); i < n; i++)
        {
            final V8Object move = moves.getObject(i);
            legalMoves.add(String.format("%s%s%s", move.getString("from"), move.getString("to"), move.contains("promotion") ? move.getString("promotion") : ""));
            // Each element handle is released inside the loop, and the array after it.
            move.release();
        }
        moves.release();
        return legalMoves;
    }

    @Override
    public ArrayList<Square> getMovesFrom(final Square cell)
    {
        ArrayList<Square> results = new ArrayList<>();
        if (null != cell)
        {
            // The Square's column supplies the rank as 7 - column and its row supplies the file,
            // matching moveToString(Square...). Column 6 gives rank index 1, printed as rank 2.
            final String cellName = squareName(7 - cell.column, cell.row);

            // query the chess script for moves from this square
            String script = String.format("c.moves({square:'%s', verbose:true})", cellName);
            final V8Array moves = this.v8Runtime.executeArrayScript(script);
            for (int i = 0, n = moves.length(); i < n; i++)
            {
                final V8Object moveObj = moves.getObject(i);

                final String to = moveObj.getString("to");
                // Released right after reading, since the destination is already copied into a
                // Java String.
                moveObj.release();
                final int x = fileIndex(to);
                // rankIndex is one-based, so y ends up as 7 minus the written rank.
                final int y = 7 - rankIndex(to);

                // The second coordinate is y + 1, which equals 8 minus the rank. Rank 2 gives 6,
                // the same column that produced rank 2 above, so the conversion reverses the one
                // used for cellName.
                final Square resultCell = new Square(x, y + 1);
                final String cellLabel = String.format("Move #%d from cell %s: %s (or %s)", i, cellName, to, resultCell);
                logMessage(cellLabel);
                results.add(resultCell);
            }
            moves.release();
        }
        else
        {
            logMessage("No cell to get moves from");
        }
        return results;
    }

    @Override
    public boolean hasMoves()
    {
        // Without options c.moves() returns move strings; only whether the list is non-empty
        // matters here.
        final V8Array result = this.v8Runtime.executeArrayScript("c.moves();");
        // A null result counts as having no moves and is not released.
        final boolean hasMoves = null != result && result.length() > 0;
        if (null != result)
        {
            result.release();
        }
        return hasMoves;
    }

    @Override
    public GameEndType getGameState()
    {
        GameEndType endType = GameEndType.NORMAL;

        // Checks run in a fixed order: checkmate, then stalemate, insufficient material and
        // threefold repetition. Any other draw is reported as FIFTY_MOVE. A game_over that is
        // neither checkmate nor in_draw stays NORMAL.
        if (this.v8Runtime.executeBooleanScript("c.game_over();"))
        {
            if (this.v8Runtime.executeBooleanScript("c.in_checkmate();"))
            {
                endType = GameEndType.CHECKMATE;
            }
            else if (this.v8Runtime.executeBooleanScript("c.in_draw();"))
            {
                if (this.v8Runtime.executeBooleanScript("c.in_stalemate();"))
                {
                    endType = GameEndType.DRAW;
                }
                else if (this.v8Runtime.executeBooleanScript("c.insufficient_material();"))
                {
                    endType = GameEndType.FORCED_DRAW;
                }
                else if (this.v8Runtime.executeBooleanScript("c.in_threefold_repetition();"))
                {
                    endType = GameEndType.THREEFOLD;
                }
                else
                {
                    endType = GameEndType.FIFTY_MOVE;
                }
            }
        }
        // is in check
        else if (this.v8Runtime.executeBooleanScript("c.in_check();"))
        {
            // in_check is only queried when the game is not over, so a checkmate is reported as
            // CHECKMATE, never CHECK.
            endType = GameEndType.CHECK;
        }
        logMessage(String.format("Game state is now: %s", endType.name()));
        return endType;
    }

    @Override
    public GameEndType previewState(final Square from, final Square to, final int promoted)
    {
        // get move in API string
        final String moveString = String.format("c.move(%s);", moveToString(from, to, promoted));
        logMessage(moveString);
        // The move is played on the live board c, not on a copy.
        Object result = this.v8Runtime.executeScript(moveString);
        if (result instanceof V8Object) {
            ((V8Object) result).release();
        }

        logMessage("previewing next move, after:");
        // State is read before the undo so it reflects the position after the previewed move; the
        // undo that follows takes the board back one move.
        final GameEndType endType = getGameState();

        // undo after getting previewed state
        this.v8Runtime.executeVoidScript("c.undo();");

        return endType;
    }

    @Override
    public int getChecksum()
    {
        // Calls a boardChecksum function that the loaded script must define on c; the value is
        // returned as the script computes it.
        final int v = this.v8Runtime.executeIntegerScript("c.boardChecksum()");
        logMessage(String.format("Generate chessJS checksum: %d", v));
        return v;
    }

    @Override
    public int checksumAfterMove(final Square from, final Square to, final int promoted)
    {
        logMessage("Generating board checksum for next move:");

        // get move in API string
        final String moveString = String.format("c.move(%s);", moveToString(from, to, promoted));
        logMessage(moveString);
        // Like previewState, this plays the move on the live board, reads the checksum, then
        // undoes one move.
        Object result = this.v8Runtime.executeScript(moveString);
        if (result instanceof V8Object) {
            ((V8Object) result).release();
        }

        // get checksum after
        int v = this.getChecksum();

        // undo checksum move
        logMessage("rewinding checksum move");
        // The undo is required so callers can compare the checksum of a candidate move without the
        // board advancing.
        this.v8Runtime.executeVoidScript("c.undo();");

        return v;
    }

    @Override
    public String getFen()
    {
        final String result = this.v8Runtime.executeStringScript("c.fen();");
        logMessage(result);
        return result;
    }

    @Override
    public void printBoard()
    {
        final String result = this.v8Runtime.executeStringScript("c.ascii();");
        Log.d(TAG, result);
    }

    @Override
    public String getPgn()
    {
        // max_width makes chess.js wrap the PGN movetext at about ten characters per line, so the
        // result contains line breaks.
        final String result = this.v8Runtime.executeStringScript("c.pgn({ max_width: 10});");
        logMessage(result);
        return result;
    }

    // logging is disabled
    private void logMessage(String message)
    {
    }
}
