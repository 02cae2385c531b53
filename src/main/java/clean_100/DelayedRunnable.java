/*
 * Waits a configured number of seconds in one-second steps, then applies a sort configuration
 * through ItemSorter.apply. It does this only if the shared ItemSorter.generation counter still
 * equals the generation captured at construction.
 */
package clean_100;

import android.content.Context;

public final class DelayedRunnable implements Runnable {
    private final ItemSorter.SortOrder config;
    private final Context context;
    private final long generation;

    public DelayedRunnable(ItemSorter.SortOrder config, long generation, Context context) {
        this.config = config;
        this.generation = generation;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Example: delaySeconds 3 gives 3000 ms, so the loop checks and sleeps at i = 0, 1000
            // and 2000 before applying; a delay of 0 or less applies at once with no check.
            long total = config.delaySeconds * 1000L;

            for (long i = 0; i < total; i += 1000) {
                // Stop waiting once a newer request has replaced this one.
                if (generation == ItemSorter.generation) {
                    Thread.sleep(1000, 0);
                } else {
                    return;
                }
            }

            // Any Throwable, including an interrupted sleep, ends the run silently, and then apply
            // is not reached.
            ItemSorter.apply(context, config);
        } catch (Throwable ignored) {
        }
    }
}
