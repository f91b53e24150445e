/*
 * Maps a file name to an uncreated File in app storage through StorageUtils.
 */
package com.dratavan.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    public static File getFileByUri(Context context, String name) {
        return StorageUtils.getStorageFile(context, name);
    }
}
