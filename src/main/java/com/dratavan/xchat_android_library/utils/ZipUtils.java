package com.dratavan.xchat_android_library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the files directly inside the folder into the zip file. Returns the zip file's path,
     * or null when the folder cannot be read or the zip cannot be written.
     */
    public static String zip(String folderPath, String zipPath) {
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return null;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
            return zipPath;
        } catch (IOException e) {
            return null;
        }
    }
}
