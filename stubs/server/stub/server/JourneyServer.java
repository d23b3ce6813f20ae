/*
 * Serves each request through handle, which strips the base path, parses the query and any JSON
 * body, and passes them to route, which picks a handler by method and path. A handler's BadRequest
 * becomes a 400 answer, a path that matches no branch becomes 404 with an empty object, and
 * anything else is sent with 200. handle and the public accessors synchronize on the single
 * instance that start creates on its first call and clears on every call, so callers and requests
 * share the same maps. User objects go out as copies without password and id_token.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToLongFunction;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's REST server (https://appmaker.example/bible-journey/v1), which can't be
 * had here. It keeps users, password-reset tokens, feedback, suggested questions and question
 * updates in memory and answers the endpoints RestClientImpl calls with snake_case JSON; bad input
 * gets 400 with {"message": ...}. No mail goes out: a reset token is handed to this server's
 * caller through {@link #resetTokenFor(String)}.
 *
 * <p>It listens on the address of the system property "biblejourney.server", the same one
 * RestClientImpl reads, for example http://127.0.0.1:18080/bible-journey/v1.
 */
public final class JourneyServer {

    private static JourneyServer instance;

    private final String basePath;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> suggestedQuestions = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final List<JsonObject> communityQuestions = new ArrayList<>();
    private int nextUserId = 1;

    private JourneyServer(String address) throws IOException {
        URI uri = URI.create(address);
        basePath = uri.getPath();
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(basePath, this::handle);
        server.start();
    }

    /** Starts the server once, at the address the app is pointed at, and empties it. */
    public static synchronized JourneyServer start() throws IOException {
        if (instance == null) {
            instance = new JourneyServer(System.getProperty("biblejourney.server"));
        }
        instance.reset();
        return instance;
    }

    public synchronized void reset() {
        users.clear();
        resetTokens.clear();
        feedback.clear();
        suggestedQuestions.clear();
        questions.clear();
        communityQuestions.clear();
        nextUserId = 1;
    }

    public synchronized String resetTokenFor(String email) {
        return resetTokens.entrySet().stream().filter(e -> e.getValue().equals(email))
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public synchronized JsonObject user(String username) {
        return users.values().stream().filter(u -> username.equals(str(u, "username"))).findFirst().orElse(null);
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<JsonObject> suggestedQuestions() {
        return new ArrayList<>(suggestedQuestions);
    }

    /** A journey question changed on the server now (id, text, correct_answer, ...). */
    public synchronized void updateQuestion(JsonObject question) {
        question.addProperty("updated", System.currentTimeMillis());
        questions.add(question);
    }

    /** A community question added or changed on the server now (id, level, question, answer, ...). */
    public synchronized void updateCommunityQuestion(JsonObject question) {
        question.addProperty("updated", System.currentTimeMillis());
        communityQuestions.add(question);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(basePath.length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        JsonObject body = null;
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (raw.length > 0) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject answer;
        try {
            answer = route(method, path, query, body);
        } catch (BadRequest e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            send(exchange, 400, error);
            return;
        }
        if (answer == null) {
            send(exchange, 404, new JsonObject());
        } else {
            send(exchange, 200, answer);
        }
    }

    private JsonObject route(String method, String path, Map<String, String> query, JsonObject body) {
        String[] parts = path.split("/");
        if (method.equals("POST") && path.equals("/users/login")) {
            return login(body);
        } else if (method.equals("POST") && path.equals("/users")) {
            return createUser(body);
        } else if (method.equals("POST") && path.equals("/users/google")) {
            return googleLogin(body);
        } else if (method.equals("POST") && path.equals("/users/password-reset-email")) {
            return sendResetEmail(body);
        } else if (method.equals("POST") && path.equals("/users/password-reset")) {
            return resetPassword(body);
        } else if (method.equals("PUT") && parts.length == 3 && parts[1].equals("users")) {
            return updateUser(userWithKey(parts[2], str(body, "user_key")), body);
        } else if (method.equals("PUT") && parts.length == 4 && parts[3].equals("details")) {
            return rename(userWithKey(parts[2], str(body, "user_key")), body);
        } else if (method.equals("GET") && parts.length == 5 && parts[3].equals("stats")) {
            return stats(userWithKey(parts[2], query.get("user_key")));
        } else if (method.equals("POST") && path.equals("/feedback")) {
            feedback.add(required(body, "text"));
            return new JsonObject();
        } else if (method.equals("POST") && path.equals("/questions/community")) {
            required(body, "question");
            suggestedQuestions.add(required(body, "answer"));
            return new JsonObject();
        } else if (method.equals("GET") && path.equals("/questions/community")) {
            return communityLevelsAbove(Integer.parseInt(query.get("level")));
        } else if (method.equals("GET") && path.equals("/questions/community/updated")) {
            return since(communityQuestions, Long.parseLong(query.get("lastUpdate")));
        } else if (method.equals("GET") && path.equals("/questions")) {
            return since(questions, Long.parseLong(query.get("lastUpdate")));
        }
        return null;
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = user(str(body, "username") == null ? "" : str(body, "username"));
        if (user == null || !user.get("password").getAsString().equals(str(body, "password"))) {
            throw new BadRequest("Invalid username or password");
        }
        return output(user);
    }

    private JsonObject createUser(JsonObject body) {
        for (String field : new String[]{"username", "email", "password"}) {
            required(body, field);
        }
        if (user(str(body, "username")) != null) {
            throw new BadRequest("The username is already taken");
        }
        if (str(body, "password").length() < 6) {
            throw new BadRequest("The password is too short");
        }
        return output(addUser(body));
    }

    private JsonObject addUser(JsonObject body) {
        JsonObject user = body.deepCopy();
        user.addProperty("id", nextUserId++);
        user.addProperty("last_sync", System.currentTimeMillis());
        users.put(user.get("id").getAsInt(), user);
        return user;
    }

    /**
     * The id token stands for the Google account: the same token finds the same user. A login that
     * creates the account answers "updated" true.
     */
    private JsonObject googleLogin(JsonObject body) {
        String token = str(required(body, "id_token"), "id_token");
        for (JsonObject user : users.values()) {
            if (token.equals(str(user, "id_token"))) {
                return output(user);
            }
        }
        JsonObject user = addUser(body);
        user.addProperty("username", "google" + user.get("id").getAsInt());
        user.addProperty("password", UUID.randomUUID().toString());
        JsonObject answer = output(user);
        answer.addProperty("updated", true);
        return answer;
    }

    private JsonObject sendResetEmail(JsonObject body) {
        String email = str(required(body, "email"), "email");
        if (users.values().stream().noneMatch(u -> email.equals(str(u, "email")))) {
            throw new BadRequest("No account uses this email address");
        }
        String token = UUID.randomUUID().toString().substring(0, 8);
        resetTokens.put(token, email);
        System.out.println("Password reset token for " + email + ": " + token);
        return new JsonObject();
    }

    private JsonObject resetPassword(JsonObject body) {
        String email = resetTokens.remove(str(required(body, "token"), "token"));
        if (email == null) {
            throw new BadRequest("The reset code is invalid");
        }
        String password = str(required(body, "password"), "password");
        users.values().stream().filter(u -> email.equals(str(u, "email")))
                .forEach(u -> u.addProperty("password", password));
        return new JsonObject();
    }

    /** Newer server data wins: it is sent back; otherwise the sent data is kept and "updated" answered. */
    private JsonObject updateUser(JsonObject user, JsonObject body) {
        Long sent = body.has("last_sync") ? body.get("last_sync").getAsLong() : null;
        if (sent == null || sent < user.get("last_sync").getAsLong()) {
            return output(user);
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            user.add(field.getKey(), field.getValue());
        }
        user.addProperty("last_sync", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.addProperty("updated", true);
        answer.add("last_sync", user.get("last_sync"));
        return answer;
    }

    private JsonObject rename(JsonObject user, JsonObject body) {
        String username = str(required(body, "username"), "username");
        JsonObject other = user(username);
        if (other != null && other != user) {
            throw new BadRequest("The username is already taken");
        }
        user.addProperty("username", username);
        return new JsonObject();
    }

    private JsonObject stats(JsonObject user) {
        JsonObject stats = new JsonObject();
        stats.addProperty("username", str(user, "username"));
        rank(stats, user, "coins", "coin_stats", "coins", "coins_rank", this::coins);
        rank(stats, user, "questions", "question_stats", "questions", "questions_rank", this::answeredQuestions);
        rank(stats, user, "questions", "suggested_question_stats", "suggested_questions", "suggested_questions_rank",
                u -> suggestedQuestions.stream().filter(q -> u.get("id").equals(q.get("user_id"))).count());
        return stats;
    }

    private void rank(JsonObject stats, JsonObject user, String valueName, String listName, String ownName,
                      String rankName, ToLongFunction<JsonObject> value) {
        List<JsonObject> ranked = new ArrayList<>(users.values());
        ranked.sort(Comparator.comparingLong(value).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject other : ranked.subList(0, Math.min(10, ranked.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("username", str(other, "username"));
            row.addProperty(valueName, value.applyAsLong(other));
            list.add(row);
        }
        stats.add(listName, list);
        stats.addProperty(ownName, value.applyAsLong(user));
        stats.addProperty(rankName, ranked.indexOf(user) + 1);
    }

    /** Coins travel encrypted with the user's key (AES, the key's URL-safe Base64 bytes). */
    private long coins(JsonObject user) {
        try {
            byte[] key = Arrays.copyOf(Base64.getUrlDecoder().decode(str(user, "user_key").replaceAll("\\s", "")), 16);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] coins = cipher.doFinal(Base64.getUrlDecoder().decode(str(user, "coins").replaceAll("\\s", "")));
            return Long.parseLong(new String(coins, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Counts the ids of "book:id,id;book:id" progress strings. */
    private long answeredQuestions(JsonObject user) {
        long count = 0;
        for (String field : new String[]{"completed_questions", "new_testament_completed_questions", "community_completed_questions"}) {
            String progress = str(user, field);
            for (String book : progress == null ? new String[0] : progress.split(";")) {
                String[] ids = book.contains(":") ? book.split(":", 2)[1].split(",") : new String[0];
                count += Arrays.stream(ids).filter(id -> !id.isEmpty()).count();
            }
        }
        return count;
    }

    private JsonObject communityLevelsAbove(int level) {
        JsonObject levels = new JsonObject();
        for (JsonObject question : communityQuestions) {
            int questionLevel = question.get("level").getAsInt();
            if (questionLevel > level) {
                if (!levels.has(String.valueOf(questionLevel))) {
                    levels.add(String.valueOf(questionLevel), new JsonArray());
                }
                levels.getAsJsonArray(String.valueOf(questionLevel)).add(question);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("levels", levels);
        return answer;
    }

    private JsonObject since(List<JsonObject> changed, long lastUpdate) {
        JsonArray list = new JsonArray();
        changed.stream().filter(q -> q.get("updated").getAsLong() > lastUpdate).forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("questions", list);
        return answer;
    }

    private JsonObject userWithKey(String id, String userKey) {
        JsonObject user = users.get(Integer.parseInt(id));
        if (user == null || !str(user, "user_key").equals(userKey)) {
            throw new BadRequest("Unknown user");
        }
        return user;
    }

    private static JsonObject output(JsonObject user) {
        JsonObject output = user.deepCopy();
        output.remove("password");
        output.remove("id_token");
        return output;
    }

    private static JsonObject required(JsonObject body, String field) {
        if (body == null || str(body, field) == null || str(body, field).trim().isEmpty()) {
            throw new BadRequest("The field " + field + " is required");
        }
        return body;
    }

    private static String str(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }
}
