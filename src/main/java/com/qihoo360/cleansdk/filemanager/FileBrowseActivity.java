/*
 * Activity that lists a folder's entries, lets the user move into its folders through a path bar,
 * and deletes the chosen entries. onCreate reads the start folder and time-filter settings from
 * the intent, then builds the title bar, the list adapter, the delete button and the
 * FileBrowserNavigator. Folder listings run on new threads through FileListLoader, and deletions
 * through DeleteFilesTask; results return to mHandler on the main thread, where message 1 replaces
 * the rows and message 3 reports failed deletions and lists the folder again. The static getters
 * let helper classes that receive the activity read its handler, navigator, filter settings and
 * row list.
 */
package com.qihoo360.cleansdk.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo360.cleansdk.view.TitleView;

import clean_100.FileBrowserUtils;
import clean_100.BaseActivity;
import clean_100.DeleteFilesTask;
import clean_100.FileBrowserNavigator;
import clean_100.FileIconListener;
import clean_100.FileItem;
import clean_100.FileListLoader;
import clean_100.IconLoader;
import clean_100.NavigationHost;
import clean_100.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists a folder (extra "path", title from extra "title"), goes into its folders through the path
 * bar and deletes the chosen entries. Optional time filter on files: extra "filetime" (reference
 * time, ms) turns it on, "filetime_span" is the window and "filetime_inside" (default true) keeps
 * files inside the window, false those outside. Set trashInfo before starting to have the item's size
 * lowered by what is deleted.
 */
public class FileBrowseActivity extends BaseActivity implements NavigationHost, Handler.Callback, FileIconListener {

    /**
     * Static, so it holds the very object the caller set, not a copy passed through the intent; it
     * stays set after this activity finishes.
     */
    public static TrashInfo trashInfo;

    /**
     * Bound to the main looper, so messages from worker threads are handled on the UI thread, the
     * only place the row list and adapter change.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Changed only in handleMessage on the main thread; the adapter reads it directly.
     */
    private final ArrayList<FileItem> mFileNameList = new ArrayList<FileItem>();
    private FileBrowserNavigator mNavigator;
    private FileListAdapter mAdapter;
    private IconLoader mIconLoader;
    /**
     * Set only by the presence of the "filetime" extra, so a reference time of 0 still turns the
     * filter on.
     */
    private boolean mIsTimeFilter;
    private long mFileTime;
    private long mTimeSpan;
    private boolean mInTime;

    /**
     * Static accessors that let helper classes given the activity reach its private state.
     */
    public static Handler getHandler(FileBrowseActivity a) {
        return a.mHandler;
    }

    public static FileBrowserNavigator getNavigator(FileBrowseActivity a) {
        return a.mNavigator;
    }

    /**
     * The activity itself serves as the Context.
     */
    public static Context getActivityContext(FileBrowseActivity a) {
        return a;
    }

    public static boolean isTimeFilter(FileBrowseActivity a) {
        return a.mIsTimeFilter;
    }

    public static long getFileTime(FileBrowseActivity a) {
        return a.mFileTime;
    }

    public static long getTimeSpan(FileBrowseActivity a) {
        return a.mTimeSpan;
    }

    public static boolean isInTime(FileBrowseActivity a) {
        return a.mInTime;
    }

    /**
     * Returns the live list, not a copy, so anything added to it shows up in the adapter.
     */
    public static List<FileItem> getFileNameList(FileBrowseActivity a) {
        return a.mFileNameList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_sdk_file_browser);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // hasExtra rather than the value decides the filter, since 0 is a valid reference time.
        mIsTimeFilter = intent.hasExtra("filetime");
        mFileTime = intent.getLongExtra("filetime", 0L);
        mTimeSpan = intent.getLongExtra("filetime_span", 0L);
        // Without the extra, files inside the window are kept.
        mInTime = intent.getBooleanExtra("filetime_inside", true);

        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setActivity(this);
        titleView.applyTheme(true);
        titleView.setTitle(intent.getStringExtra("title"));
        titleView.setRefreshVisible(false);
        titleView.setMenuVisible(false);

        // The activity is passed both as context and as the listener that gets onIconLoaded.
        mIconLoader = new IconLoader(this, this);
        mAdapter = new FileListAdapter();
        ((ListView) findViewById(R.id.file_path_list)).setAdapter(mAdapter);
        findViewById(R.id.tv_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy is handed to the delete thread so a relisting on the main thread cannot
                // change the list under it; the copy shares the FileItem objects, so their
                // selected flags still come along.
                new Thread(new DeleteFilesTask(FileBrowseActivity.this, new ArrayList<FileItem>(mFileNameList))).start();
            }
        });

        mNavigator = new FileBrowserNavigator(this);
        // Both the base and the current folder start at the "path" extra; without that extra both
        // stay null.
        mNavigator.basePath = path;
        mNavigator.currentPath = path;
        mNavigator.refreshPathView();
    }

    @Override
    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * Lists the folder off the main thread; the rows come back as message 1.
     */
    @Override
    public void onPathChanged(String path) {
        // Each call starts its own thread; if two listings overlap, whichever message 1 arrives
        // last sets the rows.
        new Thread(new FileListLoader(this, path)).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The old rows, and with them any selection, are dropped on each listing.
                mFileNameList.clear();
                // Unchecked cast: the message's obj must hold a List of FileItem.
                mFileNameList.addAll((List<FileItem>) msg.obj);
                mAdapter.notifyDataSetChanged();
                return true;
            case 3:
                // arg1 entries could not be deleted; the folder is listed again either way
                if (msg.arg1 > 0) {
                    Toast.makeText(this, R.string.clean_sdk_file_brower_no_delete_permission, Toast.LENGTH_SHORT).show();
                }
                // Relisting the current folder removes deleted entries from view and clears all
                // selections.
                onPathChanged(mNavigator.currentPath);
                return true;
            default:
                // Returning false lets the Handler's own handleMessage run for other message
                // codes.
                return false;
        }
    }

    @Override
    public void onIconLoaded(ImageView imageView) {
        // IconLoader has already set the icon on the row
    }

    /**
     * Rows: icon, name (a folder with its entry count) and a check box that chooses the entry.
     */
    private class FileListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return mFileNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFileNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids are not stable across relistings.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every view in it is set again below, so nothing
            // stale from the previous item remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(FileBrowseActivity.this).inflate(R.layout.clear_sdk_file_browser_item, parent, false);
            }
            FileItem item = mFileNameList.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.file_icon);
            TextView name = (TextView) convertView.findViewById(R.id.file_name);
            ImageView check = (ImageView) convertView.findViewById(R.id.file_check);
            // File.getName keeps the last path segment: "/sdcard/DCIM" shows as "DCIM".
            String fileName = new File(item.filePath).getName();
            if (item.isDir) {
                icon.setImageResource(R.drawable.common_icon_floder);
                // Folders show their entry count, e.g. "DCIM (12)", and get no loaded icon.
                name.setText(fileName + " (" + item.childCount + ")");
            } else {
                icon.setImageResource(R.drawable.common_icon_default);
                name.setText(fileName);
                // Type 3 loads an APK's icon, type 2 an image or video thumbnail
                mIconLoader.load(icon, item.filePath, 0L, FileBrowserUtils.isApkFile(item.filePath) ? 3 : 2);
            }
            // The radio image mirrors the item's selected flag and is redrawn on every bind.
            check.setImageResource(item.selected ? R.drawable.common_radiobutton_checked : R.drawable.common_radiobutton_unchecked);
            // The tag ties the check view to the item bound now, so a recycled row toggles the
            // right entry.
            check.setTag(item);
            check.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            FileItem item = (FileItem) v.getTag();
            // Flips the flag on the FileItem, then redraws the list so the radio image follows.
            item.selected = !item.selected;
            notifyDataSetChanged();
        }
    }
}
