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

/**
 * Loads type-1 rules from o_c_clt.dat and turns matching app directories into clean items.
 */
public class JunkRuleLoader {
   public static final String TAG = "gj";
   public final int typeAny = 0;
   public final int typeSystem = 1;
   public final int typeUnknown = -1;
   public final int typeApp = 2;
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
    * A line has the form "type;dir;kind;flags". Lines with fewer than four fields, or a
    * non-numeric type, throw, and loadRules skips them.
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
    * Returns true whenever the file could be read, even if every line was rejected.
    */
   public boolean loadRules(Context ctx, String datFile) {
      List var3 = ListUtils.readLines(ctx, datFile);
      if(var3 == null) {
         return false;
      }
      Iterator var4 = var3.iterator();

      while(var4.hasNext()) {
         String var5 = (String)var4.next();

         try {
            if(TextUtils.isEmpty(var5)) {
               continue;
            }

            this.parseRule(var5);
         } catch (Exception var7) {
            var7.printStackTrace();
         }
      }

      return true;
   }

   public void collectAppJunk(Context ctx, List<String> roots, List<CleanItem> items, int maxItems, List<String> packages, CleanRuleManager ruleManager, CleanSettings settings) {
      if(roots == null || roots.size() == 0) {
         return;
      }
      // maxItems sizes the status array, so a negative value would throw. It is rejected here
      // instead.
      if(packages != null && maxItems >= 0) {
         if(this.rulesLoaded && this.rules.size() != 0) {
            PackageManager var8 = ctx.getPackageManager();
            int var9 = 16777216;
            int var10 = 16777216;
            // The status array is shared across all rules, so what is learned about an existing
            // item's path carries over to later rules.
            int[] var11 = new int[maxItems];

            // The ids are consecutive across rules. For example, if rule one yields 3 items with
            // ids 16777216 to 16777218, rule two starts at 16777219. The initial var9 value is
            // never used, because it is reset before the update runs.
            for(Iterator var12 = this.rules.iterator(); var12.hasNext(); var10 += var9) {
               JunkRuleLoader.JunkRule var13 = (JunkRuleLoader.JunkRule)var12.next();
               HashMap var14 = new HashMap();
               Iterator var15 = roots.iterator();

               while(var15.hasNext()) {
                  String var16 = (String)var15.next();
                  Map var17 = this.scanAppDirs(var16, var13.dirName, packages, ruleManager, settings);
                  if(var17 != null) {
                     var14.putAll(var17);
                  }
               }

               this.removeCoveredEntries(var14, items, var11, maxItems);
               var9 = 0;

               for(Iterator var18 = var14.entrySet().iterator(); var18.hasNext(); ++var9) {
                  Map.Entry var19 = (Map.Entry)var18.next();
                  String var20 = (String)var19.getKey();
                  String var21 = (String)var19.getValue();
                  // For entries under android/data, the path points into that directory's "files"
                  // subfolder.
                  if(var20.startsWith("android/data")) {
                     var20 = new StringBuilder(var20).append(File.separator).append("files").toString();
                  }

                  CleanItem var22 = new CleanItem();
                  var22.id = var10 + var9;
                  var22.title = SystemUtils.getAppName(var21, var8);
                  var22.path = var20;
                  var22.sourcePath = var21;
                  var22.group = var13.flags;
                  DependencyResolver.resolveGroup(var22, var22, String.valueOf(var22.group));
                  var22.category = var13.kind;
                  var22.type = 321;
                  var22.sourcePaths = new ArrayList();
                  var22.sourcePaths.add(var21);
                  items.add(var22);
               }
            }

         }
      }
   }

   // 状态数组：-1 不可用，2 已校验路径，1 已匹配
   private void removeCoveredEntries(Map<String, String> entries, List<CleanItem> items, int[] status, int maxItems) {
      Iterator var4 = entries.entrySet().iterator();

      while(var4.hasNext()) {
         Map.Entry var5 = (Map.Entry)var4.next();
         String var6 = (String)var5.getKey();
         String var7 = (String)var5.getValue();
         Iterator var8 = items.listIterator();

         for(int var9 = 0; var8.hasNext() && var9 < maxItems; ++var9) {
            CleanItem var10 = (CleanItem)var8.next();
            if(var10 != null && var10.path != null && status[var9] != -1 && status[var9] != 1) {
               if(status[var9] != 2) {
                  if(!isFileNameOrPath(var10.path)) {
                     status[var9] = -1;
                     continue;
                  }

                  status[var9] = 2;
               }

               // The existing path is lower-cased to match the lower-cased keys built in
               // scanAppDirs.
               if(var10.path.toLowerCase().startsWith((String)var5.getKey())) {
                  status[var9] = 1;
                  var4.remove();
                  break;
               }
            }
         }
      }

   }

   /**
    * Returns a map from the lower-cased relative path to the original directory name. Only dotted
    * names in the allowed list are included. If listing fails, the map is empty rather than null.
    */
   private Map<String, String> scanAppDirs(String root, String dirName, List<String> packages, CleanRuleManager ruleManager, CleanSettings settings) {
      if(root != null && dirName != null) {
         String var6 = new StringBuilder(root).append(File.separator).append(dirName).toString();
         SafFile var7 = new SafFile(var6);
         if(!var7.exists()) {
            return null;
         }
         if(!var7.isDirectory()) {
            return null;
         }
         HashMap var8 = new HashMap();
         List var9 = null;

         try {
            var9 = FileLister.list(var6, 2000);
         } catch (Throwable var12) {
            System.gc();
            SystemClock.sleep(100L);
         }

         if(var9 != null) {
            Iterator var10 = var9.iterator();

            while(var10.hasNext()) {
               JniFileInfo var11 = (JniFileInfo)var10.next();
               if(var11.isDirectory()) {
                  if(!isPlainFileName(var11.mName)) {
                     continue;
                  }
                  if(packages != null && !packages.contains(var11.mName)) {
                     continue;
                  }

                  String var13;
                  if(dirName.equals("")) {
                     var13 = var11.mName;
                  } else {
                     var13 = new StringBuilder(dirName).append(File.separator).append(var11.mName).toString();
                  }

                  var8.put(var13.toLowerCase(), var11.mName);
               }
            }
         }

         return var8;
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

   static class JunkRule {
      public String dirName;
      public int kind;
      public int flags;

      public JunkRule(String dirName, String kind, String flags) {
         this.dirName = dirName.toLowerCase();

         try {
            this.kind = Integer.parseInt(kind);
            // Any kind other than 2, including one that cannot be parsed, is stored as 1.
            if(this.kind != 2) {
               this.kind = 1;
            }
         } catch (Exception var5) {
            this.kind = 1;
         }

         try {
            // If the value cannot be parsed, flags stays 0.
            this.flags = Integer.parseInt(flags);
         } catch (Exception var4) {
            ;
         }

      }

      @Override
      public String toString() {
         return "";
      }
   }
}
