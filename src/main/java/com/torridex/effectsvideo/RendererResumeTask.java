package com.torridex.effectsvideo;

/**
 * When run, it calls only stop() on the renderer.
 */
class RendererResumeTask implements Runnable {

    final MainActivity activity;

    RendererResumeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cameraView.getRenderer().stop();
    }
}
