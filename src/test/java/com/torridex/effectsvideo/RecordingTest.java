package com.torridex.effectsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torridex.effectsvideo.encoder.EffectManager;
import com.torridex.effectsvideo.widget.CameraSurfaceView;
import com.torridex.effectsvideosk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Recording from the camera screen. The GL thread's events run at once on the test's thread, and
 * the renderer's frames are called by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTest.ImmediateGlEvents.class)
public class RecordingTest {

    /** Runs what the screen queues for the GL thread at once. */
    @Implements(GLSurfaceView.class)
    public static class ImmediateGlEvents extends ShadowGLSurfaceView {
        @Implementation
        protected void queueEvent(Runnable event) {
            event.run();
        }
    }

    @Test
    public void theRecordButtonStartsTheEncoderAndItsEndOpensThePreview() throws Exception {
        // Robolectric has no microphone: the audio reader stops at its first read
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return -1;
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraSurfaceView camera = activity.findViewById(R.id.camera);
        camera.getRenderer().onSurfaceCreated(null, null);
        // a touch or a context change before the encoder thread runs goes nowhere
        EffectManager.getInstance().setTouchPoint(1f, 0.5f);
        EffectManager.getInstance().updateEglContext(null);

        activity.findViewById(R.id.btn_camera_start_stop).performClick();
        assertTrue(activity.currentVideoPath.matches(".*/EffectsVideo/VID_\\d{8}_\\d{6}\\.mp4"));
        camera.getRenderer().onDrawFrame(null);
        assertTrue(EffectManager.getInstance().isRunning());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.recording);
        TextView duration = activity.findViewById(R.id.text_record_duration);
        assertEquals(View.VISIBLE, duration.getVisibility());
        assertEquals("00:00", duration.getText().toString());
        assertEquals(R.drawable.ic_camera_video_stop,
                shadowOf(((ImageButton) activity.findViewById(R.id.btn_camera_start_stop)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.btn_camera_start_stop).performClick();
        assertTrue(activity.progressDialog.isShowing());
        assertEquals(View.GONE, duration.getVisibility());

        // Robolectric's codec never ends a surface's stream, so the encoder's final drain would
        // wait for ever: the run stops here, and the encoder thread is ended as its quit message does.
        Handler encoderThread = ReflectionHelpers.getField(EffectManager.getInstance(), "mHandler");
        encoderThread.getLooper().quit();
        for (int i = 0; i < 500 && EffectManager.getInstance().isRunning(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.recording);
        assertFalse(activity.progressDialog.isShowing());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(activity.currentVideoPath, preview.getStringExtra("video_path"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(activity.currentVideoPath));
    }
}
