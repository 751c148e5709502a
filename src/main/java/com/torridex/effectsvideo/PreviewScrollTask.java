/*
 * Scrolls MainActivity.effectsScroll to the first effect button's left and top offsets; it does
 * nothing while firstEffectButton is null.
 */
package com.torridex.effectsvideo;

class PreviewScrollTask implements Runnable {

    final MainActivity activity;

    PreviewScrollTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.firstEffectButton != null) {
            // getLeft and getTop are relative to the button's parent and read 0 before layout.
            int x = activity.firstEffectButton.getLeft();
            int y = activity.firstEffectButton.getTop();
            activity.effectsScroll.scrollTo(x, y);
        }
    }
}
