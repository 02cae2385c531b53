/*
 * Runs one update pass and records statistics about it. doUpdate first checks the network switch,
 * the Wi-Fi-only setting and connectivity, and a static flag stops two passes from running at
 * once. The pass then calls the plugin updater and two cloud queries, uploads statistics, starts a
 * scan trigger and a cache sweep, and uploads a report, logging times, result codes and traffic
 * bytes to StatsCollector. checkAutoUpdate reads the stored settings and the last update time,
 * then runs doUpdate on a new thread when an update is due. The settings methods store their
 * values through PrefsHelper.
 */
package clear.sdk;

import android.content.Context;
import android.net.TrafficStats;

import com.qihoo.cleandroid.sdk.i.plugins.IUpdateEx;
import com.qihoo.cleandroid.sdk.utils.OpLog;

public class UpdateManager {

  /**
   * Static so that every instance shares one in-progress guard. It is changed only while holding
   * the UpdateManager class lock.
   */
  public static boolean updating = false;

  public IUpdateEx updater;
  public Context context;

  public UpdateManager(Context context) {
    this.context = context;
    updater = SdkConfig.getInstance().getUpdateEx();
  }

  /**
   * Returns -2 when the network switch is off, or when updates are Wi-Fi only and the device is
   * not on Wi-Fi. Returns -1001 when there is no network and 2 when a pass is already running.
   * Otherwise it returns the cloud query result with some codes changed. An exception inside the
   * pass still clears the tag, saves the statistics and resets the flag in finally, and then
   * propagates to the caller.
   */
  public int doUpdate() {
    if (!SdkConfig.networkSwitchOn) {
      if (SdkSettings.enabled) {
        OpLog.log(2, "up",
            "update fail, network switch is off", "clear_sdk_net");
      }
      return -2;
    }
    if (SdkConfig.getInstance().isUpdateByWifiOnly()) {
      if (!DeviceInfo.isActiveNetworkWifi(context)) {
        if (SdkSettings.enabled) {
          OpLog.log(2, "up",
              "update fail, only update by wifi", "clear_sdk_net");
        }
        return -2;
      }
    }
    if (!DeviceInfo.hasNetwork(context)) {
      if (SdkSettings.enabled) {
        OpLog.log(2, "up",
            "update fail, network is no connected", "clear_sdk_net");
      }
      return -1001;
    }
    // Testing and setting the flag under one lock makes sure only one thread passes this point
    // until finally clears it.
    synchronized (UpdateManager.class) {
      if (updating) {
        return 2;
      }
      updating = true;
    }
    if (SdkSettings.enabled) {
      OpLog.log(2, "up",
          "doUpdate start", "clear_sdk_net");
    }
    StatsCollector.getInstance().collect(
        "up", "upd", "1");
    int result = -2;
    try {
      // Tags this thread's socket traffic so the platform can account for it separately, and
      // finally clears the tag.
      TrafficStats.setThreadStatsTag(100001);

      long startTime = System.currentTimeMillis();

      // Stays {0, 0} when no updater plugin is configured, so the traffic statistic still has its
      // six fields.
      long[] trafficBytes = new long[]{0, 0};
      int v5UpdateResult = 0;
      if (updater != null) {
        v5UpdateResult = updater.startUpdate();
        trafficBytes = updater.getNetworkTrafficBytes();
      }
      StatsCollector.getInstance().collect(
          "up", "uptv5",
          String.valueOf(System.currentTimeMillis() - startTime));

      long currentTimeMillis = System.currentTimeMillis();
      CloudQueryClient queryClient2 = new CloudQueryClient(context);
      int queryResult =
          queryClient2.cloudQuery(1, null, null);
      long[] queryTbytes =
          queryClient2.getTrafficBytes();
      StatsCollector.getInstance().collect(
          "up", "uptdb",
          String.valueOf(System.currentTimeMillis() - currentTimeMillis));

      currentTimeMillis = System.currentTimeMillis();
      CloudQueryClient i18Client =
          new CloudQueryClient(context);
      int i18Result =
          i18Client.cloudQuery(5, null, null);
      long[] i18Tbytes = i18Client.getTrafficBytes();
      StatsCollector.getInstance().collect(
          "up", "upti18",
          String.valueOf(System.currentTimeMillis() - currentTimeMillis));

      result = queryResult;
      // A query result of 3 is reported as 3 only when the updater also returned 3. For example,
      // query 3 with v5 0 gives 1.
      if (result == 3
          && v5UpdateResult != 3) {
        result = 1;
      }

      // The timer restarts here, so the time in the closing log line covers the work from the
      // statistics upload onward.
      currentTimeMillis = System.currentTimeMillis();
      StatsUploader.uploadByTrigger(context, "doUpdate");
      StatsCollector.getInstance().collect(
          "up", "uptqd",
          String.valueOf(System.currentTimeMillis() - currentTimeMillis));

      ScanTrigger.start(context);

      final CacheSweeper sweeper = new CacheSweeper(context);
      sweeper.sweep();

      StatsCollector.getInstance().collect(
          "up", "upt",
          String.valueOf(System.currentTimeMillis() - startTime));
      // Recorded as result+v5+query+i18, joined by '+'.
      StatsCollector.getInstance().collect(
          "up", "uprt",
          result
              + "+"
              + v5UpdateResult
              + "+"
              + queryResult
              + "+"
              + i18Result);
      StatsCollector.getInstance().collect(
          "up", "uptra",
          trafficBytes[0]
              + "+"
              + trafficBytes[1]
              + "+"
              + queryTbytes[0]
              + "+"
              + queryTbytes[1]
              + "+"
              + i18Tbytes[0]
              + "+"
              + i18Tbytes[1]);

      ReportUploader reportUploader =
          new ReportUploader(context);
      reportUploader.upload();

      if (SdkSettings.enabled) {
        OpLog.log(2, "up",
            "doUpdate end resultCode:"
                + result + ", query:" + queryResult
                + ", tran:" + i18Result
                + ", v5:" + v5UpdateResult
                + ", time:" + (System.currentTimeMillis() - currentTimeMillis),
            "clear_sdk_net");
      }
    } finally {
      TrafficStats.clearThreadStatsTag();

      StatsCollector.getInstance().save("up");
      synchronized (UpdateManager.class) {
        updating = false;
      }
    }
    return result;
  }

  public void cancelUpdate() {
    if (updater != null) {
      updater.stopUpdate();
    }
  }

  /**
   * Defaults to true when the setting was never stored.
   */
  public boolean isAutoUpdateEnabled() {
    return PrefsHelper.getInstance().getBoolean(
        "clean_auto_update", true);
  }

  /**
   * Defaults to 86400000 ms, which is 24 hours.
   */
  public long getAutoUpdateInterval() {
    return PrefsHelper.getInstance().getLong(
        context, "clean_auto_update_interval",
        86400000L);
  }

  /**
   * Returns whatever StatsUploader.upload returns for the trigger "uploadStatistics".
   */
  public boolean isStatisticsUploadEnabled() {
    return StatsUploader.upload(context, "uploadStatistics");
  }

  public void setUpdateByWifi(boolean value) {
    // Sets the static flag for this process and also stores it so it persists.
    SdkConfig.updateByWifi = value;
    PrefsHelper.getInstance().putBoolean(
        "clean_update_by_wifi", value);
  }

  public void setAutoUpdateEnabled(boolean value) {
    PrefsHelper.getInstance().putBoolean(
        "clean_auto_update", value);
  }

  public void setAutoUpdateInterval(long interval) {
    PrefsHelper.getInstance().putLong(
        context, "clean_auto_update_interval", interval);
  }

  /**
   * Returns without starting a thread when auto update is off, when the interval has not passed,
   * or when updates are Wi-Fi only and the device is not on Wi-Fi.
   */
  public static void checkAutoUpdate(Context context) {
    if (SdkSettings.enabled) {
      OpLog.log(2, "up",
          "check auto update", "clear_sdk_net");
    }
    final UpdateManager manager =
        new UpdateManager(context);
    if (!manager.isAutoUpdateEnabled()) {
      return;
    }

    long lastUpdated = PrefsHelper.getInstance().getLong(
        context, "clear_sdk_update_time", 0L);
    // Math.abs makes a clock set backwards count as elapsed time too. With the stored default of 0
    // the interval is always large enough, so the first check runs an update.
    long interval = Math.abs(
        System.currentTimeMillis() - lastUpdated);
    if (interval < manager.getAutoUpdateInterval()) {
      return;
    }

    boolean updateByWifi = SdkConfig.getInstance().isUpdateByWifiOnly();

    if (updateByWifi
        && !DeviceInfo.isActiveNetworkWifi(context)) {
      return;
    }

    final Context finalContext = context;
    Thread thread =
        new Thread(
            new Runnable() {
              @Override
              public void run() {
                if (SdkSettings.enabled) {
                  OpLog.log(2, "up",
                      "doUpdate by auto", "clear_sdk_net");
                }
                int result = manager.doUpdate();
                // Any positive code stores the time, including 2, which doUpdate returns when
                // another pass is already running. Negative codes leave the time unchanged, so the
                // next check tries again.
                if (result > 0) {
                  PrefsHelper.getInstance().putLong(
                      finalContext, "clear_sdk_update_time",
                      System.currentTimeMillis());
                }
              }
            }, "s_cl-update-0");
    thread.start();
  }
}
