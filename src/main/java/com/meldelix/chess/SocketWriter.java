/*
 * Thread that sends each queued message from the shared connection as one line, until the
 * connected flag clears.
 */
package com.meldelix.chess;

class SocketWriter extends Thread {
    final ChessSocketClient connection;

    public SocketWriter( ChessSocketClient connection) {
        super("ZoomWrite");
        this.connection = connection;
    }


    @Override
    public void run() {
        while (connection.connected) {
            String msg = connection.takeMessage();
            // Flag rechecked after the take.
            if (msg != null && connection.connected)
                connection.writer.println(msg);
        }
    }
};
