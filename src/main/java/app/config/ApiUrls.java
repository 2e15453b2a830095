package app.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Addresses of the games API: the category list, the game lists, the pictures and the pages the
 * About list opens. With the setting stub.http.address (host:port of the test server's plain http
 * listener, as app.network.HttpClientFactory's stub.address is of its API) they are on that
 * server; it is read at each use, so they follow a restarted server.
 */
public class ApiUrls {

    private static String server() {
        String stub = System.getProperty("stub.http.address");
        return stub == null ? "https://localhost" : "http://" + stub;
    }

    /** The category list. */
    public static String baseUrl() {
        return server() + "/games/categories";
    }

    /** The games, all or those of category_id, or those a search finds. */
    public static String contentsUrl() {
        return server() + "/games/contents";
    }

    public static String imageBaseUrl() {
        return server() + "/img/";
    }

    public static String termsUrl() {
        return server() + "/games/pages/terms";
    }

    public static String aboutUsUrl() {
        return server() + "/games/pages/about";
    }

    public static String helpUrl() {
        return server() + "/games/pages/help";
    }

    public static String privacyUrl() {
        return server() + "/games/pages/privacy";
    }

    public static String gdprUrl() {
        return server() + "/games/pages/gdpr";
    }

    /** A publish time as the API sends it ("2020-05-01 18:30:00") shown as a date; other text as is. */
    public static String formatDateTime(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
