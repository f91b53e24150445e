/*
 * Keeps the app's dated log files in the app log directory. writeLog writes text to a file named
 * by the current date. sortLogFileByLastModified lists the directory newest first, and
 * deleteLogFiles uses that order to trim it. zipLogFiles trims once, then zips the whole directory
 * into a dated archive in app storage. The directory is read from BasicConfig on every call and is
 * the only state the methods share.
 */
package com.dratavan.xchat_android_core.statistic;

import android.support.annotation.Keep;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_library.utils.FileUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatter;
import com.dratavan.xchat_android_library.utils.ZipUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

@Keep
final class LogFile {

    private static final String PREFIXION = "erban-";
    private static final String SUFFIX = ".log";
    private static final String ZIP_PREFIXION = "erban-android-log";
    private static final String SUFFIX_ZIP = ".zip";
    private static final int MAX_LOG_FILE = 7;

    /**
     * The date text comes from TimeFormatter.getCurrentDate, so every write goes to the same file
     * for as long as that text stays the same.
     */
    private static String getLogStrFile() {
        return PREFIXION + TimeFormatter.getCurrentDate() + SUFFIX;
    }

    private static String getLogZipStrFile() {
        return ZIP_PREFIXION + TimeFormatter.getCurrentDate() + SUFFIX_ZIP;
    }

    /**
     * Newer files sort first: a larger lastModified returns -1. Equal times return 0, and because
     * Arrays.sort on objects is stable, those files keep their listFiles order.
     */
    private static class LogFileComparator implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() > o2.lastModified()) {
                return -1;
            } else if (o1.lastModified() < o2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * A missing file is created first, but the createNewFile result is only logged, so the File is
     * returned for writing even when creation failed.
     */
    private static File getLogFile() throws IOException {
        File file = new File(BasicConfig.INSTANCE.getAppLogDir(), getLogStrFile());
        if (!file.exists()) {
            boolean b = file.createNewFile();
            Logger.d("创建日志文件:" + file.getAbsolutePath() + (b ? "成功" : "失败"));
        }
        return file;
    }

    static void writeLog(String log) throws IOException {
        FileUtils.writeToFile(getLogFile(), log);
    }

    /*最后修改时间倒序*/
    static File[] sortLogFileByLastModified() {
        // Returns null when the log directory is missing or is not a directory, so callers must
        // check for null before using the array.
        File mFile = BasicConfig.INSTANCE.getAppLogDir();
        if (mFile != null && mFile.isDirectory() && mFile.exists()) {
            File[] files = mFile.listFiles();
            Arrays.sort(files, new LogFileComparator());
            return files;
        } else {
            return null;
        }
    }

    //删除最新7个之外的日志记录中的第一个已存在的文件
    static boolean deleteLogFiles() {
        boolean successful = false;
        File[] files = sortLogFileByLastModified();
        // With seven files or fewer there is nothing past the newest seven, so it returns false
        // without touching the disk.
        if (files == null || files.length <= MAX_LOG_FILE) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            // The test i > 6 skips the seven newest files. With 10 files, index 7 is deleted if it
            // exists, and break then ends the loop whether delete succeeded or not, so one call
            // removes at most one file.
            if (i > 6) {
                File mFile = files[i];
                if (mFile.exists()) {
                    successful = mFile.delete();
                    if (successful) {
                        Logger.d("删除多余7个日志记录文件成功：" + mFile.getAbsolutePath());
                    }
                    break;
                }
            }
        }

        return successful;
    }

    /*打包日志*/
    static String zipLogFiles() {
        // The trim runs first, so at most one old file is removed before the directory is
        // archived.
        deleteLogFiles();
        File mFile = StorageUtils.getStorageFile(BasicConfig.INSTANCE.getAppContext(),getLogZipStrFile());
        // Returns whatever ZipUtils.zip returns; StatisticManager treats this as the archive path
        // and checks that it is non-empty and exists.
        return ZipUtils.zip(BasicConfig.INSTANCE.getAppLogDir().getAbsolutePath(),
                mFile.getAbsolutePath());
    }


}
