/*
 * Lists a folder's entries as JniFileInfo records or as bare names.
 */
package com.qihoo.cleandroid.sdk.i;

import java.util.List;

public interface IFile {
    List<JniFileInfo> listFiles(String path);

    List<String> list(String path);
}
