// Stand-in for the app's sync server (app_api.php, promo.php, test.php), written from the app's requests and reply
// handlers (helpers/sync, DataSync). JDK only (com.sun.net.httpserver on the loopback address, own small JSON reader
// and writer), so it runs from the test class path or alone: java stubs/server/SyncServer.java [port].
// Tokens: exactly those the Firebase Auth stand-in makes, "local-token-<uid>". promo.php always refuses.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class SyncServer {
    public static final String TOKEN_PREFIX = "local-token-";
    static final String[] TABLES = {"projects", "tags", "tasks"}; // projects first: tasks refer to them
    static final Map<String, String[]> TEXT_FIELDS = Map.of(
            "projects", new String[]{"project", "color"},
            "tags", new String[]{"tag", "color", "type_mark"},
            "tasks", new String[]{"task", "note", "reminders"});

    static class User {
        long id;
        String uid;
        final Map<String, Object> profile = new LinkedHashMap<>();
        final Map<String, TreeMap<Long, Map<String, Object>>> tables = new HashMap<>();
        final TreeMap<Long, TreeMap<Long, Map<String, Object>>> links = new TreeMap<>(); // task id_base -> tag id_base -> link
        final TreeMap<Long, Map<String, Object>> devices = new TreeMap<>();
        final List<long[]> sharedWithMe = new ArrayList<>();                 // {share id, type, object id_base}
        final List<String> sharedFrom = new ArrayList<>();                  // owner uid of each share above

        TreeMap<Long, Map<String, Object>> table(String name) {
            return tables.computeIfAbsent(name, k -> new TreeMap<>());
        }
    }

    private HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Long> counters = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private long requestNo;

    public static void main(String[] args) throws IOException {
        SyncServer server = new SyncServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Sync stand-in at " + server.getBaseUrl()
                + " (app_api: " + server.getBaseUrl() + "/maker_server/app_api/app_api.php)");
    }

    /** Port 0 takes a free port; see getPort(). */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---- read accessors and the sharing API (the app itself has no way to share) ----

    /** The server id ("id_enevoin") of a Firebase uid, or null when the server has not seen it. */
    public synchronized String userId(String uid) {
        User u = users.get(uid);
        return u == null ? null : String.valueOf(u.id);
    }

    public synchronized Map<String, Object> profile(String uid) {
        return copy(existing(uid).profile);
    }

    /** Stored rows of "projects", "tags" or "tasks", as they go out in "rows". */
    public synchronized List<Map<String, Object>> rows(String uid, String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : existing(uid).table(table).values()) out.add(wireRow(table, row));
        return out;
    }

    /** Tag id_bases linked to a task id_base. */
    public synchronized Set<Long> tagsOfTask(String uid, long taskIdBase) {
        return new TreeSet<>(existing(uid).links.getOrDefault(taskIdBase, new TreeMap<>()).keySet());
    }

    public synchronized List<Map<String, Object>> devices(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : existing(uid).devices.values()) out.add(copy(d));
        return out;
    }

    /** Request bodies in arrival order, each prefixed with its path and a space. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** ownerUid shares a project (typeShared != 1) or tag (typeShared 1) by its id_base; returns the share id. */
    public synchronized long share(String ownerUid, String toUid, int typeShared, long objectIdBase) {
        User to = user(toUid);
        long id = nextId("shared");
        to.sharedWithMe.add(new long[]{id, typeShared, objectIdBase});
        to.sharedFrom.add(ownerUid);
        return id;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        Object reply;
        synchronized (this) {
            received.add(path + " " + body);
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = map("error", "POST only");
            } else if (path.equals("/test.php")) {
                Object parsed;
                try {
                    parsed = body.isBlank() ? null : new Json(body).value();
                } catch (RuntimeException e) {
                    parsed = body;
                }
                reply = map("received", parsed);
            } else if (path.equals("/maker_server/promo.php")) {
                reply = map("operation", "kod", "res", "0"); // a licence server stand-in never accepts a code
            } else if (path.equals("/maker_server/app_api/app_api.php")) {
                Map<String, Object> req;
                try {
                    req = (Map<String, Object>) new Json(body.isBlank() ? "{}" : body).value();
                    reply = api(req);
                } catch (RuntimeException e) {
                    status = 400;
                    reply = map("error", "bad request: " + e.getMessage());
                }
                if (reply == null) {
                    status = 400;
                    reply = map("error", "unknown operation");
                }
            } else {
                status = 404;
                reply = map("error", "not found");
            }
        }
        byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> api(Map<String, Object> req) {
        long reqNo = ++requestNo;
        String op = str(req.get("operation"));
        String token = str(req.get("token"));
        String uid = token.startsWith(TOKEN_PREFIX) ? token.substring(TOKEN_PREFIX.length()) : "";
        if (uid.isEmpty()) return map("operation", "auth_fail", "id_enevoin", str(req.get("id_enevoin")));
        User u = user(uid);
        switch (op) {
            case "update_enevoin":
                if (req.containsKey("uid_firebase") && !uid.equals(str(req.get("uid_firebase"))))
                    return map("operation", "auth_fail", "id_enevoin", str(req.get("id_enevoin")));
                u.profile.put("uid_firebase", uid);
                u.profile.put("email", str(req.get("email")));
                u.profile.put("name", str(req.get("name")));
                return map("operation", "update_enevoin", "id_enevoin", String.valueOf(u.id));
            case "main_sync":
                return mainSync(u, req, reqNo);
            case "init_device": {
                Map<String, Object> d = u.devices.get(num(req.get("id_device")));
                if (d == null) {
                    long id = nextId("devices");
                    d = map("id_device", String.valueOf(id), "device", str(req.get("device")), "ptkn", null);
                    u.devices.put(id, d);
                }
                if (req.containsKey("ptkn")) d.put("ptkn", str(req.get("ptkn")));
                d.put("active", true);
                Map<String, Object> r = map("operation", "init_device", "result", "ok", "id_device", d.get("id_device"));
                if (d.get("ptkn") != null) r.put("ptkn", d.get("ptkn"));
                return r;
            }
            case "deact_device": {
                Map<String, Object> d = u.devices.get(num(req.get("id_device")));
                if (d != null) d.put("active", false);
                return map("operation", "deact_device", "result", d != null ? "ok" : "unknown_device");
            }
            case "get_shared":
                return map("operation", "get_shared", "rows", sharedRows(u));
            default:
                return null;
        }
    }

    /** Stores what the client sent, gives ids to new rows, and returns rows that other requests changed since last_sync. */
    private Map<String, Object> mainSync(User u, Map<String, Object> req, long reqNo) {
        long now = System.currentTimeMillis() / 1000;
        long lastSync = num(req.get("last_sync"));
        List<Object> newIds = new ArrayList<>();
        Map<String, Map<Long, Long>> byLocal = new HashMap<>(); // table -> local _id -> id_base, for this request
        for (String table : TABLES) {
            Map<Long, Long> local = byLocal.computeIfAbsent(table, k -> new HashMap<>());
            for (Object o : list(req.get(table + "_objects"))) {
                Map<String, Object> in = (Map<String, Object>) o;
                Map<String, Object> rec = new LinkedHashMap<>();
                for (String f : TEXT_FIELDS.get(table)) rec.put(f, str(in.get(f)));
                if (table.equals("tasks")) {
                    long project = num(in.get("id_base_projects"));
                    if (!u.table("projects").containsKey(project))
                        project = byLocal.get("projects").getOrDefault(num(in.get("id_project")), 0L);
                    rec.put("id_project", project);
                    rec.put("status", num(in.get("status")));
                    long date = num(in.get("date_task"));
                    rec.put("num_date_task", date > 0 ? date : null);
                }
                long idBase = num(in.get("id_base"));
                long id = store(u.table(table), table, idBase, num(in.get("date_update")), rec, now, reqNo);
                long idObject = num(in.get("id_object"));
                local.put(idObject, id);
                if (id != idBase) newIds.add(map("table", table, "id_object", idObject, "id_base", id));
            }
        }
        // A task's links always go out together (the app rewrites them all at once), so they replace the stored ones;
        // a link already stored keeps its id and change time.
        Map<Long, TreeMap<Long, Map<String, Object>>> before = new HashMap<>();
        for (Object o : list(req.get("tags_tasks_objects"))) {
            Map<String, Object> in = (Map<String, Object>) o;
            long task = num(in.get("id_base_tasks")), tag = num(in.get("id_base_tags"));
            if (!u.table("tasks").containsKey(task)) task = byLocal.get("tasks").getOrDefault(num(in.get("id_task")), 0L);
            if (!u.table("tags").containsKey(tag)) tag = byLocal.get("tags").getOrDefault(num(in.get("id_tag")), 0L);
            if (task == 0 || tag == 0) continue;
            if (!before.containsKey(task)) before.put(task, u.links.put(task, new TreeMap<>()));
            Map<String, Object> link = before.get(task) == null ? null : before.get(task).get(tag);
            if (link == null) link = map("id_base", nextId("tags_tasks"), "id_base_tasks", task, "id_base_tags", tag,
                    "date_update", num(in.get("date_update")), "_srv_time", now, "_by", reqNo);
            u.links.get(task).put(tag, link);
        }
        List<Object> rows = new ArrayList<>();
        for (String table : TABLES)
            for (Map<String, Object> row : u.table(table).values())
                if ((long) row.get("_srv_time") >= lastSync && (long) row.get("_by") != reqNo) rows.add(wireRow(table, row));
        for (TreeMap<Long, Map<String, Object>> tags : u.links.values()) // after tasks and tags: links refer to them
            for (Map<String, Object> link : tags.values())
                if ((long) link.get("_srv_time") >= lastSync && (long) link.get("_by") != reqNo) rows.add(wireRow("tags_tasks", link));
        Map<String, Object> reply = map("operation", "main_sync");
        if (!newIds.isEmpty()) reply.put("ar_new_id_base", newIds);
        reply.put("rows", rows);
        return reply;
    }

    /** New or unknown id_base: a new row. Known: updated when its content differs and date_update is not older. */
    private long store(Map<Long, Map<String, Object>> rows, String table, long idBase, long dateUpdate,
                       Map<String, Object> rec, long now, long reqNo) {
        Map<String, Object> old = rows.get(idBase);
        if (old == null) {
            idBase = nextId(table);
            rows.put(idBase, old = new LinkedHashMap<>());
        } else if (old.entrySet().containsAll(rec.entrySet()) || dateUpdate < (long) old.get("date_update")) {
            return idBase;
        }
        old.putAll(rec);
        old.put("id_base", idBase);
        old.put("date_update", dateUpdate);
        old.put("_srv_time", now);
        old.put("_by", reqNo);
        return idBase;
    }

    private List<Object> sharedRows(User u) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < u.sharedWithMe.size(); i++) {
            long[] s = u.sharedWithMe.get(i);
            User owner = user(u.sharedFrom.get(i));
            boolean tag = s[1] == 1;
            Map<String, Object> obj = owner.table(tag ? "tags" : "projects").get(s[2]);
            if (obj == null) continue;
            for (Map<String, Object> task : owner.table("tasks").values()) {
                long idBase = (long) task.get("id_base");
                if (tag ? owner.links.getOrDefault(idBase, new TreeMap<>()).containsKey(s[2]) : task.get("id_project").equals(s[2]))
                    rows.add(map("id_server", s[0], "type_shared", s[1], "project", obj.get(tag ? "tag" : "project"),
                            "id_user_creator", owner.id, "id_base_tasks", idBase, "task", task.get("task")));
            }
        }
        return rows;
    }

    private Map<String, Object> wireRow(String table, Map<String, Object> row) {
        Map<String, Object> out = map("table", table);
        for (Map.Entry<String, Object> e : row.entrySet()) if (!e.getKey().startsWith("_")) out.put(e.getKey(), e.getValue());
        return out;
    }

    private User user(String uid) {
        return users.computeIfAbsent(uid, k -> {
            User u = new User();
            u.uid = k;
            u.id = nextId("users");
            return u;
        });
    }

    private User existing(String uid) {
        return users.getOrDefault(uid, new User());
    }

    private long nextId(String counter) {
        return counters.merge(counter, 1L, Long::sum);
    }

    // ---- small helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> copy(Map<String, Object> m) {
        return new LinkedHashMap<>(m);
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString();
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : (long) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : Collections.emptyList();
    }

    /** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, integers -> Long, other numbers -> Double. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = read();
            skip();
            if (i != s.length()) throw new IllegalArgumentException("trailing text at " + i);
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object read() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    skip();
                    String k = (String) read();
                    skip();
                    expect(':');
                    m.put(k, read());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + (i - 1));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(read());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + (i - 1));
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                for (char ch; (ch = s.charAt(i++)) != '"'; ) {
                    if (ch != '\\') { b.append(ch); continue; }
                    ch = s.charAt(i++);
                    switch (ch) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(ch);
                    }
                }
                return b.toString();
            }
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                String sep = "";
                for (Object o : (Collection<?>) v) {
                    b.append(sep);
                    write(o, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v); // numbers, booleans, null
            }
        }
    }
}
