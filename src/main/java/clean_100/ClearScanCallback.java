/*
 * Receives callbacks for one process-scan task and folds them into a shared BaseClearHelper.
 * onStart zeroes the helper's process sizes. Each onFoundJunk overwrites those sizes and reports
 * both a type 31 entry and totals combined with the trash scan. onFinished marks the task done,
 * refreshes the process category, reports the task's end and then calls finishScanIfDone.
 */
package clean_100;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan2;
import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

public class ClearScanCallback
  implements ICallbackScan2
{
  public final BaseClearHelper helper;
  
  public ClearScanCallback(BaseClearHelper clearHelper)
  {
    helper = clearHelper;
  }
  
  @Override
  public void onFinished(int result)
  {
    // Set before anything else, so the flag is already true when finishScanIfDone runs at the end.
    helper.processScanFinished = true;
    if (helper.isContainProcess())
    {
      ProcessClearHelper processHelper = helper.processHelper;
      if (processHelper != null)
      {
        List<TrashInfo> trashList = processHelper.tranToTrashList();
        helper.updateProcessCategory(trashList, false);
      }
    }
    if ((helper.scanCallbackHelper != null) && (helper.processCategory != null)) {
      helper.scanCallbackHelper.onSingleTaskEnd(31, helper.processCategory.size, helper.processCategory.selectedSize);
    }
    helper.finishScanIfDone();
  }
  
  @Override
  public void onFoundJunk(long count, long size, AppPackageInfo appPackageInfo)
  {
    // Each call replaces the process sizes rather than adding to them, so the totals reflect only
    // the latest report. With size 500 and trashSize 1200, the combined report below carries 1700.
    helper.processSize = size;
    helper.processSelectedSize = size;
    TrashInfo trashInfo = new TrashInfo();
    trashInfo.type = 31;
    trashInfo.packageName = appPackageInfo.packageName;
    trashInfo.clearType = appPackageInfo.getClearType();
    // First a per-task report for type 31, then below a combined report that adds this task's pair
    // to the trash scan's totals.
    helper.scanCallbackHelper.onFoundJunk(31, size, size, trashInfo);
    helper.scanCallbackHelper.onFoundJunk(helper.processSize + helper.trashSize, helper.processSelectedSize + helper.trashSelectedSize, trashInfo);
  }
  
  @Override
  public void onProgressUpdate(int progress, int max) {}
  
  @Override
  public void onStart()
  {
    helper.processSize = 0L;
    helper.processSelectedSize = 0L;
  }
}
