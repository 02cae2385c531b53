package com.qihoo.cleandroid.sdk.i;

/**
 * One entry of a folder listing. mType is the entry type as readdir gives it: 4 a folder, 8 a
 * plain file.
 */
public class JniFileInfo {
    public String mName;
    public long mLength;
    public long mTime;
    public int mType;

    public JniFileInfo() {
    }

    public boolean isDirectory() {
        return mType == 4;
    }

    public boolean isFile() {
        return mType == 8;
    }
}
