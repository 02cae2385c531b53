package clean_100;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor for work that must leave the main thread.
 */
public final class ThreadUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return executor;
    }
}
