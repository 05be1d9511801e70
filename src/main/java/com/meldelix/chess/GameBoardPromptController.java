/*
 * Drives the footer and slide-in prompts of a chess game board: the end game menu, confirmations
 * for resigning, offering, claiming or answering a draw, submitting a move and accepting an
 * invite, pawn promotion, and a graveyard panel. Every prompt goes through switchPrompt. It first
 * dismisses whatever is showing, then posts the new prompt view into the prompt holder with an
 * animation. dismissPromptThen animates a prompt away, resets activePrompt to NONE, and then runs
 * a follow-up action or a queued pendingPrompt. The confirm kinds share one view whose text and
 * listeners showPrompt rewrites each time, and the two shared Animation objects hold one listener
 * at a time. Footer undo, redo, next game and end game buttons are wired in the constructor and
 * check activePrompt and the board view's clickability, while user choices are forwarded to the
 * RematchAction controller and logged through Analytics.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.ui.widget.Button;

/**
 * Handles displaying prompts in the overall GameBoard.
 */
public class GameBoardPromptController {

    /**
     * Picks how setPromptSize styles the shared confirm view: LARGE with its message text, SMALL
     * with the message hidden.
     */
    public enum PromptSize {
        LARGE,
        SMALL
    }

    /**
     * Names the active or queued prompt; promptViewFor maps all seven confirm kinds onto the one
     * confirm view, so only one of them can be on screen at a time.
     */
    public enum PromptType {
        NONE,
        END_GAME,
        PROMOTE,
        DRAW_RESPONSE,
        CONFIRM_SUBMIT,
        CONFIRM_RESIGN,
        CONFIRM_OFFER_DRAW,
        CONFIRM_GAME_INVITE,
        CLAIM_DRAW_50_MOVE_RULE,
        CLAIM_DRAW_THREEFOLD_REPETITION,
        GRAVEYARD
    }

    // Game session.
    private final GameSession gameClock;

    // Controller doing the work.
    private final RematchAction gameController;

    // Footer layout, your main point of access.
    private final RelativeLayout footerLayout;

    // Holds prompts.
    private final FrameLayout promptHolder;

    // Footer prompts.
    private final View endGamePrompt;
    /**
     * One view reused by every confirm-type prompt; showPrompt rewrites its text, button labels,
     * OK background and listeners each time.
     */
    private final View confirmPrompt;
    private final View promotePrompt;
    /**
     * Null until showGraveyard's laid-out callback moves the board's graveyard view here; until
     * then promptViewFor(GRAVEYARD) gives null.
     */
    private View graveyardView;

    // Promote buttons.
    private Button promoteButton;
    /**
     * Highlight around the chosen promotion piece, sized by layoutPromoteSelector and slid between
     * slots by moveSelectorTo.
     */
    private final ImageView promoteSelector;
    /**
     * Taken from the white row only; selectorLeftFor and layoutPromoteSelector read these offsets
     * for either side's selection.
     */
    private View whiteQueenPiece;
    private View whiteKnightPiece;
    private View whiteRookPiece;
    private View whiteBishopPiece;
    private View whitePromotePieces;

    // Position of the selector in the UI.
    private int selectorX;
    /**
     * Top-left of the queen slot in the promote prompt's coordinates: the queen's offset inside
     * its row plus the row's offset.
     */
    private int selectorY;

    // Buttons from the main footer.
    private Button endGameButton;
    /**
     * Hidden until showGraveyard makes it a toggle; switchPrompt makes it unclickable whenever a
     * prompt is switched in, except under the graveyard itself.
     */
    private final ImageButton graveyardButton;

    // Buttons and TextViews from the end game prompt.
    private Button resignButton;
    private Button offerDrawButton;
    private Button cancelButton;

    // Buttons and TextViews from a confirm prompt.
    private final Button confirmOkButton;
    private final Button confirmCancelButton;

    // Animations to move the prompts into view and out of view.
    private final Animation slideInAnimation;
    /**
     * Shared by every prompt: switchPrompt plays slideOutAnimation when a prompt is added and
     * dismissPromptThen plays slideInAnimation when it leaves, each replacing that animation's
     * single listener.
     */
    private final Animation slideOutAnimation;

    // Pixel padding on the promote selector.
    private int promoteInnerPadding;

    // Which piece to promote a pawn to.
    private Piece.PieceKind selectedPiece;

    // Prompt queued to show once the current one is dismissed (null for none).
    private PromptType pendingPrompt;

    // Currently active prompt (NONE for no prompt actively showing).
    private PromptType activePrompt;

    // The cached piece bitmap set.
    private PieceBitmapCache pieceBitmap;

    /**
     * Callback for the first-time tutorial popup over the submit confirmation. When the popup is
     * ready, it gives the popup's inner container a bottom margin of popupWidth minus posX, for
     * example 300 - 120 = 180 pixels.
     */
    private class PromptLayoutPositioner implements FtueFocuser.FocusCallback {
        private int stringResId;

        PromptLayoutPositioner(int stringResId) {
            this.stringResId = stringResId;
        }

        @Override
        public void onFocusReady(FrameLayout focusHolder, float posX, float posY, int popupWidth, int popupHeight) {
            // Expects the popup layout to hold a view with id container whose parent is a
            // RelativeLayout, since both casts depend on it.
            LinearLayout container = (LinearLayout) focusHolder.findViewById(R.id.container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.setMargins(0, 0, 0, (int)(popupWidth - posX));
            container.setLayoutParams(params);
        }
    }

    /**
     * GameBoardPromptController constructor.
     * @param gameView Our view.
     * @param gameController Our controller.
     * @param hasEndGameButton Passed on to the end game button setup.
     */
    public GameBoardPromptController(RelativeLayout gameView, RematchAction gameController, boolean hasEndGameButton) {
        // Order matters here: the footer and holder are looked up and the three prompts inflated
        // before any setup method runs, because each setup method searches these views. The turn
        // counter setters also need footerLayout assigned first.
        Context context = ChessApplication.getInstance().getApplicationContext();

        this.gameController = gameController;
        // The session is read once here and held for this controller's lifetime; getGameId and
        // gameIdString read from it.
        gameClock = AppServices.getGameManager().getCurrentGame();

        // Views and context.
        footerLayout = (RelativeLayout) gameView.findViewById(R.id.gameboard_footer);
        promptHolder = (FrameLayout) gameView.findViewById(R.id.prompt_holder);
        // Inflated without a parent so switchPrompt can add them to promptHolder and
        // dismissPromptThen can remove them on demand.
        endGamePrompt = LayoutInflater.from(context).inflate(R.layout.chess_game_end_game_prompt, null);
        confirmPrompt = LayoutInflater.from(context).inflate(R.layout.chess_game_confirm_prompt, null);
        promotePrompt = LayoutInflater.from(context).inflate(R.layout.chess_game_promote_prompt, null);

        // Initialize the value and color of the turn counter.
        setTurnCounterText(0);
        setTurnCounterColor(Color.YELLOW);

        // The promote Selector.
        promoteSelector = (ImageView) promotePrompt.findViewById(R.id.promote_piece_selector);

        // Current prompt type.
        activePrompt = PromptType.NONE;

        // Setup our trivial animations.
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.submit_slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.submit_slide_out);

        // Setup our buttons.
        setupEndGameButtons(hasEndGameButton);
        // setupEndGameButtons has to run before any prompt is shown, since switchPrompt and
        // dismissPromptThen toggle the buttons it assigns; setupPromoteButtons likewise fills the
        // white piece views that the selector geometry reads.
        setupNextGameButton();
        setupUndoRedo();
        setupPromoteButtons(gameView);

        // Confirm buttons.
        confirmOkButton = (Button) confirmPrompt.findViewById(R.id.btn_final_confirm);
        confirmCancelButton = (Button) confirmPrompt.findViewById(R.id.btn_final_cancel);

        // Grab the graveyard button.
        graveyardButton = (ImageButton) footerLayout.findViewById(R.id.btn_graveyard);
    }

    /**
     * Animates the active prompt away. When the animation ends, it marks no prompt active, removes
     * the view, restores the footer buttons and then runs onDone; only when onDone is null is a
     * queued pendingPrompt shown. With no prompt active, promptViewFor returns null and nothing
     * happens, so onDone does not run either.
     */
    private void dismissPromptThen(final Runnable onDone) {

        final View promptView = promptViewFor(activePrompt);
        if (promptView != null) {

            // Setting the listener replaces whatever the shared slideInAnimation held, so if two
            // dismissals overlap, only the latest one's follow-up runs.
            slideInAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationEnd(Animation anim) {
                    // We are finished with the prompt.
                    activePrompt = PromptType.NONE;

                    // Re-enable the button for the next prompt.
                    endGameButton.setClickable(true);
                    graveyardButton.setClickable(true);

                    // Remove the prompt.
                    getPromptHolder().removeView(promptView);

                    // activePrompt is already NONE at this point, so an onDone that calls
                    // switchPrompt shows its prompt directly instead of dismissing again. A
                    // supplied onDone leaves any pendingPrompt queued for a later dismissal.
                    if (onDone != null) {
                        onDone.run();
                    } else if (pendingPrompt != null) {
                        // Show the prompt that was queued while this one was showing.
                        PromptType newPrompt = PromptType.values()[pendingPrompt.ordinal()];

                        // Cleared before showPrompt so the queued prompt's own later dismissal
                        // does not show it a second time.
                        pendingPrompt = null;

                        showPrompt(newPrompt);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                    // Don't care about this.
                }

                // Disabling the prompt buttons as the slide starts keeps a second tap from firing
                // another action on a view that is leaving; switchPrompt turns them back on for
                // the next prompt, and it is also where the graveyard button is disabled.
                @Override
                public void onAnimationStart(Animation arg0) {
                    // Disable the end game and prompt buttons during the entire
                    // animation.
                    endGameButton.setClickable(false);
                    confirmOkButton.setClickable(false);
                    resignButton.setClickable(false);
                    offerDrawButton.setClickable(false);
                    cancelButton.setClickable(false);
                    promoteButton.setClickable(false);
                    confirmCancelButton.setClickable(false);
                }

            });

            promptView.startAnimation(slideInAnimation);
        }
    }

    /**
     * Maps either colour's promotion piece view id to its kind; any other id gives null.
     */
    private static Piece.PieceKind pieceFromViewId(int id) {
        Piece.PieceKind type = null;
        switch (id) {

            case R.id.promote_piece_bishop_white:
            case R.id.promote_piece_bishop_black:
                type = Piece.PieceKind.BISHOP;
                break;

            case R.id.promote_piece_knight_white:
            case R.id.promote_piece_knight_black:
                type = Piece.PieceKind.KNIGHT;
                break;

            case R.id.promote_piece_queen_white:
            case R.id.promote_piece_queen_black:
                type = Piece.PieceKind.QUEEN;
                break;

            case R.id.promote_piece_rook_white:
            case R.id.promote_piece_rook_black:
                type = Piece.PieceKind.ROOK;
                break;
        }
        return type;
    }

    /**
     * Returns the left offset of the given piece's slot within the white row, with QUEEN and any
     * other unlisted kind using the queen slot; black selections therefore reuse the white
     * offsets.
     */
    private int selectorLeftFor(Piece.PieceKind piece) {
        int left = 0;
        switch (piece) {
            case QUEEN:
            default:
                left = whiteQueenPiece.getLeft();
                break;
            case KNIGHT:
                left = whiteKnightPiece.getLeft();
                break;
            case ROOK:
                left = whiteRookPiece.getLeft();
                break;
            case BISHOP:
                left = whiteBishopPiece.getLeft();
                break;
        }
        return left;
    }

    /**
     * Maps a prompt type to the view that displays it. NONE has no case and gives null, as does
     * GRAVEYARD before showGraveyard has run.
     */
    private View promptViewFor(PromptType prompt) {
        View view = null;
        switch (prompt) {
            case END_GAME:
                view = endGamePrompt;
                break;
            case DRAW_RESPONSE:
            case CONFIRM_SUBMIT:
            case CONFIRM_RESIGN:
            case CONFIRM_OFFER_DRAW:
            case CONFIRM_GAME_INVITE:
            case CLAIM_DRAW_50_MOVE_RULE:
            case CLAIM_DRAW_THREEFOLD_REPETITION:
                view = confirmPrompt;
                break;
            case GRAVEYARD:
                view = graveyardView;
                break;
            case PROMOTE:
                view = promotePrompt;
                break;
        }
        return view;
    }

    /**
     * Formats the game id for analytics; a negative id gets a C in front of its minus sign, so -42
     * becomes C-42, while 42 stays 42.
     */
    public String gameIdString() {
        long gameId = getGameId();
        String gameIdString = Long.toString(gameId);
        if (gameId < 0) {
            gameIdString = "C" + Long.toString(gameId);
        }
        return gameIdString;
    }

    /**
     * Track a new Valid Move.
     * @param action The type of action; e.g. "play" or "cancel".
     */
    public void trackValidMove(String action) {
        // Logs the pending move for analytics, and does nothing when the controller has no board.
        // Any part may be missing: with no pending move, the piece name is null and the source is
        // written as null.
        ChessBoardController board = gameController.getBoard();
        if (board == null) {
            return;
        }
        Piece piece =  gameController.pendingMove != null ? gameController.pendingMove.piece : null;
        GridPosition source = (piece != null) ? piece.getPosition() : null;
        Piece.PieceKind pieceEnum = (piece != null) ? piece.getKind() : null;
        String piece_name = (pieceEnum != null) ? pieceEnum.toString() : null;
        // The logged index is the navigator's current index plus 2, so index 3 is sent as 5; with
        // no navigator the index is sent as null.
        Integer absoluteMoveIndex = (board.getHistoryNavigator() != null)
            ? board.getHistoryNavigator().getCurrentIndex() : null;
        // Source and target are joined with '>' and a missing end is written as null, so with
        // neither known the description reads null>null.
        GridPosition move_dest = board.getTargetSquare();
        String move_description =
            ((source != null) ?  source.toString() : "null") + '>' +
            ((move_dest != null) ? move_dest.toString() : "null");
        // Any action other than cancel, including null, is logged as play.
        String action_type = "cancel".equals(action) ? "cancel" : "play";
        Analytics.getInstance().addCountEventFull("flows", "game_board",
            "valid_move", action_type, piece_name,
            move_description, (absoluteMoveIndex != null) ? String.valueOf(2 + absoluteMoveIndex) : null,
            gameIdString(), false);
    }

    /**
     * Move an animated selector between promote buttons.
     * @param newselection The new piece type the move the selector around.
     */
    private void moveSelectorTo(Piece.PieceKind newselection) {
        // Slides from the current selection's slot to the new one: both x values are row offsets
        // from selectorLeftFor and y stays put. selectedPiece is read before it is replaced, so
        // the call from layoutPromoteSelector slides from the queen slot to itself.
        int fromX = selectorLeftFor(selectedPiece);
        int toX = selectorLeftFor(newselection);
        Animation move = new TranslateAnimation(TranslateAnimation.ABSOLUTE, fromX,
                                                TranslateAnimation.ABSOLUTE, toX,
                                                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        // setFillAfter keeps the selector at the end offset after the 200 ms slide, while its
        // layout bounds stay where layoutPromoteSelector placed them, so every move is an offset
        // from that position.
        move.setFillAfter(true);
        move.setDuration(200);
        move.setInterpolator(new AccelerateDecelerateInterpolator());
        promoteSelector.startAnimation(move);
        selectedPiece = newselection;

    }

    /**
     * Both turn counter setters do nothing when the footer has no turn counter view.
     */
    public void setTurnCounterColor(int color) {
        TextView tc = getTurnCounter();
        if (tc != null) {
            tc.setTextColor(color);
        }
    }

    public void setTurnCounterText(int turn) {
        TextView tc = getTurnCounter();
        if (tc != null) {
            tc.setText(Integer.toString(turn));
        }
    }

    /**
     * Resets the selection to the queen and lays the selector around the queen slot, grown by
     * promoteInnerPadding on every side. For example, with the queen at left 10 in a row at left
     * 20, padding 4 and a promotion width of 60, the selector spans x 26 to 94. It reads laid-out
     * positions and pieceBitmap, so showPromote runs it from onShown.
     */
    private void layoutPromoteSelector() {
        selectedPiece = Piece.PieceKind.QUEEN; // Default to Queen.
        selectorX = whiteQueenPiece.getLeft() + whitePromotePieces.getLeft();
        selectorY = whiteQueenPiece.getTop()+ whitePromotePieces.getTop();
        int left = selectorX - promoteInnerPadding;
        int right = selectorX + pieceBitmap.getPromotionWidth() + promoteInnerPadding;
        int bottom = selectorY + pieceBitmap.getPromotionHeight() + promoteInnerPadding;
        int top = selectorY - promoteInnerPadding;
        promoteSelector.layout(left, top, right, bottom);
        moveSelectorTo(selectedPiece);
    }

    /**
     * Sends the move at once when the user preference allows it; otherwise it asks first through
     * the submit confirmation.
     */
    private void requestSubmit() {
        ChessUserPreferences userPrefs =
            (ChessUserPreferences) AppServices.getInstance().getUserPreferences();
        if (!userPrefs.shouldSendMoveWithNoPrompt()) {
            showSubmitConfirm();
        } else {
            playMove();
        }
    }

    /**
     * Restyles only the shared confirm view. LARGE shows the message with padding on all sides
     * over the black_75_percent colour; SMALL hides the message, keeps only top padding and uses
     * black.
     */
    private void setPromptSize(PromptSize pSize) {
        Resources r = confirmPrompt.getContext().getResources();

        View promptView = confirmPrompt.findViewById(R.id.confirm_view);
        View confirmationTextView = confirmPrompt.findViewById(R.id.confirmation_text);
        switch (pSize) {
            case LARGE:
                confirmationTextView.setVisibility(View.VISIBLE);
                int padding = r.getDimensionPixelOffset(R.dimen.prompt_view_padding);
                promptView.setPadding(padding, padding, padding, padding);
                promptView.setBackgroundColor(r.getColor(R.color.black_75_percent));
                break;

            case SMALL:
                confirmationTextView.setVisibility(View.GONE);
                int topPadding = r.getDimensionPixelOffset(R.dimen.prompt_top_padding);
                promptView.setPadding(0, topPadding, 0, 0);
                promptView.setBackgroundColor(r.getColor(R.color.black));
                break;
        }
    }

    /**
     * Wire up the endgame buttons, such as resign, draw, end game, etc.
     */
    private void setupEndGameButtons(final boolean hasFooterButton) {

        // Looks up the end game button in the footer and the three buttons in the end game prompt;
        // switchPrompt and dismissPromptThen use all four, so they must be set before any prompt
        // shows.
        final Context context = ChessApplication.getInstance().getApplicationContext();
        endGameButton = (Button) getFooterLayout().findViewById(R.id.btn_end_game);
        resignButton = (Button) endGamePrompt.findViewById(R.id.btn_end_resign);
        offerDrawButton = (Button) endGamePrompt.findViewById(R.id.btn_end_offer_draw);
        cancelButton = (Button) endGamePrompt.findViewById(R.id.btn_end_cancel);

        // End game button in the footer: shows the end game prompt, or asks to resign
        // directly in practice mode or with fewer than two moves.
        endGameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the board view is not clickable. The replay is stepped and
                // refreshed first. The end game menu is offered only outside practice mode with at
                // least two moves; otherwise, for example after one move, the resign confirmation
                // appears directly.
                if (gameController.getBoardView().isClickable()) {
                    gameController.getBoard().stepReplayAndRefresh();
                    if (!gameController.isPracticeMode() && gameController.getBoard().getMoveCount() >= 2) {
                        showEndGame();
                    } else {
                        showPrompt(PromptType.CONFIRM_RESIGN);
                    }
                    Analytics.getInstance().addEvent(
                        "flows", "game_board", "end_game", "clicked", null, null, gameIdString());
                }
            }

        });

        // Resign in the Prompt that only opens if there was a move.
        resignButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrompt(PromptType.CONFIRM_RESIGN);
                Analytics.getInstance().addCountEventFull("flows",
                        "game_board", "end_game_dialog",
                        "resign","clicked", null, null, gameIdString(), false);
            }
        });

        // Offer draw in the Prompt that only opens if there was a move.
        // We warn you if you are about to offer a draw that you cannot offer one.
        offerDrawButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three outcomes are logged. With a pending remote move, the draw offer goes
                // to confirmation. Otherwise the end game prompt is dismissed and a dialog says a
                // draw can't be offered, using one text when it is not the player's turn and
                // another when it is.
                if (gameController.getBoard().hasPendingRemoteMove()) {
                    showPrompt(PromptType.CONFIRM_OFFER_DRAW);
                }
                else if (!gameController.getBoard().isPlayerTurn()) {
                    dismissPrompt();
                    GameOverDialogs.showTextDialog(
                        context.getString(R.string.chess_game_cannot_offer_draw), null);
                }
                else {
                    dismissPrompt();
                    GameOverDialogs.showTextDialog(
                        context.getString(R.string.chess_game_cannot_offer_draw_again), null);
                }
                Analytics.getInstance().addCountEventFull(
                    "flows", "game_board", "end_game_dialog",
                    "offer_draw", "clicked", null, null, gameIdString(), false);
            }
        });

        // Cancel in the Prompt that only opens if there was a move.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPrompt();
                Analytics.getInstance().addCountEventFull(
                    "flows", "game_board", "end_game_dialog", "cancel", "clicked", null, null,
                    gameIdString(), false);
            }
        });
    }

    /**
     * Turns the board's graveyard view into a prompt once the footer's parent is laid out. The
     * view is detached from that parent and given the prompt height and background, and the hidden
     * graveyard button is shown as its toggle.
     */
    public void showGraveyard() {
        final Resources r = ChessApplication.getInstance().getApplicationContext().getResources();

        // Move the graveyard view out of the board layout so it can be shown as a prompt.
        final ViewGroup parent = (ViewGroup) footerLayout.getParent();
        ViewUtils.runWhenLaidOut(parent, new Runnable() {
            @Override
            public void run() {
                graveyardView = parent.findViewById(R.id.graveyard);
                // Detaching is needed before switchPrompt can add the view to promptHolder, since
                // an Android view can have only one parent.
                parent.removeView(graveyardView);
                graveyardView.getLayoutParams().height = r.getDimensionPixelOffset(R.dimen.graveyard_height_as_prompt);
                graveyardView.setBackgroundColor(r.getColor(R.color.black_75_percent));
                graveyardButton.setVisibility(View.VISIBLE);
                graveyardButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap closes the graveyard; otherwise it is switched in, and
                        // switchPrompt dismisses any other prompt first.
                        if (activePrompt == PromptType.GRAVEYARD) {
                            dismissPrompt();
                        } else {
                            switchToPrompt(PromptType.GRAVEYARD);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wire up the next game button.
     */
    private void setupNextGameButton() {
        // Ask for the count of all unviewed games.
        View nextGameButton = getFooterLayout().findViewById(R.id.btn_next_game);
        com.meldelix.wfframework.ui.widget.TextView nextGameCount =
                (com.meldelix.wfframework.ui.widget.TextView) getFooterLayout()
                        .findViewById(R.id.next_game_count);
        int allUnviewedCount =
                ((ChessGameController) AppServices.getGameManager()).countUnviewedGames();

        nextGameCount.setBackgroundResource(R.drawable.game_list_item_chat_bubble_right_9p);

        long userId = ManagerLocator.getUserManager().getCurrentUserId();
        long nextGameId =
                ((ChessGameController) AppServices.getGameManager()).getNextGameToView(userId);
        // The badge reads + when there is nothing else to open. With 0 unviewed games, or 1 whose
        // next game id equals the user id, it shows +. With 1 and a different next id it shows 1,
        // and with 2 or more it shows the count.
        if (allUnviewedCount <= 1 && !(allUnviewedCount > 0 && nextGameId != userId)) {
            nextGameCount.setText("+");
        } else {
            nextGameCount.setText(Integer.toString(allUnviewedCount));
        }

        // Let the controller close the view when tapped.
        nextGameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().addCountEventFull(
                        "flows", "game_board", "next_button","clicked", null, null, null, null, false);
                // The menu is flagged open before the controller closes this board view.
                ChessApplication.getChessApplication().setMenuOpen(true);
                gameController.closeView();
            }

        });
    }

    /**
     * Wire up the promotion prompt controls.
     */
    private void setupPromoteButtons(View gameView) {
        // The selection is stored on the board before the prompt is dismissed, so the move
        // submitted next carries it. requestSubmit runs while the promote prompt is still sliding
        // out and activePrompt is still PROMOTE, so a submit confirmation is reached through
        // switchPrompt's dismiss-then-show path.
        promoteButton = (Button) promotePrompt.findViewById(R.id.btn_promote);
        promoteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Set the promote piece right before the pending move is submitted
                gameController.getBoard().setPromotionType(selectedPiece);
                dismissPrompt();
                requestSubmit();
            }
        });

        OnClickListener pieceClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both rows: the view id picks the kind, so a black piece
                // moves the selector to the matching white-row offset.
                Piece.PieceKind promotionPiece = pieceFromViewId(v.getId());
                moveSelectorTo(promotionPiece);
            }
        };

        // The white row and its four pieces are kept in fields because selector geometry is taken
        // only from the white row.
        whitePromotePieces = promotePrompt.findViewById(R.id.promote_pieces_white);
        View blackPromotePieces = promotePrompt.findViewById(R.id.promote_pieces_black);

        whiteQueenPiece = whitePromotePieces.findViewById(R.id.promote_piece_queen_white);
        whiteKnightPiece = whitePromotePieces.findViewById(R.id.promote_piece_knight_white);
        whiteRookPiece = whitePromotePieces.findViewById(R.id.promote_piece_rook_white);
        whiteBishopPiece = whitePromotePieces.findViewById(R.id.promote_piece_bishop_white);

        View whiteBishopPiece =
                whitePromotePieces.findViewById(R.id.promote_piece_bishop_white);
        whiteBishopPiece.setOnClickListener(pieceClickListener);

        View whiteQueenPiece = whitePromotePieces.findViewById(R.id.promote_piece_queen_white);
        whiteQueenPiece.setOnClickListener(pieceClickListener);

        View whiteKnightPiece =
                whitePromotePieces.findViewById(R.id.promote_piece_knight_white);
        whiteKnightPiece.setOnClickListener(pieceClickListener);

        View whiteRookPiece = whitePromotePieces.findViewById(R.id.promote_piece_rook_white);
        whiteRookPiece.setOnClickListener(pieceClickListener);

        View blackBishopPiece =
                blackPromotePieces.findViewById(R.id.promote_piece_bishop_black);
        blackBishopPiece.setOnClickListener(pieceClickListener);

        View blackQueenPiece = blackPromotePieces.findViewById(R.id.promote_piece_queen_black);
        blackQueenPiece.setOnClickListener(pieceClickListener);

        View blackKnightPiece =
                blackPromotePieces.findViewById(R.id.promote_piece_knight_black);
        blackKnightPiece.setOnClickListener(pieceClickListener);

        View blackRookPiece = blackPromotePieces.findViewById(R.id.promote_piece_rook_black);
        blackRookPiece.setOnClickListener(pieceClickListener);

        promoteInnerPadding = ChessApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.promote_selector_inner_padding);
    }

    /**
     * Setup all of the undo and redo controls that live in the footer.
     */
    private void setupUndoRedo() {
        // Handle Undo historical move navigation.
        final View undoButton = getFooterLayout().findViewById(R.id.btn_undo);
        // Undo and redo act only when no prompt, or just the graveyard, is showing and the board
        // view is clickable. A tap logs the history index when the board has a navigator and then
        // calls refreshBoardView once.
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((!isPromptShowing() || activePrompt == PromptType.GRAVEYARD) &&
                    gameController.getBoardView().isClickable()) {
                    ChessBoardController board = gameController.getBoard();
                    if (board != null && board.getHistoryNavigator() != null) {
                        MoveHistory history = board.getHistoryNavigator();
                        int historyIndex = (history != null) ? history.getCurrentIndex() : 999;
                        Analytics.getInstance().addEvent("flows", "game_board", "history",
                            "rewind", "clicked", String.valueOf(historyIndex), gameIdString());
                    }
                    gameController.getBoard().refreshBoardView();
                }
            }
        });
        // Holding undo repeats refreshBoardView on each pass of this thread's message loop for as
        // long as the button stays pressed; the runnable stops reposting itself on the first pass
        // that finds it released.
        undoButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                if ((!isPromptShowing() || activePrompt == PromptType.GRAVEYARD) &&
                    gameController.getBoardView().isClickable()) {
                    ChessBoardController board = gameController.getBoard();
                    if (board != null && board.getHistoryNavigator() != null) {
                        GameSession gameSession = getGameClock();
                        MoveHistory history = board.getHistoryNavigator();
                        int historyIndex = (history != null) ? history.getCurrentIndex() : 999;
                        if (gameSession != null) {
                            String game_id = String.valueOf(gameSession.getGameId());
                        }
                        Analytics.getInstance().addEvent("flows", "game_board",
                            "history", "rewind", "clicked",
                            String.valueOf(historyIndex), gameIdString());
                    }
                    final Handler handler = new Handler();
                    Runnable accelerator = new Runnable() {
                        public void run() {
                            if (view.isPressed()) {
                                gameController.getBoard().refreshBoardView();
                                handler.post(this);
                            }
                        }
                    };
                    handler.post(accelerator);
                }
                // Returning true consumes the long click, so releasing the button does not also
                // run the tap handler.
                return true;
            }
        });

        // Redo historical move navigation.
        final View redoButton = getFooterLayout().findViewById(R.id.btn_redo);
        // While undo is held, redo, end game and board input are disabled, and they are restored
        // on release. Returning false lets click and long-click handling go on. Only DOWN, UP and
        // CANCEL are acted on.
        undoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    redoButton.setEnabled(false);
                    endGameButton.setEnabled(false);
                    gameController.getBoard().setInputEnabled(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    redoButton.setEnabled(true);
                    endGameButton.setEnabled(true);
                    gameController.getBoard().setInputEnabled(true);
                }
                return false;
            }

        });
        // Redo tap: same gating and logging as undo, followed by a single resetBoardView call.
        redoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((!isPromptShowing() || activePrompt == PromptType.GRAVEYARD) &&
                    gameController.getBoardView().isClickable()) {
                    ChessBoardController board = gameController.getBoard();
                    int historyIndex = 999;
                    if (board != null && board.getHistoryNavigator() != null) {
                        GameSession gameSession = getGameClock();
                        MoveHistory history = board.getHistoryNavigator();
                        historyIndex = (history != null) ? history.getCurrentIndex() : 999;
                        if (gameSession != null) {
                            String game_id = String.valueOf(gameSession.getGameId());
                        }
                        Analytics.getInstance().addEvent("flows","game_board",
                            "history", "forward", "clicked",
                            String.valueOf(historyIndex), gameIdString());
                    }
                    gameController.getBoard().resetBoardView();
                }
            }
        });
        // Holding redo repeats resetBoardView on each loop pass while it stays pressed and
        // consumes the long click, just like undo.
        redoButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                if ((!isPromptShowing() || activePrompt == PromptType.GRAVEYARD) &&
                    gameController.getBoardView().isClickable()) {
                    ChessBoardController board = gameController.getBoard();
                    if (board != null && board.getHistoryNavigator() != null) {
                        GameSession gameSession = getGameClock();
                        MoveHistory history = board.getHistoryNavigator();
                        int historyIndex = (history != null) ? history.getCurrentIndex() : 999;
                        if (gameSession != null) {
                            String game_id = String.valueOf(gameSession.getGameId());
                        }
                        Analytics.getInstance().addEvent("flows", "game_board",
                            "history", "forward", "clicked",
                            String.valueOf(historyIndex), gameIdString());
                    }
                    final Handler handler = new Handler();
                    Runnable accelerator = new Runnable() {
                        public void run() {
                            if (view.isPressed()) {
                                gameController.getBoard().resetBoardView();
                                handler.post(this);
                            }
                        }
                    };
                    handler.post(accelerator);
                }
                return true;
            }
        });
        // Mirrors the undo touch listener: while redo is held, undo, end game and board input are
        // disabled, and they come back on release or cancel.
        redoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    undoButton.setEnabled(false);
                    endGameButton.setEnabled(false);
                    gameController.getBoard().setInputEnabled(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    undoButton.setEnabled(true);
                    endGameButton.setEnabled(true);
                    gameController.getBoard().setInputEnabled(true);
                }
                return false;
            }

        });
    }

    /**
     * Display any one of a variety of popups with prompts and choices.
     */
    /* package */ void showPrompt(final PromptType prompt) {

        // Sets up the shared confirm view for one confirm kind and switches to it. Each case
        // resets the size to LARGE, then replaces the text, labels, OK background and both
        // listeners, so nothing carries over from the previous confirm. END_GAME, PROMOTE,
        // GRAVEYARD and NONE have no case here; the first two are shown through showEndGame and
        // showPromote.
        final TextView confirmationView = (com.meldelix.wfframework.ui.widget.TextView) confirmPrompt.findViewById(R.id.confirmation_text);
        setPromptSize(PromptSize.LARGE);
        final Resources r = ChessApplication.getInstance().getApplicationContext().getResources();

        switch (prompt) {

            case CONFIRM_RESIGN:
                confirmationView.setText(r.getString(R.string.game_resign_message));

                confirmOkButton.setText(r.getString(R.string.chess_game_resign));
                confirmCancelButton.setText(r.getString(R.string.general_cancel));

                confirmOkButton.setBackgroundResource(R.drawable.btn_red_med);
                confirmOkButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The resignation runs from dismissPromptThen's callback, after the prompt
                        // has slid away, while the analytics event is sent right away.
                        dismissPromptThen(new Runnable() {
                            @Override
                            public void run() {
                                gameController.resignGame();
                            }
                        });

                        Analytics.getInstance().addCountEventFull("flows", "game_board",
                            "resign_dialog", "confirm", "clicked", null, null, gameIdString(), false);
                    }
                });

                confirmCancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPrompt();
                        Analytics.getInstance().addCountEventFull("flows",
                                "game_board", "resign_dialog", "cancel", "clicked",
                                null, null, gameIdString(), false);

                    }
                });

                switchToPrompt(PromptType.CONFIRM_RESIGN);
                break;
            case CONFIRM_OFFER_DRAW:
                confirmationView.setText(r.getString(R.string.chess_game_confirm_offer_draw));

                confirmOkButton.setText(r.getString(R.string.chess_game_confirm));
                confirmCancelButton.setText(r.getString(R.string.general_cancel));

                confirmOkButton.setBackgroundResource(R.drawable.btn_green_med);
                confirmOkButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismissPromptThen(new Runnable() {
                            @Override
                            public void run() {
                                gameController.offerDraw();
                            }
                        });

                        Analytics.getInstance().addCountEventFull("flows",
                                "game_board", "draw_dialog_offer", "confirm","clicked", null, null, gameIdString(), false);
                    }
                });

                confirmCancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPrompt();
                        Analytics.getInstance().addCountEventFull("flows",
                                "game_board", "draw_dialog_offer", "cancel","clicked", null, null, gameIdString(), false);
                    }
                });

                switchToPrompt(PromptType.CONFIRM_RESIGN);
                break;
            case CONFIRM_SUBMIT:
                confirmationView.setText(r.getString(R.string.chess_game_confirm_submit));
                // The submit confirmation is the compact prompt: SMALL hides the message text set
                // just above.
                setPromptSize(PromptSize.SMALL);

                confirmOkButton.setText(r.getString(R.string.chess_game_confirm));
                confirmCancelButton.setText(r.getString(R.string.general_cancel));
                confirmOkButton.setBackgroundResource(R.drawable.btn_green_med);
                confirmOkButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPromptThen(new Runnable() {
                            @Override
                            public void run() {
                                playMove();
                            }
                        });
                    }
                });
                // Cancelling a submit logs the move as cancelled and deselects the piece before
                // the prompt closes.
                confirmCancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackValidMove("cancel");
                        gameController.getBoard().deselectPiece();
                        dismissPrompt();
                    }
                });

                switchToPrompt(PromptType.CONFIRM_SUBMIT);
                break;
            case CLAIM_DRAW_50_MOVE_RULE:
            case CLAIM_DRAW_THREEFOLD_REPETITION:
                // Both claim kinds share this branch; the message is the claim text followed by
                // the rule's status text in parentheses.
                String reason = "";
                if (prompt == PromptType.CLAIM_DRAW_50_MOVE_RULE) {
                    reason = r.getString(R.string.game_status_draw_fifty_move);
                } else {
                    reason = r.getString(R.string.game_status_draw_threefold);
                }
                confirmationView.setText(
                    String.format("%s (%s)", r.getString(R.string.chess_game_claim_draw), reason));

                confirmOkButton.setText(r.getString(R.string.chess_game_claim_draw_title));
                // For a claim, the cancel button carries the undo move label and deselects the
                // piece before dismissing.
                confirmCancelButton.setText(r.getString(R.string.chess_game_undo_move));
                confirmOkButton.setBackgroundResource(R.drawable.btn_orange_med);
                confirmOkButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPromptThen(new Runnable() {
                            @Override
                            public void run() {
                                gameController.declareDraw(null);
                            }
                        });
                    }

                });

                confirmCancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gameController.getBoard().deselectPiece();
                        dismissPrompt();
                    }
                });

                switchToPrompt(PromptType.DRAW_RESPONSE);
                break;
            case DRAW_RESPONSE:
                confirmationView.setText(r.getString(R.string.chess_game_draw_text));

                confirmOkButton.setText(r.getString(R.string.chess_game_accept));
                confirmCancelButton.setText(r.getString(R.string.chess_game_decline));
                confirmOkButton.setBackgroundResource(R.drawable.btn_green_med);
                // Accepting and declining both wait until the prompt has left before reaching the
                // controller.
                confirmOkButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPromptThen(new Runnable() {
                            @Override
                            public void run() {
                                gameController.acceptDraw();
                            }
                        });
                        Analytics.getInstance().addCountEventFull("flows",
                                "game_board","draw_dialog_accept", "confirm", "clicked",
                                null, null, gameIdString(), false);
                    }
                });

                confirmCancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPromptThen(new Runnable() {
                            @Override
                            public void run() {
                                gameController.declineDraw();
                            }
                        });
                        Analytics.getInstance().addCountEventFull("flows",
                                "game_board","draw_dialog_accept", "cancel", "clicked",
                                null, null, gameIdString(), false);
                    }
                });

                switchToPrompt(PromptType.DRAW_RESPONSE);
                break;
            case CONFIRM_GAME_INVITE:
                // The message names the session's waiting user, read at the moment the prompt is
                // built.
                confirmationView.setText(
                    r.getString(R.string.chess_game_invite_suffix, getGameClock().getUserWaiting().getDisplayName()));

                confirmOkButton.setText(r.getString(R.string.chess_game_accept));
                confirmCancelButton.setText(r.getString(R.string.chess_game_decline));
                confirmOkButton.setBackgroundResource(R.drawable.btn_green_med);
                confirmOkButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting records this game as active and enables moving, then dismisses
                        // with no follow-up; declining reaches the controller only after the
                        // prompt has gone.
                        ChessApplication.addActiveGameId(getGameId());
                        gameController.getBoard().enableMoving();
                        dismissPrompt();

                        Analytics.getInstance().addCountEventFull("flows", "game_board",
                            "invite_confirmation_dialog", "confirm", "clicked", null, null, gameIdString(), false);
                    }
                });

                confirmCancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPromptThen(new Runnable() {
                            @Override
                            public void run() {
                                gameController.declineGame();
                            }
                        });
                        Analytics.getInstance().addCountEventFull("flows",
                                "game_board","invite_confirmation_dialog", "decline", "clicked",
                                null, null, gameIdString(), false);
                    }
                });

                switchToPrompt(PromptType.CONFIRM_GAME_INVITE);
                break;
        }
    }

    /* package */ void handleDrawOffer(boolean drawPending) {
        // With a draw pending, the response is only queued and appears after the next dismissal
        // that has no follow-up action. Otherwise it is shown now, replacing any current prompt.
        if (drawPending) {
            pendingPrompt = PromptType.DRAW_RESPONSE;
        } else {
            showPrompt(PromptType.DRAW_RESPONSE);
        }
    }

    /* package */ void showPromote() {
        // The selector is laid out from onShown, after the promote prompt has been added and
        // animated in, because it needs the piece views' laid-out positions.
        Runnable layout = new Runnable() {
            @Override
            public void run() {
                layoutPromoteSelector();
            }
        };

        switchPrompt(PromptType.PROMOTE, layout);

        // Only the player's own row is visible. INVISIBLE rather than GONE keeps both rows in the
        // layout, so the white row still has positions when black promotes.
        Piece.Side promotionSide = gameController.getBoard().getPlayerColor();
        int vW = promotionSide == Piece.Side.WHITE ? View.VISIBLE : View.INVISIBLE;
        promptViewFor(PromptType.PROMOTE).findViewById(R.id.promote_pieces_white).setVisibility(vW);
        int vB = promotionSide == Piece.Side.BLACK ? View.VISIBLE : View.INVISIBLE;
        promptViewFor(PromptType.PROMOTE).findViewById(R.id.promote_pieces_black).setVisibility(vB);
    }

    /**
     * Shows a prompt in place of whatever is showing. If one is active, it is dismissed and this
     * method runs again from that dismissal's callback, once activePrompt is NONE. Otherwise
     * activePrompt is set at once, so isPromptShowing is true before the view appears, and the add
     * and animation are posted; onShown runs when that animation ends.
     */
    private void switchPrompt(final PromptType prompt, final Runnable onShown) {
        if (isPromptShowing()) {
            dismissPromptThen(new Runnable() {
                public void run() {
                    switchPrompt(prompt, onShown);
                }
            });
        } else {
            activePrompt = prompt;
            final View promptView = promptViewFor(prompt);

                // Like the dismissal, this replaces the only listener on the shared
                // slideOutAnimation.
                slideOutAnimation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Once shown, the end game button stays usable only under a submit
                        // confirmation, and the graveyard button is re-enabled under its own
                        // prompt so it can close it.
                        endGameButton.setClickable(prompt == PromptType.CONFIRM_SUBMIT);
                        if (onShown != null) {
                            onShown.run();
                        }
                        if (prompt == PromptType.GRAVEYARD) {
                            graveyardButton.setClickable(true);
                        }

                        // Show the confirm prompt tutorial the first time a submit confirmation appears.
                        ChessUserPreferences userPrefs =
                                (ChessUserPreferences) AppServices.getInstance().getUserPreferences();
                        // The tutorial is marked seen only when showFocusPopup returns a popup, so
                        // a failed attempt is tried again the next time a submit confirmation
                        // appears.
                        if (!userPrefs.hasSeenFtueConfirmPrompt() && prompt == PromptType.CONFIRM_SUBMIT) {
                            PromptLayoutPositioner positioner =
                                    new PromptLayoutPositioner(R.string.confirm_prompt_text);

                            if (FtueFocuser.showFocusPopup(
                                    promptView, promptView, null,
                                    R.string.confirm_prompt_text, positioner,
                                    true) != null) {
                                userPrefs.setFtueConfirmPromptSeen();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {}

                    @Override
                    public void onAnimationStart(Animation arg0) {}
                });

            // Post prompt animation...
            Handler h = new Handler();
            // Posting defers the add and the animation to a later pass of the calling thread's
            // message loop, after the current click or call has returned.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    getPromptHolder().addView(promptView);
                    promptView.startAnimation(slideOutAnimation);
                }
            };

            h.post(r);
        }

        // Footer buttons stay disabled while the prompt is shown (end game only for a submit
        // confirmation); the prompt buttons are enabled.
        endGameButton.setClickable(prompt == PromptType.CONFIRM_SUBMIT);
        // Runs in both branches; when the switch waited on a dismissal, it runs now and again when
        // the deferred call shows the prompt.
        graveyardButton.setClickable(false);
        resignButton.setClickable(true);
        offerDrawButton.setClickable(true);
        cancelButton.setClickable(true);
        promoteButton.setClickable(true);
        confirmOkButton.setClickable(true);
        confirmCancelButton.setClickable(true);
    }

    /**
     * Play the current move permanently.
     */
    /* package */ void playMove() {
        // The move is logged as played before the controller is asked to make it.
        trackValidMove("play");
        gameController.makeEmptyMove();
    }

    /**
     * Close the graveyard prompt if it is showing.
     */
    /* package */ void closeGraveyardPrompt() {
        if (activePrompt == PromptType.GRAVEYARD) {
            dismissPrompt();
        }
    }

    /* package */ void updateFooterButton(boolean showPGNLabel, boolean onShow) {
        // With showPGNLabel, the end game button becomes a PGN button that calls
        // notifyBoardChanged, and it is hidden and disabled only when onShow is set. Otherwise
        // only the label changes back to end game; the click listener set last, whichever it was,
        // is kept.
        Context context = ChessApplication.getInstance().getApplicationContext();

        if (showPGNLabel) {
            if (onShow) {
                endGameButton.setEnabled(false);
                endGameButton.setVisibility(View.INVISIBLE);
            }
            endGameButton.setText(context.getResources().getString(R.string.chess_game_footer_pgn));
            endGameButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameController.notifyBoardChanged();
                }
            });
        } else {
            endGameButton.setText(context.getResources().getString(R.string.chess_game_footer_end_game));
        }
    }



    private RelativeLayout getFooterLayout() { return footerLayout; }

    public View getView() { return footerLayout; }

    private FrameLayout getPromptHolder() { return promptHolder; }

    /**
     * Looked up on each call rather than cached; the setters treat a null result as no counter.
     */
    private com.meldelix.wfframework.ui.widget.TextView getTurnCounter() {
        return (com.meldelix.wfframework.ui.widget.TextView)getFooterLayout().findViewById(R.id.turn_counter_text);
    }

    /**
     * A method to just hide the prompt.
     */
    public void dismissPrompt() {
        // Dismisses with no follow-up, which lets a queued pendingPrompt show once the animation
        // ends.
        dismissPromptThen(null);
    }

    /**
     * True from the moment switchPrompt accepts a prompt until its dismissal animation finishes,
     * not only while a view is on screen.
     */
    public boolean isPromptShowing() {
        return activePrompt != PromptType.NONE;
    }

    /**
     * Needed before showPromote, whose layout step reads the promotion piece size from it.
     */
    public void setPieceBitmap(PieceBitmapCache img) {
        pieceBitmap = img;
    }

    public void showFiftyMoveClaim() {
        showPrompt(PromptType.CLAIM_DRAW_50_MOVE_RULE);
    }

    public void showThreefoldClaim() {
        showPrompt(PromptType.CLAIM_DRAW_THREEFOLD_REPETITION);
    }

    /**
     * END_GAME goes straight to switchToPrompt, since showPrompt has no case for it.
     */
    public void showEndGame() {
        switchToPrompt(PromptType.END_GAME);
    }

    public void showGameInvite() {
        showPrompt(PromptType.CONFIRM_GAME_INVITE);
    }

    private void switchToPrompt(PromptType prompt) {
        switchPrompt(prompt, null);
    }

    /**
     * Trigger a confirmation to submit a move.
     */
    /* package */ void showSubmitConfirm() {
        showPrompt(PromptType.CONFIRM_SUBMIT);
    }

    /**
     * Helper method to centralize access to the game instance ID.
     * @return the game instance ID as a long integer.
     */
    /* package */ long getGameId() {
        // Reads the session captured in the constructor; gameIdString formats this value for
        // analytics.
        return gameClock.getGameId();
    }

    public GameSession getGameClock() {
        return this.gameClock;
    }
}
