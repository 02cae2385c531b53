package clean_100;

/**
 * Static log calls that forward to the shared logger, which must be a DefaultLogger or the casts
 * fail.
 */
public class Logger2 {
    public static LogSink logger = new DefaultLogger();

    public static void log(String msg) {
        ((DefaultLogger) logger).log(msg, null);
    }

    public static void logThrowable(String msg, Throwable t) {
        ((DefaultLogger) logger).log(msg, t);
    }
}
