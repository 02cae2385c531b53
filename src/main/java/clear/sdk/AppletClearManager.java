/*
 * Keeps the state of one applet-junk scan-and-delete session and passes the work to background
 * tasks. startScan marks scanState as running (1). It bundles the config, the callback and a weak
 * reference back to this manager into scan params. It then runs one scan task that is reused
 * across scans and shares the same scanState counter. setAppletData stores the platform, applet
 * and category maps that getAppResultList and getAppletTrashList read. Deletion builds params from
 * a platform list and runs a new delete task on each call, and cancelScan and destroy stop
 * whichever tasks exist.
 */
package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.appletclear.AppletCategory;
import com.qihoo.cleandroid.sdk.i.appletclear.AppletFileInfo;
import com.qihoo.cleandroid.sdk.i.appletclear.AppletInfo;
import com.qihoo.cleandroid.sdk.i.appletclear.AppletPlatform;
import com.qihoo.cleandroid.sdk.i.appletclear.AppletScanConfig;
import com.qihoo.cleandroid.sdk.i.appletclear.IAppletClear;
import com.qihoo.cleandroid.sdk.i.appletclear.ICallbackAppletClear;
import com.qihoo.cleandroid.sdk.i.appletclear.ICallbackAppletScan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppletClearManager implements IAppletClear {

  /**
   * Shared with the scan task: the constructor starts it at 0, startScan sets 1 while running, and
   * a rejected second start sets 3.
   */
  public AtomicInteger scanState;
  /**
   * cancelScan sets this to 2; exchangeCancelState returns the previous value.
   */
  public AtomicInteger cancelState;
  public Map<String, AppletPlatform> platforms;
  public Map<String, AppletInfo> applets;
  public Map<String, AppletCategory> categories;

  public ICallbackAppletScan scanCallback;

  public AppletScanTask scanTask;

  public AppletDeleteTask deleteTask;

  public Context context;

  public AppletScanParams scanParams;

  public AppletClearManager(Context context) {
    this.context = context;
    scanState = new AtomicInteger(0);
    cancelState = new AtomicInteger(0);
  }

  public int getScanState() {
    // addAndGet(0) reads the current value atomically without changing it.
    return scanState.addAndGet(0);
  }

  public int exchangeCancelState(int state) {
    return cancelState.getAndSet(state);
  }

  @Override
  public void cancelScan() {
    // The flag is set before the task is asked to stop, so it is already visible when the task
    // reacts.
    exchangeCancelState(2);
    if (scanTask != null) {
      scanTask.cancel(false);
    }
  }

  @Override
  public void deleteAllSelected(ICallbackAppletClear callback) {
    List<AppletPlatform> platforms = getAppResultList();
    // With no scan data this returns without any callback, unlike deleteByPlatform, which reports
    // start and finish even for an empty list.
    if (ListUtils.isEmpty(platforms)) return;
    deleteByPlatform(platforms, callback);
  }

  @Override
  public void deleteByPlatform(List<AppletPlatform> platforms, ICallbackAppletClear callback) {
    if (callback != null) callback.onStart();
    // 如果参数为空，则直接显示清理完成
    if (ListUtils.isEmpty(platforms)) {
      if (callback != null) callback.onFinished(1);
      return;
    }
    AppletDeleteParams params = createDeleteTask(platforms, callback);
    // A new delete task replaces the stored reference on every call, so destroy only cancels the
    // latest one.
    deleteTask = new AppletDeleteTask(context);
    deleteTask.execute(params);
  }

  @Override
  public void destroy() {
    if (scanTask != null) {
      scanTask.cancel(false);
      scanTask.release();
    }
    if (deleteTask != null) {
      deleteTask.cancel(false);
    }
  }

  @Override
  public List<AppletPlatform> getAppResultList() {
    // Returns null rather than an empty list when there is no data; the new list lets callers
    // change it without touching the map.
    if (platforms == null || platforms.size() == 0) return null;
    return new ArrayList<>(platforms.values());
  }

  @Override
  public List<AppletFileInfo> getAppletTrashList(String fullName) {
    if (categories == null || categories.get(fullName) == null) return null;
    // Returns the category's own fileList object, so changes to it show up in the stored data.
    return categories.get(fullName).fileList;
  }

  @Override
  public boolean isScanning() {
    return getScanState() == 1;
  }

  @Override
  public void startScan(AppletScanConfig config, ICallbackAppletScan callback) {
    scanCallback = callback;
    StatsUploader.recordEvent(context, StatsUploader.StatKey.APPLET_SCAN_COUNT.code);
    if (scanCallback != null) {
      scanCallback.onStart();
    }
    // A second start during a running scan gets onStart and then onFinished(-1), with state set to
    // 3, but both happen only when a callback was passed.
    if (isScanning()) {
      if (callback != null) {
        exchangeScanState(3);
        callback.onFinished(-1);
      }
      return;
    }
    if (config == null) {
      config = new AppletScanConfig();
    }
    exchangeScanState(1);
    scanParams = new AppletScanParams();
    scanParams.callback = scanCallback;
    // A weak reference, so the task's params do not keep this manager reachable on their own.
    scanParams.managerRef = new WeakReference<>(this);
    scanParams.config = config;
    // Created once and reused for later scans, and given the same scanState object so the manager
    // and the task share one state.
    if (scanTask == null) {
      scanTask = new AppletScanTask(context, scanState);
    }
    scanTask.execute(scanParams);
  }

  public int exchangeScanState(int state) {
    return scanState.getAndSet(state);
  }

  public void setAppletData(
      Map<String, AppletPlatform> platforms,
      Map<String, AppletInfo> applets,
      Map<String, AppletCategory> categories) {
    this.platforms = platforms;
    this.applets = applets;
    this.categories = categories;
  }

  private AppletDeleteParams createDeleteTask(
      List<AppletPlatform> platforms, ICallbackAppletClear callback) {
    AppletDeleteParams params = new AppletDeleteParams();
    params.platforms = platforms;
    params.managerRef = new WeakReference<>(this);
    params.callback = callback;
    return params;
  }
}
