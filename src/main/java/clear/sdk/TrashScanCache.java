/*
 * Caches trash scan results on disk so that a repeated scan with the same settings can replay
 * saved items instead of scanning again. scan resets state through prepareScan, then loadCache
 * looks for a file named after a digest of the options JSON. A valid, unexpired file fills
 * cachedResults and replayCachedResults feeds them to the listener; otherwise TrashClearImpl runs
 * with ProgressDecorator recording each item. A finished scan, and each clear progress step
 * through ListenerDecorator, writes the list to a temp file on a background thread and renames it
 * into place. Shared state is changed under the supplied lock, and a static JavaProcessLock is
 * held around reading the file and around the rename.
 */
package clear.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.JavaProcessLock;
import com.qihoo.cleandroid.sdk.utils.ParcelUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class TrashScanCache {
    public static final String TAG = "fx";
    public static final byte[] MAGIC_HEADER = {'t', 'c', 'c', 's'};
    /**
     * Shared by every instance. loadCache holds it while reading, and the save thread holds it
     * only around the rename, so reading and replacing the file are not interleaved.
     */
    public static JavaProcessLock sCacheFileLocker = new JavaProcessLock("t_c_c_s.dat.locker");
    /**
     * The caller's raw listener, set by prepareScan. Replay calls it directly, so replayed items
     * are not added to cachedResults a second time.
     */
    public TrashScanListener callback;
    public Context context;
    public long elapsedTime;
    public AtomicBoolean cancelled;
    public Lock lock;

    /**
     * CleanItem trees for the current scan. ProgressDecorator.onItem builds the list and loadCache
     * can fill it from disk; it is trimmed as clear reports items.
     */
    public List<CleanItem> cachedResults;
    /**
     * Every option given to setOption. All of them except the three option_usecache_scan keys go
     * into the cache key, so changing the expiry or the threshold reuses the same file.
     */
    public Map<String, String> options;
    public TrashClearImpl scanner;
    public AtomicBoolean paused;

    /**
     * Sorted in prepareScan, so the same types passed in another order produce the same cache key.
     */
    public List<Integer> trashTypes;

    public int scanType;

    /**
     * Wraps the clear callback so the cache tracks what has been cleaned. Each item result drops
     * that item, each progress step saves a snapshot, and completion prunes what is left.
     */
    class ListenerDecorator implements CleanCallback {
        public final CleanCallback listener;

        public ListenerDecorator(CleanCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onComplete();
            }
            // Runs after the caller has been told of completion and removes selected type-322
            // items from the cached list.
            removeInvalidResultsOf(TrashScanCache.this);
        }

        @Override
        public void onProgress(int progress) {
            // 4294967295 is 2^32 - 1, a time cost that passes the occur-time check in saveCache
            // for any threshold up to that value. A snapshot is therefore written on each progress
            // step while the other save conditions hold.
            saveCacheOf(TrashScanCache.this, 4294967295L);
            if (listener != null) {
                listener.onProgress(progress);
                return;
            }
        }

        @Override
        public void onItemResult(int progress, int type, CleanItem item) {
            // The cleaned item is dropped from the cache before the caller hears of it.
            removeResultOf(TrashScanCache.this, item);
            if (listener != null) {
                listener.onItemResult(progress, type, item);
                return;
            }
        }
    }

    /**
     * Wraps the scan listener so each found item is recorded and a successful finish saves the
     * cache, timed from onStart.
     */
    class ProgressDecorator implements TrashScanListener {
        public long startTime = 0;
        public final TrashScanListener listener;

        public ProgressDecorator(TrashScanListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPathResult(int current, int total, String path) {
            if (listener != null) {
                listener.onPathResult(current, total, path);
                return;
            }
        }

        @Override
        public void onItem(CleanItem item) {
            // Recorded before forwarding. addResult keeps nothing while SdkConfig.scanCacheEnabled
            // is off.
            addResultOf(TrashScanCache.this, item);
            if (listener != null) {
                listener.onItem(item);
                return;
            }
        }

        @Override
        public void onTypeEnd(int type) {
            if (listener != null) {
                listener.onTypeEnd(type);
            }
        }

        @Override
        public void onFinished(int state) {
            // State 1 saves the cache with the time measured since onStart. That time is compared
            // against the occur-time threshold.
            if (1 == state) {
                // Example: onStart at 1000 and a finish at 4500 give 3500, which is saved only if
                // the occur threshold is at most 3500.
                long timeCost = System.currentTimeMillis() - this.startTime;
                saveCacheOf(TrashScanCache.this, timeCost);
            }
            if (listener != null) {
                listener.onFinished(state);
                return;
            }
        }

        @Override
        public void onStart() {
            this.startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStart();
                return;
            }
        }
    }

    /**
     * The same lock guards this object's state and is handed to TrashClearImpl. Nested lockCache
     * calls, such as loadCache into isCacheEnabled and the save thread into saveCache, need it to
     * be reentrant when it is not null.
     */
    public TrashScanCache(Context context, Lock lock) {
        this.paused = new AtomicBoolean(false);
        this.cancelled = new AtomicBoolean(false);
        this.elapsedTime = 0;
        this.trashTypes = new ArrayList();
        this.options = new HashMap();
        this.cachedResults = new LinkedList();
        this.context = context;
        this.lock = lock;
        this.scanner = new TrashClearImpl(context, lock);
    }

    /**
     * The flag stops replayCachedResults at its next check, and the scanner is told as well for a
     * live scan.
     */
    public void cancel() {
        this.cancelled.set(true);
        this.scanner.cancel();
    }

    public void pause() {
        this.paused.set(true);
        this.scanner.pause();
    }

    public void close() {
        this.scanner.close();
    }

    /**
     * A null name is not stored in options but is still forwarded to the scanner.
     */
    public void setOption(String name, String value) {
        if (name != null) {
            this.options.put(name, value);
        }
        this.scanner.setOption(name, value);
    }

    public int clear(List<CleanItem> items, CleanCallback listener) {
        return this.scanner.clear(items, new ListenerDecorator(listener));
    }

    /**
     * Static pass-throughs that the inner classes and the save thread use to reach this instance's
     * private members.
     */
    public static void addResultOf(TrashScanCache thiz, CleanItem item) {
        thiz.addResult(item);
    }

    public static void removeResultOf(TrashScanCache thiz, CleanItem item) {
        thiz.removeResult(item);
    }

    public static void removeInvalidResultsOf(TrashScanCache thiz) {
        thiz.removeInvalidResults();
    }

    public static void saveCacheOf(TrashScanCache thiz, long timeCost) {
        thiz.saveResultCacheAsync(timeCost);
    }

    public static void saveCacheFileOf(TrashScanCache thiz, long timeCost, File[] fileHandle) {
        thiz.saveCache(timeCost, fileHandle);
    }

    public static Context getContext(TrashScanCache thiz) {
        return thiz.context;
    }

    public static JavaProcessLock getProcessLock() {
        return sCacheFileLocker;
    }

    /**
     * A null lock makes both lock helpers no-ops.
     */
    private void lockCache() {
        if (this.lock != null) {
            this.lock.lock();
        }
    }

    private void unlockCache() {
        if (this.lock != null) {
            this.lock.unlock();
        }
    }

    /**
     * Cache file layout: a 36 byte header (magic, timestamp, options length, reserved length,
     * header CRC, content CRC), the options JSON, then length-prefixed parcelled TrashInfo records.
     */
    private boolean loadCache() {
        // Returns true only when all of these hold: a file keyed by the current options exists,
        // caching is enabled, both CRCs match, the stored options JSON equals the current one, the
        // stamp is within the expiry window, and at least one record is read. Any exception,
        // including the checks thrown below, gives false, and scan then falls back to a live scan.
        JavaProcessLock flock = null;
        RandomAccessFile raf = null;
        try {
            lockCache();
            // Assigned before timedLock, so the finally block calls unlock even when timedLock
            // throws.
            flock = sCacheFileLocker;
            flock.timedLock(this.context, false, 90000);
            // serializeOptions writes the JSON text into this slot as well as returning its bytes.
            // The slot stays empty if serialization fails.
            String[] legacyStat = {""};
            byte[] cacheKeyData = serializeOptions(legacyStat);
            SafFile file = new SafFile(this.context.getFilesDir().getAbsolutePath(), cacheFileName(cacheKeyData));
            if (file.isFile()) {
                // A cache file found while caching is off is deleted rather than kept.
                if (!isCacheEnabled()) {
                    file.delete();
                    return false;
                }
                raf = new RandomAccessFile(file, "r");
                // A file shorter than the 36-byte header cannot be parsed, so it counts as a miss.
                if (raf.length() < 36) {
                    return false;
                }
                CRC32 headerCrc = new CRC32();
                CRC32 contentCrc = new CRC32();

                ByteBuffer bb = ByteBuffer.allocate(36);
                raf.readFully(bb.array());
                // Native order matches saveCache and writeResult, which both write in native
                // order.
                bb.order(ByteOrder.nativeOrder());
                ((Buffer) bb).rewind();
                ((Buffer) bb).position(4);
                // Position 4 skips the magic bytes. The fields then sit at offsets 4, 12, 16, 20
                // and 28.
                long timeStamp = bb.getLong();
                int optionsSize = bb.getInt();
                int resultsSize = bb.getInt();
                long crc32_header = bb.getLong();
                long crc32_content = bb.getLong();
                // The header CRC covers bytes 0 to 19: the magic, the timestamp and the two sizes.
                headerCrc.update(bb.array(), 0, 20);
                if (crc32_header != headerCrc.getValue()) {
                    throw new RuntimeException("crc32_header check failed!!!");
                }
                // The content CRC runs from offset 36 to end of file. It covers the options JSON
                // and every record, matching how saveCache feeds contentCrc.
                byte[] tempBuf = new byte[8192];
                while (true) {
                    int bytesRead = raf.read(tempBuf);
                    if (bytesRead <= 0) {
                        break;
                    }
                    contentCrc.update(tempBuf, 0, bytesRead);
                }
                if (crc32_content != contentCrc.getValue()) {
                    throw new RuntimeException("crc32_content check failed!!!");
                }
                // Returns to the end of the header, since the CRC pass read to the end of the
                // file.
                raf.seek(36);
                if (optionsSize > 0) {
                    // Options larger than the 8192-byte scratch buffer get their own array.
                    if (optionsSize > 8192) {
                        tempBuf = new byte[optionsSize];
                    }
                    raf.readFully(tempBuf, 0, optionsSize);
                    // The stored JSON must equal the current options text exactly, beyond the file
                    // name matching.
                    if (!legacyStat[0].equals(new String(tempBuf, 0, optionsSize, "UTF-8"))) {
                        throw new RuntimeException("json option check failed!!!");
                    }
                }
                // Example: with the default expiry of 600000, a file stamped 660000 ms ago fails.
                // The abs also rejects stamps that far in the future.
                if (Math.abs(System.currentTimeMillis() - timeStamp) > getExpireTime()) {
                    throw new RuntimeException("expire check failed!!!");
                }
                if (resultsSize > 0) {
                    // The reserved section, which saveCache writes with size 0, is skipped if
                    // present.
                    raf.seek(raf.getFilePointer() + ((long) resultsSize));
                }
                this.cachedResults.clear();
                // Records follow as a 4-byte native-order length plus parcel bytes. A short read
                // at the end of the file ends the loop.
                while (raf.read(bb.array(), 0, 4) == 4) {
                    ((Buffer) bb).rewind();
                    int recordSize = bb.getInt();
                    // The 8192-byte buffer is reused for smaller records and replaced only for
                    // larger ones. Bytes past recordSize are never read.
                    if (recordSize > 8192) {
                        tempBuf = new byte[recordSize];
                    }
                    raf.readFully(tempBuf, 0, recordSize);
                    TrashInfo info = ParcelUtils.unserializeParcelObject(tempBuf, 0, recordSize, TrashInfo.CREATOR);
                    this.cachedResults.add(TrashInfoConverter.toCleanItem(info));
                }
                // A file that is valid but holds no records counts as a miss.
                return this.cachedResults.size() > 0;
            }
            return false;
        } catch (Throwable th) {
            return false;
        } finally {
            ListUtils.closeQuietly(raf);
            if (flock != null) {
                flock.unlock();
            }
            unlockCache();
        }
    }

    /**
     * Both the SDK-wide switch and a per-instance option_usecache_scan value of exactly "1" are
     * required.
     */
    private boolean isCacheEnabled() {
        try {
            lockCache();
            if (SdkConfig.scanCacheEnabled) {
                String useCache = this.options.get("option_usecache_scan");
                if (!"1".equals(useCache)) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        } finally {
            unlockCache();
        }
    }

    /**
     * Compared with a millisecond difference in loadCache. A missing or non-numeric option falls
     * back to 600000, which is ten minutes.
     */
    private long getExpireTime() {
        try {
            lockCache();
            String checktime = this.options.get("option_usecache_scan_expiretime");
            return Long.valueOf(checktime, 10).longValue();
        } catch (Throwable th) {
            return 600000;
        } finally {
            unlockCache();
        }
    }

    /**
     * Minimum timeCost for a result set to be saved. A missing or bad option gives 0, so every
     * save then qualifies on time.
     */
    private long getOccurTime() {
        try {
            lockCache();
            String occurtime = this.options.get("option_usecache_scan_occurtime");
            return Long.valueOf(occurtime, 10).longValue();
        } catch (Throwable th) {
            return 0;
        } finally {
            unlockCache();
        }
    }

    private byte[] getLegacyKey() {
        return null;
    }

    /**
     * A non-null digest gives "t_c_c_s.dat." followed by its hex, so each set of options keeps its
     * own file. A null key or a null digest falls back to the bare name.
     */
    private String cacheFileName(byte[] key) {
        if (key != null) {
            byte[] key_md5 = CryptoUtils.digest(key);
            if (key_md5 != null) {
                return new StringBuilder("t_c_c_s.dat.").append(HexUtils.toHex(key_md5)).toString();
            }
        }
        return "t_c_c_s.dat";
    }

    /**
     * Replay mimics a live scan in this order: onStart, then per item a path result numbered
     * 1..size followed by the item, then progress per trash type, then state 2. A cancel at any
     * point reports state 0 and returns 0. Only a full replay returns 1.
     */
    private int replayCachedResults() {
        if (this.callback != null) {
            this.callback.onStart();
        }
        if (this.cancelled.get()) {
            if (this.callback != null) {
                this.callback.onFinished(0);
            }
            return 0;
        }
        // Replay goes to the raw callback, not to ProgressDecorator, so items already in
        // cachedResults are not added again and no save is started.
        for (int i = 0; i < this.cachedResults.size(); i++) {
            if (this.cancelled.get()) {
                if (this.callback != null) {
                    this.callback.onFinished(0);
                }
                return 0;
            }
            CleanItem item = this.cachedResults.get(i);
            if (this.callback != null) {
                // With three cached items, the paths report 1/3, 2/3 and 3/3.
                this.callback.onPathResult(i + 1, this.cachedResults.size(), item.path);
                this.callback.onItem(item);
            }
        }
        for (Integer type : this.trashTypes) {
            if (this.cancelled.get()) {
                if (this.callback != null) {
                    this.callback.onFinished(0);
                }
                return 0;
            }
            if (this.callback != null) {
                this.callback.onTypeEnd(type.intValue());
            }
        }
        if (this.callback != null) {
            // State 2 marks a finish served from cache; only state 1 makes ProgressDecorator save.
            this.callback.onFinished(2);
        }
        return 1;
    }

    /**
     * prepareScan must run first. loadCache derives the file name from the scanType and trashTypes
     * it sets, and it clears results left from any earlier scan.
     */
    public int scan(int type, int[] types, TrashScanListener listener) {
        prepareScan(type, types, listener);
        if (loadCache()) {
            return replayCachedResults();
        }
        return this.scanner.scan(type, types, new ProgressDecorator(listener));
    }

    /**
     * types may be null. trashTypes then stays empty, so the key has no trashTypes field and
     * replay sends no onTypeEnd.
     */
    private void prepareScan(int type, int[] types, TrashScanListener listener) {
        try {
            lockCache();
            this.trashTypes.clear();
            this.cachedResults.clear();
            this.cancelled.set(false);
            this.scanType = type;
            if (types != null) {
                for (int t : types) {
                    this.trashTypes.add(Integer.valueOf(t));
                }
                Collections.sort(this.trashTypes);
            }
            this.callback = listener;
        } catch (Throwable th) {
        } finally {
            unlockCache();
        }
    }

    /**
     * Nothing is kept while SdkConfig.scanCacheEnabled is off.
     */
    private void addResult(CleanItem item) {
        if (SdkConfig.scanCacheEnabled) {
            try {
                lockCache();
                this.cachedResults.add(item);
            } catch (Throwable th) {
            } finally {
                unlockCache();
            }
        }
    }

    /**
     * Walks backwards so that removing index i does not shift the items still to visit. A
     * top-level item with the same key is removed; otherwise matching children are removed, and a
     * parent left with no children goes too. Example: for parent P with children A and B, clearing
     * A leaves P holding B, and clearing B next removes P.
     */
    private void removeResult(CleanItem item) {
        try {
            lockCache();
            int i = this.cachedResults.size() - 1;
            while (i >= 0) {
                CleanItem cachedItem = this.cachedResults.get(i);
                if (cachedItem.getKey().equals(item.getKey())) {
                    this.cachedResults.remove(i);
                } else {
                    if (!ListUtils.isEmpty(cachedItem.children)) {
                        for (int j = cachedItem.children.size() - 1; j >= 0; j--) {
                            CleanItem cacheChild = cachedItem.children.get(j);
                            if (cacheChild.getKey().equals(item.getKey())) {
                                cachedItem.children.remove(j);
                            }
                        }
                        if (ListUtils.isEmpty(cachedItem.children)) {
                            this.cachedResults.remove(i);
                        }
                    }
                }
                i--;
            }
        } catch (Throwable th) {
        } finally {
            unlockCache();
        }
    }

    /**
     * Drops selected type-322 entries at both levels. A parent emptied of children goes whatever
     * its own flags are, and the continue skips its own check because it is already removed.
     */
    private void removeInvalidResults() {
        try {
            lockCache();
            int i = this.cachedResults.size() - 1;
            while (i >= 0) {
                int j;
                CleanItem cachedItem = this.cachedResults.get(i);
                if (!ListUtils.isEmpty(cachedItem.children)) {
                    CleanItem cacheChild;
                    for (j = cachedItem.children.size() - 1; j >= 0; j--) {
                        cacheChild = cachedItem.children.get(j);
                        if (cacheChild.selected && cacheChild.type == 322) {
                            cachedItem.children.remove(j);
                        }
                    }
                    if (ListUtils.isEmpty(cachedItem.children)) {
                        this.cachedResults.remove(i);
                        i--;
                        continue;
                    }
                }
                if (cachedItem.selected && cachedItem.type == 322) {
                    this.cachedResults.remove(i);
                }
                i--;
            }
        } catch (Throwable th) {
        } finally {
            unlockCache();
        }
    }

    /**
     * Runs on a new thread for each call. fileHandle receives the final path at index 0 and the
     * temp path at index 1.
     */
    private void saveResultCacheAsync(final long timeCost) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] fileHandle = new File[]{null, null};
                JavaProcessLock cacheFileLocker = null;
                try {
                    // Held from the snapshot to the rename, so saves land in the order they
                    // snapshot and the last file in place holds the newest results.
                    lockCache();
                    TrashScanCache.saveCacheFileOf(TrashScanCache.this, timeCost, fileHandle);
                    // saveCache sets fileHandle[0] only after it has finished writing, so an
                    // incomplete temp file is not renamed.
                    if (!(fileHandle[0] == null || fileHandle[1] == null)) {
                        cacheFileLocker = TrashScanCache.getProcessLock();
                        cacheFileLocker.timedLock(TrashScanCache.getContext(TrashScanCache.this), false, 20000);
                        // The rename happens under the process lock that loadCache also holds, so
                        // the rename and a read do not overlap.
                        fileHandle[1].renameTo(fileHandle[0]);
                    }
                } catch (Throwable th) {
                } finally {
                    if (cacheFileLocker != null) {
                        cacheFileLocker.unlock();
                    }
                    unlockCache();
                }
                // Remove the temporary file if it was not moved into place.
                if (fileHandle[1] != null) {
                    fileHandle[1].delete();
                }
            }
        }, "TrashClearImplDecorator_saveResultCache").start();
    }

    /**
     * Writes the cache to a temp file beside the destination and fills fileHandle. The rename is
     * left to the caller.
     */
    private void saveCache(long timeCost, File[] fileHandle) {
        fileHandle[1] = null;
        fileHandle[0] = null;
        RandomAccessFile raf = null;
        RecordBuffer buffer = null;
        try {
            lockCache();
            buffer = new RecordBuffer(263168);
            byte[] optionsJsonData = serializeOptions(null);
            SafFile destFile = new SafFile(this.context.getFilesDir().getAbsolutePath(), cacheFileName(optionsJsonData));
            // The 10 ms pause gives two saves run back to back under the lock different
            // millisecond suffixes in their temp names.
            SystemClock.sleep(10);
            fileHandle[1] = new SafFile(destFile.getAbsolutePath() + "." + System.currentTimeMillis());
            // The old file is deleted on every call. A save that writes nothing, such as one with
            // an empty list or one for a scan faster than the occur time, still drops the old
            // cache.
            if (destFile.isFile()) {
                destFile.delete();
            }
            // Example: with an occur time of 3000, a 2000 ms scan writes nothing, while a 3500 ms
            // scan is saved.
            if (SdkConfig.scanCacheEnabled && Math.abs(timeCost) >= getOccurTime() && !this.cachedResults.isEmpty()) {
                // The rwd mode makes each write to the file's content reach the device
                // synchronously.
                raf = new RandomAccessFile(fileHandle[1], "rwd");
                CRC32 headerCrc = new CRC32();
                CRC32 contentCrc = new CRC32();
                ByteBuffer bb = ByteBuffer.allocate(36);
                bb.order(ByteOrder.nativeOrder());
                bb.put(MAGIC_HEADER);
                bb.putLong(System.currentTimeMillis());
                // A null JSON writes a length of zero, which loadCache treats as no options to
                // compare.
                int length = optionsJsonData != null ? optionsJsonData.length : 0;
                bb.putInt(length);
                // Size of the reserved section, always 0 here.
                bb.putInt(0);
                // Computed over the 20 bytes written so far, matching the check in loadCache.
                headerCrc.update(bb.array(), 0, 20);
                bb.putLong(headerCrc.getValue());
                // Content CRC placeholder, rewritten once all records are written.
                bb.putLong(0);
                raf.write(bb.array());
                if (optionsJsonData != null) {
                    contentCrc.update(optionsJsonData);
                    raf.write(optionsJsonData);
                }
                // Records collect in the buffer, which is flushed once it holds more than 262144
                // bytes. Each flush feeds the CRC the same bytes in the same order as the file,
                // after the options JSON.
                for (CleanItem item : this.cachedResults) {
                    writeResult(item, buffer);
                    if (buffer.size() > 262144) {
                        contentCrc.update(buffer.getBuffer(), 0, buffer.size());
                        raf.write(buffer.getBuffer(), 0, buffer.size());
                        buffer.reset();
                    }
                }
                if (buffer.size() > 0) {
                    contentCrc.update(buffer.getBuffer(), 0, buffer.size());
                    raf.write(buffer.getBuffer(), 0, buffer.size());
                    buffer.reset();
                }
                ((Buffer) bb).position(28);
                bb.putLong(contentCrc.getValue());
                raf.seek(0);
                raf.write(bb.array());
                // Set last, so the caller renames only a file that was written to the end.
                fileHandle[0] = destFile;
            }
        } catch (Throwable th) {
        } finally {
            ListUtils.closeQuietly(raf);
            ListUtils.closeQuietly(buffer);
            unlockCache();
        }
    }

    /**
     * Builds the cache key from scanType, the trashTypes joined by commas and the other options as
     * key=value pairs. Example: scanType 1, types {3, 1} and option a=b give trashTypes "1,3" and
     * scanOptions "a=b". A failure returns null, which maps to the bare file name.
     */
    private byte[] serializeOptions(String[] jsonBackup) {
        try {
            JSONObject json = new JSONObject();
            json.put("scanType", this.scanType);
            StringBuilder trashTypesStr = new StringBuilder();
            for (Integer type : this.trashTypes) {
                if (trashTypesStr.length() > 0) {
                    trashTypesStr.append(",");
                }
                trashTypesStr.append(type);
            }
            if (trashTypesStr.length() > 0) {
                json.put("trashTypes", trashTypesStr.toString());
            }
            StringBuilder optionsStr = new StringBuilder();
            for (Map.Entry<String, String> entry : this.options.entrySet()) {
                // The three cache-control options are left out, so changing them neither renames
                // the file nor fails the options check.
                if (!"option_usecache_scan".equals(entry.getKey()) && !"option_usecache_scan_expiretime".equals(entry.getKey()) && !"option_usecache_scan_occurtime".equals(entry.getKey())) {
                    if (optionsStr.length() > 0) {
                        optionsStr.append(",");
                    }
                    optionsStr.append(entry.getKey());
                    optionsStr.append("=");
                    optionsStr.append(entry.getValue());
                }
            }
            if (optionsStr.length() > 0) {
                json.put("scanOptions", optionsStr.toString());
            }
            String jsonString = json.toString();
            if (jsonBackup != null) {
                jsonBackup[0] = jsonString;
            }
            return jsonString.getBytes("UTF-8");
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Each record is a 4-byte native-order length followed by the parcel bytes, the framing that
     * loadCache reads back. An item that does not serialize is skipped and false is returned,
     * which saveCache ignores.
     */
    private boolean writeResult(CleanItem item, RecordBuffer buffer) throws Throwable {
        TrashInfo info = TrashInfoConverter.toTrashInfo(item);
        byte[] serializedData = ParcelUtils.serializeParcelObject(info);
        if (serializedData != null) {
            buffer.writeInt(serializedData.length, ByteOrder.nativeOrder());
            buffer.write(serializedData);
            return true;
        }
        return false;
    }
}
