package com.qihoo.cleandroid.sdk.i;

/**
 * The clear module: hands out the implementation of each interface and keeps options.
 */
public interface IClearModule {
    Object getInterface(Class<?> clazz);

    void setOption(String key, String value);

    String getOption(String key);
}
