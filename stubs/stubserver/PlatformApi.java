// Stand-in for the app's game server: the platform API endpoints (device auth, experiments, clubs, blocking, muting, profiles).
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
 * Paths are served as the client's request classes build them. The user is the game-server user
 * named by the session cookie or Authorization (an issued game/network token or the encoded login).
 * Blocking: block/ (with a reason) adds to the block list that blocked_list returns; mute_players
 * adds to the muted list that the profiles' mutedChatPlayers returns; unmute_players takes the
 * players off both, as it is the client's only inverse (its chat unmute and its unblock call it).
 */
final class PlatformApi {
    private static final long TOKEN_SECONDS = 86_400;

    private final Store st;
    /** Android id to {userId, zid}. */
    private final Map<String, String[]> devices = new HashMap<>();
    /** Anonymous token to device user id. */
    private final Map<String, String> anonTokens = new HashMap<>();
    private final Map<Long, Guild> guilds = new LinkedHashMap<>();
    /** Conversation id to its messages, oldest first, and to its participants (account ids). */
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, java.util.Set<String>> participants = new HashMap<>();
    /** User id to the profile data the user saved, and to the user's privacy pin. */
    private final Map<Long, JsonObject> profiles = new HashMap<>();
    private final Map<Long, String> pins = new HashMap<>();
    private long nextDevice = 1;
    private long nextGuild = 1;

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
            case "POST /optimize/v3/assignments": return st.data.assignments(r);
            case "POST /conversation/message": return message(r);
            case "POST /siwf-networkaccount/block": return block(r);
            case "GET /siwf-networkaccount/blocked_list": return blockedList(r);
            case "POST /siwf-networkaccount/mute_players": return mute(r, true);
            case "POST /siwf-networkaccount/unmute_players": return mute(r, false);
            case "GET /siwf-networkaccount/snid_lookup": return snidLookup(r);
            case "GET /profile/v1/profiles": return profiles(r);
            case "PUT /profile/v1/profiles/*": return saveProfile(r);
            case "POST /privacy/v1/pin": return pin(r);
            case "POST /guilds/v2/app/*/guild": return createGuild(r);
            case "GET /guilds/v2/app/*/guild": return searchGuilds(r);
            case "GET /guilds/v2/app/*/player/*/guildid": return guildOf(r.seg.get(5));
            case "GET /guilds/v2/app/*/guild/*": return data(guildJson(guild(r.segLong(5))));
            case "GET /guilds/v2/app/*/guild/*/members": return members(guild(r.segLong(5)));
            case "POST /guilds/v2/app/*/guild/*/player/*": return join(guild(r.segLong(5)), r.seg.get(7));
            case "DELETE /guilds/v2/app/*/guild/*/player/*": return leave(guild(r.segLong(5)), r.seg.get(7));
            default: return conversation(r);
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

    /** Every named experiment is answered: the variant the data file gives it, else its control variant 0. */
    private Reply experiments(Req r) {
        JsonElement names = r.json().get("experiments");
        JsonObject o = new JsonObject();
        if (names != null && names.isJsonArray()) {
            for (JsonElement name : names.getAsJsonArray()) {
                JsonObject v = new JsonObject();
                v.addProperty("variant", st.data.variant(name.getAsString()));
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
        List<JsonObject> list = messages.computeIfAbsent(String.valueOf(Store.str(m, "id")), k -> new ArrayList<>());
        m.addProperty("messageID", list.size() + 1);
        m.addProperty("creationTime", System.currentTimeMillis() / 1000);
        list.add(m);
        return Reply.ok(m.deepCopy());
    }

    /** GET /conversation/{id}: its messages; POST /conversation/{id}/participant and DELETE .../participant/{zid}. */
    private Reply conversation(Req r) {
        if (r.seg.size() < 2 || !r.seg.get(0).equals("conversation")) {
            return null;
        }
        String id = r.seg.get(1);
        String me = String.valueOf(st.me(r).accountId());
        java.util.Set<String> members = participants.computeIfAbsent(id, k -> new java.util.LinkedHashSet<>());
        if (r.method.equals("GET") && r.seg.size() == 2) {
            JsonArray a = new JsonArray();
            messages.getOrDefault(id, List.of()).forEach(m -> a.add(m.deepCopy()));
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("participants", Store.strings(members));
            o.add("messages", a);
            return Reply.ok(o);
        } else if (r.method.equals("POST") && r.seg.size() == 3 && r.seg.get(2).equals("participant")) {
            members.add(me);
            return Reply.ok(new JsonObject());
        } else if (r.method.equals("DELETE") && r.seg.size() == 4 && r.seg.get(2).equals("participant")) {
            members.remove(r.seg.get(3));
            return Reply.ok(new JsonObject());
        }
        return null;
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
                    me.blocked.remove(Long.parseLong(id.trim()));
                }
            }
        }
        return Reply.ok(new JsonObject());
    }

    /** snid 4 (account ids) or 2 (game-server user ids): each known id to {"2": user id, "4": account id}. */
    private Reply snidLookup(Req r) {
        st.me(r);
        boolean byAccount = "4".equals(r.q("snid"));
        JsonObject o = new JsonObject();
        for (String id : String.valueOf(r.q("ids")).split(",")) {
            User u = id.trim().matches("\\d+") ? st.users.get(Long.parseLong(id.trim()) - (byAccount ? 1_000_000L : 0)) : null;
            if (u != null) {
                JsonObject ids = new JsonObject();
                ids.addProperty("2", u.id);
                ids.addProperty("4", String.valueOf(u.accountId()));
                o.add(id.trim(), ids);
            }
        }
        return Reply.ok(o);
    }

    // ---- profiles (keyed by account id) and the privacy pin

    /** Each known account: the data its user saved, and for the caller's own account mutedChatPlayers; only the named fields when given. */
    private Reply profiles(Req r) {
        User me = st.me(r);
        List<String> fields = r.q("fields") == null ? null : List.of(r.q("fields").split(","));
        JsonObject o = new JsonObject();
        for (String id : String.valueOf(r.q("ids")).split(",")) {
            User u = id.trim().matches("\\d+") ? st.users.get(Long.parseLong(id.trim()) - 1_000_000L) : null;
            if (u == null) {
                continue;
            }
            JsonObject p = profiles.getOrDefault(u.id, new JsonObject()).deepCopy();
            if (u == me) {
                JsonArray muted = new JsonArray();
                me.muted.forEach(muted::add);
                p.add("mutedChatPlayers", muted);
            }
            if (fields != null) {
                p.keySet().removeIf(k -> !fields.contains(k));
            }
            o.add(id.trim(), p);
        }
        return Reply.ok(o);
    }

    private Reply saveProfile(Req r) {
        User me = st.me(r);
        if (me.accountId() != r.segLong(3)) {
            throw new Fail(403, Store.error("not your profile"));
        }
        JsonObject p = profiles.computeIfAbsent(me.id, k -> new JsonObject());
        r.json().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        return Reply.ok(new JsonObject());
    }

    /** The account's pin for the privacy portal, made once. */
    private Reply pin(Req r) {
        User me = st.me(r);
        if (!String.valueOf(me.accountId()).equals(Store.str(r.json(), "accountId"))) {
            throw new Fail(403, Store.error("not your account"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pin", pins.computeIfAbsent(me.id, k -> String.format("%06d", st.random.nextInt(1_000_000))));
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 0);
        o.add("data", data);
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
        // the club chat loads and sends under the club id, and the join and leave announcements go to this id: the same
        o.addProperty("conversationId", String.valueOf(g.id));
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
