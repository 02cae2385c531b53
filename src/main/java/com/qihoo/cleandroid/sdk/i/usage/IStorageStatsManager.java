/*
 * Declares no methods, so implementing it requires nothing of a class.
 */
package com.qihoo.cleandroid.sdk.i.usage;

public interface IStorageStatsManager {
}
