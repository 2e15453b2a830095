package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * Stands in for the store API server's request dispatch: matches "METHOD path" patterns with
 * {name} segments, hands each handler a Request, and writes its answer: a JsonObject as a
 * {"successful": true, ...} body (other JSON as it is), a Raw as bytes (with byte ranges), a Failure as the
 * {"successful": false, "message": ...} body with its status that app.network.ResponseCallback reads.
 */
final class Router implements HttpHandler {

    interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** An error answer. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A file or page answer. */
    record Raw(String type, byte[] bytes) {
    }

    private record Route(String method, String[] segments, Handler handler) {
    }

    private static final Gson GSON = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Consumer<Request> check;

    /** check runs on every request before its handler, and may throw a Failure. */
    Router(Consumer<Request> check) {
        this.check = check;
    }

    void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern.split("/"), handler));
    }

    void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern.split("/"), handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Request request = new Request(exchange);
            Object answer;
            int status = 200;
            try {
                answer = dispatch(request);
            } catch (Failure failure) {
                status = failure.status;
                answer = message(false, failure.getMessage());
            } catch (RuntimeException e) {
                status = 400;
                answer = message(false, String.valueOf(e));
            }
            if (answer instanceof Raw raw) {
                writeRaw(exchange, raw);
            } else {
                JsonElement json = (JsonElement) answer;
                if (json.isJsonObject() && !json.getAsJsonObject().has("successful")) {
                    json.getAsJsonObject().addProperty("successful", true);
                    json.getAsJsonObject().addProperty("message", "OK");
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                write(exchange, status, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static JsonObject message(boolean successful, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("successful", successful);
        json.addProperty("message", message);
        return json;
    }

    private Object dispatch(Request request) throws IOException {
        String[] path = request.path.split("/");
        for (Route route : routes) {
            if (route.method.equals(request.method) && route.segments.length == path.length
                    && matches(route.segments, path, request.params)) {
                check.accept(request);
                return route.handler.handle(request);
            }
        }
        throw new Failure(404, "No such endpoint: " + request.method + " /" + request.path);
    }

    private static boolean matches(String[] pattern, String[] path, Map<String, String> params) {
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
            } else if (!pattern[i].equals(path[i])) {
                params.clear();
                return false;
            }
        }
        return true;
    }

    /** Answers "Range: bytes=a-b" with 206 and that part, as media players and downloaders ask. */
    private static void writeRaw(HttpExchange exchange, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] bytes = raw.bytes;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ends[0]);
            int to = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            write(exchange, 206, java.util.Arrays.copyOfRange(bytes, from, to + 1));
        } else {
            write(exchange, 200, bytes);
        }
    }

    private static void write(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head) {
            exchange.getResponseBody().write(bytes);
        }
    }

    /** One request: path (no leading slash), query, path parameters, headers and body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        private final HttpExchange exchange;
        private final Map<String, String> query;
        private byte[] body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().equals("HEAD") ? "GET" : exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath().substring(1);
            this.query = form(exchange.getRequestURI().getRawQuery());
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return query.get(name);
        }

        int intQuery(String name, int otherwise) {
            String value = query.get(name);
            return value == null ? otherwise : Integer.parseInt(value);
        }

        int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        byte[] body() throws IOException {
            if (body == null) {
                body = exchange.getRequestBody().readAllBytes();
            }
            return body;
        }

        JsonElement json() throws IOException {
            return JsonParser.parseString(new String(body(), StandardCharsets.UTF_8));
        }

        /** A multipart part's content or an urlencoded form field; null when absent. */
        String field(String name) throws IOException {
            String type = String.valueOf(header("Content-Type"));
            String text = new String(body(), StandardCharsets.UTF_8);
            if (!type.startsWith("multipart/")) {
                return form(text).get(name);
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                    return part.substring(split + 4, part.lastIndexOf("\r\n"));
                }
            }
            return null;
        }

        /** The page of all that the page and limit query ask for (page 1 first). */
        <T> List<T> paged(List<T> all) {
            int limit = intQuery("limit", 10);
            int from = Math.min(all.size(), Math.max(0, (intQuery("page", 1) - 1) * limit));
            return all.subList(from, Math.min(all.size(), from + limit));
        }

        private static Map<String, String> form(String text) {
            Map<String, String> map = new HashMap<>();
            if (text != null && !text.isEmpty()) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return map;
        }
    }
}
