/*
 * Runs on its own thread to open a TCP socket to the given host and port, store the socket, writer
 * and reader on the shared ChessSocketClient, and start a SocketWriter. It then reads lines until
 * end of stream, a BYE line, or the connected flag clears. Only lines with the conversation prefix
 * reach the listener, as JSON.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

class SocketReader extends Thread{
    final ChessSocketClient connection;
    private String host;
    private int port;


    public SocketReader(ChessSocketClient connection, String host, int port) {
        super("ZoomRead");
        this.connection =connection;

        this.host = host;
        this.port = port;
    }


    @Override
    public void run() {
        try {
            connection.socket = new Socket( this.host, this.port );

            connection.writer = new PrintWriter(connection.socket.getOutputStream(), true);
            connection.reader = new BufferedReader(
                    new InputStreamReader(connection.socket.getInputStream()));

            // Set before the SocketWriter starts, because that writer's loop runs only while this
            // flag is true.
            connection.connected = true;

            new SocketWriter( connection ).start();

            connection.listener.onConnected();

            for (;;) {
                if (!connection.connected)
                    break;

                String line = connection.reader.readLine();
                // A null line means the peer closed the stream.
                if (line == null || line.trim().equals("BYE"))
                    break;

                handleLine(line);
            }
        }
        catch(IOException e) {
            // connection failed or dropped; fall through to cleanup
        }

        // onClosed fires after a drop or after a failed connect (socket still null), but not when
        // the connected flag was cleared elsewhere.
        if (connection.connected || connection.socket == null)
            connection.listener.onClosed();

        connection.closeResources();
   }


    private void handleLine(String line) {
        if (line.startsWith("jdoe from:conversation msg:")) {
            String data = line.substring("jdoe from:conversation msg:".length());
            JsonObject object = parseMessage(data);
            if (object != null)
                connection.listener.onMessage(object);
        }
    }


    /**
     * Parses twice: when the payload's msg field holds the text {"a":1}, that text is parsed again
     * and the object {"a":1} is returned. Any failure returns null.
     */
    private JsonObject parseMessage(String message) {
        try {
            if (message != null) {
                JsonObject object = JsonUtil.parseJsonObject(message);
                String msg = null;
                if (object != null)
                    msg = JsonUtil.getStringOrEmpty(object, "msg");

                if (msg != null) {
                    JsonObject jsonObject = JsonUtil.parseJsonObject(msg);

                    if (jsonObject != null)
                        return jsonObject;
                }
            }
        }
        catch(Exception ex) {
            // malformed payloads are ignored
        }

        return null;
    }
};
