package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the store's user API (app.network.UserService): guest registration creates a user
 * with the password sent, login checks username and password, both answer with the configured
 * settings and a signed JWT carrying the configured claims (the ones app.util.TokenConfig reads)
 * and the username as "sub"; the FCM token upload stores the token for the token's user.
 */
final class UserApi implements StubServer.Api {

    private final StubServer server;

    UserApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void routes(Router router) {
        router.post("api/v3/user/register/guest", request -> {
            String password = string(request.json().getAsJsonObject(), "password");
            if (password == null || password.isEmpty()) {
                throw new Router.Failure(400, "password is required");
            }
            String username;
            synchronized (server.users) {
                username = "guest" + (server.users.size() + 1);
                server.users.put(username, password);
            }
            return settings(username);
        });
        router.post("api/v3/user/login", request -> {
            JsonObject body = request.json().getAsJsonObject();
            String username = string(body, "username");
            String password = server.users.get(String.valueOf(username));
            if (password == null || !password.equals(string(body, "password"))) {
                throw new Router.Failure(401, "Wrong username or password");
            }
            return settings(username);
        });
        router.post("api/v3/user/fcmToken", request -> {
            String user = user(request, true);
            String token = request.field("fcmToken");
            if (token == null || token.isEmpty()) {
                throw new Router.Failure(400, "fcmToken is required");
            }
            server.fcmTokens.put(user, token);
            return new JsonObject();
        });
    }

    private JsonObject settings(String username) {
        JsonObject settings = server.catalog.config().getAsJsonObject("settings").deepCopy();
        settings.addProperty("username", username);
        JsonObject claims = server.catalog.config().getAsJsonObject("claims").deepCopy();
        claims.addProperty("sub", username);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        settings.addProperty("token", sign(base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64(claims.toString())));
        return settings;
    }

    /** The user the request's bearer token was issued to; null (or 401 when required) without one. */
    String user(Router.Request request, boolean required) {
        String header = request.header("Authorization");
        String[] parts = header == null ? new String[0] : header.replaceFirst("^Bearer ", "").split("\\.");
        if (parts.length == 3 && MessageDigest.isEqual(sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8),
                (parts[0] + "." + parts[1] + "." + parts[2]).getBytes(StandardCharsets.UTF_8))) {
            String user = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("sub").getAsString();
            if (server.users.containsKey(user)) {
                return user;
            }
        }
        if (required) {
            throw new Router.Failure(401, "Not signed in");
        }
        return null;
    }

    /** The signed token: data + "." + its HMAC-SHA256 with the configured secret. */
    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(server.catalog.config().get("jwtSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return data + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
