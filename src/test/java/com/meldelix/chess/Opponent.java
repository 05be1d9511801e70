package com.meldelix.chess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Another player, talking to the stand-in server over plain HTTP with its own session cookie (not through the app). */
public final class Opponent {
    public static final String PASSWORD = "pw12345";

    private final String base;
    private String cookie;
    public final long id;

    /** A guest player. */
    public Opponent(int port) throws Exception {
        base = "http://127.0.0.1:" + port;
        id = call("POST", "/users/create_with_no_creds", null).get("id").getAsLong();
    }

    /** Signs a player up on the stand-in with this login, name and PASSWORD. */
    public Opponent(int port, String login, String name) throws Exception {
        this(port, login, name, PASSWORD);
    }

    public Opponent(int port, String login, String name, String password) throws Exception {
        base = "http://127.0.0.1:" + port;
        id = call("POST", "/users", "{\"user\":{\"login\":\"" + login + "\",\"password\":\"" + password
                + "\",\"name\":\"" + name + "\"}}").get("id").getAsLong();
    }

    /** Starts a game against the given user (this player created it). */
    public long createGame(long opponentId) throws Exception {
        return call("POST", "/games?opponent_id=" + opponentId, null).get("id").getAsLong();
    }

    /** Posts a move (from_x holds the meta code for 94..100); returns the HTTP status. */
    public int move(long gameId, int index, int fromX, int fromY, int toX, int toY) throws Exception {
        try {
            call("POST", "/moves", "{\"move\":{\"game_id\":" + gameId + ",\"move_index\":" + index + ",\"from_x\":" + fromX
                    + ",\"from_y\":" + fromY + ",\"to_x\":" + toX + ",\"to_y\":" + toY + ",\"promoted\":-1}}");
            return 200;
        } catch (HttpStatus e) {
            return e.code;
        }
    }

    /** Returns the message's server id. */
    public long chat(long gameId, String text) throws Exception {
        return call("POST", "/chat_messages", "{\"chat_message\":{\"game_id\":" + gameId + ",\"message\":\"" + text + "\"}}").get("id").getAsLong();
    }

    /** The game as this player's sync sees it, with all its moves. */
    public JsonObject game(long gameId) throws Exception {
        return call("GET", "/games/" + gameId, null).getAsJsonArray("games").get(0).getAsJsonObject();
    }

    /** Plays a game against the other player that the other one resigns at once: a win for this one. */
    public void beats(Opponent loser) throws Exception {
        long game = createGame(loser.id);
        loser.call("POST", "/moves", "{\"move\":{\"game_id\":" + game + ",\"move_index\":0,\"from_x\":99}}");
    }

    public JsonObject call(String method, String path, String json) throws Exception {
        return JsonParser.parseString(text(method, path, json)).getAsJsonObject();
    }

    /** The ids of the players that this one's "playing now" list offers. */
    public java.util.List<Long> playingNow() throws Exception {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        JsonParser.parseString(text("GET", "/users/playing_now_candidates", null)).getAsJsonArray()
                .forEach(u -> ids.add(u.getAsJsonObject().get("id").getAsLong()));
        return ids;
    }

    private String text(String method, String path, String json) throws Exception {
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
                throw new HttpStatus(status, method + " " + path + " -> " + status + " " + body);
            }
            return body;
        }
    }

    public static final class HttpStatus extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        HttpStatus(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
