/*
 * Drives SlidePuzzleActivity in Robolectric by sending touch events at cell centres in screen
 * coordinates. It reads the board's package fields (tiles, blankIndex, gridSize, misplacedCount,
 * showNumbers) to check the shuffle's solvability, the drag threshold, sound and vibration
 * feedback, solving and score saving, restart, undo, drawing before a game, and settings applied
 * on return. setUp clears the app's statics and installs a media info provider that records every
 * source given to the media player, so sounds.size() counts the sounds played.
 */
package com.evbera.slidepuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Chronometer;
import android.widget.TextView;

import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.TestStatics;
import com.evbera.slidepuzzle.database.ScoreDao;
import com.evbera.slidepuzzle.model.BoardState;
import com.evbera.slidepuzzle.model.ScoreRecord;
import com.evbera.slidepuzzle.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlidePuzzleActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** The sounds that Effects handed to the media player. */
    private final List<DataSource> sounds = new ArrayList<DataSource>();
    private SlidePuzzleActivity activity;
    private TileView board;

    @Before
    public void setUp() throws Exception {
        TestStatics.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    private void startGame() {
        // The 100 ms idle lets the board get its size and deal before the test reads it.
        activity = Robolectric.setupActivity(SlidePuzzleActivity.class);
        idle(100);
        board = (TileView) activity.findViewById(R.id.tile_view);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, float x, float y) {
        // Events are created with screen coordinates as x and y, so the raw coordinates the
        // activity reads are screen positions; dispatching through the board reaches the
        // activity's touch listener.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags the tile in cell from by the given share of a tile, in screen coordinates. */
    private void drag(int from, float shareX, float shareY) {
        int[] location = new int[2];
        board.getLocationOnScreen(location);
        // Integer division before widening: a 90-pixel board of grid size 3 gives cells 30 wide.
        float width = board.getWidth() / board.gridSize;
        float height = board.getHeight() / board.gridSize;
        float x = location[0] + (from % board.gridSize + 0.5f) * width;
        // Cell centre: on that board at screen origin, cell 4 is column 1, row 1, giving (45, 45).
        float y = location[1] + (from / board.gridSize + 0.5f) * height;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + shareX * width, y + shareY * height);
        touch(MotionEvent.ACTION_UP, x + shareX * width, y + shareY * height);
    }

    /** Drags the tile beside the blank in its row toward the blank by the given share of a tile. */
    private int dragBesideBlank(float share) {
        int blank = board.blankIndex;
        // Uses the right-hand neighbour unless the blank is in the last column; a negative share
        // then drags leftward toward the blank. With a blank in cell 2 of a 3-wide grid, the tile
        // comes from cell 1 and moves right.
        boolean fromRight = blank % board.gridSize < board.gridSize - 1;
        int from = fromRight ? blank + 1 : blank - 1;
        drag(from, fromRight ? -share : share, 0);
        return from;
    }

    private int[] numbers() {
        int[] numbers = new int[board.tiles.length];
        for (int i = 0; i < numbers.length; i++) {
            // -1 marks the blank.
            numbers[i] = board.tiles[i] == null ? -1 : board.tiles[i].number;
        }
        return numbers;
    }

    private String moveText() {
        return ((TextView) activity.findViewById(R.id.move_count_textview)).getText().toString();
    }

    @Test
    public void newGameShufflesASolvableBoardOfTheSetSizeWithTheBlankAsSet() {
        // Pairs of difficulty and empty location: first, last and random.
        int[][] settings = { { 3, 0 }, { 4, 1 }, { 5, 2 } };
        for (int[] setting : settings) {
            SettingsPrefs.setDifficultyLevel(context, setting[0]);
            SettingsPrefs.setEmptyLocation(context, setting[1]);
            startGame();
            int count = setting[0] * setting[0];
            assertEquals(count, board.tiles.length);

            // The sum of 0 to count - 1 minus the numbers present leaves the missing tile's
            // number; for 9 cells that sum is 36. This must be 0 for the first location and count
            // - 1 for the last; the random location is not checked.
            int missing = count * (count - 1) / 2;
            int misplaced = 0;
            for (int i = 0; i < count; i++) {
                if (board.tiles[i] != null) {
                    missing -= board.tiles[i].number;
                    misplaced += board.tiles[i].number != i ? 1 : 0;
                }
            }
            assertNull(board.tiles[board.blankIndex]);
            if (setting[1] < 2) {
                assertEquals(setting[1] == 0 ? 0 : count - 1, missing);
            }
            // A shuffle is never already solved, and the board's own misplaced count must agree
            // with the scan.
            assertTrue(misplaced > 0);
            assertEquals(misplaced, board.misplacedCount);
            assertFalse(board.isRevealed());

            // Legal moves keep the parity of the permutation equal to the blank's distance from home.
            int[] cells = numbers();
            // The blank cell takes the missing tile's number, so cells becomes a full permutation.
            cells[board.blankIndex] = missing;
            int inversions = 0;
            for (int i = 0; i < count; i++) {
                for (int j = i + 1; j < count; j++) {
                    inversions += cells[i] > cells[j] ? 1 : 0;
                }
            }
            // Manhattan distance from the blank's cell to its home cell. Each legal move swaps the
            // blank with a neighbour, which flips both the inversion parity and the distance
            // parity, so the two must match.
            int distance = Math.abs(board.blankIndex % setting[0] - missing % setting[0])
                    + Math.abs(board.blankIndex / setting[0] - missing / setting[0]);
            assertEquals(distance % 2, inversions % 2);
        }
    }

    @Test
    public void longDragSlidesTheTileWithSoundAndVibration() {
        startGame();
        int blank = board.blankIndex;
        // The tile the helper below will pick for a grid of size 3, read before the move.
        int tile = board.tiles[blank + (blank % 3 < 2 ? 1 : -1)].number;
        int from = dragBesideBlank(0.6f);

        assertEquals(tile, board.tiles[blank].number);
        assertEquals(from, board.blankIndex);
        assertEquals(activity.getString(R.string.moves_count, 1), moveText());
        // One slide sound and a 50 ms vibration.
        assertEquals(1, sounds.size());
        assertEquals(50, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void shortDragSnapsBackSilently() {
        SettingsPrefs.setSoundEnabled(context, false);
        SettingsPrefs.setVibrateEnabled(context, false);
        startGame();
        int[] before = numbers();
        // 0.4 of a tile stays below the move threshold, so the board and the count stay unchanged.
        dragBesideBlank(0.4f);
        assertEquals(before.length, numbers().length);
        for (int i = 0; i < before.length; i++) {
            assertEquals(before[i], numbers()[i]);
        }
        assertEquals(activity.getString(R.string.moves_count, 0), moveText());

        // A counted move with sound and vibration off stays silent.
        dragBesideBlank(0.6f);
        assertEquals(activity.getString(R.string.moves_count, 1), moveText());
        assertEquals(0, sounds.size());
        assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void solvingRevealsThePhotoStopsTheTimeAndSavesTheScore() {
        startGame();
        // Hints are off by default, so tile numbers are not shown.
        assertFalse(board.showNumbers);
        Chronometer chronometer = (Chronometer) activity.findViewById(R.id.chronometer);
        // One move from solved: tile 1 in cell 0, the blank in cell 1.
        Tile[] tiles = new Tile[9];
        for (int i = 2; i < 9; i++) {
            tiles[i] = new Tile(i, 0);
        }
        tiles[0] = new Tile(1, 0);
        // Blank in cell 1 and empty location 0; dragging tile 1 right puts it home and moves the
        // blank to cell 0, its home.
        board.newGame(tiles, 0, chronometer);
        // Two seconds pass so the clock shows 00:02 when the board is solved.
        idle(2000);

        drag(0, 0.6f, 0);
        assertTrue(board.isRevealed());
        // Revealing fills the blank cell, so no cell is null.
        for (Tile tile : board.tiles) {
            assertNotNull(tile);
        }
        // The slide sound plus the solve sound.
        assertEquals(2, sounds.size());
        String time = chronometer.getText().toString();
        idle(3000);
        // The clock stopped on solving, so three more seconds leave its text unchanged.
        assertEquals(time, chronometer.getText().toString());

        List<ScoreRecord> scores = ScoreDao.getScores(context, "easy_level");
        assertEquals(1, scores.size());
        assertEquals("00:02", scores.get(0).getTime());
        assertEquals("2", scores.get(0).getSeconds());
        assertEquals("1", scores.get(0).getMoves());
        assertEquals("false", scores.get(0).getHintTaken());

        // Touches and Undo are ignored once solved.
        drag(0, 0.6f, 0);
        activity.findViewById(R.id.undo_button).performClick();
        assertTrue(board.isRevealed());
        assertEquals(activity.getString(R.string.moves_count, 1), moveText());
    }

    @Test
    public void restartGivesBackTheShuffledBoard() {
        startGame();
        int[] start = numbers();
        dragBesideBlank(0.6f);
        idle(1000);
        activity.findViewById(R.id.restart_button).performClick();
        for (int i = 0; i < start.length; i++) {
            assertEquals(start[i], numbers()[i]);
        }
        assertEquals(activity.getString(R.string.moves_count, 0), moveText());
        // The clock's base was reset on restart, so it reads 00:00.
        assertEquals("00:00", ((Chronometer) activity.findViewById(R.id.chronometer)).getText().toString());
    }

    @Test
    public void undoStepsBackOneMoveAtATime() {
        startGame();
        int[] start = numbers();
        int startBlank = board.blankIndex;
        dragBesideBlank(0.6f);
        int[] first = numbers();
        int firstBlank = board.blankIndex;
        dragBesideBlank(0.6f);
        assertEquals(activity.getString(R.string.moves_count, 2), moveText());

        // The undos give the board after the first move, then the start, then the start again,
        // since the third undo at zero moves does nothing; counts go 1, 0, 0.
        int[][] boards = { first, start, start };
        int[] blanks = { firstBlank, startBlank, startBlank };
        for (int step = 0; step < 3; step++) {
            activity.findViewById(R.id.undo_button).performClick();
            for (int i = 0; i < start.length; i++) {
                assertEquals(boards[step][i], numbers()[i]);
            }
            assertEquals(blanks[step], board.blankIndex);
            assertEquals(activity.getString(R.string.moves_count, Math.max(1 - step, 0)), moveText());
        }

        // A new move after undoing to zero saves under key 0 again, and one undo brings back the
        // start.
        dragBesideBlank(0.6f);
        assertEquals(activity.getString(R.string.moves_count, 1), moveText());
        activity.findViewById(R.id.undo_button).performClick();
        for (int i = 0; i < start.length; i++) {
            assertEquals(start[i], numbers()[i]);
        }

        // A popped snapshot leaves the map and its neighbours stay; a key never stored gives null.
        board.putSnapshot(1, new BoardState());
        board.putSnapshot(2, new BoardState());
        assertNotNull(board.popSnapshot(1));
        assertNull(board.popSnapshot(1));
        assertNotNull(board.popSnapshot(2));
    }

    @Test
    public void aBoardDrawnOrSetUpBeforeItsGameStartsDoesNotCrash() {
        // Only created, not resumed or idled, so the board has no size and no game yet.
        activity = Robolectric.buildActivity(SlidePuzzleActivity.class).create().get();
        board = (TileView) activity.findViewById(R.id.tile_view);
        // newGame waits for the laid-out size; a frame drawn meanwhile has no board yet.
        board.layout(0, 0, 90, 90);
        board.draw(new Canvas(Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));

        // A board made in code reads its preferences through the context it was given.
        SettingsPrefs.setShowHintEnabled(context, true);
        // Built in code with the activity as context, not inflated from a layout.
        TileView fromCode = new TileView(activity);
        fromCode.reloadSettings();
        assertTrue(fromCode.showNumbers);
    }

    @Test
    public void settingsFromTheGameApplyOnReturn() {
        startGame();
        activity.findViewById(R.id.settings_button).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The game marks itself as running for the settings screen.
        assertTrue(settings.getBooleanExtra("game_running", false));

        SettingsPrefs.setShowHintEnabled(context, true);
        // A cancelled result still reloads settings: hints turn on while the 9-tile board stays.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(board.showNumbers);
        assertEquals(9, board.tiles.length);

        SettingsPrefs.setDifficultyLevel(context, 4);
        // RESULT_OK with difficulty 4 deals a 16-tile board and resets the count to zero.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(16, board.tiles.length);
        assertEquals(activity.getString(R.string.moves_count, 0), moveText());
    }
}
