// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        return ThumbnailUtils.createVideoThumbnail(filePath, kind);
    }

    /** Writes the bitmap as PNG into the temp dir; returns its path, or "" on failure. */
    public static String bitmap2File(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
