// Stand-in for the app's game server, platform API and ad engine: plain HTTP on loopback, data in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * One process serving both of the client's services: the game server (config key ServerUrl) and
 * the platform API (MeldelixApiUrl), and the ads layer's ad engine (AdEngine). Either base may carry the path prefix /gwf or /zapi; repeated
 * slashes are collapsed. It binds to 127.0.0.1 only.
 *
 * HTTP is read and written directly on sockets rather than through com.sun.net.httpserver: that
 * server refuses request targets starting with "//" (which two client paths produce) and rewrites
 * "Set-Cookie" as "Set-cookie", which the client, reading the JDK's case-sensitive header map,
 * would not find. Each connection carries one request and is then closed.
 */
public final class GameServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final Store store = new Store();
    private final GameApi gameApi = new GameApi(store);
    private final PlatformApi platformApi = new PlatformApi(store);
    private final AdEngine adEngine = new AdEngine(store);
    private volatile boolean verbose;

    private GameServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port (see getPort). */
    public static GameServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port), serving the values the data file holds (ServerData); null for none. */
    public static GameServer start(int port, Path data) throws IOException {
        GameServer server = new GameServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        server.store.data = ServerData.read(data);
        server.workers.execute(server::acceptLoop);
        return server;
    }

    /** Puts coins in the account's bank, as the game's operators do (the stand-in sells none for money). */
    public void grantCoins(String login, long coins) {
        synchronized (store) {
            store.users.values().stream().filter(u -> login.equals(u.login)).forEach(u -> u.coins += coins);
        }
    }

    /** Pushes a message to the account (a custom_dialog object, JSON), as the game's operators do. */
    public void pushDialog(String login, String dialogJson) {
        synchronized (store) {
            store.users.values().stream().filter(u -> login.equals(u.login)).forEach(u -> u.customDialog = JsonParser.parseString(dialogJson).getAsJsonObject());
        }
    }

    /** Dates every move made so far, and each player's last activity, the given time earlier, as when that time has passed since. */
    public void ageMoves(long millis) {
        synchronized (store) {
            store.games.values().forEach(g -> g.moves.forEach(m -> m.createdAt -= millis));
            store.users.values().forEach(u -> u.lastActive -= millis);
        }
    }

    /** The analytics events the app has sent (stats/batch), as the game's operators read them. */
    public String statsEvents() {
        synchronized (store) {
            return store.statsEvents.toString();
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    /**
     * Port: first argument, else system property stubserver.port, else 8080. Data file: second
     * argument, else system property stubserver.data, else none. Runs until killed.
     */
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080");
        String data = args.length > 1 ? args[1] : System.getProperty("stubserver.data");
        GameServer server = start(Integer.parseInt(port.trim()), data == null ? null : Path.of(data));
        server.verbose = true;
        System.out.println("Stand-in game server on http://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                workers.execute(() -> exchange(s));
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void exchange(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            s.setSoTimeout(30_000);
            Req req;
            try {
                req = Req.read(in);
            } catch (IOException | RuntimeException e) {
                write(out, Reply.json(400, Store.error("bad request")), null);
                return;
            }
            if (req == null) {
                return;
            }
            Reply reply = serve(req);
            if (verbose) {
                System.out.println(req.method + " " + req.target + " -> " + reply.status);
            }
            write(out, reply, req.newCookie);
        } catch (IOException ignored) {
        }
    }

    private Reply serve(Req req) {
        try {
            synchronized (store) {
                store.gameType = req.q("game_type") != null ? req.q("game_type") : store.gameType;
                Reply reply = platformApi.handle(req);
                if (reply == null) {
                    reply = adEngine.handle(req);
                }
                if (reply == null) {
                    reply = gameApi.handle(req);
                }
                return reply != null ? reply : Reply.json(404, Store.error("no such path: " + req.method + " " + req.path));
            }
        } catch (Fail f) {
            return Reply.json(f.status, f.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.json(500, Store.error(String.valueOf(e)));
        }
    }

    private static void write(OutputStream out, Reply reply, String cookie) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ')
                .append(reply.status < 300 ? "OK" : reply.status < 500 ? "Client Error" : "Server Error").append("\r\n");
        head.append("Content-Type: ").append(reply.type).append("\r\n");
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        head.append("Connection: close\r\n");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        if (cookie != null) {
            head.append("Set-Cookie: ").append(Store.COOKIE).append('=').append(cookie).append("; Path=/\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply.body);
        out.flush();
    }

    /** A parsed request: normalised path, decoded query, body text, headers, session cookie. */
    static final class Req {
        String method;
        String target;
        String path;
        List<String> seg;
        Map<String, String> query;
        String body;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String cookie;
        /** Set by a handler to issue a new session cookie. */
        String newCookie;
        /** The caller, once Store.caller has looked them up. */
        Store.User caller;
        boolean callerKnown;

        /** Reads one request; null when the peer closed the connection first. */
        static Req read(InputStream in) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            String[] parts = line.split(" ");
            Req r = new Req();
            r.method = parts[0].toUpperCase();
            r.target = parts[1];
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    String name = h.substring(0, colon).trim();
                    String value = h.substring(colon + 1).trim();
                    r.headers.merge(name, value, (a, b) -> a + (name.equalsIgnoreCase("Cookie") ? "; " : ", ") + b);
                }
            }
            byte[] raw = "chunked".equalsIgnoreCase(r.header("Transfer-Encoding")) ? chunked(in)
                    : in.readNBytes(Integer.parseInt(r.headers.getOrDefault("Content-Length", "0").trim()));
            if (raw.length > 0 && (String.valueOf(r.header("Content-Type")).toLowerCase().contains("gzip")
                    || "gzip".equalsIgnoreCase(r.header("Content-Encoding")))) {
                try (InputStream z = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                    raw = z.readAllBytes();
                }
            }
            r.body = new String(raw, StandardCharsets.UTF_8);
            int q = r.target.indexOf('?');
            String p = URLDecoder.decode((q < 0 ? r.target : r.target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
            r.query = decodeForm(q < 0 ? null : r.target.substring(q + 1));
            p = p.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceAll("/+", "/");
            if (p.startsWith("/gwf/") || p.equals("/gwf")) {
                p = p.substring(4);
            } else if (p.startsWith("/zapi/") || p.equals("/zapi")) {
                p = p.substring(5);
            }
            r.path = p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            r.seg = r.path.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(r.path.substring(1).split("/")));
            r.cookie = readCookie(r.header("Cookie"));
            return r;
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    b.write(c);
                }
            }
            return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
        }

        private static byte[] chunked(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                b.write(in.readNBytes(n));
            }
            for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) {
                // trailers are ignored
            }
            return b.toByteArray();
        }

        String header(String name) {
            return headers.get(name);
        }

        String q(String key) {
            return query.get(key);
        }

        /** The method and path with numeric segments replaced by *, for matching. */
        String route() {
            StringBuilder sb = new StringBuilder(method).append(' ');
            for (String s : seg) {
                sb.append('/').append(s.matches("-?\\d+") ? "*" : s);
            }
            return sb.toString();
        }

        long segLong(int i) {
            return Long.parseLong(seg.get(i));
        }

        /** The body as a JSON object; an empty body gives an empty object. */
        JsonObject json() {
            if (body.isBlank()) {
                return new JsonObject();
            }
            JsonElement e;
            try {
                e = JsonParser.parseString(body);
            } catch (RuntimeException ex) {
                throw new Fail(400, Store.error("malformed JSON body"));
            }
            if (!e.isJsonObject()) {
                throw new Fail(400, Store.error("body is not a JSON object"));
            }
            return e.getAsJsonObject();
        }

        Map<String, String> form() {
            return decodeForm(body);
        }

        private static String readCookie(String header) {
            for (String part : header == null ? new String[0] : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals(Store.COOKIE)) {
                    return kv[1].trim().replace("\"", "");
                }
            }
            return null;
        }
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(JsonElement e) {
            return json(200, e);
        }

        static Reply html(String s) {
            return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Ends a request with an error status and a JSON body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonElement body;

        Fail(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }
}
