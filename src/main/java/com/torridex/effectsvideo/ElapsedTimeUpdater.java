/*
 * Ticks the recording timer. Each run adds the wall-clock time since the last tick to
 * MainActivity.recordedMillis, shows the whole seconds, and reposts MainActivity.timerTask after
 * 500 ms.
 */
package com.torridex.effectsvideo;

import com.torridex.commonlib.util.CommonUtils;

class ElapsedTimeUpdater implements Runnable {
    final MainActivity activity;

    ElapsedTimeUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long cur = System.currentTimeMillis();

        // Summing deltas means a tick that runs late still counts fully; for example, ticks at 0,
        // 500 and 1010 ms add 500 and then 510.
        activity.recordedMillis = activity.recordedMillis + (cur - activity.lastTickTime);

        activity.lastTickTime = cur;

        // Integer division truncates, so 1999 ms shows as 1 second.
        activity.durationText.setText(CommonUtils.formatDuration((int)(activity.recordedMillis / 1000)));

    	activity.handler.postDelayed(activity.timerTask, 500);
    }
}
