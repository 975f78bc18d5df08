/*
 * Tests the photo-choice grid: no error is shown, there is one thumbnail per bundled photo, and
 * each thumbnail's middle pixel matches its source image. A tap stores the position and starts the
 * game, whose board is then checked to hold the same photo.
 */
package com.evbera.slidepuzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evbera.slidepuzzle.R;
import com.evbera.slidepuzzle.data.PhotoRepository;
import com.evbera.slidepuzzle.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePhotosGridActivityTest {

    /**
     * Compares only the middle pixel, so the check still holds when the shown image is a resized
     * copy of the resource.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void gridShowsEachPhotoAndATapPlaysIt() {
        ChoosePhotosGridActivity activity = Robolectric.setupActivity(ChoosePhotosGridActivity.class);
        // Runs posted main-thread work so the grid has built its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        List<Integer> photoIds = PhotoRepository.getInstance().getPhotoIds();

        assertEquals(View.GONE, activity.findViewById(R.id.error_textview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container_view).getVisibility());
        // Four children, matching the size of PhotoRepository's list.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < photoIds.size(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail_imageview);
            Bitmap photo = BitmapFactory.decodeResource(activity.getResources(), photoIds.get(i));
            assertEquals(centre(photo), centre(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));
        }

        // A tap on the second item, position 1, which must be stored as the photo position.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, SettingsPrefs.getPhotoPosition(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlidePuzzleActivity.class.getName(), started.getComponent().getClassName());

        SlidePuzzleActivity game = Robolectric.buildActivity(SlidePuzzleActivity.class, started).setup().get();
        // Gives the board 100 ms to get its size and deal, since newGame waits for layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TileView board = (TileView) game.findViewById(R.id.tile_view);
        assertEquals(centre(BitmapFactory.decodeResource(activity.getResources(), photoIds.get(1))), centre(board.getPhoto()));
    }
}
