/*
 * Handles touches on the camera view. When the first finger goes down, it shows the focus
 * animation through MainActivity and passes the event to the CameraManager singleton to focus at
 * that point.
 */
package com.torridex.effectsvideo;

import android.view.MotionEvent;
import android.view.View;

import com.torridex.effectsvideo.camera.CameraManager;
import com.torridex.effectsvideosk.R;

class CameraTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    CameraTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean result = false;
        // Only the view with id camera consumes events; touches on any other view return false and
        // pass on.
        if (v.getId() == R.id.camera) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                activity.showFocusAnimation(v, event);

	        	// set focus here
            	CameraManager.getInstance().onFocusTouch(v, event);
            }

            // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to
            // this listener.
            result = true;
        }
        return result;
    }
}
