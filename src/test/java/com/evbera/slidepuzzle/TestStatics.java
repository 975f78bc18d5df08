package com.evbera.slidepuzzle;

import com.evbera.slidepuzzle.database.DatabaseHelper;
import com.evbera.slidepuzzle.util.Effects;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static fields from one test to the next: this closes and drops the ones
 * that hold a test's database, media player and vibrator, so each test starts as a fresh app.
 */
public class TestStatics {
    public static void reset() throws Exception {
        DatabaseHelper database = (DatabaseHelper) clear(DatabaseHelper.class, "instance");
        if (database != null) {
            database.close();
        }
        for (String name : new String[] { "mediaPlayer", "soundClip", "applauseClip", "vibrator" }) {
            clear(Effects.class, name);
        }
    }

    private static Object clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }
}
