package com.qihoo.cleandroid.sdk.i.plugins;

/**
 * The host's statistics: log(index, value).
 */
public interface IStatistician {
    void log(int index, int value);
}
