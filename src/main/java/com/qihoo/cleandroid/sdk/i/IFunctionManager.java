package com.qihoo.cleandroid.sdk.i;

/**
 * Functions the host lends to the SDK, looked up by interface.
 */
public interface IFunctionManager {
    Object query(Class<?> clazz);
}
