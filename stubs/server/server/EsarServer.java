/*
 * Stand-in for the esar REST server, which cannot be had here: a small HTTP server on loopback (the JDK's
 * com.sun.net.httpserver and Gson) that keeps its state in memory, loaded at start from seed.json beside it, and
 * answers the app's endpoints (/api/api/v1/...) in the JSON shapes its models read. Every answer is computed from
 * that state and from what earlier requests stored. Errors: {"error":{"message":[{"en":"..","ar":".."}]}}.
 * Bodies: forms, JSON (Call.json) and multipart (text parts into Call.params; each file kept in memory under a new name,
 * upload-<n>.<ext>, in Call.files under the part name; an empty file part is no file). Pictures are answered by name, as
 * the real server does (the app puts its image host before it), and served at /files/<name>: the uploads and, from
 * reset, the seed's pictures (pictures/ beside seed.json, under their file names).
 * Run alone: EsarServer.main([port]); in-process: EsarServer.start(0).url().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EsarServer {
    static final String API = "/api/api/v1";

    /** One request: its path parameters, query and form fields, and the signed-in user (or null). */
    public static class Call {
        public final Matcher path;
        public final Map<String, String> params;
        public final JsonObject user;
        /** Multipart files: part name -> the name under which this server now holds the file (at /files/<name>). */
        public final Map<String, String> files = new HashMap<>();
        /** A JSON body, or null. */
        public JsonObject json;

        Call(Matcher path, Map<String, String> params, JsonObject user) {
            this.path = path;
            this.params = params;
            this.user = user;
        }

        public int pathInt(int group) {
            return Integer.parseInt(path.group(group));
        }
    }

    /** What a route answers: an HTTP status and a JSON body. */
    public static class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    interface Route {
        Answer handle(Call call);
    }

    private static class Entry {
        final String method;
        final Pattern path;
        final boolean auth;
        final Route route;

        Entry(String method, String path, boolean auth, Route route) {
            this.method = method;
            this.path = Pattern.compile(API + path);
            this.auth = auth;
            this.route = route;
        }
    }

    private final Gson gson = new Gson();
    private final List<Entry> routes = new ArrayList<>();
    JsonObject state;
    final Map<String, Integer> tokens = new HashMap<>();
    /** The files held, by name, served at /files/<name>: the seed's pictures and the uploads since reset. */
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** Uploads in this process: each has a new name, so a name the app may still hold never means another file. */
    private int uploads;
    private HttpServer http;

    public EsarServer() {
        reset();
        route("GET", "/countries", false, call -> data(state.get("countries")));
        route("GET", "/check-token", true, call -> {
            JsonObject message = new JsonObject();
            message.add("message", messages("Token is valid", "الرمز صالح"));
            JsonObject body = new JsonObject();
            body.addProperty("code", 200);
            body.add("success", message);
            return new Answer(200, body);
        });
        route("POST", "/login", false, call -> {
            JsonObject user = userBy("email", call.params.get("email"));
            if (user == null || !user.get("password").getAsString().equals(call.params.get("password"))) {
                return error(401, "Wrong email or password", "البريد الإلكتروني أو كلمة المرور غير صحيحة");
            }
            if (user.has("isUserActive") && !user.get("isUserActive").getAsBoolean()) {
                return error(410, "This account has been deleted", "تم حذف هذا الحساب");
            }
            return data(account(user, issueToken(user)));
        });
        Accounts.register(this);
        Cars.register(this);
        Trips.register(this);
        Listing.register(this);
        Bookings.register(this);
    }

    /** Adds a route; path is a regular expression under /api/api/v1; auth routes answer 401 without a valid token. */
    public void route(String method, String path, boolean auth, Route route) {
        routes.add(new Entry(method, path, auth, route));
    }

    public static EsarServer start(int port) {
        EsarServer server = new EsarServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        EsarServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("esar server stand-in at " + server.url());
    }

    // ---- state helpers, used by the routes

    /** Back to the state of seed.json, with no one signed in. */
    public synchronized void reset() {
        InputStream seed = EsarServer.class.getResourceAsStream("/seed.json");
        state = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        files.clear();
        try {
            for (java.io.File picture : new java.io.File(EsarServer.class.getResource("/pictures").toURI()).listFiles()) {
                files.put(picture.getName(), java.nio.file.Files.readAllBytes(picture.toPath()));
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The state's list of this name, created empty at first use. */
    public JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    public JsonObject userBy(String field, String value) {
        for (JsonElement user : list("users")) {
            JsonElement v = user.getAsJsonObject().get(field);
            if (v != null && value != null && v.getAsString().equalsIgnoreCase(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    /** The account as the app's Account model reads it: the user without its password, with the token if given, and
     *  what Accounts.counts computes from the state. */
    public JsonObject account(JsonObject user, String token) {
        JsonObject account = user.deepCopy();
        account.remove("password");
        if (token != null) {
            account.addProperty("token", token);
        }
        Accounts.counts(this, account);
        return account;
    }

    public static Answer data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new Answer(200, body);
    }

    public static JsonArray messages(String en, String ar) {
        JsonObject message = new JsonObject();
        message.addProperty("en", en);
        message.addProperty("ar", ar);
        JsonArray messages = new JsonArray();
        messages.add(message);
        return messages;
    }

    public static Answer error(int status, String en, String ar) {
        JsonObject error = new JsonObject();
        error.add("message", messages(en, ar));
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Answer(status, body);
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Matcher file = Pattern.compile("/files/([^/]+)").matcher(exchange.getRequestURI().getPath());
        if (file.matches() && files.containsKey(file.group(1))) {
            byte[] bytes = files.get(file.group(1));
            String type = java.net.URLConnection.guessContentTypeFromName(file.group(1));
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        Answer answer;
        try {
            answer = dispatch(exchange);
        } catch (RuntimeException e) {
            answer = error(500, "Server error: " + e, "خطأ في الخادم");
        }
        byte[] bytes = gson.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Answer dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "").trim();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> stored = new HashMap<>();
        JsonObject json = null;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, stored);
        } else if (type != null && type.startsWith("application/json") && body.length > 0) {
            JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Integer userId = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        JsonObject user = userId != null ? userBy("id", String.valueOf(userId)) : null;
        for (Entry entry : routes) {
            Matcher matcher = entry.path.matcher(path);
            if (entry.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                if (entry.auth && user == null) {
                    return error(401, "Unauthenticated", "غير مصرح");
                }
                Call call = new Call(matcher, params, user);
                call.files.putAll(stored);
                call.json = json;
                return entry.route.handle(call);
            }
        }
        return error(404, "Not found: " + path, "غير موجود");
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /** Multipart parts: text parts into params, file parts (with a filename) that hold bytes stored, their name into files. */
    private void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, String> stored) {
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0 && !text.startsWith("--", start + delimiter.length())) {
            int headersStart = text.indexOf("\r\n", start) + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = text.substring(headersStart, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            if (name.find()) {
                if (filename.find()) {
                    if (content.length > 0) { // no new file chosen: the stored one stays as it is
                        String type = filename.group(1).replaceAll("^[^.]*$", ".jpg").replaceAll(".*(\\.\\w+)$", "$1");
                        String kept = "upload-" + uploads++ + type;
                        files.put(kept, content);
                        stored.put(name.group(1), kept);
                    }
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }
}
