/*
 * Robolectric tests of VideoListActivity over a folder in the app's files directory that holds a
 * text file and two mp4 files with set sizes, modification times and durations. open() starts the
 * screen and polls until the worker-thread load has set the adapter. The tests then call the grid
 * callbacks directly, click header buttons, answer dialogs, and pause and resume the controller.
 * They check the rows, the selection, the files on disk and the delivery of thumbnails.
 */
package com.torridex.effectsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torridex.commonlib.dialog.LoadingDialog;
import com.torridex.effectsvideosk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The list of recorded videos: order, rows, selection, delete, share and the ads. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    private File dir;
    private File older;
    private File newer;
    private ActivityController<VideoListActivity> controller;
    private VideoListActivity activity;

    /**
     * Writes the given number of zero bytes, sets the modification time, and registers the
     * duration under metadata key 9, METADATA_KEY_DURATION, for the shadow retriever.
     */
    private File video(String name, int bytes, long modified, String durationMs) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 9, durationMs);
        return file;
    }

    @Before
    public void open() throws Exception {
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "EffectsVideo");
        dir.mkdirs();
        // older is 1536 bytes, 1.5 KB, and 90500 ms, shown as 01:30 with the half second dropped;
        // newer is 1572864 bytes, 1.5 MB, and 3665000 ms, 1:01:05, with a later time and an
        // upper-case extension.
        older = video("VID_1.mp4", 1536, 1_000_000L, "90500");
        newer = video("VID_2.MP4", 3 * 1024 * 1024 / 2, 2_000_000L, "3665000");
        // The text file must not be listed: the adapter ends with two rows.
        new File(dir, "notes.txt").createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_dir", dir.getPath());
        controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        activity = controller.get();
        // the list loads on a worker thread and lands on the main thread
        for (int i = 0; i < 500 && activity.adapter == null; i++) {
            // Polls for at most 500 × 10 ms; each idle lets the load's posted result reach the
            // main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String selectedCount() {
        return ((TextView) activity.findViewById(R.id.text_selected_count)).getText().toString();
    }

    @Test
    public void listsTheVideosNewestFirstWithSizeAndDuration() {
        // the loading dialog came up before the load and is gone after it
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // The loading dialog is still the latest dialog but no longer shows once the adapter
        // exists.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GridView grid = activity.findViewById(R.id.grid_all_videos);
        assertEquals(2, activity.adapter.getCount());
        View first = activity.adapter.getView(0, null, grid);
        // Rows are ordered by newest modification time, so VID_2.MP4 leads although VID_1.mp4
        // sorts first by name.
        assertEquals("VID_2.MP4", text(first, R.id.video_name));
        assertEquals("1.5 MB", text(first, R.id.video_size));
        assertEquals("1:01:05", text(first, R.id.video_duration));
        View second = activity.adapter.getView(1, null, grid);
        assertEquals("VID_1.mp4", text(second, R.id.video_name));
        assertEquals("1.5 KB", text(second, R.id.video_size));
        assertEquals("01:30", text(second, R.id.video_duration));
        // Outside selection mode the check box is INVISIBLE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.item_check_box).getVisibility());
    }

    @Test
    public void longPressAndTheSelectButtonEnterSelectionAndBackLeavesIt() {
        GridView grid = activity.findViewById(R.id.grid_all_videos);
        // A long press selects the pressed row, position 1 here, and turns on selection mode with
        // the selected header and a count of 1.
        activity.onItemLongClick(grid, null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_selected_controls).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.header_unselect_controls).getVisibility());
        assertEquals("1", selectedCount());
        assertEquals(View.VISIBLE, activity.adapter.getView(0, null, grid).findViewById(R.id.item_check_box).getVisibility());

        // taps toggle by position: 0 in, 1 out, leaving 0
        activity.onItemClick(grid, null, 0, 0);
        activity.onItemClick(grid, null, 1, 1);
        assertEquals(1, activity.selectedIndices.size());
        assertEquals(0, (int) activity.selectedIndices.get(0));

        // Back is consumed while selecting: it leaves selection mode and resets the count to 0
        // instead of closing the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, activity.findViewById(R.id.header_selected_controls).getVisibility());
        assertFalse(activity.adapter.isSelectionMode());
        assertEquals("0", selectedCount());

        // The select button enters selection mode without a long press.
        activity.findViewById(R.id.button_videolist_select).performClick();
        assertTrue(activity.adapter.isSelectionMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_selected_controls).getVisibility());
    }

    @Test
    public void deleteAfterTheConfirmRemovesTheSelectedFiles() {
        GridView grid = activity.findViewById(R.id.grid_all_videos);
        activity.onItemLongClick(grid, null, 0, 0);
        activity.findViewById(R.id.button_videolist_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 is newer, so the prompt counts one video and only newer is deleted.
        assertEquals("Delete 1 selected videos?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's posted handler; after it the adapter has one row and
        // the count reads 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, activity.adapter.getCount());
        assertEquals("0", selectedCount());
    }

    @Test
    public void shareSendsTheOneSelectedFile() {
        GridView grid = activity.findViewById(R.id.grid_all_videos);
        activity.onItemLongClick(grid, null, 1, 1);
        activity.findViewById(R.id.button_videolist_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With exactly one video selected, share sends that file's Uri inside the chooser's
        // wrapped intent.
        assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.onItemClick(grid, null, 0, 0);
        // Tapping a second row in makes two selected, and the share button is then GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.button_videolist_share).getVisibility());
    }

    @Test
    public void aFileDeletedInThePreviewDropsOutOnReturn() {
        GridView grid = activity.findViewById(R.id.grid_all_videos);
        // Outside selection mode, a tap opens the preview for that row's file.
        activity.onItemClick(grid, null, 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newer.getPath(), preview.getStringExtra("video_path"));

        newer.delete();
        // The file is deleted outside the screen; a pause and resume is enough for its row to drop
        // out, which leaves older at position 0.
        controller.pause().resume();
        assertEquals(1, activity.adapter.getCount());
        assertEquals(older.getPath(), ((VideoItem) activity.adapter.getItem(0)).getPath());

        // a video previewed and kept, then deleted from the list, is not looked up on a later return
        activity.onItemClick(grid, null, 0, 0);
        controller.pause().resume();
        activity.onItemLongClick(grid, null, 0, 0);
        activity.findViewById(R.id.button_videolist_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void aRefreshedListGetsTheThumbnailsOfItsOwnVideos() throws Exception {
        GridView grid = activity.findViewById(R.id.grid_all_videos);
        // Both rows of the old list are drawn before the refresh, so positions 0 and 1 have
        // already been shown with the old videos.
        activity.adapter.getView(0, null, grid);
        activity.adapter.getView(1, null, grid);
        // VID_3 has the latest time, so it takes position 0 after the refresh.
        File newest = video("VID_3.mp4", 10, 3_000_000L, "2000");
        // Keys 18 and 19 are METADATA_KEY_VIDEO_WIDTH and METADATA_KEY_VIDEO_HEIGHT; with the
        // frame added below, VID_3 is the only file in this test that has a frame registered.
        ShadowMediaMetadataRetriever.addMetadata(newest.getPath(), 18, "320");
        ShadowMediaMetadataRetriever.addMetadata(newest.getPath(), 19, "240");
        ShadowMediaMetadataRetriever.addFrame(newest.getPath(), 1_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // needsRefresh is set by hand before the load task is started directly.
        activity.needsRefresh = true;
        new VideoListLoadTask(activity).execute();
        // Waits up to 5 s for the third row, then up to 3 s below for position 0's thumbnail,
        // idling the main looper on each round.
        for (int i = 0; i < 500 && activity.adapter.getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.adapter.getView(0, null, grid);
        VideoItem item = (VideoItem) activity.adapter.getItem(0);
        for (int i = 0; i < 300 && item.getThumbnail() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(newest.getPath(), item.getPath());
        assertNotNull(item.getThumbnail());
    }

    @Test
    public void aThumbnailFinishedWhileTheLoaderStopsIsNotDelivered() throws Exception {
        List<Integer> delivered = new ArrayList<>();
        // The callback records the positions that reach it through the loader's main-looper
        // handler.
        ThumbnailLoader loader = new ThumbnailLoader(activity, (position, thumbnail) -> delivered.add(position));
        // the worker's delivery is held until stop() has begun
        loader.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // This spin runs on the thread that sends the delivery and ends only when the test
                // thread's stop() changes state; it has no time limit.
                while (loader.state != 2) {
                    Thread.yield();
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        loader.start();
        loader.enqueue(0, older.getPath());
        // processedCount rising from 0 shows the worker has taken the job; this wait has no time
        // limit either.
        while (loader.processedCount == 0) {
            Thread.sleep(1);
        }
        loader.stop();
        // Idling drains the delivery sent after stop() began; the empty list shows it was dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void withNoNativeAdTheBannerShows() {
        // With no native ad, the native container is GONE and the banner is VISIBLE from the
        // start.
        assertEquals(View.GONE, activity.findViewById(R.id.list_nativeAdContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_list_banner).getVisibility());
        // Twelve seconds of main looper time pass, nativeAd stays null and the banner stays
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(activity.nativeAd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_list_banner).getVisibility());
        // the banner sits under the grid, and the grid keeps the room for its rows
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.grid_all_videos);
        // The grid must be laid out taller than the banner and must have drawn rows, so the banner
        // does not take its place.
        assertTrue(grid.getHeight() > activity.findViewById(R.id.ad_list_banner).getHeight());
        assertTrue(grid.getChildCount() > 0);
    }
}
