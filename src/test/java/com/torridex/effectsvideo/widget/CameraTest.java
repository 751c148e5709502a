/*
 * Tests the camera path under Robolectric's ShadowCamera, with a back camera at 90 degrees and a
 * front camera at 270 registered before each test. A test opens the camera by posting message 1001
 * to CameraSurfaceView and idling its camera thread. It then checks the opened id, display
 * orientation, preview state and size, the switch and flash buttons, and the tap-to-focus area. It
 * also checks the preview-size choice in CameraUtils. The facing lives in CameraManager as a
 * static setting, so it is reset for each test.
 */
package com.torridex.effectsvideo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.torridex.effectsvideo.MainActivity;
import com.torridex.effectsvideo.camera.CameraManager;
import com.torridex.effectsvideo.camera.CameraUtils;
import com.torridex.effectsvideosk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The camera behind the preview: opening, switching, flash and tap to focus. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void twoCameras() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // An earlier test may have left the facing at 1 after a switch, so it goes back to 0 here.
        CameraManager.setCameraFacing(0);
    }

    /**
     * ShadowCamera reports each registered id and info through Camera.getNumberOfCameras and
     * getCameraInfo.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Runs the 1001 → 1002 → 1003 chain on the camera thread, then returns the open camera. */
    private static Camera openThroughChain(CameraSurfaceView view) {
        // The message carries arg1 720, arg2 1280 and the SurfaceTexture as obj.
        view.onMessage(Message.obtain(null, 1001, 720, 1280, new SurfaceTexture(0)));
        // An idle runs only what is queued at that moment, so repeating it also runs the messages
        // the chain posts while running.
        for (int i = 0; i < 4; i++) {
            shadowOf(view.cameraHandler.getLooper()).idle();
        }
        // The camera is taken from CameraManager's private field, so renaming that field breaks
        // this helper.
        return ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
    }

    @Test
    public void theChainOpensTheCameraOfTheFacingAndStartsThePreview() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraSurfaceView view = activity.findViewById(R.id.camera);
        Camera camera = openThroughChain(view);
        // Facing 0 opens id 0, the back camera from setUp.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size target = CameraManager.getInstance().targetSize;
        // The target fits within 1280 by 720 even though the surface was given as 720 by 1280.
        assertTrue(target.width <= 1280 && target.height <= 720);
        Camera.Size preview = camera.getParameters().getPreviewSize();
        // The chain must land on exactly the size that getOptimalPreviewSize picks for this target
        // with a limit of 720.
        assertEquals(CameraUtils.getOptimalPreviewSize(camera.getParameters(), target, 720), preview);

        // switching pauses the view, which releases the camera; the front one opens next
        activity.findViewById(R.id.btn_switch_camera).performClick();
        // The click changes the facing to 1 at once, but the front camera opens only when the
        // chain runs again below.
        assertEquals(1, CameraManager.getCameraFacing());
        assertTrue(shadowOf(camera).isReleased());
        // The front facing shows ic_flash_no, while the back camera shows ic_flash_off.
        assertEquals(R.drawable.ic_flash_no,
                shadowOf(((ImageButton) activity.findViewById(R.id.btn_camera_flash)).getDrawable()).getCreatedFromResId());
        Camera front = openThroughChain(view);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The front camera was registered at 270 but is expected at 90, so the chain derives the
        // display orientation rather than copying the camera's own value.
        assertEquals(90, shadowOf(front).getDisplayOrientation());

        activity.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(0, CameraManager.getCameraFacing());
        assertEquals(R.drawable.ic_flash_off,
                shadowOf(((ImageButton) activity.findViewById(R.id.btn_camera_flash)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void oneCameraDisablesTheSwitch() {
        // Clearing removes both cameras from setUp so that only the back one exists when the
        // activity is built.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageButton switchButton = activity.findViewById(R.id.btn_switch_camera);
        assertFalse(switchButton.isClickable());
        assertEquals(R.drawable.ic_switch_camera_disable, shadowOf(switchButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flashAndATapReachTheCamera() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraSurfaceView view = activity.findViewById(R.id.camera);
        Camera camera = openThroughChain(view);
        Camera.Parameters parameters = camera.getParameters();
        // The supported modes are set on a copy of the parameters and reach the camera only
        // through setParameters below.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        // Allowing one focus area lets the tap set its rect on the parameters.
        shadowOf(parameters).setMaxNumFocusAreas(1);
        camera.setParameters(parameters);

        // Each click toggles the mode, from off to torch and back to off.
        activity.findViewById(R.id.btn_camera_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        activity.findViewById(R.id.btn_camera_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // a tap at the view's centre focuses on the middle of the -1000..1000 area space
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        // A centred tap gives a 300-unit square around 0, the same size the edge cases below reach
        // with coefficient 1f.
        assertEquals(new Rect(-150, -150, 150, 150), camera.getParameters().getFocusAreas().get(0).rect);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // The tap also shows the focus animation image.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.img_focus_animation).getVisibility());
    }

    @Test
    public void theFocusRectStaysInsideTheAreaAtTheViewsEdges() {
        CameraSurfaceView view = new CameraSurfaceView(Robolectric.buildActivity(MainActivity.class).get());
        // Only a layout is needed here, because getTouchFocusRect is called directly and no camera
        // is opened.
        view.layout(0, 0, 1000, 2000);
        // The asserted numbers show the mapping: the first coordinate goes to the rect's x (0 to
        // -1000, 2000 to 1000) and the second to its y in reverse (0 to 1000, 1000 to -1000). A
        // square running below -1000 moves whole to -1000..-700, while one passing 1000 is cut to
        // 850..1000, only 150 wide.
        assertEquals(new Rect(-1000, 850, -700, 1000), CameraUtils.getTouchFocusRect(view, 0, 0, 1f));
        assertEquals(new Rect(850, -1000, 1000, -700), CameraUtils.getTouchFocusRect(view, 2000, 1000, 1f));
    }

    @Test
    public void thePreviewSizeFollowsTheRecordRatio() {
        // Opening id 0 works because setUp registered it with ShadowCamera.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // A null parameters or target gives null instead of throwing.
        assertNull(CameraUtils.getOptimalPreviewSize(null, camera.new Size(1280, 720), 720));
        assertNull(CameraUtils.getOptimalPreviewSize(parameters, null, 720));

        // The list gets three 16:9 sizes and one 4:3 size.
        shadowOf(parameters).addSupportedPreviewSize(1920, 1080);
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        shadowOf(parameters).addSupportedPreviewSize(960, 540);
        shadowOf(parameters).addSupportedPreviewSize(800, 600);
        // same ratio: the nearest height, and none taller than the limit once one is found
        assertEquals(camera.new Size(1280, 720), CameraUtils.getOptimalPreviewSize(parameters, camera.new Size(1280, 720), 720));
        // A height of 576 is 36 from 540 and 144 from 720, and both 720 and 1080 exceed the limit
        // of 600, so 960 by 540 wins.
        assertEquals(camera.new Size(960, 540), CameraUtils.getOptimalPreviewSize(parameters, camera.new Size(1024, 576), 600));
        // no size of the ratio: the nearest height of any
        assertEquals(camera.new Size(800, 600), CameraUtils.getOptimalPreviewSize(parameters, camera.new Size(600, 600), 720));
    }
}
