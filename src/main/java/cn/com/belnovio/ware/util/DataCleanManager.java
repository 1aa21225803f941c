/*
 * Measures and empties the app's internal cache directory, and the external one when it exists.
 * Sizes are summed recursively and formatted in binary units. Clearing deletes everything under
 * each cache directory but keeps the directories themselves.
 */
package cn.com.belnovio.ware.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理（内部缓存目录及外部缓存目录）
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        // A plain file counts its length; a directory that cannot be listed counts as 0.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are emptied first, because File.delete fails on a non-empty directory.
            deleteContents(f);
            f.delete();
        }
    }

    // 格式化大小：不足 1K 时为 "0K"，其余如 "12.3KB"、"1.2MB"
    private static String getFormatSize(double size) {
        double value = size / 1024;
        // Example: 1,572,864 bytes gives 1536 KB, then 1.5 after one more division, printed as
        // 1.5MB. Anything under 1024 bytes prints 0K.
        if (value < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        // Stops at TB, so larger sizes are shown as large TB values.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps a dot as the decimal separator.
        return String.format(Locale.US, "%.1f", value) + units[i];
    }
}
