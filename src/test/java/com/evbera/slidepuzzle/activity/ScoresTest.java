/*
 * Tests the score screens against the real database: scores are inserted through ScoreDao, then
 * ScoreActivity and ScoreDetailActivity are opened to check the best time per level, the detail
 * rows with the fastest highlighted, a reset of one level and the message for an empty level.
 * setUp clears the app's static database and media fields so each test starts with an empty store.
 * It also runs AsyncTask work inline, so loading finishes before the assertions.
 */
package com.evbera.slidepuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.TestStatics;
import com.evbera.slidepuzzle.database.ScoreDao;
import com.evbera.slidepuzzle.model.ScoreRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestStatics.reset();
        // Runnable::run runs each task on the calling thread at once instead of in the background.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void save(String level, String time, String seconds, String moves, String hint) {
        ScoreRecord score = new ScoreRecord();
        score.setLevel(level);
        score.setTime(time);
        score.setSeconds(seconds);
        score.setMoves(moves);
        score.setHintTaken(hint);
        assertTrue(ScoreDao.insertScore(context, score));
    }

    /**
     * Seconds 30, 9 and 100 put the fastest score in the middle. Compared as strings, "100" would
     * sort before "30" and "9", so only a numeric comparison picks 9 as best.
     */
    private void saveEasyScores() {
        save("easy_level", "00:30", "30", "40", "false");
        save("easy_level", "00:09", "9", "12", "true");
        save("easy_level", "01:40", "100", "90", "false");
    }

    /**
     * Returns null for a view that is not visible, so assertNull means the field is hidden.
     */
    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scoresShowTheFewestSecondsOfEachLevelThatHasScores() {
        saveEasyScores();
        save("hard_level", "00:50", "50", "70", "false");
        ScoreActivity scores = open(ScoreActivity.class, null);

        String best = scores.getString(R.string.high_score) + " ";
        assertEquals(best + "00:09", text(scores, R.id.easy_highscore_textview));
        // No medium scores were saved, so that level's best-time line is hidden.
        assertNull(text(scores, R.id.medium_highscore_textview));
        assertEquals(best + "00:50", text(scores, R.id.hard_highscore_textview));
    }

    @Test
    public void aLevelListsItsScoresWithTheFastestHighlighted() {
        saveEasyScores();
        ScoreActivity scores = open(ScoreActivity.class, null);
        scores.findViewById(R.id.easy_level_layout).performClick();
        Intent intent = shadowOf(scores).getNextStartedActivity();
        // The easy row passes level 3 to the detail screen.
        assertEquals(3, intent.getIntExtra("extra_level", 0));

        ScoreDetailActivity detail = open(ScoreDetailActivity.class, intent);
        assertEquals(detail.getString(R.string.easy_level_score), text(detail, R.id.title));
        ListView list = (ListView) detail.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // Rows keep insertion order, are numbered from 1, and show the stored "true"/"false" hint
        // flag as Yes or No.
        String[][] rows = { { "1", "00:30", "40", "No" }, { "2", "00:09", "12", "Yes" }, { "3", "01:40", "90", "No" } };
        int[] columns = { R.id.no_textview, R.id.time_textview, R.id.moves_textview, R.id.helptaken_textview };
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            for (int c = 0; c < columns.length; c++) {
                assertEquals(rows[i][c], text(row, columns[c]));
            }
            // Only row 1, the 9-second score, has the highlight background.
            assertEquals(i == 1, row.getBackground() instanceof GradientDrawable);
        }

        detail.findViewById(R.id.ok_button).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void resetClearsOnlyThatLevel() {
        saveEasyScores();
        save("medium_levelD", "00:40", "40", "50", "false");
        ScoreActivity scores = open(ScoreActivity.class, null);
        scores.findViewById(R.id.easy_level_layout).performClick();
        Intent intent = shadowOf(scores).getNextStartedActivity();

        ScoreDetailActivity detail = open(ScoreDetailActivity.class, intent);
        detail.findViewById(R.id.reset_button).performClick();
        assertTrue(detail.isFinishing());
        // Reset finishes with RESULT_OK; the easy level then has no list at all (null), while the
        // medium score stays.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(ScoreDao.getScores(context, "easy_level"));
        assertEquals(1, ScoreDao.getScores(context, "medium_levelD").size());

        // Handing the result back to the score screen makes it reload, so the cleared level's best
        // line disappears.
        shadowOf(scores).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text(scores, R.id.easy_highscore_textview));
        assertEquals(scores.getString(R.string.high_score) + " 00:40", text(scores, R.id.medium_highscore_textview));
    }

    @Test
    public void aLevelWithoutScoresSaysSo() {
        ScoreDetailActivity detail = open(ScoreDetailActivity.class,
                new Intent(context, ScoreDetailActivity.class).putExtra("extra_level", 5));
        assertEquals(detail.getString(R.string.no_score_found), text(detail, R.id.no_scorefound_textview));
        for (int id : new int[] { R.id.list_view, R.id.ok_button, R.id.reset_button }) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
    }
}
