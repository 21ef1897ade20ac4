/*
 * Static wrappers that pass errors, warnings and information to Timber at its matching levels,
 * with format strings and arguments unchanged. Timber drops the messages until a tree is planted.
 */
package logging.core;

import timber.log.Timber;

/**
 * The app's one logger for errors, warnings and information, written through Timber.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logError(Throwable error) {
        Timber.e(error);
    }

    public static void logError(Throwable error, String message, Object... args) {
        Timber.e(error, message, args);
    }

    public static void logError(String message) {
        Timber.e(message);
    }

    public static void logWarning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void logInfo(String message, Object... args) {
        Timber.i(message, args);
    }
}
