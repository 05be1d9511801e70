/*
 * Chess version of the framework chat fragment. It turns each game move into a chat item that
 * announces checkmate or a captured piece with its icon. When the opponent's chat is muted, it
 * hides the message list and input footer behind a muted panel. Views are bound in onCreateView,
 * and the muted state is applied again on resume and on every view update. Sending a message also
 * counts toward the ChatterBox achievement.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatListAdapter;
import com.meldelix.wfframework.ui.chat.ChatFragment;

public class ChessChatFragment extends ChatFragment
{
    /**
     * Move entry holding text and a piece-icon resource id for each side, which default to empty
     * strings and 0.
     */
    public class MoveChatMessage
            extends ChatFragment.ChatItem
    {
        public int primaryCaptures = 0;
        public int secondaryCaptures = 0;
        public String primaryText = "";
        public String secondaryText = "";

        public MoveChatMessage(ItemType itemType, String text, String timestampText)
        {
            super(itemType, text, timestampText);
        }

        /**
         * The second argument becomes the base item text, while primaryMessage and message fill
         * primaryText and secondaryText.
         */
        public MoveChatMessage(ItemType type, String secondaryMessage, String timestamp, String primaryMessage, String message)
        {
            super(type, secondaryMessage, timestamp);
            primaryText = primaryMessage;
            secondaryText = message;
        }

        /**
         * Returns this so the setter can be chained onto a constructor call.
         */
        public MoveChatMessage setPrimaryCaptures(int resID)
        {
            primaryCaptures = resID;
            return this;
        }

        public MoveChatMessage setSecondaryCaptures(int resID)
        {
            secondaryCaptures = resID;
            return this;
        }
    }

    public FrameLayout mutedLayout;
    public LinearLayout footerLayout;
    public ListView messageList;

    @Override
    public ChatItem buildMoveItem(WFMove move)
    {
        WFUser author = ServiceRegistry.getUserCenter().getUserById(move.getUserId());
        GameSession2 game = (GameSession2)ServiceRegistry.getGameCenter().getCurrentGame();
        WFUser player1 = game.getFirstPlayer();
        WFUser player2 = game.getSecondPlayer();
        String authorName = author.getDisplayName();
        String opponentName;
        // Whichever player did not author the move is the opponent named in the checkmate line.
        if (player1.getUserId() == author.getUserId())
        {
            opponentName =  player2.getDisplayName();
        }
        else
        {
            opponentName =  player1.getDisplayName();
        }
        // A game-over move is reported as the opponent in checkmate and the author winning,
        // without consulting the board.
        if (move.isGameOverMove()) {
            return new MoveChatMessage(ItemType.Move, "", "", getFormattedString(R.string.is_in_checkmate, opponentName), getFormattedString(R.string.GameScorePlayerWins, authorName));
        }
        // A null kind, from a missing game or board or from getMoveOutcome, yields an empty move
        // item.
        Piece.PieceKind kind = null;
        if (game.getChessGame() != null && game.getChessGame().getBoard() != null)
        {
            kind = game.getChessGame().getBoard().getMoveOutcome(move);
        }
        if (kind == null)
        {
            return new MoveChatMessage(ItemType.Move, "", "");
        }
        String pieceName = getFormattedString(R.string.has_captured, authorName, Piece.getKindTitle(kind));
        // A capture by the local user goes in the primary slot with a black piece icon; an
        // opponent's capture goes in the secondary slot with a white one.
        if (author.getUserId() == game.getCurrentUser().getUserId())
        {
            return new MoveChatMessage(ItemType.Move, pieceName, "").setPrimaryCaptures(PieceBitmapCache.getPieceResId(kind, Piece.Side.BLACK));
        }

        return new MoveChatMessage(ItemType.Move, "", pieceName).setSecondaryCaptures(PieceBitmapCache.getPieceResId(kind, Piece.Side.WHITE));
    }

    @Override
    public void updateViews()
    {
        super.updateViews();
        // mutedLayout is set only in onCreateView, so updates before the view exists skip the
        // muted refresh.
        if (this.mutedLayout != null)
        {
            refreshMutedState();
        }
    }


    @Override
    public void sendMessage(String messageText)
    {
        // The achievement is counted after the base class has handled the send.
        super.sendMessage(messageText);
        ServiceRegistry.getAchievementCenter().incrementAchievement(AchievementManager.Achievement.ChatterBox.id, 1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mutedLayout = ((FrameLayout)view.findViewById(R.id.chat_muted_layout));
        messageList = ((ListView)view.findViewById(R.id.chat_view_list));
        footerLayout = ((LinearLayout)view.findViewById(R.id.chat_view_footer_chat));
        // Sets fixed ARGB colour ints on the footer background and on the message field's text and
        // hint.
        footerLayout.setBackgroundColor(-1);
        EditText editText = (EditText)view.findViewById(R.id.chat_view_message);
        editText.setTextColor(-16777216);
        editText.setHintTextColor(-7829368);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshMutedState();
    }

    /**
     * Needs the three views bound by onCreateView. When the opponent is muted only the muted panel
     * shows; otherwise the panel is hidden and the footer and list return.
     */
    public void refreshMutedState()
    {
        if (ServiceRegistry.getUserCenter().isChatMuted(opponentUserId))
        {
            mutedLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            messageList.setVisibility(View.GONE);

            return;
        }

        mutedLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
        messageList.setVisibility(View.VISIBLE);

    }

    @Override
    public ChatListAdapter createAdapter(Context context)
    {
        // This package's ChatListAdapter is named in full because the framework class with the
        // same name is imported.
        return new com.meldelix.chess.ChatListAdapter(context);
    }
}
