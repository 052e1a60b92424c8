// Stand-in for the app's REST backend: feature gates, email login/sign-up, v2 social login, v2 tests and question images.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class BackendServer {

    private static final Path DATA_DIR = Paths.get("stubs", "backend", "data");
    private static final Path GATES_FILE = DATA_DIR.resolve("feature-gates.json");
    private static final Path QUESTIONS_FILE = DATA_DIR.resolve("questions.json");
    private static final Path IMAGES_DIR = DATA_DIR.resolve("images");

    private static final String OK = "OK";
    private static final String SERVER_ERROR = "SERVER_ERROR";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Map<String, Account> accountsByEmail = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(1);
    private volatile JsonObject featureGates;

    private static class Account {
        String id;
        String name;
        String password;
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    /**
     * Serves these gates (latest_version_code, min_version_code, ad_frequency) instead of the
     * settings file; null goes back to the file.
     */
    public void setFeatureGates(JsonObject gates) {
        featureGates = gates;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/featureGates") && method.equals("GET")) {
                getFeatureGates(exchange);
            } else if (path.equals("/login") && method.equals("POST")) {
                emailLogin(exchange);
            } else if (path.equals("/v2/login") && method.equals("POST")) {
                socialLogin(exchange);
            } else if (path.equals("/v2/getTest") && method.equals("GET")) {
                getTest(exchange);
            } else if (path.startsWith("/images/") && method.equals("GET")) {
                getImage(exchange, path.substring("/images/".length()));
            } else {
                sendJson(exchange, 404, error("No such endpoint: " + method + " " + path));
            }
        } catch (Exception e) {
            sendJson(exchange, 500, error(e.toString()));
        } finally {
            exchange.close();
        }
    }

    private void getFeatureGates(HttpExchange exchange) throws IOException {
        JsonObject gates = featureGates != null ? featureGates : readJson(GATES_FILE);
        JsonObject response = status(OK);
        response.addProperty("latest_version_code", gates.get("latest_version_code").getAsInt());
        response.addProperty("min_version_code", gates.get("min_version_code").getAsInt());
        response.addProperty("ad_frequency", gates.get("ad_frequency").getAsInt());
        sendJson(exchange, 200, response);
    }

    // Form fields: login_type, email, password; a sign-up also sends name and age.
    private void emailLogin(HttpExchange exchange) throws IOException {
        Map<String, String> fields = parseForm(readBody(exchange));
        String email = fields.get("email");
        String password = fields.get("password");
        if (isBlank(email) || isBlank(password)) {
            sendJson(exchange, 200, error("Email and password are required"));
            return;
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        String name = fields.get("name");
        Account account;
        if (name != null) {
            account = new Account();
            account.id = String.valueOf(nextUserId.getAndIncrement());
            account.name = name;
            account.password = password;
            if (accountsByEmail.putIfAbsent(key, account) != null) {
                JsonObject response = status("EMAIL_TAKEN");
                response.addProperty("message", "An account with this email already exists");
                sendJson(exchange, 200, response);
                return;
            }
        } else {
            account = accountsByEmail.get(key);
            if (account == null || !account.password.equals(password)) {
                JsonObject response = status("INVALID_CREDENTIALS");
                response.addProperty("message", "Wrong email or password");
                sendJson(exchange, 200, response);
                return;
            }
        }
        String loginType = fields.get("login_type");
        sendJson(exchange, 200, loginResponse(loginType != null ? loginType : "EMAIL", account));
    }

    // JSON body (SocialLoginFields): login_type, email, id, name, image_url, age.
    private void socialLogin(HttpExchange exchange) throws IOException {
        JsonObject fields;
        try {
            fields = gson.fromJson(readBody(exchange), JsonObject.class);
        } catch (JsonParseException e) {
            fields = null;
        }
        if (fields == null) {
            sendJson(exchange, 400, error("Body is not a JSON object"));
            return;
        }
        String email = fields.has("email") && !fields.get("email").isJsonNull()
                ? fields.get("email").getAsString().trim().toLowerCase(Locale.ROOT) : null;
        Account account = email != null ? accountsByEmail.get(email) : null;
        String loginType = fields.has("login_type") ? fields.get("login_type").getAsString() : null;
        sendJson(exchange, 200, loginResponse(loginType, account));
    }

    private JsonObject loginResponse(String loginType, Account account) {
        JsonObject response = status(OK);
        response.addProperty("login_type", loginType);
        response.addProperty("pro", 0);
        if (account == null) {
            response.add("user_profile", JsonNull.INSTANCE);
        } else {
            JsonObject profile = new JsonObject();
            profile.addProperty("id", account.id);
            profile.addProperty("name", account.name);
            profile.add("image_url", JsonNull.INSTANCE);
            profile.addProperty("tests_taken", 0);
            profile.addProperty("average_score", 0);
            profile.addProperty("max_score", 0);
            response.add("user_profile", profile);
        }
        return response;
    }

    private void getTest(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String ageParam = parseForm(rawQuery != null ? rawQuery : "").get("age");
        int age;
        try {
            age = Integer.parseInt(ageParam);
        } catch (NumberFormatException e) {
            age = -1;
        }
        if (age < 0) {
            sendJson(exchange, 400, error("A non-negative numeric age is required, got: " + ageParam));
            return;
        }
        // The same bands as the app's IQTestEvaluator.
        String band = age < 13 ? "under13" : age < 18 ? "13-17" : age < 21 ? "18-20" : "21+";
        String host = exchange.getRequestHeaders().getFirst("Host");
        String baseUrl = "http://" + (host != null ? host : "localhost:" + server.getAddress().getPort()) + "/";

        JsonObject bank = readJson(QUESTIONS_FILE);
        JsonArray questions = new JsonArray();
        for (JsonElement element : bank.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            if (!question.remove("bands").getAsJsonArray().contains(new JsonPrimitive(band))) {
                continue;
            }
            resolveImageUrl(question, baseUrl);
            for (JsonElement option : question.getAsJsonArray("options")) {
                resolveImageUrl(option.getAsJsonObject(), baseUrl);
            }
            questions.add(question);
        }
        JsonObject response = status(OK);
        response.addProperty("testDuration", bank.get("testDuration").getAsLong());
        response.add("questions", questions);
        sendJson(exchange, 200, response);
    }

    // The bank names images relative to the server; the answer points back at the host asked.
    private static void resolveImageUrl(JsonObject item, String baseUrl) {
        JsonElement url = item.get("image_url");
        item.add("image_url", url == null || url.isJsonNull() ? JsonNull.INSTANCE
                : new JsonPrimitive(baseUrl + url.getAsString()));
    }

    private void getImage(HttpExchange exchange, String name) throws IOException {
        Path file = IMAGES_DIR.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(IMAGES_DIR) || !Files.isRegularFile(file)) {
            sendJson(exchange, 404, error("No such image: " + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(String status) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        return response;
    }

    private static JsonObject error(String message) {
        JsonObject response = status(SERVER_ERROR);
        response.addProperty("message", message);
        return response;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private JsonObject readJson(Path file) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(key, value);
        }
        return fields;
    }

    private void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
