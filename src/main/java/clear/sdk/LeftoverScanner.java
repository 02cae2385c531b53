/*
 * Finds and deletes files left behind by packages. scanItems takes package names and gets each
 * package's leftover items from a DependencyResolver. It expands the items into dependency
 * sub-items, filters them by rules and settings, merges them, and preselects those with cleanType
 * 2, storing the list in results. processResults takes a result list, deletes each selected item
 * or sub-item under every SD root through cleanPath, and then deletes the collected media paths
 * unless cancelled. Progress and the final status go out through BaseCleaner's onProgress and
 * onFinished.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LeftoverScanner extends BaseCleaner {
  /**
   * Holds the list from the last scanItems call or the list last passed to processResults, which
   * reorders it in place.
   */
  public List<CleanItem> results;

  public List<String> ignoredPaths = null;

  public LeftoverScanner(Context context) {
    super(context);
    // TAG is a static field of BaseCleaner, so this assignment changes it for every cleaner
    // instance.
    BaseCleaner.TAG = LeftoverScanner.class.getSimpleName();
  }
  // 删除残留文件时，需要检测其他的SD卡

  private List<CleanItem> collectPackageItems(
      String pkg, DependencyResolver dependencyResolver, String[] softName) {
    // Writes a display name into softName[0] as a side effect, and only when that slot is still
    // empty.
    List<CleanItem> items = new ArrayList<CleanItem>();
    if (dependencyResolver == null) return items;
    try {
      String sLeftoverName = "";
      items = dependencyResolver.getLeftoverItems(pkg, null);
      if (items != null) {
        // Walks backwards so removing index i does not shift the items still to be visited; items
        // of type 10 and items with no package list are dropped.
        for (int i = items.size() - 1; i >= 0; --i) {
          CleanItem t = items.get(i);
          if (10 == t.type) {
            items.remove(i);
            continue;
          }
          List<String> sources = t.packages;
          if (sources == null) {
            items.remove(i);
            continue;
          }
          // A shared item is dropped as soon as any other listed package is installed, e.g.
          // packages [a, b] scanned for a while b is installed. It supplies the app name only when
          // this package is listed first.
          if (sources.size() > 1) {
            for (int index = 0; index < sources.size(); index++) {
              String listedPkg = sources.get(index);
              if (pkg.equals(listedPkg)) {
                if (softName != null && index == 0 && TextUtils.isEmpty(softName[0])) {
                  softName[0] = t.softName;
                }
                continue;
              } else if (SystemUtils.isPkgInstalled(context, listedPkg)) {
                items.remove(i);
                break;
              }
            }
            // The first shared item's name is kept as a last-resort name, even if that item was
            // just removed.
            if (TextUtils.isEmpty(sLeftoverName)) {
              sLeftoverName = t.softName;
            }
          } else {
            if (softName != null) {
              if (TextUtils.isEmpty(softName[0])) {
                softName[0] = t.softName;
              }
            }
          }
        }
      }

      // Name precedence: a name taken from an item, then the resolver's app name, then the
      // shared-item name, which may itself be empty.
      if (softName != null && TextUtils.isEmpty(softName[0])) {
        String appName = dependencyResolver.getAppName(pkg);
        if (!TextUtils.isEmpty(appName)) {
          softName[0] = appName;
        } else {
          softName[0] = sLeftoverName;
        }
      }
    } catch (Exception e) {
    }
    // If an exception is thrown, the list is returned as fetched, with only the removals made
    // before the exception.
    return items;
  }

  /**
   * prepare() runs before anything else. If the list is null, nothing is deleted and onFinished is
   * still reported.
   */
  public void processResults(List<CleanItem> results) {
    this.results = results;
    prepare();
    if (this.results != null) {
      List<String> mediaDelPath = new ArrayList<String>();
      if (results != null && results.size() > 0) {
        List<CleanItem> keepList = new ArrayList<CleanItem>();
        // Deferred groups are moved to the end in reverse of their original order, so they are
        // processed last. Media paths are gathered from every group, deferred or not.
        for (int i = results.size(); --i >= 0; ) {
          final CleanItem group = results.get(i);
          if (group.deferred) {
            keepList.add(group);
            results.remove(i);
          }
          if (group.mediaPaths != null) {
            mediaDelPath.addAll(group.mediaPaths);
          }
        }
        results.addAll(keepList);
      }
      // A null root list becomes empty, and then neither items nor media paths are deleted, though
      // onFinished still reports 1.
      ArrayList<String> sdPaths = sdCardHelper.getSdPaths();
      if (sdPaths == null) {
        sdPaths = new ArrayList<String>();
      }
      ArrayList<String> autoSdPaths = new ArrayList<String>();
      final int total = results.size();
      int index = 0;
      // index counts items for progress, and each item is applied under every root, so a path x is
      // tried as /root1/x, /root2/x and so on.
      for (CleanItem cItem : results) {
        ++index;
        for (String rootPath : sdPaths) {
          boolean isUnderSdPath = false;
          if (rootPath != null && sdCardHelper != null) {
            // This is the same flag that in deleteLeftovers picks sdCardHelper.deleteFile over a
            // plain file delete.
            isUnderSdPath = sdCardHelper.isUnderSdPath(rootPath);
          }
          // Fires once per item per root, so with two roots each index is reported twice.
          onProgress(index, total, cItem);
          if (cItem.subItems != null && cItem.subItems.size() != 0) {
            for (CleanItem item : cItem.subItems) {
              // Only selected sub-items with a non-empty path are cleaned; a group that has
              // sub-items does not use its own selected flag.
              if (!item.selected) continue;
              if (item.path == null || item.path.length() <= 0) continue;
              List<String> deletePaths = item.deletePaths;
              if (deletePaths != null) {
                // Each root rewrites its own copy, so item.deletePaths stays relative. For example,
                // Tencent/x under /sdcard becomes /sdcard/tencent/x.
                deletePaths = new ArrayList<String>(deletePaths);
                for (int i = 0; i < deletePaths.size(); i++) {
                  String deletePath = deletePaths.get(i).toLowerCase();
                  deletePaths.set(i, rootPath + File.separator + deletePath);
                }
              }
              // 删除残留文件
              List<String> wildCards = item.wildcards;
              // 检测模式
              if (wildCards != null) {
                int size = wildCards.size();
                boolean hasPattern = !TextUtils.isEmpty(cItem.pattern);
                for (int i = 0; i < size; i++) {
                  String wildcard = wildCards.get(i);
                  // With a group pattern the wildcard is passed as it is, with no root prefix.
                  // Otherwise it becomes root/wildcard.
                  if (hasPattern) {
                    cleanPath(
                        wildcard,
                        true,
                        0,
                        false,
                        item,
                        false,
                        false,
                        0,
                        0,
                        deletePaths,
                        isUnderSdPath);
                  } else {
                    wildcard = rootPath + File.separator + wildcard;
                    cleanPath(
                        wildcard,
                        true,
                        0,
                        false,
                        item,
                        false,
                        false,
                        0,
                        0,
                        deletePaths,
                        isUnderSdPath);
                  }
                }
              } else {
                // Without wildcards, the item's own path under this root is cleaned, together with
                // this root's rewritten delete paths.
                cleanPath(
                    rootPath + File.separator + item.path,
                    true,
                    0,
                    false,
                    item,
                    false,
                    false,
                    0,
                    0,
                    deletePaths,
                    isUnderSdPath);
              }
            } // for leftoverItem
          } else {
            // A group without sub-items is cleaned by its own path and selected flag, with no
            // extra delete paths.
            if (!cItem.selected) continue;
            if (cItem.path != null && cItem.path.length() > 0) {
              cleanPath(
                  rootPath + File.separator + cItem.path,
                  true,
                  0,
                  false,
                  cItem,
                  false,
                  false,
                  0,
                  0,
                  null,
                  isUnderSdPath);
            }
          }
          // Checked after each root and again after each item, so a cancellation ends both loops.
          if (isCancelled()) {
            break;
          }
        }
        if (isCancelled()) {
          break;
        }
      }
      // Residual stats are reported even when the clean was cancelled.
      JunkFileScanner.reportResidualStats(context);
      sdPaths.addAll(autoSdPaths);
      // A cancelled clean deletes no media either.
      if (!isCancelled()) {
        deleteLeftovers(sdPaths, mediaDelPath);
      }
    }
    // Reports 0 when cancelled and 1 otherwise.
    onFinished(isCancelled() ? 0 : 1);
  }

  public List<CleanItem> scanItems(List<String> leftovers) {
    // With no packages, the previous results are returned unchanged, which may be null.
    if (leftovers == null || leftovers.size() <= 0) {
      return this.results;
    }
    ArrayList<String> sdPaths = sdCardHelper.getSdPaths();
    if (sdPaths == null) {
      sdPaths = new ArrayList<String>();
    }
    // Results are rebuilt from scratch. Any exception makes the method return null, and the
    // finally block still closes the resolver and settings.
    this.results = new ArrayList<CleanItem>();
    DependencyResolver dependencyResolver = null;
    CleanSettings cleanSettings = null;
    try {
      dependencyResolver = new DependencyResolver(context);
      final ScanFilter filter = new ScanFilter(context, null);
      ignoredPaths = ScanUtils.getIgnoredPaths(context);
      filter.setIgnoredPaths(ignoredPaths);
      final CleanRuleManager ruleManager = CleanRuleManager.getInstance(context);
      cleanSettings = new CleanSettings(context);

      for (String pkg : leftovers) {
        // Packages that match an exact-path rule or are ignored in settings produce no items.
        if (ruleManager.isExactPath(pkg)) continue;
        if (cleanSettings.isPackageIgnored(pkg)) continue;
        // One slot per package, so each result carries its own app's name.
        String[] softName = new String[] {""};
        List<CleanItem> items = collectPackageItems(pkg, dependencyResolver, softName);
        if (items == null) continue;
        for (CleanItem item : items) {
          // 设置softName
          item.softName = softName[0];
          // A null item path throws here, and the catch then makes the whole scan return null.
          String name = item.path.toLowerCase(); // path
          // Every item and dependency sub-item from this scan gets scan type 33.
          final int gScanType = 33;
          item.scanType = gScanType;
          final List<CleanItem> dependencyItems =
              DeletionPlanner.collectDependencyItems(
                  sdPaths, filter, item, pkg, name
                  , dependencyResolver.resolveDependency(item, pkg, sdPaths, filter),
                  dependencyResolver);

          // When dependencies are found, they are rebuilt into a tree that replaces item.subItems.
          if (dependencyItems != null) {
            for (final CleanItem sub_item : dependencyItems) {
              sub_item.scanType = gScanType;
            }
            // 需要重新构造树
            item.subItems = dependencyResolver.buildTree(item, dependencyItems);
          }
        }

        // 把需要扫描和过滤的item从总体中过滤
        ArrayList<CleanItem> filterItems = new ArrayList<CleanItem>();
        for (CleanItem item : items) {
          // filterItem returns null to drop an item; otherwise the returned item, not necessarily
          // the input, is what is kept.
          CleanItem sItem = CleanSettings.filterItem(ruleManager, cleanSettings, item);
          if (sItem == null) {
            continue;
          }
          filterItems.add(sItem);
        }

        final DeletionPlanner planner =
          new DeletionPlanner(context, ruleManager, cleanSettings, null);
        // The planner runs on this package's filtered items before they are added to results.
        planner.scan(sdPaths, filterItems);
        this.results.addAll(filterItems);
      } // for item in residus
    } catch (Exception e) {
      return null;
    } finally {
      if (dependencyResolver != null) {
        dependencyResolver.close();
      }
      if (null != cleanSettings) {
        cleanSettings.close();
      }
    }
    // 最终过滤，补漏
    FileUtils.filterItems(this.results, null);
    // The cast holds because results was created as an ArrayList above.
    this.results = FileUtils.mergeItems(context, (ArrayList<CleanItem>) this.results);

    CleanRuleManager ruleManager = CleanRuleManager.getInstance(context);
    // Final backwards pass: sub-items and leaf groups for which ruleManager.containsItem is true
    // are removed, and groups left with no sub-items are dropped. Everything kept is preselected
    // only when its cleanType is 2.
    if (results != null && results.size() > 0) {
      for (int i = results.size() - 1; i >= 0; --i) {
        final CleanItem group = results.get(i);
        if (group.subItems != null) {
          for (int j = group.subItems.size() - 1; j >= 0; --j) {
            CleanItem sub_item = group.subItems.get(j);
            if (ruleManager.containsItem(sub_item)) {
              group.subItems.remove(j);
            } else {
              sub_item.selected = sub_item.cleanType == 2;
            }
          }
          if (group.subItems.size() == 0) {
            results.remove(i);
          }
        } else {
          if (ruleManager.containsItem(group)) {
            results.remove(i);
          } else {
            group.selected = group.cleanType == 2;
          }
        }
      }
    }
    return this.results;
  }

  /**
   * Deletes each media path under each root, e.g. DCIM/a with roots /s1 and /s2 deletes /s1/DCIM/a
   * and /s2/DCIM/a. It uses the SD helper for roots it reports, and the results of the deletes are
   * not checked.
   */
  private void deleteLeftovers(ArrayList<String> sdPaths, List<String> mediaDelPath) {
    if (sdPaths == null || mediaDelPath == null) return;
    for (String rootPath : sdPaths) {
      boolean isUnderSdPath = false;
      if (rootPath != null && sdCardHelper != null) {
        isUnderSdPath = sdCardHelper.isUnderSdPath(rootPath);
      }
      for (String f : mediaDelPath) {
        String deletePath = rootPath + File.separator + f;
        SafFile file = new SafFile(deletePath);
        if (isUnderSdPath) {
          sdCardHelper.deleteFile(file);
        } else {
          file.delete();
        }
      }
    }
  }
}
