/*
 * Plain stand-in for the maker's common library (com.torridex.commonlib): its activity hooks
 * (analytics and promotion) are not rebuilt, so they do nothing.
 */
package com.torridex.commonlib.ui;

import android.app.Activity;

public class ActivityHooks {

    public static void onActivityCreated(Activity activity) {
    }

    public static void onActivityResumed(Activity activity) {
    }
}
