package br.com.bravodex.hstoauth2client.core.logger;

import android.util.Log;

/**
 * Hands out the logger the OAuth2 client writes to; it goes to the Android log.
 */
public final class LoggerManager {

    private static final LoggerManager INSTANCE = new LoggerManager();
    private final Logger logger = new Logger();

    public static LoggerManager getInstance() {
        return INSTANCE;
    }

    public Logger getLogger() {
        return logger;
    }

    public static class Logger {
        public void i(String tag, String message) {
            Log.i(tag, message);
        }

        public void e(String tag, String message, Throwable throwable) {
            Log.e(tag, message, throwable);
        }
    }
}
