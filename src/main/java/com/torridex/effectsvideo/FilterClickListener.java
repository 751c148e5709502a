/*
 * Selects a filter when its button is clicked. The button's Integer tag goes to
 * cameraView.setEffect, and this button is marked selected. The previous one is cleared, and
 * MainActivity.selectedEffectButton tracks the current one.
 */
package com.torridex.effectsvideo;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final MainActivity activity;

    FilterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Clicking the button that is already selected does nothing.
        if (activity.selectedEffectButton != v) {
            int filter = (Integer)v.getTag();

            v.setSelected(true);

            if (activity.selectedEffectButton != null) {
                activity.selectedEffectButton.setSelected(false);
            }

            activity.selectedEffectButton = v;

            activity.cameraView.setEffect(filter);
        }
    }
}
