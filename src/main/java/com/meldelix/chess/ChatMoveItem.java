package com.meldelix.chess;

import com.meldelix.chess.ui.chat.ChessGameChatFragment;

public class ChatMoveItem extends ChatMessageItem
{
    final ChessGameChatFragment chatFragment;
    /**
     * Both icon ids stay 0 unless a setter is called, and bindMoveItem passes them to
     * setImageResource unchanged.
     */
    int primaryIconRes = 0;
    int secondaryIconRes = 0;
    String centerBoldItalicText;
    String centerNormalText;

    public ChatMoveItem(ChessGameChatFragment chatFragment, ChatItemType type, String primaryText, String secondaryText)
    {
        super(type, primaryText, secondaryText);
        this.chatFragment = chatFragment;
        // Both centre texts start as empty strings because setItems and bindMoveItem call equals
        // on them, and an empty value hides that centre line.
        centerBoldItalicText = "";
        centerNormalText = "";

    }

    /**
     * The normal centre text comes before the bold one in the arguments; both must be non-null for
     * the equals calls made later.
     */
    public ChatMoveItem(ChessGameChatFragment chatFragment, ChatItemType type, String primaryText, String secondaryText, String normalCenter, String boldCenter)
    {

        super(type, primaryText, secondaryText);
        this.chatFragment = chatFragment;

        this.centerNormalText = normalCenter;
        this.centerBoldItalicText = boldCenter;
    }

    public ChatMoveItem setPrimaryIconRes(int res)
    {
        primaryIconRes = res;
        return this;
    }

    public ChatMoveItem setSecondaryIconRes(int res)
    {
        secondaryIconRes = res;
        return this;
    }
}
