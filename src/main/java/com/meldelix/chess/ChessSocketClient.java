/*
 * Queues outgoing session lines and hands them out one at a time through a blocking takeMessage,
 * while the constructor starts a SocketReader for the host and port. sendSession is the producer:
 * it appends to pendingMessages under the instance lock and calls notify. takeMessage is the
 * consumer: it waits on the same monitor until a message arrives or connected goes false.
 * closeResources clears connected and notifies so that a blocked taker wakes and returns null,
 * then closes the socket, reader and writer.
 */
package com.meldelix.chess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;

public class ChessSocketClient {
	private static final String TAG = ChessSocketClient.class.getSimpleName();
	
	/**
	 * After construction, every read and write of this list happens while holding the instance
	 * monitor.
	 */
	private ArrayList<String> pendingMessages;
	PrintWriter writer;
	BufferedReader reader;
	Socket socket;
	ChatListener listener;
	/**
	 * Starts false, and this class only ever clears it; takeMessage hands out messages only while
	 * it is true.
	 */
	boolean connected = false; 

	public ChessSocketClient(final String host, final int port, final ChatListener listener_) {
		listener = listener_;
		this.pendingMessages = new ArrayList<String>(2);
		SocketReader reader = new SocketReader(this, host, port);
		reader.start();
	}
	
	/**
	 * Sends a 4 session string to chat server
	 * @param userId_ the user id
	 * @param gameId the game id, added only when positive
	 */
	public void sendSession(final String userId_, int gameId) {
		synchronized (this) {
			// Example: userId "42" with gameId 7 gives "4 session uid:42 gid:7", and gameId 0
			// gives "4 session uid:42".
			StringBuilder sb = new StringBuilder("4 session ").append("uid:").append(userId_);
			//If we're coming from a game, set another variable
			if (gameId > 0) {
				sb.append(" gid:").append(gameId);
			}
			this.pendingMessages.add(sb.toString());
			// Wakes one thread waiting in takeMessage.
			notify();
		}
	}
	
	public synchronized boolean isConnected() {
		return connected;
	}
	
	public synchronized void disconnect() {
		// closeResources also notifies waiters and releases the reader and writer; this method
		// only closes the socket.
		connected = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

	}
	
    final synchronized void closeResources() {
		connected = false;
		// Notifies before closing so that a thread blocked in takeMessage sees connected false and
		// returns null.
		notify();
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
			}
		}
		if (reader != null) {
			try {
				reader.close();
				reader = null;
			} catch (IOException e) {
			}
		}
		if (writer != null) {
			writer.close();
			writer = null;
		}
	}
    
    final synchronized String takeMessage() {
        // Interrupts are swallowed and the loop waits again, so only a new message or connected
        // turning false ends it.
        while (connected && pendingMessages.size() == 0) {
            try {
                wait();
            } catch (InterruptedException e) {

            }
        }
        String message = null;
        // When disconnected this returns null even if messages are still queued, and those
        // messages stay in the list.
        if (connected && pendingMessages.size() > 0) {
            message = pendingMessages.get(0);
            pendingMessages.remove(0);
        }
        return message;
    }

}
