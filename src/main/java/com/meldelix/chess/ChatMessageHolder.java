/*
 * Holds a reference to one chat message in a public, reassignable field.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFChatMessage;

public class ChatMessageHolder
{
	public WFChatMessage message;

	public ChatMessageHolder(WFChatMessage message_)
	{
		this.message = message_;
	}
}
