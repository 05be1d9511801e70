/*
 * Draws a chess game onto a SurfaceView: a square 8x8 board with colored strips above and below
 * it, pieces, highlights and optional coordinate labels, plus frame-by-frame slide and last-move
 * animations run on a Handler. The controller supplies board arrays, interaction state, selection,
 * touch position and orientation through toDisplayIndex, and the view sends touches back to it
 * with y shifted past the top strip. Both animations share currentAnimation and animating: each
 * frame callback stops once its animation is no longer current, and redraw does nothing while
 * animating is set, so a new animation cancels the old one first. Actions requested before the
 * surface exists are queued and run in surfaceCreated.
 */
package com.meldelix.chess.ui.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.chess.AppServices;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.BoardCoords;
import com.meldelix.chess.ChessUserPreferences;
import com.meldelix.chess.ChessBoardController;
import com.meldelix.chess.Piece;
import com.meldelix.chess.GridPosition;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.GameBoardFragment;
import com.meldelix.chess.JsonUtils;
import com.meldelix.chess.R;
import com.meldelix.chess.ViewUtils;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Queue;

/**
 * Custom view for chessboard, this view draws a chess game on its surface.
 */
public class BoardView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Delay between posted animation frames; 15 ms allows at most about 66 frames per second.
     */
    public static long FRAME_DELAY_MS = 15;
    /**
     * Duration passed to showLastMove when a replayed move finishes sliding.
     */
    public static long LAST_MOVE_DURATION_MS = 4000;
    public static long IDLE_DELAY_MS = 1500;
    /**
     * Length of the piece slide in animateMove, eased by a DecelerateInterpolator.
     */
    public static long SLIDE_DURATION_MS = 200;

    /**
     * Pixel sizes read from resources in each constructor call; being static, every BoardView
     * overwrites them. TOP_AREA_HEIGHT is added to every board y coordinate and subtracted from
     * touch y.
     */
    public static int PIECE_BOTTOM_PADDING;
    public static int TOP_AREA_HEIGHT;
    public static int BOTTOM_AREA_HEIGHT;

    /**
     * The last-move highlight stays fully opaque for the first 75% of its duration and then fades
     * linearly to transparent.
     */
    private static final float LAST_MOVE_HIGHLIGHT_PEAK_FRACTION = 0.75f;

    public final String simpleName = getClass().getSimpleName();

    /**
     * Timing shared by both animation kinds; startTimeMs is wall-clock time, so each frame
     * computes its progress from elapsed time rather than from a frame count.
     */
    public static class AnimationData {
        public long durationMs;
        public long frameDelayMs;
        public long startTimeMs;
        public Interpolator interpolator;
        public Runnable onFinish;
    }
    /**
     * State for the fading last-move highlight; x and y are the pixel corner of the destination
     * square, where bitmap is redrawn above the highlights.
     */
    public static class HighlightAnimation extends BoardView.AnimationData {
        public WFMove move;
        public Bitmap bitmap;
        public int x, y;
        public float peakFraction;
    }
    /**
     * State for a sliding piece. startX and startY are the pixel corner of the source square in
     * display orientation, deltas are pixel offsets (negated for black), and board is the array
     * the moving piece and any castling rook were lifted from until onFinish puts them back.
     */
    public static class MoveAnimation extends BoardView.AnimationData {
        public Bitmap movingBitmap;
        public WFMove move;
        public float startX, startY, deltaX, deltaY;
        public boolean castling;
        public Piece rookPiece;
        public float rookStartX, rookDeltaX;
        public Piece[][] board;
    }

    public BoardViewListener listener;

    public final Context context;
    /**
     * Side of one square in pixels; set from the screen in the constructor and recomputed by
     * resizeBoard, and every pixel position in this class scales by it.
     */
    public int cellSize;
    /**
     * Scratch matrix reused by every drawPiece call, which resets it first.
     */
    public final Matrix matrix = new Matrix();
    public final Paint blackPaint;
    public final TextPaint labelPaint;
    /**
     * Fills for the strips above and below the board, alternated per column by drawEdgeStrip.
     */
    public final Paint darkAreaTopPaint;
    public final Paint lightAreaTopPaint;
    public final Paint darkAreaBottomPaint;
    public final Paint lightAreaBottomPaint;

    public final ChessBoardController boardController;

    /**
     * Stays null until surfaceCreated; redraw and isSurfaceReady test it.
     */
    public SurfaceHolder holder;
    /**
     * While true, animateMove and showLastMove start nothing new; an animation already running is
     * not stopped.
     */
    public boolean paused;

    /**
     * Compared by identity in updateHighlight and updateMove, so frames already posted for a
     * replaced or cancelled animation exit without drawing.
     */
    public AnimationData currentAnimation = null;
    /**
     * Drained in FIFO order at the end of surfaceCreated and cleared when the surface is
     * destroyed.
     */
    public Queue<Runnable> pendingActions = new ArrayDeque<Runnable>(); // Actions pending on display readiness.

    /**
     * While true, redraw returns early so static redraws cannot overwrite animation frames.
     */
    public boolean animating;
    /**
     * Created in the constructor, so frame callbacks and posted animation setup run on the
     * constructing thread's Looper.
     */
    public final Handler handler;

    /**
     * Non-null only between lockCanvas and unlockCanvasAndPost inside redraw.
     */
    public Canvas activeCanvas = null;
    /**
     * Reloaded from resources on every drawBackground while labels are shown, and used only to
     * color the labels.
     */
    public int lightSquareColor;
    public int darkSquareColor;
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * Callbacks to the screen hosting the board; only onSurfaceCreated is called from this class.
     */
    public interface BoardViewListener {
        void onBoardChanged();
        void onSurfaceCreated();
        void onDialogDismissed();
    }

    /**
     * Creates a BoardView.
     * @param context App's context.
     * @param boardController Controller that manages this view.
     */
    public BoardView(Context context, RelativeLayout container, ChessBoardController boardController) {
        super(context);

        this.context = context;

        // Registers for surface lifecycle events; holder is assigned only when surfaceCreated
        // arrives.
        getHolder().addCallback(this);

        PIECE_BOTTOM_PADDING = (int) context.getResources().getDimension(R.dimen.chess_piece_bottom_padding);
        TOP_AREA_HEIGHT = (int) context.getResources().getDimension(R.dimen.chess_game_top_area_height);
        BOTTOM_AREA_HEIGHT = (int) context.getResources().getDimension(R.dimen.chess_game_bottom_area_height);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The board uses the smaller screen side; for example 1080x1920 gives a side of 1080 and a
        // cellSize of 135.
        int sideSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        cellSize = sideSize / 8;

        // Height adds both strips to the square board, so the view is taller than it is wide.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                sideSize,
                sideSize + TOP_AREA_HEIGHT + BOTTOM_AREA_HEIGHT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        setLayoutParams(params);

        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);

        labelPaint = new TextPaint();
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        labelPaint.setColor(Color.BLACK);
        // Integer division: a cellSize of 135 gives a text size of 22.
        labelPaint.setTextSize(cellSize / 6);
        labelPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/GothamNarrow-Medium.otf"));

        darkAreaTopPaint = new Paint();
        darkAreaTopPaint.setColor(context.getResources().getColor(R.color.dark_area_top));
        lightAreaTopPaint = new Paint();
        lightAreaTopPaint.setColor(context.getResources().getColor(R.color.light_area_top));
        darkAreaBottomPaint = new Paint();
        darkAreaBottomPaint.setColor(context.getResources().getColor(R.color.dark_area_bottom));
        lightAreaBottomPaint = new Paint();
        lightAreaBottomPaint.setColor(context.getResources().getColor(R.color.light_area_bottom));

        this.boardController = boardController;

        handler = new Handler();
        // Called last so the controller receives a fully built view.
        boardController.setBoardView(this);
        paused = false;

    }

    /**
     * Draws one highlight frame and reposts itself every frameDelayMs until the duration ends.
     * Unlike updateMove it never calls onFinish; it clears the animation state itself and redraws
     * the plain board at the end.
     */
    public final void updateHighlight(final HighlightAnimation animation) {
        // A frame posted for an animation that has since been cancelled or replaced stops here.
        if (animation != currentAnimation) {
            return;
        }
        final long elapsedMs = System.currentTimeMillis() - animation.startTimeMs;
        // A zero duration gives NaN or infinity, neither below 1, so the animation ends at once.
        final float durationFraction = (float) elapsedMs / animation.durationMs;
        if (durationFraction < 1.0f) {
            float alphaFraction = 1.0f;
            // With a 4000 ms duration and 3500 ms elapsed, the fraction is 0.875, above the 0.75
            // peak, so alpha is 0.125 / 0.25 = 0.5, drawn as 127.
            if (durationFraction > animation.peakFraction) {
                alphaFraction = (1.0f - durationFraction) / (1.0f - animation.peakFraction);
            }
            // lockCanvas returns null when the surface cannot be drawn; the animation then ends
            // without posting another frame.
            final Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // The whole static board is redrawn, the highlights go on top of it, and the moved
                // piece is drawn again last so the highlight does not cover it.
                drawBoard(canvas);
                int alphaAsInt = (int) (alphaFraction * 255);
                drawHighlight(canvas, new GridPosition(animation.move.getX1(), animation.move.getY1()),
                        R.drawable.img_board_extrahighlight, alphaAsInt);
                drawHighlight(canvas, new GridPosition(animation.move.getX2(), animation.move.getY2()),
                        R.drawable.img_board_extrahighlight, alphaAsInt);
                drawPiece(canvas, animation.bitmap, animation.x, animation.y);
                holder.unlockCanvasAndPost(canvas);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        updateHighlight(animation);
                    }
                }, animation.frameDelayMs);
            } else {
                animating = false;
                currentAnimation = null;
            }
        } else {
            // animating must be cleared before redraw, because redraw returns early while it is
            // set.
            animating = false;
            currentAnimation = null;
            redraw();
        }
    }

    /**
     * Draws one slide frame and reposts itself until the duration ends, then runs onFinish, which
     * restores the lifted pieces and clears the animation state.
     */
    public final void updateMove(final MoveAnimation animation) {
        if (animation != currentAnimation) {
            return;
        }
        final long elapsedMs = System.currentTimeMillis() - animation.startTimeMs;
        final float durationFraction = (float) elapsedMs / animation.durationMs;
        if (durationFraction < 1.0f) {
            // Without an interpolator the slide moves at constant speed.
            float interpolatedFraction = durationFraction;
            if (animation.interpolator != null) {
                interpolatedFraction = animation.interpolator.getInterpolation(interpolatedFraction);
            }
            final Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // For example startX 135, deltaX 270 and an eased fraction of 0.5 place the piece
                // at x 405.
                final float x = animation.startX + animation.deltaX * interpolatedFraction;
                final float y = animation.startY + animation.deltaY * interpolatedFraction;

                // Uses drawBackground instead of drawBoard so pieces come from animation.board,
                // where the moving piece and rook are missing, rather than from the controller.
                drawBackground(canvas);
                if (animation.move != null) {
                    drawHighlight(canvas, new GridPosition(animation.move.getX1(), animation.move.getY1()),
                            R.drawable.img_board_extrahighlight, 255);
                    drawHighlight(canvas, new GridPosition(animation.move.getX2(), animation.move.getY2()),
                            R.drawable.img_board_extrahighlight, 255);
                }
                drawPieces(animation.board, canvas);

                if (animation.castling) {
                    // The rook slides only horizontally and shares the king's starting row.
                    float rookX = animation.rookStartX + animation.rookDeltaX * interpolatedFraction;
                    float rookY = animation.startY;
                    drawPiece(canvas, animation.movingBitmap, x, y);
                    drawPiece(canvas, animation.rookPiece.getBitmap(), rookX, rookY);
                } else {
                    drawPiece(canvas, animation.movingBitmap, x, y);
                }

                holder.unlockCanvasAndPost(canvas);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        updateMove(animation);
                    }
                }, animation.frameDelayMs);
            } else {
                // With no canvas to draw on, the animation finishes at once so the lifted pieces
                // still return to the board.
                if (animation.onFinish != null) {
                    animation.onFinish.run();
                }
            }
        } else {
            if (animation.onFinish != null) {
                animation.onFinish.run();
            }
        }
    }

    public void setBoardViewListener(BoardViewListener listener) {
        this.listener = listener;
    }

    /**
     * Resizes the board.
     * @param width New width.
     * @param height New height.
     */
    public void resizeBoard(int width, int height) {
        // The strips are taken out of the smaller side: a 1080x1200 area with 100 px strips gives
        // cellSize (1080 - 200) / 8 = 110, a width of 880 and a height of 1080.
        int sideSize = Math.min(width, height);

        cellSize = (sideSize - TOP_AREA_HEIGHT - BOTTOM_AREA_HEIGHT) / 8;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = cellSize * 8;
        params.height = cellSize * 8 + TOP_AREA_HEIGHT + BOTTOM_AREA_HEIGHT;
        setLayoutParams(params);
    }

    /**
     * Stops whatever animation is currently playing.
     */
    public void cancelAnimation() {
        // Running onFinish first puts pieces lifted by an unfinished move animation back on their
        // board before the state is cleared.
        if (currentAnimation != null && currentAnimation.onFinish != null) {
            currentAnimation.onFinish.run();
        }
        currentAnimation = null;
        // Removes every pending runnable on this handler, including queued frames, posted redraws
        // and animation setups not yet run.
        handler.removeCallbacksAndMessages(null);
        animating = false;
    }

    /**
     * Moves a piece from one square to another.
     * @param board The board to render pieces from. Must include the piece at the destination square.
     * @param from Source coordinate.
     * @param to Destination coordinate.
     */
    public void animateMove(final Piece[][] board, final GridPosition from, final GridPosition to) {
        // Passes no move, so no last-move highlight follows the slide.
        animateMove(board, from, to, null);
    }

    /**
     * Moves a piece from one square to another.
     * @param board The board to render pieces from. Pieces are lifted off it during the animation and put back
     *              when it ends. Must include the piece at the destination square.
     * @param from Source coordinate.
     * @param to Destination coordinate.
     * @param move Optional value. Provide if animation is for replaying a real move rather than just previewing a move.
     */
    public void animateMove(final Piece[][] board, final GridPosition from, final GridPosition to, final WFMove move) {
        // Cancelling first restores any pieces lifted by the previous slide before this board is
        // read.
        cancelAnimation();
        // An off-board destination returns here, after the previous animation has already been
        // cancelled.
        if (to.x > 7 || to.x < 0 || to.y > 7 || to.y < 0 ) {
            return;
        }
        final int x = to.x;
        final int y = to.y;
        // Boards are indexed [x][y], and the piece must already stand on its destination square.
        final Piece scopedPiece = board[x][y];
        if (scopedPiece == null) {
            // The logged index is the move index plus one, or 0 when no move is given.
            Integer lastMoveIndex = 0;
            if (move != null) {
                lastMoveIndex = move.getMoveIndex() + 1;
            }
            String message = String.format(Locale.US, "Attempting to animate a piece that does not exist. " +
                            "From %s to %s. Current user id: %d, Game id: %d, Move index: %d",
                    from.toString(), to.toString(), AppServices2.getUserManager().getCurrentUserId(),
                    getCurrentGameId(), lastMoveIndex);
            ErrorReporter.getInstance().logException(new IllegalStateException(message));
            if (!paused) {
                handler.post(new Runnable() {
                    public void run() {
                        redraw();
                    }
                });
            }
            return;
        }

        // Decided by the controller from the two squares and the moved piece.
        final boolean castling = ChessBoardController.isCastlingMove(from, to, board[x][y]);
        if (!paused) {
            // The setup runs later on the handler thread, so the board is changed only when that
            // runnable runs; when paused, nothing is posted and the board is left as it is.
            handler.post(new Runnable() {
                public void run() {
                    // By default the king starts on index 4: a move to the right puts the rook at
                    // 7, moving by -1 to to.x - 1 (4 to 6 gives 7 to 5); a move to the left gives
                    // 0 to 3.
                    int rookStartIndex = (to.x - from.x) > 0 ? 7 : 0;
                    int rookDirection  = rookStartIndex  == 7 ? -1 : 1;
                    int rookEndIndex   = to.x + rookDirection;
                    // Lift the rook off the board while it is animated.
                    final Piece rookPiece;
                    if (castling) {
                        // When the king does not start on index 4, both rook indices are
                        // recomputed from from.x and the direction.
                        if (from.x != 4) {
                            rookStartIndex = from.x + (rookDirection * -1);
                            rookEndIndex = (rookDirection * -1) == -1 ? 7 : 0;
                        }
                        // The board already holds the finished move, so the rook is taken from its
                        // end square; onFinish puts it back at rookPiece.getPosition().x.
                        rookPiece = board[rookEndIndex][from.y];
                        board[rookEndIndex][from.y] = null;
                    } else {
                        rookPiece = null;
                    }
                    final Bitmap movingBitmap = scopedPiece.getBitmap();
                    // Deltas use model indices, so for black they are negated to follow the
                    // mirrored display; from x 1 to x 3 with cellSize 100 gives +200, or -200 for
                    // black.
                    float deltaX = (to.x - from.x) * cellSize;
                    float deltaY = (to.y - from.y) * cellSize;
                    float fromX = boardController.toDisplayIndex(from.x) * cellSize;
                    // Start positions use display indices, with the top strip added to y.
                    float fromY = boardController.toDisplayIndex(from.y) * cellSize + TOP_AREA_HEIGHT;;
                    float rookDeltaX = (rookEndIndex - rookStartIndex) * cellSize;
                    float rookFromX = boardController.toDisplayIndex(rookStartIndex) * cellSize;
                    if (boardController.getPlayerColor() == Piece.Side.BLACK) {
                        deltaX *= -1;
                        deltaY *= -1;
                        rookDeltaX *= -1;
                    }
                    GameBoardFragment.postThrottledRefresh();
                    final long startTimeMs = System.currentTimeMillis();
                    // The destination is emptied so drawPieces does not also draw the piece where
                    // it will land.
                    board[x][y] = null;
                    final MoveAnimation animation = new MoveAnimation();
                    animation.startX = fromX;
                    animation.startY = fromY;
                    animation.board = board;
                    animation.deltaX = deltaX;
                    animation.deltaY = deltaY;
                    animation.durationMs = SLIDE_DURATION_MS;
                    animation.frameDelayMs = FRAME_DELAY_MS;
                    animation.movingBitmap = movingBitmap;
                    animation.castling = castling;
                    animation.move = move;
                    animation.rookStartX = rookFromX;
                    animation.rookDeltaX = rookDeltaX;
                    animation.startTimeMs = startTimeMs;
                    animation.rookPiece = rookPiece;
                    animation.interpolator = new DecelerateInterpolator();
                    // Restores the rook and the moved piece, clears the animation state, then
                    // either fades in the last-move highlight for a replayed move or redraws the
                    // board.
                    animation.onFinish = new Runnable() {
                        public void run() {
                            if (castling) {
                                board[rookPiece.getPosition().x][to.y] = rookPiece;
                            }
                            board[x][y] = scopedPiece;
                            GameBoardFragment.postImmediateRefresh();
                            animating = false;
                            currentAnimation = null;
                            if (move != null) {
                                showLastMove(move, LAST_MOVE_DURATION_MS);
                                return;
                            }
                            redraw();
                        }
                    };
                    // animating is set before the first frame so any redraw call in between does
                    // nothing.
                    animating = true;
                    currentAnimation = animation;
                    // The first frame is drawn at once; later frames are posted by updateMove
                    // itself.
                    updateMove(animation);
                }
            });
        }
    }

    /**
     * Draw a rank label onto the Canvas at the given location
     *
     * @param canvas Canvas to draw label onto.
     * @param index  Rank id to determine which label to draw.
     */
    public final void drawRankLabel(Canvas canvas, int index) {
        // The label text is chosen by the display index, while the row position uses index
        // directly, so flipped boards keep the labels matching the squares.
        String letter = ChessBoardController.rankLabels[boardController.toDisplayIndex(index)];
        float ascent = labelPaint.getFontMetrics().bottom;

        int x = 0;
        int y = TOP_AREA_HEIGHT + cellSize * index;
        // Left-aligned, inset by the font's bottom metric; the y offset of minus the top metric
        // puts the top of the glyphs at the top of the row.
        float xOffset = ascent;
        float yOffset = -labelPaint.getFontMetrics().top;
        // Colors alternate between even and odd rows.
        labelPaint.setColor((index % 2 == 0) ? darkSquareColor : lightSquareColor);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(letter, x + xOffset, y + yOffset, labelPaint);
    }

    /**
     * Draw a file label onto the Canvas at the given location
     *
     * @param canvas Canvas to draw label onto.
     * @param index  File id to determine which label to draw.
     */
    public final void drawFileLabel(Canvas canvas, int index) {
        // Drawn along the bottom edge of the last row, right-aligned within each column.
        String number = ChessBoardController.fileLabels[boardController.toDisplayIndex(index)];
        float baseline = labelPaint.getFontMetrics().bottom;

        int x = cellSize * index;
        // Baseline of the bottom board edge, raised by the font's bottom metric so descenders stay
        // on the board.
        int y = TOP_AREA_HEIGHT + cellSize * 8;
        float xOffset = cellSize - baseline;
        float yOffset = -baseline;
        labelPaint.setColor((index % 2 == 0) ? lightSquareColor : darkSquareColor);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(number, x + xOffset, y + yOffset, labelPaint);
    }

    public void redraw() {
        // No frame is drawn before surfaceCreated or while an animation owns the canvas.
        if (holder == null || animating) return;

        activeCanvas = holder.lockCanvas();
        if (activeCanvas != null) {
            drawBoard(activeCanvas);
            holder.unlockCanvasAndPost(activeCanvas);
            activeCanvas = null;
        }
    }

    /**
     * Draws the background and then the layers that match the controller's interaction state.
     */
    public void drawBoard(Canvas canvas) {
        Piece[][] board = boardController.getBoard();
        Piece selectedPiece = boardController.getSelectedPiece();
        GridPosition positionOfSelectedPiece = null;
        GridPosition targetSquare = null;

        drawBackground(canvas);

        if (selectedPiece != null) {
            positionOfSelectedPiece = selectedPiece.getPosition();
            targetSquare = boardController.getTargetSquare();
        }

        // Draw the interactable parts onto the correct layers.
        switch (boardController.getInteractionState()) {
            // Idle: pieces only.
            case IDLE: // Nothing selected.
                // Draw the board once.
                drawPieces(board, canvas);
                break;

            case SELECTED: // A piece is selected and potential targetSquares are highlighted.
                if (selectedPiece != null) {
                    // Display move options.
                    drawEmptyHighlights(canvas, selectedPiece);
                    // Highlight selected coordinate.
                    drawHighlight(canvas, selectedPiece.getPosition(), R.drawable.img_board_mainhighlight, 255);
                } else {
                    // A SELECTED state with no piece is cleared in the controller, and the pieces
                    // are still drawn this frame.
                    boardController.clearSelection(false);
                }

                // Draw the board once.
                drawPieces(board, canvas);
                break;

            case DRAGGING: // A piece is dragged - show selection, options and dragged piece.
                // Without a selected piece, dragging draws like idle.
                if (positionOfSelectedPiece == null) {
                    // Draw the board once.
                    drawPieces(board, canvas);
                    return;
                }
                // Display move options.
                drawEmptyHighlights(canvas, selectedPiece);
                // Highlight selected coordinate.
                drawHighlight(canvas, selectedPiece.getPosition(), R.drawable.img_board_mainhighlight, 255);

                // Remove the dragged/selected piece visually from the board.
                board[positionOfSelectedPiece.x][positionOfSelectedPiece.y] = null;

                // Draw the board pieces.
                drawPieces(board, canvas);
                // Draw the dragged/selected piece.
                drawDraggedPiece(canvas);

                // Restore the dragged/selected piece into the "model" state.
                board[positionOfSelectedPiece.x][positionOfSelectedPiece.y] = selectedPiece;
                break;

            // Shows the pending move on the controller's preview board rather than the live board.
            case PENDING_SUBMIT: // Waiting for input which will confirm a result.
                // Highlight both squares.
                drawHighlight(canvas, positionOfSelectedPiece, R.drawable.img_board_mainhighlight, 255);
                drawHighlight(canvas, targetSquare, R.drawable.img_board_mainhighlight, 255);
                // Draw the current preview render state.
                drawPieces(boardController.getPreviewBoard(), canvas);
                break;
        }
    }

    /**
     * x is a pixel column; even columns use a light top strip and a dark bottom strip, odd columns
     * the reverse.
     */
    public final void drawEdgeStrip(Canvas canvas, int x) {
        Paint topPaint = (x / cellSize) % 2 == 0 ? lightAreaTopPaint : darkAreaTopPaint;
        Paint bottomPaint = (x / cellSize) % 2 == 0 ? darkAreaBottomPaint : lightAreaBottomPaint;
        canvas.drawRect(x, 0, x + cellSize,
                0 + TOP_AREA_HEIGHT,
                topPaint);
        canvas.drawRect(x, TOP_AREA_HEIGHT + cellSize * 8,
                x + cellSize,
                TOP_AREA_HEIGHT + cellSize * 8 + BOTTOM_AREA_HEIGHT,
                bottomPaint);
    }

    /**
     * Tile color comes from pixel coordinates divided by cellSize, and y includes the top strip,
     * so floor(TOP_AREA_HEIGHT / cellSize) also shifts the pattern; a 100 px strip with cellSize
     * 135 adds 0.
     */
    public final void drawTile(Canvas canvas, int x, int y) {
        NinePatchDrawable tile;
        if ((x / cellSize + y / cellSize) % 2 == 0) {
            tile = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.chess_game_board_tile_light);
        } else {
            tile = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.chess_game_board_tile_dark);
        }
        tile.setBounds(new Rect(x, y, x + cellSize, y + cellSize));
        tile.draw(canvas);
    }

    /**
     * Draws a chess piece onto canvas.
     * @param canvas Canvas to draw piece onto.
     * @param bitmap Bitmap for chess piece.
     * @param x x-coordinate for piece.
     * @param y y-coordinate for piece.
     */
    public final void drawPiece(Canvas canvas, Bitmap bitmap, float x, float y) {
        // Steps: center the bitmap horizontally on the origin, shrink it so its larger side is at
        // most 81% of a cell (never enlarged), set its bottom on the cell's bottom, then move it
        // to the cell's horizontal center and 8% of a cell up. A 200x240 bitmap in a 135 px cell
        // scales by 0.456 to about 91x109, with its top about 15 px below y.
        matrix.reset();
        // Set the Matrix to the final piece translation.
        matrix.postTranslate(bitmap.getWidth() * -0.5f, 0);
        float maxDimension = (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        float mult = Math.min(1.0f, cellSize * 0.81f / maxDimension);
        matrix.postScale(mult, mult);
        matrix.postTranslate(0, cellSize - bitmap.getHeight() * mult);
        matrix.postTranslate(x + cellSize * 0.5f, y + cellSize * -0.08f);

        // Draw the piece using the Matrix.
        canvas.drawBitmap(bitmap, matrix, blackPaint);
    }

    /**
     * Draws dragged piece to the canvas.
     * @param canvas Canvas to draw piece onto.
     */
    public final void drawDraggedPiece(Canvas canvas) {
        // Touch coordinates come from the controller; subtracting half a cell centers the piece's
        // cell on the finger.
        float x = boardController.getTouchX() + cellSize * -0.5f;
        float y = boardController.getTouchY() + cellSize * -0.5f;

        // Requires a selected piece; drawBoard calls this only while dragging a piece that has a
        // position.
        drawPiece(canvas, boardController.getSelectedPiece().getBitmap(), x, y);
    }

    /**
     * Draws appropriate squares onto the canvas.
     * @param canvas Canvas to draw squares onto.
     */
    public final void drawBackground(Canvas canvas) {
        // Clear the old frame.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), blackPaint);

        // Model indices become display positions through toDisplayIndex, so the board is mirrored
        // whenever the controller mirrors it.
        for (int column = 0; column < 8; column++) {
            int columnPx = boardController.toDisplayIndex(column) * cellSize;
            for (int row = 0; row < 8; row++) {
                int rowPx = TOP_AREA_HEIGHT + boardController.toDisplayIndex(row) * cellSize;
                drawTile(canvas, columnPx, rowPx);
            }
            // Draw the strips above and below the board.
            drawEdgeStrip(canvas, columnPx);
        }

        // Labels are drawn only when they are enabled.
        if (((ChessUserPreferences) AppServices.getInstance().getUserPreferences()).isShowAlgebraicNotation()) {
            darkSquareColor = getContext().getResources().getColor(R.color.dark_square);
            lightSquareColor = getContext().getResources().getColor(R.color.light_square);

            // Draw the rank and file labels.
            for (int i = 0; i < 8; ++i) {
                drawRankLabel(canvas, i);
                drawFileLabel(canvas, i);
            }
        }
    }

    /**
     * Draws highlight for empty squares onto the canvas.
     * @param canvas Canvas to draw highlights onto.
     * @param piece The selected Piece to be moved.
     */
    public final void drawEmptyHighlights(Canvas canvas, Piece piece) {
        // Targets come from the controller, not from the piece parameter.
        for (GridPosition targetSquare : boardController.getLegalTargets()) {
            drawHighlight(canvas, targetSquare, R.drawable.img_board_emptyhighlight, 255);
        }
    }

    /**
     * Draws all pieces given a board.
     * @param board Board of pieces.
     * @param canvas Canvas to draw pieces onto.
     */
    public final void drawPieces(Piece[][] board, Canvas canvas) {
        // board[column][row] is read by model index and placed by display index.
        for (int column = 0; column < 8; column++) {
            for (int row = 0; row < 8; row++) {
                int columnPx = boardController.toDisplayIndex(column) * cellSize;
                int rowPx = TOP_AREA_HEIGHT + boardController.toDisplayIndex(row) * cellSize;
                Piece piece = board[column][row];
                if (piece != null) {
                    drawPiece(canvas, piece.getBitmap(), columnPx, rowPx);
                }
            }
        }
    }

    /**
     * Draws highlight of given type and alpha onto the canvas at the given location.
     * @param canvas Canvas to draw highlight onto.
     * @param position GridPosition where highlight should be drawn.
     * @param resource NinePatchDrawable resource id of highlight.
     * @param alpha Transparecy level of highlight.
     */
    public final void drawHighlight(Canvas canvas, GridPosition position, int resource, int alpha) {
        // The drawable is loaded and its alpha set on every call.
        NinePatchDrawable drawable = (NinePatchDrawable) context.getResources().getDrawable(resource);
        drawable.setAlpha(alpha);
        int x = boardController.toDisplayIndex(position.x) * cellSize;
        int y = TOP_AREA_HEIGHT + boardController.toDisplayIndex(position.y) * cellSize;
        int patchSize = ViewUtils.dpToPx(context, 2);
        // The highlight extends 2 dp past each side of the square, so neighbouring highlights
        // overlap at their borders.
        drawable.setBounds(new Rect(x - patchSize, y - patchSize, x + cellSize + patchSize, y + cellSize + patchSize));
        drawable.draw(canvas);
    }

    /**
     * Shows last move with a highlighted piece.
     * @param moveExecuted The recent move to show.
     * @param durationInMillisecond Duration of the animation.
     */
    public void showLastMove(final WFMove moveExecuted, long durationInMillisecond) {
        // While paused or with no move, nothing is cancelled and nothing is drawn.
        if ((moveExecuted == null) || paused) {
            return;
        }
        cancelAnimation();
        // Set before the checks; the missing-piece branch clears it again.
        animating = true;
        logMoveDebug(moveExecuted);
        // The move must already be on the controller's board, with its piece on the destination
        // square.
        if (boardController.getPieceAt(moveExecuted.getX2(), moveExecuted.getY2()) == null) {
            String message = String.format("Invalid last move? No piece at (%d, %d)",
                    moveExecuted.getX2(), moveExecuted.getY2());
            logMoveDebug(moveExecuted);
            ErrorReporter.getInstance().logException(new IllegalStateException(message));
            animating = false;
            return;
        }
        final Bitmap movingBitmap = boardController.getPieceAt(moveExecuted.getX2(), moveExecuted.getY2()).getBitmap();
        // The piece is drawn at its destination, since the move is already applied.
        int fromX = boardController.toDisplayIndex(moveExecuted.getX2()) * cellSize;
        int fromY = TOP_AREA_HEIGHT + boardController.toDisplayIndex(moveExecuted.getY2()) * cellSize;

        final long startTimeMs = System.currentTimeMillis();

        final HighlightAnimation animation = new HighlightAnimation();
        animation.durationMs = durationInMillisecond;
        animation.frameDelayMs = FRAME_DELAY_MS;
        animation.startTimeMs = startTimeMs;
        animation.peakFraction = LAST_MOVE_HIGHLIGHT_PEAK_FRACTION;
        animation.bitmap = movingBitmap;
        animation.move = moveExecuted;
        animation.x = fromX;
        animation.y = fromY;
        currentAnimation = animation;
        // The first frame is drawn at once; updateHighlight reposts the following ones.
        updateHighlight(animation);
    }

    /**
     * Writes the move's stored data, the current board and the FEN to the error log. Move details
     * are written only when the move has data, and a parse failure is logged as an exception
     * instead of being thrown.
     */
    public final void logMoveDebug(WFMove moveExecuted) {
        try {
            String moveData = moveExecuted.getData();
            if (!TextUtils.isEmpty(moveData)) {
                // The data is parsed as a JSON object, and only its prev_board field is logged.
                JsonObject pb = new JsonParser().parse(moveData).getAsJsonObject();
                String prevBoard = JsonUtils.getString(pb, "prev_board");
                ErrorReporter.getInstance().log(String.format(Locale.US, "game id: %d, move id: %d",
                        moveExecuted.getGameId(), moveExecuted.getMoveId()));
                ErrorReporter.getInstance().log("last board state = " + prevBoard);
                ErrorReporter.getInstance().log("move number: " + moveExecuted.getMoveIndex());
                ErrorReporter.getInstance().log(String.format(Locale.US, "(%d, %d) to (%d, %d)",
                        moveExecuted.getX1(), moveExecuted.getY1(), moveExecuted.getX2(), moveExecuted.getY2()));
            }
            ErrorReporter.getInstance().log("Current board visuals");
            ErrorReporter.getInstance().log(boardController.boardToString(boardController.getBoard()));
            String FEN = BoardCoords.getInstance().getFen();
            if (!TextUtils.isEmpty(FEN)) {
                ErrorReporter.getInstance().log("current FEN = " + FEN);
            }
        } catch (Exception ex) {
            ErrorReporter.getInstance().logException(ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y is made relative to the top of the board by removing the top strip, and every event is
        // consumed so the whole gesture reaches the controller.
        boardController.onBoardTouch(event, event.getX(), event.getY() - TOP_AREA_HEIGHT);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Once the holder is set, redraw and isSurfaceReady work.
        this.holder = holder;
        Rect rect = holder.getSurfaceFrame();
        surfaceWidth = rect.width();
        surfaceHeight = rect.height();

        if (listener != null) {
            listener.onSurfaceCreated();
        }

        redraw();

        // A second refresh and reset follow 100 ms later on a new Handler for the current thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boardController.refreshBoardView();
                boardController.resetBoardView();
            }
        }, 100);

        Runnable nextAction;
        // Queued actions run in the order added, after the first redraw.
        while ((nextAction = pendingActions.poll()) != null) {
            nextAction.run();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only records the new size; nothing is resized or redrawn here.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Queued actions are dropped, not kept for the next surface.
        pendingActions.clear();
    }

    public BoardViewListener getBoardViewListener() {
        return listener;
    }

    public int getCellSize() {
        return cellSize;
    }

    public AnimationData getCurrentAnimationData() {
        return currentAnimation;
    }

    public long getCurrentGameId() {
        // Read from the game manager; used only in the missing-piece error message.
        return AppServices2.getGameManager().getCurrentGameId();
    }

    public boolean isSurfaceReady() {
        return holder != null;
    }

    public void queueAction(Runnable action) {
        // Queued actions run at the next surfaceCreated, even when a surface already exists.
        pendingActions.add(action);
    }

    public void setPaused() {
        paused = true;
    }

    public void setResumed() {
        paused = false;
    }
}
