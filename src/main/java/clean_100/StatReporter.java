/*
 * Sends a named stat event whose Bundle carries the current page and the previous page id.
 * reportEvent fills the Bundle and fetches the stat service, caching it after the first successful
 * lookup. It then asks the service for the previous page id and hands the Bundle to the shared
 * stat sender. reportEvent$default is the entry point for callers that leave out the optional
 * arguments.
 */
package clean_100;

import android.os.Bundle;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

public final class StatReporter {
    public static final StatReporter INSTANCE = new StatReporter();

    /**
     * Bit 2 of mask drops curPage and bit 4 drops args, whatever values were passed. For example,
     * mask 6 reports key with a fresh Bundle that holds only prepage.
     */
    public static void reportEvent$default(StatReporter reporter, String key, String curPage, Bundle args, int mask) {
        if ((mask & 2) != 0) {
            curPage = null;
        }

        if ((mask & 4) != 0) {
            args = null;
        }

        reporter.reportEvent(key, curPage, args);
    }

    /**
     * key must not be null, or checkNotNullParameter throws. A Bundle passed in as args is written
     * to in place and gains curpage and prepage entries.
     */
    public final void reportEvent(String key, String curPage, Bundle args) {
        Intrinsics.checkNotNullParameter(key, "key");
        Bundle params = args;
        if (args == null) {
            params = new Bundle();
        }

        if (curPage != null) {
            params.putString("curpage", curPage);
        }

        // The service is looked up lazily and cached in StatServiceHolder.instance. A failed lookup leaves
        // it null, so the next call retries.
        if (StatServiceHolder.instance.statService == null) {
            IBinder binder = BinderLookup.getBinder("main", "IStatWrapper");
            if (binder != null) {
                try {
                    StatServiceHolder.instance.statService = IStatService.Stub.asInterface(binder);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        IStatService service = StatServiceHolder.instance.statService;
        String prePage = "";
        if (service != null) {
            query: {
                String pageIdKey;
                Bundle request;
                try {
                    pageIdKey = StatKeys.callerId;
                    request = new Bundle();
                } catch (Throwable e) {
                    break query;
                }

                // This cast requires the service object to be an IStatService.Stub.Proxy.
                IStatService.Stub.Proxy proxy = (IStatService.Stub.Proxy) service;
                try {
                    Bundle response = proxy.call("METHOD_GET_PRE_PAGEID", pageIdKey, request);
                    if (response != null) {
                        prePage = response.getString("KEY_RETURN_RESULT", "");
                    }
                } catch (Throwable e) {
                    // A failed lookup leaves the previous page empty
                }
            }
        }

        // prepage is written as the empty string when there is no service, no response or no
        // value.
        params.putString("prepage", prePage);
        ((StatWrapperClient) CleanUiUtils.statSender).sendEvent(key, params, 1);
    }
}
