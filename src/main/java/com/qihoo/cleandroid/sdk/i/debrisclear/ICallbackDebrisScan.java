/*
 * Takes a single long count through onFoundDebrisNum and declares nothing else.
 */
package com.qihoo.cleandroid.sdk.i.debrisclear;

public interface ICallbackDebrisScan {
    void onFoundDebrisNum(long num);
}
