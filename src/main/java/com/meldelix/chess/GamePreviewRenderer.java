/*
 * Draws small bitmap previews of chess positions and works out a game's outcome for the game nav
 * list. createPreview chooses the viewing side from who created the game, then either renders the
 * game's board-state string or reuses one cached bitmap of the starting position when the game has
 * no state. renderBoard walks all 64 characters of the position, painting a tile and any piece for
 * each, and mirrors the grid when viewing as black. getGameOutcome reads the server's last move
 * and the display state, and openGameNavList starts the list activity for a user id.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFPublicGame;

public class GamePreviewRenderer extends GameNavigator {

    /**
     * A single matrix shared by all drawPiece calls; each call resets it before building that
     * piece's transform.
     */
    private final Matrix matrix = new Matrix();

    /**
     * Starting-position preview shared by every game without a board state; boardBitmapColor
     * records the side it was drawn for.
     */
    private Bitmap boardBitmap = null;

    private PieceColor boardBitmapColor = null;

    /**
     * Both tile drawables are loaded once per renderer, and drawSquare sets new bounds before each
     * draw, so these two objects paint all 64 squares.
     */
    private NinePatchDrawable lightTile =
            (NinePatchDrawable) WFApplication.getInstance().getResources().getDrawable(R.drawable.chess_game_board_tile_light);
    private NinePatchDrawable darkTile =
            (NinePatchDrawable) WFApplication.getInstance().getResources().getDrawable(R.drawable.chess_game_board_tile_dark);

    public Bitmap createPreview(PieceImageCache pieceImageCache, WFPublicGame game) {
        // The viewer is white when the creator is player one, otherwise black; creator 42 with
        // player one 42 gives WHITE.
        final PieceColor playerColor = (game.getCreatedByUserId() == game.getPlayerOneId() ? PieceColor.WHITE : PieceColor.BLACK);
        Bitmap bitmap;
        // Games with no board state share one cached starting-position bitmap, rendered on first
        // need and rendered again whenever the viewing side differs from the cached one.
        if (TextUtils.isEmpty(game.getCurrentBoardState())) {
            if (boardBitmap == null || boardBitmapColor != playerColor) {
                // Sixty-four characters in eight ranks of eight, starting with black's back rank;
                // 'e' marks an empty square, which createPiece turns into no piece.
                final String initialPosition = "rnbqkbnr" + "pppppppp" + "eeeeeeee" + "eeeeeeee" + "eeeeeeee" + "eeeeeeee" + "PPPPPPPP" + "RNBQKBNR";
                boardBitmap = renderBoard(pieceImageCache, initialPosition, playerColor);
                boardBitmapColor = playerColor;
            }
            bitmap = boardBitmap;
        }
        else {
            // A game that has a board state is rendered again on every call and is never cached.
            bitmap = renderBoard(pieceImageCache, game.getCurrentBoardState(), playerColor);
        }
        return bitmap;
    }

    private Bitmap renderBoard(PieceImageCache pieceImageCache, String position, PieceColor playerColor) {
        final int previewSize = WFApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.game_nav_preview_size);

        // The size is rounded up to a multiple of eight so all tiles are the same whole number of
        // pixels. For example, 100 gives remainder 4, a size of 104 and 13-pixel tiles, while 96
        // stays 96 because (8 - 0) % 8 is 0.
        final int remainder = previewSize % 8;
        final int adjustedPreviewSize = previewSize + (8 - remainder) % 8;
        final int tileSize = adjustedPreviewSize / 8;

        final Bitmap bitmap = Bitmap.createBitmap(adjustedPreviewSize, adjustedPreviewSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(0xff000000);

        for (int col = 0; col < 8; ++col) {
            // For black, both axes are mirrored, which turns the board 180 degrees; col 0 and row
            // 0 are then drawn at 7 tiles across and 7 tiles down.
            int x = tileSize * toBoardIndex(col, playerColor);

            for (int row = 0; row < 8; ++row) {
                final int y = tileSize * toBoardIndex(row, playerColor);

                drawSquare(canvas, tileSize, x, y);

                // The character index uses the unmirrored row and column, so the string order is
                // the same for both sides; row 1, col 3 reads character 11.
                final int delta = row * 8 + col;
                // A position shorter than 64 characters makes charAt throw
                // StringIndexOutOfBoundsException.
                final ChessPiece piece = createPiece(position.charAt(delta), pieceImageCache, new Square(col, row));

                if (piece != null) {
                    final Bitmap pieceBitmap = piece.getBitmap();
                    drawPiece(canvas, pieceBitmap, x, y, tileSize, paint);
                }
            }
        }
        return bitmap;
    }

    private ChessPiece createPiece(Character p, PieceImageCache pieceImageCache, Square square) {
        // Letter case sets the colour, with lower case meaning black. The switch then returns null
        // for any letter other than r, n, b, q, k or p, which includes 'e'.
        final PieceColor color = Character.isLowerCase(p) ? PieceColor.BLACK : PieceColor.WHITE;
        final Piece.PieceKind pieceType;
        switch (Character.toLowerCase(p)) {
            case 'r':
                pieceType = Piece.PieceKind.ROOK;
                break;
            case 'n':
                pieceType = Piece.PieceKind.KNIGHT;
                break;
            case 'b':
                pieceType = Piece.PieceKind.BISHOP;
                break;
            case 'q':
                pieceType = Piece.PieceKind.QUEEN;
                break;
            case 'k':
                pieceType = Piece.PieceKind.KING;
                break;
            case 'p':
                pieceType = Piece.PieceKind.PAWN;
                break;
            default:
                return null;
        }

        final Bitmap bitmap = pieceImageCache.getPieceBitmap(pieceType, color);
        return new ChessPiece(pieceType, color, bitmap, square);
    }

    /**
     * Builds the transform in four steps. First it centres the bitmap horizontally on the origin.
     * Next it scales the longer side to at most 81% of a tile, never enlarging. Then it moves the
     * scaled bottom to the tile bottom, and finally it shifts to the tile centre and lifts by 8%
     * of a tile. For example, a 64x64 bitmap in a 13-pixel tile scales by 0.81*13/64, about 0.165,
     * and comes out roughly 10.5 pixels tall.
     */
    private void drawPiece(Canvas canvas, Bitmap pieceBitmap, float squareX, float squareY, int tileSize, Paint p) {
        matrix.reset();
        matrix.postTranslate(-0.5f * pieceBitmap.getWidth(), 0);
        float relativeSize = 0.81f;
        float scale = Math.min(1.0f, relativeSize * tileSize / Math.max(pieceBitmap.getWidth(), pieceBitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postTranslate(0, tileSize - scale * pieceBitmap.getHeight());
        matrix.postTranslate(squareX + 0.5f * tileSize, squareY + -0.08f * tileSize);
        canvas.drawBitmap(pieceBitmap, matrix, p);
    }

    /**
     * Maps 0..7 to 7..0 for black, which puts the player's own side at the bottom, as the starting
     * position shows.
     */
    private int toBoardIndex(int i, PieceColor playerColor) {
        if (playerColor == PieceColor.BLACK) {
            return 7 - i;
        }
        else {
            return i;
        }
    }

    private void drawSquare(Canvas canvas, int tileSize, int x, int y) {
        // The tile colour comes from the screen coordinates, so the top-left tile is always light.
        // Mirroring turns col + row into 14 - (col + row), which keeps its parity, so each square
        // keeps its colour on either side.
        final NinePatchDrawable tile = ((x / tileSize + y / tileSize) % 2 == 0) ? lightTile : darkTile;
        tile.setBounds(new Rect(x, y, x + tileSize, y + tileSize));
        tile.draw(canvas);
    }

    /**
     * True for MOVE_USER when the game is over, or for INVITE_DECLINED_USER in any case; because
     * && binds tighter than ||, the game-over check applies only to MOVE_USER.
     */
    private boolean isInactive(WFPublicGame realm) {
        final WFGame.WFGameDisplayState displayState = realm.getDisplayState();
        return (displayState == WFGame.WFGameDisplayState.MOVE_USER && realm.isGameOver() ||
                displayState == WFGame.WFGameDisplayState.INVITE_DECLINED_USER);
    }

    /**
     * Tests run in a fixed order, so a game-over flag takes precedence over resign and draw flags.
     * Results are seen from player one: a game-over move by player one is WON, and a resign by
     * player one is LOST. NO_DATA is returned before any state check, and DECLINED only when no
     * end flag is set.
     */
    public GameOutcome getGameOutcome(WFPublicGame game) {
        final WFMove lastMove = game.getServerLastMove();
        if (lastMove == null) {
            return GameOutcome.NO_DATA;
        }
        else if (lastMove.isGameOverMove()) {
            return lastMove.getUserId() == game.getPlayerOneId() ? GameOutcome.WON : GameOutcome.LOST;
        }
        else if (lastMove.isResignMove()) {
            return lastMove.getUserId() == game.getPlayerOneId() ? GameOutcome.LOST : GameOutcome.WON;
        }
        else if (lastMove.isDrawMove()) {
            return GameOutcome.DRAW;
        }
        else if (isInactive(game)) {
            return GameOutcome.DECLINED;
        }
        else {
            return GameOutcome.IN_PROGRESS;
        }
    }

    public void openGameNavList(final Activity activity, final long zid, Enum<?> source) {
        // An id of -1 starts nothing. Otherwise source's enum name goes out as the incomingSource
        // extra, so a null source throws NullPointerException.
        if (zid != -1) {
            final Intent intent = new Intent(activity, ActivityRegistry.getInstance().getGameNavListClass());
            intent.putExtra("GAME_NAV_LIST_USER_ID", zid);
            intent.putExtra("incomingSource", source.name());
            activity.startActivity(intent);
        }
    }
}
