/*
 * Static helpers that read file lists and per-folder or per-album totals from the Android media
 * provider. Each query builds a projection and a selection and runs them through
 * ContentQueries.query. It copies the rows into MediaItem or MediaBucket objects and closes the
 * cursor in a finally block. Exceptions are swallowed, so callers get whatever rows were read
 * before the failure. APK lookups use the external files table with a LIKE filter on the file
 * path.
 */
package clear.sdk;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import clean_100.BinderLookup;
import clean_100.ContentQueries;

import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaFileQuery {
  public static final String TAG = "al";

  public enum MediaType {
    All,
    Music,
    Video,
    Picture,
    Theme,
    Doc,
    Zip,
    Apk,
    Custom,
    Other,
    Favorite,
  }

  public static class MediaBucket {
    public String bucketName;
    public long bucketId;
    public String storagePath;
    public long totalSize;
    public int count;
    public int firstId;
  }

  public static class MediaItem {
    public int id;
    public String path;
    public long size;
    public Drawable icon = null;
    public boolean selected = false;
    public boolean checked = false;
    public long lastModified;
  }

  /**
   * Keeps only APKs with a positive size that lie under one of the given prefixes and still exist
   * on disk. lastModified is read from the file, not from the provider, and a null context returns
   * an empty list.
   */
  public static List<MediaItem> queryApkFiles(Context context, List<String> paths) {
    List<MediaItem> rets = new ArrayList<MediaItem>();
    if (context == null) return rets;
    String[] projection = new String[] {"_id", "_data", "_size"};
    Cursor cursor = null;
    try {
      context.getContentResolver();
      Uri mediaUri = getMediaUri();
      String selection = buildSelection(MediaType.Apk);
      cursor = ContentQueries.query(
          BinderLookup.QUERY_SOURCE, mediaUri, projection, selection, null, null);
      while (null != cursor && cursor.moveToNext()) {
        MediaItem item = new MediaItem();
        item.id = cursor.getInt(0);
        item.path = cursor.getString(1);
        item.size = cursor.getLong(2);
        if (item.size > 0L && isUnderPaths(item.path, paths)) {
          SafFile file = new SafFile(item.path);
          if (file.exists()) {
            item.lastModified = file.lastModified();
            rets.add(item);
          }
        }
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return rets;
  }

  public static List<MediaBucket> queryBuckets(Context context, MediaType type) {
    if (context == null) return null;
    String primaryKey = "";
    String sortKey = "";
    Uri mediaUri = null;

    String tGroupName = "";
    if (type == MediaType.Picture) {
      mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      tGroupName = "bucket_display_name";
      primaryKey = "bucket_id";
      sortKey = MediaStore.Images.Media._ID;
    } else if (type == MediaType.Video) {
      mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
      tGroupName = "bucket_display_name";
      primaryKey = "bucket_id";
      sortKey = MediaStore.Video.Media._ID;
    } else if (type == MediaType.Music) {
      mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
      tGroupName = "album";
      primaryKey = "album_id";
      sortKey = "_id";
    }
    // Only Picture, Video and Music are handled; any other type returns null rather than an empty
    // list.
    if (mediaUri == null) return null;
    List<MediaBucket> rets = new ArrayList<MediaBucket>();
    // Rows are read by column index, so the order must stay: count, size sum, an id, group name,
    // group key, and one file path from the group.
    String[] projection =
        new String[] {"COUNT(*)", "SUM(_size)", "_id", tGroupName, primaryKey, "_data"};
    // closes the WHERE clause early so that a GROUP BY can be appended
    String selection = "" + " 1=1 ) GROUP BY (" + primaryKey;
    String orderBy = sortKey + " desc";
    Cursor cursor = null;
    try {
      // Mount points sorted by length are used to map each group's file path to the storage root
      // it lies on.
      List<String> mountPoints = StorageDeviceUtils.getStoragePathSortByLength(context);
      context.getContentResolver();
      cursor = ContentQueries.query(
          BinderLookup.QUERY_SOURCE, mediaUri, projection, selection, null, orderBy);
      // A null cursor from the first form triggers a single retry with a second spelling of the
      // same grouping.
      if (null == cursor) {
        // 尝试改动sql
        selection = "1==1) group by (" + primaryKey;
        context.getContentResolver();
        cursor = ContentQueries.query(
            BinderLookup.QUERY_SOURCE, mediaUri, projection, selection, null, orderBy);
      }
      while (null != cursor && cursor.moveToNext()) {
        MediaBucket bucket = new MediaBucket();
        bucket.count = cursor.getInt(0);
        bucket.totalSize = cursor.getLong(1);
        bucket.firstId = cursor.getInt(2);
        bucket.bucketName = cursor.getString(3);
        bucket.bucketId = cursor.getLong(4);
        String path = cursor.getString(5);
        bucket.storagePath = ScanUtils.getStorageRoot(context, path, mountPoints);
        rets.add(bucket);
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return rets;
  }

  public static List<MediaBucket> queryApkGroups(Context context, MediaType type) {
    if (context == null) return null;
    String primaryKey = "";
    Uri mediaUri = null;
    // Only Apk is handled. With no GROUP BY, the aggregate gives a single row holding the count
    // and total size of all .apk files.
    if (type == MediaType.Apk) {
      primaryKey = "_id";
      mediaUri = getMediaUri();
    }
    if (mediaUri == null) return null;
    List<MediaBucket> rets = new ArrayList<MediaBucket>();
    String[] projection = new String[] {"COUNT(*)", "SUM(_size)"};
    String orderBy = primaryKey + " desc";
    Cursor cursor = null;
    try {
      context.getContentResolver();
      String selection = buildSelection(MediaType.Apk);
      cursor = ContentQueries.query(
          BinderLookup.QUERY_SOURCE, mediaUri, projection, selection, null, orderBy);
      while (null != cursor && cursor.moveToNext()) {
        MediaBucket bucket = new MediaBucket();
        bucket.count = cursor.getInt(0);
        bucket.totalSize = cursor.getLong(1);
        rets.add(bucket);
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return rets;
  }

  public static Uri getMediaUri() {
    int version = Build.VERSION.SDK_INT;
    // Always returns the external files table, which holds files of every type, so callers filter
    // by path to select APKs.
    return Uri.parse("content://media/external/file");
  }

  public static boolean isUnderPaths(String path, List<String> paths) {
    // A plain string prefix test with no separator check, so the prefix /sdcard/a also matches
    // /sdcard/ab/x.apk. A null or empty path, or an empty prefix list, returns false.
    if (TextUtils.isEmpty(path) || paths == null || paths.size() == 0) return false;
    for (String p : paths) {
      if (path.startsWith(p)) return true;
    }
    return false;
  }

  public static String buildSelection(MediaType type) {
    String selection = null;
    switch (type) {
      case Apk:
        // Every type other than Apk gets a null selection.
        selection = "_data LIKE '%.apk'";
        break;
      default:
        break;
    }
    return selection;
  }
}
