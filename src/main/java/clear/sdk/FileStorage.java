/*
 * Every nested class implements one SDK interface and does no work: void methods return at once,
 * any method returning an object gives null and save gives 0. Callers therefore get no results and
 * must check for null before they use a lock, list or whitelist. No member keeps state, so one
 * instance can be shared and calls may come in any order.
 */
package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.IFile;
import com.qihoo.cleandroid.sdk.i.IMiscHelper;
import com.qihoo.cleandroid.sdk.i.IUpdate;
import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.i.aiclear.IAiClear;
import com.qihoo.cleandroid.sdk.i.appclear.IClearApp;
import com.qihoo.cleandroid.sdk.i.appletclear.IAppletClear;
import com.qihoo.cleandroid.sdk.i.autoclear.IAutoClear;
import com.qihoo.cleandroid.sdk.i.cloudquery.IClearQuery;
import com.qihoo.cleandroid.sdk.i.cloudquery.ICloudQuery;
import com.qihoo.cleandroid.sdk.i.cloudquery.IPathDescQuery;
import com.qihoo.cleandroid.sdk.i.collect.ICollectionFunction;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan;
import com.qihoo.cleandroid.sdk.i.processclear.IProcessCleaner;
import com.qihoo.cleandroid.sdk.i.processclear.IProcessInfo;
import com.qihoo.cleandroid.sdk.i.professionalclear.IProfessionalClear;
import com.qihoo.cleandroid.sdk.i.recyclebin.IRecycleBin;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.IRepeatFileClear;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashScan;
import com.qihoo.cleandroid.sdk.i.trashclear.ITrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Null objects handed out by ClearSDKUtils when the clear module cannot be had: they do nothing
 * and find nothing.
 */
public class FileStorage {

    /**
     * Stands in for the trash cleaner; scanning and clearing never touch the disk and never call
     * back.
     */
    public static class NullTrashClear implements ITrashClear {
        @Override
        public Lock getLock() {
            // No lock exists, so a caller that locks before scanning must check for null first or
            // it will get a NullPointerException.
            return null;
        }

        @Override
        public void setOption(String key, String value) {
        }

        /**
         * The scan type and trash types are ignored, and the callback gets no start, progress or
         * finish call, so code waiting on that callback waits in vain.
         */
        @Override
        public void scan(int type, int[] trashTypes, ICallbackTrashScan callback) {
        }

        @Override
        public void cancelScan() {
        }

        /**
         * Nothing is deleted, the list is left as given and the callback is never told the clear
         * ended.
         */
        @Override
        public void clearByTrashInfo(ArrayList<TrashInfo> list, ICallbackTrashClear callback) {
        }

        @Override
        public void cancelClear() {
        }
    }

    /**
     * Both listings give null, not an empty list, so callers iterating the result must test it
     * first.
     */
    public static class NullIFile implements IFile {
        @Override
        public List<JniFileInfo> listFiles(String path) {
            return null;
        }

        @Override
        public List<String> list(String path) {
            return null;
        }
    }

    public static class NullIWhitelist implements IWhitelist {
        @Override
        public void init(int type) {
        }

        /**
         * Returns null even after insert, because inserted entries are never stored.
         */
        @Override
        public List<WhitelistInfo> getWhitelist() {
            return null;
        }

        /**
         * The info is dropped; the whitelist read back afterwards is still null.
         */
        @Override
        public void insert(WhitelistInfo info) {
        }

        @Override
        public void remove(WhitelistInfo info) {
        }

        @Override
        public void removeWhitelist(WhitelistInfo info) {
        }

        /**
         * Reports 0 although nothing was written.
         */
        @Override
        public int save() {
            return 0;
        }
    }

    /**
     * init keeps no context, scan never calls back and clear stops no app, so the running apps
     * stay as they are.
     */
    public static class NullIProcessCleaner implements IProcessCleaner {
        @Override
        public void init(Context context) {
        }

        @Override
        public void scan(ICallbackScan callback) {
        }

        @Override
        public void clear(List<AppPackageInfo> list) {
        }
    }

    /**
     * This class and the others that follow have no members of their own; each only gives the SDK
     * an object of the required interface type.
     */
    public static class NullVideoClear implements IVideoClear {
    }

    public static class NullRepeatFileClear implements IRepeatFileClear {
    }

    public static class NullProfessionalClear implements IProfessionalClear {
    }

    public static class NullAiClear implements IAiClear {
    }

    public static class NullRecycleBin implements IRecycleBin {
    }

    public static class NullAutoClean implements IAutoClear {
    }

    public static class NullAppletClear implements IAppletClear {
    }

    public static class NullIClearQuery implements IClearQuery {
    }

    public static class NullIClearApp implements IClearApp {
    }

    public static class NullCloudQuery implements ICloudQuery {
    }

    public static class NullPathDescQuery implements IPathDescQuery {
    }

    public static class NullIMiscHelper implements IMiscHelper {
    }

    public static class NullIUpdate implements IUpdate {
    }

    public static class NullICollectionFunction implements ICollectionFunction {
    }

    public static class NullIProcessInfo implements IProcessInfo {
    }
}
