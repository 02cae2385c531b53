package clear.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The IWhitelist the SDK hands out: the user's whitelist that CleanRuleManager keeps in
 * files/o_c_u_w. insert and remove collect changes that save writes; removeWhitelist writes at
 * once, since the whitelist page never calls save.
 */
public class WhitelistImpl implements IWhitelist {
    public final Context context;
    public int kind;
    public final List<CleanItem> changes = new ArrayList<CleanItem>();

    public WhitelistImpl(Context context) {
        this.context = context;
    }

    /**
     * 2 cache, 3 apk, 4 uninstalled apps; the kind picks what getWhitelist lists.
     */
    @Override
    public void init(int type) {
        kind = type;
        changes.clear();
    }

    @Override
    public List<WhitelistInfo> getWhitelist() {
        List<WhitelistInfo> list = new ArrayList<WhitelistInfo>();
        int type;
        if (kind == 2) {
            type = 32;
        } else if (kind == 3) {
            type = 34;
        } else if (kind == 4) {
            type = 33;
        } else {
            return list;
        }
        for (CleanItem item : CleanRuleManager.getInstance(context).getItemsByType(type)) {
            if (item.selected) {
                list.add(toWhitelistInfo(item));
            }
        }
        return list;
    }

    @Override
    public void insert(WhitelistInfo info) {
        changes.add(toCleanItem(info, true));
    }

    @Override
    public void remove(WhitelistInfo info) {
        changes.add(toCleanItem(info, false));
    }

    @Override
    public void removeWhitelist(WhitelistInfo info) {
        remove(info);
        save();
    }

    /**
     * Returns the number of changes written.
     */
    @Override
    public int save() {
        int count = changes.size();
        if (count > 0) {
            CleanRuleManager.getInstance(context).saveItems(changes);
            changes.clear();
        }
        return count;
    }

    /**
     * value is the rule's path; desc goes in both text fields of the line, since 362/364 keep only
     * info and the app types keep label.
     */
    public static CleanItem toCleanItem(WhitelistInfo info, boolean selected) {
        CleanItem item = new CleanItem();
        item.type = info.type;
        item.path = info.value;
        item.packageName = info.packageName;
        ArrayList<String> pkgList = info.bundle != null ? info.bundle.getStringArrayList("pkgList") : null;
        if (pkgList != null) {
            item.packageNames = new ArrayList<String>(pkgList);
        } else {
            item.packageNames = new ArrayList<String>();
            if (info.packageName != null) {
                item.packageNames.add(info.packageName);
            }
        }
        item.label = info.desc == null ? "" : info.desc;
        item.info = item.label;
        item.selected = selected;
        return item;
    }

    public static WhitelistInfo toWhitelistInfo(CleanItem item) {
        WhitelistInfo info = new WhitelistInfo();
        info.type = item.type;
        info.flag = 0;
        info.value = item.path;
        info.desc = TextUtils.isEmpty(item.label) ? item.info : item.label;
        info.bundle = new Bundle();
        if (item.packageNames != null && item.packageNames.size() > 0) {
            info.packageName = item.packageNames.get(0);
            info.bundle.putStringArrayList("pkgList", item.packageNames);
        }
        return info;
    }
}
