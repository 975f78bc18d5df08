package com.evbera.slidepuzzle;

import android.app.Application;
import android.content.Context;

import com.evbera.slidepuzzle.util.Effects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/***
 * Application behaviors.
 */
public class PhotoPuzzleApplication extends Application
{
	public static boolean rotationAllowed;
	private static Context appContext;
	private static String storeUrl;

	@Override
	public void onCreate()
	{
		super.onCreate();
		setAppContext(getApplicationContext());
		copyDatabase();
		rotationAllowed = Effects.isLargeScreen(getApplicationContext());
		storeUrl = "http://play.google.com/store/apps/details?id=" + appContext.getPackageName();

	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	/**
	 * @return the storeUrl
	 */
	public static String getStoreUrl() {
		return storeUrl;
	}
	/**
	 * @return the message to share: the app's words and its store address
	 */
	public static String getShareText() {
		return appContext.getString(R.string.share_message) + " " + storeUrl;
	}
	/**
	 * @param mAppContext the appContext to set
	 */
	private static void setAppContext(Context mAppContext)
	{
		appContext = mAppContext;
	}

	/***
	 * This method will copy our local database which is in Assets to actual location(Phone Memory)
	 */
	private void copyDatabase()
	{
		File dbFile = null;
		try{

			String path = "/data/data/" + getPackageName() + "/databases";
			final File folder = new File(path);
			if(!folder.exists())
			{
				folder.mkdir();
				dbFile = new File(folder + "/photopuzzle.db");
			  if(!dbFile.exists())
			  {
				dbFile.createNewFile();
			  }
			}
			else
			{
				return;
			}
			InputStream input=getResources().getAssets().open("photopuzzle.sqlite");

			OutputStream output = new FileOutputStream(dbFile);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0)
			{
				output.write(buffer, 0, length);
			}
			input.close();
			output.close();
		}
		catch(Exception e)
		{
			// A partial copy is removed; DatabaseHelper then creates the same empty Scores table.
			e.printStackTrace();
			if(dbFile != null)
			{
				dbFile.delete();
			}
		}
	}

}
