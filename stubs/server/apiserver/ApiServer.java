// Replacement of the app's API server, for tests and the start: a small HTTP server on this machine
// with its data in data.json beside it (titles, users, ratings, comments), kept in memory while it
// runs. It answers the app's POSTs, whose form field "data" is Base64 JSON, by "method_name", and
// serves the episode pages, their media and the images that the titles name.
package apiserver;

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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class ApiServer {

    public static final String TAG = "review_app";

    private final HttpServer server;
    private final JsonObject data;
    private volatile CountDownLatch held = new CountDownLatch(0);

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port of this machine's loopback; 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** The address that the app posts to. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/api.php";
    }

    /**
     * Holds the answers until release: the host holds them while it brings the app's screen up, so
     * that the first frame, and with it the options menu, comes before the answer, as on a device.
     */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of what the server holds under "titles", "users", "ratings" or "comments". */
    public synchronized JsonArray get(String table) {
        return data.getAsJsonArray(table).deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("POST")) {
                held.await();
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                JsonObject answer = new JsonObject();
                answer.add(TAG, answer(request(exchange), base));
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                file(exchange, "images/" + path.substring(8), "image/png");
            } else if (path.startsWith("/episodes/")) {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID() + "; Path=/");
                file(exchange, "pages/" + path.substring(10), "text/html; charset=utf-8");
            } else if (path.startsWith("/media/") && path.endsWith(".mp4")) {
                send(exchange, 200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | InterruptedException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject request(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            if (field.startsWith("data=")) {
                String encoded = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
                return JsonParser.parseString(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private synchronized JsonArray answer(JsonObject request, String base) {
        JsonArray result = new JsonArray();
        String method = string(request, "method_name");
        switch (method) {
            case "get_single_review":
                JsonObject title = find("titles", "id", string(request, "review_id"));
                if (title != null) {
                    result.add(detail(title, base));
                }
                break;
            case "user_login":
                result.add(login(string(request, "email"), string(request, "password"), base));
                break;
            case "my_rating":
                result.add(myRating(string(request, "post_id"), string(request, "user_id")));
                break;
            case "rating":
                result.add(rate(string(request, "post_id"), string(request, "user_id"), string(request, "rate")));
                break;
            case "add_comment":
                result.add(addComment(string(request, "movie_id"), string(request, "user_id"), string(request, "comment_text")));
                break;
            default:
                result.add(message("0", "Unknown method: " + method));
        }
        return result;
    }

    private JsonObject detail(JsonObject title, String base) {
        JsonObject c = summary(title, base);
        for (String key : new String[]{"is_trailer", "video_url", "video_id", "movie_casts", "movie_date", "total_views", "admin_rating"}) {
            c.addProperty(key, string(title, key));
        }
        c.addProperty("movie_desc", string(title, "movie_desc").replace("{base}", base));
        JsonArray gallery = new JsonArray();
        for (JsonElement image : title.getAsJsonArray("gallery")) {
            JsonObject g = new JsonObject();
            g.addProperty("image_name", base + "/images/" + image.getAsString());
            gallery.add(g);
        }
        c.add("gallery", gallery);
        JsonArray related = new JsonArray();
        for (JsonElement id : title.getAsJsonArray("related")) {
            related.add(summary(find("titles", "id", id.getAsString()), base));
        }
        c.add("related", related);
        JsonArray comments = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (string(comment, "movie_id").equals(string(title, "id"))) {
                JsonObject user = find("users", "id", string(comment, "user_id"));
                JsonObject o = comment.deepCopy();
                o.addProperty("user_name", string(user, "name"));
                o.addProperty("user_image", base + "/images/" + string(user, "image"));
                comments.add(o);
            }
        }
        c.add("comments", comments);
        return c;
    }

    private JsonObject summary(JsonObject title, String base) {
        JsonObject c = new JsonObject();
        for (String key : new String[]{"id", "language_id", "language_name", "language_bg", "genre_id", "movie_title"}) {
            c.addProperty(key, string(title, key));
        }
        String cover = base + "/images/" + string(title, "cover");
        for (String key : new String[]{"movie_cover_b", "movie_cover_s", "movie_thumbnail_b", "movie_thumbnail_s"}) {
            c.addProperty(key, cover);
        }
        addRates(c, string(title, "id"));
        return c;
    }

    private void addRates(JsonObject c, String postId) {
        int count = 0, sum = 0;
        for (JsonElement element : data.getAsJsonArray("ratings")) {
            JsonObject rating = element.getAsJsonObject();
            if (string(rating, "post_id").equals(postId)) {
                count++;
                sum += Integer.parseInt(string(rating, "rate"));
            }
        }
        BigDecimal average = count == 0 ? BigDecimal.ZERO
                : BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).stripTrailingZeros();
        c.addProperty("rate_avg", average.toPlainString());
        c.addProperty("total_rate", String.valueOf(count));
    }

    private JsonObject login(String email, String password, String base) {
        JsonObject user = find("users", "email", email);
        if (user == null || !string(user, "password").equals(password)) {
            return message("0", "Email or password is wrong");
        }
        JsonObject c = message("1", "Login successful");
        c.addProperty("user_id", string(user, "id"));
        c.addProperty("name", string(user, "name"));
        c.addProperty("user_image", base + "/images/" + string(user, "image"));
        return c;
    }

    private JsonObject myRating(String postId, String userId) {
        JsonObject rating = findRating(postId, userId);
        JsonObject c = message(rating == null ? "0" : "1", rating == null ? "No rating yet" : "Your rating");
        c.addProperty("user_rate", rating == null ? "0" : string(rating, "rate"));
        return c;
    }

    private JsonObject rate(String postId, String userId, String rate) {
        if (find("titles", "id", postId) == null || find("users", "id", userId) == null) {
            JsonObject c = message("0", "Unknown title or user");
            addRates(c, postId);
            return c;
        }
        JsonObject rating = findRating(postId, userId);
        if (rating == null) {
            rating = new JsonObject();
            rating.addProperty("post_id", postId);
            rating.addProperty("user_id", userId);
            data.getAsJsonArray("ratings").add(rating);
        }
        rating.addProperty("rate", rate);
        JsonObject c = message("1", "Thank you for rating");
        addRates(c, postId);
        return c;
    }

    private JsonObject addComment(String movieId, String userId, String text) {
        if (find("titles", "id", movieId) == null || find("users", "id", userId) == null) {
            return message("0", "Unknown title or user");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("movie_id", movieId);
        comment.addProperty("user_id", userId);
        comment.addProperty("comment_text", text);
        comment.addProperty("comment_date", LocalDate.now().toString());
        JsonArray comments = data.getAsJsonArray("comments");
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(comment);
        newestFirst.addAll(comments);
        data.add("comments", newestFirst);
        return message("1", "Comment added");
    }

    private JsonObject findRating(String postId, String userId) {
        for (JsonElement element : data.getAsJsonArray("ratings")) {
            JsonObject rating = element.getAsJsonObject();
            if (string(rating, "post_id").equals(postId) && string(rating, "user_id").equals(userId)) {
                return rating;
            }
        }
        return null;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (string(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject message(String success, String msg) {
        JsonObject c = new JsonObject();
        c.addProperty("success", success);
        c.addProperty("msg", msg);
        return c;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static void file(HttpExchange exchange, String name, String type) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            if (in == null || name.contains("..")) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
