package com.qihoo.cleandroid.sdk.i.whitelist;

import java.util.List;

/**
 * A whitelist store. init picks the list: 0 system processes, 1 processes, 2 cache, 3 apk,
 * 4 uninstalled apps.
 */
public interface IWhitelist {
    void init(int type);

    List<WhitelistInfo> getWhitelist();

    void insert(WhitelistInfo info);

    void remove(WhitelistInfo info);

    void removeWhitelist(WhitelistInfo info);

    int save();
}
