/*
 * Recursive helpers that total the file sizes under a path and delete a directory's contents.
 */
package com.tornenia.android.common.util;

import java.io.File;

/**
 * 文件工具类
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件或目录(含子目录)的字节数,null为0
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read, and that directory then counts
        // as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录里的全部内容,目录本身保留
     */
    public static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // delete() only removes empty directories, so each subdirectory is cleared
                    // before its own delete call.
                    clearDir(child);
                }
                child.delete();
            }
        }
    }
}
