// Stand-in for the app's game server: the platform API endpoints (device auth, experiments, clubs, blocking, muting).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.GameServer.Fail;
import stubserver.GameServer.Reply;
import stubserver.GameServer.Req;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths the client names are served as it builds them. Where the client's request class is
 * missing, the path is this server's choice: POST /auth/issueToken, POST
 * /siwf-networkaccount/mute_players, GET /siwf-networkaccount/muted_list, and under
 * /guilds/v2/app/{app}/guild: GET (search by name), GET /{id}, POST and DELETE /{id}/player/{player}.
 * The user is the game-server user named by the session cookie or Authorization (an issued
 * game/network token or the encoded login).
 */
final class PlatformApi {
    private static final long TOKEN_SECONDS = 86_400;

    private final Store st;
    /** Android id to {userId, zid}. */
    private final Map<String, String[]> devices = new HashMap<>();
    /** Anonymous token to device user id. */
    private final Map<String, String> anonTokens = new HashMap<>();
    private final Map<Long, Guild> guilds = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private long nextDevice = 1;
    private long nextGuild = 1;
    private long nextMessage = 1;

    private static final class Guild {
        long id;
        JsonObject info = new JsonObject();
        /** Player (account) id to role. */
        final Map<String, String> members = new LinkedHashMap<>();
    }

    PlatformApi(Store store) {
        this.st = store;
    }

    Reply handle(Req r) {
        String route = r.route();
        switch (route) {
            case "POST /auth/registerDevice": return registerDevice(r);
            case "POST /auth/issueToken": return issueToken(r);
            case "GET /experiment/getMultiWithVariantName":
            case "POST /experiment/getMultiWithVariantName": return experiments(r);
            case "POST /conversation/message": return message(r);
            case "POST /siwf-networkaccount/block": return block(r);
            case "GET /siwf-networkaccount/blocked_list": return blockedList(r);
            case "POST /siwf-networkaccount/mute_players": return mute(r, true);
            case "POST /siwf-networkaccount/unmute_players": return mute(r, false);
            case "GET /siwf-networkaccount/muted_list": return mutedList(r);
            case "POST /guilds/v2/app/*/guild": return createGuild(r);
            case "GET /guilds/v2/app/*/guild": return searchGuilds(r);
            case "GET /guilds/v2/app/*/player/*/guildid": return guildOf(r.seg.get(5));
            case "GET /guilds/v2/app/*/guild/*": return data(guildJson(guild(r.segLong(5))));
            case "GET /guilds/v2/app/*/guild/*/members": return members(guild(r.segLong(5)));
            case "POST /guilds/v2/app/*/guild/*/player/*": return join(guild(r.segLong(5)), r.seg.get(7));
            case "DELETE /guilds/v2/app/*/guild/*/player/*": return leave(guild(r.segLong(5)), r.seg.get(7));
            default: return null;
        }
    }

    private static Reply data(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return Reply.ok(o);
    }

    // ---- device auth and experiments

    private Reply registerDevice(Req r) {
        String androidId = Store.str(r.json(), "password");
        if (androidId == null || androidId.isBlank()) {
            throw new Fail(400, Store.error("password (the device id) is required"));
        }
        String[] device = devices.computeIfAbsent(androidId, k -> new String[] {
                String.valueOf(nextDevice), String.valueOf(5_000_000 + nextDevice++)});
        JsonObject o = new JsonObject();
        o.addProperty("userId", device[0]);
        o.addProperty("zid", device[1]);
        return Reply.ok(o);
    }

    /** Body {"userId","password"}: the device user id and the same device id it registered with. */
    private Reply issueToken(Req r) {
        JsonObject b = r.json();
        String[] device = devices.get(String.valueOf(Store.str(b, "password")));
        if (device == null || !device[0].equals(Store.str(b, "userId"))) {
            throw new Fail(401, Store.error("unknown device"));
        }
        String token = st.token();
        anonTokens.put(token, device[0]);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expires", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        return Reply.ok(o);
    }

    /** Every named experiment is answered; no experiment runs here, so each is on its control variant 0. */
    private Reply experiments(Req r) {
        JsonElement names = r.json().get("experiments");
        JsonObject o = new JsonObject();
        if (names != null && names.isJsonArray()) {
            for (JsonElement name : names.getAsJsonArray()) {
                JsonObject v = new JsonObject();
                v.addProperty("variant", 0);
                o.add(name.getAsString(), v);
            }
        }
        return Reply.ok(o);
    }

    private Reply message(Req r) {
        JsonObject m = r.json();
        if (Store.str(m, "text") == null) {
            throw new Fail(400, Store.error("text is required"));
        }
        m.addProperty("messageId", nextMessage++);
        m.addProperty("createdAt", Store.iso(System.currentTimeMillis()));
        messages.add(m);
        return Reply.ok(m.deepCopy());
    }

    // ---- blocking and muting

    private Reply block(Req r) {
        User me = st.me(r);
        JsonElement list = r.json().get("gwf_users");
        if (list == null || !list.isJsonArray()) {
            throw new Fail(400, Store.error("gwf_users is required"));
        }
        for (JsonElement e : list.getAsJsonArray()) {
            String id = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "gwf_id") : null;
            if (id != null && id.matches("\\d+") && st.users.containsKey(Long.parseLong(id)) && Long.parseLong(id) != me.id) {
                me.blocked.add(Long.parseLong(id));
            }
        }
        return blockedList(r);
    }

    private Reply blockedList(Req r) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        st.me(r).blocked.forEach(a::add);
        o.add("blocked_users", a);
        return Reply.ok(o);
    }

    private Reply mute(Req r, boolean mute) {
        User me = st.me(r);
        for (String id : String.valueOf(r.q("ids")).split(",")) {
            if (id.trim().matches("\\d+")) {
                if (mute) {
                    me.muted.add(Long.parseLong(id.trim()));
                } else {
                    me.muted.remove(Long.parseLong(id.trim()));
                }
            }
        }
        return Reply.ok(new JsonObject());
    }

    private Reply mutedList(Req r) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        st.me(r).muted.forEach(a::add);
        o.add("muted_players", a);
        return Reply.ok(o);
    }

    // ---- clubs (guilds); members are account ids (meldelix_account_id)

    private User account(String playerId) {
        User u = playerId != null && playerId.matches("\\d+") ? st.users.get(Long.parseLong(playerId) - 1_000_000L) : null;
        if (u == null) {
            throw new Fail(404, Store.error("no such player"));
        }
        return u;
    }

    private Guild guild(long id) {
        Guild g = guilds.get(id);
        if (g == null) {
            throw new Fail(404, Store.error("no such guild"));
        }
        return g;
    }

    private Guild guildOfPlayer(String playerId) {
        for (Guild g : guilds.values()) {
            if (g.members.containsKey(playerId)) {
                return g;
            }
        }
        return null;
    }

    private JsonObject guildJson(Guild g) {
        JsonObject o = g.info.deepCopy();
        o.addProperty("id", g.id);
        o.addProperty("conversationId", "guild-" + g.id);
        o.addProperty("memberCount", g.members.size());
        return o;
    }

    private Reply createGuild(Req r) {
        JsonObject b = r.json();
        User caller = st.caller(r);
        String creator = caller != null ? String.valueOf(caller.accountId()) : Store.str(b, "creatorPlayerId");
        account(creator);
        String name = Store.str(b, "name");
        if (name == null || name.isBlank()) {
            throw new Fail(400, Store.error("name is required"));
        }
        for (Guild g : guilds.values()) {
            if (name.trim().equalsIgnoreCase(Store.str(g.info, "name"))) {
                throw new Fail(409, Store.error("a guild with that name exists"));
            }
        }
        if (guildOfPlayer(creator) != null) {
            throw new Fail(409, Store.error("already in a guild"));
        }
        Guild g = new Guild();
        g.id = nextGuild++;
        g.info = b.deepCopy();
        g.info.addProperty("name", name.trim());
        g.info.addProperty("creatorPlayerId", creator);
        g.members.put(creator, "owner");
        guilds.put(g.id, g);
        return data(guildJson(g));
    }

    /** Guilds whose name contains the name parameter (all when absent) and that are listed publicly. */
    private Reply searchGuilds(Req r) {
        String q = r.q("name") == null ? "" : r.q("name").trim().toLowerCase();
        JsonArray a = new JsonArray();
        for (Guild g : guilds.values()) {
            JsonElement meta = g.info.get("meta");
            String listing = meta != null && meta.isJsonObject() ? Store.str(meta.getAsJsonObject(), "publicListing") : null;
            if (String.valueOf(Store.str(g.info, "name")).toLowerCase().contains(q) && !"false".equalsIgnoreCase(listing)) {
                a.add(guildJson(g));
            }
        }
        return data(a);
    }

    private Reply guildOf(String playerId) {
        Guild g = guildOfPlayer(playerId);
        if (g == null) {
            throw new Fail(404, Store.error("not in a guild"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("guildId", g.id);
        return data(o);
    }

    private Reply members(Guild g) {
        JsonArray a = new JsonArray();
        g.members.forEach((player, role) -> {
            JsonObject m = new JsonObject();
            m.addProperty("playerId", player);
            m.add("roles", Store.strings(List.of(role)));
            a.add(m);
        });
        JsonObject o = new JsonObject();
        o.add("members", a);
        return data(o);
    }

    private Reply join(Guild g, String playerId) {
        account(playerId);
        Guild current = guildOfPlayer(playerId);
        if (current != null && current != g) {
            throw new Fail(409, Store.error("already in another guild"));
        }
        if (current == null && !"OPEN".equalsIgnoreCase(String.valueOf(Store.str(g.info, "inviteStatus")))) {
            throw new Fail(403, Store.error("the guild is not open"));
        }
        g.members.putIfAbsent(playerId, "member");
        return data(guildJson(g));
    }

    /** The last member leaving closes the guild; an owner leaving hands the role to the longest member. */
    private Reply leave(Guild g, String playerId) {
        String role = g.members.remove(playerId);
        if (role == null) {
            throw new Fail(404, Store.error("not a member"));
        }
        if (g.members.isEmpty()) {
            guilds.remove(g.id);
        } else if (role.equals("owner")) {
            g.members.replace(g.members.keySet().iterator().next(), "owner");
        }
        return data(guildJson(g));
    }
}
