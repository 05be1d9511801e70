package com.meldelix.chess;

import com.google.gson.JsonObject;

/**
 * SocketReader calls these methods on its "ZoomRead" thread, not the caller's thread.
 */
public interface ChatListener {
	/**
	 * Notification from the connection that a message was received.
	 *
	 * @param message
	 *            representation of the message
	 */
	public void onMessage(JsonObject message);

	/**
	 * Notification that the connection was closed.
	 */
	public void onClosed();


	/**
	 * Notification that the connection was established.
	 */
	public void onConnected();

}
