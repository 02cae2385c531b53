/*
 * Keeps a list of user-chosen cleaning rules, read from a semicolon-separated file in the app's
 * files directory and grouped in a SparseArray by numeric type. Types 33 and 324 share the 321
 * group through normalizeType. The constructor parses the file with load(), and getInstance then
 * runs initLists() to build one path list per type, which containsItem and refreshItem check
 * scanned items against. saveItems merges new rules into the groups, writes every selected rule
 * back to the same file, and drops unselected rules from memory. getInstance builds a new instance
 * whenever the file's last-modified time no longer equals fileStamp. The static prefix and
 * exact-path lists are shared by every instance and outlive that rebuild.
 */
package clear.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CleanRuleManager {

  public static final String TAG = "go";

  /**
   * Shared singleton. getInstance replaces it when the rule file's timestamp changes, so callers
   * that keep an old reference go on reading old lists.
   */
  public static CleanRuleManager instance;
  /**
   * Static and stored in lower case with Locale.US, so matching ignores case. These lists live on
   * when getInstance builds a new instance.
   */
  public static List<String> pathPrefixes;
  public static List<String> exactPaths;

  /**
   * Keyed by normalized type, so types 33 and 324 are stored under 321. putItem and
   * removeUnselected store new lists here instead of changing the old ones in place.
   */
  public SparseArray<List<CleanItem>> cacheByType = null;
  public final Context context;
  /**
   * After initLists this is the same list object as whitelistPaths33. It holds the paths of the 32
   * group and then the filtered paths of 33.
   */
  public List<String> mainWhitelistPaths = null;
  public List<String> whitelistPaths323 = null;
  public List<String> whitelistPaths34 = null;
  public List<String> whitelistPaths35 = null;
  public List<String> whitelistPaths33 = null;
  public List<String> whitelistPaths322 = null;
  public List<String> whitelistPaths361 = null;
  public List<String> whitelistPaths362 = null;
  public List<String> whitelistPaths363 = null;
  public List<String> whitelistPaths364 = null;
  public List<String> whitelistPaths365 = null;
  public List<String> whitelistPaths369 = null;

  /**
   * Maps the path of each filtered type-33 rule that has isOther set to that rule. containsItem
   * uses it to let the queried item's own isOther flag decide the answer.
   */
  public HashMap<String, CleanItem> enabledByPath = null;
  /**
   * Last-modified time of the rule file, read by initLists and compared by getInstance.
   */
  public volatile long fileStamp;

  /**
   * Only parses the file. Every path list stays null until initLists runs, so containsItem returns
   * false on an instance that only went through this constructor.
   */
  public CleanRuleManager(Context context) {
    this.context = context;
    load();
  }

  /**
   * The context from the first call, or from the call that triggered a rebuild, is the one that is
   * kept. Later calls only use their context to find the rule file.
   */
  public static CleanRuleManager getInstance(Context context) {
    synchronized (CleanRuleManager.class) {
      if (instance == null) {
        instance = new CleanRuleManager(context);
        instance.initLists();
      } else {
        SafFile safFile =
            new SafFile(context.getFilesDir(), "o_c_u_w");
        // A save through saveItems rewrites this file, so a changed timestamp makes the next call
        // rebuild the instance from the new contents.
        if (instance.fileStamp != safFile.lastModified()) {
          instance = new CleanRuleManager(context);
          instance.initLists();
        }
      }
      return instance;
    }
  }

  /**
   * Returns -1 for null or non-numeric text. For example, a type field of "x" gives -1, and
   * putItem then drops that rule.
   */
  private int parseInt(String value) {
    int id = -1;
    try {
      id = Integer.valueOf(value);
    } catch (Exception ignore) {
    }
    return id;
  }

  /**
   * Duplicates are kept. removeExactPath removes only the first equal entry, so a path that was
   * added twice still matches after one removal.
   */
  public void addExactPath(String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    if (exactPaths == null) {
      exactPaths = new ArrayList<String>();
    }
    exactPaths.add(path.toLowerCase(Locale.US));
  }

  public void removePathPrefix(String path) {
    if (TextUtils.isEmpty(path) || pathPrefixes == null) {
      return;
    }
    pathPrefixes.remove(path.toLowerCase(Locale.US));
  }

  public void removeExactPath(String path) {
    if (TextUtils.isEmpty(path) || exactPaths == null) {
      return;
    }
    exactPaths.remove(path.toLowerCase(Locale.US));
  }

  /**
   * True when the lower-cased path starts with any stored prefix. For example, the prefix
   * "android/data" matches "Android/Data/foo".
   */
  public final boolean matchesPathPrefix(String path) {
    if (pathPrefixes == null || path == null) {
      return false;
    }

    path = path.toLowerCase(Locale.US);
    for (String prefix : pathPrefixes) {
      if (path.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  /**
   * An exact, whole-string match after lower-casing. Unlike matchesPathPrefix, it does no prefix
   * test.
   */
  public final boolean isExactPath(String path) {
    if (exactPaths == null || path == null) {
      return false;
    }

    path = path.toLowerCase(Locale.US);
    return exactPaths.contains(path);
  }

  /**
   * An app whose cache (322) is whitelisted: those rules are kept by the package name.
   */
  public final boolean isIgnoredPackage(String pkg) {
    // The package name is compared, exact and case-sensitive, with the path fields of the filtered
    // 322 rules.
    return whitelistPaths322 != null && whitelistPaths322.contains(pkg);
  }

  public final boolean matchesWhitelistPath34(String path) {
    if (whitelistPaths34 == null || path == null) {
      return false;
    }

    // Uses the default locale here, not Locale.US. Both sides are lower-cased on every comparison,
    // so the stored 34 paths may be in any case.
    path = path.toLowerCase();
    for (String p : whitelistPaths34) {
      if (path.startsWith(p.toLowerCase())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Types 321 and 33 both read the 321 group and filter a copy of it. A rule counts as installed
   * when any of its packages is installed, or when its package list is empty or null. Type 321
   * keeps rules that are installed and do not have isOther set. Type 33 keeps rules that are not
   * installed and are not of type 324. For example, packages [a, b] with b installed and isOther
   * false is kept for 321 and dropped for 33. Every other type gets the stored list itself, not a
   * copy.
   */
  private List<CleanItem> getCacheItems(int type) {
    List<CleanItem> items = null;
    if (cacheByType != null) {
      items = cacheByType.get(normalizeType(type));
    }
    if (items != null && (type == 321 || type == 33)) {
      items = new ArrayList<CleanItem>(items);

      for (int i = items.size() - 1; i >= 0; i--) {
        CleanItem item = items.get(i);
        boolean isCheck = item.isOther;
        boolean isRemoveInstalled = false;
        List<String> pkgs = item.packageNames;
        if (pkgs != null) {
          for (String pkg : pkgs) {
            isRemoveInstalled = SystemUtils.isPkgInstalled(context, pkg);
            if (isRemoveInstalled) {
              break;
            }
          }
          if (pkgs.size() == 0) {
            isRemoveInstalled = true;
          }
        } else {
          isRemoveInstalled = true;
        }
        if (type == 321) {
          if (isCheck || !isRemoveInstalled) {
            items.remove(i);
          }
        } else if (type == 33) {
          if (isRemoveInstalled || item.type == 324) {
            items.remove(i);
          }
        }
      }
    }
    return items;
  }

  /**
   * Builds a new array with the same keys, and gives each key a fresh list that holds only its
   * selected rules. Lists that callers already hold stay as they were.
   */
  private void removeUnselected() {
    if (cacheByType == null) {
      return;
    }
    SparseArray<List<CleanItem>> newCache;
    newCache = new SparseArray<List<CleanItem>>(cacheByType.size());
    final int len = cacheByType.size();
    for (int i = 0; i < len; i++) {
      newCache.append(cacheByType.keyAt(i), cacheByType.valueAt(i));
    }
    final int newLen = newCache.size();
    for (int i = 0; i < newLen; i++) {
      List<CleanItem> items = newCache.valueAt(i);
      if (items != null) {
        List<CleanItem> selected =
            new ArrayList<CleanItem>(items.size());
        for (CleanItem item : items) {
          if (item.selected) {
            selected.add(item);
          }
        }
        newCache.put(newCache.keyAt(i), selected);
      }
    }
    cacheByType = newCache;
  }

  /**
   * Removes items from the list it is given. Only type-324 rules are checked, and only against
   * their first package name, which must be non-empty. A rule that names any other package is
   * kept.
   */
  private List<CleanItem> removeUninstalledPackages(List<CleanItem> items) {
    Iterator<CleanItem> iterator = items.iterator();
    while (iterator.hasNext()) {
      CleanItem item = iterator.next();
      if (item.type == 324) {
        ArrayList<String> pkgNames = item.packageNames;
        if (pkgNames != null && pkgNames.size() > 0) {
          if (!TextUtils.isEmpty(item.packageNames.get(0))) {
            if (!SystemUtils.isPkgInstalled(context, item.packageNames.get(0))) {
              iterator.remove();
            }
          }
        }
      }
    }
    return items;
  }

  /**
   * getItemsByType never returns null, so this always returns a list, possibly empty. A rule with
   * a null path adds a null entry. In initLists, only the call for type 33 fills enabledByPath,
   * because the 32 call reaches the 321 rules under type 32.
   */
  private List<String> getPathsForType(int type) {
    List<CleanItem> items = getItemsByType(type);
    List<String> ret = null;
    if (items != null) {
      ret = new ArrayList<String>();
      for (CleanItem item : items) {
        ret.add(item.path);
        boolean isSysOrThirdParty =
            type == 321
                || type == 33;
        if (isSysOrThirdParty && item.isOther && enabledByPath != null) {
          enabledByPath.put(item.path, item);
        }

      }
    }
    return ret != null ? new ArrayList<String>(ret) : null;
  }

  /**
   * Returns the live static list, which is null until addPathPrefix first runs.
   */
  public List<String> getPathPrefixes() {
    return pathPrefixes;
  }

  public void addPathPrefix(String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    if (pathPrefixes == null) {
      pathPrefixes = new ArrayList<String>();
    }
    pathPrefixes.add(path.toLowerCase(Locale.US));
  }

  /**
   * Each line has the form type;packages;path;info;selected[;label[;isOther]], and lines with
   * fewer than five fields are skipped. For example, "321;a+b;android/data/a/cache;x;1;App;0"
   * gives type 321, packages [a, b], selected true, label App and isOther false. String.split
   * drops trailing empty fields, so the selected flag must not be followed only by empty fields.
   */
  private synchronized void load() {
    SafFile rulesFile;
    rulesFile = new SafFile(context.getFilesDir(), "o_c_u_w");

    List<String> ignores;
    ignores = FilePermissions.readLines(rulesFile.getAbsolutePath());

    if (ignores != null) {
      for (String line : ignores) {
        if (TextUtils.isEmpty(line)) {
          continue;
        }
        String[] fields = line.split(";");
        if (fields == null || fields.length < 5) {
          continue;
        }
        ArrayList<String> pkgNames = null;
        String pkgField = fields[1];
        if (!TextUtils.isEmpty(pkgField)) {
          String[] pkgs = pkgField.split("\\+");
          if (pkgs != null && pkgs.length > 0) {
            pkgNames = new ArrayList<String>(pkgs.length);
            for (String pkgName : pkgs) {
              pkgNames.add(pkgName);
            }
          }
        } else {
          pkgNames = new ArrayList<String>();
        }
        CleanItem item = new CleanItem();
        item.packageNames = pkgNames;
        item.path = fields[2];
        item.info = fields[3];
        item.selected = parseInt(fields[4]) == 1;
        item.type = parseInt(fields[0]);
        if (fields.length >= 6) {
          item.label = fields[5];
        }
        if (fields.length >= 7) {
          item.isOther = parseInt(fields[6]) == 1;
        }

        // a leading marker entry sets the "other" flag and is dropped
        if (item.packageNames != null && item.packageNames.size() > 0) {
          if ("~!other@#".equals(item.packageNames.get(0))) {
            item.isOther = true;
            item.packageNames.remove(0);
          }
        }

        // When a rule has no label and lists packages, its label is taken from item.packageName.
        if (TextUtils.isEmpty(item.label)) {
          if (item.packageNames != null && item.packageNames.size() > 0) {
            item.label = item.packageName;
          }
        }

        // Lines whose paths are equal are merged by putItem's rules, so a later unselected line
        // replaces an earlier one.
        putItem(item.type, item);
      }
    }
  }

  /**
   * Type 32 returns the union of the 32, 321, 323, 322, 36, 361, 362, 363, 364, 365 and 369
   * buckets in that order. Every other type returns its own bucket, as a copy when it has items, so
   * the stored buckets keep every rule. The result is never null, and is empty when nothing
   * matches.
   */
  public synchronized List<CleanItem> getItemsByType(int type) {
    List<CleanItem> items = null;
    if (32 == type) { // 兼容【全部】类型
      items = new ArrayList<CleanItem>();
      // From here on, 321 is filtered by installed packages in getCacheItems. The other groups are
      // added as stored.
      List<CleanItem> systemCacheItems =
          getCacheItems(32);
      if (systemCacheItems != null) {
        items.addAll(systemCacheItems);
      }

      List<CleanItem> thirdCacheItems =
          getCacheItems(321);
      if (thirdCacheItems != null) {
        items.addAll(thirdCacheItems);
      }

      List<CleanItem> obsoleteItems =
          getCacheItems(323);
      if (obsoleteItems != null) {
        items.addAll(obsoleteItems);
      }

      List<CleanItem> defaultCacheItems =
          getCacheItems(322);
      if (defaultCacheItems != null) {
        items.addAll(defaultCacheItems);
      }

      List<CleanItem> advCacheItems =
          getCacheItems(36);
      if (advCacheItems != null) {
        items.addAll(advCacheItems);
      }

      List<CleanItem> tempFileItems =
          getCacheItems(361);
      if (tempFileItems != null) {
        items.addAll(tempFileItems);
      }

      List<CleanItem> thumbnailItems =
          getCacheItems(362);
      if (thumbnailItems != null) {
        items.addAll(thumbnailItems);
      }

      List<CleanItem> logItems =
          getCacheItems(363);
      if (logItems != null) {
        items.addAll(logItems);
      }

      List<CleanItem> domainFileItems =
          getCacheItems(364);
      if (domainFileItems != null) {
        items.addAll(domainFileItems);
      }

      List<CleanItem> emptyFolderItems =
          getCacheItems(365);
      if (emptyFolderItems != null) {
        items.addAll(emptyFolderItems);
      }

      List<CleanItem> backupItems =
          getCacheItems(369);
      if (backupItems != null) {
        items.addAll(backupItems);
      }
    } else {
      items = getCacheItems(type);
    }

    if (items != null && items.size() > 0) {
      // On a copy: for 324 this is the shared 321 bucket, which must keep its rules.
      items = removeUninstalledPackages(new ArrayList<CleanItem>(items));
    }

    if (items == null) {
      items = new ArrayList<CleanItem>(0);
    }
    return items;
  }

  private void initLists() {
    SafFile rulesFile;
    rulesFile = new SafFile(
        context.getFilesDir().getAbsolutePath(), "o_c_u_w");
    // Must be read here so that getInstance can detect a later rewrite of the file. It relies on
    // load() having already filled cacheByType.
    fileStamp = rulesFile.lastModified();

    enabledByPath = new HashMap<String, CleanItem>();
    mainWhitelistPaths =
        getPathsForType(32);
    whitelistPaths323 =
        getPathsForType(323);
    whitelistPaths34 =
        getPathsForType(34);
    whitelistPaths35 =
        getPathsForType(35);
    whitelistPaths33 =
        getPathsForType(33);
    // mainWhitelistPaths and whitelistPaths33 become the same list, holding the 32 paths followed by the
    // 33 paths. Changing one changes the other.
    if (mainWhitelistPaths != null) {
      if (whitelistPaths33 != null) {
        mainWhitelistPaths.addAll(whitelistPaths33);
      }
      whitelistPaths33 = mainWhitelistPaths;
    } else {
      mainWhitelistPaths = whitelistPaths33;
    }
    // whitelistPaths322 holds the filtered 322 rule paths, which isIgnoredPackage compares against
    // package names.
    whitelistPaths322 =
        getPathsForType(322);

    whitelistPaths361
        = getPathsForType(361);
    whitelistPaths362
        = getPathsForType(362);
    whitelistPaths363 =
        getPathsForType(363);

    whitelistPaths364
        = getPathsForType(364);
    whitelistPaths365
        = getPathsForType(365);
    whitelistPaths369
        = getPathsForType(369);
  }

  /**
   * Merges the given rules into their groups first. A selected rule marks an existing rule with
   * the same path as selected. An unselected one removes that rule and adds itself, and
   * removeUnselected later drops it. Every selected rule in every group is then written to the
   * file in a format that load() can parse, and the file's whole contents are replaced.
   */
  public synchronized void saveItems(List<CleanItem> items) {
    if (items == null) {
      return;
    }
    items = new ArrayList<CleanItem>(items);
    for (CleanItem item : items) {
      putItem(item.type, item);
    }

    // write all selected rules to the local file
    PackageManager pm = context.getPackageManager();
    ArrayList<String> cacheMapStringList = new ArrayList<String>();
    final String emptyField = ";;";
    final String sep = ";";
    ArrayList<String> cacheRebuild = null;
    // Nothing loaded and nothing given leaves no buckets.
    int len = cacheByType == null ? 0 : cacheByType.size();
    for (int index = 0; index < len; index++) {
      int type = cacheByType.keyAt(index);
      List<CleanItem> cacheItems = cacheByType.valueAt(index);

      if (cacheItems == null) {
        continue;
      }

      int count = cacheItems.size();
      for (int i = 0; i < count; i++) {
        CleanItem cacheItem = cacheItems.get(i);

        // Unselected rules are skipped, so every line written ends its selected field with 1.
        if (!cacheItem.selected) {
          continue;
        }

        switch (cacheItem.type) {
          case 32:
          case 33:
          case 321:
          case 322:
          case 323:
          // Written as type;pkgs;path;info;selected;label;isOther. For example, a 321 rule with
          // packages [a, b], path p and info i gives "321;a+b;p;i;1;Name;0". A type-324 rule keeps
          // 324, and the others take the key of their group.
          case 324: {
            // package names joined with '+'
            List<String> pkgNames = cacheItem.packageNames;
            String pkgNameKey = "";
            if (pkgNames != null) {
              for (String name : pkgNames) {
                pkgNameKey += "+" + name;
              }
              if (pkgNameKey.startsWith("+")) {
                pkgNameKey = pkgNameKey.substring(1);
              }
            }

            String categoryName = "";
            int itemType = cacheItem.type;
            if (itemType == 321
                || itemType == 324
                || itemType == 32) {
              categoryName =
                  SystemUtils.getAppName(cacheItem.packageName, pm);
            }
            // The label is used when no app name was found, or when the name is just the package
            // name. When a name is found, the rule is swapped in its group for its copy(), and a
            // failed copy skips the rule so no line is written for it.
            boolean appNameEmpty = TextUtils.isEmpty(categoryName);
            if (appNameEmpty) {
              categoryName = cacheItem.label;
            } else {
              if (categoryName.equals(cacheItem.packageName)) {
                categoryName = cacheItem.label;
              }
              try {
                cacheItem = cacheItem.copy();
              } catch (CloneNotSupportedException e) {
                continue;
              }
              cacheItems.set(i, cacheItem);
            }

            if (categoryName == null) {
              categoryName = "";
            }
            String sdk_path = cacheItem.path;
            if (sdk_path == null) {
              sdk_path = "";
            }
            cacheMapStringList.add(
                ((cacheItem.type == 324) ? 324 : type)
                    + sep + pkgNameKey + sep
                    + sdk_path + sep + cacheItem.info + sep
                    + (cacheItem.selected ? 1 : 0) + sep
                    + categoryName + sep
                    + (cacheItem.isOther ? 1 : 0));

            String path = cacheItem.path;

            // Only a path under "android/data/<package>/cache" is queued. The lower-cased path is
            // compared with the package name as stored, then cut by CacheDirCleaner.prefixLength
            // and passed to rebuildCacheDirs after the file is written.
            if (path != null && cacheItem.packageName != null) {
              path = path.toLowerCase(Locale.US);
              if (path
                  .startsWith("android/data/"
                      + cacheItem.packageName + "/cache")) {
                if (cacheRebuild == null) {
                  cacheRebuild = new ArrayList<String>(2);
                }
                path = path.substring(CacheDirCleaner.prefixLength);
                cacheRebuild.add(path);
              }
            }
          }
          break;

          case 34:
          case 35: {
            // Format is type;;path;;1, so the package and info fields are empty.
            cacheMapStringList.add(type + emptyField + cacheItem.path + emptyField
                + ((cacheItem.selected) ? 1 : 0));
          }
          break;

          case 362:
          case 364: {
            // Format is type;;path;info;1.
            cacheMapStringList.add(type + emptyField + cacheItem.path + sep
                + cacheItem.info + sep + ((cacheItem.selected) ? 1 : 0));
          }
          break;

          case 36:
          case 361:
          case 363:
          case 365:
          case 369: {
            // no path
            if (TextUtils.isEmpty(cacheItem.path)) {
              // A rule with no path still gives five fields: type;;;;1.
              cacheMapStringList.add(type + emptyField + emptyField
                  + ((cacheItem.selected) ? 1 : 0));
            } else {
              cacheMapStringList.add(type + emptyField
                  + cacheItem.path + emptyField + ((cacheItem.selected) ? 1 : 0));
            }
          }
          break;

          default:
            break;
        }
      }
    }

    // Runs after the lines are built, so rules left unselected by the merge are gone from memory
    // only after they have been left out of the file.
    removeUnselected();

    SafFile rulesFile = new SafFile(
        context.getFilesDir().getAbsolutePath(), "o_c_u_w");
    FilePermissions.writeLines(rulesFile.getAbsolutePath(),
        cacheMapStringList);

    if (cacheRebuild != null) {
      CacheDirCleaner.rebuildCacheDirs(context, cacheRebuild);
    }
  }

  /**
   * Chooses the path list for the item's type. Types 34 and 35 compare matchPath instead of path,
   * and types 321 and 324 use the combined 32+33 list. An empty path is looked up as
   * File.separator. The match is exact and case-sensitive. When the path also has an entry in
   * enabledByPath, the answer is the queried item's own isOther flag.
   */
  public synchronized boolean containsItem(CleanItem item) {
    String path = item.path;
    List<String> paths = null;
    switch (item.type) {
      case 33:
        paths = whitelistPaths33;
        break;
      case 34:
        paths = whitelistPaths34;
        path = item.matchPath;
        break;
      case 35:
        paths = whitelistPaths35;
        path = item.matchPath;
        break;
      case 321:
      case 324:
        paths = mainWhitelistPaths;
        break;
      case 322:
        paths = whitelistPaths322;
        break;
      case 323:
        paths = whitelistPaths323;
        break;
      case 361:
        paths = whitelistPaths361;
        break;
      case 362:
        paths = whitelistPaths362;
        break;
      case 363:
        paths = whitelistPaths363;
        break;
      case 364:
        paths = whitelistPaths364;
        break;
      case 365:
        paths = whitelistPaths365;
        break;
      case 369:
        paths = whitelistPaths369;
        break;
      default:
        break;
    }

    if (paths == null) {
      return false;
    }
    if (TextUtils.isEmpty(path)) {
      path = File.separator;
    }
    boolean contains = paths.contains(path);

    if (contains
        && enabledByPath != null
        && enabledByPath.containsKey(path)) {
      return item.isOther;
    }

    return contains;
  }

  /**
   * When an item has children, each child's selected flag is set from containsItem, and the parent
   * is checked only when every child ends up checked. An empty child list is handled like a leaf.
   */
  public static void refreshItem(CleanItem item,
                                 CleanRuleManager manager) {
    List<CleanItem> children = item.children;
    if (children != null && children.size() > 0) {
      ArrayList<CleanItem> childItems = new ArrayList<CleanItem>(item.children);
      int checkedCount = 0;
      for (CleanItem child : childItems) {
        child.selected =
            manager.containsItem(child);
        child.updateStatus();
        if (child.checked) {
          checkedCount++;
        }
      }
      item.checked = checkedCount == childItems.size();
    } else {
      item.selected =
          manager.containsItem(item);
      item.updateStatus();
      // A type-33 leaf with size 0 is always shown as checked, whatever updateStatus set.
      if (33 == item.type && item.size == 0L) {
        item.checked = true;
      }
    }
  }

  /**
   * Leaves ret unchanged when the group is missing.
   */
  private void addItemsByType(List<CleanItem> ret, int type) {
    List<CleanItem> items = getCacheItems(type);
    if (items != null) {
      ret.addAll(items);
    }
  }

  /**
   * A type of -1 comes from a parse failure and is ignored. The group list is copied before it is
   * changed, so lists already handed out keep their length. The matching rule itself is shared,
   * though, so its selected flag changes in place. A rule with a null path never matches and is
   * always appended.
   */
  private void putItem(int type, CleanItem item) {
    if (type == -1) {
      return;
    }
    if (cacheByType == null) {
      cacheByType =
          new SparseArray<List<CleanItem>>();
    }
    List<CleanItem> items =
        cacheByType.get(normalizeType(type));
    if (items == null) {
      items = new ArrayList<CleanItem>(8);
    } else {
      items = new ArrayList<CleanItem>(items);
    }
    boolean contains = false;
    Iterator<CleanItem> iterator = items.iterator();
    while (iterator.hasNext()) {
      CleanItem existing = iterator.next();
      if (existing.path != null && existing.path.equals(item.path)) {
        if (item.selected) {  // selected
          existing.selected = item.selected;
          contains = true;
        } else {
          iterator.remove();
        }
        break;
      }
    }

    if (!contains) {
      items.add(item);
    }
    cacheByType.put(normalizeType(type), items);
  }

  /**
   * Maps 33 and 324 to 321, so all three types read and write a single group. For example,
   * putItem(324, x) adds x to the 321 list.
   */
  private int normalizeType(int type) {
    boolean isEqualWithApp = (type == 33);
    if (isEqualWithApp
        || type == 324) {
      type = 321;
    }
    return type;
  }
}
