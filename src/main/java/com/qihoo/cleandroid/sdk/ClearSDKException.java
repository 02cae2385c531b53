package com.qihoo.cleandroid.sdk;

/**
 * Thrown when the clear module cannot be had.
 */
public class ClearSDKException extends Exception {
    public ClearSDKException(String message) {
        super(message);
    }
}
