package com.dratavan.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** A file of that name in the app's own storage (external when there is one); not created. */
    public static File getStorageFile(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, name);
    }
}
