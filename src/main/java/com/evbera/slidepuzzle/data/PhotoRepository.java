package com.evbera.slidepuzzle.data;

import com.evbera.slidepuzzle.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photos bundled with the app, as drawable resource ids in a fixed order.
 */
public class PhotoRepository {
    private static PhotoRepository instance;

    public static PhotoRepository getInstance() {
        if (instance == null) {
            instance = new PhotoRepository();
        }
        return instance;
    }

    public ArrayList<Integer> getPhotoIds() {
        return new ArrayList<Integer>(Arrays.asList(R.drawable.photo_red_circle, R.drawable.photo_blue_square,
                R.drawable.photo_green_triangle, R.drawable.photo_orange_diamond));
    }
}
