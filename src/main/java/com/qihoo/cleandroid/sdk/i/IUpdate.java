/*
 * An interface with no methods, so it imposes no contract at all.
 */
package com.qihoo.cleandroid.sdk.i;

public interface IUpdate {
}
