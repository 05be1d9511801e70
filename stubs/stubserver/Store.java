// Stand-in for the app's game server: the in-memory data and the game rules it applies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state of the stand-in. Callers hold the Store's lock. */
final class Store {
    static final String COOKIE = "_CWFServer_session";
    static final String EULA_ID = "1";

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, Game> games = new LinkedHashMap<>();
    final Map<String, JsonObject> sendKeys = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    long nextUserId = 101; // ids stay clear of 4, the client's local pass-and-play opponent
    long nextGameId = 1;
    long nextMoveId = 1;
    long nextChatId = 1;
    long version = 1;
    /** The game_type the client's requests carry: the key of the per-game maps in the user object. */
    String gameType;
    /** The analytics events the app has sent (stats/batch). */
    final JsonArray statsEvents = new JsonArray();
    /** The values the run's data file holds (GameServer.start); none by default. */
    ServerData data = new ServerData(new JsonObject());

    static final class User {
        long id;
        String login;      // e-mail address, lower case; null for guests
        String password;   // null for guests and token-only accounts
        String name;
        String phone = "";
        String googleId;
        long createdAt;
        long lastActive;
        long coins;
        double rating = 1200;
        double peakRating = 1200;
        long peakRatingAt;
        final List<String> inventory = new ArrayList<>();
        final Set<String> purchased = new LinkedHashSet<>();
        final Map<String, String> extras = new LinkedHashMap<>();
        final Map<String, String> acceptedEula = new LinkedHashMap<>();
        /** The message the game's operators pushed to the user (custom_dialog), or null. */
        JsonObject customDialog;
        final Set<Long> blocked = new LinkedHashSet<>();
        final Set<Long> muted = new LinkedHashSet<>();
        /** Finished games the user took off their list. */
        final Set<Long> deleted = new LinkedHashSet<>();
        /** Game id to the game version last delivered to this user by a sync. */
        final Map<Long, Long> seen = new HashMap<>();

        long accountId() {
            return 1_000_000L + id;
        }
    }

    static final class Move {
        long id, gameId, userId, createdAt;
        int index, fromX, fromY, toX, toY, promoted, checksum;
        String text;
        JsonObject data;

        boolean regular() {
            return fromX >= 0 && fromX < 8;
        }
    }

    static final class Chat {
        long id, gameId, userId, createdAt;
        int code;
        String message;
    }

    static final class Game {
        long id, createdBy, opponent, createdAt, randomSeed, finishedAt, version;
        String createType;
        boolean matchmaking, wasMatchmaking;
        /** 0 while playing or declined; the winner's id; -1 for a draw. */
        long winner;
        boolean declined;
        JsonObject gameData = new JsonObject();
        final List<Move> moves = new ArrayList<>();
        final List<Chat> chats = new ArrayList<>();
        final char[] board = ("rnbqkbnrpppppppp" + "e".repeat(32) + "PPPPPPPPRNBQKBNR").toCharArray();

        boolean over() {
            return finishedAt > 0;
        }

        boolean has(long userId) {
            return userId == createdBy || (userId == opponent && opponent > 0);
        }

        long other(long userId) {
            return userId == createdBy ? opponent : createdBy;
        }

        /** Whose move it is: white (the creator) first, then whoever did not make the last move. */
        long toMove() {
            if (over() || opponent <= 0) {
                return -1;
            }
            return moves.isEmpty() ? createdBy : other(moves.get(moves.size() - 1).userId);
        }

        /** Moves the piece on the 64-square board (y 0 = black's back rank), with castling, en passant, promotion. */
        void applyToBoard(Move m) {
            if (!m.regular() || m.fromY < 0 || m.fromY > 7 || m.toX < 0 || m.toX > 7 || m.toY < 0 || m.toY > 7) {
                return;
            }
            char piece = board[m.fromY * 8 + m.fromX];
            if (piece == 'e') {
                return;
            }
            boolean pawn = piece == 'P' || piece == 'p';
            if (pawn && m.fromX != m.toX && board[m.toY * 8 + m.toX] == 'e') {
                board[m.fromY * 8 + m.toX] = 'e';
            }
            if ((piece == 'K' || piece == 'k') && Math.abs(m.toX - m.fromX) == 2) {
                int rookFrom = m.toX > m.fromX ? 7 : 0;
                int rookTo = m.toX > m.fromX ? m.toX - 1 : m.toX + 1;
                board[m.fromY * 8 + rookTo] = board[m.fromY * 8 + rookFrom];
                board[m.fromY * 8 + rookFrom] = 'e';
            }
            board[m.toY * 8 + m.toX] = piece;
            board[m.fromY * 8 + m.fromX] = 'e';
            int code = m.promoted % 100;
            if (pawn && (m.toY == 0 || m.toY == 7) && m.promoted > 0 && code >= 1 && code <= 6) {
                char p = "kqrrrnb".charAt(code);
                board[m.toY * 8 + m.toX] = Character.isUpperCase(piece) ? Character.toUpperCase(p) : p;
            }
        }
    }

    // ---- users, sessions, tokens

    User newUser(String name) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.createdAt = u.lastActive = u.peakRatingAt = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    User byLogin(String login) {
        if (login == null) {
            return null;
        }
        for (User u : users.values()) {
            if (login.trim().equalsIgnoreCase(u.login)) {
                return u;
            }
        }
        return null;
    }

    User byName(String name) {
        for (User u : users.values()) {
            if (name != null && name.trim().equalsIgnoreCase(u.name)) {
                return u;
            }
        }
        return null;
    }

    String newSession(User u) {
        String value = token();
        sessions.put(value, u.id);
        return value;
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /**
     * The caller: the session cookie first, then the Authorization header, either
     * base64(lower(email):password) with or without "Basic ", or an issued token (optionally "Bearer").
     * When only the header identified the user, a session cookie is issued.
     */
    User caller(GameServer.Req r) {
        if (r.callerKnown) {
            return r.caller;
        }
        User u = r.cookie == null ? null : users.get(sessions.get(r.cookie));
        if (u == null) {
            u = byAuthorization(r.header("Authorization"));
            if (u == null) {
                u = users.get(tokens.get(r.header("X-Access-Token")));
            }
            if (u != null) {
                r.newCookie = newSession(u);
            }
        }
        if (u != null) {
            u.lastActive = System.currentTimeMillis();
        }
        r.callerKnown = true;
        r.caller = u;
        return u;
    }

    User me(GameServer.Req r) {
        User u = caller(r);
        if (u == null) {
            throw new GameServer.Fail(401, error("not logged in"));
        }
        return u;
    }

    User byAuthorization(String header) {
        if (header == null || header.isBlank()) {
            return null;
        }
        String value = header.trim().replaceFirst("^(?i)(basic|bearer) ", "");
        Long viaToken = tokens.get(value);
        if (viaToken != null) {
            return users.get(viaToken);
        }
        try {
            String plain = new String(Base64.getMimeDecoder().decode(value), java.nio.charset.StandardCharsets.UTF_8);
            int colon = plain.indexOf(':');
            User u = colon < 0 ? null : byLogin(plain.substring(0, colon));
            return u != null && u.password != null && u.password.equals(plain.substring(colon + 1)) ? u : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- games

    Game newGame(long createdBy, long opponent, String createType) {
        Game g = new Game();
        g.id = nextGameId++;
        g.createdBy = createdBy;
        g.opponent = opponent;
        g.createType = createType;
        g.createdAt = System.currentTimeMillis();
        g.randomSeed = random.nextInt(Integer.MAX_VALUE);
        g.version = ++version;
        games.put(g.id, g);
        return g;
    }

    void touch(Game g) {
        g.version = ++version;
    }

    /** Ends the game; a winner of 0 with declined set means no result, -1 a draw. Updates ratings. */
    void finish(Game g, long winner, boolean declined) {
        g.finishedAt = System.currentTimeMillis();
        g.winner = winner;
        g.declined = declined;
        touch(g);
        User white = users.get(g.createdBy);
        User black = users.get(g.opponent);
        if (declined || white == null || black == null) {
            return;
        }
        double scoreWhite = winner == -1 ? 0.5 : winner == white.id ? 1 : 0;
        double expectWhite = 1 / (1 + Math.pow(10, (black.rating - white.rating) / 400));
        white.rating += 32 * (scoreWhite - expectWhite);
        black.rating += 32 * (expectWhite - scoreWhite);
        for (User u : new User[] {white, black}) {
            if (u.rating > u.peakRating) {
                u.peakRating = u.rating;
                u.peakRatingAt = g.finishedAt;
            }
        }
    }

    /** Finished, rated games of the user (with an opponent and not declined), oldest end first. */
    List<Game> ratedGames(long userId) {
        List<Game> list = new ArrayList<>();
        for (Game g : games.values()) {
            if (g.over() && !g.declined && g.opponent > 0 && g.has(userId)) {
                list.add(g);
            }
        }
        list.sort((a, b) -> Long.compare(a.finishedAt, b.finishedAt));
        return list;
    }

    int monthlyWins(long userId) {
        LocalDate now = LocalDate.now(ZoneOffset.UTC);
        int wins = 0;
        for (Game g : ratedGames(userId)) {
            LocalDate d = Instant.ofEpochMilli(g.finishedAt).atZone(ZoneOffset.UTC).toLocalDate();
            if (g.winner == userId && d.getYear() == now.getYear() && d.getMonth() == now.getMonth()) {
                wins++;
            }
        }
        return wins;
    }

    // ---- JSON

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    static String iso(long millis) {
        return Instant.ofEpochSecond(millis / 1000).toString();
    }

    static String day(long millis) {
        return DateTimeFormatter.ISO_LOCAL_DATE.format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
    }

    /** Reads the client's date cursor; empty, null or unreadable gives 0 (everything). */
    static long parseTime(String s) {
        if (s == null || s.isBlank() || s.equals("null")) {
            return 0;
        }
        try {
            return Instant.parse(s.trim()).toEpochMilli();
        } catch (RuntimeException ignored) {
        }
        try {
            return OffsetDateTime.parse(s.trim()).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
        }
        try {
            return OffsetDateTime.parse(s.trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z")).toInstant().toEpochMilli();
        } catch (RuntimeException ignored) {
        }
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException ignored) {
            return 0;
        }
    }

    /** The user object; private fields (login, phone) only for the user themself. */
    JsonObject userJson(User u, boolean self) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("created_at", iso(u.createdAt));
        o.addProperty("meldelix_account_id", String.valueOf(u.accountId()));
        if (gameType != null) {
            JsonObject lastActive = new JsonObject();
            lastActive.addProperty(gameType, iso(u.lastActive));
            o.add("last_active_at_times", lastActive);
            JsonObject counts = new JsonObject();
            counts.addProperty(gameType, games.values().stream().filter(g -> g.has(u.id) && g.opponent > 0 && !g.over()).count());
            o.add("active_game_counts", counts);
        }
        if (self) {
            if (u.login != null) {
                o.addProperty("login", u.login);
            }
            o.addProperty("phone_number", u.phone);
            if (u.googleId != null) {
                o.addProperty("google_id", u.googleId);
            }
            if (u.customDialog != null) {
                JsonObject dialogs = new JsonObject();
                dialogs.add("custom_dialog", u.customDialog.deepCopy());
                o.add("custom_dialogs", dialogs);
            }
            data.addDialogs(o, u);
            data.addExperiments(o);
        }
        return o;
    }

    JsonObject gameJson(Game g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("created_at", iso(g.createdAt));
        o.addProperty("created_by_user_id", g.createdBy);
        o.addProperty("is_matchmaking", g.matchmaking);
        o.addProperty("was_matchmaking", g.wasMatchmaking);
        long last = g.moves.isEmpty() ? g.createdAt : g.moves.get(g.moves.size() - 1).createdAt;
        o.addProperty("days_left", g.over() ? 0 : Math.max(0, 14 - (System.currentTimeMillis() - last) / 86_400_000L));
        o.addProperty("random_seed", g.randomSeed);
        o.addProperty("create_type", g.createType);
        o.add("game_data", g.gameData.deepCopy());
        o.add("users", usersOf(g));
        return o;
    }

    JsonArray usersOf(Game g) {
        JsonArray a = new JsonArray();
        for (long id : new long[] {g.createdBy, g.opponent}) {
            User u = users.get(id);
            if (u != null) {
                JsonObject e = new JsonObject();
                e.addProperty("id", u.id);
                e.addProperty("name", u.name);
                a.add(e);
            }
        }
        return a;
    }

    static JsonObject moveJson(Move m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("game_id", m.gameId);
        o.addProperty("created_at", iso(m.createdAt));
        o.addProperty("user_id", m.userId);
        o.addProperty("move_index", m.index);
        o.addProperty("from_x", m.fromX);
        o.addProperty("from_y", m.fromY);
        o.addProperty("to_x", m.toX);
        o.addProperty("to_y", m.toY);
        o.addProperty("promoted", m.promoted);
        if (m.text != null) {
            o.addProperty("text", m.text);
        }
        o.addProperty("board_checksum", m.checksum);
        if (m.data != null) {
            o.add("data", m.data.deepCopy());
        }
        return o;
    }

    static JsonObject chatJson(Chat c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("code", c.code);
        o.addProperty("created_at", iso(c.createdAt));
        o.addProperty("message", c.message);
        o.addProperty("game_id", c.gameId);
        o.addProperty("user_id", c.userId);
        return o;
    }

    JsonObject publicGameJson(Game g, boolean withMoves) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("is_over", g.over());
        o.addProperty("created_by_user_id", g.createdBy);
        o.addProperty("current_move_user_id", g.toMove());
        o.addProperty("created_at", iso(g.createdAt));
        o.addProperty("current_board_state", new String(g.board));
        o.add("users", usersOf(g));
        if (withMoves) {
            JsonArray moves = new JsonArray();
            g.moves.forEach(m -> moves.add(moveJson(m)));
            o.add("moves", moves);
        }
        if (!g.moves.isEmpty()) {
            o.add("last_move", moveJson(g.moves.get(g.moves.size() - 1)));
        }
        return o;
    }

    /** Per-user results computed from the finished games; rivalry is against `against` when > 0. */
    JsonObject statsJson(User u, long against) {
        int[] c = new int[9]; // wins, losses, ties; white w/l/d; black w/l/d
        int streak = 0, best = 0, moves = 0;
        int[] rival = new int[3];
        for (Game g : ratedGames(u.id)) {
            int r = g.winner == -1 ? 2 : g.winner == u.id ? 0 : 1;
            c[r]++;
            c[(g.createdBy == u.id ? 3 : 6) + r]++;
            streak = r == 0 ? streak + 1 : 0;
            best = Math.max(best, streak);
            if (against > 0 && g.other(u.id) == against) {
                rival[r]++;
            }
        }
        for (Game g : games.values()) {
            for (Move m : g.moves) {
                if (m.userId == u.id && m.regular()) {
                    moves++;
                }
            }
        }
        String[] keys = {"num_wins", "num_losses", "num_ties", "wins_as_white", "losses_as_white", "draws_as_white",
                "wins_as_black", "losses_as_black", "draws_as_black"};
        JsonObject all = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            all.addProperty(keys[i], c[i]);
        }
        all.addProperty("num_current_winning_streak", streak);
        all.addProperty("num_winning_streak", best);
        all.addProperty("num_moves", moves);
        all.addProperty("peak_skill_rating", Math.round(u.peakRating));
        all.addProperty("peak_skill_rating_date", u.peakRatingAt / 1000);
        JsonObject rivalry = new JsonObject();
        rivalry.addProperty("wins", rival[0]);
        rivalry.addProperty("losses", rival[1]);
        rivalry.addProperty("ties", rival[2]);
        JsonObject o = new JsonObject();
        o.add("all_time", all);
        o.add("rivalry", rivalry);
        return o;
    }

    static JsonArray strings(Iterable<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(v == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(String.valueOf(v)));
        }
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new GameServer.Fail(400, error(key + " is not a number"));
        }
    }
}
