package app.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Addresses of the games API: the category list, the game lists, the pictures and the pages the
 * About list opens. They hang off one server address, which the same setting as the store's API
 * points at another server.
 */
public class ApiUrls {

    private static final String SERVER = System.getProperty("welvalia.server", "https://localhost");

    public static final String baseUrl = SERVER + "/games/categories";
    public static final String CONTENTS_URL = SERVER + "/games/contents";
    public static final String IMAGE_BASE_URL = SERVER + "/games/images/";
    public static final String TERMS_URL = SERVER + "/games/pages/terms";
    public static final String ABOUT_US_URL = SERVER + "/games/pages/about";
    public static final String HELP_URL = SERVER + "/games/pages/help";
    public static final String PRIVACY_URL = SERVER + "/games/pages/privacy";
    public static final String GDPR_URL = SERVER + "/games/pages/gdpr";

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
