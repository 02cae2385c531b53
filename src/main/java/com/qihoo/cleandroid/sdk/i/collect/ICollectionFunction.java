/*
 * Has no members, so implementers need supply nothing to satisfy it.
 */
package com.qihoo.cleandroid.sdk.i.collect;

public interface ICollectionFunction {
}
