/*
 * Robolectric test of app start-up: it checks the application class, asks the package manager for
 * the launch intent, builds whatever activity that intent names through create, start and resume,
 * and asserts that it is the home screen with its rows shown. It then draws the window into a PNG
 * under target/ so the screen can be inspected after the run.
 */
package com.evbera.slidepuzzle;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evbera.slidepuzzle.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the manifest's launcher activity, resumed, and a PNG of its window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherActivityShowsHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhotoPuzzleApplication);
        // The store address is built from the package name, so it must end with it.
        assertTrue(PhotoPuzzleApplication.getStoreUrl().endsWith("com.evbera.slidepuzzle"));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evbera.slidepuzzle");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(activity instanceof HomeActivity);
        assertTrue(activity.findViewById(R.id.new_game_layout).isShown());
        assertTrue(activity.findViewById(R.id.btnTopApps).isShown());

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // A relative path, resolved against the test's working directory.
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file.getAbsolutePath());
    }
}
