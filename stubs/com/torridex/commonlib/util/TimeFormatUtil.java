/*
 * Stand-in for the maker's common library (com.torridex.commonlib), which no registry serves.
 */
package com.torridex.commonlib.util;

public class TimeFormatUtil {

    /** "mm:ss", like CommonUtils.formatDuration. */
    public static String formatSeconds(int seconds) {
        return CommonUtils.formatDuration(seconds);
    }
}
