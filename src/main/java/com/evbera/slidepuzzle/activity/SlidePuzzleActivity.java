/*
 * Runs one game of the sliding puzzle: onCreate builds a TileView board from the chosen photo and
 * the stored settings, starts the chronometer and passes raw touch coordinates to the board's drag
 * methods. Each drag that ends with a tile moved goes through countMove, which raises the counter,
 * plays feedback and, once the board reports itself solved, stops the clock and stores a
 * ScoreRecord. The moves field is also the key into the board's snapshot store: a snapshot is
 * saved under the current count before each drag ends, and Undo pops the one under moves - 1. A
 * result from the settings screen reloads the board's settings and, on RESULT_OK, deals a new
 * board.
 */
package com.evbera.slidepuzzle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.evbera.slidepuzzle.BaseActivity;
import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.data.PhotoRepository;
import com.evbera.slidepuzzle.database.ScoreDao;
import com.evbera.slidepuzzle.model.ScoreRecord;
import com.evbera.slidepuzzle.util.Effects;
import com.evbera.slidepuzzle.util.SettingsPrefs;

public class SlidePuzzleActivity extends BaseActivity {

	/** Score level keys of difficulties 3, 4 and 5, as the score screens read them. */
	private static final String[] LEVEL_KEYS = { "easy_level", "medium_levelD", "hard_level" };

	private TileView tileView;
	private Chronometer chronometer;
	private TextView moveCountView;
	/**
	 * Tiles moved since the last new game or restart; besides the on-screen count it is the key
	 * for saving and popping board snapshots, so it must change in step with them.
	 */
	private int moves;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_puzzle_layout);

		tileView = (TileView) findViewById(R.id.tile_view);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		moveCountView = (TextView) findViewById(R.id.move_count_textview);

		// The stored grid position indexes PhotoRepository's fixed list, so it must lie within
		// that list's range.
		tileView.setPhotoResId(PhotoRepository.getInstance().getPhotoIds().get(SettingsPrefs.getPhotoPosition(this)));
		// With null tiles the board deals its own shuffled layout; the tests pass an explicit tile
		// array to set a known board instead.
		tileView.newGame(null, SettingsPrefs.getEmptyLocation(this), chronometer);
		tileView.applySettings();
		// Zeroes the counter and starts the clock only after the board is dealt, so the first
		// game's time starts from a fresh base.
		resetCount();

		tileView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Once the photo is revealed every touch is dropped, so a solved board cannot be
				// changed.
				if (!tileView.isRevealed()) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Raw screen coordinates, not view-local ones, are passed, so TileView
						// compares positions on the screen.
						tileView.startDrag(event.getRawX(), event.getRawY());
						break;
					case MotionEvent.ACTION_MOVE:
						tileView.drag(event.getRawX(), event.getRawY());
						break;
					case MotionEvent.ACTION_UP:
						// The board as it stands after `moves` moves, for Undo to pop if this drag moves a tile.
						tileView.saveSnapshot(moves);
						// endDrag returns true only when the tile travelled far enough to move; in
						// the tests a drag of 0.6 of a tile moves it and 0.4 snaps it back,
						// leaving the count unchanged.
						if (tileView.endDrag(event.getRawX(), event.getRawY())) {
							countMove();
						}
						break;
					}
				}
				// Every event is consumed, even on a revealed board, so the rest of the gesture
				// keeps coming to this listener.
				return true;
			}
		});
	}

	private void countMove() {
		moves++;
		moveCountView.setText(getString(R.string.moves_count, moves));
		if (SettingsPrefs.isSoundEnabled(this)) {
			Effects.playSound(this, R.raw.slide, 1, false);
		}
		if (SettingsPrefs.isVibrateEnabled(this)) {
			Effects.vibrate(this, 0);
		}

		// The solve check runs only after a counted move, so a board can only become solved
		// through a tile move.
		if (tileView.revealIfSolved()) {
			chronometer.stop();
			if (SettingsPrefs.isSoundEnabled(this)) {
				Effects.playSound(this, 0, 3, false);
			}
			ScoreRecord score = new ScoreRecord();
			// Difficulty is the grid size 3, 4 or 5, so subtracting 3 gives index 0 to 2; for
			// example difficulty 4 stores "medium_levelD". Any other value would fall outside the
			// array.
			score.setLevel(LEVEL_KEYS[SettingsPrefs.getDifficultyLevel(this) - 3]);
			score.setTime(chronometer.getText().toString());
			// Whole seconds since the base, using integer division: after 2.7 s this gives "2".
			// This is the value the score screens compare, while the time text is only for
			// display.
			score.setSeconds(String.valueOf((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000));
			score.setMoves(String.valueOf(moves));
			score.setHintTaken(String.valueOf(SettingsPrefs.isShowHintEnabled(this)));
			ScoreDao.insertScore(this, score);
		}
	}

	/** Moves and time back to zero. */
	private void resetCount() {
		moves = 0;
		moveCountView.setText(getString(R.string.moves_count, moves));
		// Setting the base to now makes the chronometer read 00:00 again.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
	}

	public void viewClickHandler(View v) {
		switch (v.getId()) {
		case R.id.restart_button:
			// Restores the tiles dealt at the start of this game, so a restart repeats the same
			// shuffle instead of dealing a new one.
			tileView.restoreStartState(tileView.getStartTiles(), SettingsPrefs.getEmptyLocation(this), chronometer);
			resetCount();
			break;
		case R.id.undo_button:
			// Pops the board saved before the last move; nothing to undo at zero or once solved.
			if (moves > 0 && !tileView.isRevealed()) {
				// After two moves, snapshots exist under keys 0 and 1; the first Undo pops key 1,
				// the board as it was after the first move, and moves drops to 1.
				tileView.restoreSnapshot(tileView.popSnapshot(moves - 1), SettingsPrefs.getEmptyLocation(this), chronometer);
				moves--;
				moveCountView.setText(getString(R.string.moves_count, moves));
			}
			break;
		case R.id.settings_button:
			Intent intent = new Intent(this, SettingsActivity.class);
			// Tells the settings screen a game is live, so it asks for confirmation before
			// changing difficulty.
			intent.putExtra("game_running", true);
			// 301 is the request code that onActivityResult checks before starting a new board.
			startActivityForResult(intent, 301);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs on every result, cancelled included, so toggles such as the hint flag apply to the
		// current board without a restart.
		tileView.reloadSettings();
		// SettingsActivity reports a changed difficulty with RESULT_OK: a new board of that size.
		if (RESULT_OK == resultCode && 301 == requestCode) {
			tileView.newGame(null, SettingsPrefs.getEmptyLocation(this), chronometer);
			resetCount();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any sound still playing when the game leaves the foreground.
		Effects.stopSound();
	}
}
