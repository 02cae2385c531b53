/*
 * Loads configuration items from ";"-separated line files under filesDir/ciuh. When the "wx" flag
 * is set, loadItems first deletes the files starting with "o_c_ci_qq" and "o_c_ci_wx" (except
 * names ending in "_h"). It then parses each of four fixed file names that it finds with
 * parseItemFile and merges the results. serializeItem writes the same field order that
 * parseItemFile reads.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConfigStore {

    /**
     * The order key;name;path;desc;value;mode;depth;target matches parseItemFile's field
     * positions. A null string field is written as the text "null".
     */
    public static String serializeItem(ConfigItem item) {
        if (item == null) {
            return "";
        }

        return new StringBuilder(item.key.toString())
                .append(";").append(item.name)
                .append(";").append(item.path)
                .append(";").append(item.desc)
                .append(";").append(item.value)
                .append(";").append(item.mode)
                .append(";").append(item.depth)
                .append(";").append(item.target)
                .toString();
    }

    public static List<ConfigItem> loadItems(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context not init!");
        }
        // Deleting before listing means the removed files are not parsed afterwards.
        if (ConfigFlags.isSet("wx")) {
            deleteCacheFiles(context, "o_c_ci_qq", "o_c_ci_wx");
        }
        // Returns null when the folder is missing or empty, and an empty list when none of the
        // four names is present.
        String filePath = context.getFilesDir() + File.separator + "ciuh" + File.separator;
        SafFile fileDir = new SafFile(filePath);
        if (!fileDir.exists()) {
            return null;
        }
        String[] fileList = fileDir.list();
        if (fileList != null && fileList.length > 0) {
            List<ConfigItem> items = new ArrayList<>();
            for (String aFileList : fileList) {
                // Exact name match, unlike the prefix match used for deletion.
                if (TextUtils.equals(aFileList, "o_c_ci_ct") ||
                        TextUtils.equals(aFileList, "o_c_ci_ua") ||
                        TextUtils.equals(aFileList, "o_c_ci_wx") ||
                        TextUtils.equals(aFileList, "o_c_ci_qq")
                ) {
                    List<ConfigItem> tmp = parseItemFile(filePath, aFileList);
                    if (tmp != null && tmp.size() > 0) {
                        items.addAll(tmp);
                    }
                }
            }
            return items;
        }
        return null;
    }

    /**
     * Lines with fewer than five ";" fields are skipped. A sixth field is parsed as mode: mode 3
     * also reads depth and target, mode 2 reads only depth, and other modes read neither. A
     * missing depth defaults to "0", so "k;n;p;d;v;2" gets depth "0". A non-numeric mode throws
     * NumberFormatException.
     */
    public static List<ConfigItem> parseItemFile(String filePath, String fileName) {

        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        List<String> lines = FilePermissions.readLines(filePath + fileName);
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        List<ConfigItem> items = new ArrayList<>();
        for (String line : lines) {
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            String[] splits = line.split(";");
            if (splits.length < 5) {
                continue; // 无效数据
            }
            ConfigItem item = new ConfigItem();
            item.key = splits[0];
            item.name = splits[1];
            item.path = splits[2];
            item.desc = splits[3];
            item.value = splits[4];
            if (splits.length > 5) {
                item.mode = Integer.valueOf(splits[5]);
                switch (item.mode) {
                    case 3:
                        item.depth = splits.length > 6 ? splits[6] : "0";
                        item.target = splits.length > 7 && !TextUtils.isEmpty(splits[7]) ? splits[7] : "";
                        break;
                    case 2:
                        item.depth = splits.length > 6 ? splits[6] : "0";
                        break;
                }
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Names ending in "_h" are always kept, even when no prefixes are given and everything else is
     * deleted. So "o_c_ci_wx_h" survives although it starts with "o_c_ci_wx".
     */
    public static void deleteCacheFiles(Context context, String... fileNames) {
        String filePath = context.getFilesDir() + File.separator + "ciuh" + File.separator;
        SafFile fileDir = new SafFile(filePath);
        if (!fileDir.exists()) {
            return;
        }
        File[] files = fileDir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File f : files) {
            if (f.getName().endsWith("_h")) {
                continue;
            }
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    if (f.getName().startsWith(fileName)) {
                        f.delete();
                    }
                }

            } else {
                f.delete();
            }
        }
    }
}
