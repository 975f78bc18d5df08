/*
 * Tests the settings screen: the defaults it shows, the difficulty and empty-location dialogs
 * writing their preferences, the confirmation needed when a game is running, the rows and check
 * boxes that toggle sound, vibration and hints, and the share, more-apps and help intents. Each
 * test opens the screen with the game_running extra set as needed. Preferences are read back
 * through SettingsPrefs, the same store the game uses.
 */
package com.evbera.slidepuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evbera.slidepuzzle.PhotoPuzzleApplication;
import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static SettingsActivity open(boolean gameRunning) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        // game_running true makes a difficulty change wait for confirmation; false applies it at
        // once.
        return Robolectric.buildActivity(SettingsActivity.class, intent.putExtra("game_running", gameRunning)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the dialog of a row and taps one of its choices. */
    private static Dialog choose(Activity activity, int row, int choice) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        return dialog;
    }

    @Test
    public void showsTheStoredSettingsWithTheirDefaults() {
        SettingsActivity settings = open(false);
        // Defaults are easy level, first location, sound and vibration on, and hints off.
        assertEquals(settings.getString(R.string.easy_level), text(settings, R.id.difficulty_selected_textview));
        assertEquals(settings.getString(R.string.first_location), text(settings, R.id.choose_location_textview));
        assertTrue(((CheckBox) settings.findViewById(R.id.sound_checkbox)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.vibration_checkbox)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.show_hint_checkbox)).isChecked());
    }

    @Test
    public void difficultyAndEmptyLocationDialogsKeepTheChoice() {
        SettingsActivity settings = open(false);
        // Choosing medium closes the dialog and stores 4, the grid size; easy, medium and hard
        // store 3, 4 and 5.
        assertFalse(choose(settings, R.id.difficulty_layout, R.id.medium).isShowing());
        assertEquals(4, SettingsPrefs.getDifficultyLevel(context));
        assertEquals(settings.getString(R.string.medium_level), text(settings, R.id.difficulty_selected_textview));
        choose(settings, R.id.difficulty_layout, R.id.hard_radiobutton);
        assertEquals(5, SettingsPrefs.getDifficultyLevel(context));

        // The last location is stored as 1; first is 0 and random is 2.
        assertFalse(choose(settings, R.id.empty_location_layout, R.id.last).isShowing());
        assertEquals(1, SettingsPrefs.getEmptyLocation(context));
        assertEquals(settings.getString(R.string.last_location), text(settings, R.id.choose_location_textview));
        choose(settings, R.id.empty_location_layout, R.id.random_radiobutton);
        assertEquals(2, SettingsPrefs.getEmptyLocation(context));
        assertEquals(settings.getString(R.string.random_location), text(settings, R.id.choose_location_textview));
    }

    @Test
    public void aNewDifficultyDuringAGameIsConfirmedAndReported() {
        SettingsActivity settings = open(true);
        choose(settings, R.id.difficulty_layout, R.id.hard);
        // During a game the stored difficulty stays at 3 until the confirmation is accepted.
        assertEquals(3, SettingsPrefs.getDifficultyLevel(context));
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.difficulty_level_confirmation),
                ((TextView) confirmation.findViewById(R.id.message_textview)).getText().toString());
        confirmation.findViewById(R.id.ok_button).performClick();
        // Accepting the confirmation stores the new difficulty of 5.
        assertEquals(5, SettingsPrefs.getDifficultyLevel(context));

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Leaving after a confirmed change reports RESULT_OK, which the game reads as a request
        // for a new board.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void rowsAndCheckBoxesToggleSoundVibrationAndHint() {
        SettingsActivity settings = open(false);
        int[][] toggles = { { R.id.sound_layout, R.id.sound_checkbox }, { R.id.vibration_layout, R.id.vibration_checkbox },
                { R.id.show_hint_layout, R.id.show_hint_checkbox } };
        // Both the row and its check box flip the same setting, so two clicks bring the box back
        // to where it started.
        for (int[] toggle : toggles) {
            CheckBox box = (CheckBox) settings.findViewById(toggle[1]);
            boolean before = box.isChecked();
            settings.findViewById(toggle[0]).performClick();
            assertEquals(!before, box.isChecked());
            box.performClick();
            assertEquals(before, box.isChecked());
        }
        // After the loop all three settings are back at their defaults (on, on, off); one more
        // flip each leaves sound off, vibration off and hints on.
        settings.findViewById(R.id.sound_layout).performClick();
        settings.findViewById(R.id.vibration_checkbox).performClick();
        settings.findViewById(R.id.show_hint_layout).performClick();
        assertFalse(SettingsPrefs.isSoundEnabled(context));
        assertFalse(SettingsPrefs.isVibrateEnabled(context));
        assertTrue(SettingsPrefs.isShowHintEnabled(context));
    }

    @Test
    public void shareMoreAppsAndHelpSendTheirIntents() {
        SettingsActivity settings = open(false);
        settings.findViewById(R.id.share_layout).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND plain-text intent carrying the
        // message and the store address.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(settings.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(settings.getString(R.string.share_message) + " " + PhotoPuzzleApplication.getStoreUrl(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.moreapp_layout).performClick();
        // More apps uses a market: scheme Uri.
        assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());

        // Where no app takes market: addresses, Help opens the web page.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.evbera.slidepuzzle");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a web Uri for the store page has an activity to handle it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checking on, starting an intent that nothing handles fails, so the market
        // intent from Help cannot start and the screen must use the web page.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.help_layout).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getData());
    }
}
