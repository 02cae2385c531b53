package com.qihoo.cleandroid.sdk;

/**
 * Totals of a scan result: all items and the selected ones.
 */
public class ResultSummaryInfo {
    public long size;
    public long count;
    public long selectedSize;
    public long selectedCount;
}
