/*
 * An empty interface, so implementers need provide no methods at all.
 */
package com.qihoo.cleandroid.sdk.i.appletclear;

public interface IAppletClear {
}
