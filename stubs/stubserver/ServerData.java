// Stand-in for the app's game server: the values a real server is configured with, read from one data file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.GameServer.Reply;
import stubserver.GameServer.Req;
import stubserver.Store.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JSON object with up to seven sections; each one that is missing serves nothing, as without a file:
 * "experiments" {name: variant number} for the platform API's experiment lookup (others answer 0) and, as
 * "active_experiment_variants", in each user's own user object,
 * "assignments" {name: {"variant": name, "variables": {...}}} for /optimize/v3/assignments (the app's
 * experiments and the ads library's "zade_*" ones),
 * "config" {key: value} for the app config at /jumps/config,
 * "custom_dialogs" {login or user name: {"custom_dialog": {...}}} put into that user's own user object,
 * "news" (an HTML page) for /jumps/news,
 * "no_fill" {ad slot name: true} for the ad engine's slots that get no ad (AdEngine),
 * "ad_consent" {"version": n, "timestamp": ms} for the player's ad consent the ad engine sets (0 no, other yes).
 */
final class ServerData {
    /** The key and IV the client's EncryptedJsonRequest reads the /jumps/config reply with. */
    private static final byte[] CONFIG_KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

    private final JsonObject data;

    ServerData(JsonObject data) {
        this.data = data;
    }

    static ServerData read(Path file) throws IOException {
        return new ServerData(file == null ? new JsonObject()
                : JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    private JsonObject section(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    int variant(String experiment) {
        JsonElement v = section("experiments").get(experiment);
        return v == null ? 0 : v.getAsInt();
    }

    /** Body {"zid", "assignments": [{"experiment": name}]}: the named experiments the file assigns, under "data". */
    Reply assignments(Req r) {
        JsonArray out = new JsonArray();
        JsonElement asked = r.json().get("assignments");
        for (JsonElement a : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
            String name = Store.str(a.getAsJsonObject(), "experiment");
            JsonElement assigned = name == null ? null : section("assignments").get(name);
            if (assigned != null && assigned.isJsonObject()) {
                JsonObject o = assigned.getAsJsonObject().deepCopy();
                o.addProperty("experiment", name);
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return Reply.ok(o);
    }

    /** The config entries as a JSON object, AES-encrypted as the client decrypts it. */
    Reply config() {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_KEY, "AES"), new IvParameterSpec(new byte[16]));
            byte[] body = cipher.doFinal(GameServer.GSON.toJson(section("config")).getBytes(StandardCharsets.UTF_8));
            return new Reply(200, "application/octet-stream", body);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean noFill(String adSlot) {
        JsonElement v = section("no_fill").get(adSlot);
        return v != null && v.getAsBoolean();
    }

    /** A copy of the file's ad consent, or null when it holds none. */
    JsonObject adConsent() {
        JsonObject consent = section("ad_consent");
        return consent.size() == 0 ? null : consent.deepCopy();
    }

    Reply news() {
        JsonElement page = data.get("news");
        return page == null ? null : Reply.html(page.getAsString());
    }

    /** Adds the dialogs the file holds for this user (by login, else by name) to the user's own object. */
    void addDialogs(JsonObject userJson, User u) {
        JsonElement dialogs = section("custom_dialogs").get(u.login != null && section("custom_dialogs").has(u.login) ? u.login : u.name);
        if (dialogs != null) {
            userJson.add("custom_dialogs", dialogs.deepCopy());
        }
    }

    /** Adds the file's experiments to the user's own object, where the client reads a signed-in player's variants. */
    void addExperiments(JsonObject userJson) {
        if (section("experiments").size() > 0) {
            userJson.add("active_experiment_variants", section("experiments").deepCopy());
        }
    }
}
