/*
 * Shows the best time for each of three levels and opens the full list for a level. onCreate binds
 * the views and calls loadScores. LoadHighScoresTask reads three ScoreRecords from ScoreDao on a
 * background thread into the activity's fields. Back on the main thread it dismisses the progress
 * dialog and either fills or hides each level's text view. Tapping a level opens
 * ScoreDetailActivity with level 3, 4 or 5 under request code 302, and a RESULT_OK reply reloads
 * the scores. onDestroy cancels the task and nulls context, which tells a late task result to
 * leave the views alone.
 */
package com.evbera.slidepuzzle.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbera.slidepuzzle.BaseActivity;
import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.database.ScoreDao;
import com.evbera.slidepuzzle.model.ScoreRecord;

public class ScoreActivity extends BaseActivity {

	private TextView easyHighScoreView;
	private TextView mediumHighScoreView;
	private TextView hardHighScoreView;

	private ScoreRecord easyHighScore;
	private ScoreRecord mediumHighScore;
	private ScoreRecord hardHighScore;
	private LoadHighScoresTask loadTask;
	/**
	 * One dialog is built in bindViews and shown again for every reload.
	 */
	private ProgressDialog progressDialog;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.score_layout);
		context = this;

		bindViews();
		loadScores();
	}

	private void bindViews() {
		easyHighScoreView = (TextView) findViewById(R.id.easy_highscore_textview);
		mediumHighScoreView = (TextView) findViewById(R.id.medium_highscore_textview);
		hardHighScoreView = (TextView) findViewById(R.id.hard_highscore_textview);

		// LOADING MESSAGE
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.loading_high_score));
	}

	/**
	 * The levels 3, 4 and 5 map to easy, medium and hard in ScoreDetailActivity.applyLevelTitle.
	 * Request code 302 must match the check in onActivityResult.
	 */
	public void viewClickHandler(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.easy_level_layout:
			intent = new Intent(context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 3);
			startActivityForResult(intent, 302);
			break;

		case R.id.medium_level_layout:
			intent = new Intent(context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 4);
			startActivityForResult(intent, 302);
			break;

		case R.id.hard_level_layout:
			intent = new Intent(context, ScoreDetailActivity.class);
			intent.putExtra("extra_level", 5);
			startActivityForResult(intent, 302);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ScoreDetailActivity sets RESULT_OK only after a reset. Leaving with OK or Back returns
		// the default cancel, and nothing is reloaded.
		if (RESULT_OK == resultCode && 302 == requestCode) {
			loadScores();
		}

	}

	/**
	 * Any running task is cancelled before a new one starts so that two loads do not both write
	 * the score fields. AsyncTask skips onPostExecute for a cancelled task.
	 */
	private void loadScores() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		loadTask = new LoadHighScoresTask();
		loadTask.execute();
	}

	public class LoadHighScoresTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... empty) {

			try {

				// These three keys must be the same strings ScoreDetailActivity uses for its
				// levels, or the best score and the detail list read different data.
				easyHighScore = ScoreDao.getBestScore(context, "easy_level");
				mediumHighScore = ScoreDao.getBestScore(context, "medium_levelD");
				hardHighScore = ScoreDao.getBestScore(context, "hard_level");

			} catch (Exception e) {
				// Any exception ends the load with false, and the fields keep whatever was
				// assigned before it. The flag is not checked later, so those values are still
				// shown.
				e.printStackTrace();
				return false;
			}

			return true;
		}

		protected void onPostExecute(Boolean success) {
			onLoadFinished(success);
		}

		protected void onLoadFinished(Boolean result) {

			// context is null only after onDestroy, so a task finishing after that skips the
			// dialog and views.
			if (context != null) {
				super.onPostExecute(result);
				progressDialog.dismiss();

				showHighScores();
			}
		}

		/**
		 * A null record hides its label. Otherwise the text is the high_score string, a space and
		 * getTime(), so a time of 95 shows as that string followed by " 95".
		 */
		private void showHighScores() {

			if (easyHighScore != null) {
				easyHighScoreView.setVisibility(View.VISIBLE);
				easyHighScoreView.setText(getString(R.string.high_score) + " "
						+ easyHighScore.getTime());
			} else {
				easyHighScoreView.setVisibility(View.GONE);
			}

			if (mediumHighScore != null) {
				mediumHighScoreView.setVisibility(View.VISIBLE);
				mediumHighScoreView.setText(getString(R.string.high_score)
						+ " " + mediumHighScore.getTime());
			} else {
				mediumHighScoreView.setVisibility(View.GONE);
			}

			if (hardHighScore != null) {
				hardHighScoreView.setVisibility(View.VISIBLE);
				hardHighScoreView.setText(getString(R.string.high_score) + " "
						+ hardHighScore.getTime());
			} else {
				hardHighScoreView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onDestroy() {

		// Cleanup and super.onDestroy run only on the first call, while context is still set.
		if (context != null) {
			if (loadTask != null) {
				loadTask.cancel(true);
				loadTask = null;
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			easyHighScore = null;
			mediumHighScore = null;
			hardHighScore = null;

			context = null;
			super.onDestroy();
		}
	}

}
