/*
 * Hides MainActivity.focusImage once the animation ends; the start and repeat callbacks do
 * nothing.
 */
package com.torridex.effectsvideo;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    HideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the image out of layout, unlike INVISIBLE.
        activity.focusImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
