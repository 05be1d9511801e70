/*
 * Draws small board preview bitmaps for the game list and maps a game's last server move and
 * display state to a GameState with label and colour resources. renderBoard sizes a square bitmap
 * from a dimension resource, paints alternating nine-patch tiles and places each parsed piece
 * bitmap in its square, mirroring the board for Black. getPreviewBitmap picks the side by
 * comparing the creator with player one, then renders either the current board state or a cached
 * starting position. launchGameNavList opens the game list screen for a user.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import com.meldelix.chess.Piece.Side;
import com.meldelix.chess.Piece.PieceKind;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFPublicGame;

/**
 * Renders chess board preview bitmaps and derives a game's display state.
 *
 * The board state string has one character for each of the 64 positions on the board.
 */
public class GameNavPreview extends ViewBase
{
  /**
   * Shared by every drawPieceImage call and reset before each use.
   */
  public final Matrix boardMatrix = new Matrix();
  public Bitmap cachedPreview = null;
  public Side cachedPreviewColor = null;
  public NinePatchDrawable lightTileDrawable;
  public NinePatchDrawable darkTileDrawable;

  public enum GameState {
    WON(R.string.Won, R.color.game_nav_list_game_won),
    LOST(R.string.Lost, R.color.game_nav_list_game_lost),
    DRAW(R.string.Draw, R.color.game_nav_list_game_draw),
    IN_PROGRESS(R.string.InProgress, R.color.game_nav_list_game_in_progress),
    DECLINED(R.string.game_over_invite_declined_title, R.color.game_nav_list_game_lost),
    /**
     * Uses the in-progress label, paired with the transparent colour resource.
     */
    NO_DATA(R.string.InProgress, R.color.transparent);

    public int stringResId;
    public int textColorResId;

    GameState(int stringResId, int textColorResId) {
      this.stringResId = stringResId;
      this.textColorResId = textColorResId;
    }

    public int stringResourceId() { return stringResId; }
    public int textColorResourceId() { return textColorResId; }
  }

  public GameNavPreview() {
    lightTileDrawable = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.chess_game_board_tile_light);

    darkTileDrawable = (NinePatchDrawable) AppContext.getInstance().getResources().getDrawable(R.drawable.chess_game_board_tile_dark);

  }

  /**
   * Picks the tile from the parity of the column plus row index. For example, squareSize 20 at
   * (40, 20) gives 2 + 1 = 3, which is odd, so the tile is dark. The coordinates must be multiples
   * of squareSize.
   */
  public final void drawTile(Canvas canvas, int squareSize, int squareX, int squareY) {
    NinePatchDrawable tileDrawable =
        (squareX/squareSize + squareY/squareSize) % 2 == 0
            ? lightTileDrawable
            : darkTileDrawable;

    tileDrawable.setBounds(new Rect(squareX, squareY, squareX + squareSize, squareY + squareSize));
    tileDrawable.draw(canvas);
  }

  public final void drawPieceImage(Canvas canvas, Bitmap pieceImage, float squareX, float squareY,
                              int squareSize, Paint transPaint) {
    // Centres the piece horizontally and scales it so its longer side is at most 81% of the
    // square, never enlarging it. It then bottom-aligns the piece and lifts it by 8% of the
    // square. For a 100x120 image in a 50 px square, the scale is min(1, 40.5/120) = 0.3375, so
    // the image is 40.5 px tall and drops 9.5 px, then rises 4 px.
    boardMatrix.reset();
    boardMatrix.postTranslate(pieceImage.getWidth() * -0.5f, 0.0f);
    float maxDim = Math.max(pieceImage.getWidth(), pieceImage.getHeight());
    float scaleFactor = Math.min(1.f, 0.81f * squareSize / maxDim);
    boardMatrix.postScale(scaleFactor, scaleFactor);
    boardMatrix.postTranslate(0.f, squareSize - pieceImage.getHeight() * scaleFactor);
    final float kRelativeMoveOffset = -0.08f;
    boardMatrix.postTranslate(squareX + (squareSize *0.5f),
                              squareY + (kRelativeMoveOffset * squareSize));
    canvas.drawBitmap(pieceImage, boardMatrix, transPaint);
  }

  /**
   * Uppercase letters give White and lowercase give Black. Any other character, such as 'e' in the
   * starting string, returns null so nothing is drawn.
   */
  public final Piece parsePiece(Character c, PieceBitmapCache pieceImages, GridPosition position) {
    Side color = Character.isLowerCase(c) ? Side.BLACK : Side.WHITE;
    PieceKind type;
    switch (Character.toLowerCase(c)) {
      case 'r':
        type = PieceKind.ROOK;
        break;
      case 'n':
        type = PieceKind.KNIGHT;
        break;
      case 'b':
        type = PieceKind.BISHOP;
        break;
      case 'k':
        type = PieceKind.KING;
        break;
      case 'q':
        type = PieceKind.QUEEN;
        break;
      case 'p':
        type = PieceKind.PAWN;
        break;
      default:
        return null;
    }
    return new Piece(type, color, pieceImages.getPieceBitmap(type, color), position);
  }

  /**
   * For Black, indices mirror across the board, so 2 becomes 5. For White they stay unchanged.
   */
  public final int orientIndex(int gridFileOrRank, Side playerColor)
  {
    return (playerColor == Side.BLACK) ? 7 - gridFileOrRank : gridFileOrRank;
  }

  public final Bitmap renderBoard(PieceBitmapCache pieceImages, String boardState, Side playerColor) {
    final int size = AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.game_nav_preview_size);
    // Rounds size up to a multiple of 8 before dividing. For example, 150 has remainder 6, so 2 is
    // added to reach 152, and each square is 19 px. When size is already a multiple of 8, (8 - 0)
    // % 8 adds nothing.
    final int squareSize = (size + (8 - size % 8) % 8) / 8;

    int pixelsRequired = size + (8 - size % 8) % 8;
    Bitmap b = Bitmap.createBitmap(pixelsRequired, pixelsRequired, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(b);
    Paint paint = new Paint();
    paint.setColor(Color.BLACK);

    // The rank index sets the horizontal pixel and the file index the vertical one. The string is
    // read at file * 8 + rank, so each run of 8 characters fills one pixel row, top to bottom for
    // White. boardState needs at least 64 characters or charAt throws.
    for (int rank = 0; rank < 8; rank++) {
      int squareX = orientIndex(rank, playerColor) * squareSize;
      for (int file = 0; file < 8; file++) {
        int squareY = orientIndex(file, playerColor) * squareSize;
        drawTile(canvas, squareSize, squareX, squareY);

        Character c = boardState.charAt(file * 8 + rank);
        Piece piece = parsePiece(c, pieceImages, new GridPosition(rank, file));
        if (piece != null) {
          drawPieceImage(canvas, piece.getBitmap(), squareX, squareY, squareSize, paint);
        }
      }
    }

    return b;

  }

  public Bitmap getPreviewBitmap(PieceBitmapCache pieceImages, WFPublicGame game) {
    // White when the game's creator is player one, otherwise Black.
    Side color = game.getCreatedByUserId() == game.getPlayerOneId() ? Side.WHITE : Side.BLACK;
    // An empty board state falls back to the starting position. This is rendered once and reused
    // until the side differs, while a real state is rendered on every call.
    if (TextUtils.isEmpty(game.getCurrentBoardState())) {
      if (cachedPreview == null || cachedPreviewColor != color) {
        cachedPreview = renderBoard(pieceImages, "rnbqkbnrppppppppeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeePPPPPPPPRNBQKBNR", color);
        cachedPreviewColor = color;
      }
      return cachedPreview;
    }
    return renderBoard(pieceImages, game.getCurrentBoardState(), color);
  }

  /**
   * Returns the displayable state of the given game.
   * @return a GameState, based on the game's last server move and display state
   */
  public GameState getGameState(WFPublicGame game) {
    WFMove serverLastMove = game.getServerLastMove();

    if(serverLastMove == null) {
      return GameState.NO_DATA;
    }

    // Checks run in this order, so a move flagged as game-over is never treated as a resignation.
    // A game-over move by player one gives WON. A resign move by player one gives LOST.
    if(serverLastMove.isGameOverMove()) {
      return serverLastMove.getUserId() == game.getPlayerOneId() ? GameState.WON : GameState.LOST;
    }

    if(serverLastMove.isResignMove()) {
      return serverLastMove.getUserId() == game.getPlayerOneId() ? GameState.LOST : GameState.WON;
    }

    if(serverLastMove.isDrawMove()) {
      return GameState.DRAW;
    }

    // Reached only when the last move decided nothing. A finished MOVE_USER game or a declined
    // invite both show as DECLINED.
    if(isFinishedDisplayState(game)) {
      return GameState.DECLINED;
    }

    return GameState.IN_PROGRESS;
  }

  /*
   * Returns if game is a finished game.
   */
  public final boolean isFinishedDisplayState(WFPublicGame game)
  {
    final WFGame.WFGameDisplayState displayState = game.getDisplayState();
    return (displayState == WFGame.WFGameDisplayState.MOVE_USER && game.isGameOver()) ||
        displayState == WFGame.WFGameDisplayState.INVITE_DECLINED_USER;
  }

  /*
   * Does nothing for the user id -1.
   */
  public void launchGameNavList(Activity activity, long userId, ChessProfilesActivity.ProfileSource.IncomingSource source)
  {
    if (userId == -1L) {
      return;
    }
    Intent intent = new Intent(activity, ActivityRegistry.getInstance().getGameNavListClass());
    intent.putExtra("GAME_NAV_LIST_USER_ID", userId);
    // The source is sent as its enum constant name string, not as the enum value.
    intent.putExtra("incomingSource", source.name());
    activity.startActivity(intent);
  }

}
