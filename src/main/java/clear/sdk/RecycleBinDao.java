/*
 * Declares the storage operations for recycle-bin file records: inserting, listing all or by type
 * or age, deleting by id or path, and path checks.
 */
package clear.sdk;

import android.database.sqlite.SQLiteConstraintException;

import com.qihoo.cleandroid.sdk.i.recyclebin.RecycleBinFile;

import java.util.List;

public interface RecycleBinDao {
        /**
         * A record that breaks a database constraint is reported through
         * SQLiteConstraintException.
         */
        void insert(RecycleBinFile file) throws SQLiteConstraintException;

        List<RecycleBinFile> getAll();

        List<RecycleBinFile> getByType(int type);

        List<RecycleBinFile> getOlderThan(long days);

        void deleteById(int id);

        void deleteByPath(String path);

        boolean exists(String path);

        boolean isDeleted(String path);
    }
