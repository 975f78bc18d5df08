/*
 * Base activity that locks every screen except SlidePuzzleActivity to portrait unless the
 * application allows rotation. It also keeps a static list of activities shared by all subclasses:
 * each instance joins it in onCreate and leaves it in onDestroy, so the list holds the activities
 * created and not yet destroyed.
 */
package com.evbera.slidepuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.evbera.slidepuzzle.activity.SlidePuzzleActivity;

import java.util.ArrayList;

public class BaseActivity extends Activity
{
	private AlertDialog dialog;
	private boolean dialogShown;
	private Context context;
	private static ArrayList<Activity> activities;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// rotationAllowed is set once when PhotoPuzzleApplication starts, from a large-screen
		// check.
		if(!(this instanceof SlidePuzzleActivity) && !PhotoPuzzleApplication.rotationAllowed)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The static list is created by the first activity to start and is then shared by every
		// later one.
		if(activities == null)
		{
			activities = new ArrayList<Activity>();
		}
		activities.add(this);
		context = this;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the dialog flag under the key "dialog_shown".
		outState.putBoolean("dialog_shown",dialogShown);
	}


	@Override
	protected void onDestroy()
	{
		// Cancels any dialog still held and drops the reference before the activity goes away.
		if(dialog != null)
		{
			dialog.cancel();
			dialog = null;
		}
		if(activities != null)
		{

			// Removing this instance stops the shared list from keeping a destroyed activity
			// referenced.
			if(activities.contains(this))
			{
				activities.remove(this);
			}
		}
		context = null;
		super.onDestroy();
	}
}
