/*
 * Stand-in for the maker's common library (com.torridex.commonlib), which no registry serves:
 * a working replacement of the helpers this app calls, written from their callers.
 */
package com.torridex.commonlib.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /** "mm:ss", or "h:mm:ss" from an hour up. */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    /** A short human size: "512 B", "1.5 KB", "1.5 MB", "1.5 GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** The index of the entry equal to value, or -1. */
    public static int indexOf(List<Integer> list, int value) {
        return list.indexOf(Integer.valueOf(value));
    }

    /** Asks the system media scanner to scan the file. */
    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
