/*
 * Lists the locally stored photos in a grid and starts a puzzle from the one tapped. onCreate sets
 * the layout, binds the views, reads the photo ids from PhotoRepository and then calls showPhotos,
 * which fills a PhotoGridAdapter. A tap saves the grid position to SettingsPrefs and opens
 * SlidePuzzleActivity. The adapter is created once, on the first non-empty load, and reused after
 * that.
 */
package com.evbera.slidepuzzle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evbera.slidepuzzle.BaseActivity;
import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.adapter.PhotoGridAdapter;
import com.evbera.slidepuzzle.data.PhotoRepository;
import com.evbera.slidepuzzle.util.SettingsPrefs;

import java.util.ArrayList;

public class ChoosePhotosGridActivity extends BaseActivity {

	private TextView errorTextView;
	private GridView gridView;
	private View bottomContainerView;

	private Context context;
	private ArrayList<Integer> photoIds;
	private PhotoGridAdapter adapter;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.choose_favorite_photos_layout);

		// The result starts as RESULT_CANCELED, and nothing in this class sets any other result.
		setResult(RESULT_CANCELED);

		context = this;
		bindViews();

		// Get the local photos from the photo repository.
		photoIds = PhotoRepository.getInstance().getPhotoIds();

		// Now show the photos.
		showPhotos();
	}

	/**
	 * A null or empty id list changes nothing, so the grid, bottom container and error text keep
	 * the visibility set in the layout.
	 */
	private void showPhotos() {
		if (photoIds != null && photoIds.size() > 0) {

			if (adapter == null) {
				adapter = new PhotoGridAdapter(context);

				gridView.setAdapter(adapter);
			}

			// Later calls only replace the adapter's ids and keep the existing adapter.
			adapter.setItemIds(photoIds);
			bottomContainerView.setVisibility(View.VISIBLE);
			errorTextView.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		bottomContainerView = findViewById(R.id.bottom_container_view);
		errorTextView = (TextView) findViewById(R.id.error_textview);
		gridView = (GridView) findViewById(R.id.grid_view);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// REMEMBER POSITION
				SettingsPrefs.setPhotoPosition(context, position);

				// START PLAY VIEW
				Intent i = new Intent(context, SlidePuzzleActivity.class);
				// What is saved is the grid position, not a photo id. This activity is not
				// finished, so it stays on the back stack under the puzzle.
				startActivity(i);
			}
		});

	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs only while context is still set, and clearing context drops the
		// reference held by the grid listener's closure.
		if (context != null) {
			context = null;
			super.onDestroy();
		}
	}

}
