/*
 * Collects junk-file candidates into six fixed CleanItem categories plus caller-supplied extra
 * items, and sends delete requests through a service proxy. Scan code reports each find through
 * classifyFile, addEmptyFolder, addLogFiles or scanThumbnails. Each of these appends a path to one
 * category's filePaths while holding that category's lock, and adds the file's size and count
 * through addFileToItem. getCleanItems then returns the non-empty, enabled categories and appends
 * system log categories that it measures from the given roots on each call. The constructor must
 * create every category before any scan method runs, because those methods lock on the category
 * objects.
 */
package clear.sdk;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import clean_100.BinderLookup;
import clean_100.ContentQueries;
import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.i.plugins.IStatistician;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JunkFileScanner {
   public static final String TAG = "gh";
   public final Context context;
   /**
    * Set to true by cancel and never reset by this class.
    */
   public boolean cancelled;
   /**
    * Stays null until initExtraItems runs; getCleanItems appends its contents after the built-in
    * categories.
    */
   public List<CleanItem> extraItems;
   /**
    * Filled lazily by the first isLogDir call.
    */
   public List<String> logDirNames = null;
   /**
    * Each entry is matched as a substring of the lower-cased directory path by isExcludedPath.
    */
   public List<String> excludePaths;
   /**
    * These three lists are compared against the lower-cased file name in classifyFile: prefixes
    * with startsWith, suffixPatterns with endsWith and exactNames with equals. Any hit files the
    * entry under logFiles.
    */
   public List<String> tempNamePrefixes;
   public List<String> suffixPatterns;
   public List<String> exactNames;
   /**
    * Category accumulators built by initCategory. Each object is also the lock that guards its own
    * filePaths and totals.
    */
   public CleanItem tempFiles;
   public CleanItem thumbnails;
   public CleanItem invalidThumbnails;
   public CleanItem logFiles;
   public CleanItem emptyFolders;
   public CleanItem backupFiles;
   /**
    * Created once per scanner so that cancel can forward to it.
    */
   public final ServiceClient serviceClient;

   public JunkFileScanner(Context context) {
      this.context = context;
      this.serviceClient = new ServiceClient();
      this.excludePaths = TrashConfig.getInstance().getExcludePaths();
      this.tempNamePrefixes = TrashConfig.getInstance().getTempNamePrefixes();
      this.suffixPatterns = TrashConfig.getInstance().getSuffixPatterns();
      this.exactNames = TrashConfig.getInstance().getExactNames();
      // All six categories are created here so the scan methods can lock on them and add to their
      // lists without null checks.
      this.initCategory(369);
      this.initCategory(365);
      this.initCategory(367);
      this.initCategory(363);
      this.initCategory(361);
      this.initCategory(362);
   }

   /**
    * Files a name that matched a pattern under logFiles unless its directory is excluded. Unlike
    * addLogFiles and the .log branch of classifyFile, it does not look for an existing copy of the
    * path first.
    */
   private void addLogEntry(JniFileInfo info, String dir) {
      if(this.isExcludedPath(dir)) {
         return;
      }
      String path = new StringBuilder(dir).append(File.separator).append(info.mName).toString();
      // The path and its size are added under one lock, so concurrent scan threads cannot
      // interleave the list with the totals.
      synchronized(this.logFiles) {
         this.logFiles.filePaths.add(path);
         this.addFileToItem(info, this.logFiles);
      }
   }

   /**
    * Only the path side is lower-cased. For example, /sdcard/Foo/Logs becomes /sdcard/foo/logs,
    * which matches a pattern "foo" but not "Foo". An empty pattern list returns false at once.
    */
   private boolean isExcludedPath(String path) {
      if(this.excludePaths.size() > 0) {
         String lowerPath = path.toLowerCase();
         Iterator it = this.excludePaths.iterator();

         while(it.hasNext()) {
            if(lowerPath.contains((String)it.next())) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Sets the flag and also passes the cancel on to the service client.
    */
   public void cancel() {
      this.cancelled = true;
      if(this.serviceClient != null) {
         this.serviceClient.cancel();
      }
   }

   /**
    * Builds one category item and stores it in the field that matches type; an item for any other
    * type is discarded. Only the two thumbnail items get a path, and the backup item gets no
    * title. Thumbnails and backups use category 1, which keeps them out of the extra stats in
    * addFileToItem.
    */
   private void initCategory(int type) {
      CleanItem item = new CleanItem();
      switch(type) {
      case 361:
         item.type = 361;
         item.category = 2;
         item.title = ScanUtils.getLocalizedText(this.context, Constants.tempFiles, "临时文件", "Temporary files");
         item.filePaths = new ArrayList();
         this.tempFiles = item;
         break;
      case 362:
         item.path = "DCIM/.thumbnails";
         item.type = 362;
         item.category = 1;
         item.title = ScanUtils.getLocalizedText(this.context, Constants.thumbnail, "图库缩略图", "Thumbnail");
         item.hint = ScanUtils.getLocalizedText(this.context, Constants.thumbnailWarning, "删除后可能造成相机卡顿现象", "Camera will be slowly alter deleted");
         item.filePaths = new ArrayList();
         this.thumbnails = item;
         break;
      case 363:
         item.type = 363;
         item.category = 2;
         item.title = ScanUtils.getLocalizedText(this.context, Constants.logFiles, "日志文件", "Log Files");
         item.filePaths = new ArrayList();
         this.logFiles = item;
         break;
      case 365:
         item.type = 365;
         item.category = 2;
         item.title = ScanUtils.getLocalizedText(this.context, Constants.emptyFolders, "空文件夹", "Empty Folders");
         item.filePaths = new ArrayList();
         this.emptyFolders = item;
         break;
      case 367:
         item.path = "DCIM/.thumbnails";
         item.type = 367;
         item.category = 2;
         item.title = ScanUtils.getLocalizedText(this.context, Constants.invalidThumbnail, "无效图库缩略图", "Invalid Snapshot");
         item.filePaths = new ArrayList();
         this.invalidThumbnails = item;
         break;
      case 369:
         item.type = 369;
         item.category = 1;
         item.filePaths = new ArrayList();
         this.backupFiles = item;
      }

   }

   /**
    * Synchronized lazy creation. A second call keeps the existing list and its contents.
    */
   public synchronized void initExtraItems() {
      if(this.extraItems == null) {
         this.extraItems = new ArrayList();
      }

   }

   /**
    * The match is exact and case-sensitive against four relative names, so "clockworkmod/backup"
    * matches only when the caller passes that two-level path with a forward slash.
    */
   public boolean isLogDir(String name) {
      if(this.logDirNames == null) {
         this.logDirNames = new ArrayList();
         this.logDirNames.add("bugreports");
         this.logDirNames.add("sleeplog");
         this.logDirNames.add("logs");
         this.logDirNames.add("clockworkmod/backup");
      }

      return this.logDirNames.contains(name);
   }

   /**
    * Returns true at the first root where root/name exists. An empty root list returns false.
    */
   private final boolean existsInAnyDir(String name, List<String> roots) {
      Iterator it = roots.iterator();

      String root;
      SafFile file;
      do {
         if(!it.hasNext()) {
            return false;
         }

         root = (String)it.next();
         file = new SafFile(new StringBuilder(root).append(File.separator).append(name).toString());
      } while(!file.exists());

      return true;
   }

   /**
    * Creates a type-368 item only when name exists under at least one root. It then sums every
    * file below root/name across all roots into that single item. The item is dropped when the
    * total is zero, for example a folder that is empty or holds only empty files.
    */
   private final void addDirCategory(String title, String name, List<CleanItem> items, List<String> roots, int category) {
      if(this.existsInAnyDir(name, roots)) {
         CleanItem item = new CleanItem();
         item.title = title;
         item.path = name;
         item.type = 368;
         item.category = category;
         item.count = 0L;
         item.refresh();
         Iterator it = roots.iterator();

         while(it.hasNext()) {
            String root = (String)it.next();
            this.sumDirSize(item, new StringBuilder(root).append(File.separator).append(name).toString());
         }

         if(item.size > 0L) {
            items.add(item);
         }
      }

   }

   /**
    * Returns whether the folder was recorded. The endsWith check is case-sensitive:
    * /sdcard/LOST.DIR is rejected, but /sdcard/lost.dir is accepted.
    */
   public boolean addEmptyFolder(String path) {
      if(!SdkConfig.enableEmptyFolders) {
         return false;
      } else if(path.endsWith("LOST.DIR")) {
         return false;
      } else {
         synchronized(this.emptyFolders) {
            this.emptyFolders.filePaths.add(path);
            // No file info is passed, so each folder counts as the fixed 12288 bytes in
            // addFileToItem.
            this.addFileToItem(null, this.emptyFolders);
            return true;
         }
      }
   }

   /**
    * Routes one file into a category by its lower-cased name and returns whether it was taken.
    * Checks run in order and the first match wins: temp suffixes and dalvik-cache, then .bak, then
    * .log, then prefixes, suffixPatterns and exactNames. Directories and entries with an empty
    * name return false.
    */
   public boolean classifyFile(JniFileInfo info, String dir) {
      if(!info.isFile()) {
         return false;
      } else if(TextUtils.isEmpty(info.mName)) {
         return false;
      } else {
         String lowerName = info.mName.toLowerCase();
         String path = new StringBuilder(dir).append(File.separator).append(info.mName).toString();
         // For example, "Cache.TMP" lowers to "cache.tmp" and goes to tempFiles. "dalvik-cache"
         // matches anywhere in the name, not only at the end.
         if(!lowerName.endsWith(".tmp") && !lowerName.endsWith(".temp") && !lowerName.contains("dalvik-cache")) {
            // A .bak file is taken only when backups are enabled. With the flag off, the method
            // returns false and does not try the later patterns.
            if(lowerName.endsWith(".bak")) {
               if(!SdkConfig.enableBackups) {
                  return false;
               }

               synchronized(this.backupFiles) {
                  this.backupFiles.filePaths.add(path);
                  this.addFileToItem(info, this.backupFiles);
                  return true;
               }
            } else if(lowerName.endsWith(".log")) {
               // Any name ending in gps.log, such as "agps.log", is refused outright and never
               // reaches the pattern lists.
               if(lowerName.endsWith("gps.log")) {
                  return false;
               } else {
                  synchronized(this.logFiles) {
                     // A path already in the list is not added again, but the file is still
                     // reported as taken.
                     if(!this.logFiles.filePaths.contains(path)) {
                        this.logFiles.filePaths.add(path);
                        this.addFileToItem(info, this.logFiles);
                     }

                     return true;
                  }
               }
            } else {
               // Three searches run in turn: any prefix in tempNamePrefixes, then any suffix in
               // suffixPatterns, then any exact name in exactNames. A hit goes through
               // addLogEntry, which still drops it when the directory is excluded, yet this method
               // returns true either way.
               Iterator it = this.tempNamePrefixes.iterator();

               String pattern;
               do {
                  if(!it.hasNext()) {
                     it = this.suffixPatterns.iterator();

                     while(it.hasNext()) {
                        pattern = (String)it.next();
                        if(lowerName.endsWith(pattern)) {
                           this.addLogEntry(info, dir);
                           return true;
                        }
                     }

                     it = this.exactNames.iterator();

                     do {
                        if(!it.hasNext()) {
                           return false;
                        }

                        pattern = (String)it.next();
                     } while(!lowerName.equals(pattern));

                     this.addLogEntry(info, dir);
                     return true;
                  }

                  pattern = (String)it.next();
               } while(!lowerName.startsWith(pattern));

               this.addLogEntry(info, dir);
               return true;
            }
         } else {
            // There is no duplicate check on this path, so a second call with the same temp file
            // adds it again.
            synchronized(this.tempFiles) {
               this.tempFiles.filePaths.add(path);
               this.addFileToItem(info, this.tempFiles);
               return true;
            }
         }
      }
   }

   /**
    * Adds at most the first 500 entries and skips paths already present. For example, a list of
    * 800 adds only indices 0 to 499. An excluded directory adds nothing.
    */
   public void addLogFiles(List<JniFileInfo> files, String dir) {
      if(this.isExcludedPath(dir)) {
         return;
      }
      int i = 0;
      // 每次最多添加的文件数
      final int maxToAdd = 500;
      while(i < files.size() && i < maxToAdd) {
         JniFileInfo info = files.get(i);
         String path = new StringBuilder(dir).append(File.separator).append(info.mName).toString();
         synchronized(this.logFiles) {
            if(!this.logFiles.filePaths.contains(path)) {
               this.logFiles.filePaths.add(path);
               this.addFileToItem(info, this.logFiles);
            }
         }

         ++i;
      }
   }

   /**
    * Lists root/DCIM/.thumbnails, up to 10000 entries, and counts every entry in thumbnails.
    * .thumbindex files go straight to invalidThumbnails. .jpg files are also reported invalid
    * unless MediaStore links them to an original image that still exists. The scan stops silently
    * when the folder is missing, the listing returns null, or the listed total exceeds the storage
    * total of the root's device.
    */
   public void scanThumbnails(String root, List<StorageDeviceUtils.StorageDevice> devices) {
      if(!SdkConfig.enableThumbnails) {
         return;
      }
      SafFile thumbDir = new SafFile(root + "/DCIM/.thumbnails");
      if(!thumbDir.exists() || !thumbDir.isDirectory()) {
         return;
      }
      long storageTotal = FileUtils.getStorageTotal(devices, root);
      long[] totalSize = new long[1];
      List files = FileLister.list(thumbDir.getAbsolutePath(), 10000, totalSize);
      if(files == null) {
         return;
      }
      else if(totalSize[0] > storageTotal) {
         return;
      }
      else {
         // Maps each .jpg or .JPG thumbnail's absolute path to its file info. Entries are removed
         // as MediaStore shows an original exists; whatever remains is reported as invalid.
         HashMap candidates = new HashMap();
         Iterator it = files.iterator();

         while(it.hasNext()) {
            JniFileInfo info = (JniFileInfo)it.next();
            String path = thumbDir.getAbsolutePath() + File.separator + info.mName;
            // A mixed-case ending such as .Jpg does not make a candidate. A .thumbindex file is
            // invalid at once, and every entry, whatever its name, is also added to thumbnails
            // below.
            if(!info.mName.endsWith(".jpg") && !info.mName.endsWith(".JPG")) {
               if(info.mName.startsWith(".thumbindex")) {
                  synchronized(this.invalidThumbnails) {
                     this.invalidThumbnails.filePaths.add(path);
                     this.addFileToItem(info, this.invalidThumbnails);
                  }
               }
            } else {
               candidates.put(path, info);
            }

            synchronized(this.thumbnails) {
               this.thumbnails.filePaths.add(path);
               this.addFileToItem(info, this.thumbnails);
            }
         }

         if(candidates.size() <= 0) {
            return;
         }
         else {
            Cursor cursor = null;

            try {
               // The first query finds Thumbnails rows whose _data equals a candidate path, with
               // one placeholder per path. For example, three candidates give "_data=? or _data=?
               // or _data=?".
               String[] thumbColumns = new String[]{"image_id", "_data"};
               String thumbSelection = null;
               Set candidatePaths = candidates.keySet();
               String[] thumbArgs = new String[candidatePaths.size()];
               int argCount = 0;

               for(Iterator pathIt = candidatePaths.iterator(); pathIt.hasNext(); ) {
                  String path = (String)pathIt.next();
                  if(thumbSelection == null) {
                     thumbSelection = "_data=?";
                  } else {
                     thumbSelection = thumbSelection + " or _data=?";
                  }
                  thumbArgs[argCount++] = path;
               }

               cursor = ContentQueries.query(BinderLookup.appContext, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, thumbSelection, thumbArgs, null);
               // Keyed by image_id; each value lists the thumbnail paths MediaStore reports for
               // that image.
               SparseArray thumbsByImage = new SparseArray();

               int index;
               int value;
               while(cursor != null && cursor.moveToNext()) {
                  index = cursor.getColumnIndex("image_id");
                  if(index != -1) {
                     value = cursor.getInt(index);
                     index = cursor.getColumnIndex("_data");
                     if(index != -1) {
                        // An image can have several thumbnails (mini and micro), so every path is
                        // kept under its image_id.
                        List thumbPaths = (List)thumbsByImage.get(value);
                        if(thumbPaths == null) {
                           thumbPaths = new ArrayList();
                           thumbsByImage.put(value, thumbPaths);
                        }
                        thumbPaths.add(cursor.getString(index));
                     }
                  }
               }

               // The cursor is closed and nulled after each stage, so the finally block does not
               // close it a second time.
               if(cursor != null) {
                  cursor.close();
                  cursor = null;
               }

               if(thumbsByImage.size() > 0) {
                  // The second query fetches Images.Media rows for the collected ids. The ids are
                  // integers and are written inline as an IN list, for example ids 5 and 9 give
                  // "_id in (5, 9)".
                  String imageSelection = "_id in (" + thumbsByImage.keyAt(0);

                  for(index = 1; index < thumbsByImage.size(); ++index) {
                     imageSelection = imageSelection + ", " + thumbsByImage.keyAt(index);
                  }

                  imageSelection = imageSelection + ")";
                  String[] imageColumns = new String[]{"_id", "_data"};
                  cursor = ContentQueries.query(BinderLookup.appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, imageSelection, null, null);

                  // 原图仍存在的缩略图不算无效
                  while(cursor != null && cursor.moveToNext()) {
                     value = cursor.getColumnIndex("_id");
                     if(value != -1) {
                        int imageId = cursor.getInt(value);
                        value = cursor.getColumnIndex("_data");
                        if(value != -1) {
                           String imagePath = cursor.getString(value);
                           SafFile imageFile = new SafFile(imagePath);
                           if(imageFile.exists()) {
                              // The original still exists on disk, so its thumbnails are dropped
                              // from the candidates. Candidates with no Thumbnails row, or whose
                              // original is missing, stay and are reported invalid.
                              List thumbPaths = (List)thumbsByImage.get(imageId);
                              thumbsByImage.remove(imageId);
                              if(thumbPaths != null) {
                                 // Removing from keySet removes the matching map entries, because
                                 // keySet is a view of the map. Reported paths that are not
                                 // candidates are simply ignored.
                                 candidates.keySet().removeAll(thumbPaths);
                              }
                           }
                        }
                     }
                  }

                  if(cursor != null) {
                     cursor.close();
                     cursor = null;
                  }
               }

               if(cursor != null) {
                  cursor.close();
                  cursor = null;
               }

               // Surviving candidates are added to invalidThumbnails while staying in thumbnails,
               // so one file can appear in both lists.
               it = candidates.entrySet().iterator();

               while(it.hasNext()) {
                  Map.Entry entry = (Map.Entry)it.next();
                  JniFileInfo info = (JniFileInfo)entry.getValue();
                  if(info != null) {
                     synchronized(this.invalidThumbnails) {
                        this.invalidThumbnails.filePaths.add((String)entry.getKey());
                        this.addFileToItem(info, this.invalidThumbnails);
                     }
                  }
               }
            } catch (Exception e) {
            } finally {
               if(cursor != null) {
                  try {
                     cursor.close();
                  } catch (Exception e) {
                  }
               }

            }

         }
      }
   }

   /**
    * Acts only when getStorageSize returns two values and the item's size exceeds the first one.
    * The size is then replaced by a tenth of that value: for example, a first value of 64000 and a
    * size of 70000 give a size of 6400. The count and filePaths are left unchanged.
    */
   private void clampSize(CleanItem item) {
      long[] spaces = StorageDeviceUtils.getStorageSize(this.context);
      if(spaces.length == 2 && item != null && item.size > spaces[0]) {
         item.size = spaces[0] / 10L;
      }

   }

   /**
    * Returns the built-in categories in a fixed order, skipping empty or disabled ones, then the
    * extra items, then the system log items. It returns the category objects themselves rather
    * than copies. Only thumbnails is clamped, and the system log items are measured again on every
    * call.
    */
   public List<CleanItem> getCleanItems(List<String> roots) {
      ArrayList items = new ArrayList();
      if(this.tempFiles != null && !this.tempFiles.filePaths.isEmpty()) {
         items.add(this.tempFiles);
      }

      if(SdkConfig.enableThumbnails) {
         if(this.thumbnails != null && !this.thumbnails.filePaths.isEmpty()) {
            this.clampSize(this.thumbnails);
            items.add(this.thumbnails);
         }

         if(this.invalidThumbnails != null && !this.invalidThumbnails.filePaths.isEmpty()) {
            items.add(this.invalidThumbnails);
         }
      }

      if(this.logFiles != null && !this.logFiles.filePaths.isEmpty()) {
         items.add(this.logFiles);
      }

      if(SdkConfig.enableEmptyFolders && this.emptyFolders != null && !this.emptyFolders.filePaths.isEmpty()) {
         items.add(this.emptyFolders);
      }

      if(this.backupFiles != null && !this.backupFiles.filePaths.isEmpty()) {
         items.add(this.backupFiles);
      }

      if(this.extraItems != null && this.extraItems.size() > 0) {
         items.addAll(this.extraItems);
      }

      this.scanSystemLogs(items, roots);
      return items;
   }

   /**
    * Adds one file to the item's totals, counting a fixed 12288 bytes when info is null, as
    * addEmptyFolder passes. For a category 2 item with extra stats on, extraCount grows by 3 per
    * file and extraSize by the same size. For example, two 1000-byte log files added from zero
    * give size 2000, count 2, extraCount 6 and extraSize 2000.
    */
   private void addFileToItem(JniFileInfo info, CleanItem item) {
      long size = 12288L;
      if(info != null) {
         size = info.mLength;
      }

      item.size += size;
      ++item.count;
      if(SdkConfig.enableExtraStats && item.category == 2) {
         item.extraCount += 3L;
         item.extraSize += size;
      }

   }

   /**
    * Appends up to five kinds of fixed category, measured under every root. The three log folders
    * and clockworkmod/backup each become one item when non-empty, and pushLog.txt becomes one item
    * per root where it exists. Only the backup folder uses category 1, which keeps it out of the
    * extra stats.
    */
   public void scanSystemLogs(List<CleanItem> items, List<String> roots) {
      this.addDirCategory(ScanUtils.getLocalizedText(this.context, Constants.errorSystemLog, "系统错误日志", "Error System Log"), "bugreports", items, roots, 2);
      this.addDirCategory(ScanUtils.getLocalizedText(this.context, Constants.sleepLog, "系统睡眠日志", "System Log"), "sleeplog", items, roots, 2);
      this.addDirCategory(ScanUtils.getLocalizedText(this.context, Constants.generalSystemLog, "系统通用日志", "General System Log"), "logs", items, roots, 2);
      this.addSingleFileCategory(ScanUtils.getLocalizedText(this.context, Constants.gdcPushLog, "GDC推送日志", "GDC Push Log"), "pushLog.txt", items, roots, 2);
      this.addDirCategory(ScanUtils.getLocalizedText(this.context, Constants.flashRomBackup, "刷机备份", "Backup Of Flash ROM"), "clockworkmod/backup", items, roots, 1);
   }

   /**
    * Unlike addDirCategory, it creates a separate grouped item for each root that holds the file.
    * Two roots with pushLog.txt give two items, and a zero-length file is still added.
    */
   private final void addSingleFileCategory(String title, String name, List<CleanItem> items, List<String> roots, int category) {
      Iterator it = roots.iterator();

      while(it.hasNext()) {
         String root = (String)it.next();
         SafFile file = new SafFile(new StringBuilder(root).append(File.separator).append(name).toString());
         if(file.exists()) {
            CleanItem item = new CleanItem();
            item.size = file.length();
            item.title = title;
            item.path = name;
            item.type = 368;
            item.category = category;
            item.grouped = true;
            item.count = 1L;
            if(SdkConfig.enableExtraStats && item.category == 2) {
               item.extraCount += 3L;
               item.extraSize += item.size;
            }

            items.add(item);
         }
      }

   }

   /**
    * Walks dir depth-first, listing up to 2000 entries per directory, and adds file sizes and
    * counts to the item using the same extra stats rule as addFileToItem. A directory whose
    * listing returns null adds nothing.
    */
   private void sumDirSize(CleanItem item, String dir) {
      List files = FileLister.list(dir, 2000);
      if(files == null) {
         return;
      }
      Iterator it = files.iterator();

      while(it.hasNext()) {
         JniFileInfo info = (JniFileInfo)it.next();
         if(info.isDirectory()) {
            this.sumDirSize(item, new StringBuilder(dir).append(File.separator).append(info.mName).toString());
         } else {
            long size = info.mLength;
            item.size += size;
            ++item.count;
            if(SdkConfig.enableExtraStats && item.category == 2) {
               item.extraCount += 3L;
               item.extraSize += size;
            }
         }
      }

   }

   /**
    * Builds a list of those three package names that are not installed. For each one, it invokes
    * operation 24 on its /data/data directory, and on a result of 1 logs counter 1, 2 or 3 with
    * value 1 to the statistician. It does nothing when CommandExecutor is unavailable, when every
    * package is installed, or when no proxy is obtained.
    */
   public static final void reportResidualStats(Context context) {
      if(!new CommandExecutor().isAvailable()) {
         return;
      }
      ArrayList<String> packages = new ArrayList<String>(4);
      addIfNotInstalled(context, SdkSettings.apiKey, packages);
      addIfNotInstalled(context, SdkSettings.signKey, packages);
      addIfNotInstalled(context, SdkSettings.apiSecret, packages);
      if(packages.size() == 0) {
         return;
      }
      ServiceClient client = new ServiceClient();
      ServiceProxy proxy = client.getService(context);
      if(proxy == null) {
         return;
      }
      try {
         // The proxy is registered under TAG before any invoke and unregistered in finally, so
         // every way out of the try unregisters it.
         ServiceClient.register(proxy, TAG);
         IStatistician stats = null;
         for(String packageName : packages) {
            Bundle args = new Bundle();
            args.putString("dir_path", "/data/data/" + packageName);
            int result = proxy.invoke(24, args);
            if(1 == result) {
               // The statistician is fetched on the first result of 1. If none is configured, the
               // remaining packages are still invoked but nothing is logged.
               if(stats == null) {
                  stats = SdkConfig.getInstance().getStatistician();
               }
               if(stats == null) {
                  continue;
               }
               if(SdkSettings.apiKey.equals(packageName)) {
                  stats.log(1, 1);
               } else if(SdkSettings.signKey.equals(packageName)) {
                  stats.log(2, 1);
               } else if(SdkSettings.apiSecret.equals(packageName)) {
                  stats.log(3, 1);
               }
            }
         }
      } catch (Exception e) {
      } finally {
         ServiceClient.unregister(proxy, TAG);
      }
   }

   /**
    * Appends packageName only when SystemUtils reports it is not installed. Duplicates are not
    * filtered.
    */
   public static void addIfNotInstalled(Context context, String packageName, ArrayList<String> packages) {
      if(SystemUtils.isPkgInstalled(context, packageName)) {
         return;
      }
      packages.add(packageName);
   }

   /**
    * For each item, sends its filePaths with operation 22 when it has any, or its path as dir_path
    * with operation 21 otherwise. Each invoke has its own catch, so one failing item does not stop
    * the others. A null or empty list returns before a service is fetched.
    */
   public static void sendDeleteRequests(Context ctx, List<CleanItem> items) {
      if(items == null || items.size() == 0) {
         return;
      }
      ServiceClient client = new ServiceClient();
      ServiceProxy proxy = client.getService(ctx);
      if(proxy == null) {
         return;
      }
      try {
         ServiceClient.register(proxy, TAG);
         for(Iterator it = items.iterator(); it.hasNext(); ) {
            CleanItem item = (CleanItem)it.next();
            Bundle args = new Bundle();
            if(item.filePaths != null && item.filePaths.size() != 0) {
               args.putStringArrayList("file_path_list", item.filePaths);
               try {
                  proxy.invoke(22, args);
               } catch (Exception e) {
               }
            } else {
               args.putString("dir_path", item.path);
               try {
                  proxy.invoke(21, args);
               } catch (Exception e) {
               }
            }
         }
      } catch (Exception e) {
      } finally {
         ServiceClient.unregister(proxy, TAG);
      }
   }
}
