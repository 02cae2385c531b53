/*
 * Static helpers for the cleaning screens: opening a file by its MIME type or through a
 * type-picker dialog, building image or video thumbnails, wiring the title bar's refresh button
 * and whitelist menu, mapping a trash category to a short key, and switching the status bar icon
 * colour. The title bar flow runs addMenuAndRefreshListener, then onRefreshClick or showMenu,
 * which find the hosting activity and either refresh its ClearViewModel or open a popup whose rows
 * go to onWhitelistItemClick. openFile relies on getMimeType, loadThumbnail on decodeScaledBitmap,
 * and the pixel sizes on dpToPx. statSender and taskExecutor are public statics shared by every
 * caller.
 */
package clean_100;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo360.cleansdk.view.TitleView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CleanUiUtils {
   /**
    * Public and not final, so replacing it changes the sender for every caller at once.
    */
   public static StatSender statSender = new StatWrapperClient();
   /**
    * Not assigned in this class, so it holds null until some code sets it.
    */
   public static TaskExecutor taskExecutor;

   /**
    * Wraps the owner's ViewModelStore with the application-wide AndroidViewModelFactory, so
    * repeated calls for one owner hand back the same stored ViewModel instances. Throws
    * IllegalStateException when the owner reports no Application, which is the case before it is
    * attached.
    */
   public static ViewModelProvider getViewModelProvider(ViewModelStoreOwner owner) {
      Application app = owner.getApplication();
      ViewModelProvider.Factory factory;
      if (app != null) {
         factory = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(app);
         return new ViewModelProvider(owner.getViewModelStore(), factory);
      } else {
         throw new IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.");
      }
   }

   /**
    * Both lambdas capture titleView, so the activity is looked up at click time rather than when
    * the listeners are registered.
    */
   public static final void addMenuAndRefreshListener(TitleView titleView) {
      titleView.setRefreshListener(clickedView -> onRefreshClick(titleView, clickedView));
      titleView.setMenuListener(clickedView -> showMenu(titleView, clickedView));
   }

   public static void openFile(Context context, String path) {
      String mimeType = getMimeType(path);
      if (!TextUtils.isEmpty(mimeType) && !TextUtils.equals(mimeType, "*/*")) {
         try {
            Intent intent = new Intent();
            // NEW_TASK lets the launch work from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
            context.startActivity(intent);
         } catch (Exception e) {
            // No handler, or any other failure such as a refused file URI, gets the same message.
            Toast.makeText(context, R.string.clean_sdk_file_brower_notopen_tips, Toast.LENGTH_SHORT).show();
         }
      } else {
         // No known MIME type: let the user pick how to open the file
         String[] types = new String[]{context.getString(R.string.clean_sdk_file_brower_dialog_type_text), context.getString(R.string.clean_sdk_file_brower_dialog_type_audio), context.getString(R.string.clean_sdk_file_brower_dialog_type_video), context.getString(R.string.clean_sdk_file_brower_dialog_type_image)};
         ListDialog dialog = new ListDialog(context, R.string.clean_sdk_file_brower_dialog_select_type);
         dialog.items = types;
         // The items are assigned after the dialog was built, so the adapter has to be told to
         // redraw or the list would stay empty.
         dialog.adapter.notifyDataSetChanged();
         dialog.itemClickListener = new FileTypeSelectListener(dialog, context, path);
         // Hidden with GONE, so the bar and divider take no space.
         dialog.bottomLayout.setVisibility(View.GONE);
         dialog.bottomLine.setVisibility(View.GONE);
         // The cast requires common_ll_content to sit inside a LinearLayout, otherwise it throws
         // ClassCastException; the margin of 20 is raw pixels, not dp.
         ViewGroup.LayoutParams contentParams = dialog.findViewById(R.id.common_ll_content).getLayoutParams();
         ((LinearLayout.LayoutParams) contentParams).bottomMargin = 20;
         // Showing a dialog on a finishing activity fails, so the dialog is skipped then. A context
         // that is not an activity has nothing finishing and shows it.
         if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
         }
      }

   }

   /**
    * Tries a scaled image decode first; only when that gives null does it reflectively ask
    * ThumbnailUtils for a video frame and crop it to width by height. Exceptions are swallowed, so
    * the result is null when nothing could be made, or the uncropped frame if only the crop step
    * failed.
    */
   public static Bitmap loadThumbnail(String path, int width, int height) {
      Bitmap bitmap = decodeScaledBitmap(path, width, height);
      if (bitmap == null) {
         // Not an image: fall back to a video frame
         try {
            Class<?> thumbnailUtils = Class.forName("android.media.ThumbnailUtils");
            Method createMethod = thumbnailUtils.getMethod("createVideoThumbnail", String.class, Integer.TYPE);
            bitmap = (Bitmap) createMethod.invoke(thumbnailUtils, path, 1);
            Method extractMethod = thumbnailUtils.getMethod("extractThumbnail", Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            bitmap = (Bitmap) extractMethod.invoke(thumbnailUtils, bitmap, width, height, 2);
         } catch (Exception e) {
         }
      }

      return bitmap;
   }

   /**
    * Does nothing when the title view has no activity; otherwise refreshes the activity-scoped
    * ClearViewModel, the same instance other users of getViewModelProvider on that activity get.
    */
   public static final void onRefreshClick(TitleView titleView, View clickedView) {
      BaseActivity activity = titleView.getActivity();
      if (activity != null) {
         ClearViewModel viewModel = getViewModelProvider(activity).get(ClearViewModel.class);
         viewModel.refresh();
      }

   }

   /**
    * Builds a new three-row whitelist popup on each call, 180 dp wide with the title's font size,
    * and drops it down from anchor.
    */
   public static final void showMenu(TitleView titleView, View anchor) {
      BaseActivity activity = titleView.getActivity();
      if (activity != null) {
         String[] items = new String[]{activity.getString(StringResourceIds.clear_sdk_whitelist_cache), activity.getString(StringResourceIds.clear_sdk_whitelist_apk), activity.getString(StringResourceIds.clear_sdk_whitelist_uninstalled)};
         RowPopupMenu menu = new RowPopupMenu(BinderLookup.context, items);
         menu.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
         Context baseContext = activity.getBaseContext();
         // Row positions 0 to 2 follow the order of items and are passed on unchanged to
         // onWhitelistItemClick.
         menu.onItemClickListener = (parent, itemView, position, id) -> onWhitelistItemClick(baseContext, activity, parent, itemView, position, id);
         menu.menuWidth = dpToPx(activity, 180.0F);
         menu.textSize = titleView.getResources().getDimension(R.dimen.common_font_size_e);
         menu.selectable = false;
         menu.setOnDismissListener(PopupDismissListener.INSTANCE);
         if (menu.isShowing()) {
            menu.dismiss();
         } else {
            // Offsets go through dpToPx and are negated: at density 2 the menu moves 290 px left
            // and 24 px up from the anchor's lower left corner.
            menu.showAsDropDown(anchor, dpToPx(activity, 145.0F) * -1, -dpToPx(activity, 12.0F));
         }
      }

   }

   /**
    * Rows 0, 1 and 2 open the whitelist screen by class name with request code 1, so the result
    * comes back to the activity's onActivityResult. The "type" extras do not follow row order: row
    * 1 sends 34 and row 2 sends 33. Positions above 3 fall through and do nothing.
    */
   public static final void onWhitelistItemClick(Context context, BaseActivity activity, AdapterView parent, View itemView, int position, long id) {
      Intent intent;
      switch(position) {
      case 0:
         intent = new Intent().setClassName(context, "com.qihoo360.cleansdk.trashclear.TrashClearWhiteListActivity");
         intent.putExtra("type", 32);
         activity.startActivityForResult(intent, 1);
         break;
      case 1:
         intent = new Intent().setClassName(context, "com.qihoo360.cleansdk.trashclear.TrashClearWhiteListActivity");
         intent.putExtra("type", 34);
         activity.startActivityForResult(intent, 1);
         break;
      case 2:
         intent = new Intent().setClassName(context, "com.qihoo360.cleansdk.trashclear.TrashClearWhiteListActivity");
         intent.putExtra("type", 33);
         activity.startActivityForResult(intent, 1);
         break;
      case 3:
         TextUtils.isEmpty("clean_card_share_data");
         throw null;
      default:
      }

   }

   public static String getMimeType(String path) {
      int dotIndex = path.lastIndexOf('.');
      String mimeType;
      if (dotIndex == -1) {
         mimeType = "*/*";
      } else {
         mimeType = path.substring(dotIndex + 1, path.length()).toLowerCase();
         mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType);
         if (mimeType == null) {
            mimeType = "*/*";
         }
      }

      return mimeType;
   }

   /**
    * Matches desc against localized strings, so the key depends on the current locale's resources.
    * Any desc that matches none of them, null included, falls back to "networking", the same key
    * as the network cache.
    */
   public static final String getTrashCategoryKey(TrashCategory item) {
      String desc = item.desc;
      String key;
      if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_net_cache))) {
         key = "networking";
      } else if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_system))) {
         key = "system";
      } else if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_data))) {
         key = "software";
      } else if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_adplugin))) {
         key = "ad";
      } else if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_apk))) {
         key = "package";
      } else if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_uninstalled))) {
         key = "unload";
      } else if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_bigfile))) {
         key = "bigFile";
      } else if (TextUtils.equals(desc, BinderLookup.context.getString(StringResourceIds.clear_sdk_trash_cache))) {
         key = "cache";
      } else {
         key = "networking";
      }

      return key;
   }

   // vendor 0: MIUI, 1: Meizu, otherwise the Android M light status bar flag
   public static boolean setStatusBarDarkMode(Activity activity, int vendor, boolean dark) {
      // Stays false unless the chosen branch actually applied its flag.
      boolean result = false;
      switch(vendor) {
      case 0:
         try {
            Window window = activity.getWindow();
            Class<? extends Window> windowClass = activity.getWindow().getClass();
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
            // setExtraFlags takes a value and a mask: passing the flag as both sets the bit,
            // passing 0 with the flag as mask clears only that bit.
            Method setExtraFlags = windowClass.getDeclaredMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            setExtraFlags.setAccessible(true);
            if (dark) {
               setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            } else {
               setExtraFlags.invoke(window, 0, darkModeFlag);
            }

            result = true;
         } catch (Exception e) {
            // Missing classes, fields or methods end up here; the trace is logged and false is
            // returned.
            e.printStackTrace();
         }
         break;
      case 1:
         try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The vendor fields on the standard LayoutParams are read and written reflectively.
            // Example: meizuFlags 0b0100 and flag 0b0001 give 0b0101 when dark; from 0b0101 the
            // light case masks it back to 0b0100.
            Field darkIconField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkIconField.setAccessible(true);
            meizuFlagsField.setAccessible(true);
            int darkIconFlag = darkIconField.getInt(null);
            int meizuFlags = meizuFlagsField.getInt(attributes);
            int newFlags;
            if (dark) {
               newFlags = meizuFlags | darkIconFlag;
            } else {
               newFlags = meizuFlags & ~darkIconFlag;
            }

            meizuFlagsField.setInt(attributes, newFlags);
            // The flag only takes effect once the changed attributes are handed back to the
            // window.
            window.setAttributes(attributes);
            result = true;
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      default:
         // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons. Below API 23 nothing changes and
         // false is returned.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
               int visibility = decorView.getSystemUiVisibility();
               if (dark) {
                  visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
               } else {
                  visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
               }

               // Writes only when the bits actually change; result is true either way.
               if (decorView.getSystemUiVisibility() != visibility) {
                  decorView.setSystemUiVisibility(visibility);
               }

               result = true;
            }
         }
      }

      return result;
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
   public static Drawable getDrawableCompat(Resources resources, int resId) {
      Drawable drawable;
      // The overload taking a Theme is used from API 22 on; older versions only have the
      // one-argument form.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
         drawable = resources.getDrawable(resId);
      } else {
         drawable = resources.getDrawable(resId, null);
      }

      return drawable;
   }

   /**
    * Adds 0.5 before truncating to round to the nearest pixel: 25 dp at density 1.5 gives 37.5 +
    * 0.5, so 38. Returns 0 when the resources cannot be read.
    */
   public static int dpToPx(Context context, float dp) {
      float density;
      try {
         density = context.getResources().getDisplayMetrics().density;
      } catch (Exception e) {
         return 0;
      }

      return (int)(dp * density + 0.5F);
   }

   // Characters outside Latin-1 count as two
   public static int getByteLength(String text) {
      // Example: "ab中" becomes "ab**", so the result is 4.
      return text.replaceAll("[^\\x00-\\xff]", "**").length();
   }

   /**
    * Reads the platform's status_bar_height dimension by its identifier; a missing identifier, an
    * exception or a zero size all fall back to 25 dp.
    */
   public static int getStatusBarHeight(Context c) {
      int response = 0;
      try {
         int identifier = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
         if (identifier > 0) {
            response = c.getResources().getDimensionPixelSize(identifier);
         }
      } catch (Exception e) {
      }

      if (response == 0) {
         response = dpToPx(c, 25.0F);
      }

      return response;
   }

   /**
    * Two passes: the first reads only the image size, the second decodes with inSampleSize set to
    * the smaller of the two integer ratios so neither side drops below the target, then
    * ThumbnailUtils crops to exactly width by height. Example: 4000x3000 into 200x200 gives ratios
    * 20 and 15, sample 15, which the decoder rounds down to 8. Width and height must be above zero
    * or the division throws; a ratio below 1 becomes 1.
    */
   public static Bitmap decodeScaledBitmap(String path, int width, int height) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      // Must be reset, or the second decode would again return only the bounds and no bitmap.
      options.inJustDecodeBounds = false;
      int widthRatio = options.outWidth / width;
      int heightRatio = options.outHeight / height;
      int sampleSize;
      if (widthRatio < heightRatio) {
         sampleSize = widthRatio;
      } else {
         sampleSize = heightRatio;
      }

      if (sampleSize <= 0) {
         sampleSize = 1;
      }

      options.inSampleSize = sampleSize;
      Bitmap bitmap = BitmapFactory.decodeFile(path, options);

      try {
         Class<?> thumbnailUtils = Class.forName("android.media.ThumbnailUtils");
         Method extractMethod = thumbnailUtils.getMethod("extractThumbnail", Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
         bitmap = (Bitmap) extractMethod.invoke(thumbnailUtils, bitmap, width, height, 2);
      } catch (Exception e) {
      }

      return bitmap;
   }

   public static Drawable createRectDrawable(Context context, int color) {
      dpToPx(context, 3.0F);
      // No size is set, so the rectangle fills whatever bounds the drawable is given.
      RectShape shape = new RectShape();
      ShapeDrawable drawable = new ShapeDrawable(shape);
      drawable.getPaint().setColor(color);
      return drawable;
   }

   /**
    * Returns null when the key is absent, when intent is null, or when reading the extras throws,
    * since every exception is caught.
    */
   public static String safeGetStringExtra(Intent intent, String key) {
      String value = null;

      try {
         value = intent.getStringExtra(key);
      } catch (Exception e) {
      }

      return value;
   }
}
