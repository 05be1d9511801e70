/*
 * Game chat screen built on the framework's ChatFragment. It restyles the inflated footer,
 * supplies a game-specific list adapter and turns each game move into a chat row. A move row
 * carries text only when the move ended the game or the board reports a captured piece. Resuming
 * or refreshing re-reads the mute setting for opponentId and swaps the chat list and footer for
 * the muted panel.
 */
package com.meldelix.chess.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.games.Games;
import com.meldelix.chess.AchievementId;
import com.meldelix.chess.ChatAdapter;
import com.meldelix.chess.ChatItemType;
import com.meldelix.chess.ChatMessageItem;
import com.meldelix.chess.ChatMoveItem;
import com.meldelix.chess.ChessPiece;
import com.meldelix.chess.GameChatListAdapter;
import com.meldelix.chess.GameMoveHistory;
import com.meldelix.chess.GameStateModel;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.PieceColor;
import com.meldelix.chess.PieceImageCache;
import com.meldelix.chess.Piece;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatFragment;

/**
 * The game chat view
 */
public class ChessGameChatFragment extends ChatFragment
{
  /**
   * Assigned in onCreateView; refreshMutedState uses all three without null checks, so it relies
   * on the view already being created.
   */
  private FrameLayout mutedLayout;
  private LinearLayout footerLayout;
  private ListView chatList;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    mutedLayout = (FrameLayout) view.findViewById(R.id.chat_muted_layout);
    chatList = (ListView) view.findViewById(R.id.chat_view_list);
    footerLayout = (LinearLayout) view.findViewById(R.id.chat_view_footer_chat);

    // Footer and input colours are set here, overriding whatever the base layout applies.
    footerLayout.setBackgroundColor(Color.WHITE);

    EditText editText = (EditText) view.findViewById(R.id.chat_view_message);
    editText.setTextColor(Color.BLACK);
    editText.setHintTextColor(Color.GRAY);

    return view;
  }

  @Override
  protected ChatAdapter createChatAdapter(Context context)
  {
    return new GameChatListAdapter(context);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    GooglePlusHelper gphelper = WFApplication.getInstance().getSessionManager();

    Activity host = this.getActivity();
    // getActivity is null while the fragment is detached, and Play Games popups are only bound to
    // the window when the client is connected.
    if(host != null) {
      //bind the google play services to the chat fragment
      if (gphelper.isConnected())
      Games.setViewForPopups(gphelper.apiClient,  host.getWindow().getDecorView());
    }

    refreshMutedState();
  }

  @Override
  public void sendChat(String message)
  {
    super.sendChat(message);
    // Each sent message advances the ChatterBox achievement by one step, after the base class has
    // sent it.
    ManagerLocator.getAchievementManager().progressAchievement(AchievementId.ChatterBox.id, 1);
  }

  @Override
  public void refreshChat()
  {
    super.refreshChat();
    // refreshChat can run before onCreateView has assigned the views, so a null mutedLayout skips
    // the mute refresh.
    if (mutedLayout != null)
    {
      refreshMutedState();
    }
  }

  @Override
  protected ChatMessageItem createMoveItem(WFMove move)
  {
    boolean currentUserMove = false;
    String username = null;
    String description = null;

    // Get the actual user information
    WFUser moveUser = ManagerLocator.getUserManager().getUser(move.getUserId());

    GameStateModel agg = ManagerLocator.getGameManager().getCurrentGame();
    // The cast assumes the current game is a GameMoveHistory; any other type throws
    // ClassCastException.
    GameMoveHistory gameMoveHistory = (GameMoveHistory) agg;

    WFUser currentUser = gameMoveHistory.getCurrentUser();
    WFUser otherUser = gameMoveHistory.getOtherUser();

    username = moveUser.getDisplayName();

    // Ends up as the player who did not make the move: otherUser when the current user moved,
    // otherwise currentUser.
    WFUser amIBlack = otherUser;

    if (currentUser.getUserId() != moveUser.getUserId())
    {
      amIBlack = currentUser;
    }
    // A game-over row names the non-mover as checkmated and the mover as winner, with both leading
    // text slots empty.
    if (move.isGameOverMove())
    {
      currentUserMove = true;
      // Game over
      String description1 = formatString(R.string.is_in_checkmate, amIBlack.getDisplayName());
      String description2 = formatString(R.string.GameScorePlayerWins, username);

      return new ChatMoveItem(this, ChatItemType.Move, "", "", description1, description2);

    }
    else
    {

      Piece.PieceKind type = null;
      // The captured piece is looked up only when a move status with a board exists; otherwise
      // this falls through to a plain move row with empty texts.
      if ((gameMoveHistory.getMoveStatus() != null) && (gameMoveHistory.getMoveStatus().getBoard() != null))
      {
        type = gameMoveHistory.getMoveStatus().getBoard().getCapturedPiece(move);
      }
      if (type == null)
      {
        return new ChatMoveItem(this, ChatItemType.Move, "", "");
      }
      else
      {
        // Captured a piece
        description = formatString(R.string.has_captured, username, ChessPiece.getTypeTitle(type));

        // The side is chosen against the local user, not the current user used above.
        if (moveUser.getUserId() == gameMoveHistory.getLocalUser().getUserId())
        {
          currentUserMove = true;
        }
        ChatMoveItem chatMove = null;

        // Example: the local user takes a knight, so the text goes in the primary slot with a
        // black knight icon; an opponent capture goes in the secondary slot with a white icon.
        if (currentUserMove)
        {
          chatMove = new ChatMoveItem(this, ChatItemType.Move, description, "")
              .setPrimaryIconRes(PieceImageCache.getPieceDrawableId(type, PieceColor.BLACK));
        }
        else
        {
          chatMove = new ChatMoveItem(this, ChatItemType.Move, "", description)
              .setSecondaryIconRes(PieceImageCache.getPieceDrawableId(type, PieceColor.WHITE));
        }
        return chatMove;
      }
    }
  }

  /**
   * Refresh muted state. 
   */
  public void refreshMutedState()
  {
    // opponentId comes from ChatFragment. When muted, the panel shows and the footer and list are
    // hidden, so no chat can be read or sent; otherwise the reverse.
    if (ManagerLocator.getUserManager().isChatMuted(opponentId))
    {
      mutedLayout.setVisibility(View.VISIBLE);
      footerLayout.setVisibility(View.GONE);
      chatList.setVisibility(View.GONE);
    }
    else
    {
      mutedLayout.setVisibility(View.GONE);
      footerLayout.setVisibility(View.VISIBLE);
      chatList.setVisibility(View.VISIBLE);
    }
  }
}
