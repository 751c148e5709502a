/*
 * Robolectric tests of MainActivity, each building a fresh activity through launch() and driving
 * it with clicks, key events and direct calls. The checks cover views, started intents and
 * dialogs, and they read the renderer's private filter and effect fields by reflection. Every
 * dialog button click is followed by idling the main looper, so that the click's posted handler
 * runs before anything is checked.
 */
package com.torridex.effectsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torridex.commonlib.ui.AppWallListActivity;
import com.torridex.effectsvideo.filter.LookupTableFilter;
import com.torridex.effectsvideo.gl.EffectFilter;
import com.torridex.effectsvideo.widget.CameraSurfaceView;
import com.torridex.effectsvideosk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The camera screen: effect groups, the effects panel, the rate prompt and the app wall. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the full create, start, resume and visible sequence; calling it twice in one test gives
     * two activities, which the rate-prompt tests use as two app launches.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchShowsTheGroupsAndTheFirstGroupsEffects() {
        MainActivity activity = launch();
        LinearLayout groups = activity.findViewById(R.id.camera_effect_groups_images);
        LinearLayout effects = activity.findViewById(R.id.camera_effect_one_group_images);
        // Five group thumbnails with group 1 selected at start, and that group's ten effects
        // tagged 1 to 10.
        assertEquals(5, groups.getChildCount());
        assertTrue(groups.getChildAt(1).isSelected());
        assertEquals(10, effects.getChildCount());
        // The expected value is a boxed Integer, so the tag must be an Integer too; a Long tag of
        // 1 would not be equal.
        assertEquals(1, effects.getChildAt(0).getTag());
        assertEquals(10, effects.getChildAt(9).getTag());
        // every literal icon id is one of the app's effect drawables
        for (int id : EffectIconIds.effectIconIds) {
            assertTrue(activity.getResources().getResourceEntryName(id).startsWith("ic_effect"));
        }
        // Index 4 of filterIconIds must name the ic_effect_group_4 drawable.
        assertEquals("ic_effect_group_4", activity.getResources().getResourceEntryName(EffectIconIds.filterIconIds[4]));
    }

    @Test
    public void effectsButtonAndBackShowAndHideThePanel() {
        MainActivity activity = launch();
        View panel = activity.findViewById(R.id.camera_effects_layout);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.btn_camera_effects).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back returns true and only hides the open panel; the activity does not start finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGroupThenAnEffectReachTheRenderer() {
        MainActivity activity = launch();
        CameraSurfaceView camera = activity.findViewById(R.id.camera);
        // The renderer is driven by hand here, with null arguments, and onSurfaceCreated must come
        // before the onDrawFrame below.
        camera.getRenderer().onSurfaceCreated(null, null);
        LinearLayout groups = activity.findViewById(R.id.camera_effect_groups_images);
        LinearLayout effects = activity.findViewById(R.id.camera_effect_one_group_images);

        groups.getChildAt(3).performClick();
        assertTrue(groups.getChildAt(3).isSelected());
        assertFalse(groups.getChildAt(1).isSelected());
        // Tags do not restart per group: group 3's first effect is 21, where group 1's first was
        // 1.
        assertEquals(21, effects.getChildAt(0).getTag());
        effects.getChildAt(0).performClick();
        assertTrue(effects.getChildAt(0).isSelected());
        camera.getRenderer().onDrawFrame(null);
        // filter and effect are private renderer fields read by name through ReflectionHelpers, so
        // renaming them breaks this test only when it runs.
        EffectFilter filter = ReflectionHelpers.getField(camera.getRenderer(), "filter");
        assertTrue(filter.getDrawer() instanceof LookupTableFilter);

        // group 0 clears the effect and the selection
        groups.getChildAt(0).performClick();
        assertFalse(effects.getChildAt(0).isSelected());
        assertEquals(0, (int) ReflectionHelpers.getField(camera.getRenderer(), "effect"));
    }

    @Test
    public void theSixthLaunchPromptsAndRateOpensTheStore() {
        // With the count preset to 4, the first launch shows no prompt and the second does,
        // matching the sixth launch in the test name.
        AppPreferences.setEnterCount(RuntimeEnvironment.getApplication(), 4);
        launch();
        assertEquals(null, ShadowDialog.getLatestDialog());

        MainActivity activity = launch();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The neutral button is the rate choice; idling the main looper lets the click's posted
        // handler start the store intent.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.torridex.effectsvideosk", store.getDataString());
        // Rating also turns the prompt off.
        assertFalse(AppPreferences.isPromptRate(activity));
    }

    @Test
    public void neverEndsThePrompting() {
        AppPreferences.setEnterCount(RuntimeEnvironment.getApplication(), 15);
        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.isPromptRate(RuntimeEnvironment.getApplication()));
        AppPreferences.setEnterCount(RuntimeEnvironment.getApplication(), 25);
        // Clearing the dialog record means the null check below shows that the launch at count 25
        // raised no prompt, rather than finding the old dialog.
        ShadowDialog.reset();
        launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theAppWallIconOpensTheAppWallUnlessRecording() {
        MainActivity activity = launch();
        activity.onClickAppWallIcon(null);
        assertEquals(AppWallListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // recording is set directly; while it is true, the app wall, settings and video list
        // buttons start nothing.
        activity.recording = true;
        activity.onClickAppWallIcon(null);
        activity.findViewById(R.id.btn_settings).performClick();
        activity.findViewById(R.id.btn_video_list).performClick();
        // getNextStartedActivity takes each intent off the queue, so the app wall intent read
        // earlier cannot satisfy this null check.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsAndVideoListOpenFromTheCameraScreen() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_video_list).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        // The video list is told its folder through the video_dir extra, which ends in
        // /EffectsVideo.
        assertTrue(list.getStringExtra("video_dir").endsWith("/EffectsVideo"));
    }
}
