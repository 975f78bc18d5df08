/*
 * Lists every stored score for one level, highlights the best one, and can delete them all.
 * onCreate reads the level number from the intent (3 by default). applyLevelTitle then sets the
 * title and levelKey, and it must run before loadScores because that is where levelKey gets its
 * value. LoadScoreListTask loads the scores and best rank in the background and then fills a
 * ScoreListAdapter on the main thread. Reset deletes the level's scores and returns RESULT_OK so
 * that ScoreActivity reloads its best times.
 */
package com.evbera.slidepuzzle.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evbera.slidepuzzle.BaseActivity;
import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.adapter.ScoreListAdapter;
import com.evbera.slidepuzzle.database.ScoreDao;
import com.evbera.slidepuzzle.model.ScoreRecord;

import java.util.ArrayList;

public class ScoreDetailActivity extends BaseActivity {

	private ListView listView;
	private TextView noScoreView;
	private TextView titleView;

	private Button okButton;
	private Button resetButton;

	private int level;
	private String levelKey;
	/**
	 * This is the list position the adapter highlights, and it comes from ScoreDao.getBestRank
	 * over the list just loaded.
	 */
	private int bestRank;
	private ArrayList<ScoreRecord> scores;
	private LoadScoreListTask loadTask;
	private ProgressDialog progressDialog;
	private ScoreListAdapter adapter;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_detail_layout);
		context = this;

		// OK and Back leave this cancel result, so the caller reloads only after a reset.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 3, which applyLevelTitle treats as the easy level.
			level = intent.getIntExtra("extra_level", 3);
		}

		bindViews();
		applyLevelTitle();
		loadScores(levelKey);
	}

	/**
	 * For a level other than 3, 4 or 5, the title keeps its layout text and levelKey stays null.
	 * That null is then passed to both loadScores and deleteScores.
	 */
	private void applyLevelTitle() {
		if (3 == level) {
			titleView.setText(R.string.easy_level_score);
			levelKey = "easy_level";
		} else if (4 == level) {
			titleView.setText(R.string.medium_level_score);
			levelKey = "medium_levelD";
		} else if (5 == level) {
			titleView.setText(R.string.hard_level_score);
			levelKey = "hard_level";
		}
	}

	private void bindViews() {
		resetButton = (Button) findViewById(R.id.reset_button);
		okButton = (Button) findViewById(R.id.ok_button);
		noScoreView = (TextView) findViewById(R.id.no_scorefound_textview);
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list_view);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.loading_scorelist));
	}

	public void viewClickHandler(View view) {
		switch (view.getId()) {
		case R.id.ok_button:
			finish();
			break;
		case R.id.reset_button:

			// The delete runs on the main thread and completes before the result is set and the
			// screen closes.
			ScoreDao.deleteScores(context, levelKey);

			setResult(RESULT_OK);

			finish();
			break;

		}

	}

	private void loadScores(String levelKey) {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		loadTask = new LoadScoreListTask(levelKey);
		loadTask.execute();
	}

	public class LoadScoreListTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The task uses the key passed to its constructor rather than reading the activity's
		 * field.
		 */
		private String levelKey;

		public LoadScoreListTask(String levelKey) {
			super();
			this.levelKey = levelKey;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		protected Boolean doInBackground(Void... empty) {

			try {
				scores = ScoreDao.getScores(context, levelKey);
				// The rank is computed from the same list that updateList hands to the adapter, so
				// the highlight matches the rows shown.
				bestRank = ScoreDao.getBestRank(scores);
			} catch (Exception e) {
				// On failure, scores and bestRank keep their earlier values (null and 0 on a first
				// load), and nothing is logged.
				return false;
			}

			return true;
		}

		protected void onPostExecute(Boolean success) {
			onLoadFinished(success);
		}

		protected void onLoadFinished(Boolean result) {
			// After onDestroy, context is null, so a late result does not touch the dismissed
			// dialog or the views.
			if (context != null) {
				super.onPostExecute(result);
				progressDialog.dismiss();

				updateList();
			}
		}

		private void updateList() {
			if (adapter == null) {
				adapter = new ScoreListAdapter(context);
				listView.setAdapter(adapter);
			}

			// The highlight is set before the scores so the adapter has it when it receives the
			// new list.
			adapter.setHighlightPosition(bestRank);
			adapter.setScores(scores);

			// Only a null list triggers the empty state. An empty but non-null list keeps the list
			// and both buttons visible.
			if (null == scores) {
				showEmptyState();
			}

		}

	}

	public void showEmptyState() {
		resetButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		noScoreView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		if (context != null) {

			if (loadTask != null) {
				loadTask.cancel(true);
				loadTask = null;
			}

			// The adapter is released and dropped before context is cleared, and each step is
			// guarded so a second call does nothing.
			if (adapter != null) {
				adapter.release();
				adapter = null;
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			resetButton = null;
			okButton = null;
			titleView = null;
			noScoreView = null;
			context = null;

			super.onDestroy();
		}

	}

}
