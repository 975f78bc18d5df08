/*
 * Shows and edits game settings, each stored through SettingsPrefs: the sound, vibration and hint
 * switches, the empty-tile location (0 first, 1 last, 2 random) and the difficulty level (3, 4, 5,
 * shown as easy, medium, hard). Row taps arrive in viewClickHandler, which either toggles a
 * boolean setting or opens a picker dialog. Both pickers and the confirmation dialog share the
 * single dialog field and one click listener, so opening any of them closes the one before. A
 * choice is written to the preferences first, and the summary text is then refreshed from what was
 * stored. While a game is running, a difficulty change needs confirmation, which also sends a
 * broadcast; pressing back with a level different from the one read at creation returns RESULT_OK.
 */
package com.evbera.slidepuzzle.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbera.slidepuzzle.BaseActivity;
import com.evbera.slidepuzzle.PhotoPuzzleApplication;
import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.util.SettingsPrefs;

public class SettingsActivity extends BaseActivity {
	
	/**
	 * Set to this in onCreate after the listener is built; the listener reads it only when
	 * clicked, by which time it is set.
	 */
	private Context context;
	private View.OnClickListener optionClickListener;
	/**
	 * Last location chosen or restored; the text and the dialogs read the stored preference, not
	 * this copy.
	 */
	private int locationMode = 0; 
	private int difficultyLevel = 0;
	/**
	 * These radio fields stay null until the matching picker dialog builds them, so selectLocation
	 * and selectDifficulty may run only after that dialog was shown once.
	 */
	private RadioButton firstRadioButton, lastRadioButton, randomRadioButton, easyRadioButton, mediumRadioButton, hardRadioButton;
	private CheckBox soundCheckBox, vibrationCheckBox, showHintCheckBox;
	private TextView locationTextView, difficultyTextView;
	/**
	 * Cached copies of the stored switches; each toggle flips the copy, stores it, then re-reads
	 * the preference into both the checkbox and the copy.
	 */
	private boolean soundEnabled, vibrationEnabled, hintEnabled;
	/**
	 * The one open dialog of any kind; each show method dismisses the previous dialog before
	 * replacing it.
	 */
	private Dialog dialog;
	/**
	 * Read from the game_running extra, false when absent; when true, a difficulty change goes
	 * through showDifficultyConfirmation.
	 */
	private boolean gameRunning;
	/**
	 * Read in onCreate and compared in onBackPressed. After recreation it is read again, so a
	 * level chosen before a rotation counts as the starting one.
	 */
	private int initialDifficulty;
	/**
	 * True while the difficulty picker is open; saved in the bundle so the picker is shown again
	 * after recreation.
	 */
	private boolean difficultyDialogShown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// The listener must exist before a picker can be reopened below, because the dialogs
		// attach it to their options.
		initClickListener();
		context = this;
		Intent intent = getIntent();
		if(intent != null)
			gameRunning = intent.getBooleanExtra("game_running", false);
		initViews();
		initialDifficulty = SettingsPrefs.getDifficultyLevel(context);
		
		// Only the difficulty picker is restored. The restored flag stays true, because
		// showDifficultyDialog does not set it itself.
		if(savedInstanceState != null) {
			difficultyDialogShown = savedInstanceState.getBoolean("difficulty_dialog_shown");
			if(difficultyDialogShown) 
				showDifficultyDialog(getString(R.string.difficulti_level), null, null, null, false);
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("difficulty_dialog_shown", difficultyDialogShown);
	}
	
	
	/**
	 * Finds the views that are always on screen and loads each one from the stored preferences;
	 * the radio buttons live in the dialog views and are found there instead.
	 */
	private void initViews() {
		soundCheckBox = (CheckBox) findViewById(R.id.sound_checkbox);
		vibrationCheckBox = (CheckBox) findViewById(R.id.vibration_checkbox);
		showHintCheckBox = (CheckBox) findViewById(R.id.show_hint_checkbox);
		locationTextView = (TextView) findViewById(R.id.choose_location_textview);
		difficultyTextView = (TextView) findViewById(R.id.difficulty_selected_textview);
		updateSoundCheckBox();
		updateVibrationCheckBox();
		updateHintCheckBox();
		updateLocationText();
		updateDifficultyText();
	}


	private void initClickListener() {
		// Shared by both pickers. Each option has a radio button and a surrounding row, and both
		// ids get the same handling: difficulty ids map to 3, 4, 5 and location ids to 0, 1, 2.
		optionClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.easy_radiobutton:
					// Game running: if the tapped level differs from the stored one, the
					// confirmation replaces, and so dismisses, the picker. If it is equal, nothing
					// happens and the picker stays open. Example: with 4 stored, tapping easy
					// opens the confirmation for 3.
					if(gameRunning) {
						if(SettingsPrefs.getDifficultyLevel(context) != 3)
							showDifficultyConfirmation(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 3);
					} else {
						// No game: store the level at once, refresh the summary, then close the
						// picker. updateDifficultyText reads the preference that selectDifficulty
						// just wrote, so this order is needed.
						selectDifficulty(3);
						updateDifficultyText();
						dialog.dismiss();
					}
					break;
					
				case R.id.easy:
					if(gameRunning) {
						if(SettingsPrefs.getDifficultyLevel(context) != 3) 
							showDifficultyConfirmation(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 3);
					} else {
						selectDifficulty(3);
						updateDifficultyText();
						dialog.dismiss();
					}
					break;
					
				case R.id.medium_radiobutton:					
					if(gameRunning) {
						if(SettingsPrefs.getDifficultyLevel(context) != 4)
							showDifficultyConfirmation(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 4);
					} else {
						selectDifficulty(4);
						updateDifficultyText();
						dialog.dismiss();
					}
					break;
					
				case R.id.medium:
					if(gameRunning) {
						if(SettingsPrefs.getDifficultyLevel(context) != 4)						
							showDifficultyConfirmation(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 4);
					} else {
						selectDifficulty(4);
						updateDifficultyText();
						dialog.dismiss();
					}
					break;
					
				case R.id.hard_radiobutton:
					if(gameRunning) {
						if(SettingsPrefs.getDifficultyLevel(context) != 5)
							showDifficultyConfirmation(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 5);
					} else {
						selectDifficulty(5);
						updateDifficultyText();
						dialog.dismiss();						
					}
					break;

				case R.id.hard:
					if(gameRunning) {
						if(SettingsPrefs.getDifficultyLevel(context) != 5) 
							showDifficultyConfirmation(getString(R.string.confirmation), getString(R.string.difficulty_level_confirmation), getString(R.string.yes), getString(R.string.no), false, 5);
					} else {
						selectDifficulty(5);
						updateDifficultyText();
						dialog.dismiss();
					}
					break;
				
				// Location choices never ask for confirmation, even while a game runs.
				case R.id.first_radiobutton:				
					selectLocation(0);
					updateLocationText();
					dialog.dismiss();
					break;
					
				case R.id.first:
					selectLocation(0);
					updateLocationText();
					dialog.dismiss();
					break;
					
				case R.id.last_radiobutton:					
					selectLocation(1);
					updateLocationText();
					dialog.dismiss();
					break;
					
				case R.id.last:
					selectLocation(1);
					updateLocationText();
					dialog.dismiss();
					break;
					
				case R.id.random_radiobutton:						
					selectLocation(2);
					updateLocationText();
					dialog.dismiss();
					break;
					
				case R.id.random:
					selectLocation(2);
					updateLocationText();
					dialog.dismiss();
					break;
					
				default:
					break;
				}
			}
		};
	}
	
	
	/**
	 * Tries the store app's URI scheme first; when no activity handles it, opens the web store
	 * page instead. The fallback call has no catch, so an exception from it propagates.
	 */
	private void openDeveloperPage() {
		try {
			  startActivity(new Intent(Intent.ACTION_VIEW, 
				        Uri.parse("market://search?q=pub:ExampleStudio"))); 
			 
			} catch (ActivityNotFoundException anf) {
			  startActivity(new Intent(Intent.ACTION_VIEW, 
			    Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s&hl=en", "ExampleStudio"))));
			}
	}
	
	/**
	 * Checks the radio matching the stored location, and selectLocation writes the same value
	 * back. A stored value other than 0, 1 or 2 leaves the radios unchanged.
	 */
	private void restoreLocationRadio() {	
		locationMode = SettingsPrefs.getEmptyLocation(context);
		
		if(locationMode == 0)
			selectLocation(locationMode);
		else if(1 == locationMode)
			selectLocation(locationMode);
		else if(2 == locationMode) 
			selectLocation(locationMode);		
	}
	
	/**
	 * Same as restoreLocationRadio for difficulty; only 3, 4 and 5 check a radio.
	 */
	private void restoreDifficultyRadio() {
		difficultyLevel = SettingsPrefs.getDifficultyLevel(context);
		if(3 == difficultyLevel) 
			selectDifficulty(difficultyLevel);
		else if(4 == difficultyLevel)
			selectDifficulty(difficultyLevel);
		else if(5 == difficultyLevel)
			selectDifficulty(difficultyLevel);
	}
	
	
	
	/**
	 * Flips the cached value, stores it, then resyncs the checkbox from the preference.
	 */
	private void toggleSound() {
		soundEnabled = !soundEnabled;
		SettingsPrefs.setSoundEnabled(context, soundEnabled);
		updateSoundCheckBox();
	}
	
	private void toggleVibration() {
		vibrationEnabled = !vibrationEnabled;
		SettingsPrefs.setVibrateEnabled(context, vibrationEnabled);
		updateVibrationCheckBox();
	}

	/**
	 * Same flip, store and re-read sequence as toggleSound, for the hint switch.
	 */
	private void toggleHint() {
		hintEnabled = !hintEnabled;
		if(hintEnabled)
			SettingsPrefs.setShowHintEnabled(context, true);
		else 
			SettingsPrefs.setShowHintEnabled(context, false);
		updateHintCheckBox();	
	}
	
	/**
	 * Checks one radio and clears the other two, then stores the value. A value outside 0 to 2
	 * changes no radio but is still stored.
	 */
	protected void selectLocation(int location) {
		if(location == 0) {
			firstRadioButton.setChecked(true);
			lastRadioButton.setChecked(false);
			randomRadioButton.setChecked(false);
		} else if(location == 1) {
			lastRadioButton.setChecked(true);
			firstRadioButton.setChecked(false);
			randomRadioButton.setChecked(false);
		} else if(location == 2) {
			randomRadioButton.setChecked(true);
			firstRadioButton.setChecked(false);
			lastRadioButton.setChecked(false);
		}
		locationMode = location;
		SettingsPrefs.setEmptyLocation(context, locationMode);
	}
	
	/**
	 * Checks one radio and clears the other two, then stores the level. A value other than 3, 4 or
	 * 5 changes no radio but is still stored.
	 */
	protected void selectDifficulty(int level) {
		if(level == 3) {
			easyRadioButton.setChecked(true);
			mediumRadioButton.setChecked(false);
			hardRadioButton.setChecked(false);
		} else if(level == 4) {
			mediumRadioButton.setChecked(true);
			easyRadioButton.setChecked(false);
			hardRadioButton.setChecked(false);
		} else if(level == 5) {
			hardRadioButton.setChecked(true);
			easyRadioButton.setChecked(false);
			mediumRadioButton.setChecked(false);
		}
		difficultyLevel = level;
		SettingsPrefs.setDifficultyLevel(context, difficultyLevel);
	}
	
	
	/**
	 * Sets the box from the stored value. This overrides the state a direct tap on the checkbox
	 * has already toggled, so the box and the preference stay equal.
	 */
	protected void updateSoundCheckBox() {
		if(SettingsPrefs.isSoundEnabled(context))
			soundCheckBox.setChecked(true);
		else 
			soundCheckBox.setChecked(false);
		
		soundEnabled = SettingsPrefs.isSoundEnabled(context);
	}
	
	protected void updateVibrationCheckBox() {
		if(SettingsPrefs.isVibrateEnabled(context))
			vibrationCheckBox.setChecked(true);
		else 
			vibrationCheckBox.setChecked(false);
		
		vibrationEnabled = SettingsPrefs.isVibrateEnabled(context);
	}

	protected void updateHintCheckBox() {
		if(SettingsPrefs.isShowHintEnabled(context))
			showHintCheckBox.setChecked(true);
		else 
			showHintCheckBox.setChecked(false);

		hintEnabled = SettingsPrefs.isShowHintEnabled(context);
	}
	
	/**
	 * A stored value outside 0 to 2 leaves the previous text in place.
	 */
	protected void updateLocationText() {
		int location = SettingsPrefs.getEmptyLocation(context);
		if(location == 0)
			locationTextView.setText(getString(R.string.first_location));
		else if(location == 1)
			locationTextView.setText(getString(R.string.last_location));
		else if(location == 2)
			locationTextView.setText(getString(R.string.random_location));
	}
	
	/**
	 * A stored level other than 3, 4 or 5 leaves the previous text in place.
	 */
	protected void updateDifficultyText() {
		int level = SettingsPrefs.getDifficultyLevel(context);
		if(level == 3)
			difficultyTextView.setText(getString(R.string.easy_level));
		else if(level == 4)
			difficultyTextView.setText(getString(R.string.medium_level));
		else if(level == 5)
			difficultyTextView.setText(getString(R.string.hard_level));
	}
	
	// A changed difficulty is reported to the caller with RESULT_OK
	@Override
	public void onBackPressed() {
		// Example: opened at 4 and picked 5 gives RESULT_OK. Picking 5 and then 4 again is equal
		// to the start, so the default back runs and no result is set here.
		if(initialDifficulty == SettingsPrefs.getDifficultyLevel(context))
			super.onBackPressed();
		else {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Opens this app's own store listing by package name, trying the store scheme before the web
	 * page, as openDeveloperPage does.
	 */
	private void openHelpPage() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}
	
	/**
	 * createChooser makes the system show the app picker each time instead of using a saved
	 * default.
	 */
	private void shareText(String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

	
	/**
	 * Public with one View parameter, the form the XML onClick attribute needs. Each row and its
	 * checkbox share a handler, so a tap on either toggles once.
	 */
	public void viewClickHandler(View view) {
		switch (view.getId()) {
		case R.id.difficulty_layout:
			showDifficultyDialog(getString(R.string.difficulti_level), null, null, null, false);
			// Set after the dialog is shown; the picker's dismiss listener clears it.
			difficultyDialogShown = true;
			break;
		
		case R.id.sound_layout:
			toggleSound();
			break;
		
		case R.id.sound_checkbox:
			toggleSound();
			break;
		
		case R.id.vibration_layout:
			toggleVibration();
			break;
		
		case R.id.vibration_checkbox:
			toggleVibration();
			break;
		
		case R.id.show_hint_layout:
			toggleHint();
			break;

		case R.id.show_hint_checkbox:
			toggleHint();
			break;

		case R.id.empty_location_layout:
			// Not recorded in the saved state, unlike the difficulty picker.
			showLocationDialog(getString(R.string.empty_location), null, null, null, false);
			break;
			
		case R.id.share_layout:	
			shareText(getString(R.string.share_subject), PhotoPuzzleApplication.getShareText());
			break;
			
		case R.id.moreapp_layout:
			openDeveloperPage();
			break;
			
		case R.id.help_layout:
			openHelpPage();
			break;	
		default:
			break;
		}
	}
	
/**
 * Builds a yes/no dialog for switching to level while a game runs. Every call here passes
 * showSingle false, which keeps both buttons; true would hide cancel.
 */
private void showDifficultyConfirmation(String title, String message, String positiveButtonTitle, String negativeButtonTitle, boolean showSingle, final int level) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.confirmation_dialog_view, null);
	    TextView titleText = (TextView) view.findViewById(R.id.title_textview);
	    TextView messageText = (TextView) view.findViewById(R.id.message_textview);
	    Button okButton = (Button) view.findViewById(R.id.ok_button);
	    Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
	    
	   
	    
	    // Dismissing the open picker here fires its dismiss listener, so difficultyDialogShown
	    // becomes false while the confirmation is up.
	    if(dialog != null) {
	    	dialog.dismiss();
	    	dialog = null;
	    }
	    
	    dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	    dialog.setContentView(view);
	    // Back dismisses the dialog on the key event; returning false leaves the event unconsumed.
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode)
					dialog.dismiss();
				return false;
			}
		});
	    dialog.setCanceledOnTouchOutside(false);
	    titleText.setText(title);
		messageText.setText(message);
		if(showSingle) {
			okButton.setText(positiveButtonTitle);
			cancelButton.setVisibility(View.GONE);
		} else {
			okButton.setText(positiveButtonTitle);
			cancelButton.setText(negativeButtonTitle);
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The broadcast goes out before selectDifficulty stores the new level.
				Intent intent = new Intent("com.intent.action.UPDATE_DIFFICULTY_LEVEL");
				sendBroadcast(intent);
				// The radio fields still point at the closed picker's buttons, so selectDifficulty
				// can update them without a null.
				selectDifficulty(level);
				updateDifficultyText();
				dialog.dismiss();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes this dialog; the picker is already gone, so the old level
				// stays.
				dialog.dismiss();
			}
		});
		
	    dialog.show();
		
	}

	
	/**
	 * Inflates the picker, wires the three radios and three rows to the shared listener, checks
	 * the stored level, then shows it.
	 */
	private void showDifficultyDialog(String title, String positiveButtonTitle, String negativeButtonTitle, String decisionFor, boolean showSingle) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.difficulty_custem_dialog, null);
	    TextView titleText = (TextView) view.findViewById(R.id.title_textview);
	    titleText.setText(title);
	    
	    easyRadioButton = (RadioButton) view.findViewById(R.id.easy_radiobutton);
		mediumRadioButton = (RadioButton) view.findViewById(R.id.medium_radiobutton);
		hardRadioButton = (RadioButton) view.findViewById(R.id.hard_radiobutton);
		RelativeLayout easyLayout = (RelativeLayout) view.findViewById(R.id.easy);
		RelativeLayout mediumLayout = (RelativeLayout) view.findViewById(R.id.medium);
		RelativeLayout hardLayout = (RelativeLayout) view.findViewById(R.id.hard);
	  	
		easyRadioButton.setOnClickListener(optionClickListener);
		mediumRadioButton.setOnClickListener(optionClickListener);
		hardRadioButton.setOnClickListener(optionClickListener);
		easyLayout.setOnClickListener(optionClickListener);
		mediumLayout.setOnClickListener(optionClickListener);
		hardLayout.setOnClickListener(optionClickListener);
	    
	    // Must follow the radio lookups above, since selectDifficulty uses those fields.
	    restoreDifficultyRadio();
	    
	    if(dialog != null) {
	    	dialog.dismiss();
	    	dialog = null;
	    }
	    
	    dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	    dialog.setContentView(view);
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode)
					dialog.dismiss();
				return false;
			}
		});
	    // Any close, whether by choice, back or replacement, clears the flag so the picker is not
	    // restored.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				difficultyDialogShown = false;
			}
		});
	    dialog.show();
	}
	
	
	/**
	 * Built like the difficulty picker, with the location radios and no dismiss listener.
	 */
	private void showLocationDialog(String title, String positiveButtonTitle, String negativeButtonTitle, String decisionFor, boolean showSingle) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.empty_location_custem_dialog, null);
	    TextView titleText = (TextView) view.findViewById(R.id.title_textview);
	    titleText.setText(title);
	    firstRadioButton = (RadioButton) view.findViewById(R.id.first_radiobutton);
		lastRadioButton = (RadioButton) view.findViewById(R.id.last_radiobutton);
		randomRadioButton = (RadioButton) view.findViewById(R.id.random_radiobutton);
		RelativeLayout firstLayout = (RelativeLayout) view.findViewById(R.id.first);
		RelativeLayout lastLayout = (RelativeLayout) view.findViewById(R.id.last);
		RelativeLayout randomLayout = (RelativeLayout) view.findViewById(R.id.random);
	  	
		firstRadioButton.setOnClickListener(optionClickListener);
		lastRadioButton.setOnClickListener(optionClickListener);
		randomRadioButton.setOnClickListener(optionClickListener);
		firstLayout.setOnClickListener(optionClickListener);
		lastLayout.setOnClickListener(optionClickListener);
		randomLayout.setOnClickListener(optionClickListener);
	    
	    // Must follow the radio lookups above, since selectLocation uses those fields.
	    restoreLocationRadio();
	    
	    if(dialog != null) {
	    	dialog.dismiss();
	    	dialog = null;
	    }
	    
	    dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	    dialog.setContentView(view);
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode)
					dialog.dismiss();
				return false;
			}
		});
	    dialog.show();
	}
	
	/**
	 * Dismissing a dialog that is still showing avoids a leaked-window error as the activity goes
	 * away. The view fields are then cleared, with context last.
	 */
	@Override
	public void onDestroy() {
		if(context != null) {
			if(dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			firstRadioButton = null;
			lastRadioButton = null;
			randomRadioButton = null;
			easyRadioButton = null;
			mediumRadioButton = null;
			hardRadioButton = null;
			soundCheckBox = null;
			vibrationCheckBox = null;
			showHintCheckBox = null;
			locationTextView = null;
			soundCheckBox = null;
			showHintCheckBox = null;
			context = null;
			
			super.onDestroy();	
		}
	}
}
