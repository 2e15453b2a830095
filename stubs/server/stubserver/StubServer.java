package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HeldCertificate;

/**
 * Stands in for the store's API server (api/v3, the privacy page, images, APKs and movie media) on
 * this machine's loopback only, serving from catalog.json beside this file and from what clients send.
 * {@code StubServer s = StubServer.start(); s.configureApp(); ... s.close();} configureApp sets the
 * system properties app.network.HttpClientFactory reads (stub.address, stub.certificate) and
 * stub.http.address, the plain http listener that serves the files and the API too; users,
 * ratings, fcmTokens and downloads hold what clients sent; config() is the live configuration.
 */
public final class StubServer implements AutoCloseable {

    /** A part of the API: registers its routes (each part is one file, listed in the constructor). */
    interface Api {
        void routes(Router router);
    }

    /** A stored rating: the user who sent it, and what RateRequest carries. */
    public record Rating(int id, String user, int applicationId, int rate, String comment, long versionCode, String name, long date) {
    }

    /** username → password of every registered user. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** The catalog's comments, then the ratings clients sent (one per user and app). */
    public final List<Rating> ratings = new CopyOnWriteArrayList<>();
    /** username → the last FCM token uploaded. */
    public final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    /** Paths of the APK and media files served, in order. */
    public final List<String> downloads = new CopyOnWriteArrayList<>();

    final Catalog catalog;
    private final HttpsServer api;
    private final HttpServer files;
    private final ExecutorService executor;
    private final Path certificate;

    private StubServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(StubServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            catalog = new Catalog(JsonParser.parseReader(reader).getAsJsonObject(), this);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // okhttp-tls writes the certificate's dates in the default format locale's digits, which
        // are Persian once the app has switched its language; certificates take ASCII digits.
        Locale locale = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(Locale.Category.FORMAT, Locale.ROOT);
        HeldCertificate held;
        try {
            held = new HeldCertificate.Builder()
                    .addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName("*.xyz")
                    .addSubjectAlternativeName(loopback.getHostAddress())
                    .build();
        } finally {
            Locale.setDefault(Locale.Category.FORMAT, locale);
        }
        certificate = Files.createTempFile("stub-server", ".pem");
        Files.writeString(certificate, held.certificatePem());
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        Router router = new Router(this::checkVersion);
        UserApi users = new UserApi(this);
        for (Api part : List.of(users, new StoreApi(this, users), new MovieApi(this), new FileApi(this), new GamesApi(this))) {
            part.routes(router);
        }
        api = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(sslContext(held)));
        files = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        for (HttpServer server : List.of(api, files)) {
            server.createContext("/", router);
            server.setExecutor(executor);
            server.start();
        }
    }

    /** Starts both listeners on ephemeral loopback ports. */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    /** Points app.network.HttpClientFactory (and so the app's API client) at this server. */
    public void configureApp() {
        System.setProperty("stub.address", api.getAddress().getAddress().getHostAddress() + ":" + api.getAddress().getPort());
        System.setProperty("stub.certificate", certificate.toString());
        System.setProperty("stub.http.address", files.getAddress().getAddress().getHostAddress() + ":" + files.getAddress().getPort());
    }

    /** The live configuration (settings, claims, outdatedBelow, ...): changes apply to the next request. */
    public JsonObject config() {
        return catalog.config();
    }

    /** The https address of the API, e.g. https://127.0.0.1:PORT/ */
    public String apiUrl() {
        return "https://" + api.getAddress().getAddress().getHostAddress() + ":" + api.getAddress().getPort() + "/";
    }

    /** A URL for path on the plain http listener, which serves files (and the API too). */
    public String fileUrl(String path) {
        return "http://" + files.getAddress().getAddress().getHostAddress() + ":" + files.getAddress().getPort() + "/" + path;
    }

    /** Stops both listeners and their threads, removes the certificate and clears the properties. */
    @Override
    public void close() throws IOException {
        api.stop(0);
        files.stop(0);
        executor.shutdownNow();
        Files.deleteIfExists(certificate);
        if (certificate.toString().equals(System.getProperty("stub.certificate"))) {
            System.clearProperty("stub.address");
            System.clearProperty("stub.certificate");
            System.clearProperty("stub.http.address");
        }
    }

    /** A version the configuration calls outdated (below outdatedBelow) gets HTTP 426. */
    private void checkVersion(Router.Request request) {
        String version = request.query("version");
        if (version != null && version.matches("\\d+") && Integer.parseInt(version) < config().get("outdatedBelow").getAsInt()) {
            throw new Router.Failure(426, config().get("outdatedMessage").getAsString());
        }
    }

    private static SSLContext sslContext(HeldCertificate held) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setKeyEntry("stub", held.keyPair().getPrivate(), new char[0], new Certificate[]{held.certificate()});
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, new char[0]);
            // Conscrypt (which Robolectric brings and puts first in its sandboxes) rather than the
            // JDK's TLS, whose start-up fails in a JVM where Conscrypt is the first provider.
            SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
