/*
 * Shows the entries of one whitelist, lets the user remove them one at a time, and reports back
 * whether anything was removed. An integer "type" intent extra picks the whitelist. onCreate uses
 * it to set the titles, reads the entries synchronously and hands a copy of them to the adapter.
 * The adapter builds each row from the entry's own type, looking up icons through PackageManager.
 * Each row's button removes its entry from the adapter's list and from the whitelist, sets
 * whitelistChanged and refreshes the empty state. finish returns RESULT_OK with the
 * "isWhitelistChanged" flag so the caller can tell whether to reload.
 */
package com.qihoo360.cleansdk.trashclear;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

import clean_100.FileIcons;
import clean_100.R;
import clean_100.ItemRowView;
import clean_100.Logger;
import clean_100.BaseActivity;

import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;
import com.qihoo360.cleansdk.view.TitleView;
import com.qihoo360.mobilesafe.ui.common.row.CommonListTitleIcon;

import java.util.ArrayList;
import java.util.List;

public class TrashClearWhiteListActivity extends BaseActivity {

    public TitleView titleView;
    public ViewStub emptyView;
    public ViewStub cacheEmptyView;
    public ViewStub uninstalledEmptyView;
    public ListView listView;
    public CommonListTitleIcon leftTitle;
    public IWhitelist whitelist;
    public List<WhitelistInfo> whitelistInfos;
    public WhitelistAdapter adapter;
    public PackageManager packageManager;
    public View loadingView;
    public View contentView;
    public int type;
    public Context context;

    /**
     * Set only by the row remove buttons and read by finish, so it stays false when the user
     * removes nothing.
     */
    public boolean whitelistChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentView(R.layout.clear_sdk_trash_clear_whitelist);
        getWindow().setBackgroundDrawable(null);
        packageManager = getPackageManager();
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setActivity(this);
        loadingView = findViewById(R.id.loading_anim);
        contentView = findViewById(R.id.content);
        emptyView = (ViewStub) findViewById(R.id.sysclear_empty_view);
        cacheEmptyView = (ViewStub) findViewById(R.id.sysclear_empty_view_cache);
        uninstalledEmptyView = (ViewStub) findViewById(R.id.sysclear_empty_view_uninstalled);
        leftTitle = (CommonListTitleIcon) findViewById(R.id.left_title);
        listView = (ListView) findViewById(R.id.list);

        Intent intent = this.getIntent();
        // getIntExtra already returns 0 when the extra is absent; the catch also maps any failure
        // while reading the extras to 0, which falls into the final else branch below.
        try {
            type = intent.getIntExtra("type", 0);
        } catch (Exception e) {
            type = 0;
        }

        whitelist = ClearSDKUtils.getWhitelistImpl(context);
        // the requested type selects which whitelist is loaded and how it is titled
        if (type == 34) {
            whitelist.init(3);
            titleView.setTitle(getString(R.string.clear_sdk_whitelist_apk));
            leftTitle.setTitle(getString(R.string.clear_sdk_whitelist_apk_detail));
        } else if (type == 32) {
            whitelist.init(2);
            titleView.setTitle(getString(R.string.clear_sdk_whitelist_cache));
            leftTitle.setTitle(getString(R.string.clear_sdk_whitelist_cache_detail));
        } else {
            // Any type other than 34 or 32, including 0 and 33, takes this branch.
            whitelist.init(4);
            titleView.setTitle(getString(R.string.clear_sdk_whitelist_uninstalled));
            leftTitle.setTitle(getString(R.string.clear_sdk_whitelist_uninstalled_detail));
        }

        // The adapter starts with an empty list and is attached before the entries are read, so
        // setItems below fills it and notifies the ListView.
        adapter = new WhitelistAdapter(context, null);
        listView.setAdapter(adapter);
        // The entries are fetched synchronously on this thread, which is why the loading view is
        // switched off straight afterwards.
        whitelistInfos = whitelist.getWhitelist();

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // setItems copies the list, so removals made in the adapter leave whitelistInfos
        // unchanged.
        adapter.setItems(whitelistInfos);

        // Must follow setItems; called earlier, the adapter would still be empty and the empty
        // view would be shown.
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isOptionEnabled() {
        return true;
    }

    @Override
    public void finish() {
        if (Logger.isEnabled()) {
            Logger.log("TrashClearWhiteListActivity", "finish");
        }
        // Attaching the result here rather than in a button handler means it is set whenever the
        // activity closes through finish().
        Intent intent = new Intent();
        intent.putExtra("isWhitelistChanged", whitelistChanged);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Adapter over its own copy of the entries; stamp holds the time of the last accepted removal
     * on API 16 and above.
     */
    public class WhitelistAdapter extends BaseAdapter {

        public long stamp = 0;
        public List<WhitelistInfo> items;
        /**
         * Slides a row left by twice its own width over 300 ms with no vertical movement; it is
         * only used for removals below API 16.
         */
        public final Animation slideAnimation;

        public WhitelistAdapter(Context context, List<WhitelistInfo> whitelistInfos) {
            super();
            LayoutInflater.from(context);
            // A null list gives an empty list; otherwise the entries are copied, so removing rows
            // never changes the caller's list.
            if (whitelistInfos == null) {
                items = new ArrayList<WhitelistInfo>(0);
            } else {
                items = new ArrayList<WhitelistInfo>(whitelistInfos);
            }
            slideAnimation =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -2.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideAnimation.setDuration(300);

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids of later rows shift when a row above them is
            // removed.
            return position;
        }

        public void setItems(List<WhitelistInfo> whitelistInfos) {
            // Same null-or-copy rule as the constructor, followed by a redraw of the ListView.
            if (whitelistInfos == null) {
                items = new ArrayList<WhitelistInfo>(0);
            } else {
                items = new ArrayList<WhitelistInfo>(whitelistInfos);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemRowView view = null;
            // Only a newly created row gets the remove button text; a recycled row keeps the text
            // it already has.
            if (convertView == null) {
                view = new ItemRowView(context);
                convertView = view;
                view.setButtonText(getString(R.string.clear_sdk_whitelist_remove));
            }
            WhitelistInfo info = items.get(position);
            if (Logger.isEnabled()) {
                Logger.log("TrashClearWhiteListActivity", "floderType info.argStr2=" + info.packageName + " info.desc=" + info.desc + info);
            }
            view = (ItemRowView) convertView;
            // The last row gets a divider without left padding and every other row an indented
            // one; with 3 items only position 2 is unindented.
            if (position == getCount() - 1) {
                view.setDividerLeftPadding(false);
            } else {
                view.setDividerLeftPadding(true);
            }
            // Chosen by the entry's own type, not the activity's. 34 shows the path as the title
            // with a folder icon. 323, 362 and 364 show the path as the summary, desc as the title
            // and a file icon. Any other type is shown with a package-based icon and a title built
            // from desc.
            switch (info.type) {
                case 34:
                {
                    // A value of exactly "/" is shown as the root-directory string rather than a
                    // bare slash.
                    if ("/".equals(info.value)) {
                        view.setText(getString(R.string.clear_sdk_whitelist_apk_root_dir));
                    } else {
                        view.setText(info.value);
                    }
                    view.setImageDrawable(getResources().getDrawable(R.drawable.common_icon_floder));
                }
                break;
                case 323:
                case 362:
                case 364: {

                    if ("/".equals(info.value)) {
                        view.setSummaryText(getString(R.string.clear_sdk_whitelist_apk_root_dir));
                    } else {
                        view.setSummaryText(info.value);
                    }
                    view.setImageDrawable(getResources().getDrawable(FileIcons.getDrawableRes(4)));
                    // A null desc is shown as empty text.
                    String desc = info.desc == null ? "" : info.desc;
                    view.setText(desc);
                }
                break;
                default: {
                    if ("/".equals(info.value)) {
                        view.setSummaryText(getString(R.string.clear_sdk_whitelist_apk_root_dir));
                    } else {
                        view.setSummaryText(info.value);
                    }

                    // The bundle may carry a "pkgList" of related packages and an
                    // "uninstalledAppDesc"; either may be absent.
                    Bundle bundle = info.bundle;
                    ArrayList<String> pkgList = null;
                    if (bundle != null) {
                        pkgList = bundle.getStringArrayList("pkgList");
                    }

                    Drawable icon = null;
                    String label = null;
                    if (info.packageName != null) {

                        // When the activity type is 33, no icon is looked up for packageName, so
                        // the type-33 default icon below is used unless one is set later.
                        if (type != 33) {
                            try {
                                icon = packageManager.getApplicationIcon(info.packageName);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // fall back to the icon of any related package
                            if (icon == null && pkgList != null) {
                                // Stops at the first related package whose icon resolves; unknown
                                // packages are logged and skipped.
                                for (int i = 0; i < pkgList.size(); i++) {
                                    try {
                                        icon = packageManager.getApplicationIcon(pkgList.get(i));
                                        if (icon != null) {
                                            break;
                                        }
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        label = SystemUtils.getAppName(info.packageName, packageManager);
                        if (TextUtils.isEmpty(label)) {
                            label = info.packageName;
                        }
                    } else {
                        // Without a package name, the related packages are tried in order for an
                        // icon.
                        if (pkgList != null) {
                            for (int i = 0; i < pkgList.size(); i++) {
                                label = SystemUtils.getAppName(pkgList.get(i), packageManager);
                                if (label.equals(pkgList.get(i))) {
                                }
                                try {
                                    icon = packageManager.getApplicationIcon(pkgList.get(i));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                // For activity type 33 the loop ends at the first package that is
                                // found at all; for other types it keeps going until an icon is
                                // non-null.
                                if (icon != null || type == 33) {
                                    break;
                                }
                            }
                        }
                    }
                    // If no icon was found, activity type 33 falls back to the file icon and every
                    // other type to the folder icon.
                    if (icon != null) {
                        view.setImageDrawable(icon);
                    } else {
                        if (type == 33) {
                            view.setImageDrawable(getResources().getDrawable(FileIcons.getDrawableRes(4)));
                        } else {
                            view.setImageDrawable(getResources().getDrawable(R.drawable.common_icon_floder));
                        }
                    }

                    // The title combines both texts when a stored app description exists. For
                    // example, "Foo" and desc "Bar" give "Foo(Bar)". Otherwise it is desc alone, and
                    // a null desc gives empty text.
                    String appDesc = bundle == null ? null : bundle.getString("uninstalledAppDesc");
                    if (info.desc != null) {
                        if (TextUtils.isEmpty(appDesc)) {
                            view.setText(info.desc);
                        } else {
                            view.setText(appDesc + "(" + info.desc + ")");
                        }
                    } else {
                        view.setText("");
                    }
                }
            }
            // The listener is set again on every bind, so it captures the position of the row's
            // current entry, including on a recycled view.
            view.setButtonOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On API 16 and above the entry is removed at once, with repeat taps
                    // throttled. Below that, the row is first passed to Util.slideDel with the
                    // shared animation, and no throttle applies.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Taps within 1000 ms of the last accepted removal are ignored. With stamp
                        // 5000, a tap at 5800 returns here, while a tap at 6000 goes ahead because
                        // 6000 is not below 5000 + 1000.
                        if (stamp + 1000 > System.currentTimeMillis()) {
                            return;
                        }
                        stamp = System.currentTimeMillis();
                        {
                            // The entry is taken before it is removed so the same object can be
                            // passed to removeWhitelist; notifyDataSetChanged then redraws the
                            // remaining rows.
                            WhitelistInfo whitelistInfo = items.get(position);
                            items.remove(position);
                            if (Logger.isEnabled()) Logger.log("slideDelScheduleTest", "remove");
                            whitelist.removeWhitelist(whitelistInfo);
                            notifyDataSetChanged();
                            whitelistChanged = true;
                            updateEmptyState();
                        }
                    } else {
                        {
                            WhitelistInfo whitelistInfo = items.get(position);
                            items.remove(position);
                            // The cast expects the clicked button to sit two levels inside the
                            // ItemRowView.
                            Util.slideDel((ItemRowView) v.getParent().getParent(), slideAnimation);
                            if (Logger.isEnabled()) Logger.log("slideDelScheduleTest", "remove");
                            whitelist.removeWhitelist(whitelistInfo);
                            notifyDataSetChanged();
                            whitelistChanged = true;
                            updateEmptyState();
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * With no items, hides the list and its header and shows the empty stub that matches the
     * activity type: 34 for apk, 33 for uninstalled, anything else for cache. Making a ViewStub
     * visible inflates its layout the first time.
     */
    public final void updateEmptyState() {
        // The null check covers a call made before onCreate has created the adapter.
        if (adapter == null || adapter.items.size() < 1) {
            listView.setVisibility(View.GONE);
            if (type == 34) {
                emptyView.setVisibility(View.VISIBLE);
            } else if (type == 33) {
                uninstalledEmptyView.setVisibility(View.VISIBLE);
            } else {
                cacheEmptyView.setVisibility(View.VISIBLE);
            }
            leftTitle.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            cacheEmptyView.setVisibility(View.GONE);
            leftTitle.setVisibility(View.VISIBLE);
        }
    }
}
