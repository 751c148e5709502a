/*
 * Robolectric tests of SettingsActivity. Each test clicks an item and, when a confirm dialog
 * appears, one of its buttons, then checks the started intent or the dialog's text.
 */
package com.torridex.effectsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.torridex.effectsvideosk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: share, rate, feedback, about and back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit makes a new test object per test, so this initializer gives each test its own freshly
     * set-up activity.
     */
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /** Clicks an item, then the dialog's button, and returns the activity started. */
    private Intent clickThrough(int item, int button) {
        activity.findViewById(item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling after the button click runs its posted handler; the result is null if that
        // handler starts no activity.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareOffersTheStoreLink() {
        activity.findViewById(R.id.settings_item_share).performClick();
        // Share starts a chooser directly, with no dialog first; the store link sits in the
        // wrapped intent's text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try Effects Video: market://details?id=com.torridex.effectsvideosk",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() {
        // Rate asks first, and the positive button opens the store page.
        Intent store = clickThrough(R.id.settings_item_rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.torridex.effectsvideosk", store.getDataString());
    }

    @Test
    public void feedbackWritesAMail() {
        Intent mail = clickThrough(R.id.settings_item_feedback, DialogInterface.BUTTON_POSITIVE);
        // Feedback's positive button opens a mailto: intent with ACTION_SENDTO.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    @Test
    public void aboutShowsNameVersionAndContact() {
        activity.findViewById(R.id.settings_item_about).performClick();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The about message gives the name, the version and the contact on three lines; its
        // negative button dismisses it.
        assertEquals("Effects Video\nVersion 1.2.18\nContact: contact@app.example",
                shadowOf(about).getMessage().toString());
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!about.isShowing());
    }

    @Test
    public void backClosesTheScreen() {
        activity.findViewById(R.id.btn_settings_back).performClick();
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
