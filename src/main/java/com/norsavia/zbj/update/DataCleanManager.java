/*
 * Measures and deletes the contents of directory trees recursively, and formats byte counts for
 * display; it keeps no state.
 */
package com.norsavia.zbj.update;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计、清除与格式化
 */
public class DataCleanManager {

    /** 目录（或文件）占用的字节数 */
    public static long getFolderSize(File file) {
        // A null or missing file counts as 0, and directories whose listFiles returns null add
        // nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** 删除目录里的全部内容，目录本身保留 */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory;
                // failed deletes are ignored, so those files remain.
                deleteContents(f);
            }
            f.delete();
        }
    }

    /** 字节数格式化为 0K / 12.3KB / 1.2MB / 1.2GB / 1.2TB */
    public static String getFormatSize(double size) {
        // Each step divides by 1024: 500 bytes gives "0K", 1536 gives "1.5KB", and 3 × 1048576
        // gives "3.0MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString rounds the printed decimal rather than the binary value,
        // so 1.15 becomes 1.2 and 2.0 stays "2.0".
        return new BigDecimal(Double.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
