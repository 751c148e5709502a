/*
 * Runs the camera recording screen: it picks a writable folder for videos, builds two rows of
 * effect buttons, and drives a CameraSurfaceView whose renderer receives start, toggle and stop
 * tasks through queueEvent. One handler is given both to the camera view and to EffectManager, and
 * the elapsed-time runnable is cancelled on that same handler. The recording, paused,
 * switchingCamera and destroyed flags and the recordedMillis and lastTickTime counters are shared
 * with the helper listener and task classes, each built with this activity. Lifecycle methods
 * pause the view, stop an active recording and clear the timer before the screen goes away.
 */
package com.torridex.effectsvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dgsgfg.sagfd.mz.rec;
import com.torridex.commonlib.dialog.DialogBuilder;
import com.torridex.commonlib.dialog.LoadingDialog;
import com.torridex.commonlib.ui.ActivityHooks;
import com.torridex.commonlib.ui.AppWallListActivity;
import com.torridex.effectsvideo.camera.CameraManager;
import com.torridex.effectsvideo.encoder.EffectManager;
import com.torridex.effectsvideo.widget.CameraSurfaceView;
import com.torridex.effectsvideosk.R;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Mirrors the flash state sent to CameraManager; it is reset to false whenever the camera
	 * facing changes or the activity pauses.
	 */
	private boolean flashOn;
	/**
	 * Path for the next recording, made unique under videoDirectory just before a start is queued.
	 */
	String currentVideoPath;
	/**
	 * Set once by chooseStorageDir during initViews; it may point to DCIM, the external storage
	 * root or the app's private files folder.
	 */
	String videoDirectory;
	ImageView focusImage;
	
	private ImageButton videoListButton = null;
	private ImageButton startStopButton = null;
	private ImageButton flashButton = null;
	private ImageButton switchCameraButton = null;
	
	private LinearLayout effectsLayout = null;
	private HorizontalScrollView groupsScroll = null;
	HorizontalScrollView effectsScroll = null;
	/**
	 * Group button currently marked selected; it starts as the button tagged 1.
	 */
	View selectedGroupButton = null;
	View selectedEffectButton = null;
	/**
	 * First button of the shown effect group; showEffectGroup rebuilds it and onDestroy clears it.
	 */
	View firstEffectButton = null;
	private Button settingsButton = null;
	
	CameraSurfaceView cameraView;
	TextView durationText;
	/**
	 * Seeded from EffectManager.isRunning in initViews, so a recording that is still running shows
	 * the stop icon.
	 */
	boolean recording;
	/**
	 * Elapsed recording time and the time of the last timer tick; both go back to 0 whenever
	 * recording stops.
	 */
	long recordedMillis;
	long lastTickTime;
	boolean paused;
	/**
	 * Set just before the camera view is paused for a facing change, so that pause can be told
	 * apart from a lifecycle pause.
	 */
	boolean switchingCamera;
	boolean destroyed;
	
	LoadingDialog progressDialog;
	/**
	 * Given to the camera view and to EffectManager as their notification target, and used to
	 * cancel timerTask.
	 */
	Handler handler = new MainActivityHandler(this);
	
	Runnable timerTask = new ElapsedTimeUpdater(this);
	private View.OnTouchListener touchListener = new CameraTouchListener(this);
	private View.OnClickListener groupClickListener = new EffectClickListener(this);
	private View.OnClickListener effectClickListener = new FilterClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rec.start(this);
        setContentView(R.layout.activity_main);
        initViews();
        ActivityHooks.onActivityCreated(this);
    }

    /**
     * Rebuilds the lower row with the ten effect buttons of one group, sized from the display
     * height. On a 1920-pixel-tall screen the margin is 12, so each button is 160 by 160 with 24
     * pixels on each side. A group index of 0 or below leaves the row unchanged.
     */
    void showEffectGroup(int groupIndex) {
    	if( groupIndex > 0 ) {
    		firstEffectButton = null;
    		
            Display disp = getWindowManager().getDefaultDisplay();
            int margin = disp.getHeight() / 160;
            int imgLength = disp.getHeight() / 12;
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
            lp.setMargins(margin * 2, 2, margin * 2, 2);
    		
    		LinearLayout images = (LinearLayout)this.effectsScroll.findViewById(R.id.camera_effect_one_group_images);
    		images.removeAllViews();
    		// each group holds 10 effects
    		int index = (groupIndex - 1) * 10 + 1;
    		// Group 1 covers icons 1 to 10 and group 2 covers 11 to 20, so slot 0 of effectIconIds
    		// is never shown here. Each button's tag holds its effect index.
    		for( int i = index; i <= index + 10 - 1; i++ ) {
    			// A button that fails, for example an index past the end of effectIconIds, is
    			// skipped and the loop goes on with the next one.
    			try {
        			ImageButton img = new ImageButton(this);
        			img.setImageResource(EffectIconIds.effectIconIds[i]);
        			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        			img.setLayoutParams(lp);
        			img.setTag(i);
        			img.setOnClickListener(effectClickListener);
        			img.setBackgroundResource(R.drawable.btn_image_selector);
        			// remember the first effect button
        			if( i == index ) {
        				firstEffectButton = img;
        			}
        			images.addView(img);
    			} catch(Exception ex) {
    				
    			}
    		}
    		
    		// Posted so it runs on a later turn of the UI thread, after the new buttons have been
    		// added. The selection is cleared because the old selected button is no longer in the
    		// row.
    		effectsScroll.post(new PreviewScrollTask(this));
    		selectedEffectButton = null;
    	}
    }
    
    /**
     * Probes a folder by creating it if it is absent, then creating and deleting a temp file
     * inside it. Returns true when the file was created or already existed. Any Throwable gives
     * false, but a folder made by mkdirs stays in place.
     */
    private boolean isDirWritable(String dir) {
	    boolean ret = false;
	    try {
	    	File d = new File(dir);
	    	if( !d.exists() ) {
	    		d.mkdirs();
	    	}
	    	String fileName = dir + "/" + "evTesting.tmp";
	    	File tmp = new File(fileName);
	    	if (!tmp.exists()) {
	    		ret = tmp.createNewFile();
	    	} else {
	    		ret = true;
	    	}
	    	tmp.delete();
	    } catch (Throwable ex) {
			
	    }
	    return ret;
	}
    
    /**
     * Case-insensitive substring match on the device model, so any model containing those three
     * letters counts, such as "ZTE Blade".
     */
    public static boolean isZteDevice() {
        return Build.MODEL.toLowerCase().indexOf("zte") != -1;
    }
    
    /**
     * Chooses videoDirectory in this order: DCIM/EffectsVideo, then EffectsVideo at the external
     * storage root if storage is mounted, then EffectsVideo under the app's private files folder.
     * An exception in the first step counts as not writable. The private folder is used without a
     * write probe, and the fallback choice is created with mkdirs.
     */
    private void chooseStorageDir() {
    	boolean canCreate = false;
    	try {
    		File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        	if( isZteDevice() ) {
        		// zte phone need special storage dir
        		if( f.exists() ) {
    				this.videoDirectory = f + "/EffectsVideo";
        		} else {
        			// When DCIM is missing on such a device, the /sdcard/ segment of its path is
        			// swapped for /sdcard-ext/. A path without that segment is left unchanged.
        			this.videoDirectory = f.getPath().replace("/sdcard/", "/sdcard-ext/") + "/" + "EffectsVideo";
        		}
        	} else {
        		this.videoDirectory = f + "/EffectsVideo";
        	}
        	canCreate = isDirWritable(this.videoDirectory);
    	} catch(Exception ex) {}
    	
    	if( !canCreate ) {
    		// storage dir is not writable
    		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
    	    	this.videoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "EffectsVideo";
    	    	if( !isDirWritable(this.videoDirectory) ) {
    	    		// use private path
        	    	this.videoDirectory = getFilesDir().getAbsolutePath() + "/" + "EffectsVideo";
    	    	}
        	} else {
        		// use private path
    	    	this.videoDirectory = getFilesDir().getAbsolutePath() + "/" + "EffectsVideo";
        	}
        	File f = new File(this.videoDirectory);
        	if( !f.exists() ) {
        		f.mkdirs();
        	}
    	}
    }

    // Init views
    private void initViews() {
    	// Storage is chosen before any view is wired, so videoDirectory is set before the start
    	// button can be pressed.
    	chooseStorageDir();
    	
    	this.switchingCamera = false;
    	this.destroyed = false;
    	this.cameraView = (CameraSurfaceView)this.findViewById(R.id.camera);
    	this.cameraView.setOnTouchListener(this.touchListener);
    	// The view reports to the same handler that EffectManager is given further down.
    	this.cameraView.setObserverHandler(this.handler);
    	
    	this.startStopButton = (ImageButton)this.findViewById(R.id.btn_camera_start_stop);
    	this.startStopButton.setOnClickListener(this);
    	this.flashButton = (ImageButton)this.findViewById(R.id.btn_camera_flash);
    	this.flashButton.setOnClickListener(this);
    	this.flashOn = false;
    	// The back camera gets a clickable flash button; any other facing shows the unavailable
    	// icon. Flash always starts off.
    	if( CameraManager.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK ) {
    		this.flashButton.setImageResource(R.drawable.ic_flash_off);
    		this.flashButton.setClickable(true);
    	} else {
    		this.flashButton.setImageResource(R.drawable.ic_flash_no);
    		this.flashButton.setClickable(false);
    	}
    	
    	this.switchCameraButton = (ImageButton)this.findViewById(R.id.btn_switch_camera);
    	this.switchCameraButton.setOnClickListener(this);
    	// With a single camera, the switch button is greyed out and made unclickable. The click
    	// handler does not check this itself.
    	if( !CameraManager.getInstance().hasMultipleCameras() ) {
    		this.switchCameraButton.setImageResource(R.drawable.ic_switch_camera_disable);
    		this.switchCameraButton.setClickable(false);
    	}
    	
    	this.settingsButton = (Button)this.findViewById(R.id.btn_settings);
    	this.settingsButton.setOnClickListener(new SettingsClickListener(this));
    	this.findViewById(R.id.btn_camera_effects).setOnClickListener(this);
    	this.focusImage = (ImageView)this.findViewById(R.id.img_focus_animation);
    	this.focusImage.setVisibility(View.GONE);
    	
    	this.videoListButton = (ImageButton)this.findViewById(R.id.btn_video_list);
    	this.videoListButton.setOnClickListener(new VideoListClickListener(this));
    	
    	this.effectsLayout = (LinearLayout)this.findViewById(R.id.camera_effects_layout);
    	this.effectsLayout.setVisibility(View.GONE);
    	
    	this.groupsScroll = (HorizontalScrollView)this.findViewById(R.id.camera_effects_groups);
    	this.effectsScroll = (HorizontalScrollView)this.findViewById(R.id.camera_effects_one_group);
    	
    	// Must run after groupsScroll and effectsScroll are found, because it fills the group row
    	// and then the effect row.
    	this.initEffectGroups();
    	
    	this.progressDialog = new LoadingDialog(this);
    	
    	this.durationText = (TextView)this.findViewById(R.id.text_record_duration);
    	this.recordedMillis = 0;
    	this.lastTickTime = 0;
    	EffectManager.getInstance().setNotifyHandler(handler);
    	this.recording = EffectManager.getInstance().isRunning();
    	this.updateRecordButton();
    	
    	// Counts this launch and may show the rate dialog.
    	this.checkRatePrompt();
    }
    
    /**
     * Fills the upper row with one button per filterIconIds entry, tagged with its index, then
     * shows the effects of group 1. Sizes follow the display height: at 1920 pixels the margin is
     * 16, so each button is 192 square with 32 pixels on each side. The button tagged 1, not 0,
     * starts selected, matching the group shown.
     */
    private void initEffectGroups() {
        Display disp = getWindowManager().getDefaultDisplay();
        int margin = disp.getHeight() / 120;
        int imgLength = disp.getHeight() / 10;
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
        lp.setMargins(margin * 2, 2, margin * 2, 2);
    	
    	LinearLayout images = (LinearLayout)this.groupsScroll.findViewById(R.id.camera_effect_groups_images);
    	images.removeAllViews();
    	for( int i = 0; i < EffectIconIds.filterIconIds.length; i++ ) {
    		try {
    			ImageButton img = new ImageButton(this);
    			img.setImageResource(EffectIconIds.filterIconIds[i]);
    			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
    			img.setLayoutParams(lp);
    			img.setTag(i);
    			img.setOnClickListener(groupClickListener);
    			img.setBackgroundResource(R.drawable.btn_image_selector);
    			// group 1 is selected by default
        		if( i == 1 ) {
        			img.setSelected(true);
        			selectedGroupButton = img;
        		}
        		images.addView(img);
    		} catch(Exception ex) {
    			
    		}
    	}
    	// show the first effect group
		this.showEffectGroup(1);
    }
    
    /**
     * Reads the launch count and stores it plus one. While rate prompting is enabled, it shows the
     * rate dialog when the count read was 5, 15, 25 and so on.
     */
    private void checkRatePrompt() {
    	int count = AppPreferences.getEnterCount(this);
    	AppPreferences.setEnterCount(this, count + 1);
    	if( AppPreferences.isPromptRate(this) ) {
        	if( count % 10 == 5 ) {
        		this.showDialog(DIALOG_RATE);
        	}
    	}
    }
    
    private static final int DIALOG_RATE = 1;
    
    /**
     * The "later" button has no listener; "never" goes to PromptDismissListener and "rate" goes to
     * RateNowListener.
     */
    private Dialog createRateDialog() {
    	DialogBuilder builder = new DialogBuilder(this);
    	Dialog dlg = builder.setMessage(R.string.common_lang_rate_5_star_msg)
    		.setIconType(1)
    		.setNegativeButton(R.string.common_lang_later, null)
    		.setPositiveButton(R.string.common_lang_never, new PromptDismissListener(this))
    		.setNeutralButton(R.string.common_lang_rate, new RateNowListener(this))
    		.create();
    	return dlg;
    }
    
    /**
     * Depends only on the recording flag. It is called after init and on resume, so a stop made in
     * onPause shows the start icon.
     */
    public void updateRecordButton() {
    	if( this.recording ) {
    		this.startStopButton.setImageResource(R.drawable.ic_camera_video_stop);
    	} else {
    		this.startStopButton.setImageResource(R.drawable.ic_camera_video_start);
    	}
    }
    
    /**
     * Centres the focus image on the touch point and shrinks it from 1 to 0.8 over 1000 ms. The
     * pivot values are absolute pixels in the image: its centre.
     */
    public void showFocusAnimation(View v, MotionEvent evt) {
    	this.focusImage.setX(evt.getX() - this.focusImage.getWidth() / 2);
    	this.focusImage.setY(evt.getY() - this.focusImage.getHeight() / 2);
		this.focusImage.setVisibility(View.VISIBLE);
    	
    	// The set shares its interpolator with its single child, and the listener receives the
    	// set's start and end events.
    	AnimationSet animSet = new AnimationSet(true);
		ScaleAnimation scaleAni = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.ABSOLUTE, this.focusImage.getWidth() / 2, Animation.ABSOLUTE, this.focusImage.getHeight() / 2);
		scaleAni.setDuration(1000);
		animSet.addAnimation(scaleAni);
		animSet.setAnimationListener(new HideAnimationListener(this));
		focusImage.startAnimation(animSet);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_camera_effects:
			// show or hide effect layout
			if( this.effectsLayout.getVisibility() == View.GONE ) {
				this.effectsLayout.setVisibility(View.VISIBLE);
			} else {
				this.effectsLayout.setVisibility(View.GONE);
			}
			break;
		// Ignored while recording. Flips the stored facing and makes flash usable only for the
		// back camera, dropping the flash state in both directions, then pauses the view with
		// switchingCamera set.
		case R.id.btn_switch_camera:
			if( !this.recording ) {
				if( CameraManager.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
					CameraManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
		    		this.flashButton.setImageResource(R.drawable.ic_flash_off);
					this.flashButton.setClickable(true);
				} else {
					CameraManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
		    		this.flashButton.setImageResource(R.drawable.ic_flash_no);
		    		this.flashButton.setClickable(false);
				}
				this.flashOn = false;
				this.switchingCamera = true;
				this.cameraView.onPause();
			}
			break;
		case R.id.btn_camera_flash:
			// switch flash
			this.flashOn = !this.flashOn;
			CameraManager.getInstance().setFlashOn(this.flashOn);
			this.flashButton.setImageResource(this.flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
			break;
		// The start task is queued ahead of the toggle so the renderer gets the new path first.
		// The toggle task is queued on every click.
		case R.id.btn_camera_start_stop:
			if( !this.recording ) {
				// The path is unique within the folder, starts with VID_ and ends in .mp4.
				this.currentVideoPath = FileNameGenerator.buildUniqueFilePath(this.videoDirectory + "/", "VID_", ".mp4");
				this.cameraView.queueEvent(new RendererStartTask(this));
			}
			this.cameraView.queueEvent(new RecordingToggleTask(this));
			// When the click stops a recording, the duration is hidden, timer ticks are cancelled,
			// the counters are zeroed and a finishing dialog is shown that cannot be cancelled.
			if( this.recording ) {
				this.progressDialog.setCancelable(false);
				this.progressDialog.setMessage(getString(R.string.finishing_text));
				this.progressDialog.show();
				this.durationText.setVisibility(View.GONE);
				this.handler.removeCallbacks(this.timerTask);
				this.recordedMillis = 0;
				this.lastTickTime = 0;
			}
			break;
		}
	}
	
	/**
	 * Opens the app wall list only when not recording.
	 */
	public void onClickAppWallIcon(View v) {
		if( !this.recording ) {
			this.startActivity(new Intent(this, AppWallListActivity.class));
		}
	}

    @Override
    protected Dialog onCreateDialog(int id) { 
    	Dialog dlg = null;
    	switch(id) {
    	case DIALOG_RATE:
    		dlg = this.createRateDialog();
    		break;
    	}
    	return dlg;
    }
    
    @Override
    protected void onDestroy() {
    	// Releases the screen-on flag, dismisses the finishing dialog, cancels timer ticks and
    	// shuts down the camera view before marking the activity destroyed.
    	this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	if( this.progressDialog != null ) {
    		this.progressDialog.dismiss();
    		this.progressDialog = null;
    	}
    	if( this.handler != null ) {
    		this.handler.removeCallbacks(this.timerTask);
    	}
    	this.cameraView.shutdown();
    	this.durationText = null;
    	this.destroyed = true;
    	this.firstEffectButton = null;
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;
    	// Back first closes an open effects panel and consumes the key; otherwise default handling
    	// applies.
    	if( keyCode == KeyEvent.KEYCODE_BACK ) {
    		if( this.effectsLayout != null && this.effectsLayout.getVisibility() == View.VISIBLE ) {
    			// hide effect layout
    			this.effectsLayout.setVisibility(View.GONE);
    			result = true;
    		} else {
        		result = super.onKeyDown(keyCode, event);
        	}
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }
    
    @Override
    protected void onPause() {
    	// The view is paused first. A running recording is then stopped by a queued renderer task,
    	// and the timer is cleared and zeroed, so the button shows start after returning.
    	this.cameraView.onPause();
    	this.paused = true;
    	// stop recording
    	if( this.recording ) {
			this.recording = false;
			this.cameraView.queueEvent(new RendererStopTask(this));
			this.durationText.setVisibility(View.GONE);
			this.handler.removeCallbacks(this.timerTask);
			this.recordedMillis = 0;
			this.lastTickTime = 0;
    	}
    	// The flash flag and icon are set back to off on every pause.
    	if( this.flashOn ) {
    		this.flashOn = false;
    		this.flashButton.setImageResource(R.drawable.ic_flash_off);
    	}
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	ActivityHooks.onActivityResumed(this);
    	// paused is cleared before the camera view resumes, and the button is refreshed in case
    	// onPause stopped a recording.
    	this.paused = false;
    	this.cameraView.onResume();
    	this.updateRecordButton();
    }
}
