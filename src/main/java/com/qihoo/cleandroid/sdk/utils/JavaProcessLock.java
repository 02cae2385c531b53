/*
 * Provides a lock that excludes both other threads and other processes. timedLock first takes an
 * in-process ReentrantLock. Unless told it is on the main thread, it then opens a file named after
 * the lock under the app's files directory and polls FileChannel.tryLock until a timeout. The
 * stream, channel and file lock are kept in instance fields so that unlock can release the file
 * lock, close both, and drop the ReentrantLock. Every timedLock call must be followed by unlock,
 * whether it returned true or false, because the ReentrantLock is taken before anything can fail.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;

import clear.sdk.FilePermissions;
import clear.sdk.SafFile;
import clear.sdk.SafStreams;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于文件锁机制，实现跨进程的mutex。
 */
public class JavaProcessLock {
    
    public static final boolean DEBUG = false;
    
    public static final String TAG = "JavaProcessLock";
    
    /**
     * 进程锁父目录名称
     */
    public static final String PARENT_DIR_NAME = "process_lockers";

    public FileOutputStream mOutputStream;
    
    public FileChannel mFileChannel;
    
    public FileLock mFileLock;
    
	 public final ReentrantLock mutex = new ReentrantLock(); // private mutex
    
    public final String lockName;
    
    public JavaProcessLock(String name)  {
        lockName = name;
    }
    
    /**
     * Optain lock name
     * @return
     */
    public String getName() {
        return lockName;
    }
    
    /**
     * Creates the "process_lockers" directory with mode 0771 and the named file when they are
     * missing, opens the file for writing and sets its mode to 0660. A failed createNewFile is
     * ignored and left to the open call.
     */
    public FileOutputStream openFileOutput(Context c, String name, int mode) throws FileNotFoundException {
        
        SafFile fileDir = new SafFile(c.getFilesDir().getAbsolutePath(), PARENT_DIR_NAME);

        if (!fileDir.isDirectory()) {
            fileDir.mkdir();
            FilePermissions.setPermissions(fileDir.getPath(), 0771, -1, -1);
        }
        
        SafFile file = new SafFile(fileDir.getAbsolutePath(), name);

        if (!file.isFile()) {
            try {
                file.createNewFile();
            } catch (Throwable t) {}
        }
        
        FileOutputStream out = SafStreams.openOutputStream(file, false);
        FilePermissions.setPermissions(file.getPath(), 0660, -1, -1);
        return out;
    }

    /**
     * These touch only the in-process mutex; releasing a mutex the thread doesn't hold throws, and
     * that exception is swallowed.
     */
    public void threadLock() {
        try {
				mutex.lock();
        } catch (Throwable t) {}
    }
    
    public void threadUnlock() {
        try {
				mutex.unlock();
        } catch (Throwable t) {}
    }
    
    /**
     * Lock
     */
    public final boolean timedLock(Context context, boolean isMainThread, int timeoutMillis) {
        
				// This blocks with no timeout; timeoutMillis bounds only the wait for the file
				// lock.
				mutex.lock(); // 进程内线程互斥

        // On the main thread only the thread mutex is held and no file is opened, so unlock then
        // just releases the mutex.
        if(isMainThread) { // 不使用文件锁时直接返回
            return true;
        }

		// 打开锁文件，保证跨进程同一时间只能有一个锁定
        boolean locked = false;
        try {
            // Open lock file
            if(context != null) {
                mOutputStream = openFileOutput(context, lockName, android.content.Context.MODE_PRIVATE);
                if (mOutputStream != null) {
                    mFileChannel = mOutputStream.getChannel();
                }
                locked = (mFileChannel != null);
            }
            
        } catch(Throwable t) {
            locked = false;
        }
        
        // 无法打开锁文件，返回false
        if (!locked) {
            // The thread mutex is still held at this return.
            return false;
        }
        // Acquire the lock
        if(timeoutMillis < 100) {
            timeoutMillis = 100;
        }
        locked = false;
        // Attempts are made at 0, 100, and so on up to timeoutMillis, with a 100 ms sleep after
        // each miss. A timeout of 250 gives three attempts, at 0, 100 and 200, about 300 ms in
        // all. tryLock returns null while another process holds the lock. It throws
        // OverlappingFileLockException if another lock in this process already holds the file,
        // which ends the loop with false.
        for (int expireCounter = 0; expireCounter <= timeoutMillis; expireCounter += 100) {
            try {
                try {
                    mFileLock = mFileChannel.tryLock();
                } catch (IOException ignore) {/**/}
                if(mFileLock != null) {
                    locked = true;
                    
                    break;
                }
                    
                // Continue to lock
                try {
                    Thread.sleep(100, 0);
                } catch (InterruptedException t) { /**/ }
                
            } catch(Throwable t) {
                break;
            }
        }
        
        return locked;
    }

    /**
     * Unlock
     */
    public final void unlock() {
        
        // Release lock
        if(mFileLock != null) {
            // Each field is nulled in finally, so a second unlock, or one after a failed
            // timedLock, skips the file steps.
            try {
                mFileLock.release();
            } catch (Throwable ignore) { /**/ } finally {
                mFileLock = null;
            }
        }
        
        if(mFileChannel != null) {
            try {
                mFileChannel.close();
            } catch (Throwable ignore) { /**/ } finally {
                mFileChannel = null;
            }
        }
        
        if(mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (Throwable ignore) { /**/ } finally {
                mOutputStream = null;
            }
        }
        try {
        		mutex.unlock();
        } catch(Throwable t) { /**/ }
    }
    
}
