package com.meldelix.chess.game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The other player: a second guest talking to the stand-in server over HTTP with its own cookie. */
final class Opponent {
    private final String base;
    private String cookie;
    final long id;

    Opponent(int port) throws Exception {
        base = "http://127.0.0.1:" + port;
        id = call("POST", "/users/create_with_no_creds", null).get("id").getAsLong();
    }

    /** Posts a move (from_x holds the meta code for 94..100); returns the HTTP status. */
    int move(long gameId, int index, int fromX, int fromY, int toX, int toY) throws Exception {
        return status("POST", "/moves", "{\"move\":{\"game_id\":" + gameId + ",\"move_index\":" + index + ",\"from_x\":" + fromX
                + ",\"from_y\":" + fromY + ",\"to_x\":" + toX + ",\"to_y\":" + toY + ",\"promoted\":-1}}");
    }

    /** The game as this player's sync sees it, with all its moves. */
    JsonObject game(long gameId) throws Exception {
        return call("GET", "/games/" + gameId, null).getAsJsonArray("games").get(0).getAsJsonObject();
    }

    private int status(String method, String path, String json) throws Exception {
        try {
            call(method, path, json);
            return 200;
        } catch (HttpStatus e) {
            return e.code;
        }
    }

    private JsonObject call(String method, String path, String json) throws Exception {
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
            if (status >= 300) {
                throw new HttpStatus(status);
            }
            return JsonParser.parseString(b.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static final class HttpStatus extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        HttpStatus(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
