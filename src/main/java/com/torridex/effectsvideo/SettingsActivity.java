/*
 * Shows the settings screen: the back, share, rate, feedback and about rows each get a listener
 * built with this activity. The rate, feedback and about dialogs are built on demand in
 * onCreateDialog, each through DialogBuilder with a message, an icon type and buttons. Only the
 * rate and feedback dialogs have a second button that runs an action. The about text is formatted
 * from a resource with the app name, a version string and a contact string. onDestroy drops every
 * view reference.
 */
package com.torridex.effectsvideo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torridex.commonlib.dialog.DialogBuilder;
import com.torridex.effectsvideosk.R;

public class SettingsActivity extends Activity {
	
	private Button backButton = null;
	private View shareItem = null;
	private View rateItem = null;
	private View feedbackItem = null;
	private View aboutItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        this.initViews();
    }
    
    private void initViews() {
    	this.backButton = (Button)this.findViewById(R.id.btn_settings_back);
    	this.backButton.setOnClickListener(new SettingsFinishListener(this));
    	this.shareItem = this.findViewById(R.id.settings_item_share);
    	this.shareItem.setOnClickListener(new SettingsShareListener(this));
    	this.rateItem = this.findViewById(R.id.settings_item_rate);
    	this.rateItem.setOnClickListener(new SettingsRateItemListener(this));
    	this.feedbackItem = this.findViewById(R.id.settings_item_feedback);
    	this.feedbackItem.setOnClickListener(new SettingsFeedbackItemListener(this));
    	this.aboutItem = this.findViewById(R.id.settings_item_about);
    	this.aboutItem.setOnClickListener(new SettingsAboutItemListener(this));
    }
    
	/**
	 * Dialog ids handled by onCreateDialog; any other id falls to the default case and gives a
	 * null dialog.
	 */
	static final int DIALOG_RATE = 1; 
	static final int DIALOG_FEEDBACK = 2;
	static final int DIALOG_ABOUT = 3;
	
    @Override
    protected Dialog onCreateDialog(int id) { 
    	Dialog dialog = null;
    	DialogBuilder builder;
        switch (id) {
        case DIALOG_RATE:
        	builder = new DialogBuilder(this);
        	// Cancel has no listener, and rate goes to SettingsRateListener.
        	dialog = builder.setMessage(R.string.common_lang_rate_5_star_msg)
        		.setIconType(2)
        		.setNegativeButton(R.string.common_lang_cancel, null)
        		.setPositiveButton(R.string.common_lang_rate, new SettingsRateListener(this))
        		.create();
            break;
        case DIALOG_FEEDBACK:
        	builder = new DialogBuilder(this);
        	// Cancel has no listener, and send mail goes to SettingsContactListener.
        	dialog = builder.setMessage(R.string.common_lang_feedback_msg)
        		.setIconType(2)
        		.setNegativeButton(R.string.common_lang_cancel, null)
        		.setPositiveButton(R.string.common_lang_send_mail, new SettingsContactListener(this))
        		.create();
        	break;
        case DIALOG_ABOUT:
        	builder = new DialogBuilder(this);
            // The format string receives three arguments in order: the app name, the version and
            // the contact.
            String aboutMsg = String.format(getString(R.string.common_lang_about_message), getString(R.string.app_name),  
            		"1.2.18", "contact@app.example");
        	// The about dialog has a single OK button with no listener.
        	dialog = builder.setMessage(aboutMsg)
            	.setIconType(0)
        		.setNegativeButton(R.string.common_lang_ok, null)
        		.create();
        	break;
        default:
            break;
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
    	this.aboutItem = null;
    	this.feedbackItem = null;
    	this.rateItem = null;
    	this.shareItem = null;
    	this.backButton = null;
    	super.onDestroy();
    }
    
}
