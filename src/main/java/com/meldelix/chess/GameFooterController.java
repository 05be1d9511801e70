/*
 * Drives the footer bar under the chess board and the panel of slide-in prompts: the end-game
 * menu, a shared yes/no confirm dialog, the promotion picker and the graveyard. The constructor
 * inflates the prompt layouts and wires click, long-click and touch listeners that call back into
 * this object through its package-visible fields. Every prompt change goes through showPromptThen,
 * which records the prompt in currentPrompt; if another prompt is up, it first hides that one and
 * shows the new one from the hide callback. The confirm dialog is one view reused for every yes/no
 * action, so showConfirmPrompt rewrites its texts, colour and both button listeners each time.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.Button;
import com.meldelix.wfframework.ui.widget.TextView;

public class GameFooterController
{
  protected static final String TAG = GameFooterController.class.getSimpleName();

  /**
   * Listener classes reach the board controller and pending move through this field, so it must
   * stay set for the life of the footer.
   */
  final GamePresenter gameHost;
  private final RelativeLayout footerLayout;
  private final FrameLayout promptHolder;

  /**
   * Stays null until setPieceSizer is called; positionPromoteSelector reads its promotion width
   * and height, so the sizer must be set before the promote prompt is laid out.
   */
  private BoardSize pieceSizer;

  private final View endGamePrompt;            // end game prompt
  private final View confirmPrompt;            // resign, offer draw, final confirm
  private final View promotePrompt;            // promotion

  /**
   * No method of this class assigns it, so getPromptView returns null for GRAVEYARD until it is
   * set from outside.
   */
  View graveyardView;                                                                     // graveyard display

  // form buttons (accept, decline, etc)
  final Button confirmButton;
  /**
   * Both buttons belong to the shared confirm prompt; showConfirmPrompt replaces their listeners
   * for each action, so a tap runs whatever action was shown last.
   */
  final Button declineButton;
  Button cancelButton;
  /**
   * resignButton, offerDrawButton and cancelButton live in the end-game prompt; endGameButton is
   * in the footer and is relabelled and rebound by setFooterButton.
   */
  Button resignButton, offerDrawButton, endGameButton;
  Button promoteButton;
  /**
   * Made unclickable whenever a prompt is shown and clickable again only when the graveyard prompt
   * finishes animating.
   */
  final ImageButton graveyardButton;

  /**
   * Holds a draw response deferred by onDrawOffer(true) so that it can be shown later instead of
   * interrupting the current state.
   */
  PendingAction pendingPrompt;
  /**
   * The prompt that is showing or animating in; NONE means none. hasActivePrompt and getPromptView
   * both key off it.
   */
  PendingAction currentPrompt;

  /**
   * Extra pixels added on every side of the selector frame around a promotion piece.
   */
  private int promotePadding;

  // promote selector
  Piece.PieceKind selectedPiece;
  /**
   * Position of the queen inside the prompt: the queen's offset within the white row plus the
   * row's offset in the prompt.
   */
  private int promoteX;
  private int promoteY;
  private View promoteWhiteView;
  private View queenWhiteView;
  private View knightWhiteView;
  private View rookWhiteView;
  private View bishopWhiteView;
  /**
   * Frame drawn around the chosen promotion piece; it is laid out once around the queen and then
   * moved by translate animations.
   */
  private final ImageView promoteSelector;

  /**
   * Each animation object is shared by every prompt, and its listener is replaced before each use,
   * so only the most recently set listener fires when it ends.
   */
  private final Animation slideInAnimation;
  final Animation slideOutAnimation;

  /**
   * Returns the game state captured when this controller was built, not a fresh lookup.
   */
  protected GameStateModel getMoveHistory()
  {
    return this.moveHistory;
  }

  /**
   * Read once from the game manager in the constructor; if the current game changes later, this
   * controller keeps the old state and id.
   */
  private final GameStateModel moveHistory;

  /**
   * The steps run in this order because each depends on the ones before it: the layouts must be
   * found and the prompts inflated before the init methods look up their buttons.
   */
  public GameFooterController(final RelativeLayout rootLayout, GamePresenter gameHost, boolean disableEndGameButton)
  {
    // Uses the application context, not the root layout's context, for inflation and animations.
    final Context context = ChessApplication.getChessApplication().getApplicationContext();
    this.gameHost = gameHost;
    this.moveHistory = ManagerLocator.getGameManager().getCurrentGame();
    
    this.footerLayout = (RelativeLayout)rootLayout.findViewById(R.id.gameboard_footer);
    this.promptHolder = (FrameLayout)rootLayout.findViewById(R.id.prompt_holder);

    // Inflated with no parent, so the prompt views are not attached to any layout when they are
    // created.
    endGamePrompt = LayoutInflater.from(context).inflate(R.layout.chess_game_end_game_prompt, null);

    confirmPrompt = LayoutInflater.from(context).inflate(R.layout.chess_game_confirm_prompt, null);
    promotePrompt = LayoutInflater.from(context).inflate(R.layout.chess_game_promote_prompt, null);

    // Starts the turn counter at 0 in yellow; both setters silently do nothing if the footer has
    // no counter view.
    this.setTurnNumber(0);
    this.setTurnColor(Color.YELLOW);
    promoteSelector = (ImageView)promotePrompt.findViewById(R.id.promote_piece_selector);

    // No prompt is active at start, so the first showPrompt shows its view directly instead of
    // hiding one first.
    this.currentPrompt = PendingAction.NONE;

    slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.submit_slide_in);
    slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.submit_slide_out);

    // Needs endGamePrompt to be inflated and footerLayout to be found, both of which happen above.
    this.initButtons(disableEndGameButton);
    this.refreshNextGameButton();

    this.initUndoRedoButtons();
    // Must run before any prompt is shown, because showPromptThen calls setClickable on
    // promoteButton.
    this.initPromotePrompt(rootLayout);

    // The confirm buttons are looked up last; none of the init calls above touch them, and
    // showConfirmPrompt binds their listeners later.
    confirmButton = (Button)confirmPrompt.findViewById(R.id.btn_final_confirm);
    declineButton = (Button)confirmPrompt.findViewById(R.id.btn_final_cancel);

    graveyardButton = (ImageButton)this.footerLayout.findViewById(R.id.btn_graveyard);
  }

  /**
   * Negative ids get a C prefix and keep their minus sign: an id of -42 gives "C-42", while 42
   * gives "42".
   */
  public String getGameIdString()
  {
    final long gameId = this.getGameId();
    final String gameIdString = Long.toString(gameId);
    if (gameId < 0)
    {
      return "C" + Long.toString(gameId);
    }
    return gameIdString;
  }

  protected long getGameId()
  {
    return this.moveHistory.getGameId();
  }

  private void initButtons(boolean disableEndGameButton)
  {
    final Context context = ChessApplication.getChessApplication().getApplicationContext();
    // The end-game button is in the footer, while the three choice buttons are in the inflated
    // end-game prompt.
    endGameButton = getFooterLayout().findViewById(R.id.btn_end_game);
    resignButton = endGamePrompt.findViewById(R.id.btn_end_resign);
    offerDrawButton = endGamePrompt.findViewById(R.id.btn_end_offer_draw);
    cancelButton = endGamePrompt.findViewById(R.id.btn_end_cancel);

    endGameButton.setOnClickListener(new EndGameClickListener(this));
    resignButton.setOnClickListener(new ResignClickListener(this));
    offerDrawButton.setOnClickListener(new OfferDrawClickListener(this, context));
    cancelButton.setOnClickListener(new EndGameCancelClickListener(this));
  }

  /**
   * Can be called again to update the badge. The count is shown when there is more than one next
   * game, or exactly one that is not the current game; otherwise the badge shows a plus sign. For
   * example, a count of 1 whose next id equals the current id shows "+", and a count of 0 shows
   * "+".
   */
  public void refreshNextGameButton()
  {
    View nextButton = this.getFooterLayout().findViewById(R.id.btn_next_game);

    final TextView nextGameCount = this.getFooterLayout().findViewById(R.id.next_game_count);
    ChessAppConfig2 config = (ChessAppConfig2)ManagerLocator.getGameManager();
    int nextGamesCount = config.getNextGamesCount();
    nextGameCount.setBackgroundResource(R.drawable.game_list_item_chat_bubble_right_9p);
    long myGameId = ChessSession.getInstance().getCurrentGameId();
    long nextGameId = config.getNextGameId(myGameId);
    if(nextGamesCount > 1 || (nextGamesCount > 0 && nextGameId != myGameId))
    {
      nextGameCount.setText(Integer.toString(nextGamesCount));
    }
    else
    {
      nextGameCount.setText("+");
    }
    // Each call installs a new listener, replacing the one set by an earlier call.
    nextButton.setOnClickListener(new NextButtonClickListener(this));
  }

  /**
   * Undo and redo each get a click, long-click and touch listener. Each touch listener is handed
   * the other button, so holding one can disable the other.
   */
  private void initUndoRedoButtons()
  {
    final View back = getFooterLayout().findViewById(R.id.btn_undo);
    back.setOnClickListener(new RewindClickListener(this));

    back.setOnLongClickListener(new RewindLongClickListener(this));

    final View redo = getFooterLayout().findViewById(R.id.btn_redo);
    back.setOnTouchListener(new PressTouchListener(this, redo));

    redo.setOnClickListener(new ForwardClickListener(this));

    redo.setOnLongClickListener(new ForwardLongClickListener(this));

    redo.setOnTouchListener(new PressToggleTouchListener(this, back));
  }

  public RelativeLayout getFooterLayout()
  {
    return footerLayout;
  }

  final FrameLayout getPromptHolder()
  {
    return this.promptHolder;
  }

  private void initPromotePrompt(final View rootView)
  {
    promoteButton = (Button)promotePrompt.findViewById(R.id.btn_promote);
    promoteButton.setOnClickListener(new PromoteConfirmClickListener(this));

    PromotePieceClickListener pieceClickListener = new PromotePieceClickListener(this);

    promoteWhiteView = promotePrompt.findViewById(R.id.promote_pieces_white);
    View promoteBlackView = promotePrompt.findViewById(R.id.promote_pieces_black);

    queenWhiteView = promoteWhiteView.findViewById(R.id.promote_piece_queen_white);
    knightWhiteView = promoteWhiteView.findViewById(R.id.promote_piece_knight_white);
    rookWhiteView = promoteWhiteView.findViewById(R.id.promote_piece_rook_white);
    bishopWhiteView = promoteWhiteView.findViewById(R.id.promote_piece_bishop_white);

    promoteWhiteView.findViewById(R.id.promote_piece_bishop_white).setOnClickListener(pieceClickListener);
    promoteWhiteView.findViewById(R.id.promote_piece_queen_white).setOnClickListener(pieceClickListener);
    promoteWhiteView.findViewById(R.id.promote_piece_knight_white).setOnClickListener(pieceClickListener);
    promoteWhiteView.findViewById(R.id.promote_piece_rook_white).setOnClickListener(pieceClickListener);

    promoteBlackView.findViewById(R.id.promote_piece_bishop_black).setOnClickListener(pieceClickListener);
    promoteBlackView.findViewById(R.id.promote_piece_queen_black).setOnClickListener(pieceClickListener);
    promoteBlackView.findViewById(R.id.promote_piece_knight_black).setOnClickListener(pieceClickListener);
    promoteBlackView.findViewById(R.id.promote_piece_rook_black).setOnClickListener(pieceClickListener);

    promotePadding = ChessApplication.getChessApplication().getResources().
                                      getDimensionPixelSize(R.dimen.promote_selector_inner_padding);
  }

  // property getters
  public boolean hasActivePrompt()
  {
    // True for every prompt other than NONE, including GRAVEYARD.
    return this.currentPrompt != PendingAction.NONE;
  }

  /**
   * Maps a prompt to the view that shows it; all the yes/no actions share confirmPrompt. NONE and
   * any unlisted value give null, as does GRAVEYARD while graveyardView is unset.
   */
  private View getPromptView(PendingAction prompt)
  {
    View promptView = null;
    switch (prompt)
    {
      case END_GAME:
        promptView = endGamePrompt;
      break;
      case PROMOTE:
        promptView = promotePrompt;
      break;
      case DRAW_RESPONSE:
      case CONFIRM_SUBMIT:
      case CONFIRM_RESIGN:
      case CONFIRM_OFFER_DRAW:
      case CONFIRM_GAME_INVITE:
      case CLAIM_DRAW_50_MOVE_RULE:
      case CLAIM_DRAW_THREEFOLD_REPETITION:
        promptView = confirmPrompt;
        break;
      case GRAVEYARD:
        promptView = graveyardView;
        break;
      default:
       break;
    }
    return promptView;
  }

  // prompting logic
  void showPrompt(PendingAction newPendingAction)
  {
    showPromptThen(newPendingAction, null);
  }

  /**
   * With a prompt already up, this only asks for it to be hidden; the new prompt is shown later by
   * ShowPromptRunnable through showPrompt, which is called with no callback. Otherwise it records
   * the new prompt and animates its view in. The button states below are set right away in both
   * cases.
   */
  private void showPromptThen(PendingAction newPendingAction, Runnable callback)
  {
    if (this.hasActivePrompt())
    {
      ShowPromptRunnable runnable = new ShowPromptRunnable(this, newPendingAction);
      hideCurrentPrompt(runnable);
    }
    else
    {
      // This is set before the view is animated in, so hasActivePrompt is already true while the
      // animation runs.
      currentPrompt = newPendingAction;

      final View promptView = getPromptView(currentPrompt);

      // The listener carries the prompt and callback, so end-of-animation work such as the promote
      // refresh or the first-time tip is tied to this prompt. It is set before the post, so it is
      // in place when the posted runnable runs.
      slideOutAnimation.setAnimationListener(
          new PromptAnimationListener(this, newPendingAction, callback, promptView));

      // Posting defers the animation to a later pass of the main message queue instead of starting
      // it inside the current call.
      Handler h = new Handler();
      h.post(new AnimateInViewRunnable(this, promptView));
    }

    // now update button states
    endGameButton.setClickable(newPendingAction == PendingAction.CONFIRM_SUBMIT);
    // The graveyard button stays unclickable until PromptAnimationListener re-enables it at the
    // end of a graveyard prompt.
    graveyardButton.setClickable(false);
    resignButton.setClickable(true);
    offerDrawButton.setClickable(true);

    cancelButton.setClickable(true);
    promoteButton.setClickable(true);
    confirmButton.setClickable(true);
    declineButton.setClickable(true);
  }

  public void hidePrompt()
  {
    hideCurrentPrompt((Runnable)null);
  }

  /**
   * Animates the current prompt's view with slideInAnimation and lets BoardAnimationListener run
   * the callback. If the current prompt has no view, for example NONE, nothing happens and the
   * callback never runs. currentPrompt is not changed here.
   */
  void hideCurrentPrompt(Runnable callback)
  {
    final View oldPromptView = this.getPromptView(currentPrompt);
    if (oldPromptView != null)
    {
      slideInAnimation.setAnimationListener(
          new BoardAnimationListener(this, oldPromptView, callback));

      oldPromptView.startAnimation(slideInAnimation);
    }
  }

  public void showEndGamePrompt()
  {
    showPrompt(PendingAction.END_GAME);
  }

  public void showConfirmSubmit()
  {
    showConfirmPrompt(PendingAction.CONFIRM_SUBMIT);
  }

  /**
   * BoardRefreshRunnable runs once the prompt's animation ends. Only the row for the player's
   * colour is made visible.
   */
  public void showPromote()
  {
    showPromptThen(PendingAction.PROMOTE, new BoardRefreshRunnable(this));

    Piece.Side playerColor = gameHost.getBoardController().getPlayerColor();
    // INVISIBLE, rather than GONE, keeps both rows' space in the layout, so the piece positions
    // used by the selector do not change between colours.
    this.getPromptView(PendingAction.PROMOTE).findViewById(R.id.promote_pieces_white).setVisibility((playerColor == Piece.Side.WHITE) ?  View.VISIBLE : View.INVISIBLE);
    this.getPromptView(PendingAction.PROMOTE).findViewById(R.id.promote_pieces_black).setVisibility((playerColor == Piece.Side.BLACK) ?  View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Resets the choice to the queen and frames the selector around it. For example, a queen left of
   * 10 in a row at left 20 gives promoteX 30; with a padding of 4 and a promotion width of 60, the
   * frame runs from 26 to 94.
   */
  final void positionPromoteSelector()
  {
    selectedPiece = Piece.PieceKind.QUEEN;

    promoteX = queenWhiteView.getLeft() + promoteWhiteView.getLeft();
    promoteY = queenWhiteView.getTop() + promoteWhiteView.getTop();

    int left = promoteX - promotePadding;
    int right = promoteX + pieceSizer.getPromotionWidth() + promotePadding;
    int top = promoteY - promotePadding;
    int bottom = promoteY + pieceSizer.getPromotionHeight() + promotePadding;

    promoteSelector.layout(left, top, right, bottom);

    // Both the start and the target are the queen here, so the animation does not move the
    // selector; with fill-after it simply holds the selector at the queen.
    animateSelector(Piece.PieceKind.QUEEN);
  }

  /**
   * When wait is true, the draw response is only stored in pendingPrompt and nothing is shown now.
   */
  public void onDrawOffer(boolean wait)
  {
    if(wait)
    {
      this.pendingPrompt = PendingAction.DRAW_RESPONSE;
    }
    else
    {
      this.showConfirmPrompt(PendingAction.DRAW_RESPONSE);
    }
  }

  /**
   * SMALL hides the description, keeps only the top padding and uses a solid black background. Any
   * other size shows the description with equal padding on all sides over a 75 percent black
   * background.
   */
  private void applyPromptStyle(GameBoardPromptController.PromptSize style)
  {
    Resources resources = confirmPrompt.getContext().getResources();
    View promptContainer = confirmPrompt.findViewById(R.id.confirm_view);
    View descriptionPrompt = confirmPrompt.findViewById(R.id.confirmation_text);
    switch (style)
    {
      case SMALL:
        descriptionPrompt.setVisibility(View.GONE);
        promptContainer.setPadding(0,
                                   resources.getDimensionPixelOffset(R.dimen.prompt_top_padding),
                                   0, 0);
        promptContainer.setBackgroundColor(resources.getColor(R.color.black));
        break;
      default:
        descriptionPrompt.setVisibility(View.VISIBLE);
        int padding = resources.getDimensionPixelOffset(R.dimen.prompt_view_padding);
        promptContainer.setPadding(padding, padding, padding, padding);
        promptContainer.setBackgroundColor(resources.getColor(R.color.black_75_percent));
    }
  }

  /**
   * Rewrites the shared confirm view for the given action and then shows it. Values that are not
   * yes/no actions, such as END_GAME or PROMOTE, fall to the default case and show nothing.
   */
  public void showConfirmPrompt(PendingAction action)
  {
    final PendingAction newPendingAction = action;
    TextView descriptionPrompt = (TextView)confirmPrompt.findViewById(R.id.confirmation_text);
    // Resets the style to LARGE first, so a SMALL style left over from an earlier submit prompt
    // does not carry over to other actions.
    applyPromptStyle(GameBoardPromptController.PromptSize.LARGE);

    final Resources resources = ChessApplication.getChessApplication().getApplicationContext().getResources();

    switch (newPendingAction)
    {
      case DRAW_RESPONSE:
      {
        descriptionPrompt.setText(resources.getString(R.string.chess_game_draw_text));
        confirmButton.setText(resources.getString(R.string.chess_game_accept));
        declineButton.setText(resources.getString(R.string.chess_game_decline));
        confirmButton.setBackgroundResource(R.drawable.btn_green_med);
        confirmButton.setOnClickListener(new DrawAcceptClickListener(this));
        declineButton.setOnClickListener(new DrawDeclineClickListener(this));
        this.showPrompt(PendingAction.DRAW_RESPONSE);
      }
      break;
      case CONFIRM_SUBMIT:
      {
        // The text is still set even though the SMALL style below hides the description.
        descriptionPrompt.setText(resources.getString(R.string.chess_game_confirm_submit));

        // this style shrinks the container and need to have the margin adjusted
        applyPromptStyle(GameBoardPromptController.PromptSize.SMALL);

        confirmButton.setText(resources.getString(R.string.chess_game_confirm));
        declineButton.setText(resources.getString(R.string.general_cancel));
        confirmButton.setBackgroundResource(R.drawable.btn_green_med);
        confirmButton.setOnClickListener(new PlayerActionClickListener(this));
        declineButton.setOnClickListener(new ResignCancelClickListener(this));
        this.showPrompt(PendingAction.CONFIRM_SUBMIT);
      }
      break;
      case CONFIRM_RESIGN:
      {
        descriptionPrompt.setText(resources.getString(R.string.game_resign_message));
        confirmButton.setText(resources.getString(R.string.chess_game_resign));
        declineButton.setText(resources.getString(R.string.general_cancel));
        confirmButton.setBackgroundResource(R.drawable.btn_red_med);
        confirmButton.setOnClickListener(new ResignConfirmClickListener(this));
        declineButton.setOnClickListener(new ResignDismissClickListener(this));
        this.showPrompt(PendingAction.CONFIRM_RESIGN);
      }
      break;
      case CONFIRM_OFFER_DRAW:
      {
        descriptionPrompt.setText(resources.getString(R.string.chess_game_confirm_offer_draw));
        confirmButton.setText(resources.getString(R.string.chess_game_confirm));
        declineButton.setText(resources.getString(R.string.general_cancel));
        confirmButton.setBackgroundResource(R.drawable.btn_green_med);
        confirmButton.setOnClickListener(new DrawOfferConfirmClickListener(this));
        declineButton.setOnClickListener(new DrawOfferCancelClickListener(this));
        this.showPrompt(PendingAction.CONFIRM_OFFER_DRAW);
      }
      break;
      case CONFIRM_GAME_INVITE:
      {
        // The inviting user's name comes from the game state captured when this controller was
        // built.
        descriptionPrompt.setText(resources.getString(R.string.chess_game_invite_suffix, getMoveHistory().getUserWaiting().getDisplayName()));
        confirmButton.setText(resources.getString(R.string.chess_game_accept));
        declineButton.setText(resources.getString(R.string.chess_game_decline));
        confirmButton.setBackgroundResource(R.drawable.btn_green_med);
        confirmButton.setOnClickListener(new InviteConfirmClickListener(this));
        declineButton.setOnClickListener(new InviteDeclineClickListener(this));
        this.showPrompt(PendingAction.CONFIRM_GAME_INVITE);
      }
      break;
      case CLAIM_DRAW_50_MOVE_RULE:
      case CLAIM_DRAW_THREEFOLD_REPETITION:
      {
        // Both draw claims share one layout and differ only in the reason text; the description
        // reads as the claim-draw label followed by the reason in parentheses.
        String prompt =
                newPendingAction == PendingAction.CLAIM_DRAW_50_MOVE_RULE ?
                resources.getString(R.string.game_status_draw_fifty_move) :
                resources.getString(R.string.game_status_draw_threefold)
        ;

        descriptionPrompt.setText(String.format("%s (%s)", resources.getString(R.string.chess_game_claim_draw), prompt));
        confirmButton.setText(resources.getString(R.string.chess_game_claim_draw_title));
        // The decline button is labelled undo move for draw claims, rather than cancel or decline.
        declineButton.setText(resources.getString(R.string.chess_game_undo_move));
        confirmButton.setBackgroundResource(R.drawable.btn_orange_med);
        confirmButton.setOnClickListener(new SubmitClickListener(this));
        declineButton.setOnClickListener(new EndGameCancelRunnableClickListener(this));
        this.showPrompt(PendingAction.DRAW_RESPONSE);
      }
      break;
      default:
      break;
    }
  }

  /**
   * A user preference decides whether a confirmed move is sent at once or first goes through the
   * submit confirmation prompt.
   */
  final void onMoveConfirmed()
  {
    if (((ChessUserPreferences)ManagerLocator.getUserManager().getUserPreferences()).shouldSendMoveWithNoPrompt())
    {
      submitMove();
    }
    else
    {
      showConfirmSubmit();
    }
  }

  // helper methods
  public void submitMove()
  {
    // The move is recorded before endGame runs, while the pending move and target square are still
    // available to read.
    this.trackMove("play");

    this.gameHost.endGame();
  }

  /**
   *  Track submit and cancel moves.
   */
  void trackMove(String action)
  {
    // If there is no board controller, nothing is recorded. Any missing part of the move is
    // reported as null in the tracking call.
    ChessBoardController boardController = gameHost.getBoardController();
    if (boardController != null)
    {
      Piece movedPiece =
              gameHost.pendingMove != null ? gameHost.pendingMove.piece : null;

      Piece.PieceKind movedType = movedPiece != null ? movedPiece.getKind() : null;
      String piece = movedType != null ? movedType.toString() : null;
      // Boxed Integer, so a missing history navigator can be passed on as a null value.
      Integer moveNum = boardController.getHistoryNavigator() != null ?
              boardController.getHistoryNavigator().getCurrentIndex() : null;
      GridPosition fromPos = movedPiece != null ? movedPiece.getPosition() : null;
      GridPosition toPos = boardController.getTargetSquare();

      // Built as from>to, with the text null for a missing side; a pending move without a target
      // square therefore yields the from square, then >null.
      String move = (fromPos != null ? fromPos.toString() : "null") +
                    '>' +
                    (toPos != null ? toPos.toString() : "null");

      // Normalises action to one of two values: cancel passes through, and anything else is
      // reported as play.
      if (action == "cancel")
      {
        action = "cancel";
      }
      else
      {
        action = "play";
      }

      Tracker trk = ServiceLocator.getTracker();
      // The reported move number is the history index plus 2; for example, an index of 3 is sent
      // as "5".
      trk.recordCountFull("flows", "game_board", "valid_move", action, piece, 
                          move,
                          moveNum != null ? String.valueOf(moveNum + 2) : null, getGameIdString(),
                          false);
    }
  }

  // class methods
  static Piece.PieceKind pieceForViewId(int id)
  {
    // White and black views map to the same kind; an id that is not a promotion piece returns
    // null.
    Piece.PieceKind p = null;

    switch (id)
    {
      case R.id.promote_piece_bishop_white:
      case R.id.promote_piece_bishop_black:
        p = Piece.PieceKind.BISHOP;
      break;
      case R.id.promote_piece_queen_white:
      case R.id.promote_piece_queen_black:
        p = Piece.PieceKind.QUEEN;
      break;
      case R.id.promote_piece_knight_white:
      case R.id.promote_piece_knight_black:
        p = Piece.PieceKind.KNIGHT;
      break;
      case R.id.promote_piece_rook_white:
      case R.id.promote_piece_rook_black:
        p = Piece.PieceKind.ROOK;
      break;
    }

    return p;
  }

  private TextView getTurnCounter()
  {
    // The counter view is looked up on every call rather than being kept in a field.
    return (TextView)this.getFooterLayout().findViewById(R.id.turn_counter_text);
  }

  public void setTurnNumber(int turn)
  {
    TextView turnCounter = getTurnCounter();
    // The footer layout may have no turn counter view, in which case the call does nothing.
    if(null != turnCounter)
    {
      turnCounter.setText(Integer.toString(turn));
    }
  }

  public void setTurnColor(int color)
  {
    TextView turnCounter = getTurnCounter();
    if(null != turnCounter)
    {
      turnCounter.setTextColor(color);
    }
  }

  /**
   * Slides the selector from the currently selected piece to the new one over 200 ms, then records
   * the new piece. selectedPiece must therefore still hold the old kind when this starts.
   */
  void animateSelector(Piece.PieceKind type)
  {
    int fromX = selectorLeftFor(selectedPiece);
    int toX = selectorLeftFor(type);

    // ABSOLUTE values are pixel offsets from the selector's laid-out frame, so the piece left
    // positions are used directly as x offsets; y does not change.
    final Animation hop = new TranslateAnimation(
        Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

    // Fill-after keeps the selector at the end position, because the frame set by layout is never
    // moved.
    hop.setFillAfter(true);
    hop.setDuration(200);
    hop.setInterpolator(new AccelerateDecelerateInterpolator());

    promoteSelector.startAnimation(hop);
    selectedPiece = type;
  }

  /**
   * Uses the white row's views for either colour. QUEEN, and any kind not listed, falls to the
   * queen's position.
   */
  private int selectorLeftFor(Piece.PieceKind type)
  {
    int left;

    switch (type)
    {
      case BISHOP:
        left = bishopWhiteView.getLeft();
        break;
      case KNIGHT:
        left = knightWhiteView.getLeft();
        break;
      case ROOK:
        left = rookWhiteView.getLeft();
        break;
      default:
        left = queenWhiteView.getLeft();
        break;
    }

    return left;
  }

  /**
   * When isGo is true, the end-game button becomes the PGN button with a MoveClickListener, and it
   * is also disabled and hidden if writePgnBtn is set.
   */
  public void setFooterButton(final boolean isGo, final boolean writePgnBtn)
  {
    final Context context = ChessApplication.getChessApplication().getApplicationContext();
    if (isGo)
    {
      if (writePgnBtn)
      {
        this.endGameButton.setEnabled(false);
        this.endGameButton.setVisibility(View.INVISIBLE);
      }

      this.endGameButton.setText(
          context.getResources().getString(R.string.chess_game_footer_pgn));
      this.endGameButton.setOnClickListener(new MoveClickListener(this));
    }
    else
    {
      // Only the label changes here; the button keeps whichever click listener it already has.
      this.endGameButton.setText(
          context.getResources().getString(R.string.chess_game_footer_end_game));
    }
  }

  public void showGameInvite()
  {
    this.showConfirmPrompt(PendingAction.CONFIRM_GAME_INVITE);
  }

  public void showFiftyMoveClaim()
  {
    this.showConfirmPrompt(PendingAction.CLAIM_DRAW_50_MOVE_RULE);
  }

  public void showThreefoldClaim()
  {
    this.showConfirmPrompt(PendingAction.CLAIM_DRAW_THREEFOLD_REPETITION);
  }

  public void setPieceSizer(BoardSize managed)
  {
    this.pieceSizer = managed;
  }

  /**
   * The setup runs on the main thread against the footer's parent view.
   */
  public void toggleGraveyard()
  {
    final Resources resources = ChessApplication.getChessApplication().getApplicationContext().getResources();

    ViewGroup rootView = (ViewGroup)this.footerLayout.getParent();

    ViewUtils.runOnMainThread(rootView, new GraveyardSetupRunnable(this, rootView, resources));
  }

  /**
   * Hides only the graveyard prompt; any other active prompt is left showing.
   */
  public void onGraveyardHidden()
  {
    if(this.currentPrompt == PendingAction.GRAVEYARD)
    {
      this.hidePrompt();
    }
  }
}
