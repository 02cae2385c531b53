/*
 * Decides what happens when the user ticks a trash item. A whitelisted item is ignored, some items
 * first need confirmation in a dialog or bottom sheet, and the rest are toggled at once through
 * clearer.onCheckedChanged followed by checkCallback.refresh. onChildCheckedChanged is the entry
 * point: it routes by the item's type, clearType, isSelected flag, parent and bundle values to one
 * of the show* methods or to MediaLoadTask. The dialogs hand their buttons to
 * TrashDialogClickListener or MediaClickListener, which receive this presenter, and notifyChecked
 * is the shared toggle-and-refresh step. MediaLoadTask builds a preview dialog on the UI thread
 * and scans the item in the background through the lazily created TrashMediaScanner. It then fills
 * the presenter's media view fields with thumbnails, file names or an error line.
 */
package clean_100;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public class TrashItemPresenter {

  /**
   * context is the application context taken from activity and is used for resources, toasts and
   * inflation; several dialog builders return early when activity is null.
   */
  public Context context;
  public Activity activity;
  public IClear clearer;
  public ClearCallback checkCallback;
  public PackageManager packageManager;
  /**
   * Created lazily by the first item that needs a keyword check, then reused by later clicks and
   * by MediaLoadTask.doInBackground.
   */
  public TrashMediaScanner mediaScanner;

  /**
   * Filled by MediaLoadTask.onPreExecute and read in onPostExecute; each task that builds its
   * dialog replaces them, so they refer to the most recently built media dialog.
   */
  public View loadingView, mediaView;
  public ImageView mediaImage1, mediaImage2, mediaImage3, mediaImage4;
  public TextView mediaMp3One, mediaMp3Two, warnInfo;
  public View mediaLayout, mediaLayoutMp3;

  public CommonDialog mediaDialog;

  public TrashItemPresenter(Activity activity, IClear clearer, ClearCallback checkCallback) {
    this.activity = activity;
    this.clearer = clearer;
    this.checkCallback = checkCallback;
    // activity is dereferenced here, so it must be non-null at construction; context and
    // packageManager are derived once and reused by every dialog.
    context = this.activity.getApplicationContext();
    packageManager = context.getPackageManager();
  }

  /**
   * 处理“一级子项”的点击事件
   */
  public void onChildCheckedChanged(final TrashInfo info, final TrashCategory category, final TrashInfo parent) {
    // Any exception from the checks or dialogs below, such as a null bundle, is caught at the end
    // and logged only when Logger.isDebug() is true; a failure before the toggle leaves the item's
    // check state unchanged.
    try {
      if (info.isInWhiteList) {//处于白名单就不需要处理了
        return;
      }
      // Bundle.getInt returns 0 for an absent key, so such items never take the cautious branch;
      // getParcelableArrayList returns null when "subList" is absent.
      int cautiousClearCount = info.bundle.getInt("cautiousClearCount");
      final ArrayList<TrashInfo> subInfo = info.bundle.getParcelableArrayList("subList");
      //未安装的APP的弹框处理
      if (2 != info.clearType && subInfo == null && !info.isSelected && 33 == info
          .type) {
        // Every dialog branch in this method requires !info.isSelected, so only a tick is
        // intercepted; unticking a selected item always falls through to the direct toggle at the
        // end.
        showUninstalledDialog(info);
        return;
      }
      //大文件的弹框处理
      if (2 != info.clearType && subInfo == null
          && !info.isSelected && 35 == info.type) {
        // parent is passed as the category item so showBigFileDialog can check whether its desc is
        // bigfile_other.
        showBigFileDialog(info, parent);
        return;
      }
      // Types 321 and 38 at top level, with no parent, get the bottom-sheet confirmation; type 321
      // with a parent can still reach the cautious or media-preview branches below.
      if ((321 == info.type || 38 == info.type)
          && parent == null
          && !info.isSelected) {
        showConfirmSheet(info);
        return;
      }
      // Type 34 skips this path even with a positive cautiousClearCount; every branch inside
      // returns, so these items are toggled only through the dialog or helper they open.
      if (34 != info.type
          && cautiousClearCount > 0
          && !info.isSelected) {
        // Type 33 goes to the caution dialog, which lists its sub-items from subInfo.
        if (info.type == 33) {
          //已经卸载的APP的残留文件并且是谨慎清理
          showUninstalledCautionDialog(info, subInfo);
        } else {
          // Only a leaf item with clearType 1, a size above 1024 and a desc matching the scanner's
          // keywords gets a media preview; size 2048 with a match starts MediaLoadTask, while size
          // 1024 or no match falls to showTrashDialog.
          if (subInfo == null
              && info.clearType == 1) {//没有子目录
            if (info.size > 1024) {
              if (mediaScanner == null) {
                mediaScanner = new TrashMediaScanner(context);
              }
              if (mediaScanner.matchesKeyword(info.desc)) {
                // The preview task opens its own dialog, and returning here keeps showTrashDialog
                // from opening as well.
                new MediaLoadTask(info).execute();
                return;
              }
            }
          }
          showTrashDialog(info, category);
        }
        return;
      }
      // 先加载文件预览再弹框提示
      if (321 == info.type
          && info.clearType == 1
          && category.type != 37
          && !info.isSelected
          && info.size > 1024) {
        if (mediaScanner == null) {
          mediaScanner = new TrashMediaScanner(context);
        }
        // Reached only when the cautious branch did not apply, for example with cautiousClearCount
        // 0; a category of type 37 excludes the preview, and a desc without a keyword match
        // continues to the direct toggle.
        if (mediaScanner.matchesKeyword(info.desc)) {
          new MediaLoadTask(info).execute();
          return;
        }
      }
      // Direct toggle: the clearer updates the item, then the callback redraws; notifyChecked and
      // the bottom sheet's confirm button run the same pair.
      clearer.onCheckedChanged(info);
      checkCallback.refresh();
      // Types 34 and 31 get no advice toast; showClearAdviceToast applies further filters of its
      // own.
      if (info.type != 34 && info.type != 31) {
        showClearAdviceToast(info);
      }
    } catch (Exception e) {
      if (Logger.isDebug()) {
        Logger.error("ItemCheckedboxPresenter", "setChildCheckBoxClick error", e);
      }
    }
  }

  /**
   * Toasts the item's clearAdvice only for a selected item with clearType 1 that is not type 33; a
   * null, empty or "0" advice is replaced by the default warning string.
   */
  public final void showClearAdviceToast(TrashInfo info) {
    if (info.type == 33) {
      return;
    }
    if (!info.isSelected) {
      return;
    }
    if (info.clearType != 1) {
      return;
    }
    String warnText = info.clearAdvice;
    if (warnText == null || "".equals(warnText) || info.clearAdvice.equals("0")) {
      warnText = context.getString(R.string.clean_sdk_warn_clear_tips);
    }
    Toast.makeText(context, warnText, Toast.LENGTH_SHORT).show();
  }

  /**
   * 更新check
   */
  public static void notifyChecked(TrashItemPresenter presenter, TrashInfo info) {
    // The clearer changes the check state first and the callback refreshes afterwards, so the
    // refresh runs after the change.
    presenter.clearer.onCheckedChanged(info);
    presenter.checkCallback.refresh();
  }

  /**
   * 大文件弹框
   */
  public final void showBigFileDialog(final TrashInfo info, final TrashInfo categoryInfo) {
    if (activity == null) {
      return;
    }
    final CommonDialog dialog = new CommonDialog(activity);
    dialog.titleLeftIcon.setVisibility(View.VISIBLE);
    Drawable icon = context.getResources().getDrawable(R.drawable.common_icon_warn);
    dialog.titleLeftIcon.setBackgroundDrawable(icon);
    dialog.okButton.setText(R.string.clear_sdk_selected_item);
    dialog.cancelButton.setText(R.string.common_cancel);
    String size = FormatUtils.formatTrashSize(info.size);
    // location is built in stages: for an item under the bigfile_other group with a bundle src,
    // "/" maps to the root text and any other src is formatted into the source text; otherwise the
    // owning app's label is tried, then the bundle src, then the path.
    String location = null;
    if (info.bundle != null && categoryInfo != null && "bigfile_other".equals(categoryInfo.desc)) {
      String src = info.bundle.getString("src");
      if (src != null) {
        if ("/".equals(src)) {
          location = context.getString(R.string.clear_sdk_bigfile_src_root);
        } else {
          location = context.getString(R.string.clear_sdk_bigfile_src, src);
        }
      }
    }
    if (location == null) {
      location = "";
      PackageManager pm = context.getPackageManager();
      if (pm != null) {
        try {
          // An unknown package throws NameNotFoundException, which is printed and leaves location
          // empty so the fallbacks below take over.
          PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
          if (packageInfo != null) {
            location = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
          }
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
      if (location == null || location.trim().length() < 1) {
        location = info.bundle.getString("src");
        if (TextUtils.isEmpty(location)) {
          location = info.path;
        }
      }
    }
    // Final guard: a blank result from any stage, for example a src of only spaces, becomes the
    // file path.
    if (location == null || location.trim().length() < 1) {
      location = info.path;
    }
    // A value that already contains the comefrom text is kept as is; anything else, such as an app
    // label or a path, is wrapped once in the clear_sdk_bigfile_src text.
    if (!location.contains(context.getString(R.string.clear_sdk_bigfile_src_comefrom))) {
      location = context.getString(R.string.clear_sdk_bigfile_src, location);
    }
    String type;
    // dataType selects the type label: 1 music, 2 video, 3 apk, 4 document, 5 font, 6 zip, and any
    // other value unknown; the label is then highlighted in the caution text.
    if (info.dataType == 2) {
      type = context.getString(R.string.clear_sdk_bigfile_dialog_video);
    } else if (info.dataType == 4) {
      type = context.getString(R.string.clear_sdk_bigfile_dialog_document);
    } else if (info.dataType == 1) {
      type = context.getString(R.string.clear_sdk_bigfile_dialog_music);
    } else if (info.dataType == 3) {
      type = context.getString(R.string.clear_sdk_bigfile_dialog_apk);
    } else if (info.dataType == 5) {
      type = context.getString(R.string.clear_sdk_bigfile_dialog_font);
    } else if (info.dataType == 6) {
      type = context.getString(R.string.clear_sdk_bigfile_dialog_zip);
    } else {
      type = context.getString(R.string.clear_sdk_bigfile_dialog_unknown);
    }
    dialog.setTitle(R.string.clear_sdk_trash_media_dialog_title);
    int warnColor = context.getResources().getColor(R.color.common_font_color_warn);
    dialog.titleView.setTextColor(warnColor);
    // The custom body shows the formatted size on its first line and the derived location on its
    // second.
    View view = LayoutInflater.from(context).inflate(R.layout.clear_sdk_trash_clear_dialog_bigfile, null);
    TextView big_file_desc1 = (TextView) view.findViewById(R.id.big_file_desc1);
    TextView big_file_desc2 = (TextView) view.findViewById(R.id.big_file_desc2);
    big_file_desc1.setText(context.getString(R.string.clear_sdk_bigfile_dialog_size, size));
    big_file_desc2.setText(location);
    dialog.contentLayout.addView(view);
    // This replaces the label set at the start of the method, so the ok button ends with the
    // media-dialog ok text.
    dialog.okButton.setText(R.string.clear_sdk_trash_media_dialog_btn_ok);
    dialog.okButton.setTextColor(context.getResources().getColor(R.color.common_font_color_dark));
    dialog.cancelButton.setTextColor(context.getResources().getColor(R.color.common_color_primary_dark));
    String fileTypeTip = context.getString(R.string.clear_sdk_bigfile_dialog_caution_content, type);
    // Both the type label and the caution-part string are passed for highlighting in the warn
    // color.
    SpannableStringBuilder builder = AttributeTextReader.highlight(context, fileTypeTip,
        R.color.common_font_color_warn, type, context.getString(R.string.clear_sdk_bigfile_dialog_caution_part));
    dialog.contentView.setText(builder);
    dialog.contentView.setContentDescription(builder);
    // One listener handles both buttons; it receives this presenter, the dialog and the item.
    TrashDialogClickListener listener = new TrashDialogClickListener(this, dialog, info);
    dialog.okButton.setOnClickListener(listener);
    dialog.cancelButton.setOnClickListener(listener);
    dialog.show();
  }

  /**
   * Confirmation dialog for a cautious item: its title, icon and body depend on dbType, the item
   * type and the category, and both buttons go to TrashDialogClickListener.
   */
  public final void showTrashDialog(final TrashInfo info, TrashCategory category) {
    if (activity == null) {
      return;
    }
    final CommonDialog dialog = new CommonDialog(activity);
    dialog.titleLeftIcon.setVisibility(View.VISIBLE);
    String packageName = info.packageName;
    Drawable icon;
    // Any Throwable while loading the app icon, including one from an unknown package name, falls
    // back to the folder icon.
    try {
      icon = packageManager.getApplicationIcon(packageName);
    } catch (Throwable e) {
      icon = context.getResources().getDrawable(R.drawable.common_icon_floder);
    }
    dialog.titleLeftIcon.setBackgroundDrawable(icon);
    dialog.okButton.setText(R.string.clear_sdk_trash_media_dialog_btn_ok);
    dialog.cancelButton.setText(R.string.common_cancel);
    String title = "";
    // getInt returns 0 when dbType is absent; dbType 10 uses desc as the title and forces the
    // folder icon, type 322 uses the system-cache title, and other items use the app name looked
    // up from packageName.
    if (info.bundle.getInt("dbType") == 10) {
      title = info.desc;
      icon = context.getResources().getDrawable(R.drawable.common_icon_floder);
      dialog.titleLeftIcon.setBackgroundDrawable(icon);
    } else if (info.type == 322) {
      title = context.getString(R.string.clear_sdk_trash_system_app_cache);
    } else {
      title = SystemUtils.getAppName(info.packageName, packageManager);
    }
    dialog.setTitle(title);
    // The body follows the title choice: 322 gets the system-cache text, a category of type 37
    // gets the select-all tip with desc, and other items embed title; the first and last cases
    // highlight the content2 string.
    if (info.type == 322) {
      SpannableStringBuilder builder = AttributeTextReader.highlight(context,
          context.getString(R.string.clear_sdk_trash_dialog_content_systemcache), R.color.common_font_color_warn,
          context.getString(R.string.clear_sdk_trash_dialog_content2));
      dialog.contentView.setText(builder);
      dialog.contentView.setContentDescription(builder);
    } else if (category != null && category.type == 37) {
      String targetApp = info.desc;
      dialog.setContent(context.getString(R.string.clear_sdk_seletet_all_app_cache_tips, targetApp));
    } else {
      SpannableStringBuilder builder = AttributeTextReader.highlight(context,
          context.getString(R.string.clear_sdk_trash_dialog_content1, title), R.color.common_font_color_warn,
          context.getString(R.string.clear_sdk_trash_dialog_content2));
      dialog.contentView.setText(builder);
      dialog.contentView.setContentDescription(builder);
    }
    TrashDialogClickListener listener = new TrashDialogClickListener(this, dialog, info);
    dialog.okButton.setOnClickListener(listener);
    dialog.cancelButton.setOnClickListener(listener);
    dialog.show();
  }

  /**
   * 未安装的app残留显示等显示
   */
  public final void showUninstalledDialog(final TrashInfo info) {
    if (activity == null) {
      return;
    }
    final CommonDialog dialog = new CommonDialog(activity);
    dialog.titleLeftIcon.setVisibility(View.VISIBLE);
    Drawable icon = context.getResources().getDrawable(R.drawable.common_dialog_icon_trashclear);
    dialog.titleLeftIcon.setBackgroundDrawable(icon);
    dialog.okButton.setText(R.string.clear_sdk_selected_item);
    dialog.cancelButton.setText(R.string.common_cancel);
    String title = info.desc;
    // The bundle's uninstalled-app description is appended in parentheses only when packageName
    // has at least two characters; desc "X" with description "Y" becomes "X(Y)".
    if (info.packageName != null && info.packageName.length() >= 2) {
      if (Logger.isDebug()) {
        Logger.debug("ItemCheckedboxPresenter",
            "info.bundle.getString(TrashClearConstant.EX_UNINSTALLED_APP_DESC) :" + info.bundle.getString(
                "uninstalledAppDesc"));
      }
      title += "(" + info.bundle.getString("uninstalledAppDesc") + ")";
    }
    String warnTips;
    // A null, empty or "0" advice uses the default tip; any other advice gets the period string
    // appended unless it already ends with it.
    if (info.clearAdvice == null || TextUtils.isEmpty(info.clearAdvice) || info.clearAdvice.equals("0")) {
      warnTips = context.getString(R.string.clean_sdk_warn_clear_tips);
    } else {
      warnTips = info.clearAdvice;
      if (!warnTips.endsWith(context.getString(R.string.clear_sdk_dialog_uninstalled_chinese_period))) {
        warnTips += context.getString(R.string.clear_sdk_dialog_uninstalled_chinese_period);
      }
    }
    String warnEnd = "";
    // String.split treats the comma string as a regex; advice of the form A, comma, B splits into
    // [A, B], so warnEnd is B, while advice without the comma makes index 1 throw, which is
    // swallowed and leaves warnEnd empty.
    try {
      warnEnd = warnTips.split(context.getString(R.string.clear_sdk_dialog_uninstalled_chinese_comma))[1];
    } catch (Exception e) {

    }
    dialog.setTitle(title);
    // With no second piece the whole tip is highlighted; otherwise only warnEnd is highlighted
    // inside the same caution sentence.
    if (TextUtils.isEmpty(warnEnd)) {
      SpannableStringBuilder builder = AttributeTextReader.highlight(context,
          context.getString(R.string.clear_sdk_dialog_uninstalled_caution_content_arg, warnTips),
          R.color.common_font_color_warn, warnTips);
      dialog.contentView.setText(builder);
      dialog.contentView.setContentDescription(builder);
    } else {
      SpannableStringBuilder builder = AttributeTextReader.highlight(context,
          context.getString(R.string.clear_sdk_dialog_uninstalled_caution_content_arg, warnTips),
          R.color.common_font_color_warn, warnEnd);
      dialog.contentView.setText(builder);
      dialog.contentView.setContentDescription(builder);
    }
    TrashDialogClickListener listener = new TrashDialogClickListener(this, dialog, info);
    dialog.okButton.setOnClickListener(listener);
    dialog.cancelButton.setOnClickListener(listener);
    dialog.show();
  }

  /**
   * Bottom-sheet confirmation for top-level items of type 321 or 38: confirming cancels the sheet
   * and toggles the item, and cancelling only closes it.
   */
  public final void showConfirmSheet(final TrashInfo info) {
    View sheetView = View.inflate(
        activity, R.layout.dialog_bottom_sheet, null);
    TextView titleTxt = (TextView) sheetView.findViewById(R.id.tv_bottom_sheet_title);
    Button btnCancel = (Button) sheetView.findViewById(R.id.btn_cancel);
    Button btnEnsure = (Button) sheetView.findViewById(R.id.btn_ensure);
    titleTxt.setText("删除后将无法恢复，是否确认勾选？");
    btnEnsure.setText("确认勾选");
    final ClearDialog dialog = new ClearDialog(activity, R.style.dialog);
    dialog.setContentView(sheetView);
    dialog.setCanceledOnTouchOutside(true);
    // sheetView has a parent only after setContentView, so that call must come before
    // BottomSheetBehavior.from, which reads the behavior from that parent.
    BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
    int screenHeight = BinderLookup.context.getResources().getDisplayMetrics().heightPixels;
    // The peek height is three quarters of the screen height in pixels; for 2400 px it is 2400 -
    // 600 = 1800.
    behavior.setPeekHeight(screenHeight - screenHeight / 4);
    dialog.show();
    btnCancel.setOnClickListener(new DismissClickListener(dialog));
    btnEnsure.setOnClickListener(v -> {
      dialog.cancel();
      // Unlike the direct path in onChildCheckedChanged, confirming here shows no advice toast.
      clearer.onCheckedChanged(info);
      checkCallback.refresh();
    });
  }

  /**
   * 已卸载的app的残留谨慎清理
   */
  public final void showUninstalledCautionDialog(final TrashInfo info, ArrayList<TrashInfo> subList) {
    // subList must be non-null here; only children with clearType 1 are listed, numbered from 1 in
    // order, so children a(1), b(2), c(1) give "1.a\n2.c\n" and a count of 2.
    int listLength = subList.size();
    int cautionCount = 0;
    String cautionList = "";
    for (int i = 0; i < listLength; ++i) {
      if (1 == subList.get(i).clearType) {
        ++cautionCount;
        cautionList += (Integer.toString(cautionCount) + ".");
        cautionList += subList.get(i).desc;
        cautionList += "\n";
      }
    }
    // With no cautious child the item is toggled at once, before the activity check, so this path
    // needs no dialog.
    if (cautionCount < 1) {
      notifyChecked(this, info);
      return;
    }
    if (activity == null) {
      return;
    }
    final CommonDialog dialog = new CommonDialog(activity);
    dialog.titleLeftIcon.setVisibility(View.VISIBLE);
    int layoutId = R.layout.clear_sdk_trash_clear_dialog_uninstalled_caution;
    ViewGroup contentLayout = dialog.contentLayout;
    // The inflated layout replaces whatever content the dialog had, and its views are then looked
    // up through the dialog.
    contentLayout.removeAllViews();
    dialog.getLayoutInflater().inflate(layoutId, contentLayout);
    TextView contentTxt = (TextView) dialog.findViewById(R.id.caution_content);
    Drawable icon = context.getResources().getDrawable(R.drawable.common_dialog_icon_trashclear);
    dialog.titleLeftIcon.setBackgroundDrawable(icon);
    dialog.okButton.setText(R.string.clear_sdk_trash_media_dialog_btn_ok);
    dialog.cancelButton.setText(R.string.common_cancel);
    contentTxt.setText(cautionList);
    // The content text gets exactly one line per listed child.
    contentTxt.setLines(cautionCount);
    TextView caution_tips = (TextView) dialog.findViewById(R.id.caution_tips);
    caution_tips.setText(
        context.getString(R.string.clear_sdk_dialog_uninstalled_caution_tips_arg, Integer.valueOf(cautionCount)));
    caution_tips.setTextColor(context.getResources().getColor(R.color.common_font_color_warn));
    dialog.setTitle(info.desc);
    // Beyond four entries the parent layout's height is fixed at 168 dp, converted to pixels,
    // instead of growing with each line.
    if (cautionCount > 4) {
      LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.content_tips_parent_linearlayout);
      ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
      lp.height = CleanUiUtils.dpToPx(context, 168.0F);
      linearLayout.setLayoutParams(lp);
    }
    TrashDialogClickListener listener = new TrashDialogClickListener(this, dialog, info);
    dialog.okButton.setOnClickListener(listener);
    dialog.cancelButton.setOnClickListener(listener);
    dialog.show();
  }

  /**
   * 显示子项详情
   */
  public final void showDetailDialog(final TrashInfo info, String warnTips) {
    // A new DetailPresenter is created for each call and shown with the item and the tip.
    DetailPresenter detailPresenter = new DetailPresenter(activity);
    detailPresenter.show(info, warnTips);
  }

  /**
   * Runs the preview in three stages: onPreExecute builds and shows the dialog with its loading
   * view on the UI thread, doInBackground runs the scan, and onPostExecute swaps the loading view
   * for what the scan left in results.
   */
  class MediaLoadTask extends AsyncTask<Void, Object, Object> {

    public final TrashInfo info;
    /**
     * Set to an Object[2] of nulls in doInBackground and possibly replaced whole by showThumbnails
     * or showFiles; the runtime type of its first element picks the branch in onPostExecute.
     */
    public Object[] results;

    public MediaLoadTask(TrashInfo info) {
      this.info = info;
    }

    /**
     * TrashMediaScanner's results: the thumbnails, or the files, become the task's results.
     */
    public static void showThumbnails(MediaLoadTask task, Bitmap[] thumbnails) {
      task.results = thumbnails;
    }

    /**
     * Replacing the array rather than filling it is what lets onPostExecute cast results to File[]
     * or Bitmap[]; an Object[] holding files would fail that cast.
     */
    public static void showFiles(MediaLoadTask task, File[] files) {
      task.results = files;
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      Activity activity = TrashItemPresenter.this.activity;
      // Without an activity no dialog is built, and the media fields keep their earlier values.
      if (activity == null) {
        return;
      }
      mediaDialog = new CommonDialog(activity);
      mediaDialog.setTitle(R.string.clear_sdk_trash_media_dialog_title);
      int warnColor = context.getResources().getColor(R.color.common_font_color_warn);
      mediaDialog.titleView.setTextColor(warnColor);
      mediaDialog.titleLeftIcon.setBackgroundColor(0);
      mediaDialog.titleLeftIcon.setImageResource(R.drawable.common_icon_warn);
      // These lookups fill the presenter's shared media fields, which onPostExecute reads later.
      mediaView = LayoutInflater.from(context).inflate(R.layout.clear_sdk_trash_clear_dialog_media, null);
      loadingView = mediaView.findViewById(R.id.trash_meida_loading);
      mediaLayout = mediaView.findViewById(R.id.trash_media_layout);
      mediaLayoutMp3 = mediaView.findViewById(R.id.trash_media_layout_mp3);
      warnInfo = (TextView) mediaView.findViewById(R.id.trash_wran_info);
      mediaImage1 = (ImageView) mediaView.findViewById(R.id.media_img1);
      mediaImage2 = (ImageView) mediaView.findViewById(R.id.media_img2);
      mediaImage3 = (ImageView) mediaView.findViewById(R.id.media_img3);
      mediaImage4 = (ImageView) mediaView.findViewById(R.id.media_img4);
      mediaMp3One = (TextView) mediaView.findViewById(R.id.media_mp3_one);
      mediaMp3Two = (TextView) mediaView.findViewById(R.id.media_mp3_two);
      mediaDialog.setCustomContent(mediaView);
      mediaDialog.okButton.setText(R.string.clear_sdk_trash_media_dialog_btn_ok);
      mediaDialog.okButton.setTextColor(context.getResources().getColor(R.color.common_font_color_dark));
      mediaDialog.cancelButton.setTextColor(context.getResources().getColor(R.color.common_color_primary_dark));
      String mediaAdvice;
      String clearAdvice;
      // An empty or "0" advice uses the default tip for both strings; otherwise mediaAdvice gets
      // the period appended while clearAdvice keeps the raw text for splitting.
      if (TextUtils.isEmpty(info.clearAdvice) || info.clearAdvice.equals("0")) {
        clearAdvice = context.getString(R.string.clean_sdk_warn_clear_tips);
        mediaAdvice = clearAdvice;
      } else {
        mediaAdvice = info.clearAdvice;
        if (!mediaAdvice.endsWith(context.getString(R.string.clear_sdk_dialog_uninstalled_chinese_period))) {
          mediaAdvice += context.getString(R.string.clear_sdk_dialog_uninstalled_chinese_period);
        }
        clearAdvice = info.clearAdvice;
      }
      String mediaErrorStr = "";
      // mediaErrorStr is the second piece of the raw advice split at the comma string; advice
      // without that string throws, the exception is swallowed, and mediaErrorStr stays empty.
      try {
        mediaErrorStr = clearAdvice.split(context.getString(R.string.clear_sdk_dialog_uninstalled_chinese_comma))[1];
      } catch (Exception e) {

      }
      String size = FormatUtils.formatTrashSize(info.size);
      // The summary embeds size and mediaAdvice; size is always highlighted, together with
      // mediaErrorStr when present and with the whole mediaAdvice otherwise.
      if (TextUtils.isEmpty(mediaErrorStr)) {
        warnInfo.setText(AttributeTextReader.highlight(context, context.getString(R.string.clear_sdk_trash_media_dialog_summary, size, mediaAdvice),
            R.color.common_font_color_warn, size, mediaAdvice));
      } else {
        warnInfo.setText(AttributeTextReader.highlight(context, context.getString(R.string.clear_sdk_trash_media_dialog_summary, size, mediaAdvice),
            R.color.common_font_color_warn, size, mediaErrorStr));
      }
      String[] advice = {mediaAdvice, mediaErrorStr};
      // One listener handles both buttons and taps on either preview area.
      MediaClickListener listener = new MediaClickListener(TrashItemPresenter.this, info);
      mediaDialog.cancelButton.setOnClickListener(listener);
      mediaDialog.okButton.setOnClickListener(listener);
      mediaLayout.setOnClickListener(listener);
      mediaLayoutMp3.setOnClickListener(listener);
      mediaDialog.show();
    }

    @Override
    public Object doInBackground(Void... params) {
      // Reset first so onPostExecute always has an array, even without a scanner; if nothing is
      // written back, results[0] stays null and the error branch runs.
      results = new Object[2];
      TrashMediaScanner scanner = mediaScanner;
      if (scanner != null) {
        // 扫描结果通过监听写回 results
        scanner.listener = new MediaLoadCallback(this);
        // The listener is attached before scanning, so anything it writes during scanTrashInfo
        // reaches this task.
        mediaScanner.scanTrashInfo(info);
      }
      // The return value is not used; onPostExecute reads results instead.
      return null;
    }

    @Override
    public void onPostExecute(Object result) {
      super.onPostExecute((Void) result);
      // A Bitmap first element means thumbnails, a File means file names, and null or anything
      // else means the scan left nothing usable.
      Object tempObj = results[0];
      if (tempObj instanceof Bitmap) {
        Bitmap[] bitmaps = (Bitmap[]) results;
        loadingView.setVisibility(View.GONE);
        mediaLayout.setVisibility(View.VISIBLE);
        ImageView[] imageViews = {mediaImage1, mediaImage2, mediaImage3, mediaImage4};
        // Each non-null bitmap at index i goes to the i-th of the four image views; null slots
        // keep their default image.
        for (int i = 0; i < bitmaps.length; ++i) {
          if (bitmaps[i] != null) {
            imageViews[i].setImageBitmap(bitmaps[i]);
          }
        }
      } else if (tempObj instanceof File) {
        File[] existedFiles = (File[]) results;
        // mp3 only display filename
        loadingView.setVisibility(View.GONE);
        mediaLayoutMp3.setVisibility(View.VISIBLE);
        TextView mp3Txt[] = {mediaMp3One, mediaMp3Two};
        // Only non-null files are shown, each name in its own one of the two text views, which are
        // made visible one at a time.
        for (int j = 0; j < existedFiles.length; ++j) {
          if (existedFiles[j] != null) {
            mp3Txt[j].setVisibility(View.VISIBLE);
            mp3Txt[j].setText(existedFiles[j].getName());
          }
        }
      } else {
        // Fallback: the first text view is reused for the find-error text, centered and with its
        // compound drawables removed.
        loadingView.setVisibility(View.GONE);
        mediaLayoutMp3.setVisibility(View.VISIBLE);
        mediaMp3One.setVisibility(View.VISIBLE);
        mediaMp3One.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mediaMp3One.setText(R.string.clear_sdk_trash_media_dialog_file_find_error);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaMp3One.setLayoutParams(lp);
      }
    }
  }
}
