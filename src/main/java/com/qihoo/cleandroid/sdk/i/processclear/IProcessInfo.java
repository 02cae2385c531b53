/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

public interface IProcessInfo {
}
