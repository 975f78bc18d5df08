/*
 * Reads and writes the game's settings in one SharedPreferences file, "setting_puzzle_pref", with
 * each setting stored under its own key through a static setter and getter pair. Setters call
 * commit, which writes synchronously before returning; its result is ignored. Getters fall back to
 * a fixed default when a key has never been written. Every method opens the preferences again
 * through the given Context rather than caching them.
 */
package com.evbera.slidepuzzle.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;

public class SettingsPrefs {

    public SettingsPrefs() {
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws a NullPointerException. The
     * same holds for the other Boolean setters.
     */
    public static void setVibrateEnabled(Context context, Boolean flag) {
        Editor preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).edit();
        preferences.putBoolean("vibrate_status", flag);
        preferences.commit();
    }

    public static boolean isVibrateEnabled(Context context) {
        // Defaults to true, so vibration stays on until it is explicitly turned off.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).getBoolean("vibrate_status", true);
    }

    public static void setPhotoPosition(Context context, int position) {
        Editor preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).edit();
        preferences.putInt("photo_position", position);
        preferences.commit();
    }

    public static int getPhotoPosition(Context context) {
        // Defaults to 0 when no position has been saved.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).getInt("photo_position", 0);
    }

    public static void setEmptyLocation(Context context, int location) {
        Editor preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).edit();
        preferences.putInt("empty_location", location);
        preferences.commit();
    }

    public static int getEmptyLocation(Context context) {
        // Defaults to 0 when no location has been saved.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).getInt("empty_location", 0);
    }

    public static void setDifficultyLevel(Context context, int position) {
        final Editor preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).edit();
        preferences.putInt("difficulty_level", position);
        preferences.commit();
    }

    public static int getDifficultyLevel(Context context) {
        // Defaults to 3 when no difficulty level has been saved.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).getInt("difficulty_level", 3);
    }

    public static void setSoundEnabled(Context context, Boolean flag) {
        Editor preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).edit();
        preferences.putBoolean("sound_enable_disable", flag);
        preferences.commit();
    }

    public static boolean isSoundEnabled(Context context) {
        // Defaults to true, so sound plays until it is turned off.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).getBoolean("sound_enable_disable", true);
    }

    public static void setShowHintEnabled(Context context, Boolean flag) {
        Editor preferences = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).edit();
        preferences.putBoolean("showhint_enable_disable", flag);
        preferences.commit();
    }

    public static boolean isShowHintEnabled(Context context) {
        // Defaults to false, unlike the other boolean settings, so hints stay hidden until
        // enabled.
        return context.getSharedPreferences("setting_puzzle_pref", Context.MODE_WORLD_WRITEABLE).getBoolean("showhint_enable_disable", false);
    }
}
