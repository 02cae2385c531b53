package clean_100;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main page's categories and the keys its statistics are sent under.
 */
public final class StatConfig {

    public static final StatConfig instance = new StatConfig();

    /**
     * Category type to the string id of its name, in the order of the main page's rows: the merged
     * safe-clean category 39, then the ones ScanController.getSafeClearCategories adds after it.
     */
    private static final Map<Integer, Integer> categories;

    static {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        map.put(39, StringResourceIds.choose_safe_clean);
        map.put(37, StringResourceIds.clear_sdk_trash_net_cache);
        map.put(38, StringResourceIds.clear_sdk_trash_data);
        map.put(33, StringResourceIds.clear_sdk_trash_uninstalled);
        map.put(35, StringResourceIds.clear_sdk_trash_bigfile);
        categories = Collections.unmodifiableMap(map);
    }

    public Map<Integer, Integer> getCategoryMap() {
        return categories;
    }

    /**
     * The detail page's title for each type it shows.
     */
    public static Map<Integer, Integer> titles() {
        return categories;
    }

    /**
     * Event id of the main page's scan and clean status events.
     */
    public String getStatKey() {
        return "trash_clear_status";
    }

    /**
     * Event id of the home card's clicks.
     */
    public String getSessionId() {
        return "trash_clear_card";
    }
}
