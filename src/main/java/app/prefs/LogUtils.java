/*
 * Each method discards its message and returns 0.
 */
package app.prefs;

public class LogUtils
{
    public static int logError(String message) {
        return 0;
    }

    public static int logWarning(String message) {
        return 0;
    }

    public static int logInfo(String message) {
        return 0;
    }
}
