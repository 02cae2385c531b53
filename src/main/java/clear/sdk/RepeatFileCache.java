/*
 * Persists the duplicate-file scan result, a map of RepeatFileGroup keyed by md5, to a cache file
 * in the app's files directory and loads it back. The file name and a stored copy of the scan
 * configuration tie each cache to one configuration. save calls writeCache to build a temporary
 * file under the thread lock, then renames it over the cache under timedLock; load checks header
 * CRC, content CRC, configuration and age before refilling the map. The file holds a 36-byte
 * header, the config bytes, extra bytes, then length-prefixed parceled groups, all numbers in
 * native byte order.
 */
package clear.sdk;

import android.content.Context;
import android.os.SystemClock;

import clean_100.TextBuilder;

import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileGroup;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileScanParam;
import com.qihoo.cleandroid.sdk.utils.JavaProcessLock;
import com.qihoo.cleandroid.sdk.utils.ParcelUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.CRC32;

public class RepeatFileCache {
   public static final String TAG = "eo";
   /**
    * Written as the first four header bytes; load begins reading its fields at offset 4, past
    * them.
    */
   public static final byte[] MAGIC = new byte[]{116, 99, 99, 115};
   /**
    * Static, so all instances share it: writeCache and setGroups take its thread lock, while load
    * and the rename in save take timedLock.
    */
   public static JavaProcessLock processLock;
   public RepeatFileScanParam scanParam;
   /**
    * The live map returned by getGroups; load and setGroups clear and refill it in place instead
    * of replacing it.
    */
   public Map<String, RepeatFileGroup> groups;
   public Context context;

   static {
      processLock = new JavaProcessLock("r_f_s_r_c.dat.locker");
   }

   public RepeatFileCache(Context context) {
      this.groups = new HashMap<>();
      this.context = context;
   }

   private byte[] getExtraData() {
      return null;
   }

   /**
    * Appends the hex digest of the config bytes so each distinct configuration gets its own file;
    * with null bytes or a failed digest the bare base name is used.
    */
   private String cacheFileName(byte[] configBytes) {
      if (configBytes != null) {
         byte[] digest = CryptoUtils.digest(configBytes);
         if (digest != null) {
            return TextBuilder.newBuilder("r_f_s_r_c.dat.").append(HexUtils.toHexString(digest)).toString();
         }
      }

      return "r_f_s_r_c.dat";
   }

   /**
    * Returns the UTF-8 bytes of the scan configuration and, if configOut is given, stores the
    * string in slot 0; on any failure, such as scanParam being unset, it returns null and stores
    * an empty string.
    */
   private byte[] getConfigBytes(String[] configOut) {
      byte[] bytes;
      try {
         String configString = this.scanParam.getConfigString();
         bytes = configString.getBytes("UTF-8");
         if (configOut != null) {
            configOut[0] = configString;
         }
      } catch (Throwable e) {
         bytes = null;
         if (configOut != null) {
            configOut[0] = "";
         }
      }

      return bytes;
   }

   /**
    * Falls back to 86400000 ms, one day, when scanParam is missing or throws; load compares it
    * with a currentTimeMillis difference.
    */
   private long getExpireTime() {
      long expireTime = 86400000L;
      try {
         expireTime = this.scanParam.getCacheExpireTime();
      } catch (Throwable e) {
      }

      return expireTime;
   }

   /**
    * Needs both the SdkConfig switch and the scan parameter's own flag; any exception counts as
    * disabled.
    */
   public boolean isCacheEnabled() {
      try {
         if (!SdkConfig.scanCacheSupported) {
            return false;
         }

         return this.scanParam.IsScanUseCache();
      } catch (Throwable e) {
         return false;
      }
   }

   public Map<String, RepeatFileGroup> getGroups() {
      return this.groups;
   }

   public void lockThread() {
      processLock.threadLock();
   }

   public void unlockThread() {
      processLock.threadUnlock();
   }

   public void setScanParam(RepeatFileScanParam scanParam) {
      this.scanParam = scanParam;
   }

   /**
    * Refills the group map from the cache file and returns true only when at least one group was
    * read; any failed check or I/O error returns false. timedLock is held for the whole read, so
    * the rename in save, which takes the same lock, cannot land mid-read.
    */
   public boolean load(boolean[] cancel) {
      RandomAccessFile file = null;
      JavaProcessLock lock = null;
      try {
         lock = processLock;
         lock.timedLock(this.context, false, 90000);
         // config[0] receives the current configuration string, compared below with the copy
         // stored in the file.
         String[] config = new String[]{""};
         byte[] configBytes = this.getConfigBytes(config);
         SdkFile cacheFile = new SdkFile(this.context.getFilesDir().getAbsolutePath(), this.cacheFileName(configBytes));
         if (!cacheFile.isFile()) {
            return false;
         }

         // A cache file found while caching is disabled is deleted rather than used.
         if (!this.isCacheEnabled()) {
            cacheFile.delete();
            return false;
         }

         file = new RandomAccessFile(cacheFile, "r");
         // The fixed header is 36 bytes: 4 magic, 8 save time, 4 config length, 4 extra length, 8
         // header CRC and 8 content CRC.
         if (file.length() < 36L) {
            return false;
         }

         // Header: magic, save time, config length, extra length, header CRC, content CRC
         CRC32 headerCrc = new CRC32();
         CRC32 contentCrc = new CRC32();
         ByteBuffer header = ByteBuffer.allocate(36);
         file.readFully(header.array());
         // Must match the native order writeCache used; each CRC field is an 8-byte long holding
         // the 32-bit CRC value.
         header.order(ByteOrder.nativeOrder());
         ((Buffer) header).rewind();
         ((Buffer) header).position(4);
         long savedTime = header.getLong();
         int configLength = header.getInt();
         int extraLength = header.getInt();
         long savedHeaderCrc = header.getLong();
         long savedContentCrc = header.getLong();
         // The header CRC covers bytes 0 to 19, the magic, time and both lengths, which is 4 + 8 +
         // 4 + 4 = 20 bytes.
         headerCrc.update(header.array(), 0, 20);
         if (savedHeaderCrc != headerCrc.getValue()) {
            throw new RuntimeException("crc32_header check failed!!!");
         }

         byte[] chunk = new byte[8192];
         // After the header read this streams everything to end of file through the CRC, so
         // config, extra and record bytes are all covered, matching what writeCache fed into its
         // content CRC.
         while (true) {
            int read = file.read(chunk);
            if (read <= 0) {
               break;
            }

            contentCrc.update(chunk, 0, read);
         }

         if (savedContentCrc != contentCrc.getValue()) {
            throw new RuntimeException("crc32_content check failed!!!");
         }

         // Returns to just past the header to parse the content that was checksummed.
         file.seek(36L);
         if (configLength > 0) {
            byte[] configBuffer;
            // The 8192-byte chunk buffer is reused when the data fits, and only larger lengths get
            // their own array; records below follow the same rule.
            if (configLength > 8192) {
               configBuffer = new byte[configLength];
            } else {
               configBuffer = chunk;
            }

            file.readFully(configBuffer, 0, configLength);
            String savedConfig = new String(configBuffer, 0, configLength, "UTF-8");
            // A stored config that differs from the current one rejects the cache even when the
            // file name matched.
            if (!config[0].equals(savedConfig)) {
               throw new RuntimeException("json option check failed!!!");
            }
         }

         // abs makes a save time too far in the future count as expired too; with the one-day
         // default a file saved 25 hours ago fails.
         if (Math.abs(System.currentTimeMillis() - savedTime) > this.getExpireTime()) {
            throw new RuntimeException("expire check failed!!!");
         }

         if (extraLength > 0) {
            // Extra bytes are skipped unread; writeCache always records their length as 0.
            file.seek(file.getFilePointer() + extraLength);
         }

         Map<String, RepeatFileGroup> map = this.getGroups();
         map.clear();
         // Each record: native-order length prefix followed by a parceled group
         while (file.read(header.array(), 0, 4) == 4) {
            // cancel[0] is checked before each record, and clearing the map makes load return
            // false.
            if (cancel[0]) {
               map.clear();
               break;
            }

            ((Buffer) header).rewind();
            // The length prefix is read into the first four bytes of the reused header buffer; a
            // short read at end of file stops the loop.
            int recordLength = header.getInt();
            byte[] record;
            if (recordLength > 8192) {
               record = new byte[recordLength];
            } else {
               record = chunk;
            }

            file.readFully(record, 0, recordLength);
            RepeatFileGroup group = ParcelUtils.unserializeParcelObject(record, 0, recordLength, RepeatFileGroup.CREATOR);
            // Keyed by each group's md5, so a duplicate key keeps the later record.
            map.put(group.md5, group);
         }

         return map.size() > 0;
      } catch (Throwable e) {
         return false;
      } finally {
         IoUtils.closeQuietly(file);
         if (lock != null) {
            lock.unlock();
         }
      }
   }

   /**
    * Only when writeCache reports both paths is the temp file renamed over the cache, under
    * timedLock so load cannot be reading at that moment. The temp file is then deleted in every
    * case, which removes it if the rename failed or was never tried.
    */
   public void save(long duration, boolean[] cancel) {
      File[] files = new File[2];
      JavaProcessLock lock = null;
      files[0] = null;
      files[1] = null;
      try {
         System.currentTimeMillis();
         this.writeCache(duration, files, cancel);
         if (files[0] != null && files[1] != null) {
            lock = processLock;
            lock.timedLock(this.context, false, 20000);
            files[1].renameTo(files[0]);
         }
      } catch (Throwable e) {
      }

      if (lock != null) {
         lock.unlock();
      }

      if (files[1] != null) {
         files[1].delete();
      }
   }

   /**
    * On success files[0] holds the final cache path and files[1] the finished temp file; on any
    * early return or exception files[0] stays null, telling save not to rename.
    */
   public void writeCache(long duration, File[] files, boolean[] cancel) {
      files[1] = null;
      files[0] = null;
      RandomAccessFile file = null;
      RecordBuffer pending = null;
      try {
         this.lockThread();
         pending = new RecordBuffer(263168);
         byte[] configBytes = this.getConfigBytes(null);
         SdkFile cacheFile = new SdkFile(this.context.getFilesDir().getAbsolutePath(), this.cacheFileName(configBytes));
         // The old cache is deleted before any check, so a skipped or cancelled write leaves no
         // stale cache behind.
         if (cacheFile.isFile()) {
            cacheFile.delete();
         }

         // Only scans whose absolute duration reaches getCacheOccurTime are cached, and an empty
         // map is not written either.
         if (!SdkConfig.scanCacheSupported || Math.abs(duration) < this.scanParam.getCacheOccurTime()) {
            return;
         }

         Map<String, RepeatFileGroup> map = this.getGroups();
         if (map.isEmpty()) {
            return;
         }

         SystemClock.sleep(10L);
         SdkFile tempFile = new SdkFile(cacheFile.getAbsolutePath() + "." + System.currentTimeMillis());
         files[1] = tempFile;
         // rwd mode has each write to the file's content reach the storage device synchronously,
         // per RandomAccessFile.
         file = new RandomAccessFile(tempFile, "rwd");
         CRC32 headerCrc = new CRC32();
         CRC32 contentCrc = new CRC32();
         ByteBuffer header = ByteBuffer.allocate(36);
         header.order(ByteOrder.nativeOrder());
         // Mirrors what load reads: magic, save time, config length and an extra length of 0, then
         // the CRC of those 20 bytes.
         header.put(MAGIC);
         header.putLong(System.currentTimeMillis());
         header.putInt(configBytes != null ? configBytes.length : 0);
         header.putInt(0);
         headerCrc.update(header.array(), 0, 20);
         header.putLong(headerCrc.getValue());
         // Content CRC is filled in once all records are written
         header.putLong(0L);
         file.write(header.array());
         if (configBytes != null) {
            // The config bytes are part of the content CRC, as load checksums everything after the
            // header.
            contentCrc.update(configBytes);
            file.write(configBytes);
         }

         Iterator<RepeatFileGroup> iterator = map.values().iterator();
         while (iterator.hasNext()) {
            RepeatFileGroup group = iterator.next();
            // Cancelling returns with files[0] still null, so save discards the partial temp file.
            if (cancel[0]) {
               return;
            }

            this.writeGroup(group, pending);
            // Serialized groups collect in memory and are flushed once more than 262144 bytes are
            // pending, so the file is written in large blocks; each flush also feeds the CRC.
            if (pending.size() > 262144) {
               contentCrc.update(pending.getBuffer(), 0, pending.size());
               file.write(pending.getBuffer(), 0, pending.size());
               pending.reset();
            }
         }

         // Flushes the remainder, for example a single small group that never crossed the
         // threshold.
         if (pending.size() > 0) {
            contentCrc.update(pending.getBuffer(), 0, pending.size());
            file.write(pending.getBuffer(), 0, pending.size());
            pending.reset();
         }

         ((Buffer) header).position(28);
         // Offset 28 is where the content CRC sits (4 + 8 + 4 + 4 + 8); the whole header is then
         // rewritten at offset 0.
         header.putLong(contentCrc.getValue());
         file.seek(0L);
         file.write(header.array());
         files[0] = cacheFile;
      } catch (Throwable e) {
      } finally {
         IoUtils.closeQuietly(file);
         IoUtils.closeQuietly(pending);
         this.unlockThread();
      }
   }

   /**
    * Copies the entries into the existing map under the thread lock; a null map just empties it.
    */
   public void setGroups(Map<String, RepeatFileGroup> map) {
      try {
         this.lockThread();
         this.groups.clear();
         if (map != null) {
            this.groups.putAll(map);
         }
      } catch (Throwable e) {
      } finally {
         this.unlockThread();
      }
   }

   /**
    * Appends one record as a native-order int length followed by the parcel bytes, the format load
    * reads back; a group that serializes to null is skipped and false is returned.
    */
   private boolean writeGroup(RepeatFileGroup group, RecordBuffer pending) throws Throwable {
      byte[] data = ParcelUtils.serializeParcelObject(group);
      boolean written;
      if (data != null) {
         pending.writeInt(data.length, ByteOrder.nativeOrder());
         pending.write(data);
         written = true;
      } else {
         written = false;
      }

      return written;
   }
}
