/*
 * Tests the home screen: each of three rows starts its own screen, the top-apps button logs an ad
 * being shown and then loaded, and the privacy row opens a page with ACTION_VIEW.
 */
package com.evbera.slidepuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evbera.slidepuzzle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(HomeActivity.class);
    }

    @Test
    public void rowsOpenTheirScreens() {
        int[] rows = { R.id.new_game_layout, R.id.slidepuzzle_scores_layout, R.id.setting_layout };
        Class<?>[] screens = { ChoosePhotosGridActivity.class, ScoreActivity.class, SettingsActivity.class };
        // getNextStartedActivity removes the intent it returns, so each pass sees only the intent
        // started by its own row.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void topAppsShowsAndLoadsAnAd() {
        activity.findViewById(R.id.btnTopApps).performClick();
        List<String> calls = new ArrayList<String>();
        // The ad calls are seen only through log lines with the StartAppAd tag, collected in
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
            calls.add(item.msg);
        }
        // showAd must appear, and the first loadAd must come after the first showAd; the list is
        // the failure message.
        assertTrue(calls.toString(), calls.indexOf("showAd") >= 0 && calls.indexOf("loadAd") > calls.indexOf("showAd"));
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        activity.findViewById(R.id.btnEvbeRa).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page address is compared as an exact Uri.
        assertEquals(Uri.parse("https://www.freeprivacypolicy.com/privacy/view/YOUR_POLICY_ID"), intent.getData());
    }
}
