// Stand-in for the app's game server: the ServerUrl endpoints (accounts, games, moves, chat, social, store).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.GameServer.Fail;
import stubserver.GameServer.Reply;
import stubserver.GameServer.Req;
import stubserver.Store.Chat;
import stubserver.Store.Game;
import stubserver.Store.Move;
import stubserver.Store.User;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GameApi {
    private static final int TOO_LONG = 40;
    private static final long PLAYING_NOW_WINDOW = 15 * 60_000L;

    /** Coin products: id, name, description, coin cost, product type, one use. */
    private static final String[][] COIN_PRODUCTS = {
            {"chess.hint", "Hint", "Shows a good move", "10", "consumable", "true"},
            {"chess.undo", "Undo", "Takes back your last move", "15", "consumable", "true"},
            {"chess.theme.wood", "Wood board", "A wooden board theme", "200", "theme", "false"}};
    /** Coin packs bought with money: id, name, coins, price in USD. */
    private static final String[][] MTX_PRODUCTS = {
            {"chess.coins.100", "100 coins", "100", "0.99"},
            {"chess.coins.500", "500 coins", "500", "3.99"}};
    /** Packages: id, name, coin cost, then product id and quantity pairs. */
    private static final String[][] PACKAGES = {
            {"chess.starter", "Starter pack", "60", "chess.hint", "3", "chess.undo", "3"}};

    private final Store st;
    /** game_id parameter to {user id: {item type: [{product_id, platform}]}}. */
    private final Map<String, JsonObject> gameInventory = new HashMap<>();

    GameApi(Store store) {
        this.st = store;
    }

    Reply handle(Req r) {
        switch (r.route()) {
            // accounts and sessions
            case "POST /users/create_with_no_creds": return guest(r);
            case "POST /users": return signup(r);
            case "GET /users": return lookup(r);
            case "POST /sessions/create": return login(r);
            case "DELETE /sessions": return logout(r);
            case "PUT /users/*": return updateUser(r);
            case "GET /users/*/edit": return edit(r);
            case "POST /users/accept_eula": return acceptEula(r);
            case "POST /users/preview_merge.json": return previewMerge(r);
            case "PUT /users/merge.json": return merge(r);
            case "GET /users/gwf_token": return gwfToken(r);
            case "GET /user_data": return userData(r);
            case "PUT /update": return update(r);
            // search, friends, profiles
            case "GET /users/matching_contact_info": return matchContacts(r);
            case "GET /users/matching_fbids": return matchFacebook(r);
            case "GET /users/matching_friends": return matchFacebook(r);
            case "GET /users/matching_gwfids": return matchIds(r);
            case "POST /users/matching_ids": return matchSocialIds(r);
            case "GET /users/playing_now_candidates": return playingNow(r);
            case "GET /public_data": return publicData(r);
            case "GET /users/user_stats": return userStats(r);
            case "POST /incentivized_invite/invite_facebook_friends": return invite(r);
            case "POST /incentivized_invite/rewards_for_inviting_user": return inviteRewards(r);
            case "POST /stats/sendkey": return sendKey(r);
            case "POST /stats/batch": return statsBatch(r);
            // games, moves, chat
            case "POST /games": return createGame(r);
            case "GET /games": return sync(r, null);
            case "GET /games/*": return sync(r, game(r, r.segLong(1)));
            case "POST /moves": return move(r);
            case "POST /games/*/nudge": return nudge(r);
            case "POST /games/*/actions": return gameAction(r);
            case "DELETE /games": return deleteGames(r);
            case "GET /games/public": return publicGames(r);
            case "GET /games/show_public": return showPublic(r);
            case "POST /chat_messages": return chat(r);
            // leaderboards
            case "GET /leaderboard/top.json": return top(r);
            case "GET /leaderboard/pivot.json": return pivot(r);
            case "GET /leaderboard/batch.json": return batch(r);
            case "DELETE /leaderboard/remove_from_board": return optOut(r);
            // store, purchases, inventory
            case "GET /coin_products": return coinProducts(r);
            case "GET /mtx_products": return mtxProducts();
            case "GET /packages": return packages(r);
            case "POST /coin_products/buy": return buy(r);
            case "POST /mtx_transactions": throw new Fail(412, Store.error("receipt could not be verified"));
            case "POST /phone_validations": throw new Fail(412, Store.error("code could not be verified"));
            case "PUT /zade_grant": return unverifiedReward();
            case "GET /game_inventory": return gameInventory(r);
            case "POST /inventory_items/use": return useItem(r);
            // webviews
            case "GET /webviews/index_v2": return lobbyBanner(r);
            // the server's configured values (ServerData)
            case "GET /jumps/config": return st.data.config();
            case "GET /jumps/news": return st.data.news();
            // a plain stand-in for the sign-up captcha service: the page's one button passes it
            case "GET /auth/captcha": return Reply.html("<html><body><button onclick=\"Android.onCaptchaSolved()\">I am not a robot</button></body></html>");
            default: return null;
        }
    }

    private static Reply none() {
        return Reply.ok(new JsonObject());
    }

    private Reply loggedIn(Req r, User u) {
        r.newCookie = st.newSession(u);
        return Reply.ok(st.userJson(u, true));
    }

    private static Fail invalid(String field, String message) {
        JsonObject o = new JsonObject();
        o.add(field, Store.strings(List.of(message)));
        return new Fail(412, o);
    }

    /** The body's inner object under one of the given keys, else the body itself. */
    private static JsonObject inner(Req r, String... keys) {
        JsonObject body = r.json();
        for (String k : keys) {
            if (body.has(k) && body.get(k).isJsonObject()) {
                return body.getAsJsonObject(k);
            }
        }
        return body;
    }

    private static List<Long> ids(String csv) {
        List<Long> out = new ArrayList<>();
        for (String s : csv == null ? new String[0] : csv.split("[,;]")) {
            if (s.trim().matches("\\d+")) {
                out.add(Long.parseLong(s.trim()));
            }
        }
        return out;
    }

    private static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv == null ? new String[0] : csv.split(",")) {
            if (!s.isBlank()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private JsonArray usersJson(List<User> list, boolean withContact) {
        JsonArray a = new JsonArray();
        for (User u : list) {
            a.add(st.userJson(u, withContact));
        }
        return a;
    }

    // ---- accounts and sessions

    private Reply guest(Req r) {
        User u = st.newUser(null);
        u.name = "Guest" + u.id;
        return loggedIn(r, u);
    }

    private Reply signup(Req r) {
        JsonObject o = inner(r, "user");
        String login = Store.str(o, "login") != null ? Store.str(o, "login") : Store.str(o, "email");
        String password = Store.str(o, "password");
        if (login == null || login.isBlank() || password == null || password.isEmpty()) {
            throw new Fail(400, Store.error("login and password are required"));
        }
        login = login.trim().toLowerCase();
        if (login.length() > TOO_LONG) {
            throw invalid("login", "is too long");
        }
        if (st.byLogin(login) != null) {
            throw invalid("login", "has already been taken");
        }
        String name = Store.str(o, "name");
        if (name == null || name.isBlank()) {
            name = login.contains("@") ? login.substring(0, login.indexOf('@')) : login;
        }
        if (name.length() > TOO_LONG) {
            throw invalid("name", "is too long");
        }
        if (st.byName(name) != null) {
            throw invalid("name", "has already been taken");
        }
        User u = st.newUser(name.trim());
        u.login = login;
        u.password = password;
        u.phone = Store.str(o, "phone_number") == null ? "" : Store.str(o, "phone_number");
        return loggedIn(r, u);
    }

    private Reply login(Req r) {
        String google = r.header("X-Access-Google-Token");
        if (google != null && !google.isBlank()) {
            User u = null;
            for (User x : st.users.values()) {
                if (google.equals(x.googleId)) {
                    u = x;
                }
            }
            if (u == null) {
                u = st.newUser(null);
                u.name = "Player" + u.id;
                u.googleId = google;
            }
            return loggedIn(r, u);
        }
        JsonObject o = inner(r, "login_request", "user");
        String token = Store.str(o, "access_token");
        if (token != null) {
            User u = st.users.get(st.tokens.get(token));
            if (u == null) {
                throw new Fail(401, Store.error("unknown access token"));
            }
            return loggedIn(r, u);
        }
        String login = Store.str(o, "login");
        if (login == null || login.isBlank()) {
            throw new Fail(400, Store.error("login is required"));
        }
        User u = st.byLogin(login);
        if (u == null) {
            throw new Fail(404, Store.error("no account for " + login));
        }
        if (u.password == null) {
            throw new Fail(417, Store.error("password not set"));
        }
        if (!u.password.equals(Store.str(o, "password"))) {
            throw new Fail(401, Store.error("incorrect password"));
        }
        return loggedIn(r, u);
    }

    private Reply lookup(Req r) {
        User me = st.caller(r);
        User u = r.q("id") != null ? st.users.get(ids(r.q("id")).stream().findFirst().orElse(-1L)) : st.byName(r.q("name"));
        if (u == null) {
            throw new Fail(404, Store.error("no such user"));
        }
        return Reply.ok(st.userJson(u, u == me));
    }

    private User self(Req r, long id) {
        User me = st.me(r);
        if (me.id != id) {
            throw new Fail(403, Store.error("not your account"));
        }
        return me;
    }

    private Reply updateUser(Req r) {
        User me = self(r, r.segLong(1));
        Map<String, String> f = new LinkedHashMap<>();
        if (r.body.trim().startsWith("{")) {
            JsonObject o = inner(r, "user");
            o.keySet().forEach(k -> f.put(k, Store.str(o, k)));
        } else {
            r.form().forEach((k, v) -> f.put(k.replaceFirst("^user\\[(.*)]$", "$1"), v));
        }
        JsonObject errors = new JsonObject();
        String name = f.remove("name");
        String login = f.remove("login");
        String phone = f.remove("phone_number");
        String password = f.remove("password");
        if (name != null && (name.isBlank() || name.length() > TOO_LONG || (st.byName(name) != null && st.byName(name) != me))) {
            errors.add("name", Store.strings(List.of(name.isBlank() || name.length() > TOO_LONG ? "is invalid" : "has already been taken")));
        }
        if (login != null && st.byLogin(login) != null && st.byLogin(login) != me) {
            errors.add("login", Store.strings(List.of("has already been taken")));
        }
        if (phone != null && !phone.isEmpty()) {
            String digits = phone.replaceAll("[\\s()+.-]", "");
            if (!digits.matches("\\d{5,15}")) {
                errors.add("phone_number", Store.strings(List.of("is invalid")));
            } else {
                for (User u : st.users.values()) {
                    if (u != me && digits.equals(u.phone.replaceAll("[\\s()+.-]", ""))) {
                        errors.add("phone_number", Store.strings(List.of("has already been taken")));
                        break;
                    }
                }
            }
        }
        if (errors.size() > 0) {
            throw new Fail(412, errors);
        }
        if (name != null) {
            me.name = name.trim();
        }
        if (login != null && !login.isBlank()) {
            me.login = login.trim().toLowerCase();
        }
        if (phone != null) {
            me.phone = phone;
        }
        if (password != null && !password.isEmpty()) {
            me.password = password;
        }
        me.extras.putAll(f);
        return Reply.ok(st.userJson(me, true));
    }

    private Reply edit(Req r) {
        return Reply.ok(st.userJson(self(r, r.segLong(1)), true));
    }

    /** Ends the session that the cookie names. */
    private Reply logout(Req r) {
        if (r.cookie != null) {
            st.sessions.remove(r.cookie);
        }
        return none();
    }

    private Reply acceptEula(Req r) {
        st.me(r).acceptedEula.put(Store.EULA_ID, Store.iso(System.currentTimeMillis()));
        return none();
    }

    /** The account named by merge_login and the body's merge_password, or by merge_token. */
    private User mergeSource(Req r, User me) {
        User other = r.q("merge_token") != null ? st.users.get(st.tokens.get(r.q("merge_token"))) : st.byLogin(r.q("merge_login"));
        if (other == null || (r.q("merge_token") == null && (other.password == null || !other.password.equals(r.form().get("merge_password"))))) {
            throw new Fail(412, Store.error("the other account's credentials are not valid"));
        }
        if (other == me) {
            throw new Fail(412, Store.error("that is this account"));
        }
        return other;
    }

    private Reply previewMerge(Req r) {
        User me = st.me(r);
        User other = mergeSource(r, me);
        JsonArray a = new JsonArray();
        for (User u : new User[] {me, other}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("login", u.login == null ? "" : u.login);
            o.addProperty("name", u.name);
            a.add(o);
        }
        return Reply.ok(a);
    }

    /** Moves the other account's games, coins and items into the current one and retires its login. */
    private Reply merge(Req r) {
        User me = st.me(r);
        if (r.q("to_user_id") != null && !String.valueOf(me.id).equals(r.q("to_user_id"))) {
            throw new Fail(412, Store.error("to_user_id is not the current user"));
        }
        User other = mergeSource(r, me);
        for (Game g : st.games.values()) {
            if (g.has(other.id) && !g.has(me.id)) {
                if (g.createdBy == other.id) {
                    g.createdBy = me.id;
                } else {
                    g.opponent = me.id;
                }
                for (Move m : g.moves) {
                    m.userId = m.userId == other.id ? me.id : m.userId;
                    m.toX = m.fromX == 100 && m.toX == other.id ? (int) me.id : m.toX;
                }
                for (Chat c : g.chats) {
                    c.userId = c.userId == other.id ? me.id : c.userId;
                }
                g.winner = g.winner == other.id ? me.id : g.winner;
                st.touch(g);
            }
        }
        me.coins += other.coins;
        me.inventory.addAll(other.inventory);
        me.purchased.addAll(other.purchased);
        if (me.login == null) {
            me.login = other.login;
            me.password = other.password;
        }
        other.coins = 0;
        other.inventory.clear();
        other.login = null;
        other.password = null;
        st.sessions.values().removeIf(id -> id == other.id);
        st.tokens.values().removeIf(id -> id == other.id);
        return none();
    }

    private Reply gwfToken(Req r) {
        User me = st.me(r);
        long expiry = System.currentTimeMillis() / 1000 + 7 * 86_400;
        JsonObject o = new JsonObject();
        o.addProperty("meldelix_account_id", me.accountId());
        for (String key : new String[] {"game_token", "network_token"}) {
            String token = st.token();
            st.tokens.put(token, me.id);
            JsonObject t = new JsonObject();
            t.addProperty("token", token);
            t.addProperty("expiry", expiry);
            o.add(key, t);
        }
        return Reply.ok(o);
    }

    private Reply userData(Req r) {
        User me = st.me(r);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : me.extras.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("xp", 0);
        o.addProperty("level", 1);
        o.addProperty("coin", me.coins);
        o.addProperty("inventory_items", String.join(",", me.inventory));
        o.addProperty("purchased_items", String.join(",", me.purchased));
        JsonObject recent = new JsonObject();
        List<Game> mine = new ArrayList<>(st.games.values());
        mine.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        for (Game g : mine) {
            User opp = st.users.get(g.other(me.id));
            if (g.has(me.id) && opp != null && recent.size() < 10 && !recent.has(String.valueOf(opp.id))) {
                recent.addProperty(String.valueOf(opp.id), opp.name);
            }
        }
        o.add("recent_opponents", recent);
        o.addProperty("current_eula_id", Store.EULA_ID);
        JsonObject accepted = new JsonObject();
        me.acceptedEula.forEach(accepted::addProperty);
        o.add("accepted_eula", accepted);
        return Reply.ok(o);
    }

    /** Merges the body's keys (and extra query keys) into the user's data. */
    private Reply update(Req r) {
        User me = st.me(r);
        r.query.forEach((k, v) -> {
            if (!k.equals("game_type") && !k.equals("device_token")) {
                me.extras.put(k, v);
            }
        });
        JsonObject body = r.json();
        for (String k : body.keySet()) {
            me.extras.put(k, Store.str(body, k));
        }
        return none();
    }

    // ---- search, friends, profiles

    private Reply matchContacts(Req r) {
        User me = st.me(r);
        List<String> emails = list(r.q("email_addresses"));
        List<String> phones = list(r.q("phone_numbers"));
        List<User> found = new ArrayList<>();
        for (User u : st.users.values()) {
            String digits = u.phone.replaceAll("\\D", "");
            boolean byMail = u.login != null && emails.stream().anyMatch(e -> e.equalsIgnoreCase(u.login));
            boolean byPhone = !digits.isEmpty() && phones.stream().anyMatch(p -> p.replaceAll("\\D", "").equals(digits));
            if (u != me && (byMail || byPhone)) {
                found.add(u);
            }
        }
        return Reply.ok(usersJson(found, true));
    }

    /** No account here is linked to Facebook or another network, so no id or network friend matches. */
    private Reply matchFacebook(Req r) {
        st.me(r);
        return Reply.ok(new JsonArray());
    }

    private Reply matchIds(Req r) {
        st.me(r);
        List<User> found = new ArrayList<>();
        for (long id : ids(r.q("gwf_ids"))) {
            if (st.users.containsKey(id)) {
                found.add(st.users.get(id));
            }
        }
        return Reply.ok(usersJson(found, false));
    }

    /** Social ids: the only one this server knows is the Google id. */
    private Reply matchSocialIds(Req r) {
        st.me(r);
        List<String> wanted = list(r.q("ids"));
        List<User> found = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u.googleId != null && wanted.contains(u.googleId)) {
                found.add(u);
            }
        }
        return Reply.ok(usersJson(found, false));
    }

    private Reply playingNow(Req r) {
        User me = st.me(r);
        List<User> active = new ArrayList<>();
        long since = System.currentTimeMillis() - PLAYING_NOW_WINDOW;
        for (User u : st.users.values()) {
            if (u != me && u.lastActive >= since && !"true".equals(u.extras.get("playing_now_opt_out"))
                    && !u.blocked.contains(me.id) && !me.blocked.contains(u.id)) {
                active.add(u);
            }
        }
        active.sort((a, b) -> Long.compare(b.lastActive, a.lastActive));
        JsonArray a = new JsonArray();
        for (User u : active.subList(0, Math.min(20, active.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("name", u.name);
            o.add("fb_id", JsonNull.INSTANCE);
            o.addProperty("meldelix_account_id", u.accountId());
            o.add("image", JsonNull.INSTANCE);
            a.add(o);
        }
        return Reply.ok(a);
    }

    private Reply publicData(Req r) {
        JsonObject o = new JsonObject();
        for (long id : ids(r.q("user_ids"))) {
            User u = st.users.get(id);
            if (u != null) {
                JsonObject d = new JsonObject();
                d.addProperty("skill_rating", (double) Math.round(u.rating));
                d.addProperty("install_date", Store.day(u.createdAt));
                o.add(String.valueOf(id), d);
            }
        }
        return Reply.ok(o);
    }

    private Reply userStats(Req r) {
        User me = st.caller(r);
        JsonObject o = new JsonObject();
        for (long id : ids(r.q("user_ids"))) {
            User u = st.users.get(id);
            if (u != null) {
                o.add(String.valueOf(id), st.statsJson(u, me == null || me == u ? 0 : me.id));
            }
        }
        return Reply.ok(o);
    }

    private Reply invite(Req r) {
        st.me(r);
        JsonObject o = new JsonObject();
        o.addProperty("users_invited", list(r.q("facebook_ids")).size());
        return Reply.ok(o);
    }

    /** Rewards follow invitees who joined through Facebook, which no account here does. */
    private Reply inviteRewards(Req r) {
        st.me(r);
        JsonObject o = new JsonObject();
        o.add("fb_ids_rewarded_for", new JsonArray());
        o.addProperty("reward", 0);
        return Reply.ok(o);
    }

    private Reply sendKey(Req r) {
        User me = st.me(r);
        JsonObject data = new JsonObject();
        r.query.forEach((k, v) -> {
            if (k.startsWith("sendkey_data[")) {
                data.addProperty(k.substring(13, k.length() - 1), v);
            }
        });
        data.addProperty("from_uid", me.id);
        String key = st.token().substring(0, 12);
        st.sendKeys.put(key, data);
        JsonObject o = new JsonObject();
        o.addProperty("sendkey", key);
        return Reply.ok(o);
    }

    private Reply statsBatch(Req r) {
        JsonElement batch = r.json().get("stats_batch");
        if (batch != null && batch.isJsonArray()) {
            st.statsEvents.addAll(batch.getAsJsonArray());
        }
        return none();
    }

    // ---- games, moves, chat

    private Game game(Req r, long id) {
        User me = st.me(r);
        Game g = st.games.get(id);
        if (g == null || !g.has(me.id)) {
            throw new Fail(404, Store.error("no such game"));
        }
        return g;
    }

    private Reply createGame(Req r) {
        User me = st.me(r);
        String type = r.q("create_type") == null ? "UserName" : r.q("create_type");
        JsonObject data = new JsonObject();
        String given = Store.str(r.json(), "game_data");
        if (given != null && !given.isBlank()) {
            try {
                JsonElement e = JsonParser.parseString(given);
                data = e.isJsonObject() ? e.getAsJsonObject() : data;
            } catch (RuntimeException e) {
                data.addProperty("data", given);
            }
        }
        if (type.equalsIgnoreCase("Instabot")) {
            throw new Fail(422, Store.error("this server has no bot opponent"));
        }
        Game g;
        if (type.equalsIgnoreCase("MATCHMAKING")) {
            g = null;
            for (Game w : st.games.values()) {
                if (w.matchmaking && w.createdBy != me.id && !me.blocked.contains(w.createdBy)
                        && !st.users.get(w.createdBy).blocked.contains(me.id)) {
                    g = w;
                    break;
                }
            }
            if (g != null) {
                g.opponent = me.id;
                g.matchmaking = false;
                g.wasMatchmaking = true;
                st.touch(g);
                return Reply.ok(st.gameJson(g));
            }
            g = st.newGame(me.id, 0, "matchmaking");
            g.matchmaking = true;
        } else {
            User opp = st.users.get(ids(r.q("opponent_id")).stream().findFirst().orElse(-1L));
            if (opp == null || opp == me || opp.blocked.contains(me.id) || me.blocked.contains(opp.id)) {
                throw new Fail(422, Store.error("invalid opponent"));
            }
            String createType = type.equals("DeferredRound") ? "deferred_round"
                    : type.equals("DailyChallenge") ? "daily_challenge" : type.toLowerCase();
            g = "1".equals(r.q("swap_creator")) ? st.newGame(opp.id, me.id, createType) : st.newGame(me.id, opp.id, createType);
        }
        g.gameData = data;
        if (r.q("create_sub_type") != null) {
            g.gameData.addProperty("create_sub_type", r.q("create_sub_type"));
        }
        return Reply.ok(st.gameJson(g));
    }

    /**
     * The poll: each game of the user that is new to the client (created after games_since, or never
     * sent to this user) comes with all its moves and chat; any other game comes only when it has
     * moves or chat past the cursors or has changed since it was last sent, with just the new ones.
     */
    private Reply sync(Req r, Game only) {
        User me = st.me(r);
        long since = Store.parseTime(r.q("games_since"));
        long movesSince = ids(r.q("moves_since")).stream().findFirst().orElse(0L);
        long chatSince = ids(r.q("chat_messages_since")).stream().findFirst().orElse(0L);
        boolean invitations = !"false".equals(r.q("include_invitations"));
        JsonArray out = new JsonArray();
        for (Game g : only != null ? List.of(only) : st.games.values()) {
            if (!g.has(me.id) || me.deleted.contains(g.id) || (!invitations && g.createdBy != me.id && !g.wasMatchmaking
                    && g.moves.stream().noneMatch(m -> m.userId == me.id))) {
                continue;
            }
            Long seen = me.seen.get(g.id);
            boolean fresh = only != null || seen == null || g.createdAt / 1000 * 1000 > since;
            JsonArray moves = new JsonArray();
            g.moves.stream().filter(m -> fresh || m.id > movesSince).forEach(m -> moves.add(Store.moveJson(m)));
            JsonArray chats = new JsonArray();
            g.chats.stream().filter(c -> fresh || c.id > chatSince).forEach(c -> chats.add(Store.chatJson(c)));
            if (!fresh && moves.size() == 0 && chats.size() == 0 && g.version <= seen) {
                continue;
            }
            me.seen.put(g.id, g.version);
            JsonObject o = st.gameJson(g);
            o.add("moves", moves);
            o.add("chat_messages", chats);
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("games", out);
        if (!"false".equals(r.q("get_current_user"))) {
            o.add("user", st.userJson(me, true));
        }
        return Reply.ok(o);
    }

    private static JsonObject wrapMove(Move m) {
        JsonObject o = new JsonObject();
        o.add("move", Store.moveJson(m));
        return o;
    }

    /**
     * Stores a move. Turn order: the creator (white) first, then whoever did not make the last move.
     * Resigning (99) and the checkmate report (100, winner in to_x) may come at any time; declining
     * an invite (97) only from the invitee before their first move; accepting or declining a draw
     * (96, 94) only right after the other player's offer (95). A resent move is answered with the
     * stored one. Anything else out of turn, out of order or on a finished game gets 412.
     */
    private Reply move(Req r) {
        User me = st.me(r);
        JsonObject o = inner(r, "move");
        Game g = st.games.get((long) Store.integer(o, "game_id", -1));
        if (g == null || !g.has(me.id)) {
            throw new Fail(404, Store.error("no such game"));
        }
        Move m = new Move();
        m.gameId = g.id;
        m.userId = me.id;
        m.index = Store.integer(o, "move_index", -1);
        m.fromX = Store.integer(o, "from_x", 0);
        m.fromY = Store.integer(o, "from_y", 0);
        m.toX = Store.integer(o, "to_x", 0);
        m.toY = Store.integer(o, "to_y", 0);
        m.promoted = Store.integer(o, "promoted", -1);
        m.checksum = Store.integer(o, "board_checksum", 0);
        m.text = Store.str(o, "text");
        if (m.index >= 0 && m.index < g.moves.size() && same(g.moves.get(m.index), m)) {
            return Reply.ok(wrapMove(g.moves.get(m.index)));
        }
        Move last = g.moves.isEmpty() ? null : g.moves.get(g.moves.size() - 1);
        if (g.over()) {
            if (m.fromX == 100 && last != null && last.fromX == 100 && last.toX == m.toX) {
                return Reply.ok(wrapMove(last));
            }
            throw new Fail(412, Store.error("the game is over"));
        }
        if (g.opponent <= 0) {
            throw new Fail(412, Store.error("the game has no opponent yet"));
        }
        if (m.index != g.moves.size()) {
            throw new Fail(412, Store.error("expected move_index " + g.moves.size()));
        }
        boolean ok;
        switch (m.fromX) {
            case 99: ok = true; break;
            case 100: ok = g.has(m.toX); break;
            case 97: ok = me.id == g.opponent && g.moves.stream().noneMatch(x -> x.userId == me.id); break;
            case 94: case 96: ok = me.id == g.toMove() && last != null && last.fromX == 95; break;
            default: ok = me.id == g.toMove() && (m.fromX >= 94 || (m.fromX < 8 && m.fromX >= 0 && inBoard(m.fromY)
                    && inBoard(m.toX) && inBoard(m.toY)));
        }
        if (!ok) {
            throw new Fail(412, Store.error(me.id != g.toMove() ? "not your turn" : "move not allowed here"));
        }
        m.id = st.nextMoveId++;
        m.createdAt = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        r.query.forEach((k, v) -> {
            if (!k.equals("platform") && !k.equals("game_type") && !k.equals("device_token")) {
                data.addProperty(k, v);
            }
        });
        m.data = data.size() > 0 ? data : null;
        g.moves.add(m);
        g.applyToBoard(m);
        switch (m.fromX) {
            case 99: st.finish(g, g.other(me.id), false); break;
            case 100: st.finish(g, m.toX, false); break;
            case 96: st.finish(g, -1, false); break;
            case 97: st.finish(g, 0, true); break;
            default: st.touch(g);
        }
        return Reply.ok(wrapMove(m));
    }

    private static boolean inBoard(int v) {
        return v >= 0 && v < 8;
    }

    private static boolean same(Move a, Move b) {
        return a.userId == b.userId && a.fromX == b.fromX && a.fromY == b.fromY && a.toX == b.toX && a.toY == b.toY
                && a.promoted == b.promoted;
    }

    private Reply nudge(Req r) {
        Game g = game(r, r.segLong(1));
        if (g.over() || g.opponent <= 0) {
            throw new Fail(412, Store.error("nothing to nudge"));
        }
        g.gameData.addProperty("nudged", String.valueOf(System.currentTimeMillis() / 1000));
        st.touch(g);
        return none();
    }

    /** A game action is taken from a player of the game; nothing else follows from it here. */
    private Reply gameAction(Req r) {
        game(r, r.segLong(1));
        return none();
    }

    /** Takes finished games off the caller's list: later syncs leave them out. */
    private Reply deleteGames(Req r) {
        User me = st.me(r);
        for (long id : ids(r.q("game_ids"))) {
            if (!game(r, id).over()) {
                throw new Fail(412, Store.error("game is not over"));
            }
        }
        me.deleted.addAll(ids(r.q("game_ids")));
        return none();
    }

    private Reply publicGames(Req r) {
        List<Long> users = ids(r.q("user_ids"));
        List<Game> list = new ArrayList<>();
        for (Game g : st.games.values()) {
            if (g.opponent > 0 && (users.contains(g.createdBy) || users.contains(g.opponent))) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JsonArray a = new JsonArray();
        list.forEach(g -> a.add(st.publicGameJson(g, false)));
        return Reply.ok(a);
    }

    private Reply showPublic(Req r) {
        JsonArray a = new JsonArray();
        for (long id : ids(r.q("game_ids"))) {
            Game g = st.games.get(id);
            if (g != null && g.opponent > 0) {
                a.add(st.publicGameJson(g, true));
            }
        }
        return Reply.ok(a);
    }

    private Reply chat(Req r) {
        User me = st.me(r);
        JsonObject o = inner(r, "chat_message");
        Game g = game(r, Store.integer(o, "game_id", -1));
        String text = Store.str(o, "message");
        if (text == null || text.isEmpty()) {
            throw new Fail(400, Store.error("message is empty"));
        }
        Chat c = new Chat();
        c.id = st.nextChatId++;
        c.gameId = g.id;
        c.userId = me.id;
        c.code = Store.integer(o, "code", 0);
        c.message = text;
        c.createdAt = System.currentTimeMillis();
        g.chats.add(c);
        return Reply.ok(Store.chatJson(c));
    }

    // ---- leaderboards

    /** {user id, score} sorted by score: ratings packed as rating << 32, monthly wins as a count. */
    private List<long[]> board(String name) {
        String n = name == null ? "" : name.toLowerCase();
        boolean rating = n.contains("rank") || n.contains("skill");
        boolean wins = !rating && (n.contains("wins") || n.contains("monthly"));
        List<long[]> rows = new ArrayList<>();
        for (User u : st.users.values()) {
            String show = u.extras.get("leaderboard_show_user");
            if ("0".equals(show) || "false".equals(show)) {
                continue;
            }
            if (rating && !st.ratedGames(u.id).isEmpty()) {
                rows.add(new long[] {u.id, Math.round(u.rating) << 32});
            } else if (wins && st.monthlyWins(u.id) > 0) {
                rows.add(new long[] {u.id, st.monthlyWins(u.id)});
            }
        }
        rows.sort((a, b) -> Long.compare(b[1], a[1]));
        return rows;
    }

    /** The rows from..to of the board, ranked: rank by position, tight (dense) and loose (shared) ranks. */
    private JsonObject leaderboardJson(String name, List<long[]> rows, List<Long> only, int from, int to) {
        JsonArray leaders = new JsonArray();
        int dense = 0;
        int shared = 0;
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && rows.get(i)[1] == rows.get(i - 1)[1];
            dense = tie ? dense : dense + 1;
            shared = tie ? shared : i + 1;
            if (i < from || i >= to || (only != null && !only.contains(rows.get(i)[0]))) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("member", rows.get(i)[0]);
            e.addProperty("score", rows.get(i)[1]);
            e.addProperty("rank", i + 1);
            e.addProperty("tight_rank", dense);
            e.addProperty("loose_rank", shared);
            e.addProperty("name", st.users.get(rows.get(i)[0]).name);
            leaders.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("leaders", leaders);
        o.addProperty("size", rows.size());
        String n = name == null ? "" : name.toLowerCase();
        if (n.contains("month")) {
            o.addProperty("reset_at", Store.iso(LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).plusMonths(1)
                    .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()));
        }
        return o;
    }

    private static int number(Req r, String key, int def) {
        try {
            return r.q(key) == null ? def : Integer.parseInt(r.q(key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, Store.error(key + " is not a number"));
        }
    }

    private Reply top(Req r) {
        List<long[]> rows = board(r.q("board"));
        return Reply.ok(leaderboardJson(r.q("board"), rows, null, 0, number(r, "count", 100)));
    }

    private Reply pivot(Req r) {
        List<long[]> rows = board(r.q("board"));
        int size = Math.max(1, number(r, "page_size", 25));
        long pivotId = number(r, "pivot_id", -1);
        int at = 0;
        for (int i = 0; i < rows.size(); i++) {
            at = rows.get(i)[0] == pivotId ? i : at;
        }
        int from = Math.max(0, Math.min(at - size / 2, rows.size() - size));
        return Reply.ok(leaderboardJson(r.q("board"), rows, null, from, from + size));
    }

    private Reply batch(Req r) {
        List<Long> users = ids(r.q("ids"));
        JsonObject o = new JsonObject();
        for (String name : list(r.q("boards"))) {
            o.add(name, leaderboardJson(name, board(name), users, 0, Integer.MAX_VALUE));
        }
        JsonObject played = new JsonObject();
        for (long id : users) {
            if (st.users.containsKey(id)) {
                played.addProperty(String.valueOf(id), st.ratedGames(id).size());
            }
        }
        o.add("boards_played", played);
        return Reply.ok(o);
    }

    private Reply optOut(Req r) {
        st.me(r).extras.put("leaderboard_show_user", "true".equals(r.q("opt_user_out")) ? "0" : "1");
        return none();
    }

    // ---- store, purchases, inventory

    private Reply coinProducts(Req r) {
        User me = st.caller(r);
        JsonArray a = new JsonArray();
        int priority = 1;
        for (String[] p : COIN_PRODUCTS) {
            JsonObject o = new JsonObject();
            o.addProperty("product_identifier", p[0]);
            o.addProperty("product_name", p[1]);
            o.addProperty("description", p[2]);
            o.addProperty("store_priority", priority++);
            o.addProperty("inventory_quantity", me == null ? 0 : me.inventory.stream().filter(p[0]::equals).count());
            o.addProperty("coin_cost", Integer.parseInt(p[3]));
            o.addProperty("coin_msrp", Integer.parseInt(p[3]));
            o.addProperty("product_type", p[4]);
            o.addProperty("one_use", Boolean.parseBoolean(p[5]));
            o.addProperty("hot", false);
            o.addProperty("sale", false);
            o.addProperty("hidden", false);
            a.add(o);
        }
        return Reply.ok(a);
    }

    private Reply mtxProducts() {
        JsonArray a = new JsonArray();
        int priority = 1;
        for (String[] p : MTX_PRODUCTS) {
            JsonObject o = new JsonObject();
            o.addProperty("product_identifier", p[0]);
            o.addProperty("product_name", p[1]);
            o.addProperty("description", p[1]);
            o.addProperty("store_priority", priority++);
            o.addProperty("coin_quantity", Integer.parseInt(p[2]));
            o.addProperty("hot", false);
            o.addProperty("sale", false);
            o.addProperty("hidden", false);
            o.addProperty("store_price_usd", Double.parseDouble(p[3]));
            a.add(o);
        }
        return Reply.ok(a);
    }

    private Reply packages(Req r) {
        User me = st.caller(r);
        JsonArray a = new JsonArray();
        int priority = 1;
        for (String[] p : PACKAGES) {
            JsonObject o = new JsonObject();
            o.addProperty("package_identifier", p[0]);
            o.addProperty("package_name", p[1]);
            o.addProperty("description", p[1]);
            o.addProperty("store_priority", priority++);
            o.addProperty("coin_cost", Integer.parseInt(p[2]));
            o.addProperty("on_sale_cost", Integer.parseInt(p[2]));
            for (String flag : new String[] {"on_sale", "one_buy", "is_new"}) {
                o.addProperty(flag, false);
            }
            o.addProperty("purchased", me != null && me.purchased.contains(p[0]));
            o.addProperty("usd_cost", 0.0);
            JsonArray items = new JsonArray();
            for (int i = 3; i + 1 < p.length; i += 2) {
                JsonObject item = new JsonObject();
                item.addProperty("product_identifier", p[i]);
                item.addProperty("product_name", product(p[i])[1]);
                item.addProperty("quantity", Integer.parseInt(p[i + 1]));
                item.addProperty("product_type", product(p[i])[4]);
                items.add(item);
            }
            o.add("package_products", items);
            a.add(o);
        }
        return Reply.ok(a);
    }

    private static String[] product(String id) {
        for (String[] p : COIN_PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Spends coins on a coin product or package: one-use items go to the inventory, others are owned. */
    private Reply buy(Req r) {
        User me = st.me(r);
        String id = r.q("product_identifier") != null ? r.q("product_identifier") : Store.str(r.json(), "product_identifier");
        String[] product = product(id);
        String[] pack = Arrays.stream(PACKAGES).filter(p -> p[0].equals(id)).findFirst().orElse(null);
        if (product == null && pack == null) {
            throw new Fail(404, Store.error("no such product"));
        }
        int cost = Integer.parseInt(product != null ? product[3] : pack[2]);
        if (me.coins < cost || (product != null && !Boolean.parseBoolean(product[5]) && me.purchased.contains(id))) {
            throw new Fail(412, Store.error(me.coins < cost ? "not enough coins" : "already owned"));
        }
        me.coins -= cost;
        if (product != null && Boolean.parseBoolean(product[5])) {
            me.inventory.add(id);
        } else {
            me.purchased.add(id);
        }
        for (int i = 3; pack != null && i + 1 < pack.length; i += 2) {
            me.inventory.addAll(java.util.Collections.nCopies(Integer.parseInt(pack[i + 1]), pack[i]));
        }
        JsonObject item = new JsonObject();
        item.addProperty("product_identifier", id);
        item.addProperty("inventory_quantity", me.inventory.stream().filter(id::equals).count());
        JsonObject o = new JsonObject();
        o.addProperty("coin_balance", me.coins);
        o.addProperty("coin_adjustment", -cost);
        o.addProperty("user_id", me.id);
        o.add("transactable", item);
        return Reply.ok(o);
    }

    /** An ad reward claim carries signatures this server cannot check, so it is refused. */
    private static Reply unverifiedReward() {
        JsonObject error = new JsonObject();
        error.addProperty("code", 403);
        error.addProperty("description", "reward claim could not be verified");
        JsonObject o = new JsonObject();
        o.add("error", error);
        return Reply.ok(o);
    }

    private Reply gameInventory(Req r) {
        st.me(r);
        JsonObject o = gameInventory.get(String.valueOf(r.q("game_id")));
        return Reply.ok(o == null ? new JsonObject() : o.deepCopy());
    }

    private Reply useItem(Req r) {
        User me = st.me(r);
        String id = r.q("product_identifier");
        if (id == null || !me.inventory.remove(id)) {
            throw new Fail(412, Store.error("no such item in the inventory"));
        }
        String type = product(id) == null ? "item" : product(id)[4];
        JsonObject perGame = gameInventory.computeIfAbsent(String.valueOf(r.q("game_id")), k -> new JsonObject());
        String uid = String.valueOf(me.id);
        if (!perGame.has(uid)) {
            perGame.add(uid, new JsonObject());
        }
        JsonObject byType = perGame.getAsJsonObject(uid);
        if (!byType.has(type)) {
            byType.add(type, new JsonArray());
        }
        JsonObject used = new JsonObject();
        used.addProperty("product_id", id);
        used.addProperty("platform", "android");
        byType.getAsJsonArray(type).add(used);
        return none();
    }

    // ---- webviews

    /** The game-list banner: a short HTML page about the caller's games, settings in X- headers. */
    private Reply lobbyBanner(Req r) {
        User me = st.caller(r);
        long yourTurn = me == null ? 0 : st.games.values().stream().filter(g -> g.toMove() == me.id).count();
        String text = me == null ? "Welcome" : me.name + ": " + yourTurn + (yourTurn == 1 ? " game waits" : " games wait") + " for your move";
        Reply reply = Reply.html("<html><body style=\"margin:0;text-align:center\"><p>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>");
        reply.headers.put("X-Title", "News");
        reply.headers.put("X-Image-M-DPI", "");
        reply.headers.put("X-Height-M-DPI", "50");
        reply.headers.put("X-Location", "0");
        reply.headers.put("X-Paid", "false");
        return reply;
    }
}
