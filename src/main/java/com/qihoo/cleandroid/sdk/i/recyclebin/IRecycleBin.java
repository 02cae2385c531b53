/*
 * An empty interface, so implementers need provide no methods at all.
 */
package com.qihoo.cleandroid.sdk.i.recyclebin;

public interface IRecycleBin {
}
