/*
 * Discovers the device's storage volumes and reports their sizes as SYSTEM, INTERNAL, EXTERNAL and
 * USBDRIVE entries. It reaches the platform StorageManager, the Meizu mount service and DiskInfo
 * through reflection, and reads the shell "mount" output. collectStorageDevices is the core: it
 * gathers candidate volume paths, picks at most one USB path, sorts the rest into internal and
 * external, then merges internal into the data-partition entry when both look like the same
 * storage. The size and percent helpers all call it again and sum its results. Each collection
 * also rewrites the shared static fields for the low-storage flag and the internal and external
 * paths.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;


import clear.sdk.DeviceInfo;
import clear.sdk.SafFile;
import clear.sdk.SafPermissions;
import clear.sdk.SdkConfig;

import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils.StorageDevice.StorageDeviceType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class StorageDeviceUtils
{
  public static final String USB_SERVICE = "usb";
  /**
   * Cached result of isLowStoragePhone; null until that method or collectStorageDevices sets it,
   * and each collectStorageDevices call overwrites it.
   */
  public static Boolean sIsLowStoragePhone;
  /**
   * Path of the INTERNAL device from the latest collectStorageDevices call, or null when it was
   * merged into SYSTEM or not found.
   */
  public static String sInternalStoragePath;
  public static String sExternalStoragePath;
  /**
   * Values for the type argument of getStorageSize(Context, int): 0 sums only the SYSTEM device,
   * and any other value sums the non-system devices.
   */
  public static final int TYPE_SYSTEM = 0;
  public static final int TYPE_INTERNAL_EXTERNAL = 1;
  private static final String TAG = StorageDeviceUtils.class.getSimpleName();

  /**
   * Returns true when the lowercased path contains one of the drive keywords, or the description
   * contains "usb", " u " with its spaces, or "sandisk". For example "/storage/USBOTG/part1"
   * matches "usbotg". Empty or null paths return false before the description is checked.
   */
  public static boolean isUsbPath(String path, String description)
  {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    String lowerPath = path.toLowerCase(Locale.US);
    String[] disks = { "udisk", "usbotg", "disk1", "disk2", "disk3", "disk4", "usbdrivea", "usbdriveb", "usbdrivec", "usbdrived", "otg/", "usba", "usbdisk" };

    for (String disk : disks) {
      int index = lowerPath.indexOf(disk);
      if (index != -1) {
        return true;
      }
    }

    if (description != null) {
      String tempDesc = description.toLowerCase(Locale.US);
      int index = tempDesc.indexOf("usb");
      if (index != -1) {
        return true;
      }
      index = tempDesc.indexOf(" u ");
      if (index != -1) {
        return true;
      }
      index = tempDesc.indexOf("sandisk");
      if (index != -1) {
        return true;
      }
    }

    return false;
  }

  /**
   * StatFs sizes are block counts, so each is multiplied by the block size, e.g. 4096-byte blocks
   * times 1,000,000 blocks gives 4,096,000,000 bytes. If StatFs throws, a device is still returned
   * with zero sizes and a null path, and callers drop zero-size devices later.
   */
  public static StorageDevice callStorageDeviceSize(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    StorageDevice device = new StorageDevice();
    try {
      StatFs stat = new StatFs(path);
      long sectorSize = stat.getBlockSize();
      long capacity = stat.getBlockCount();
      long available = stat.getAvailableBlocks();
      device.path = path;
      device.totalSize = (sectorSize * capacity);
      device.freeSize = (sectorSize * available); } catch (Exception e) {
    }
    return device;
  }

  /**
   * Includes a USB drive found in the mount table or among the volumes; runs a shell process for
   * each call.
   */
  public static List<StorageDevice> getAllStorageDeviceList(Context context)
  {
    return collectStorageDevices(context, true);
  }

  public static List<StorageDevice> getAllStorageDeviceListWithoutUSB(Context context) {
    return collectStorageDevices(context, false);
  }

  /**
   * Walks the list from the end so that removing an entry does not shift the indices still to be
   * visited. The list returned by getInternalAndExternalSDPath is filtered in place.
   */
  public static ArrayList<String> getCanWriteStorageWithoutRoot(Context context) {
    ArrayList<String> paths = getInternalAndExternalSDPath(context);
    if ((paths != null) && (paths.size() != 0)) {
      int size = paths.size();
      while (--size >= 0) {
        String path = paths.get(size);
        if (!isCanWritePath(path)) {
          paths.remove(size);
        }
      }
    }
    return paths;
  }

  /**
   * Returns null instead of a path when the primary external storage is not in the "mounted"
   * state.
   */
  public static String getExternalStorageDirectory()
  {
    if (isExternalStorageMounted()) {
      return Environment.getExternalStorageDirectory().toString();
    }
    return null;
  }

  /**
   * A non-empty cached list from SdkConfig is returned as is, without looking at the volumes.
   * Otherwise only mounted volumes are listed, emulated ones first and then the rest, so the
   * emulated primary storage normally comes before a physical SD card. If reflection fails or
   * finds nothing, the list falls back to the mounted external directory, and then to that
   * directory regardless of state, so the result is never empty.
   */
  public static ArrayList<String> getInternalAndExternalSDPath(Context context)
  {
    ArrayList pathList = SdkConfig.getCachedStoragePaths();
    if ((pathList != null) && (pathList.size() > 0)) {
      return pathList;
    }
    pathList = new ArrayList();
    Method methodIsEmulated = null;
    Method methodGetPath = null;
    Method methodGetVolumeState = null;
    try {
      Object smForVPath = context.getSystemService("storage");
      if (smForVPath != null)
      {
        Method methodGetVolumnePaths = smForVPath.getClass().getMethod("getVolumeList", new Class[0]);
        methodGetVolumeState = smForVPath.getClass().getMethod("getVolumeState", new Class[] { String.class });
        if (methodGetVolumnePaths != null) {
          Object[] objStoragePaths = (Object[])methodGetVolumnePaths.invoke(smForVPath, new Object[0]);
          if ((objStoragePaths != null) && (objStoragePaths.length > 0))
          {
            // The reflective methods are looked up on the class of the first volume and reused for
            // every volume, which assumes all entries share one class.
            Object object = objStoragePaths[0];
            methodIsEmulated = object.getClass().getMethod("isEmulated", new Class[0]);
            methodGetPath = object.getClass().getMethod("getPath", new Class[0]);

            for (Object oPath : objStoragePaths) {
              boolean isEmulated = ((Boolean)methodIsEmulated.invoke(oPath, new Object[0])).booleanValue();
              if (isEmulated) {
                String path = (String)methodGetPath.invoke(oPath, new Object[0]);
                String state = (String)methodGetVolumeState.invoke(smForVPath, new Object[] { path });
                if ("mounted".equals(state)) {
                  pathList.add(path);
                }
              }
            }
            for (Object oPath : objStoragePaths) {
              boolean isEmulated = ((Boolean)methodIsEmulated.invoke(oPath, new Object[0])).booleanValue();
              if (!isEmulated) {
                String path = (String)methodGetPath.invoke(oPath, new Object[0]);
                String state = (String)methodGetVolumeState.invoke(smForVPath, new Object[] { path });
                if ("mounted".equals(state)) {
                  pathList.add(path);
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
    // Two fallbacks: the mounted external storage directory first, then the same directory
    // unconditionally, so callers always get at least one path.
    if (pathList.size() < 1) {
      String path = getExternalStorageDirectory();
      if (!TextUtils.isEmpty(path)) {
        pathList.add(path);
      }
    }
    if (pathList.size() == 0) {
      pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
    return pathList;
  }

  /**
   * Only runs on devices whose manufacturer is exactly "Meizu"; elsewhere it returns an empty
   * list. Any Throwable during the reflective calls to the mount service clears partial results,
   * so the list is all or nothing.
   */
  public static ArrayList<StorageDeviceItem> getMeizuStorageDeviceItems(Context context) {
    ArrayList tmpMeizuDiskInfos = new ArrayList();
    boolean isMeizu = false;
    try {
      if ("Meizu".equals(DeviceInfo.getManufacturer())) {
        isMeizu = true;
      }
      if (isMeizu) {
        ClassLoader cl = StorageDeviceUtils.class.getClassLoader();
        Class serviceManager = cl.loadClass("android.os.ServiceManager");
        Constructor smConstructor = serviceManager.getDeclaredConstructor(new Class[0]);
        smConstructor.setAccessible(true);
        Method getService = serviceManager.getMethod("getService", new Class[] { String.class });
        Object smObject = smConstructor.newInstance(new Object[0]);
        // Gets the "mount" binder through the hidden ServiceManager and wraps it with
        // IMountService.Stub.asInterface to call the vendor method getDiskInfoList.
        IBinder retbinder = (IBinder)getService.invoke(smObject, new Object[] { "mount" });

        Class clsStom = Class.forName("android.os.storage.IMountService$Stub");
        Method asInterface = clsStom.getMethod("asInterface", new Class[] { IBinder.class });
        Object mountServiceObj = asInterface.invoke(null, new Object[] { retbinder });
        Method getDiskInfoList = mountServiceObj.getClass().getDeclaredMethod("getDiskInfoList", new Class[0]);
        getDiskInfoList.setAccessible(true);
        Object retObject = getDiskInfoList.invoke(mountServiceObj, new Object[0]);
        if (retObject != null) {
          // The returned list is accessed by reflection through size() and get(int), so its
          // concrete type need not be known here.
          Method sizeMethod = retObject.getClass().getMethod("size", new Class[0]);
          Method getMethod = retObject.getClass().getMethod("get", new Class[] { Integer.TYPE });
          int size = ((Integer)sizeMethod.invoke(retObject, new Object[0])).intValue();
          for (int i = 0; i < size; i++) {
            Object diskInfo = getMethod.invoke(retObject, new Object[] { Integer.valueOf(i) });
            MeizuDiskInfo info = MeizuDiskInfo.fromObject(diskInfo);
            if (info != null)
              tmpMeizuDiskInfos.add(info);
          }
        }
      }
    }
    catch (Throwable e) {
      tmpMeizuDiskInfos.clear();
    }

    // Only disks with at least one mount point become items; the first mount point is used as the
    // path and the disk label as the description.
    ArrayList meizuItems = new ArrayList();
    Iterator it = tmpMeizuDiskInfos.iterator();
    while (it.hasNext()) {
      MeizuDiskInfo info = (MeizuDiskInfo)it.next();
      if ((info.mMountPoint != null) && (info.mMountPoint.size() > 0)) {
        StorageDeviceItem item = new StorageDeviceItem();
        item.description = info.mDiskLabel;
        item.path = ((String)info.mMountPoint.get(0));
        meizuItems.add(item);
      }
    }

    return meizuItems;
  }

  /**
   * Free share of the non-system storage, rounded down by integer division, e.g. free 16 GB of 64
   * GB gives 25. Returns 0 when getStorageSize finds no size.
   */
  public static final int getPhoneFreePercent(Context context) {
    int percent = 0;
    long[] spaces = getStorageSize(context, 1);
    if ((spaces != null) && (spaces.length == 2) && (spaces[0] != 0L)) {
      percent = (int)(spaces[1] * 100L / spaces[0]);
    }
    return percent;
  }

  /**
   * Used share of all devices without USB, e.g. total 100, free 30 gives (100 - 30) * 100 / 100 =
   * 70. getStorageSize(Context) never returns null, so no null check is needed here.
   */
  public static int getSpacePercent(Context context) {
    int percent = 0;
    long[] spaces = getStorageSize(context);
    if ((spaces.length == 2) && (spaces[0] != 0L)) {
      percent = (int)((spaces[0] - spaces[1]) * 100L / spaces[0]);
    }
    return percent;
  }

  /**
   * Maps each path to the other paths that begin with it as a plain string prefix, or to null when
   * none do. For example with "/storage/emulated/0" and "/storage/emulated/0/usb", the first maps
   * to a list holding the second and the second maps to null.
   */
  public static HashMap<String, ArrayList<String>> getStoragePathMap(Context context) {
    ArrayList<String> paths = getInternalAndExternalSDPath(context);
    if (paths == null) {
      return null;
    }
    HashMap pathMaps = new HashMap(2);
    int count = paths.size();

    for (int i = 0; i < count; i++) {
      String path = paths.get(i);
      ArrayList otherPaths = null;
      for (int j = 0; j < count; j++) {
        if (i != j) {
          String otherPath = paths.get(j);
          if (otherPath.startsWith(path)) {
            if (otherPaths == null) {
              otherPaths = new ArrayList(1);
            }
            otherPaths.add(otherPath);
          }
        }
      }
      pathMaps.put(path, otherPaths);
    }
    return pathMaps;
  }

  /**
   * Returns at most two paths, longest first. The swap also runs when lengths are equal, so
   * equal-length paths come back in reverse order. A second path is only added when it is
   * non-empty.
   */
  public static List<String> getStoragePathSortByLength(Context context)
  {
    ArrayList<String> paths = getInternalAndExternalSDPath(context);
    String path1 = "";
    String path2 = "";
    if ((paths == null) || (paths.size() == 0)) {
      path1 = getExternalStorageDirectory();
    } else if (paths.size() > 1) {
      path1 = paths.get(0);
      path2 = paths.get(1);
    } else if (paths.size() > 0) {
      path1 = paths.get(0);
    }
    if (path1.length() <= path2.length()) {
      String tmp = path1;
      path1 = path2;
      path2 = tmp;
    }
    if ((TextUtils.isEmpty(path1)) && (TextUtils.isEmpty(path2))) {
      path1 = getExternalStorageDirectory();
    }
    List pathsList = new ArrayList(2);
    pathsList.add(path1);
    if (!TextUtils.isEmpty(path2)) {
      pathsList.add(path2);
    }
    return pathsList;
  }

  /**
   * Type 0 sums only the SYSTEM device. Any other type skips SYSTEM unless it absorbed the
   * internal storage, since in that case the SYSTEM entry is the only one holding the internal
   * sizes. Returns null rather than a zero array when the summed total is 0.
   */
  public static long[] getStorageSize(Context context, int type) {
    long[] spaces = null;
    long totalSize = 0L;
    long freeSize = 0L;
    List list = getAllStorageDeviceListWithoutUSB(context);
    Iterator iterator = list.iterator();

    while (iterator.hasNext()) {
      StorageDevice device = (StorageDevice)iterator.next();
      if (type == 0) {
        if (device.type != StorageDeviceType.SYSTEM) {
          continue;
        }
      } else if ((device.type == StorageDeviceType.SYSTEM) && (!device.isSystemAndInternalSame)) {
        continue;
      }
      totalSize += device.totalSize;
      freeSize += device.freeSize;
    }

    if (totalSize > 0L) {
      spaces = new long[] { 0L, 0L };
      spaces[0] = totalSize;
      spaces[1] = freeSize;
    }
    return spaces;
  }

  /**
   * Free share of the data partition in whole percent, e.g. 3 GB free of 12 GB gives 25; 0 when no
   * size is known.
   */
  public static final int getSystemFreePercent(Context context) {
    int percent = 0;
    long[] spaces = getStorageSize(context, 0);
    if ((spaces != null) && (spaces.length == 2) && (spaces[0] != 0L)) {
      percent = (int)(spaces[1] * 100L / spaces[0]);
    }
    return percent;
  }

  /**
   * Returns the first listed path that fails the write probe, or null when every path is writable.
   */
  public static String getUnWriteExSdcardPath(Context context) {
    ArrayList<String> paths = getInternalAndExternalSDPath(context);
    String unWritePath = null;
    if ((paths != null) && (paths.size() != 0)) {
      for (String path : paths)
        if (!isCanWritePath(path)) {
          unWritePath = path;
          break;
        }
    }
    return unWritePath;
  }

  /**
   * Probes writability by creating a file named after the current millisecond time under the path
   * through SafFile. If that name already exists, a successful delete counts as writable.
   * Otherwise a created file is removed again, so the probe leaves no file behind on success.
   */
  public static boolean isCanWritePath(String path) {
    if (path == null) {
      return false;
    }
    long nowTime = System.currentTimeMillis();
    String filePath = new StringBuilder(path).append(File.separator).append(nowTime).toString();
    SafFile file = new SafFile(filePath);
    boolean canWrite = false;
    if (file.exists()) {
      canWrite = file.delete();
    } else {
      try {
        canWrite = file.createNewFile();
      } catch (Exception e) {
        canWrite = false;
      }
      if (canWrite) {
        file.delete();
      }
    }
    return canWrite;
  }

  /**
   * Environment.isExternalStorageEmulated is static, so the receiver passed to invoke is ignored;
   * any reflection failure yields false.
   */
  public static boolean isExternalStorageEmulated() {
    boolean isEmulated = false;
    try {
      Class c = Class.forName("android.os.Environment");
      Method method = c.getMethod("isExternalStorageEmulated", new Class[0]);
      Class clzz = c.getClass();
      isEmulated = ((Boolean)method.invoke(clzz, new Object[0])).booleanValue();
    } catch (Exception e) {
      isEmulated = false;
    }
    return isEmulated;
  }

  /**
   * Same lookup as isExternalStorageEmulated, but returns null instead of false when the call
   * fails, so callers can tell "unknown" from "not emulated".
   */
  public static Boolean isExternalStorageEmulatedEx() {
    Boolean isEmulated = null;
    try {
      Class c = Class.forName("android.os.Environment");
      Method method = c.getMethod("isExternalStorageEmulated", new Class[0]);
      Class clzz = c.getClass();
      isEmulated = (Boolean)method.invoke(clzz, new Object[0]);
    } catch (Exception e) {
    }
    return isEmulated;
  }

  public static boolean isExternalStorageMounted() {
    boolean mounted = false;
    try {
      mounted = Environment.getExternalStorageState().equals("mounted");
    } catch (Exception e) {
    }
    return mounted;
  }

  /**
   * Any reflective failure is treated as "not removable".
   */
  public static boolean isExternalStorageRemovable()
  {
    boolean storageRemovable = false;
    try {
      Method method = Environment.class.getMethod("isExternalStorageRemovable", new Class[0]);
      storageRemovable = ((Boolean)method.invoke(Environment.class, new Object[0])).booleanValue();
    }
    catch (Exception e)
    {
    }
    return storageRemovable;
  }

  /**
   * Low storage means the SYSTEM device is at most 4294967296 bytes (4 GiB). The first computed
   * answer is cached in sIsLowStoragePhone. When no SYSTEM device is found, the cached value
   * becomes false.
   */
  public static boolean isLowStoragePhone(Context context)
  {
    if (sIsLowStoragePhone != null) {
      return sIsLowStoragePhone.booleanValue();
    }
    List devices = getAllStorageDeviceListWithoutUSB(context);
    Iterator iterator = devices.iterator();

    while (iterator.hasNext()) {
      StorageDevice device = (StorageDevice)iterator.next();
      if (device.type == StorageDeviceType.SYSTEM) {
        sIsLowStoragePhone = (device.totalSize <= 4294967296L);
        break;
      }
    }

    if (sIsLowStoragePhone == null) {
      sIsLowStoragePhone = Boolean.valueOf(false);
    }
    return sIsLowStoragePhone.booleanValue();
  }

  /**
   * True when collection merged the internal storage into the SYSTEM entry, which is the only
   * device that flag is set on.
   */
  public static final boolean isSystemAndInternalSame(Context context)
  {
    boolean isSame = false;
    List<StorageDevice> devices = getAllStorageDeviceListWithoutUSB(context);
    for (StorageDevice device : devices) {
      if (device.isSystemAndInternalSame) {
        isSame = true;
        break;
      }
    }
    return isSame;
  }

  public static boolean takeSdcardPathUriPermission(Context context, Intent resultData) {
    return SafPermissions.persistUriPermission(context, resultData);
  }

  /**
   * Returns the first whitespace-separated field, in its original case, whose lowercase form
   * contains one of these ten keywords. For example the fields of "/dev/block/vold/8:1
   * /mnt/media_rw/udisk vfat" yield "/mnt/media_rw/udisk". This keyword list is shorter than the
   * one in isUsbPath.
   */
  public static String findUsbMountEntry(String[] parts) {
    if ((parts == null) || (parts.length == 0)) {
      return null;
    }
    String[] KEYS = { "udisk", "usbotg", "disk1", "disk2", "disk3", "disk4", "usbdrivea", "usbdriveb", "usbdrivec", "usbdrived" };

    int keysLen = KEYS.length;
    for (String part : parts) {
      String lowerCasePart = part.toLowerCase();
      for (int i = 0; i < keysLen; i++) {
        if (lowerCasePart.contains(KEYS[i])) {
          return part;
        }
      }
    }
    return null;
  }

  /**
   * Sums every device without USB, including SYSTEM and any separate INTERNAL and EXTERNAL
   * entries. It always returns a two-element array, which may hold zeros.
   */
  public static long[] getStorageSize(Context context) {
    long freeSize = 0L;
    long totalSize = 0L;
    List devices = getAllStorageDeviceListWithoutUSB(context);
    Iterator iterator = devices.iterator();
    while (iterator.hasNext()) {
      StorageDevice device = (StorageDevice)iterator.next();
      totalSize += device.totalSize;
      freeSize += device.freeSize;
    }
    long[] result = new long[2];
    result[0] = totalSize;
    result[1] = freeSize;
    return result;
  }

  public static List<StorageDevice> collectStorageDevices(Context context, boolean withUsb)
  {
    // Read before the volumes are scanned; the two-volume branch compares it with the first volume
    // path.
    String externalStoragePath = getExternalStorageDirectory();
    String usbEntry = null;
    if (withUsb) {
      // Look for a USB drive entry in the mount table
      Process process = null;
      try {
        process = Runtime.getRuntime().exec("mount");
      } catch (IOException e) {
        e.printStackTrace();
      }

      if (process != null) {
        BufferedReader bufferedReader = new BufferedReader(
          new InputStreamReader(process.getInputStream()));
        try {
          String line;
          while ((line = bufferedReader.readLine()) != null) {
            // Each "mount" line is split on runs of whitespace, so the device, mount point and
            // options become separate fields for the keyword search.
            String[] parts = line.split("\\s+");

            if (parts != null) {
              String result = findUsbMountEntry(parts);
              if (result != null) {
                usbEntry = result;
                // Only the first matching line is used. A "mnt/media_rw" mount point is rewritten
                // to its "storage" view, e.g. "/mnt/media_rw/udisk" becomes "/storage/udisk".
                if (!usbEntry.contains("mnt/media_rw")) break;
                usbEntry = usbEntry.replace("mnt/media_rw", "storage");
                break;
              }
            }

          }

        }
        catch (IOException e) {
          e.printStackTrace();
        } finally {
          try {
            bufferedReader.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
          // destroy also closes the process's error stream and lets it be reaped.
          process.destroy();
        }
      }
    }
    // These two flags describe the primary external storage and decide later how a one- or
    // two-volume list is split into internal and external.
    boolean removableStorage = isExternalStorageRemovable();
    boolean emulated = isExternalStorageEmulated();
    ArrayList items = new ArrayList();
    try
    {
      Object smForVPath = context.getSystemService("storage");
      if (smForVPath != null) {
        Method methodGetVolumnePaths = smForVPath.getClass().getMethod("getVolumeList", new Class[0]);
        Method methodGetVolumeState = smForVPath.getClass().getMethod("getVolumeState", new Class[] { String.class });
        if (methodGetVolumnePaths != null) {
          Object[] objStoragePaths = (Object[])methodGetVolumnePaths.invoke(smForVPath, new Object[0]);
          if ((objStoragePaths != null) && (objStoragePaths.length > 0)) {
            Object samplePath = objStoragePaths[0];
            Method methodIsEmulated = samplePath.getClass().getMethod("isEmulated", new Class[0]);
            Method methodGetPath = samplePath.getClass().getMethod("getPath", new Class[0]);
            Method methodIsRemovable = samplePath.getClass().getMethod("isRemovable", new Class[0]);
            Method methodGetDescription = null;
            try {
              // getDescription(Context) may be absent, in which case every description stays "".
              methodGetDescription = samplePath.getClass().getMethod("getDescription", new Class[] { Context.class });
            } catch (Exception e) {
              methodGetDescription = null;
            }

            // Mounted emulated volumes are added first so that they come before the physical ones,
            // matching the order used by getInternalAndExternalSDPath.
            for (Object oPath : objStoragePaths) {
              // Despite its name, this variable holds the volume description, not its path.
              String path = methodGetDescription != null ? (String)methodGetDescription.invoke(oPath, new Object[] { context }) : "";
              boolean isEmulated = ((Boolean)methodIsEmulated.invoke(oPath, new Object[0])).booleanValue();
              if (!isEmulated) {
                continue;
              }
              String pathName = (String)methodGetPath.invoke(oPath, new Object[0]);
              String state = (String)methodGetVolumeState.invoke(smForVPath, new Object[] { pathName });
              if (!"mounted".equals(state)) {
                continue;
              }
              StorageDeviceItem item = new StorageDeviceItem();
              item.path = pathName;
              item.description = path;
              item.isEmulated = Boolean.valueOf(isEmulated);
              try {
                // isRemovable stays null when the call fails, and later logic treats null as
                // "unknown".
                item.isRemovable = ((Boolean)methodIsRemovable.invoke(oPath, new Object[0]));
              }
              catch (Exception e) {
              }
              items.add(item);
            }

            for (Object oPath : objStoragePaths) {
              String path = methodGetDescription != null ? (String)methodGetDescription.invoke(oPath, new Object[] { context }) : "";
              boolean isEmulated = ((Boolean)methodIsEmulated.invoke(oPath, new Object[0])).booleanValue();
              if (isEmulated) {
                continue;
              }
              String pathName = (String)methodGetPath.invoke(oPath, new Object[0]);
              String state = (String)methodGetVolumeState.invoke(smForVPath, new Object[] { pathName });
              if (!"mounted".equals(state)) {
                continue;
              }
              StorageDeviceItem item = new StorageDeviceItem();
              item.path = pathName;
              item.description = path;
              item.isEmulated = Boolean.valueOf(isEmulated);
              try {
                item.isRemovable = ((Boolean)methodIsRemovable.invoke(oPath, new Object[0]));
              }
              catch (Exception e) {
              }
              items.add(item);
            }
          }
        }
      }
      // Meizu disks are appended after the platform volumes, so they are the first dropped when
      // the list is trimmed to two.
      ArrayList meizuItems = getMeizuStorageDeviceItems(context);
      if (meizuItems.size() > 0) {
        items.addAll(meizuItems);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // With no volumes found, the mounted primary external directory becomes the only candidate,
    // with unknown emulated and removable flags.
    if (items.size() < 1) {
      String path = getExternalStorageDirectory();
      if (!TextUtils.isEmpty(path)) {
        StorageDeviceItem item = new StorageDeviceItem();
        item.path = path;
        item.description = "";
        items.add(item);
      }
    }

    String usbPath = null;
    StorageDevice usbDevice = null;
    StorageDevice externalDevice = null;
    StorageDevice internalDevice = null;
    try
    {
      // A USB entry from the mount table is only used when StorageManager reports it "mounted". If
      // the state cannot be read, the entry is ignored.
      if (usbEntry != null) {
        boolean canWrite = true;
        try {
          Object smForVPath = context.getSystemService("storage");
          if (smForVPath != null) {
            Method methodGetVolumeState = smForVPath.getClass().getMethod("getVolumeState", new Class[] { String.class });
            String state = (String)methodGetVolumeState.invoke(smForVPath, new Object[] { usbEntry });
            if (!"mounted".equals(state))
              canWrite = false;
          }
        }
        catch (Exception e) {
          canWrite = false;
        }
        if (canWrite) {
          usbDevice = callStorageDeviceSize(usbEntry);
          usbDevice.type = StorageDeviceType.USBDRIVE;
          usbPath = usbEntry;
        } else {
          usbPath = null;
        }
      }

      // With exactly three candidates, one is assumed to be USB. Scanning from the end, the first
      // item equal to the mount-table path, or failing that the first one isUsbPath accepts, is
      // removed, at most one. Without USB the list is left as it was.
      if (items.size() == 3) {
        ArrayList tmpItems = new ArrayList();
        tmpItems.addAll(items);
        int tmpCount = tmpItems.size();
        for (int i = tmpCount - 1; i >= 0; i--) {
          StorageDeviceItem item = (StorageDeviceItem)tmpItems.get(i);
          if (withUsb) {
            boolean matched = false;
            if (usbDevice != null)
              matched = item.path.equalsIgnoreCase(usbPath);
            else if (isUsbPath(item.path.toLowerCase(Locale.US), item.description)) {
              usbDevice = callStorageDeviceSize(item.path);
              usbDevice.type = StorageDeviceType.USBDRIVE;
              usbPath = item.path;
              matched = true;
            }
            if (matched) {
              tmpItems.remove(i);
              break;
            }
          }

        }

        items = tmpItems;
      }
      int originalCount = items.size();
      int count = originalCount;
      // Keeps only the first two candidates, e.g. five items become items 0 and 1. originalCount
      // keeps the size before trimming.
      if (count > 2) {
        for (int i = count - 1; i > 1; i--) {
          items.remove(i);
        }
        count = items.size();
      }
      String internalPath = null;
      String extenalPath = null;
      if (count == 2) {
        String path0 = ((StorageDeviceItem)items.get(0)).path;
        String path1 = ((StorageDeviceItem)items.get(1)).path;
        int emulatedCheckFirstReason;
        // Default split is item 0 internal and item 1 external. It is reversed only when either
        // item is emulated or of unknown emulation, item 0 is the primary external directory, and
        // that directory is removable. emulatedCheckFirstReason records which index ended up as
        // external: 0 for item 0, 1 for item 1.
        if (((((StorageDeviceItem)items.get(0)).isEmulated == null) || (((StorageDeviceItem)items.get(0)).isEmulated.booleanValue()) || (((StorageDeviceItem)items.get(1)).isEmulated == null) || (((StorageDeviceItem)items.get(1)).isEmulated.booleanValue())) &&
          (externalStoragePath.equals(path0)) && (removableStorage)) {
          internalPath = path1;
          extenalPath = path0;
          emulatedCheckFirstReason = 0;
        } else {
          internalPath = path0;
          extenalPath = path1;
          emulatedCheckFirstReason = 1;
        }
        Boolean item0Removable = ((StorageDeviceItem)items.get(0)).isRemovable;
        Boolean item1Removable = ((StorageDeviceItem)items.get(1)).isRemovable;
        // Explicit removable flags override the default split when both are known and differ: the
        // removable item becomes external. Equal or unknown flags keep the earlier choice.
        if ((item0Removable != null) && (item1Removable != null)) {
          if ((item0Removable.booleanValue()) && (!item1Removable.booleanValue())) {
            internalPath = path1;
            extenalPath = path0;
            emulatedCheckFirstReason = 0;
          } else if ((!item0Removable.booleanValue()) && (item1Removable.booleanValue())) {
            internalPath = path0;
            extenalPath = path1;
            emulatedCheckFirstReason = 1;
          }
        }
        if (withUsb) {
          // When exactly two volumes were found, the one chosen as external is checked against the
          // USB keywords. A match makes it the USB device, replacing any mount-table USB device,
          // and it is then removed from the external slot.
          if (originalCount == 2) {
            String otherPath = emulatedCheckFirstReason != 0 ? path1 : path0;
            StorageDeviceItem otherItem = emulatedCheckFirstReason != 0 ? (StorageDeviceItem)items.get(1) : (StorageDeviceItem)items.get(0);
            if (isUsbPath(otherPath.toLowerCase(Locale.US), otherItem.description)) {
              usbDevice = callStorageDeviceSize(otherPath);
              usbDevice.type = StorageDeviceType.USBDRIVE;
              usbPath = otherPath;
            }
          }
          if (extenalPath.equalsIgnoreCase(usbPath)) {
            extenalPath = null;
          }
        }
      }
      else if (count == 1) {
        internalPath = ((StorageDeviceItem)items.get(0)).path;
        extenalPath = null;
        Boolean isRemovable = ((StorageDeviceItem)items.get(0)).isRemovable;
        // A single volume is external when the primary storage is removable. A known non-removable
        // flag on the item overrides that and makes it internal again.
        if (removableStorage) {
          extenalPath = internalPath;
          internalPath = null;
        }
        if ((isRemovable != null) && (!isRemovable.booleanValue())) {
          internalPath = ((StorageDeviceItem)items.get(0)).path;
          extenalPath = null;
        }
        if ((extenalPath != null) && (extenalPath.equalsIgnoreCase(usbPath))) {
          extenalPath = null;
        }
      }
      externalDevice = internalDevice = null;
      if (!TextUtils.isEmpty(internalPath)) {
        internalDevice = callStorageDeviceSize(internalPath);
        internalDevice.type = StorageDeviceType.INTERNAL;
      }
      if (!TextUtils.isEmpty(extenalPath)) {
        externalDevice = callStorageDeviceSize(extenalPath);
        externalDevice.type = StorageDeviceType.EXTERNAL;
      }
    }
    catch (Exception e) {
    }
    // The data partition is always measured and reported as SYSTEM, even if the volume scan above
    // failed.
    StorageDevice systemDevice = callStorageDeviceSize(Environment.getDataDirectory().getPath());
    if (systemDevice != null) {
      systemDevice.type = StorageDeviceType.SYSTEM;
    }
    if ((internalDevice != null) && (systemDevice != null)) {
      boolean sameSize = (internalDevice.totalSize == systemDevice.totalSize) && (internalDevice.freeSize == systemDevice.freeSize);

      // Internal is folded into SYSTEM when both report identical sizes, or when the data
      // partition is over 4 GiB and internal is no larger in total or free space. For example, a
      // data partition of 64 GB with 20 GB free and an internal volume of 60 GB with 18 GB free
      // are merged. The merged SYSTEM entry takes the internal path.
      boolean systemContainsInternal = (systemDevice.totalSize > 4294967296L) && (internalDevice.totalSize <= systemDevice.totalSize) && (internalDevice.freeSize <= systemDevice.freeSize);

      if ((sameSize) || (systemContainsInternal)) {
        systemDevice.isSystemAndInternalSame = true;
        systemDevice.path = internalDevice.path;
        internalDevice = null;
      }
    }
    List devices = new ArrayList();
    if (systemDevice != null) {
      devices.add(systemDevice);
    }
    // Output order is SYSTEM, INTERNAL, EXTERNAL, USBDRIVE. Devices whose size read failed are
    // dropped, and the USB device must also pass the write probe.
    if ((internalDevice != null) && (internalDevice.totalSize > 0L)) {
      devices.add(internalDevice);
    }
    if ((externalDevice != null) && (externalDevice.totalSize > 0L)) {
      devices.add(externalDevice);
    }
    if ((usbDevice != null) && (usbDevice.totalSize > 0L) && (isCanWritePath(usbDevice.path))) {
      devices.add(usbDevice);
    }
    // Side effects shared with isLowStoragePhone and the path fields: they reflect this call's
    // result, including whether USB was considered.
    sIsLowStoragePhone = Boolean.valueOf((systemDevice != null) && (systemDevice.totalSize <= 4294967296L));

    sInternalStoragePath = internalDevice == null ? null : internalDevice.path;
    sExternalStoragePath = externalDevice == null ? null : externalDevice.path;
    return devices;
  }

  /**
   * One candidate volume before classification; null isEmulated or isRemovable means the platform
   * value was not read.
   */
  public static class StorageDeviceItem
  {
    public String path;
    public String description = "";
    public Boolean isEmulated = null;
    public Boolean isRemovable = null;
  }

  /**
   * Copies label, name and mount points from the hidden android.os.storage.DiskInfo objects
   * returned by the Meizu mount service.
   */
  public static class MeizuDiskInfo
  {
    /**
     * 0 means the DiskInfo fields were not yet looked up, 1 means the lookup ran and failed, and 2
     * means all three fields are ready. The static Field objects are shared by all instances.
     */
    public static int initState;
    public static Field mDiskLabelField;
    public static Field mDiskNameField;
    public static Field mMountPointField;
    public String mDiskLabel;
    public String mDiskName;
    public ArrayList<String> mMountPoint;

    @Override
    public String toString()
    {
      return new StringBuilder("mDiskLabel = (").append(this.mDiskLabel + ") ").append("mDiskName = (").append(this.mDiskName + ") ").append("mMountPoints = (").append(this.mMountPoint.toString() + ") ").toString();
    }

    /**
     * Runs the lookup at most once under the class lock. A failed attempt stays at state 1, so
     * later calls return false without retrying.
     */
    public static boolean initReflectionFields() {
      synchronized (MeizuDiskInfo.class) {
        if (initState == 0) {
          initState = 1;
          try {
            Class _class = Class.forName("android.os.storage.DiskInfo");
            mDiskLabelField = _class.getDeclaredField("mDiskLabel");
            mDiskLabelField.setAccessible(true);

            mDiskNameField = _class.getDeclaredField("mDiskName");
            mDiskNameField.setAccessible(true);

            mMountPointField = _class.getDeclaredField("mMountPoint");
            mMountPointField.setAccessible(true);
            initState = 2;
          }
          catch (Throwable e)
          {
          }
        }
        return initState == 2;
      }
    }

    /**
     * Returns null when the reflective fields are unavailable. A field read that fails throws to
     * the caller, which discards the whole Meizu list.
     */
    public static MeizuDiskInfo fromObject(Object obj) throws Exception
    {
      if (!initReflectionFields()) {
        return null;
      }
      MeizuDiskInfo diskInfo = new MeizuDiskInfo();
      diskInfo.mDiskLabel = ((String)mDiskLabelField.get(obj));
      diskInfo.mDiskName = ((String)mDiskNameField.get(obj));
      diskInfo.mMountPoint = ((ArrayList)mMountPointField.get(obj));
      return diskInfo;
    }
  }

  /**
   * Measured storage entry. totalSize and freeSize are bytes from StatFs, and
   * isSystemAndInternalSame is only set on the SYSTEM entry when internal storage was merged into
   * it.
   */
  public static class StorageDevice
  {
    public StorageDevice.StorageDeviceType type;
    public long totalSize;
    public long freeSize;
    public String path;
    public boolean isSystemAndInternalSame;

    @Override
    public String toString()
    {
      return new StringBuilder("StorageDevice [type=").append(this.type).append(", totalSize=").append(this.totalSize).append(", freeSize=").append(this.freeSize).append(", path=").append(this.path).toString();
    }

    public static enum StorageDeviceType
    {
      SYSTEM, INTERNAL, EXTERNAL, USBDRIVE, OTGDRIVE;
    }
  }
}
