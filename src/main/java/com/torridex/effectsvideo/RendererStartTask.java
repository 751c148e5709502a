/*
 * Starts recording by handing the camera view's renderer an EglContextHolder for currentVideoPath.
 * The video is 720 wide, with a height that follows the view's aspect ratio.
 */
package com.torridex.effectsvideo;

import com.torridex.effectsvideo.encoder.EglContextHolder;

import java.io.File;

class RendererStartTask implements Runnable {
    final MainActivity activity;

    RendererStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // instruct the renderer to start recording
        int videoWidth = 720;
        int screenWidth = activity.cameraView.getWidth();
        int screenHeight = activity.cameraView.getHeight();

        float screenRatio = (float) screenWidth / screenHeight;
        // For example, a 1080x1920 view gives a ratio of 0.5625 and a height of 1280. An odd
        // result such as 1001 is lowered to 1000 on the next line, by subtracting the remainder.
        int videoHeight = (int) (videoWidth / screenRatio);

        // ensure videoHeight is even number
        videoHeight = videoHeight % 2 != 0 ? videoHeight - videoHeight % 2 : videoHeight;

        // start recording
        activity.cameraView.getRenderer().setSharedContext(new EglContextHolder(new File(activity.currentVideoPath), videoWidth, videoHeight, 2097152));
    }
}
