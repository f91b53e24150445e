/*
 * Appends one UTF-8 line to a file per call, reopening the file each time.
 */
package com.dratavan.xchat_android_library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

    /** Appends the text as one line to the file. */
    public static void writeToFile(File file, String text) throws IOException {
        // Passing true appends instead of truncating, and try-with-resources closes the writer
        // even when a write throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(text);
            writer.write('\n');
        }
    }
}
