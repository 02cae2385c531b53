/*
 * Counts statistic events locally through StatStore and sends the stored counters to a server
 * picked by region. recordEvent and recordDetailedEvent add to a counter only when stats are
 * enabled, the sdk code is nonzero and the "qd" flag is not disabled. uploadIfDue calls tryUpload
 * when more than eight hours have passed since the stored upload time. upload then checks the
 * network settings, builds a StatsReport with device identifiers, turns every counter into an
 * event and sends it. A successful callback saves the upload time and clears all counters.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.utils.OpLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatsUploader {

    /**
     * Set while upload builds and sends a report and cleared in its finally block; a call to
     * upload that comes while it is true returns false.
     */
    public static boolean uploading = false;

    public static void recordEvent(Context ctx, String key) {
        if (ctx == null) {
            return;
        }

        if (shouldSkip(ctx)) {
            return;
        }

        if (ConfigFlags.isDisabled("qd")) {
            return;
        }

        StatStore.incrementCount(ctx, key);
    }

    public static void uploadIfDue(Context ctx) {
        if (shouldSkip(ctx)) {
            return;
        }

        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0, so a device that has never uploaded is due on its first
        // check.
        long last = PrefsHelper.getInstance().getLong(ctx, "qdas_last_time", 0L);

        // upload at most once every 8 hours
        long span = Math.abs(now - last);
        if (span > 28800000L) {
            tryUpload(ctx, "check");
        }
    }

    public static boolean upload(final Context ctx, final String s) {
        if (!SdkConfig.networkSwitch) {
            OpLog.log(2, "qd", "upload, sNetworkSwitch: " + SdkConfig.networkSwitch, "clear_sdk_net");
            return false;
        }
        if (SdkConfig.getInstance().isNetOnlyForWifi() && !DeviceInfo.isWifiConnected(ctx)) {
            OpLog.log(2, "qd", "upload, ClearModule.sNetOnlyForWifi.", "clear_sdk_net");
            return false;
        }

        if (shouldSkip(ctx)) {
            return false;
        }

        if (ConfigFlags.isDisabled("qd")) {
            return false;
        }

        if (!DeviceInfo.isNetworkAvailable(ctx)) {
            return false;
        }

        if (uploading) {
            return false;
        }
        uploading = true;

        try {
            String version = SdkConfig.getInstance().getSDKVersionName();
            int code = SdkSettings.getSdkCode(ctx);

            Map<String,String> args = new HashMap<String, String>(1);
            Map<String, String> mExtraParams = new HashMap<String, String>(1);
            // m1 is always the hash of the device key bytes. m2 and mid reuse it unless a seed is
            // set; with a seed they hash the seed plus the package name, so one seed yields a
            // different id in each app.
            String unique = ListUtils.hash(DeviceInfo.getKeyBytes(ctx));
            args.put("m1", unique);

            String uid = SdkConfig.deviceIdSeed;
            if (TextUtils.isEmpty(uid)) {
                args.put("m2", unique);
                mExtraParams.put("mid", unique);
            } else {
                String mid = ListUtils.hashString(uid + ctx.getPackageName());
                args.put("m2", mid);
                mExtraParams.put("mid", mid);
            }

            String licenseVersion = DeviceInfo.getLicenseString(ctx);
            if (!TextUtils.isEmpty(licenseVersion)) {
                args.put("pdver", licenseVersion);
            }

            StatsReport e = new StatsReport(ctx, "YOUR_QDAS_APP_KEY",
                    version, String.valueOf(code), args, mExtraParams);
            // International takes precedence over US, and US over EU. Any other case uses the
            // domestic server, and every branch appends the same two endpoint paths.
            if (SdkConfig.international) {
                String host = SdkConfig.getInstance().getOverseasServer("qdas", "inter");
                e.updateUrl = host + "/update/update.php";
                e.logUrl = host + "/pstat/plog.php";
            } else if (SdkConfig.regionUs) {
                String host = SdkConfig.getInstance().getOverseasServer("qdas", "us");
                e.updateUrl = host + "/update/update.php";
                e.logUrl = host + "/pstat/plog.php";
            } else if (SdkConfig.regionEu) {
                String host = SdkConfig.getInstance().getOverseasServer("qdas", "eu");
                e.updateUrl = host + "/update/update.php";
                e.logUrl = host + "/pstat/plog.php";
            } else {
                String host = SdkConfig.getInstance().getServer("qdas", "cn");
                e.updateUrl = host + "/update/update.php";
                e.logUrl = host + "/pstat/plog.php";
            }

            Map<String, ?> stats = StatStore.getAllCounts(ctx);
            // With nothing counted, no request is made and the time is not saved, so the next
            // check tries again.
            if (stats == null || stats.entrySet().size() == 0) {
                return false;
            }

            // keys are either "code" or "code|name|value"
            Iterator it = stats.entrySet().iterator();
            while (it.hasNext()) {
                // A key "1003" gives the single segment "1003" and is sent without attributes. A
                // key "1003|type|video" is sent as event 1003 with the attribute type=video. Keys
                // that split into any other number of parts are skipped.
                Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) it.next();
                String key = String.valueOf(entry.getKey());
                String val = String.valueOf(entry.getValue());
                String[] segs = key.split("\\|");
                if (segs == null) {
                    continue;
                }

                if (segs.length == 1) {
                    // A value that does not parse as an integer throws, and the Throwable handler
                    // turns the whole upload into false.
                    e.addEvent(segs[0], null, Integer.valueOf(val));
                } else if (segs.length == 3) {
                    HashMap<String, String> mm = new HashMap<String, String>();
                    mm.put(segs[1], segs[2]);
                    e.addEvent(segs[0], mm, Integer.valueOf(val));
                }
            }

            OpLog.logForNet(1, "qd", e.logUrl, "connect for upload statistics", "clear_sdk_net");
            // The time is saved and the counters are cleared only when ok is true; after a failure
            // the counters stay and keep adding up for the next attempt.
            e.send(new StatsReport.Callback() {
                @Override
                public void onResult(boolean ok) {
                    if (ok) {
                        PrefsHelper.getInstance().putLong(ctx, "qdas_last_time", System.currentTimeMillis());
                        StatStore.clearAll(ctx);
                    }
                }
            });
            OpLog.logForNet(1, "qd", e.logUrl, "disconnect for upload statistics", "clear_sdk_net");

            // True means the report was handed to send, not that the server accepted it.
            return true;

        } catch (Throwable ignored) {

        } finally {
            // Runs on every exit, including the early return for empty stats, so the flag cannot
            // stay set.
            uploading = false;
        }

        return false;
    }

    public static void recordDetailedEvent(Context ctx, String key, String p1, String p2) {
        if (ctx == null) {
            return;
        }

        if (shouldSkip(ctx)) {
            return;
        }

        if (ConfigFlags.isDisabled("qd")) {
            return;
        }

        // Stored under "key|p1|p2" and later uploaded as event key with the attribute p1=p2.
        StatStore.incrementCountKeyed(ctx, key, p1, p2);
    }

    public static boolean tryUpload(Context ctx, String s) {
        // This switch is a separate gate on top of all the checks in upload.
        if (!SdkConfig.uploadEnabled) {
            return false;
        }

        return upload(ctx, s);
    }

    public static boolean shouldSkip(Context ctx) {
        // Stats are skipped when they are switched off or when the sdk code is 0.
        return !SdkConfig.statsEnabled ||
                SdkSettings.getSdkCode(ctx) == 0;
    }

    /**
     * Each constant carries a four-digit code string; a code used as a key is stored as a
     * one-segment counter and uploaded without attributes.
     */
    public enum StatKey {
        PROCESS_SCAN_COUNT("1001"),
        PROCESS_CLEAR_COUNT("1002"),
        TRASH_SCAN_COUNT("1003"),
        TRASH_CLEAR_COUNT("1004"),
        TRASH_VIDEO_SCAN_COUNT("1005"),
        TRASH_VIDEO_CLEAR_COUNT("1006"),
        AI_SCAN_COUNT("1007"),
        AI_CLEAR_COUNT("1008"),
        P_SCAN_COUNT("1009"),
        P_CLEAR_COUNT("1010"),
        APPLET_SCAN_COUNT("1011"),
        APPLET_CLEAR_COUNT("1012"),
        NETWORK_FAIL_COUNT("1013");

        public final String code;

        StatKey(String s) {
            code = s;
        }
    }
}
