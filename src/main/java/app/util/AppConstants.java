/*
 * Groups app-wide enums for product kind, ad network and install source with shared static
 * settings; all are public and non-final, so any caller can reassign them.
 */
package app.util;

public class AppConstants {
    public enum ProductType {
        application,
        item,
        movie,
        not_defined,
    }

    public enum AdNetwork {
        none,
        google,
        applovin
    }

    public enum InstallSource {
        google,
        direct
    }

    public static String allowedChars = "!@#$%^&*()1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static int pageLimit = 10;
    public static int requestCode = 203;
    public static long delayMillis = 1500;
}
