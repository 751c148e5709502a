package com.torridex.effectsvideo;

import android.view.View;

/**
 * The tag holds an Integer group. Group 0 clears the effect; other groups switch the shown
 * options.
 */
class EffectClickListener implements View.OnClickListener {
    final MainActivity activity;

    EffectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicking the already selected group does nothing.
        if (v == activity.selectedGroupButton) {
            return;
        }

        int effectGroup = (Integer)v.getTag();

        /** Wipe out previous effect selection if any. */
        if (effectGroup == 0) {
            // Group 0 clears the effect and the filter selection but leaves selectedGroupButton
            // unchanged.
            activity.cameraView.setEffect(0);

            // set effect button unselected
            if (activity.selectedEffectButton != null) {
                activity.selectedEffectButton.setSelected(false);
                activity.selectedEffectButton = null;
            }
        } else {
            // set this group button selected
            v.setSelected(true);

            // deselect previous group button
            if (activity.selectedGroupButton != null) {
                activity.selectedGroupButton.setSelected(false);
            }

            // Switch displayed effect option buttons.
            activity.showEffectGroup(effectGroup);

            // Recorded last, so the earlier checks saw the previous button.
            activity.selectedGroupButton = v;
        }
    }
}
