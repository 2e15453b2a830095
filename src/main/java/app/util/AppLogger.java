/*
 * Logging stub: log takes a level, tag and message and discards them.
 */
package app.util;

public class AppLogger {
    // logging is disabled
    public static void log(LogLevel logLevel, String tag,String message)
    {
    }
    public enum LogLevel
    {
        error,info,debug
    }
}
