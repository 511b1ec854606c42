/*
 * Each request body is read whole and, except for file paths and uploads, parsed as a JSON object,
 * with anything else becoming an empty one. The route then runs while holding this server's lock,
 * which also guards the in-memory stores. Its answer goes back as JSON, and a runtime exception
 * goes back as a 500 carrying its text.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's own HTTP API server (the one RetrofitClient's base URL names), which is not
 * part of this project. It answers every path of network/ApiService from data kept in memory:
 * users, posts, likes, comments, follows, reports, notifications, chat push records, rankings
 * computed from activity points, and uploaded files, which it serves back under /files/.
 * Pushing to devices is not rebuilt: push requests are recorded as notifications.
 * <p>
 * Ids rise with creation (milliseconds, then a counter; 24 hex characters), as the app's feed cache
 * sorts posts by id. Each post list answers in the order its cache in the app sorts it: the
 * main-type reader (post/get_post, from the asked post on) and the photo wall (post/get_photo*)
 * oldest first, as those caches sort by create_time ascending; the feed, a user's posts and a tag's
 * posts newest first (by id or date descending); the likes ranking by likes.
 *
 * Run: {@code java ... apiserver.ApiServer [port]} (README), or {@link #start(int)} in-process.
 */
public final class ApiServer {
    private static final int POST_POINTS = 10;
    private static final int COMMENT_POINTS = 2;
    private static final int LIKE_POINTS = 1;
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    private static final String CUSTOM_TOKEN_KEY = "wao-custom-token-key";

    private final Gson gson = new Gson();
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    private final HttpServer http;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    private final Map<String, Long> follows = new LinkedHashMap<>();      // "followed|follower" -> time
    private final Set<String> likes = new HashSet<>();                    // "postId|userId"
    private final Set<String> commentLikes = new HashSet<>();             // "commentId|userId"
    private final Set<String> reports = new HashSet<>();                  // "post|id|userId", "comment|id|userId"
    private final List<JsonObject> notifications = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> pointLog = new ArrayList<>();          // {user_id, points, time}
    private final Map<String, byte[]> files = new HashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        registerRoutes();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 51068);
        System.out.println("API server stand-in listening on " + server.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()), body);
                return;
            }
            Function<JsonObject, Object> route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject request;
            if (path.equals("post/img")) {
                request = new JsonObject();
                request.addProperty("url", storeMultipartFile(exchange, body));
            } else {
                JsonElement parsed = body.length == 0 ? null : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
                request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            Object answer;
            synchronized (this) {
                answer = route.apply(request);
            }
            send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** PUT or POST stores the body under the name; GET gives it back. */
    private void serveFile(HttpExchange exchange, String name, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("PUT") || method.equals("POST")) {
            synchronized (this) {
                files.put(name, body);
            }
            send(exchange, 200, "text/plain", (url() + "/files/" + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data;
        synchronized (this) {
            data = files.get(name);
        }
        if (data == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            String lower = name.toLowerCase(Locale.ROOT);
            send(exchange, 200, lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream", data);
        }
    }

    /** Keeps the part of a multipart body that carries a file name, and returns its URL. */
    private String storeMultipartFile(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? "" : type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("filename=")) {
                continue;
            }
            String content = part.substring(split + 4).replaceAll("\r\n$", "");
            String name = UUID.randomUUID() + part.substring(0, split).replaceAll("(?s).*filename=\"[^\"]*?(\\.[A-Za-z0-9]+)?\".*", "$1");
            synchronized (this) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            return url() + "/files/" + name;
        }
        return "";
    }

    // ---- helpers ----

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v == null ? "" : v.toString());
            }
        }
        return o;
    }

    private static JsonObject result(String result) {
        return obj("result", result);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String iso(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static final java.util.concurrent.atomic.AtomicLong IDS = new java.util.concurrent.atomic.AtomicLong();

    private static String newId() {
        return String.format("%012x%012x", System.currentTimeMillis(), IDS.incrementAndGet());
    }

    /** Page numbers start at 1. */
    private static <T> JsonArray page(List<T> all, JsonObject request, Function<T, JsonObject> toJson) {
        int perPage = Math.max(1, num(request, "item_per_page"));
        int from = Math.max(0, num(request, "page") - 1) * perPage;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + perPage); i++) {
            out.add(toJson.apply(all.get(i)));
        }
        return out;
    }

    private String path(String userId) {
        JsonObject user = users.get(userId);
        return user == null ? "" : str(user, "path");
    }

    private boolean isFollowing(String follower, String followed) {
        return follows.containsKey(followed + "|" + follower);
    }

    private List<String> followersOf(String userId) {
        return follows.keySet().stream().filter(k -> k.startsWith(userId + "|"))
                .map(k -> k.substring(userId.length() + 1)).collect(Collectors.toList());
    }

    private List<String> followingOf(String userId) {
        return follows.keySet().stream().filter(k -> k.endsWith("|" + userId))
                .map(k -> k.substring(0, k.length() - userId.length() - 1)).collect(Collectors.toList());
    }

    private List<JsonObject> postsOldestFirst() {
        List<JsonObject> list = new ArrayList<>(posts.values());
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "_id")));
        return list;
    }

    private List<JsonObject> postsNewestFirst() {
        List<JsonObject> list = postsOldestFirst();
        java.util.Collections.reverse(list);
        return list;
    }

    private long likeCount(String postId) {
        return likes.stream().filter(k -> k.startsWith(postId + "|")).count();
    }

    private void addPoints(String userId, int points) {
        JsonObject user = users.get(userId);
        if (user == null) {
            return;
        }
        user.addProperty("activity_point", num(user, "activity_point") + points);
        user.addProperty("level", Math.min(40, 1 + num(user, "activity_point") / 100));
        pointLog.add(obj("user_id", userId, "points", points, "time", System.currentTimeMillis()));
    }

    private void notify(String userId, String actor, int type, String text, String postPath) {
        if (userId.equals(actor) || !users.containsKey(userId)) {
            return;
        }
        notifications.add(obj("_id", newId(), "user_id", userId, "target_id", actor, "type", type, "text", text,
                "profile_path", path(actor), "post_path", postPath, "confirm", 0,
                "created_date", iso(System.currentTimeMillis())));
    }

    private JsonObject postJson(JsonObject p, String viewer, boolean withCreateTime) {
        String id = str(p, "_id");
        JsonObject o = obj("_id", id, "user_id", str(p, "user_id"), "profile_path", path(str(p, "user_id")),
                "main_type", str(p, "main_type"), "sub_type", str(p, "sub_type"), "body_text", str(p, "body_text"),
                "tag", str(p, "tag"), "path", str(p, "path"), "like_fill", likes.contains(id + "|" + viewer) ? 1 : 0,
                "like_count", likeCount(id), "comment_count", comments.values().stream()
                        .filter(c -> str(c, "post_id").equals(id)).count(),
                "follower", isFollowing(viewer, str(p, "user_id")) ? 1 : 0, "time", iso(p.get("created").getAsLong()));
        if (withCreateTime) {
            o.addProperty("create_time", p.get("created").getAsLong());
        }
        return o;
    }

    private static JsonObject gridJson(JsonObject p) {
        return obj("_id", str(p, "_id"), "user_id", str(p, "user_id"), "main_type", str(p, "main_type"),
                "sub_type", str(p, "sub_type"), "path", str(p, "path"), "created_date", iso(p.get("created").getAsLong()));
    }

    private JsonObject photoJson(JsonObject p) {
        return obj("_id", str(p, "_id"), "user_id", str(p, "user_id"), "main_type", str(p, "main_type"),
                "sub_type", str(p, "sub_type"), "title", str(p, "body_text"), "path", str(p, "path"),
                "thumbnail_path", str(p, "path"), "create_time", p.get("created").getAsLong());
    }

    private JsonObject commentJson(JsonObject c, String viewer, int index) {
        String id = str(c, "_id");
        return obj("_id", id, "post_id", str(c, "post_id"), "parent_id", str(c, "parent_id"),
                "child_count", comments.values().stream().filter(r -> str(r, "parent_id").equals(id)).count(),
                "user_id", str(c, "user_id"), "profile_path", path(str(c, "user_id")), "comment", str(c, "comment"),
                "like_fill", commentLikes.contains(id + "|" + viewer) ? 1 : 0,
                "like_count", commentLikes.stream().filter(k -> k.startsWith(id + "|")).count(),
                "created_date", iso(c.get("created").getAsLong()), "index", index, "showed_count", 0);
    }

    private JsonObject profileJson(JsonObject user) {
        String id = str(user, "user_id");
        return obj("user_id", id, "level", num(user, "level"), "activity_point", num(user, "activity_point"),
                "post_count", posts.values().stream().filter(p -> str(p, "user_id").equals(id)).count(),
                "follower_count", followersOf(id).size(), "following_count", followingOf(id).size());
    }

    /** Users by points, highest first; ties keep the order in which users signed up. */
    private JsonArray ranking(JsonObject request, boolean weekly) {
        long since = System.currentTimeMillis() - WEEK;
        Map<String, Long> points = new LinkedHashMap<>();
        for (String id : users.keySet()) {
            points.put(id, weekly ? pointLog.stream().filter(e -> e.get("time").getAsLong() >= since
                    && str(e, "user_id").equals(id)).mapToLong(e -> num(e, "points")).sum() : num(users.get(id), "activity_point"));
        }
        List<String> order = new ArrayList<>(points.keySet());
        order.sort(Comparator.comparing(points::get).reversed());
        long now = System.currentTimeMillis();
        return page(order, request, id -> obj("ranking_index", order.indexOf(id) + 1, "ranking", order.indexOf(id) + 1,
                "path", path(id), "user_id", id, "value", points.get(id), "time", now));
    }

    private JsonObject toggleLike(JsonObject r, boolean add) {
        String postId = str(r, "post_id");
        String userId = str(r, "user_id");
        JsonObject post = posts.get(postId);
        if (post == null || !users.containsKey(userId)) {
            return obj("result", "fail", "post_id", postId, "like_count", 0);
        }
        if (add && likes.add(postId + "|" + userId)) {
            addPoints(userId, LIKE_POINTS);
            notify(str(post, "user_id"), userId, 1, userId + " liked your post", str(post, "path"));
        } else if (!add) {
            likes.remove(postId + "|" + userId);
        }
        return obj("result", "success", "post_id", postId, "like_count", likeCount(postId));
    }

    private JsonObject toggleCommentLike(JsonObject r, boolean add) {
        String commentId = str(r, "comment_id");
        if (!comments.containsKey(commentId)) {
            return obj("result", "fail", "comment_id", commentId, "like_count", 0);
        }
        String key = commentId + "|" + str(r, "user_id");
        if (add) {
            commentLikes.add(key);
        } else {
            commentLikes.remove(key);
        }
        return obj("result", "success", "comment_id", commentId,
                "like_count", commentLikes.stream().filter(k -> k.startsWith(commentId + "|")).count());
    }

    private Object follow(JsonObject r) {
        String followed = str(r, "user_id");
        String follower = str(r, "follower_id");
        if (!users.containsKey(followed) || !users.containsKey(follower) || followed.equals(follower)) {
            return result("fail");
        }
        if (follows.putIfAbsent(followed + "|" + follower, System.currentTimeMillis()) != null) {
            return result("already");
        }
        notify(followed, follower, 2, "", "");
        return result(followed);
    }

    private Object postComment(JsonObject r) {
        JsonObject post = posts.get(str(r, "post_id"));
        String userId = str(r, "user_id");
        String parentId = str(r, "parent_id");
        if (post == null || !users.containsKey(userId) || str(r, "comment").isEmpty()
                || (!parentId.isEmpty() && !comments.containsKey(parentId))) {
            return obj("_id", "");
        }
        JsonObject c = obj("_id", newId(), "post_id", str(post, "_id"), "parent_id", parentId, "user_id", userId,
                "comment", str(r, "comment"));
        c.addProperty("created", System.currentTimeMillis());
        comments.put(str(c, "_id"), c);
        addPoints(userId, COMMENT_POINTS);
        notify(str(post, "user_id"), userId, 3, str(r, "comment"), str(post, "path"));
        List<JsonObject> siblings = siblings(str(post, "_id"), parentId);
        return commentJson(c, userId, parentId.isEmpty() ? siblings.indexOf(c) : indexOf(parentId));
    }

    private List<JsonObject> siblings(String postId, String parentId) {
        return comments.values().stream().filter(c -> str(c, "post_id").equals(postId)
                && str(c, "parent_id").equals(parentId)).collect(Collectors.toList());
    }

    private int indexOf(String commentId) {
        JsonObject c = comments.get(commentId);
        return siblings(str(c, "post_id"), "").indexOf(c);
    }

    private Object recordMessage(JsonObject r) {
        JsonObject m = r.deepCopy();
        m.addProperty("confirm", 0);
        messages.add(m);
        notify(str(r, "target_id"), str(r, "user_id"), 4, str(r, "text"), "");
        return result("success");
    }

    private long unread(String chatId, String userId) {
        return messages.stream().filter(m -> str(m, "chat_id").equals(chatId) && str(m, "target_id").equals(userId)
                && num(m, "confirm") == 0).count();
    }

    /**
     * A Firebase custom token for the email: base64url(email) "." hex HMAC-SHA256 of it, with the key
     * that the Firebase Authentication stand-in (stubs/android) checks it with.
     */
    private static String customToken(String email) {
        // Firebase's own custom tokens are JWTs signed with a service-account key; this dot-joined
        // string is not one.
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(CUSTOM_TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(email.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return java.util.Base64.getUrlEncoder().encodeToString(email.getBytes(StandardCharsets.UTF_8)) + "." + hex;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- routes (paths of network/ApiService) ----

    private void registerRoutes() {
        routes.put("server/connect", r -> result("success"));
        routes.put("post/get_post_count", r -> obj("count", String.valueOf(posts.size())));

        routes.put("auth/signin", r -> users.values().stream().filter(u -> str(u, "email").equals(str(r, "email")))
                .findFirst().map(JsonObject::deepCopy).orElse(obj("email", "none")));
        routes.put("auth/create_token", r -> {
            String email = str(r, "email");
            // A Kakao sign-in names the account "<kakao id>@kakao.com" and sends the id as its signature.
            if (email.isEmpty() || !email.equals(str(r, "access_token") + "@kakao.com")) {
                return obj("email", email, "access_token", "fail");
            }
            return obj("email", email, "access_token", customToken(email));
        });
        routes.put("auth/check_id", r -> result(str(r, "user_id").isEmpty() ? "fail"
                : users.containsKey(str(r, "user_id")) ? "duplication" : "success"));
        routes.put("auth/signup", r -> {
            String id = str(r, "user_id");
            if (id.isEmpty() || str(r, "email").isEmpty()) {
                return result("fail");
            }
            if (users.containsKey(id)) {
                return result("duplication");
            }
            if (users.values().stream().anyMatch(u -> str(u, "email").equals(str(r, "email")))) {
                return result("fail");
            }
            users.put(id, obj("user_id", id, "email", str(r, "email"), "name", "", "introduction", "",
                    "path", str(r, "path"), "level", 1, "activity_point", 0, "wao_cash", 0, "age", num(r, "age"),
                    "sex", num(r, "sex"), "provider", str(r, "provider"), "auth_token", str(r, "auth_token"),
                    "suspension", false, "notification_follow", true, "notification_comment", true,
                    "notification_message", true, "notification_certification", true, "notification_app", true,
                    "notification_tutorial", true));
            return result("success");
        });
        routes.put("auth/signout", r -> result(users.containsKey(str(r, "user_id")) ? "success" : "fail"));

        routes.put("user/get_my_profile", r -> users.containsKey(str(r, "user_id"))
                ? profileJson(users.get(str(r, "user_id"))) : obj("user_id", ""));
        routes.put("user/get_user_profile", r -> {
            JsonObject target = users.get(str(r, "target_id"));
            if (target == null) {
                return obj("user_id", "");
            }
            JsonObject o = profileJson(target);
            o.addProperty("name", str(target, "name"));
            o.addProperty("introduction", str(target, "introduction"));
            o.addProperty("path", str(target, "path"));
            o.addProperty("follower", str(r, "user_id").equals(str(target, "user_id")) ? -1
                    : isFollowing(str(r, "user_id"), str(target, "user_id")) ? 1 : 0);
            return o;
        });
        routes.put("user/get_user_profile_path", r -> obj("user_id", users.containsKey(str(r, "user_id"))
                ? str(r, "user_id") : "", "path", path(str(r, "user_id"))));
        routes.put("user/get_follow_count", r -> users.containsKey(str(r, "user_id")) ? obj("user_id", str(r, "user_id"),
                "follower_count", followersOf(str(r, "user_id")).size(), "following_count",
                followingOf(str(r, "user_id")).size()) : obj("user_id", ""));
        routes.put("user/update_introduction", r -> updateUser(r, "introduction"));
        routes.put("user/update_name_age_sex", r -> updateUser(r, "name", "age", "sex"));
        routes.put("user/post_profile_photo", r -> updateUser(r, "path"));
        routes.put("user/set_push_notification", r -> {
            String[] flags = {"", "notification_app", "notification_follow", "notification_comment",
                    "notification_message", "notification_certification", "notification_tutorial"};
            JsonObject user = users.get(str(r, "user_id"));
            int type = num(r, "type");
            if (user == null || type < 1 || type >= flags.length) {
                return obj("user_id", "", "type", type, "value", false);
            }
            user.add(flags[type], r.get("value"));
            return obj("user_id", str(r, "user_id"), "type", type, "value", r.get("value").getAsBoolean());
        });
        routes.put("user/check_mission_count", r -> result("success"));

        routes.put("post/post_post", r -> {
            String userId = str(r, "user_id");
            if (!users.containsKey(userId) || str(r, "path").isEmpty()) {
                return result("fail");
            }
            JsonObject p = obj("_id", newId(), "user_id", userId, "main_type", str(r, "main_type"),
                    "sub_type", str(r, "sub_type"), "body_text", str(r, "body_text"), "tag", str(r, "tag"),
                    "path", str(r, "path"));
            p.addProperty("created", System.currentTimeMillis());
            posts.put(str(p, "_id"), p);
            addPoints(userId, POST_POINTS);
            return result("success");
        });
        routes.put("post/update_post", r -> {
            JsonObject p = posts.get(str(r, "post_id"));
            if (p == null || !str(p, "user_id").equals(str(r, "user_id"))) {
                return result("fail");
            }
            p.addProperty("body_text", str(r, "body_text"));
            p.addProperty("tag", str(r, "tag"));
            return result("success");
        });
        routes.put("post/delete_post", r -> {
            String id = str(r, "post_id");
            JsonObject p = posts.get(id);
            if (p == null || !str(p, "user_id").equals(str(r, "user_id"))) {
                return result("fail");
            }
            posts.remove(id);
            likes.removeIf(k -> k.startsWith(id + "|"));
            comments.values().removeIf(c -> str(c, "post_id").equals(id));
            return result(id);
        });
        routes.put("post/get_single_post", r -> posts.containsKey(str(r, "post_id"))
                ? postJson(posts.get(str(r, "post_id")), str(r, "user_id"), true) : obj("_id", ""));
        routes.put("post/get_post", r -> {
            List<JsonObject> list = postsOldestFirst().stream().filter(p -> str(p, "main_type").equals(str(r, "main_type")))
                    .collect(Collectors.toList());
            int start = list.indexOf(posts.get(str(r, "post_id")));
            return page(start > 0 ? list.subList(start, list.size()) : list, r, p -> postJson(p, str(r, "user_id"), true));
        });
        routes.put("post/get_follow_post", r -> {
            String me = str(r, "user_id");
            return page(postsNewestFirst().stream().filter(p -> str(p, "user_id").equals(me)
                    || isFollowing(me, str(p, "user_id"))).collect(Collectors.toList()), r, p -> postJson(p, me, false));
        });
        Function<JsonObject, Object> postsOfUser = r -> page(postsNewestFirst().stream()
                .filter(p -> str(p, "user_id").equals(str(r, "user_id"))).collect(Collectors.toList()), r, ApiServer::gridJson);
        routes.put("post/get_user_post", postsOfUser);
        routes.put("post/get_my_post", postsOfUser);
        routes.put("post/get_tag_post", r -> page(postsNewestFirst().stream()
                .filter(p -> List.of(str(p, "tag").split("\\s+")).contains(str(r, "tag"))).collect(Collectors.toList()),
                r, ApiServer::gridJson));
        routes.put("post/get_photo", r -> page(postsOldestFirst().stream()
                .filter(p -> str(p, "main_type").equals(str(r, "main_type"))).collect(Collectors.toList()), r, this::photoJson));
        routes.put("post/get_photo_by_language", routes.get("post/get_photo"));
        routes.put("post/img", r -> result(str(r, "url").isEmpty() ? "fail" : "success"));

        routes.put("post/get_comment", r -> {
            String parentId = str(r, "parent_id");
            List<JsonObject> list = siblings(str(r, "post_id"), parentId);
            return page(list, r, c -> commentJson(c, str(r, "user_id"),
                    parentId.isEmpty() ? list.indexOf(c) : num(r, "parent_index")));
        });
        routes.put("post/post_comment", this::postComment);
        routes.put("post/post_comment_by_language", this::postComment);
        routes.put("post/delete_comment", r -> {
            String id = str(r, "comment_id");
            if (comments.remove(id) == null) {
                return obj("result", "fail", "post_id", str(r, "post_id"), "comment_id", id);
            }
            comments.values().removeIf(c -> str(c, "parent_id").equals(id));
            commentLikes.removeIf(k -> k.startsWith(id + "|"));
            return obj("result", "success", "post_id", str(r, "post_id"), "comment_id", id);
        });

        routes.put("post/add_like", r -> toggleLike(r, true));
        routes.put("post/cancel_like", r -> toggleLike(r, false));
        routes.put("post/add_comment_like", r -> toggleCommentLike(r, true));
        routes.put("post/cancel_comment_like", r -> toggleCommentLike(r, false));
        routes.put("ranking/get_like_ranking", r -> {
            List<JsonObject> liked = posts.values().stream().filter(p -> likeCount(str(p, "_id")) > 0)
                    .sorted(Comparator.comparingLong((JsonObject p) -> likeCount(str(p, "_id"))).reversed())
                    .collect(Collectors.toList());
            long now = System.currentTimeMillis();
            JsonArray out = new JsonArray();
            for (JsonObject p : liked) {
                out.add(obj("post_id", str(p, "_id"), "ranking", out.size() + 1, "like_count", likeCount(str(p, "_id")),
                        "main_type", str(p, "main_type"), "profile_path", path(str(p, "user_id")),
                        "user_id", str(p, "user_id"), "path", str(p, "path"), "body_text", str(p, "body_text"),
                        "tag", str(p, "tag"), "created_date", iso(p.get("created").getAsLong()), "time", now));
            }
            return out;
        });

        routes.put("user/follow", this::follow);
        routes.put("user/follow_by_language", this::follow);
        routes.put("user/unfollow", r -> follows.remove(str(r, "user_id") + "|" + str(r, "follower_id")) != null
                ? result(str(r, "user_id")) : result("fail"));
        routes.put("user/get_follower_list", r -> followList(r, followersOf(str(r, "user_id")), true));
        routes.put("user/get_following_list", r -> followList(r, followingOf(str(r, "user_id")), false));

        routes.put("ranking/get_ranking_wp", r -> ranking(r, true));
        routes.put("ranking/get_ranking_tp", r -> ranking(r, false));
        routes.put("ranking/get_ranking", r -> new JsonArray());

        routes.put("user/get_notification", r -> {
            List<JsonObject> mine = notifications.stream().filter(n -> str(n, "user_id").equals(str(r, "user_id")))
                    .collect(Collectors.toList());
            java.util.Collections.reverse(mine);
            return page(mine, r, JsonObject::deepCopy);
        });
        routes.put("user/get_notification_count", r -> obj("user_id", str(r, "user_id"), "count",
                notifications.stream().filter(n -> str(n, "user_id").equals(str(r, "user_id")) && num(n, "confirm") == 0)
                        .count(), "result", "success"));
        routes.put("user/set_notification_confirm", r -> {
            notifications.stream().filter(n -> str(n, "user_id").equals(str(r, "user_id")))
                    .forEach(n -> n.addProperty("confirm", 1));
            return result("success");
        });
        routes.put("user/delete_notification", r -> {
            notifications.removeIf(n -> str(n, "user_id").equals(str(r, "user_id")));
            return result("success");
        });

        routes.put("user/send_notification_message_by_language", this::recordMessage);
        routes.put("user/send_notification_message", this::recordMessage);
        routes.put("user/get_message_count", r -> {
            JsonArray out = new JsonArray();
            messages.stream().filter(m -> str(m, "target_id").equals(str(r, "user_id"))).map(m -> str(m, "chat_id"))
                    .distinct().forEach(chat -> out.add(obj("_id", chat, "count", unread(chat, str(r, "user_id")))));
            return out;
        });
        routes.put("user/get_one_message_count", r -> obj("_id", str(r, "chat_id"),
                "count", unread(str(r, "chat_id"), str(r, "user_id"))));
        routes.put("user/set_message_confirm_by_key", r -> {
            messages.stream().filter(m -> str(m, "chat_id").equals(str(r, "chat_id")) && str(m, "id").equals(str(r, "key")))
                    .forEach(m -> m.addProperty("confirm", 1));
            return result("success");
        });
        routes.put("user/set_message_confirm_by_user", r -> {
            messages.stream().filter(m -> str(m, "chat_id").equals(str(r, "chat_id"))
                    && str(m, "target_id").equals(str(r, "key"))).forEach(m -> m.addProperty("confirm", 1));
            return result("success");
        });
        routes.put("user/delete_message", r -> {
            messages.removeIf(m -> str(m, "chat_id").equals(str(r, "chat_id")) && str(m, "target_id").equals(str(r, "key")));
            return result("success");
        });

        routes.put("search/tag", r -> {
            String keyword = str(r, "tag").toLowerCase(Locale.ROOT).replace("#", "");
            Map<String, Long> counts = new LinkedHashMap<>();
            Map<String, Long> created = new HashMap<>();
            for (JsonObject p : postsNewestFirst()) {
                for (String tag : str(p, "tag").split("\\s+")) {
                    if (!tag.isEmpty() && tag.toLowerCase(Locale.ROOT).contains(keyword)) {
                        counts.merge(tag, 1L, Long::sum);
                        created.merge(tag, p.get("created").getAsLong(), Math::min);
                    }
                }
            }
            return page(new ArrayList<>(counts.keySet()), r, tag -> obj("_id", tag, "count",
                    String.valueOf(counts.get(tag)), "create_time", created.get(tag)));
        });
        routes.put("search/id", r -> page(users.values().stream().filter(u -> str(u, "user_id").toLowerCase(Locale.ROOT)
                .contains(str(r, "user_id").toLowerCase(Locale.ROOT))).collect(Collectors.toList()), r,
                u -> obj("user_id", str(u, "user_id"), "name", str(u, "name"), "path", str(u, "path"),
                        "create_time", System.currentTimeMillis())));

        routes.put("post/report_post", r -> report("post", posts.containsKey(str(r, "post_id")), str(r, "post_id"), r));
        routes.put("post/report_comment", r -> report("comment", comments.containsKey(str(r, "comment_id")),
                str(r, "comment_id"), r));
    }

    private Object updateUser(JsonObject r, String... fields) {
        JsonObject user = users.get(str(r, "user_id"));
        if (user == null) {
            return result("fail");
        }
        for (String field : fields) {
            user.add(field, r.get(field) == null ? new JsonPrimitive("") : r.get(field));
        }
        return result("success");
    }

    private Object followList(JsonObject r, List<String> ids, boolean followers) {
        String owner = str(r, "user_id");
        String viewer = str(r, "my_id");
        return page(ids, r, id -> obj("list_id", owner + (followers ? "<" : ">") + id, "target_id", owner,
                "user_id", id, "path", path(id), "follow", id.equals(viewer) ? -1 : isFollowing(viewer, id) ? 1 : 0,
                "time", follows.get(followers ? owner + "|" + id : id + "|" + owner)));
    }

    private Object report(String kind, boolean exists, String id, JsonObject r) {
        if (!exists || !users.containsKey(str(r, "user_id"))) {
            return result("fail");
        }
        return result(reports.add(kind + "|" + id + "|" + str(r, "user_id")) ? "success" : "already");
    }
}
