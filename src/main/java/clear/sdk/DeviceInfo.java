/*
 * Collects device and network facts and derives a cached key byte array. The identity getters use
 * SdkConfig.testId when it is set. Otherwise they call getImei, getAndroidId and getSerialNumber,
 * which return null or empty here, so default strings fill in. loadKeyBytes hashes either testId
 * or the joined identifiers, stores the result in cachedKeyBytes under the class lock, and returns
 * that stored value on later calls. The CPU and storage readers return 0 for two specific SDK
 * codes from SdkSettings.
 */
package clear.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import clean_100.Logger;

import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;

import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * Fixed fallback that loadKeyBytes uses when deriveKeyBytes returns null.
     */
    public static final byte[] identityBytes = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    /**
     * Shared key cache; once it is non-null, neither loader computes it again. It is public, so
     * code outside this class can assign it without the class lock.
     */
    public static byte[] cachedKeyBytes = null;

    /**
     * Reads the long stored under "key_p_i_l_s" in shared preferences. A positive value is hashed
     * and lower-cased; 0 or a negative value gives "".
     */
    public static synchronized String getLicenseString(Context context) {
        String value = "";
        long license = SharedPrefUtils.getLong(context, "key_p_i_l_s", 0);
        if (license > 0) {
            value = CryptoUtils.hashString(String.valueOf(license));
            if (!TextUtils.isEmpty(value)) {
                value = value.toLowerCase();
            }
        }
        return value;
    }


    public static synchronized String getSerialOrUnknown(Context context) {
        // 如果测试标识不为 null，返回 "unknown"
        if (SdkConfig.testId != null) {
            return "unknown";
        }
        // 否则返回序列号（固定返回空字符串）
        return getSerialNumber(context);
    }

    public static String getImeiOrDefault(Context context) {
        // 如果测试标识存在，直接使用；否则获取IMEI（固定返回null）
        String imei = (SdkConfig.testId != null) ? SdkConfig.testId : getImei(context);
        // 如果IMEI为空或null，返回默认值
        return TextUtils.isEmpty(imei) ? "ACME_DEFAULT_IMEI" : imei;
    }

    public static synchronized String getDeviceIdOrUnknown(Context context) {
        // 优先使用测试标识，否则尝试获取 ANDROID_ID（固定返回空字符串）
        String id = (SdkConfig.testId != null) ? SdkConfig.testId : getAndroidId(context);
        // 如果最终标识为空，返回 "unknown"
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /**
     * Checks Wi-Fi first, then falls back to the mobile data state.
     */
    public static boolean hasNetwork(Context context) {
        if (isWifiConnected(context)) {
            return true;
        }
        return isMobileDataActive(context);
    }

    public static boolean isOnWifi(Context context) {
        return isActiveNetworkWifi(context);
    }

    /**
     * 1 means Wi-Fi connected; every other case, including no network at all, gives 4.
     */
    public static int getNetworkType(Context context) {
        return getNetworkTypeCode(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return isWifiConnected(context);
    }

    /**
     * Logs and returns the empty value; synchronized only serializes callers.
     */
    public static synchronized String getSerialNumber(Context context) {
        String serial = "";
        Logger.log("appstore_liteclear_sdk", "serialno = " + serial);
        return serial;
    }

    public static String getImei(Context context) {
        String id = null;
        Logger.log("appstore_liteclear_sdk", "imei = " + id);
        return id;
    }

    public static synchronized String getAndroidId(Context context) {
        String id = "";
        Logger.log("appstore_liteclear_sdk", "android_id = " + id);
        return id;
    }

    public static long getCpuFreqGated(Context context) {
        // 如果SDK代码为107415或107416，返回0；否则返回实际CPU频率
        int sdkCode = SdkSettings.getSdkCode(context);
        return (sdkCode != 107415 && sdkCode != 107416) ? readCpuMaxFreqKhz() : 0;
    }

    public static int getNetworkTypeCode(Context context) {
        return isWifiConnected(context) ? 1 : 4;
    }

    /**
     * Tries the cached value first, then a hash of testId, then deriveKeyBytes, then the fixed
     * fallback. If hashing testId fails, null is stored and returned, so the next call tries
     * again.
     */
    public static synchronized byte[] loadKeyBytes(Context context) {
        if (cachedKeyBytes != null) {
            return cachedKeyBytes;
        }

        // 如果测试标识存在，直接生成密钥
        if (SdkConfig.testId != null) {
            cachedKeyBytes = encryptBytes(SdkConfig.testId.getBytes());
            return cachedKeyBytes;
        }

        // 由设备标识派生密钥
        cachedKeyBytes = deriveKeyBytes(context);
        if (cachedKeyBytes == null) {
            cachedKeyBytes = identityBytes; // 极端情况用固定密钥
        }
        return cachedKeyBytes;

    }

    /**
     * With no testId the hashed input is "ACME_DEFAULT_IMEI" + "unknown" + "", because getImei
     * gives null, getAndroidId gives "" and getSerialNumber gives "". getBytes uses the platform
     * default charset. This method has no lock of its own; it runs under the lock only when
     * loadKeyBytes calls it.
     */
    public static byte[] deriveKeyBytes(Context context) {
        if (cachedKeyBytes != null) {
            return cachedKeyBytes;
        } else {
            String imei = getImeiOrDefault(context);
            String androidId = getDeviceIdOrUnknown(context);
            String serial = getSerialOrUnknown(context);
            cachedKeyBytes = encryptBytes((imei + androidId + serial).getBytes());
            return cachedKeyBytes;
        }
    }

    public static boolean isWifiConnected(Context context) {
        try {
            // "connectivity" is Context.CONNECTIVITY_SERVICE and network type 1 is TYPE_WIFI. Any
            // exception gives false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo wifiInfo = cm.getNetworkInfo(1);
            return wifiInfo != null && wifiInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMobileDataActive(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            // Data state 0 is DATA_DISCONNECTED, so connecting, connected and suspended all count
            // as active.
            return tm.getDataState() != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks the type of the active network, not whether the Wi-Fi network is connected. Unlike
     * isWifiConnected, exceptions reach the caller.
     */
    public static boolean isActiveNetworkWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.getType() == 1;
    }

    /**
     * Requires the premium flag plus at least one of the dir, app or config features.
     */
    public static synchronized boolean isPremiumEnabled() {
        return (SdkConfig.dirEnabled || SdkConfig.appEnabled || SdkConfig.configEnabled) && SdkConfig.premiumEnabled;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Raw offset without daylight saving, in seconds; UTC+8 gives 28800.
     */
    public static int getTimezoneOffsetSeconds() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getRawOffset() / 1000;
    }

    /**
     * Gives 0 for the two gated codes, -1 for a null path or a StatFs failure, and otherwise the
     * available bytes.
     */
    public static long getAvailableBytesGated(Context context, String path) {
        int sdkCode = SdkSettings.getSdkCode(context);
        return (sdkCode != 107415 && sdkCode != 107416) ? getAvailableBytes(path) : 0;
    }

    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * First divides the sysfs cpuinfo_max_freq value by 1000, so 1800000 becomes 1800. If that
     * fails, it rounds the first BogoMIPS value in /proc/cpuinfo, so "38.40" becomes 38. Returns
     * -1 when both fail.
     */
    public static long readCpuMaxFreqKhz() {
        long freq = -1L;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            String line = reader.readLine();
            freq = Long.valueOf(line) / 1000L;
        } catch (Exception e) {
        } finally {
            ListUtils.closeQuietly(reader);
        }
        // freq stays at -1 only when the sysfs read or its parse threw.
        if (freq < 0L) {
            try {
                reader = new RandomAccessFile("/proc/cpuinfo", "r");
                String noteLine;
                while ((noteLine = reader.readLine()) != null) {
                    if (noteLine.startsWith("BogoMIPS")) {
                        String[] tokens = noteLine.split(":");
                        if (tokens.length > 1) {
                            String mipsString = tokens[1].trim();
                            float mips = Float.valueOf(mipsString);
                            freq = Math.round(mips);
                        }
                        break;
                    }
                }
            } catch (Throwable e) {
            } finally {
                ListUtils.closeQuietly(reader);
            }
        }
        return freq;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the CryptoUtils.hashBytes result, or null when it throws.
     */
    public static byte[] encryptBytes(byte[] value) {
        try {
            return CryptoUtils.hashBytes(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static long getAvailableBytes(String path) {
        if (path == null) {
            return -1L;
        }
        try {
            StatFs statFs = new StatFs(path);
            // The cast to long happens before the multiply, so 4096-byte blocks × 1,000,000 blocks
            // (4.096e9) does not overflow int.
            return statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
        } catch (Exception e) {
            return -1L;
        }
    }

    public static synchronized byte[] getKeyBytes(Context context) {
        return loadKeyBytes(context);
    }


}
