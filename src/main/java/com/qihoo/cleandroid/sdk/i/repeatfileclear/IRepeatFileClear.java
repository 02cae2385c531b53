/*
 * Has no members, so any class can implement it without adding code.
 */
package com.qihoo.cleandroid.sdk.i.repeatfileclear;

public interface IRepeatFileClear {
}
