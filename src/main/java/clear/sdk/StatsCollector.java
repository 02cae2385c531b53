package clear.sdk;

/**
 * Collects statistics by group for an upload. The upload is not in this build, so nothing is kept.
 */
public class StatsCollector {
    public static StatsCollector sInstance;

    public static synchronized StatsCollector getInstance() {
        if (sInstance == null) {
            sInstance = new StatsCollector();
        }
        return sInstance;
    }

    public void collect(String group, String key, String value) {
    }

    public void save(String group) {
    }
}
