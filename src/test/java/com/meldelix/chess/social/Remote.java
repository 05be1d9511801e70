package com.meldelix.chess.social;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.GameServer;

/** Another player on the stand-in server, talking to it over plain HTTP (not through the app). */
final class Remote {
    static final String PASSWORD = "pw12345";
    final GameServer server;
    final long id;
    String cookie;

    private Remote(GameServer server, long id, String cookie) {
        this.server = server;
        this.id = id;
        this.cookie = cookie;
    }

    static long signUp(GameServer server, String login, String name) throws Exception {
        return player(server, login, name).id;
    }

    static Remote player(GameServer server, String login, String name) throws Exception {
        String[] reply = new String[2];
        String body = call(server, null, "POST", "/users", "{\"user\":{\"login\":\"" + login + "\",\"password\":\"" + PASSWORD + "\",\"name\":\"" + name + "\"}}", reply);
        return new Remote(server, JsonParser.parseString(body).getAsJsonObject().get("id").getAsLong(), reply[1]);
    }

    /** Plays a game against the other player that the other one resigns at once: a win for this one. */
    void beats(Remote loser) throws Exception {
        long game = post("/games?opponent_id=" + loser.id, "{}").get("id").getAsLong();
        loser.post("/moves", "{\"move\":{\"game_id\":" + game + ",\"move_index\":0,\"from_x\":99}}");
    }

    JsonObject post(String path, String json) throws Exception {
        return JsonParser.parseString(call(server, cookie, "POST", path, json, new String[2])).getAsJsonObject();
    }

    private static String call(GameServer server, String cookie, String method, String path, String json, String[] reply) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        reply[0] = String.valueOf(c.getResponseCode());
        String setCookie = c.getHeaderField("Set-Cookie");
        reply[1] = setCookie == null ? cookie : setCookie.split(";")[0];
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }
}
