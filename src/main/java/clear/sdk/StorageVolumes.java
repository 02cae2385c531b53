/*
 * Lists mounted storage volumes through hidden StorageVolume and StorageManager methods, which are
 * looked up by reflection once. initReflection must succeed before getStorageVolumes reads any
 * volume. Volumes without a uuid are always kept, with the primary one labelled primary. Volumes
 * with a uuid are kept only when they are removable, not emulated, not primary and not detected as
 * USB storage by isUsbStorage. The first primary volume seen is also stored in primaryPath for
 * other code.
 */
package clear.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StorageVolumes {
    public static final String TAG = "r";
    // 0 = not initialised, 1 = initialising or failed, 2 = reflection ready
    public static int initState = 0;

    /**
     * Written only by initReflection. Every handle here except getDescriptionMethod must be found
     * for the state to reach 2.
     */
    public static volatile Class<?> storageManagerClass;
    public static volatile Method getVolumeListMethod;
    public static volatile Method getVolumeStateMethod;
    public static volatile Class<?> storageVolumeClass;
    public static volatile Method getUuidMethod;
    public static volatile Method getPathMethod;
    public static volatile Method isEmulatedMethod;
    public static volatile Method isPrimaryMethod;
    public static volatile Method isRemovableMethod;
    public static volatile Method getDescriptionMethod;

    /**
     * Path of the first primary volume seen by any listing. It is set once and never reset.
     */
    public static String primaryPath;

    /**
     * The system service comes from SdkContext.context, and the context argument is used only for
     * the readiness check and for getDescription. Any throwable empties the list, so a partial
     * result is never returned.
     */
    public static synchronized List<StorageVolumeItem> getStorageVolumes(Context context) {
        List<StorageVolumeItem> array = new ArrayList<StorageVolumeItem>();
        if (!isAvailable(context)) {
            return array;
        }

        try {
            Context ctx = SdkContext.context;
            Object manager = ctx.getSystemService(Context.STORAGE_SERVICE);
            if (manager == null) {
                return array;
            }

            Object[] volumes = (Object[]) ReflectUtils.invokeQuietly(getVolumeListMethod, manager);
            if (volumes == null || volumes.length <= 0) {
                return array;
            }

            for (Object v : volumes) {
                String vPath = (String) ReflectUtils.invokeQuietly(getPathMethod, v);
                if (TextUtils.isEmpty(vPath)) {
                    continue;
                }

                // Volumes whose state is not mounted, including a null state from a failed call,
                // are skipped.
                String state = (String) ReflectUtils.invokeQuietly(getVolumeStateMethod, manager, vPath);
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    continue;
                }

                StorageVolumeItem volume = new StorageVolumeItem();
                volume.path = vPath;
                volume.lowerPath = vPath.toLowerCase(Locale.US);
                volume.uuid = (String) ReflectUtils.invokeQuietly(getUuidMethod, v);
                volume.isEmulated = (Boolean) ReflectUtils.invokeQuietly(isEmulatedMethod, v);
                volume.isPrimary = (Boolean) ReflectUtils.invokeQuietly(isPrimaryMethod, v);
                volume.isRemovable = (Boolean) ReflectUtils.invokeQuietly(isRemovableMethod, v);
                volume.description = volume.uuid;

                // The flags are boxed, so a failed reflective call leaves null. A volume with any
                // null flag is dropped, because the checks below unbox them.
                if (volume.isEmulated == null || volume.isPrimary == null || volume.isRemovable == null) {
                    continue;
                }

                if (volume.isPrimary && primaryPath == null) {
                    primaryPath = volume.path;
                }

                // Without a uuid the volume is kept right away, and its path replaces the uuid as
                // its description.
                if (TextUtils.isEmpty(volume.uuid)) {
                    if (volume.isPrimary) {
                        volume.uuid = "primary";
                    }

                    volume.description = volume.path;
                    array.add(volume);
                    continue;
                }

                // Primary, fixed or emulated volumes that do have a uuid are excluded.
                if (volume.isPrimary) {
                    continue;
                }

                if (!volume.isRemovable) {
                    continue;
                }

                if (volume.isEmulated) {
                    continue;
                }

                // getDescription is optional. Without it the description stays equal to the uuid,
                // and only the path is used to detect USB storage.
                if (getDescriptionMethod != null)
                    volume.description = (String) ReflectUtils.invokeQuietly(getDescriptionMethod, v, context);

                boolean isUsb = isUsbStorage(volume.path, volume.description);
                if (!isUsb) {
                    array.add(volume);
                }
            }

        } catch (Throwable e) {
            array.clear();
        }

        return array;
    }

    public synchronized static boolean isAvailable(Context context) {
        if (!initReflection(context)) {
            return false;
        }

        return true;
    }

    /**
     * Runs the lookup at most once. A failed attempt leaves the state at 1, so every later call
     * returns false without trying again.
     */
    public static synchronized boolean initReflection(Context context) {
        if (initState == 0) {
            initState = 1;
        } else {
            return initState == 2;
        }

        do {
            storageVolumeClass = ReflectUtils.loadClass("android.os.storage.StorageVolume");
            if (storageVolumeClass == null) {
                break;
            }

            getUuidMethod = ReflectUtils.getMethodOrNull(storageVolumeClass, "getUuid");
            if (getUuidMethod == null) {
                break;
            }

            getPathMethod = ReflectUtils.getMethodOrNull(storageVolumeClass, "getPath");
            if (getPathMethod == null) {
                break;
            }

            isEmulatedMethod = ReflectUtils.getMethodOrNull(storageVolumeClass, "isEmulated");
            if (isEmulatedMethod == null) {
                break;
            }

            isPrimaryMethod = ReflectUtils.getMethodOrNull(storageVolumeClass, "isPrimary");
            if (isPrimaryMethod == null) {
                break;
            }

            isRemovableMethod = ReflectUtils.getMethodOrNull(storageVolumeClass, "isRemovable");
            if (isRemovableMethod == null) {
                break;
            }

            // Not required, so a null result does not end the lookup.
            getDescriptionMethod = ReflectUtils.getMethodOrNull(storageVolumeClass, "getDescription", new Class<?>[]{Context.class});

            storageManagerClass = ReflectUtils.loadClass("android.os.storage.StorageManager");
            if (storageManagerClass == null) {
                break;
            }

            getVolumeListMethod = ReflectUtils.getMethodOrNull(storageManagerClass, "getVolumeList");
            if (getVolumeListMethod == null) {
                break;
            }

            getVolumeStateMethod = ReflectUtils.getMethodOrNull(storageManagerClass, "getVolumeState", new Class<?>[]{String.class});
            if (getVolumeStateMethod == null) {
                break;
            }

            initState = 2;
        } while (false);

        return initState == 2;
    }

    /**
     * Despite its name, the first argument is lower-cased here. Example: /mnt/media_rw/udisk
     * matches udisk and returns true. A path with no marker but the description USB drive returns
     * true through the usb check. A null or empty path returns false before the description is
     * looked at.
     */
    public static boolean isUsbStorage(String lowerPath, String description) {
        boolean result = false;
        if (TextUtils.isEmpty(lowerPath)) {
            return false;
        }

        lowerPath = lowerPath.toLowerCase(Locale.US);

        String[] flags = new String[]{"udisk", "usbotg", "disk1", "disk2", "disk3", "disk4", "usbdrivea",
                "usbdriveb", "usbdrivec", "usbdrived", "otg/", "usba", "usbdisk"};

        for (String flag : flags) {
            if (lowerPath.indexOf(flag) != -1) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(description)) {
            description = description.toLowerCase(Locale.US);
        }

        String usb = "usb";
        if (!TextUtils.isEmpty(description) && description.indexOf(usb) != -1) {
            return true;
        }

        return result;
    }

    /**
     * One volume as read by getStorageVolumes. lowerPath is the Locale.US lower-case form of path,
     * and uuid may be replaced by primary for the primary volume.
     */
    public static class StorageVolumeItem {
        public String path;
        public String description;
        public String uuid;
        public Boolean isEmulated;
        public Boolean isPrimary;
        public Boolean isRemovable;

        public String lowerPath;

        public StorageVolumeItem() {
        }

        @Override
        public String toString() {
            return "StorageVolumeItem [mPath=(" + path + ") mDescription=(" + description + ") mUuid=(" + uuid + ") mIsEmulated=(" + isEmulated + ") mIsPrimary=(" + isPrimary + ") mIsRemovable=(" + isRemovable + ") ]";
        }
    }
}
