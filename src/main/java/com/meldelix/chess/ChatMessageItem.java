/*
 * Holds one chat row: a fixed type, text, timestamp and optional source message, plus a sender and
 * label that stay mutable so they can be set after construction. The shorter constructors delegate
 * to the full one and leave the omitted fields null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

public class ChatMessageItem {
    public ProfileImageView.ProfileData sender;
    public String label;
    public final ChatItemType type;
    public final String text;
    public final String timestamp;
    public final WFChatMessage message;

    public ChatMessageItem(ChatItemType type) {
        this(type, null, null, null);
    }

    public ChatMessageItem(ChatItemType type, String message, String timestamp) {
        this(type, message, timestamp, null);
    }

    public ChatMessageItem(ChatItemType type, String message, String timestamp, WFChatMessage source) {
        this.type = type;
        this.text = message;
        this.timestamp = timestamp;
        this.message = source;
    }
}
