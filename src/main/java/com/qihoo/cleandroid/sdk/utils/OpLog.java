/*
 * Sends log messages to logcat and to rotating files, one set of files per key. log decides by
 * level whether a message goes to logcat and whether it is queued for a file. Queued LocalLogInfo
 * records go through a shared AsyncConsumerTask to a LogWriteCallback. writeFileLog writes one
 * message through the shared java.util.logging Logger "clearlog", and before each write
 * attachFileHandler swaps the logger's handlers so only the FileHandler for that key is attached.
 * The singleton is created on the first file log and sets the static context, log home and logger
 * that later writes depend on.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import clean_100.LogWriteCallback;
import clear.sdk.SafFile;
import clear.sdk.SdkConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 *  本地日志打印单类。
 *  1. PrintLogcat 可选则打印到Logcat
 *  2. PrintFileLog 可选则打印到文件
 * 
 */
public class OpLog {

    // 日志级别：关闭
    public static final int LOG_LEVEL_NONE = 0; 
    // 日志级别：普通
    public static final int LOG_LEVEL_COMM = 1; 
    // 日志级别：全部
    public static final int LOG_LEVEL_FULL = 2; 
	
    /**
     * Each key rotates over MAX_LOG_NUMS files of at most 512000 bytes each, so one key uses at
     * most about 1000 KB on disk.
     */
    public static final int MAX_LOG_SIZE = 500 * 1024; // 500K
    public static final int MAX_LOG_NUMS = 2;          // 最大文件数

    public static SimpleDateFormat LOG_TIME = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.US);
    
    public static File sLogHome;
    
    // 当前日志打印级别
    public static int sLogLevel;

    public static Context sContext;

    public static Logger logger; // 日志记录器
    /**
     * Cached once true; while it is false, the external storage state is checked again on every
     * write.
     */
    public static boolean sHasSDCard;
    
    /**
     * Every record from printFileLog and printFileLogOnly is added to this one queue and handed to
     * the callback; the builder gets a wait time of 60 * 1000 = 60000.
     */
    public static AsyncConsumerTask<LocalLogInfo> mConsumer = new AsyncConsumerTask.Builder<LocalLogInfo>()
	    .setWaitTime(60 * 1000).setCallback(new LogWriteCallback()).build();
    
    public static String sLogDirOverride = null;
    
    public static Logger getDefaultLogger() {
        return logger;
    }

    /**
     * The tag is pre-wrapped so that log's "[%s]" completes it: intro "req" and tag "Scan" print
     * as "[net][req][Scan] message".
     */
    public static void logForNet(int level, String tag, String infoIntro, String infoContent, String logName) {
        tag = String.format("net][%s][%s", infoIntro, tag);
        log(level, tag, infoContent, logName);
    }

    public static final void setLogDir(String dir) {
        sLogDirOverride = dir;
    }

    /**
     * context is read only when no override was set. The directory is created when missing, but
     * the path is returned even if mkdirs fails.
     */
    public static String getLogDir(Context context) {
        String logDir = sLogDirOverride;
        if (logDir == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getFilesDir().getAbsolutePath());
            logDir = sb.append(File.separator).append("clear_sdk_logs").toString();
        }
        SafFile logDirSAF = new SafFile(logDir);
        if (!logDirSAF.exists()) {
            logDirSAF.mkdirs();
        }
        return logDir;
    }
    
    /**
     * Logcat gets the message when sLogLevel >= level. The file gets it whenever fileLogKey is
     * non-empty, except that a LOG_LEVEL_FULL message also needs sLogLevel to be FULL. A COMM
     * message with a key is therefore filed even when sLogLevel is NONE.
     */
    public static void log(int level, String tag, String msg, String fileLogKey) {
        if (sLogLevel >= level) {
            Log.i(SdkConfig.TAG, String.format("[%s] %s", tag, msg));
        }
        if (level == LOG_LEVEL_FULL && sLogLevel != LOG_LEVEL_FULL) { // 非全开模式, 本地日志不记录
            return;
        }
        if(!TextUtils.isEmpty(fileLogKey)) {
            OpLog log = getInstance();
            log.printFileLog(tag, msg, fileLogKey);
        }
    }
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile OpLog instance;
    
    public static OpLog getInstance() {
        if(instance == null) {
            synchronized (OpLog.class) {
                if(instance == null) {
                    instance = new OpLog();
                }
            }
        }
        return instance;
    }
    
    public Map<String, FileHandler> fileHandlers = new Hashtable<String, FileHandler>();
    
    public OpLogFormatter formatter = new OpLogFormatter();
    
    /**
     * Needs SdkConfig's context to be set. On any exception, or an empty log path, logger stays
     * null and writeFileLog then writes nothing.
     */
    public OpLog() {
        
        try {
            sContext = SdkConfig.getInstance().context.getApplicationContext();

            String logHomePath = OpLog.getLogDir(sContext);
            if (TextUtils.isEmpty(logHomePath)) {
                logger = null;
                return;
            }
            sLogHome = new SafFile(logHomePath);

            initLogger();
        } catch (Exception e) {
            logger = null;
        }
    }
    
    /**
     * skipLogcat is true only for records from printFileLogOnly; logFileName carries the file key.
     */
    public static class LocalLogInfo {
        public String tag;
        public String message;

        public boolean skipLogcat;
        public String logFileName;
    }

    /**
     * 写日志到文件
     */
    public static void callWriteFileLog(OpLog log, String msg, boolean enableParent, String fileLogKey) {
        log.writeFileLog(msg, enableParent, fileLogKey);
    }

    public void printFileLogOnly(String tag, String message, String fileLogKey) {
        LocalLogInfo logInfo = new LocalLogInfo();
        logInfo.tag = tag;
        logInfo.message = message;
        logInfo.skipLogcat = true;
        logInfo.logFileName = fileLogKey;
        mConsumer.add(logInfo);
    }
    
    /**
     * print log to file
     * @param tag
     * @param message
     * @param fileLogKey
     */
    public void printFileLog(String tag, String message, String fileLogKey) {
        // 记录日志到文件
        LocalLogInfo logInfo = new LocalLogInfo();
        logInfo.tag = tag;
        logInfo.message = message;
        logInfo.skipLogcat = false;
        logInfo.logFileName = fileLogKey;
        mConsumer.add(logInfo);
    }
    
    /**
     * 初始化调试日志记录器
     * 
     * @return 是否成功初始化调试日志记录器
     */
    public final synchronized boolean initLogger() {

        // logger is static, and Logger.getLogger returns the same named logger each time, so once
        // it is set, later calls and instances reuse it.
        if (logger != null) {
            return true;
        }
        boolean succeed = true;
        try {
            // A failed mkdirs only logs a warning; initialisation still reports success.
            if (!sLogHome.exists()) {
                boolean mkOK = sLogHome.mkdirs();
                if (!mkOK) {
                    Log.w("clear_sdk", "please check log home path!!");
                }
            }
            String loggerName = "clearlog";
            logger = Logger.getLogger(loggerName);
        } catch (Exception e) {
            logger = null;
            succeed = false;
        }

        return succeed;
    }

    public final void writeFileLog(String msg, boolean enableParent, String fileLogKey) {
        // Writing happens only while external storage reports MEDIA_MOUNTED, whichever directory
        // the logs use.
        if (!sHasSDCard) {
            try {
                sHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 是否有SD卡
            } catch (Throwable t) {
                sHasSDCard = false;
            }
        }
        if (sHasSDCard && (logger != null)) {
            try {
                // 重置Handler
                attachFileHandler(fileLogKey);
                
                if(logger != null) {
                    // Parent handlers are turned off for the write so the record goes only to the
                    // attached file handler; with enableParent they are turned back on afterwards.
                    logger.setUseParentHandlers(false);
                    logger.info(msg);
                    if (enableParent) {
                        logger.setUseParentHandlers(true);
                    }
                }
            } catch (Exception e) { // 容错
            }
        }
    }
    
    /**
     * Keeps one FileHandler per key in fileHandlers. A cached handler is reused while key0.log or
     * key1.log still exists in the log directory; if both are gone, it is closed and rebuilt so
     * the files are created again. A key with no cached handler gets a new one. Either way, every
     * handler is removed from the logger before the chosen one is added, so the logger writes to
     * one key at a time.
     */
    public final void attachFileHandler(String fileLogKey) {
        
        if (TextUtils.isEmpty(fileLogKey)) {
            return;
        }
        FileHandler fileHandler = fileHandlers.get(fileLogKey);
        FileHandler handlerToAttach = null;
        if(fileHandler != null) {
            String logPath = OpLog.getLogDir(sContext);
            if (!TextUtils.isEmpty(logPath)) {
                int existingLog = -1;
                // For key "scan" this checks .../scan0.log and .../scan1.log, the names the "%g"
                // pattern produces.
                for (int i = 0; i < MAX_LOG_NUMS; ++i) {
                    String fileName = new StringBuilder(logPath)
                            .append(File.separator).append(fileLogKey)
                            .append(String.valueOf(i)).append(".log")
                            .toString();
                    SafFile file = new SafFile(fileName);
                    if (file.exists()) {
                        existingLog = i;
                        break;
                    }
                }
                // 日志文件均不存在时重新创建Handler
                if (existingLog == -1) {
                    fileHandler.close();
                    try {
                        // FileHandler replaces %g with the generation number, and the final true
                        // appends to existing files instead of truncating them.
                        String fileTail = "/" + fileLogKey + "%g.log";
						fileHandler = new FileHandler(sLogHome.getAbsolutePath()
								+ fileTail, MAX_LOG_SIZE, MAX_LOG_NUMS, true);
                        fileHandler.setLevel(Level.ALL);
                        fileHandler.setFormatter(formatter);
                        fileHandlers.put(fileLogKey, fileHandler);
                    } catch (IOException e) {
                        fileHandler = null;
                    }
                }
            }
            handlerToAttach = fileHandler;
        } else {
            String fileTail = "/" + fileLogKey + "%g.log";
            try {
                fileHandler = new FileHandler(sLogHome.getAbsolutePath() + fileTail, MAX_LOG_SIZE, MAX_LOG_NUMS,
                        true);
                fileHandler.setLevel(Level.ALL);
                fileHandler.setFormatter(formatter);
                fileHandlers.put(fileLogKey, fileHandler);
                handlerToAttach = fileHandler;
            } catch (IOException e) {
            }
        }
        // If no handler could be created, handlerToAttach is null and the logger is left with no handlers, so
        // the record is dropped.
        Handler temps[] = logger.getHandlers();
        for (Handler temp : temps) {
            logger.removeHandler(temp);
        }
        if (handlerToAttach != null) {
            logger.addHandler(handlerToAttach);
        }
    }
    
    public static class OpLogFormatter extends SimpleFormatter {

		@Override
        public synchronized String format(final LogRecord record) {
            // Each line reads "yyyy-MM-dd HH:mm:ss : message" and ends in a newline, with the time
            // taken from the record's millis.
            return String.format(/* 日志格式 */"%s : %s\n", /* 时间 */LOG_TIME.format(record.getMillis()), /* 日志 */record.getMessage());
        }

    }
}
