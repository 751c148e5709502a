/*
 * Calls stop on the camera view's renderer when run as a Runnable.
 */
package com.torridex.effectsvideo;

class RendererStopTask implements Runnable {

    final MainActivity activity;

    RendererStopTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cameraView.getRenderer().stop();
    }
}
