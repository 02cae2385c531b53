/*
 * Finds APK files on storage, either as removable items inside given files or, per installed
 * package, as an APK whose package and installed version match. scanStorage tries sources in a
 * fixed order for each package: the media store, directories remembered from earlier finds,
 * dependency paths under each storage root, extra paths, each root's android/data/<package>
 * folder, and then whole roots. It moves on to the next package as soon as a source yields a
 * match. scanDir is the shared recursive walk. The parent folders of results are stored through
 * saveRecord, and loadRecord reads them back at the start of the next scan.
 */
package clear.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import clean_100.TextBuilder;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.i.plugins.ApkInfo;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkFinder
{
  public static final String TAG = "ak";
  public final Context context;
  /**
   * Its whitelist and path-prefix checks make scanDir skip directories, but only when a storage
   * root length is passed.
   */
  public final CleanRuleManager filter;
  
  public ApkFinder(Context context)
  {
    this.context = context;
    this.filter = CleanRuleManager.getInstance(this.context);
  }
  
  /**
   * Called only from scanStorage, after new parent directories were added to the list or missing
   * ones were dropped from it.
   */
  private void saveRecord(List<String> records)
  {
    StringBuilder builder = new StringBuilder();
    TextBuilder.appendRootDir(this.context, builder);
    String recordPath = TextBuilder.concat(builder, File.separator, "o_c_a_k_l_r");
    File recordFile = new File(recordPath);
    if (!recordFile.exists()) {
      recordFile.delete();
    }
    String filesDir = this.context.getFilesDir().getAbsolutePath();
    FilePermissions.writeList(new SafFile(filesDir, "o_c_a_k_l_r").getAbsolutePath(), records);
  }
  
  /**
   * Returns, as SafFile objects, the items the ApkScanner reports as removable. Paths failing
   * ScanUtils.isScannable are skipped. Null input gives null and an empty list gives an empty
   * result.
   */
  public List<File> scanFiles(List<File> files)
  {
    if (files == null) {
      return null;
    }
    final List<CleanItem> found = new ArrayList<>();
    ApkScanner directoryScanner = new ApkScanner(this.context, new TrashScanner.ResultListener()
    {
      @Override
      public void onResult(CleanItem item)
      {
        found.add(item);
      }
    }, 2);
    StorageInfo storageInfo = ScanUtils.getStorageInfo(this.context);
    for (File file : files)
    {
      String path = file.getAbsolutePath();
      if (ScanUtils.isScannable(path)) {
        directoryScanner.scan(false, ScanUtils.toStorageKey(storageInfo, path), path, null);
      }
    }
    List<File> removable = new ArrayList<>();
    for (CleanItem item : found)
    {
      if (item.removable) {
        removable.add(new SafFile(item.path));
      }
    }
    directoryScanner.release();
    return removable;
  }
  
  /**
   * Deletes the file behind each item while iterating over a copy of the list; returns 0 in every
   * case, including null input.
   */
  public int deleteItems(List<CleanItem> items)
  {
    if (items != null) {
      for (CleanItem item : new ArrayList<>(items)) {
        new SafFile(item.path).delete();
      }
    }
    return 0;
  }
  
  /**
   * Returns null only when no storage path map is available. Empty or uninstalled package names,
   * which have no version name, are skipped. Any throwable, including one from a null package
   * list, ends the loop but keeps what was found; the resolver and cache are closed in finally
   * either way.
   */
  public List<CleanItem> scanStorage(List<String> packageNames)
  {
    HashMap<String, ArrayList<String>> storagePathMap = StorageDeviceUtils.getStoragePathMap(this.context);
    if (storagePathMap == null) {
      return null;
    }
    ApkInfoCache apkInfoCache = new ApkInfoCache(this.context);
    apkInfoCache.open();
    ArrayList<CleanItem> results = new ArrayList<>();
    // Remembered directories; changed records whether entries were dropped or added, so the list
    // is saved only when needed.
    List<String> records = loadRecord();
    boolean changed = false;
    DependencyResolver resolver = null;
    List<String> dependencyPaths = null;
    try
    {
      for (String packageName : packageNames)
      {
        String versionName = getVersionName(packageName);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionName)) {
          continue;
        }
        // Media-store hits match by package name only, not version, and any hit skips the
        // file-system search for this package.
        List<CleanItem> packageItems = scanPackage(packageName, apkInfoCache);
        if (packageItems.size() > 0)
        {
          results.addAll(packageItems);
          continue;
        }
        if (records.size() > 0) {
          // Directories remembered from earlier scans are tried first; missing ones are dropped
          for (int i = records.size() - 1; i >= 0; i--)
          {
            SafFile recordDir = new SafFile(records.get(i));
            if (recordDir.exists())
            {
              // Depth 6 limits the walk to this directory's own files, because subdirectories
              // enter at depth 7 and are rejected; root length 0 turns the whitelist checks off.
              CleanItem item = scanDir(recordDir, 6, packageName, versionName, null, apkInfoCache, 0);
              if (item != null)
              {
                results.add(item);
                // A hit here returns at once with the items gathered so far, without going on to
                // later package names.
                return results;
              }
            }
            else
            {
              records.remove(i);
              changed = true;
            }
          }
        }
        // Built lazily, once per call, when a package first reaches the file-system search, and
        // reused for later packages.
        if (resolver == null)
        {
          resolver = new DependencyResolver(this.context);
          dependencyPaths = resolver.getDependencyPaths();
        }
        CleanItem item = scanInStorage(packageName, versionName, dependencyPaths, storagePathMap, apkInfoCache);
        if (item == null)
        {
          List<String> extraPaths = ExtraPaths.getExtraPaths(this.context);
          if (extraPaths.size() > 0) {
            for (String extraPath : extraPaths)
            {
              item = scanDir(new SafFile(extraPath), 6, packageName, versionName, null, apkInfoCache, 0);
              if (item != null) {
                break;
              }
            }
          }
        }
        if (item == null) {
          for (Map.Entry<String, ArrayList<String>> entry : storagePathMap.entrySet())
          {
            String root = entry.getKey();
            int rootLength = root.length();
            // Walked from depth 0, so up to six levels below android/data/<package>, with the
            // root's excluded paths and the whitelist filter in force.
            item = scanDir(new SafFile(root + File.separator + "android" + File.separator + "data" + File.separator + packageName), 0, packageName, versionName, entry.getValue(), apkInfoCache, rootLength);
            if (item != null) {
              break;
            }
          }
        }
        if (item == null) {
          for (Map.Entry<String, ArrayList<String>> entry : storagePathMap.entrySet())
          {
            String root = entry.getKey();
            int rootLength = root.length();
            item = scanDir(new SafFile(root), 0, packageName, versionName, entry.getValue(), apkInfoCache, rootLength);
            if (item != null) {
              break;
            }
          }
        }
        if (item != null) {
          results.add(item);
        }
      }
    }
    catch (Throwable e)
    {
      // a failure ends the scan; what was found so far is kept
    }
    finally
    {
      if (resolver != null) {
        resolver.release();
      }
      apkInfoCache.close();
    }
    // Each result's parent directory is remembered so the next scan can try it first.
    if (results.size() > 0)
    {
      for (CleanItem item : results)
      {
        String parent = new SafFile(item.path).getParent();
        if (!records.contains(parent))
        {
          records.add(parent);
          changed = true;
        }
      }
      if (changed) {
        saveRecord(records);
      }
    }
    return results;
  }
  
  /**
   * Returns an empty list when the record file does not exist; otherwise returns what
   * FilePermissions.readList gives for it.
   */
  private List<String> loadRecord()
  {
    ArrayList<String> records = new ArrayList<>();
    StringBuilder builder = new StringBuilder();
    TextBuilder.appendRootDir(this.context, builder);
    String recordPath = TextBuilder.concat(builder, File.separator, "o_c_a_k_l_r");
    if (!new File(recordPath).exists()) {
      return records;
    }
    StringBuilder pathBuilder = new StringBuilder();
    TextBuilder.appendRootDir(this.context, pathBuilder);
    return FilePermissions.readList(pathBuilder.append(File.separator).append("o_c_a_k_l_r").toString());
  }
  
  /**
   * Keeps every media-store APK on the internal and external SD paths whose parsed package name
   * equals packageName, whatever its version; the size comes from the media store and the label
   * from the APK description.
   */
  private List<CleanItem> scanPackage(String packageName, ApkInfoCache apkInfoCache)
  {
    List<CleanItem> items = new ArrayList<>();
    ArrayList<String> sdPaths = StorageDeviceUtils.getInternalAndExternalSDPath(this.context);
    List<MediaFileQuery.MediaItem> mediaItems = MediaFileQuery.queryApks(this.context, sdPaths);
    if (mediaItems.size() <= 0) {
      return items;
    }
    for (MediaFileQuery.MediaItem mediaItem : mediaItems)
    {
      ApkInfo apkInfo = apkInfoCache.getInfo(mediaItem.path);
      if (!TextUtils.isEmpty(apkInfo.packageName) && apkInfo.packageName.equals(packageName))
      {
        CleanItem cleanItem = new CleanItem();
        cleanItem.path = mediaItem.path;
        cleanItem.size = mediaItem.size;
        cleanItem.packageName = packageName;
        cleanItem.label = apkInfo.desc;
        cleanItem.iconId = apkInfo.apkIconID;
        items.add(cleanItem);
      }
    }
    return items;
  }
  
  /**
   * Returns the first match found in any dependency directory under an existing storage root, each
   * searched at depth 6; with no dependency paths it returns null without scanning.
   */
  private CleanItem scanInStorage(String packageName, String versionName, List<String> dependencyPaths, HashMap<String, ArrayList<String>> storagePathMap, ApkInfoCache apkInfoCache)
  {
    if (dependencyPaths == null) {
      return null;
    }
    for (Map.Entry<String, ArrayList<String>> entry : storagePathMap.entrySet())
    {
      String root = entry.getKey();
      int rootLength = root.length();
      if (new SafFile(root).exists())
      {
        List<String> excludedPaths = entry.getValue();
        for (String dependencyPath : dependencyPaths)
        {
          String path = TextBuilder.concat(TextBuilder.of(root), File.separator, dependencyPath);
          SafFile dir = new SafFile(path);
          if (dir.exists())
          {
            CleanItem item = scanDir(dir, 6, packageName, versionName, excludedPaths, apkInfoCache, rootLength);
            if (item != null) {
              return item;
            }
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Depth-first search that returns the first matching APK or null. Listings are capped at 2000
   * entries, and a null listing ends the search of that directory. Each level down adds one to
   * depth and anything above 6 is rejected, so a call at depth 0 reaches root/a/b at depth 2 and
   * at most six levels down.
   */
  private CleanItem scanDir(File file, int depth, String packageName, String versionName, List<String> excludedPaths, ApkInfoCache apkInfoCache, int rootLength)
  {
    if (depth > 6) {
      return null;
    }
    List<JniFileInfo> entries = FileLister.list(file.getAbsolutePath(), 2000);
    if (entries == null) {
      return null;
    }
    if (rootLength > 0)
    {
      String relativePath = TrashScanner.toRelativePath(file.getAbsolutePath(), rootLength);
      if (this.filter.matchesWhitelistPath34(relativePath) || this.filter.matchesPathPrefix(relativePath)) {
        return null;
      }
    }
    for (JniFileInfo info : entries)
    {
      String path = file.getAbsolutePath() + File.separator + info.mName;
      if (info.isFile())
      {
        if (!ScanUtils.isScannable(info.mName)) {
          continue;
        }
        // Without a cache the APK is parsed directly; a null item means the file gave no clean
        // item and is ignored.
        CleanItem item = ScanUtils.toCleanItem(apkInfoCache != null ? apkInfoCache.getInfo(path) : ScanUtils.loadApkInfo(this.context, path));
        if (item != null)
        {
          String parent = new File(path).getParent();
          // From Android 11 on, an APK whose parent path ends with the package name is accepted
          // without comparing package or version.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && parent.endsWith(packageName)) {
            return item;
          }
          // Otherwise package and version must both equal the installed ones, so another version
          // of the same app is passed over.
          if (packageName.equals(item.packageName) && versionName.equals(item.versionName)) {
            return item;
          }
        }
        continue;
      }
      if (info.isDirectory())
      {
        File dir = new SafFile(path);
        // Excluded paths are skipped, and so is a .tmfs folder at the walk's starting level.
        if (excludedPaths != null && FilePermissions.containsPath(excludedPaths, path) || depth == 0 && ".tmfs".equals(dir.getName())) {
          continue;
        }
        // android/data restarts at depth 0 and ends the search of this level
        if (path.endsWith(TextBuilder.of("android").append(File.separator).append("data").toString()))
        {
          // From Android 11 on, reaching android/data ends this level with no result; earlier
          // versions return whatever the nested search gives.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return null;
          }
          CleanItem item = scanDir(dir, 0, packageName, versionName, excludedPaths, apkInfoCache, rootLength);
          if (item != null) {
            return item;
          }
          return null;
        }
        CleanItem item = scanDir(dir, depth + 1, packageName, versionName, excludedPaths, apkInfoCache, rootLength);
        if (item != null) {
          return item;
        }
      }
    }
    return null;
  }
  
  /**
   * Returns null when the package is not installed or the lookup throws, which makes scanStorage
   * skip that package.
   */
  private String getVersionName(String packageName)
  {
    try
    {
      PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
      if (packageInfo != null) {
        return packageInfo.versionName;
      }
    }
    catch (Exception e) {}
    return null;
  }
}
