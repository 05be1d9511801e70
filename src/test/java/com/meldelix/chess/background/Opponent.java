package com.meldelix.chess.background;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The other player, talking to the stand-in server over HTTP with its own session cookie. */
final class Opponent {
    private final String base;
    private String cookie;
    final long id;

    static final String PASSWORD = "pw12345";

    /** Signs a player up on the stand-in with this login, name and PASSWORD. */
    Opponent(int port, String login, String name) throws Exception {
        base = "http://127.0.0.1:" + port;
        id = call("POST", "/users", "{\"user\":{\"login\":\"" + login + "\",\"password\":\"" + PASSWORD
                + "\",\"name\":\"" + name + "\"}}").get("id").getAsLong();
    }

    /** Starts a game against the given user (this player created it). */
    long createGame(long opponentId) throws Exception {
        return call("POST", "/games?opponent_id=" + opponentId, null).get("id").getAsLong();
    }

    /** Returns the message's server id. */
    long chat(long gameId, String text) throws Exception {
        return call("POST", "/chat_messages", "{\"chat_message\":{\"game_id\":" + gameId + ",\"message\":\"" + text + "\"}}").get("id").getAsLong();
    }

    /** A pawn move e2-e4 style move by board coordinates at the given index. */
    void move(long gameId, int index, int fromX, int fromY, int toX, int toY) throws Exception {
        call("POST", "/moves", "{\"move\":{\"game_id\":" + gameId + ",\"move_index\":" + index + ",\"from_x\":" + fromX
                + ",\"from_y\":" + fromY + ",\"to_x\":" + toX + ",\"to_y\":" + toY + "}}");
    }

    JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            cookie = set.split(";")[0];
        }
        try (InputStream in = status < 300 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            String body = b.toString(StandardCharsets.UTF_8);
            if (status >= 300) {
                throw new AssertionError(method + " " + path + " -> " + status + " " + body);
            }
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }
}
