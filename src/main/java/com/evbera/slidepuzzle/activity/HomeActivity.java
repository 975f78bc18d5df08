/*
 * The home menu. It starts the StartApp SDK and its splash, then wires an ad button and a
 * privacy-policy button, and routes taps on three menu layouts to the photo chooser, score and
 * settings screens. The single StartAppAd instance is created with the activity and receives every
 * resume and pause, so the ad shown on a click follows the activity lifecycle.
 */
package com.evbera.slidepuzzle.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.evbera.slidepuzzle.BaseActivity;
import com.evbera.slidepuzzle.R;

public class HomeActivity extends BaseActivity {

	private Context context;
	private Button topAppsButton;
	private Button privacyPolicyButton;

	// StartApp Code
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// startapp
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		// The SDK is initialised and the splash requested before setContentView, so both happen
		// before any view exists.
		StartAppAd.showSplash(this, savedInstanceState);
		// startapp

		setContentView(R.layout.home_activity_layout);
		context = this;

		topAppsButton = (Button) findViewById(R.id.btnTopApps);
		topAppsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showAd displays the ad already loaded, and loadAd then fetches the next one so
				// that a later click has an ad ready.
				startAppAd.showAd(); // show the ad
				startAppAd.loadAd(); // load the next ad

			}
		});

		privacyPolicyButton = (Button) findViewById(R.id.btnEvbeRa);
		privacyPolicyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an https Uri hands the page to whichever installed app handles
				// web links.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.freeprivacypolicy.com/privacy/view/YOUR_POLICY_ID"));
				startActivity(intent);
			}
		});

	}

	/**
	 * The public method with a single View parameter matches the form android:onClick needs. A
	 * view id outside these three cases falls through with no action, and the local intent stays
	 * null.
	 */
	public void viewClickHandler(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.new_game_layout:
			intent = new Intent(context, ChoosePhotosGridActivity.class);
			startActivity(intent);
			break;
		case R.id.slidepuzzle_scores_layout:
			intent = new Intent(context, ScoreActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_layout:
			intent = new Intent(context, SettingsActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle call is forwarded to the ad object after the super call.
		if (startAppAd != null) {
			startAppAd.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (startAppAd != null) {
			startAppAd.onPause();
		}
	}

}
