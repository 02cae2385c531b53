/*
 * Reads junk rules from o_c_clt.dat through ListUtils.readLines and turns them into per-app
 * CleanItems. Only lines whose first field is 1 become rules. collectAppJunk lists each rule's
 * folder under every root and keeps the subfolders named after the given packages. It then drops
 * those already covered by an existing item's path and appends a type-321 item with a consecutive
 * id for each one left.
 */
package clear.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JunkRuleLoader {
   public static final String TAG = "gj";
   public final int typeAny = 0;
   public final int typeSystem = 1;
   public final int typeUnknown = -1;
   public final int typeApp = 2;
   /**
    * False when the data file could not be read, in which case collectAppJunk does nothing.
    */
   public boolean rulesLoaded = false;
   public List<JunkRuleLoader.JunkRule> rules = null;

   public JunkRuleLoader(Context context) {
      this.rules = new ArrayList();
      this.rulesLoaded = this.loadRules(context, "o_c_clt.dat");
   }

   public static boolean isFileNameOrPath(String name) {
      return isValidFileName(name, true);
   }

   /**
    * Expects lines of the form "type;dirName;kind;flags". For example, "1;Android/data;2;5"
    * becomes a rule for "android/data" with kind 2 and flags 5, while a line starting with 0 is
    * skipped. A type-1 line with fewer than four fields, or a non-numeric type, throws, and
    * loadRules catches and logs it.
    */
   private void parseRule(String line) {
      String[] fields = line.split(";");
      int type = Integer.parseInt(fields[0]);
      if(type != 1) {
         return;
      }

      JunkRuleLoader.JunkRule rule = new JunkRuleLoader.JunkRule(fields[1], fields[2], fields[3]);
      if(this.rules == null) {
         return;
      }

      this.rules.add(rule);
   }

   /**
    * Returns true once the file is read, even when every line fails to parse, so rulesLoaded can
    * be true with no rules. Empty lines are skipped.
    */
   public boolean loadRules(Context ctx, String datFile) {
      List lines = ListUtils.readLines(ctx, datFile);
      if(lines == null) {
         return false;
      }
      Iterator lineIterator = lines.iterator();

      while(lineIterator.hasNext()) {
         String line = (String)lineIterator.next();

         try {
            if(TextUtils.isEmpty(line)) {
               continue;
            }

            this.parseRule(line);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return true;
   }

   /**
    * Returns early when there are no roots, packages is null, maxItems is negative, the rules did
    * not load or the rule list is empty. For each rule, it merges the root/dirName children from
    * all roots, with later roots overwriting equal keys, drops entries already covered, then
    * appends new items.
    */
   public void collectAppJunk(Context ctx, List<String> roots, List<CleanItem> items, int maxItems, List<String> packages, CleanRuleManager ruleManager, CleanSettings settings) {
      if(roots == null || roots.size() == 0) {
         return;
      }
      if(packages != null && maxItems >= 0) {
         if(this.rulesLoaded && this.rules.size() != 0) {
            PackageManager pm = ctx.getPackageManager();
            int count = 16777216;
            int baseId = 16777216;
            int[] status = new int[maxItems];

            // The ids are consecutive across rules. For example, if rule one yields 3 items with
            // ids 16777216 to 16777218, rule two starts at 16777219. The initial count value is
            // never used, because it is reset before the update runs.
            for(Iterator ruleIterator = this.rules.iterator(); ruleIterator.hasNext(); baseId += count) {
               JunkRuleLoader.JunkRule rule = (JunkRuleLoader.JunkRule)ruleIterator.next();
               HashMap appDirs = new HashMap();
               Iterator rootIterator = roots.iterator();

               while(rootIterator.hasNext()) {
                  String root = (String)rootIterator.next();
                  Map rootDirs = this.scanAppDirs(root, rule.dirName, packages, ruleManager, settings);
                  if(rootDirs != null) {
                     appDirs.putAll(rootDirs);
                  }
               }

               // status persists across rules, so an item matched once (1) or found unusable (-1)
               // is not tested again for later rules. Items appended by earlier rules are also
               // checked while their index is below maxItems.
               this.removeCoveredEntries(appDirs, items, status, maxItems);
               count = 0;

               for(Iterator entryIterator = appDirs.entrySet().iterator(); entryIterator.hasNext(); ++count) {
                  Map.Entry entry = (Map.Entry)entryIterator.next();
                  String path = (String)entry.getKey();
                  String packageName = (String)entry.getValue();
                  // Keys are lower-case relative paths, so for example "android/data/com.app"
                  // becomes "android/data/com.app/files".
                  if(path.startsWith("android/data")) {
                     path = new StringBuilder(path).append(File.separator).append("files").toString();
                  }

                  CleanItem item = new CleanItem();
                  item.id = baseId + count;
                  item.title = SystemUtils.getAppName(packageName, pm);
                  item.path = path;
                  item.sourcePath = packageName;
                  item.group = rule.flags;
                  DependencyResolver.resolveGroup(item, item, String.valueOf(item.group));
                  item.category = rule.kind;
                  item.type = 321;
                  item.sourcePaths = new ArrayList();
                  item.sourcePaths.add(packageName);
                  items.add(item);
               }
            }

         }
      }
   }

   // 状态数组：-1 不可用，2 已校验路径，1 已匹配
   private void removeCoveredEntries(Map<String, String> entries, List<CleanItem> items, int[] status, int maxItems) {
      // Each entry is tested against the items in order. The first item whose lower-cased path
      // starts with the entry's key consumes it: the entry is removed and the item is marked 1, so
      // it cannot cover another entry. For example, the item path "Android/data/com.app/cache"
      // covers the key "android/data/com.app".
      Iterator entryIterator = entries.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)entryIterator.next();
         String path = (String)entry.getKey();
         String packageName = (String)entry.getValue();
         Iterator itemIterator = items.listIterator();

         for(int index = 0; itemIterator.hasNext() && index < maxItems; ++index) {
            CleanItem item = (CleanItem)itemIterator.next();
            if(item != null && item.path != null && status[index] != -1 && status[index] != 1) {
               if(status[index] != 2) {
                  // Checked once per item. A path with no dot after its first character, such as
                  // "bugreports", is marked -1 and skipped for all later entries.
                  if(!isFileNameOrPath(item.path)) {
                     status[index] = -1;
                     continue;
                  }

                  status[index] = 2;
               }

               if(item.path.toLowerCase().startsWith((String)entry.getKey())) {
                  status[index] = 1;
                  // Removing through the iterator is what allows an entry to be dropped from the
                  // map while it is being iterated.
                  entryIterator.remove();
                  break;
               }
            }
         }
      }

   }

   /**
    * Returns null when root or dirName is null, or when root/dirName is not an existing directory.
    * Otherwise it maps each child folder's lower-cased relative path to its original name. It
    * keeps only names with an inner dot that are also in packages, or every such name when
    * packages is null. A listing that throws triggers a gc and a 100 ms pause, and then yields an
    * empty map.
    */
   private Map<String, String> scanAppDirs(String root, String dirName, List<String> packages, CleanRuleManager ruleManager, CleanSettings settings) {
      if(root != null && dirName != null) {
         String dirPath = new StringBuilder(root).append(File.separator).append(dirName).toString();
         SafFile dir = new SafFile(dirPath);
         if(!dir.exists()) {
            return null;
         }
         if(!dir.isDirectory()) {
            return null;
         }
         HashMap appDirs = new HashMap();
         List children = null;

         try {
            children = FileLister.list(dirPath, 2000);
         } catch (Throwable t) {
            System.gc();
            SystemClock.sleep(100L);
         }

         if(children != null) {
            Iterator childIterator = children.iterator();

            while(childIterator.hasNext()) {
               JniFileInfo child = (JniFileInfo)childIterator.next();
               if(child.isDirectory()) {
                  if(!isPlainFileName(child.mName)) {
                     continue;
                  }
                  if(packages != null && !packages.contains(child.mName)) {
                     continue;
                  }

                  String relativePath;
                  // An empty dirName makes the relative path just the folder name, with no leading
                  // separator.
                  if(dirName.equals("")) {
                     relativePath = child.mName;
                  } else {
                     relativePath = new StringBuilder(dirName).append(File.separator).append(child.mName).toString();
                  }

                  appDirs.put(relativePath.toLowerCase(), child.mName);
               }
            }
         }

         return appDirs;
      } else {
         return null;
      }
   }

   public static boolean isPlainFileName(String name) {
      return isValidFileName(name, false);
   }

   /**
    * Requires a dot that is neither first nor last. For example, "com.app" passes, while
    * ".nomedia" and "file." fail. Separators are allowed only when allowSeparators is true.
    */
   public static boolean isValidFileName(String name, boolean allowSeparators) {
      if(TextUtils.isEmpty(name)) {
         return false;
      } else if(!allowSeparators && name.contains(File.separator)) {
         return false;
      } else {
         int dot = name.indexOf(".");
         return dot > 0 && dot < name.length() - 1;
      }
   }

   /**
    * kind is forced to 1 unless it parses as exactly 2. flags stays at the int default of 0 when
    * it fails to parse.
    */
   static class JunkRule {
      public String dirName;
      public int kind;
      public int flags;

      public JunkRule(String dirName, String kind, String flags) {
         this.dirName = dirName.toLowerCase();

         try {
            this.kind = Integer.parseInt(kind);
            if(this.kind != 2) {
               this.kind = 1;
            }
         } catch (Exception e) {
            this.kind = 1;
         }

         try {
            this.flags = Integer.parseInt(flags);
         } catch (Exception e) {
            ;
         }

      }

      @Override
      public String toString() {
         return "";
      }
   }
}
