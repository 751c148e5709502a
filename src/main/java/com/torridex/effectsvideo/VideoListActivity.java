/*
 * Lists the .mp4 files of a folder passed in the intent as a grid, newest first, and lets the user
 * preview, select, share or delete them. onCreate sets the layout and calls initViews, which wires
 * the header buttons to small listener classes and starts VideoListLoadTask. That task calls
 * loadVideos and then installs the list and the adapter. Selection is kept as positions in
 * selectedIndices, which the adapter shares, and the listeners read and change videos,
 * selectedIndices and adapter directly. A banner and a native ad run alongside, and
 * VideoHideAdTask switches to the banner if the native ad has not loaded after twelve seconds.
 */
package com.torridex.effectsvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torridex.commonlib.dialog.CommonDialog;
import com.torridex.commonlib.dialog.CommonDialogBuilder;
import com.torridex.commonlib.util.CommonUtils;
import com.torridex.effectsvideosk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoListActivity
  extends Activity
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SelectionChangeListener
{
  // Dialog id for delete confirmation.
  static final int DIALOG_DELETE_CONFIRM = 1;
  private Button backButton = null;
  private String videoDir = null;
  AdView bannerAd = null;
  /**
   * Holds positions into videos, not items, so it is cleared when items are removed; stale
   * positions would point at the wrong videos.
   */
  List<Integer> selectedIndices = null;
  RelativeLayout headerSelectedControls;
  RelativeLayout headerUnselectControls;
  VideoListAdapter adapter = null;
  private ImageButton deleteButton = null;
  /**
   * Set in onDestroy so that VideoListLoadTask can tell the activity is gone before it touches
   * views.
   */
  boolean destroyed = false;
  private ImageButton selectButton = null;
  private TextView selectedCountText = null;
  private ImageButton shareButton = null;
  LinearLayout nativeAdContainer;
  NativeAd nativeAd;
  LinearLayout nativeAdContainerInner;
  GridView videoGrid = null;
  /**
   * When true, VideoListLoadTask hands the new list to the existing adapter instead of building a
   * new one and attaching listeners.
   */
  boolean needsRefresh = false;
  /**
   * Position of the video opened in the preview, or -1. onResume checks whether that file still
   * exists.
   */
  private int pendingPosition = -1;
  /**
   * Null until VideoListLoadTask delivers the loaded list; onItemClick checks for that.
   */
  List<VideoItem> videos;
  /**
   * Set by VideoAdListener on a successful native load. VideoHideAdTask reads it to decide whether
   * to fall back to the banner.
   */
  boolean adLoaded=false;
  /**
   * The Handler is created while the activity is constructed on the main thread, so the delayed ad
   * task runs on the UI thread.
   */
  private Handler handler = new Handler();


  /**
   * Fills the ad layout's title, body, call-to-action and icon from the ad and adds the ad choices
   * view. It then registers adView so the ad library handles clicks on it. adView must contain
   * every id looked up here, or a null dereference throws; VideoAdListener catches that.
   */
  public static void bindNativeAd(NativeAd ad, View adView,Context context) {
      ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
      TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
      TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
      Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
      LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.adChoicesView);
      AdChoicesView adChoicesView = new AdChoicesView(context, ad);
      adChoicesContainer.addView(adChoicesView);
      nativeAdCallToAction.setText(ad.getAdCallToAction());
      nativeAdCallToAction.setVisibility(View.VISIBLE);
      nativeAdTitle.setText(ad.getAdTitle());
      nativeAdBody.setText(ad.getAdBody());
      NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);
      ad.registerViewForInteraction(adView);
  }
    /**
     * Resets per-instance state, finds the views, wires the header listeners and then starts
     * loading. Grid click listeners are not set here: VideoListLoadTask attaches them along with
     * the adapter.
     */
    private void initViews() {

        this.destroyed = false;
        this.needsRefresh = false;
        pendingPosition=-1;
        this.selectedIndices = new ArrayList<>();
        this.selectedIndices.clear();



        nativeAdContainer = (LinearLayout) findViewById(R.id.list_nativeAdContainer);
        // Inflating with a root attaches the layout to nativeAdContainer and returns that root, so
        // nativeAdContainerInner refers to the same container.
        nativeAdContainerInner  = (LinearLayout) getLayoutInflater().inflate(
                R.layout.ad_unit_facebook_mini_high, nativeAdContainer);
        nativeAdContainer.setVisibility(View.GONE);

        headerUnselectControls = (RelativeLayout) findViewById(R.id.header_unselect_controls);

        headerSelectedControls = (RelativeLayout) findViewById(R.id.header_selected_controls);
        // The list starts outside selection mode, with only the normal header shown.
        headerSelectedControls.setVisibility(View.GONE);

       backButton = (Button) findViewById(R.id.btn_videolist_back);
       backButton.setOnClickListener(new VideoBackListener(this));

       selectButton = (ImageButton) findViewById(R.id.button_videolist_select);
       selectButton.setOnClickListener(new VideoSelectModeListener(this));

       deleteButton = (ImageButton) findViewById(R.id.button_videolist_delete);
       deleteButton.setOnClickListener(new VideoDeleteListener(this));

       shareButton = (ImageButton) findViewById(R.id.button_videolist_share);
       shareButton.setOnClickListener(new VideoShareListener(this));

       this.selectedCountText = ((TextView)findViewById(R.id.text_selected_count));

        this.videoGrid = ((GridView)findViewById(R.id.grid_all_videos));
        // videos and adapter are set only when VideoListLoadTask finishes.
        new VideoListLoadTask(this).execute();
        updateSelectedCount(0);
        loadBannerAd();
        loadNativeAd();
        // Falls back to the banner if the native ad has not loaded in time
        handler.postDelayed(new VideoHideAdTask(this), 12000);
    }

    /**
     * The banner stays hidden while it loads; VideoAdListener or VideoHideAdTask decides when it
     * is shown. Catching Throwable also covers errors such as a missing ad library class, so the
     * screen still opens without ads.
     */
    private void loadBannerAd() {
        try {
            this.bannerAd = ((AdView) findViewById(R.id.ad_list_banner));
            this.bannerAd.setVisibility(View.GONE);
            AdRequest request = new AdRequest.Builder().build();
            this.bannerAd.loadAd(request);
        }
        catch (Throwable e)
        {
        }
    }
    /**
     * The listener is set before loadAd so that no load or error callback is missed. Media
     * autoplay is turned off.
     */
    private void loadNativeAd() {
        try {
            this.nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
            this.nativeAd.setMediaViewAutoplay(false);
            this.nativeAd.setAdListener(new VideoAdListener(this));
            // Request an ad
            this.nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Throwable e)
        {
        }
    }

    /**
     * Scans videoDir for plain files ending in .mp4 in any letter case, newest first, and builds a
     * VideoItem with path and size for each. The duration is read from the file's metadata in
     * milliseconds and stored as whole seconds, so 65400 ms becomes 65. If the metadata cannot be
     * read, the item keeps 0 and is still listed. VideoListLoadTask's background step calls this,
     * and it touches no views.
     */
    final List<VideoItem> loadVideos()
  {
    List<VideoItem> videos = new ArrayList<>();
    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
    // listFiles returns null when the folder is missing or unreadable, which yields an empty list.
    File[] videoFiles = new File(this.videoDir + "/").listFiles();
    if (videoFiles != null)
    {
      Arrays.sort(videoFiles, new FileModifiedComparator());
      for (int i = 0; i < videoFiles.length; i++)
      {
        File file = videoFiles[i];
        if ((file.isFile()) && (file.getName().toLowerCase().endsWith(".mp4")))
        {
          try
          {
            VideoItem item = new VideoItem(this.videoDir + "/" + file.getName(), file.length());
            try {
              mmr.setDataSource(item.getPath());
              item.setDurationSeconds( (int)(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L));
            } catch (Exception e) {}

            videos.add(item);
          }
          catch (Exception e) {}
        }
      }
    }
    try {
      // One retriever is reused for every file and released once at the end.
      mmr.release();
    } catch (Exception e) {}
    return videos;
  }

  /**
   * Title and icon are left empty here. onPrepareDialog fills in the message with the selection
   * count each time the dialog is shown. Cancel just closes the dialog; Delete runs
   * DeleteConfirmListener.
   */
  private Dialog createDeleteDialog()
  {
    CommonDialogBuilder builder = new CommonDialogBuilder(this);
    return builder.setTitle("").setIcon(0).setNegativeButton(R.string.common_lang_cancel, null)
            .setPositiveButton(R.string.common_lang_delete, new DeleteConfirmListener(this)).create();
  }

  /**
   * Shows the count and offers share only when at most one video is selected, matching
   * VideoShareListener, which acts on exactly one. For example, 2 hides the button, while 0 or 1
   * shows it.
   */
  final void updateSelectedCount(int count)
  {
    selectedCountText.setText("" + count);
    if (count <= 1) {
      shareButton.setVisibility(View.VISIBLE);
    } else {
      shareButton.setVisibility(View.GONE);
    }
  }

  public void onSelectionChanged()
  {
    int size = this.selectedIndices.size();
    updateSelectedCount(size);
  }

  /**
   * The folder comes from the intent's video_dir extra. It is read before initViews starts the
   * load task that scans it.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_list);
    this.videoDir = getIntent().getStringExtra("video_dir");
    initViews();
  }

  /**
   * Activity.showDialog calls this the first time an id is used; any unknown id returns null.
   */
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    switch (id) {
       case DIALOG_DELETE_CONFIRM:
       dialog = createDeleteDialog();
       break;
    }
    return dialog;
  }

  /**
   * destroyed is set first so that a load task finishing later leaves the views alone. The
   * adapter, the lists and both ads are then released, and the view references are dropped.
   */
  protected void onDestroy()
  {
    this.destroyed = true;
    if (this.adapter != null) {
      this.adapter.release();
      this.adapter = null;
    }
    if (this.videos != null)
    {
      this.videos.clear();
      this.videos = null;
    }
    if (this.selectedIndices != null)
    {
      this.selectedIndices.clear();
      this.selectedIndices = null;
    }
    if (this.bannerAd != null)
    {
      this.bannerAd.destroy();
      this.bannerAd = null;
    }
    if (nativeAd != null) {
        nativeAd.destroy();
        nativeAd = null;
    }
    this.nativeAdContainer = null;
    this.selectButton = null;
    this.selectedCountText = null;
    this.backButton = null;
    this.deleteButton = null;
    this.shareButton = null;

    this.videoGrid = null;

    super.onDestroy();
  }

  /**
   * In selection mode a tap toggles the position in selectedIndices. Otherwise it opens
   * PreviewActivity for that video and remembers the position, so onResume can drop the item if
   * its file is gone.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {

    if (this.videos != null)
    {
        if (this.adapter.isSelectionMode()) {
      // A negative result means the position is not selected yet.
      int index = CommonUtils.indexOf(this.selectedIndices, position);
      if (index < 0) {
        this.selectedIndices.add(position);
      } else {
        // remove(int) removes by list index, not by value, which is why the index is looked up
        // first.
        this.selectedIndices.remove(index);
      }
      adapter.notifyDataSetChanged();
      onSelectionChanged();
        }
        else {

          VideoItem video = videos.get(position);
          try {
              Intent intent = new Intent(this,PreviewActivity.class);
              intent.putExtra("video_path",video.getPath());
              startActivity(intent);
              // The position is recorded only after startActivity returns. If launching throws, a
              // toast is shown and nothing is remembered.
              pendingPosition=position;
              adapter.setSelectedPosition(position);
          }catch (Exception e) {
              Toast.makeText(this,R.string.common_lang_error_missing_file,Toast.LENGTH_SHORT).show();
          }
        }
    }
  }

  /**
   * Toggles the pressed position and, on the first long press, switches the header and the adapter
   * into selection mode. Returning true consumes the press, so no click follows it.
   */
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    int index = CommonUtils.indexOf(this.selectedIndices, position);
    if (index < 0) {
      this.selectedIndices.add(position);
    } else {
      this.selectedIndices.remove(index);
    }

    if (this.headerSelectedControls.getVisibility() == View.GONE)
    {
      this.headerSelectedControls.setVisibility(View.VISIBLE);

      this.headerUnselectControls.setVisibility(View.GONE);

      this.adapter.setSelectionMode(true);

    }
    else {
      this.adapter.notifyDataSetChanged();
    }
    onSelectionChanged();
    return true;
  }

  /**
   * Back leaves selection mode and clears the selection instead of closing the screen, but only
   * while the selection header shows and the list is not empty. Every other key gets the default
   * handling.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean ret = false;
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.headerSelectedControls.getVisibility() == View.VISIBLE) && (this.videos.size() > 0))
    {
      this.headerSelectedControls.setVisibility(View.GONE);
      this.headerUnselectControls.setVisibility(View.VISIBLE);
      this.selectedIndices.clear();
      updateSelectedCount(0);

      this.adapter.setSelectionMode(false);

      ret = true;
    } else {
      ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  /**
   * Pauses the banner before the superclass call; onResume resumes it after.
   */
  protected void onPause()
  {
    if (this.bannerAd != null)
      this.bannerAd.pause();

    super.onPause();
  }

  /**
   * Runs each time the dialog is shown, so the message reflects the current selection. With three
   * videos selected, 3 is passed to the string's format.
   */
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    switch (id)
    {
      case DIALOG_DELETE_CONFIRM:
        String msg = String.format(getString(R.string.common_lang_delete_items_confirm_msg), this.selectedIndices.size());
        ((CommonDialog)dialog).setMessage(msg);
        break;
    }
    super.onPrepareDialog(id, dialog);
  }

  /**
   * After returning from the preview, checks the opened video's file. If it no longer exists, the
   * item is removed and the selection cleared, because positions may have shifted; the adapter and
   * count are then refreshed. pendingPosition is reset in either case.
   */
  protected void onResume()
  {
    super.onResume();

    if (this.bannerAd != null)
      this.bannerAd.resume();

    if (pendingPosition>=0) {
        VideoItem videoItem = videos.get(pendingPosition);
        File file = new File(videoItem.getPath());
        if (!file.exists()) {
            videos.remove(pendingPosition);
            selectedIndices.clear();
            adapter.setItems(videos,selectedIndices);
            updateSelectedCount(selectedIndices.size());
        }
        pendingPosition=-1;
    }
  }
}
