package clear.sdk;

import clean_100.Logger3;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects statistics by group; save writes a group to the log and starts it afresh.
 */
public class StatsCollector {
    public static StatsCollector sInstance;

    public final Map<String, Map<String, String>> groups = new HashMap<>();

    public static synchronized StatsCollector getInstance() {
        if (sInstance == null) {
            sInstance = new StatsCollector();
        }
        return sInstance;
    }

    public synchronized void collect(String group, String key, String value) {
        Map<String, String> values = groups.get(group);
        if (values == null) {
            values = new LinkedHashMap<>();
            groups.put(group, values);
        }
        values.put(key, value);
    }

    public synchronized void save(String group) {
        Map<String, String> values = groups.remove(group);
        if (values != null && Logger3.isEnabled()) {
            Logger3.log("StatsCollector", group + " " + values);
        }
    }
}
