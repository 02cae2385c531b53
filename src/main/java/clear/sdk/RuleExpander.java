/*
 * Turns a clean item's rule text into concrete directory rules, then into one clean item per rule
 * that matched something. buildItems parses the '#'-separated rules into RuleResult objects, one
 * per base directory, taking targets from parseRules or collectDirs and names from splitNames.
 * expand applies each result with the item's storage key and the optional ScanConfig. For every
 * result with a nonzero count it copies the item and adds that count and size to the original.
 * parseRules and collectDirs list directories under a base root to turn wildcard steps into
 * relative paths.
 */
package clear.sdk;

import android.text.TextUtils;

import clean_100.TextBuilder;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuleExpander {
    public static final String TAG = "ai";
    /**
     * Passed to each RuleResult.apply; null when built with the no-argument constructor.
     */
    public ScanConfig config;

    public RuleExpander() {
        this.config = null;
    }

    /**
     * Uses only rules with at least nine ';' fields whose first field is "1". String.split drops
     * trailing empty fields, so a rule whose last field is empty has eight and is skipped.
     * Example: "1;2;;5;;1,cache;;a.log:b.log;3" gives level 2, the label as dirPath, limit 5, flag
     * 1, targets from "1,cache", mode 1, names a.log and b.log, and max depth 3. Any parse failure
     * returns null for the whole list.
     */
    private List<RuleResult> buildItems(List<String> list, CleanItem cleanItem) {
        if (cleanItem == null || ListUtils.isEmpty(list) || TextUtils.isEmpty(cleanItem.ruleSpec)) {
            return null;
        }
        try {
            String targetRule;
            String nameRule;
            String depthValue;
            String extra;
            String[] split;
            // The extra spec, when complete, overrides the per-rule target, name and depth fields
            if (!TextUtils.isEmpty(cleanItem.extraSpec) && (split = cleanItem.extraSpec.split(";")).length >= 6) {
                // Fields 0 and 4 of the extra spec are never read; the length check needs index 5
                // to survive split's removal of trailing empty fields.
                targetRule = split[1];
                nameRule = split[2];
                if (!TextUtils.isEmpty(nameRule)) {
                    // '|' becomes ':' so splitNames can split extra names the same way as per-rule
                    // names.
                    nameRule = nameRule.replace("|", ":");
                }
                depthValue = split[3];
                extra = split[5];
            } else {
                extra = null;
                targetRule = null;
                nameRule = null;
                depthValue = null;
            }
            String[] rules = cleanItem.ruleSpec.split("#");
            List<RuleResult> results = new ArrayList<>(rules.length);
            for (String rule : rules) {
                if (TextUtils.isEmpty(rule)) {
                    continue;
                }
                String[] fields = rule.split(";");
                if (fields.length >= 9 && TextUtils.equals("1", fields[0])) {
                    for (String baseDir : list) {
                        RuleResult ruleResult = new RuleResult();
                        ruleResult.rule = rule;
                        ruleResult.baseDir = baseDir;
                        ruleResult.type = fields[0];
                        ruleResult.level = TextUtils.isEmpty(fields[1]) ? 1 : Integer.valueOf(fields[1]).intValue();
                        ruleResult.dirPath = resolvePath(cleanItem.label, fields[2]);
                        ruleResult.limit = parseLimit(fields[3]);
                        ruleResult.flag = TextUtils.isEmpty(fields[4]) ? 1 : Integer.valueOf(fields[4]).intValue();
                        ruleResult.mode = TextUtils.isEmpty(fields[6]) ? 1 : Integer.valueOf(fields[6]).intValue();
                        // If any one of the extra target, name or depth fields is non-empty, all
                        // three come from the extra spec, so an empty one there yields null
                        // targets, null names or depth 0 rather than the rule's own value.
                        if (TextUtils.isEmpty(targetRule) && TextUtils.isEmpty(nameRule) && TextUtils.isEmpty(depthValue)) {
                            ruleResult.maxDepth = TextUtils.isEmpty(fields[8]) ? 0 : Integer.valueOf(fields[8]).intValue();
                            ruleResult.targets = parseRules(baseDir, cleanItem, fields[5], ruleResult.maxDepth);
                            ruleResult.names = splitNames(fields[7]);
                            results.add(ruleResult);
                        } else {
                            ruleResult.maxDepth = TextUtils.isEmpty(depthValue) ? 0 : Integer.valueOf(depthValue).intValue();
                            ruleResult.targets = collectDirs(baseDir, targetRule, cleanItem);
                            ruleResult.names = splitNames(nameRule);
                            ruleResult.extra = extra;
                            results.add(ruleResult);
                        }
                    }
                }
            }
            return results;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when there is nothing to expand or no rule parses; otherwise returns a possibly
     * empty list of copies. The passed item is modified too, as its count and size grow by each
     * matching result's totals.
     */
    public List<CleanItem> expand(List<String> list, CleanItem cleanItem) {
        if (cleanItem == null || TextUtils.isEmpty(cleanItem.ruleSpec) || ListUtils.isEmpty(list)) {
            return null;
        }
        List<RuleResult> ruleResults = buildItems(list, cleanItem);
        if (ListUtils.isEmpty(ruleResults)) {
            return null;
        }
        List<CleanItem> items = new ArrayList<>();
        System.currentTimeMillis();
        for (RuleResult ruleResult : ruleResults) {
            ruleResult.apply(cleanItem.storageKey, null, this.config);
            if (ruleResult.count != 0) {
                try {
                    // The copy is taken before the totals are added, so a failed clone skips this
                    // result and leaves the original's count and size unchanged.
                    CleanItem copy = cleanItem.copy();
                    cleanItem.count += ruleResult.count;
                    cleanItem.size += ruleResult.size;
                    copy.categoryId = cleanItem.categoryId;
                    copy.label = ruleResult.dirPath;
                    copy.count = ruleResult.count;
                    copy.size = ruleResult.size;
                    copy.ruleResult = ruleResult;
                    copy.storageKey = cleanItem.storageKey;
                    StringBuilder stringBuilder = new StringBuilder(ruleResult.rule);
                    if (!ListUtils.isEmpty(ruleResult.names)) {
                        for (String name : ruleResult.names) {
                            stringBuilder.append(name);
                        }
                    }
                    if (ruleResult.targets != null) {
                        for (String target : ruleResult.targets) {
                            stringBuilder.append(target);
                        }
                    }
                    // The spec is the rule text followed by its names and target paths, passed
                    // through ListUtils.compact.
                    copy.ruleSpec = ListUtils.compact(stringBuilder.toString());
                    copy.groupId = cleanItem.groupId;
                    copy.subId = cleanItem.subId;
                    // Each occurrence of the original label in replaceSource is replaced with the
                    // copy's directory label.
                    copy.replaceSource = TextUtils.isEmpty(cleanItem.replaceSource) ? null : cleanItem.replaceSource.replace(cleanItem.label, copy.label);
                    copy.ownerId = cleanItem.ownerId;
                    items.add(copy);
                } catch (CloneNotSupportedException e) {
                }
            }
        }
        return items;
    }

    public RuleExpander(ScanConfig config) {
        this.config = config;
    }

    /**
     * Expects three comma-separated parts, the third an integer, and passes them to
     * ScanUtils.resolveStoragePath. Any other shape, or an empty or "*" result, falls back to the
     * label. A non-numeric third part throws, which makes buildItems return null.
     */
    private String resolvePath(String label, String spec) {
        if (TextUtils.isEmpty(spec)) {
            return label;
        }
        String[] split = spec.split(",");
        if (split.length != 3) {
            return label;
        }
        String resolveStoragePath = ScanUtils.resolveStoragePath(SdkConfig.getInstance().getContext(), Integer.valueOf(split[2]), split[0], split[1]);
        return (TextUtils.equals("*", resolveStoragePath) || TextUtils.isEmpty(resolveStoragePath)) ? label : resolveStoragePath;
    }

    /**
     * An empty or "*" limit becomes Integer.MAX_VALUE - 1 (2147483646); any other value must parse
     * as an int.
     */
    private int parseLimit(String value) {
        if (TextUtils.isEmpty(value)) {
            return Integer.MAX_VALUE - 1;
        }
        if (TextUtils.equals("*", value)) {
            return Integer.MAX_VALUE - 1;
        }
        return Integer.valueOf(value).intValue();
    }

    private Set<String> collectDirs(String root, String rule, CleanItem cleanItem) {
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(rule) || cleanItem == null || TextUtils.isEmpty(cleanItem.path)) {
            return null;
        }
        String path = cleanItem.path;
        Set<String> hashSet = new HashSet<>();
        if (TextUtils.equals("*", rule)) {
            if (ListUtils.isEmpty(cleanItem.paths)) {
                hashSet.add(path);
            } else {
                hashSet.addAll(cleanItem.paths);
            }
        } else if (rule.startsWith("*")) {
            String suffix = rule.substring(2);
            List<JniFileInfo> list = FileLister.list(TextBuilder.of(root).append(File.separator).append(cleanItem.path).toString(), 2000);
            if (list != null && list.size() > 0) {
                for (JniFileInfo jniFileInfo : list) {
                    if (".nomedia".equals(jniFileInfo.mName) || !jniFileInfo.isDirectory()
                            || !new SafFile(TextBuilder.concat(TextBuilder.of(root).append(File.separator).append(path).append(File.separator).append(jniFileInfo.mName), File.separator, suffix)).exists()) {
                        continue;
                    }
                    hashSet.add(cleanItem.path + File.separator + jniFileInfo.mName + File.separator + suffix);
                }
            }
        } else {
            hashSet.add(cleanItem.path + File.separator + rule);
        }
        return hashSet;
    }

    /**
     * Splits on ':' and drops empty parts; a "*" part returns null, as an empty value does, so the
     * result carries no names.
     */
    private List<String> splitNames(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (String name : value.split(":")) {
            if (!TextUtils.isEmpty(name)) {
                if (TextUtils.equals(name, "*")) {
                    return null;
                }
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Each '&' group is a chain of ':' steps of the form type,argument, applied to every base
     * path. Type 1 appends a fixed segment. Types 3 and 4 replace each partial path with its
     * matching subdirectories. Type 2 records the base and, when max depth is nonzero, also
     * expands into all subdirectories. At the end of a group the partial paths go into the set and
     * are cleared. Example: base "x", group "1,data:4,<log" and subfolders log1 and tmp under
     * x/data give {"x/data/log1"}.
     */
    private Set<String> parseRules(String root, CleanItem cleanItem, String rules, int maxDepth) {
        if (cleanItem == null || TextUtils.isEmpty(rules) || TextUtils.isEmpty(cleanItem.path)) {
            return null;
        }
        String path = cleanItem.path;
        List<String> bases = new ArrayList<>();
        if (ListUtils.isEmpty(cleanItem.paths)) {
            bases.add(path);
        } else {
            bases.addAll(cleanItem.paths);
        }
        Set<String> hashSet = new HashSet<>();
        String[] split = rules.split("&");
        List<StringBuilder> builders = new ArrayList<>();
        for (String base : bases) {
            for (String group : split) {
                if (!TextUtils.isEmpty(group)) {
                    for (String step : group.split(":")) {
                        if (!TextUtils.isEmpty(step)) {
                            String[] parts = step.split(",");
                            // A non-numeric type throws and buildItems returns null; unknown type
                            // numbers are ignored.
                            int intValue = Integer.valueOf(parts[0]);
                            switch (intValue) {
                                case 1:
                                    if (builders.isEmpty()) {
                                        builders.add(new StringBuilder(base).append(File.separator).append(parts[1]));
                                        break;
                                    }
                                    for (StringBuilder builder : builders) {
                                        builder.append(File.separator).append(parts[1]);
                                    }
                                    break;
                                case 2:
                                    hashSet.add(base);
                                    if (maxDepth == 0) {
                                        break;
                                    }
                                    // with a depth set, type 2 also expands into the subdirectories
                                case 3:
                                case 4:
                                    if (builders.isEmpty()) {
                                        builders.add(new StringBuilder(base));
                                    }
                                    List<StringBuilder> expanded = new ArrayList<>();
                                    for (StringBuilder builder : builders) {
                                        List<String> matches = listMatching(root, builder.toString(), intValue, parts[1]);
                                        if (!ListUtils.isEmpty(matches)) {
                                            for (String match : matches) {
                                                expanded.add(new StringBuilder(builder).append(File.separator).append(match));
                                            }
                                        }
                                    }
                                    // With no match the partial paths stay unchanged, so in the
                                    // example above x/data itself is added when no log folder
                                    // exists.
                                    if (!ListUtils.isEmpty(expanded)) {
                                        builders = expanded;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    if (!ListUtils.isEmpty(builders)) {
                        for (StringBuilder builder : builders) {
                            hashSet.add(builder.toString());
                        }
                        builders.clear();
                    }
                }
            }
        }
        return hashSet;
    }

    /**
     * Lists root/relativeDir, up to 10000 entries, and returns the names of non-file entries that
     * matchType accepts: 2 takes all, 3 uses ListUtils.matchesName and 4 compares a prefix or
     * suffix. Returns null for an empty path or listing; an exception while matching returns the
     * names gathered so far.
     */
    private List<String> listMatching(String root, String relativeDir, int matchType, String pattern) {
        if (TextUtils.isEmpty(relativeDir)) {
            return null;
        }
        List<JniFileInfo> list = FileLister.list(TextBuilder.of(root).append(File.separator).append(relativeDir).toString(), 10000);
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        try {
            for (JniFileInfo jniFileInfo : list) {
                if (!jniFileInfo.isFile()) {
                    switch (matchType) {
                        case 2:
                            names.add(jniFileInfo.mName);
                            break;
                        case 3:
                            if (ListUtils.matchesName(pattern, jniFileInfo.mName)) {
                                names.add(jniFileInfo.mName);
                            }
                            break;
                        case 4:
                            // "<x" matches a name prefix, "x>" a name suffix
                            if (!pattern.startsWith("<")) {
                                // A type 4 pattern with neither marker matches nothing.
                                if (pattern.endsWith(">") && jniFileInfo.mName.endsWith(pattern.substring(0, pattern.length() - 1))) {
                                    names.add(jniFileInfo.mName);
                                }
                            } else if (jniFileInfo.mName.startsWith(pattern.substring(1))) {
                                names.add(jniFileInfo.mName);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return names;
    }
}
