/*
 * Declares no methods; implementing it adds no obligations to a class.
 */
package com.qihoo.cleandroid.sdk.i.appclear;

public interface IClearApp {
}
