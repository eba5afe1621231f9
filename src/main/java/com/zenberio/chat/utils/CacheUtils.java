/*
 * Measures and empties the internal and external cache folders. Both walks recurse through
 * subfolders, and a null or missing folder counts as zero or is skipped.
 */
package com.zenberio.chat.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    /** The size of both cache folders, e.g. "12KB" or "3.4MB". */
    public static String getCacheSize(Context context) throws Exception {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Below 1 MiB the size is shown as whole KB, truncated, so 1500 bytes gives "1KB". From
        // 1048576 bytes up it is shown as MB with one decimal, so 3565158 bytes gives "3.4MB".
        if (bytes < 1024 * 1024) {
            return (bytes / 1024) + "KB";
        }
        return String.format(java.util.Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** Deletes what the folder holds; the folder itself stays. */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clear(child);
            // Children are cleared first because File.delete fails on a directory that is not
            // empty. A failed delete is ignored.
            child.delete();
        }
    }
}
