package com.qihoo.cleandroid.sdk;

/**
 * Size of the selected items that need a warning before clearing; type is 0, 1, 2 or 4.
 */
public class CleanWarnInfo {
    public int type;
    public long size;
}
