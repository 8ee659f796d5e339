/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that keeps
 * its state in memory, seeded from one data file (stubs/server/data.json), and answers the app's
 * endpoints in the app's envelope {result, data, messages, state, bizMessage}.
 */
package com.tornenia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A handler returns the data of a success envelope, or a Reply; it throws Fail for a fail. */
    public interface Handler {
        Object run(Req r) throws Exception;
    }

    /** A fail envelope with this HTTP status and message. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A raw answer (status, content type, body), for pages and unwrapped bodies. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String path, boolean auth, Handler handler) {
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            this.pattern = Pattern.compile(sb.toString());
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request: parameters from the query and a form body, a JSON body, path variables, member. */
    public static final class Req {
        public String method;
        public String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, String> vars = new HashMap<>();
        public JsonElement json;
        public byte[] raw;
        public String contentType;
        public JsonObject member;
        public String agentCity;

        public String s(String name) {
            List<String> v = params.get(name);
            if (v != null && !v.isEmpty()) return v.get(0);
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && e.isJsonPrimitive()) return e.getAsString();
            }
            return null;
        }

        public String s(String name, String def) {
            String v = s(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int i(String name, int def) {
            try {
                return (int) Double.parseDouble(s(name));
            } catch (Exception e) {
                return def;
            }
        }

        public double d(String name, double def) {
            try {
                return Double.parseDouble(s(name));
            } catch (Exception e) {
                return def;
            }
        }

        public List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        public String var(String name) {
            return vars.get(name);
        }

        public JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** The member, or a 401 for member-only work. */
        public JsonObject me() {
            if (member == null) throw new Fail(401, "请先登录");
            return member;
        }

        public int mid() {
            return me().get("id").getAsInt();
        }
    }

    private final HttpServer http;
    final JsonObject db;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> checkCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();

    private StubServer(int port, JsonObject db) throws IOException {
        this.db = db;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        MemberApi.register(this);
        BookApi.register(this);
        ExamApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static StubServer start(int port, String dataPath) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataPath).toPath()), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(text).getAsJsonObject();
        // The seed's dates are written as seen on its "today"; they move with the clock so that
        // adverts, exams and arenas open now stay open.
        shiftTimes(data, System.currentTimeMillis() - data.get("_today").getAsLong());
        StubServer server = new StubServer(port, data);
        server.http.start();
        return server;
    }

    private static void shiftTimes(JsonElement e, long delta) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) shiftTimes(x, delta);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (f.getKey().endsWith("Time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                        && v.getAsLong() > 1000000000000L && v.getAsLong() < 4000000000000L) {
                    f.setValue(new JsonPrimitive(v.getAsLong() + delta));
                } else {
                    shiftTimes(v, delta);
                }
            }
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last check code issued for a mobile number (still unused), or null. */
    public synchronized String lastCheckCode(String mobile) {
        return checkCodes.get(mobile);
    }

    /** Files of a multipart/form-data body: part name -> bytes (form fields are added to the parameters). */
    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (!b.find()) return files;
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (part.substring(0, split).contains("filename=")) files.put(name.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            else r.params.put(name.group(1), new ArrayList<>(Collections.singletonList(new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8))));
        }
        return files;
    }

    /** The pay platform's notice that an order was paid (for tests: the pay stand-ins answer unpaid). */
    public synchronized void notifyPaid(String orderCode) {
        MemberApi.applyPaid(this, orderCode);
    }

    /** The state of one collection, as JSON text (for tests). */
    public synchronized String dump(String collection) {
        return GSON.toJson(db.get(collection));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("stand-in backend listening on " + s.url());
    }

    // ---- routes ----

    void get(String path, boolean auth, Handler h) {
        routes.add(new Route(path, auth, h));
    }

    void post(String path, boolean auth, Handler h) {
        routes.add(new Route(path, auth, h));
    }

    // ---- state helpers ----

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** Objects of a collection whose field equals the value (compared as strings). */
    List<JsonObject> where(String coll, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objs(list(coll))) {
            if (value != null && String.valueOf(value).equals(str(o, field))) out.add(o);
        }
        return out;
    }

    JsonObject find(String coll, String field, Object value) {
        List<JsonObject> l = where(coll, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject need(String coll, String field, Object value, String message) {
        JsonObject o = find(coll, field, value);
        if (o == null) throw fail(message);
        return o;
    }

    int nextId(String coll) {
        int max = 0;
        for (JsonObject o : objs(list(coll))) max = Math.max(max, (int) num(o, "id"));
        return max + 1;
    }

    String newCode(String prefix) {
        return prefix + System.currentTimeMillis() + (100 + random.nextInt(900));
    }

    String issueCheckCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        checkCodes.put(mobile, code);
        return code;
    }

    void useCheckCode(String mobile, String code) {
        if (code == null || !code.equals(checkCodes.get(mobile))) throw fail("验证码错误");
        checkCodes.remove(mobile);
    }

    static Fail fail(String message) {
        return new Fail(200, message);
    }

    /** A copy of an object with only the fields named; "a=b" copies field b under the name a. */
    static JsonObject pick(JsonObject src, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            String[] p = f.split("=");
            JsonElement e = src.get(p[p.length - 1]);
            if (e != null) out.add(p[0], e.deepCopy());
        }
        return out;
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** One page of a list: {listData, totalCount}; pageNo (or page) counts from 1. */
    static JsonObject page(List<? extends JsonElement> all, Req r) {
        int no = Math.max(1, r.i("pageNo", r.i("page", 1)));
        int size = Math.max(1, r.i("pageSize", r.i("size", 10)));
        JsonArray data = new JsonArray();
        for (int k = (no - 1) * size; k < Math.min(all.size(), no * size); k++) data.add(all.get(k));
        JsonObject p = new JsonObject();
        p.add("listData", data);
        p.addProperty("totalCount", all.size());
        return p;
    }

    static void sortBy(List<JsonObject> l, final String field, final boolean desc) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(num(a, field), num(b, field));
                return desc ? -c : c;
            }
        });
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Req r = parse(ex);
            Route route = null;
            Matcher m = null;
            for (Route rt : routes) {
                m = rt.pattern.matcher(r.path);
                if (m.matches()) {
                    route = rt;
                    break;
                }
            }
            if (route == null) throw new Fail(404, "接口不存在: " + r.path);
            for (int k = 0; k < route.names.size(); k++) {
                r.vars.put(route.names.get(k), URLDecoder.decode(m.group(k + 1), "UTF-8"));
            }
            Object data;
            synchronized (this) {
                String sid = sid(ex.getRequestHeaders().getFirst("agent"));
                r.member = sid == null || sid.isEmpty() ? null : find("members", "jwtoken", sid);
                if (route.auth) r.me();
                data = route.handler.run(r);
                // Written out under the lock too: the answer may hold the state's own objects.
                if (data instanceof Reply) {
                    status = ((Reply) data).status;
                    type = ((Reply) data).type;
                    body = ((Reply) data).body;
                } else {
                    JsonObject env = new JsonObject();
                    env.addProperty("result", "success");
                    env.add("data", tidy(data instanceof JsonElement ? (JsonElement) data : data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data)));
                    env.add("messages", new JsonArray());
                    env.addProperty("state", 0);
                    body = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            status = f.status;
            body = failBody(f.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = failBody("服务器错误: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A copy for output in which whole numbers read as whole numbers (12, not 12.0). */
    static JsonElement tidy(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), tidy(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(tidy(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return new JsonPrimitive((long) d);
        }
        return e;
    }

    private static String failBody(String message) {
        JsonObject env = new JsonObject();
        env.addProperty("result", "fail");
        env.add("data", JsonNull.INSTANCE);
        JsonArray msgs = new JsonArray();
        msgs.add(new JsonPrimitive(message));
        env.add("messages", msgs);
        env.addProperty("state", 1);
        env.addProperty("bizMessage", message);
        return GSON.toJson(env);
    }

    /** The token from an agent header "{versionCode=..,sid=<token>,city=..,terminal=1}". */
    static String sid(String agent) {
        return agentField(agent, "sid");
    }

    static String agentField(String agent, String name) {
        if (agent == null) return null;
        Matcher m = Pattern.compile("[{,]\\s*" + name + "=([^,}]*)").matcher(agent);
        return m.find() ? m.group(1).trim() : null;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceAll("/+$", "");
        if (r.path.isEmpty()) r.path = "/";
        r.path = URLDecoder.decode(r.path, "UTF-8");
        addForm(r, ex.getRequestURI().getRawQuery());
        try {
            String city = agentField(ex.getRequestHeaders().getFirst("agent"), "city");
            r.agentCity = city == null || "null".equals(city) ? null : URLDecoder.decode(city, "UTF-8");
        } catch (IllegalArgumentException e) {
            r.agentCity = null;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        r.raw = buf.toByteArray();
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        String ct = r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (ct.startsWith("multipart/")) return r;
        if (ct.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            if (!text.isEmpty()) r.json = new JsonParser().parse(text);
        } else {
            addForm(r, text);
        }
        return r;
    }

    /** Adds "a=1&b[0]=2&b[]=3" to the parameters; a name's brackets are dropped, values repeat. */
    private static void addForm(Req r, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            k = k.replaceAll("\\[[^\\]]*\\]$", "");
            List<String> l = r.params.get(k);
            if (l == null) r.params.put(k, l = new ArrayList<>());
            l.add(v);
        }
    }
}
