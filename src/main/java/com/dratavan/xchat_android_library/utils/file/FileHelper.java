/*
 * Resolves files in app storage and saves bitmaps as JPEG files; getFile defers to StorageUtils,
 * so the file it returns is not created.
 */
package com.dratavan.xchat_android_library.utils.file;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileHelper {

    public static File getFile(Context context, String name) {
        return StorageUtils.getStorageFile(context, name);
    }

    /** Writes the bitmap as a JPEG to the path, making its folder when needed. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // A parent folder that is missing and cannot be made fails before the file is opened; a
        // bare file name has no parent and skips the check.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("Cannot encode the bitmap");
            }
        }
    }
}
