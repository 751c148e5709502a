/*
 * Robolectric tests of PreviewActivity. Before each test, open() starts the activity on an empty
 * file passed in the video_path extra and gives the VideoView's shadow a 120000 ms duration. The
 * tests fire the shadow's prepared and completion listeners by hand, then idle or advance the main
 * looper so that posted work runs before the checks.
 */
package com.torridex.effectsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torridex.effectsvideosk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The preview player: playing, seeking, the end, delete and share. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private File video;
    private PreviewActivity activity;
    private ShadowVideoView player;

    @Before
    public void open() throws Exception {
        // The file is empty; the tests check only its path, its name shown as the title, and
        // whether it still exists.
        video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_20260101_120000.mp4");
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("video_path", video.getPath());
        activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        player = shadowOf((VideoView) activity.findViewById(R.id.preview_videoplayer));
        // 120000 ms is two minutes, shown as 02:00 once onPrepared has run.
        player.setDuration(120000);
    }

    private int playIcon() {
        // Reads the resource id that the play/pause button's drawable was created from, which
        // tells ic_play from ic_pause.
        return shadowOf(((ImageView) activity.findViewById(R.id.btn_player_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheFileAndPausesAndResumes() {
        assertEquals("VID_20260101_120000.mp4", ((TextView) activity.findViewById(R.id.text_preview_title)).getText().toString());
        assertEquals(video.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The player is already started before preparation; calling onPrepared fills in the
        // duration and shows the pause icon.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals("02:00", ((TextView) activity.findViewById(R.id.player_progress_duration)).getText().toString());
        assertEquals(R.drawable.ic_pause, playIcon());

        activity.findViewById(R.id.btn_player_play_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(R.drawable.ic_play, playIcon());
        activity.findViewById(R.id.btn_player_play_pause).performClick();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(R.drawable.ic_pause, playIcon());
    }

    @Test
    public void theSeekBarSeeksAndFollowsThePlayer() {
        SeekBar seekBar = activity.findViewById(R.id.player_progress_seekbar);
        seekBar.setProgress(250);
        // Setting the progress in code does not seek; only a change reported as coming from the
        // user does.
        assertEquals(0, activity.videoView.getCurrentPosition());
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 250, true);
        // The bar runs to 1000, so 250 is a quarter of 120000 ms, that is 30000 ms.
        assertEquals(30000, activity.videoView.getCurrentPosition());

        // One updater pass maps the player position back: 30000 of 120000 ms gives progress 250
        // and the label 00:30.
        new ProgressUpdater(activity).run();
        assertEquals(250, seekBar.getProgress());
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.player_progress_current)).getText().toString());
    }

    @Test
    public void theEndResetsTheControls() {
        SeekBar seekBar = activity.findViewById(R.id.player_progress_seekbar);
        seekBar.setProgress(900);
        player.getOnCompletionListener().onCompletion(null);
        // Completion first fills the bar to its maximum of 1000.
        assertEquals(1000, seekBar.getProgress());
        // The reset to zero is posted with a delay; 20 ms of looper time is enough for it, the
        // play icon and the 00:00 label.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertEquals(0, seekBar.getProgress());
        assertEquals(R.drawable.ic_play, playIcon());
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.player_progress_current)).getText().toString());
    }

    @Test
    public void deleteAfterTheConfirmRemovesTheFileAndCloses() {
        activity.findViewById(R.id.btn_delete_file).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling keeps the file; idling runs the dialog's posted handler before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());

        activity.findViewById(R.id.btn_delete_file).performClick();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        // Confirming deletes the file and closes the preview.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheFile() {
        activity.findViewById(R.id.btn_share_file).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the mp4 type and a file Uri of the
        // video.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
