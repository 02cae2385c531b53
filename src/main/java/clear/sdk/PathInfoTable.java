package clear.sdk;

/**
 * What is known about a storage folder: the app it belongs to and its description.
 */
public class PathInfoTable {

    public static class StorageInfo {
        public String appName;
        public String summary;
        public String detail;
        public String packageName;
    }
}
