/*
 * Plays back one recorded video, whose path comes from the video_path intent extra, in a VideoView
 * with a seek bar, time labels, play-pause, delete and share controls and a native ad. Playback
 * starts right away in initViews with playState set to TASK_PLAY. onPrepared then either starts
 * the periodic progressTask or posts a pause task, and onCompletion stops progressTask and posts a
 * reset. All of these run on progressHandler, and onPause and onDestroy remove progressTask from
 * it. Because onPause calls stopPlayback, onResume sets the path again and restarts, which
 * resumeAfterPause marks.
 */
package com.torridex.effectsvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.torridex.commonlib.dialog.DialogBuilder;
import com.torridex.commonlib.util.TimeFormatUtil;
import com.torridex.effectsvideosk.R;

public class PreviewActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	
	String videoPath;
	VideoView videoView;

	/**
	 * Holds TASK_PLAY or TASK_PAUSE. initViews sets play, and onPrepared reads it to decide
	 * whether progress ticks start.
	 */
	int playState = TASK_PAUSE;
	static final int TASK_PLAY = 2;
	static final int TASK_PAUSE = 1;
	
	private Button backButton = null;
	ImageView playPauseButton = null;
	private ImageButton shareButton, deleteButton;
	private TextView durationText = null;
	TextView currentTimeText = null;
	SeekBar seekBar = null;
	/**
	 * Runs progressTask and the reset and pause tasks; it is nulled in onDestroy.
	 */
	Handler progressHandler = null;
	/**
	 * Set by onPause so the next onResume reloads the video. It is false for the first resume
	 * after create.
	 */
	private boolean resumeAfterPause = false;
	private TextView titleText = null;
	boolean seeking = false;
	
	LinearLayout adContainer;
    NativeAd nativeAd;
    LinearLayout adView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        
        Intent intent = this.getIntent();
        this.videoPath = intent.getStringExtra("video_path");
        
        this.initViews();
    }
    
    private Handler handler = new Handler();
    
    Runnable progressTask = new ProgressUpdater(this);
    
    private void showTitle() {
    	// Shows the part after the last slash. A path without any slash is shown whole, because
    	// lastIndexOf returns -1 and the substring starts at 0.
    	String title = videoPath.substring(videoPath.lastIndexOf("/") + 1);
    	titleText.setText(title);
    }
    
    private void initViews() {
    	this.progressHandler = new Handler();
    	
    	this.videoView = (VideoView)findViewById(R.id.preview_videoplayer);
    	videoView.setOnCompletionListener(this);
    	videoView.setVideoPath(this.videoPath);
    	videoView.setOnPreparedListener(this);
                
        adContainer = (LinearLayout) findViewById(R.id.main_nativeAdContainer);
        // inflate with a non-null parent attaches the ad layout to adContainer and returns that
        // container, so adView refers to adContainer itself.
        adView = (LinearLayout) getLayoutInflater().inflate(R.layout.ad_unit_facebook_mini, adContainer);
	
    	this.titleText = (TextView)this.findViewById(R.id.text_preview_title);
    	this.showTitle();
    	
    	this.durationText = (TextView)this.findViewById(R.id.player_progress_duration);
    	this.currentTimeText = (TextView)this.findViewById(R.id.player_progress_current);
    	this.currentTimeText.setText(TimeFormatUtil.formatSeconds(0));
    	
    	this.playPauseButton = (ImageView)this.findViewById(R.id.btn_player_play_pause);
    	this.playPauseButton.setImageResource(R.drawable.ic_play);
    	this.playPauseButton.setOnClickListener(new PlayPauseListener(this));
    	
    	this.seekBar = (SeekBar)this.findViewById(R.id.player_progress_seekbar);
    	this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    	
    	this.backButton = (Button)this.findViewById(R.id.btn_preview_back);
    	this.backButton.setOnClickListener(new PreviewFinishListener(this));
    	
    	this.deleteButton = (ImageButton)this.findViewById(R.id.btn_delete_file);
    	this.deleteButton.setOnClickListener(new PreviewDeleteListener(this));
    	
    	this.shareButton = (ImageButton)this.findViewById(R.id.btn_share_file);
    	this.shareButton.setOnClickListener(new PreviewShareListener(this));
    	
    	// Playback starts immediately, so the icon shows pause. The screen is kept on until
    	// completion, pause or destroy.
    	this.playState = TASK_PLAY;
    	this.playPauseButton.setImageResource(R.drawable.ic_pause);
    	this.videoView.start();
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
		this.loadAd();
    }
    
    /**
     * Any failure while creating or requesting the ad is swallowed, so the preview carries on
     * without one.
     */
    private void loadAd() {
    	try {
    		this.nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        	this.nativeAd.setMediaViewAutoplay(false);
        	this.nativeAd.setAdListener(new PreviewAdListener(this));
        	this.nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		} catch (Throwable e) {
		}
    }
    
    /**
     * Fills an ad layout with the ad's call to action, title, body and icon, and adds the choices
     * view. adView must contain views with these ids. The layout is registered with the ad for
     * interaction last, after it has been filled.
     */
    public static void bindNativeAd(NativeAd nativeAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        // Add adChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.adChoicesView);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd);
        adChoicesContainer.addView(adChoicesView);

        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        nativeAd.registerViewForInteraction(adView);
    }
    
    /**
     * Cancel has no listener; delete goes to PreviewDeleteConfirmListener.
     */
    private Dialog createDeleteDialog() {
    	DialogBuilder builder = new DialogBuilder(this);
    	Dialog dlg = builder.setMessage(R.string.delete_video_confirm_msg)
    		.setIconType(0)
    		.setNegativeButton(R.string.common_lang_cancel, null)
    		.setPositiveButton(R.string.common_lang_delete, new PreviewDeleteConfirmListener(this))
    		.create();
    	return dlg;
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Moves the bar to 1000 only when playback had advanced it; a bar still at 0 stays at 0.
		if( this.seekBar.getProgress() > 0 ) {
			this.seekBar.setProgress(1000);
		}
    	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.progressHandler.removeCallbacks(this.progressTask);
		// The reset runs 10 ms later on the same handler, after any pending progress update has
		// been removed.
		this.progressHandler.postDelayed(new PreviewResetProgressTask(this), 10);
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dlg = null;
    	switch(id) {
    	case DIALOG_DELETE:
    		dlg = this.createDeleteDialog();
    		break;
    	}
    	return dlg;
    }
	
	/**
	 * The only id onCreateDialog builds; any other id gives null.
	 */
	static final int DIALOG_DELETE = 0;
	
	@Override
	protected void onDestroy() {
		if( this.videoView != null ) {
			this.videoView.stopPlayback();
			this.videoView = null;
		}
		if( this.progressHandler != null && this.progressTask != null ) {
			this.progressHandler.removeCallbacks(this.progressTask);
		}
    	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.progressHandler = null;
		this.progressTask = null;
		
		if(this.nativeAd != null) {
            nativeAd.destroy();
            this.nativeAd = null;
        }
		
		this.adContainer = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if( this.videoView != null ) {
			// stopPlayback releases the player, which is why onResume sets the path again before
			// starting.
			this.videoView.stopPlayback();
			this.progressHandler.removeCallbacks(this.progressTask);
		}
    	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	this.resumeAfterPause = true;
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration in milliseconds becomes whole seconds, so 65400 ms is formatted as 65
		// seconds.
		this.durationText.setText(TimeFormatUtil.formatSeconds(this.videoView.getDuration() / 1000));
		if( this.playState == TASK_PLAY ) {
			this.progressHandler.postDelayed(this.progressTask, 10);
		} else {
			// When not playing, a pause task is posted after 50 ms instead of starting progress
			// ticks.
			this.progressHandler.postDelayed(new PreviewPauseTask(this), 50);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only after a pause is the video reloaded from its path and started again with the screen
		// kept on.
		if( this.resumeAfterPause ) {
			this.videoView.setVideoPath(this.videoPath);
			this.videoView.start();
        	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		this.resumeAfterPause = false;
	}

}
