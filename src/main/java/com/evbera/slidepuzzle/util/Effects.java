/*
 * Static helpers for the game's media and device effects: decoding a drawable scaled toward a
 * target size, checking screen size, swapping array elements, playing sound clips and vibrating.
 * Sound playback shares one MediaPlayer and two cached clip descriptors across all calls. Starting
 * a clip therefore resets whatever was playing, and stopSound resets that same player. The
 * Vibrator is also cached after the first lookup.
 */
package com.evbera.slidepuzzle.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.evbera.slidepuzzle.R;

public class Effects {
    private static MediaPlayer mediaPlayer = null;
    private static AssetFileDescriptor soundClip = null;
    private static AssetFileDescriptor applauseClip = null;
    private static Vibrator vibrator;

    public static Bitmap decodeScaledBitmap(Context context, int resourceId, int reqWidth, int reqHeight) {
        Bitmap scaledBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This decode only reads the image size into options, so the sample size can be chosen
            // before any pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resourceId, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            scaledBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof OutOfMemoryError) {
                System.gc();
            }
        }
        return scaledBitmap;
    }


    /**
     * Takes the smaller of the rounded height and width ratios, then raises it until the sampled
     * pixel count is at most twice the requested area. For a 2000x1000 image and a 500x500
     * request, the ratios are 2 and 4, so 2 is chosen. Since 2,000,000 / 4 = 500,000 is not above
     * the cap of 500,000, 2 is returned. An image within both bounds gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int   reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            final float totalPixels = width * height;

            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static boolean isLargeScreen(Context context) {
        if (context != null) {
            int screenLayout = context.getResources().getConfiguration().screenLayout;
            // Masking keeps only the size bits, so both large and xlarge layouts count as large.
            screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
            return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     *
     * swaps the two elements at the given indices; an index out of range leaves the array unchanged
     *
     * @param array list of elements
     * @param firstIndex index of the first element to swap
     * @param secondIndex index of the second element to swap
     */

    public static <T> T[] swapElements(T[] array, int firstIndex, int secondIndex){
        T o;
        if(firstIndex < array.length && secondIndex < array.length && firstIndex >=0 && secondIndex >= 0)
        {
            o = array[firstIndex];
            array[firstIndex] = array[secondIndex];
            array[secondIndex] = o;
        }
        return array;
    }


    /**
     * clipType 1 plays the clip from rawResourceId and 3 plays the applause clip. Any other value
     * leaves clip null, so setDataSource throws, the catch swallows it and nothing plays. A
     * rawResourceId of 0 reuses the sound clip opened by an earlier call.
     */
    public static void playSound(Context context, int rawResourceId, int clipType, final boolean loop) {
        try {
            if (context != null) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }

                if (rawResourceId != 0) {
                    // The player keeps its own copy of a descriptor once setDataSource returns.
                    if (soundClip != null) {
                        soundClip.close();
                    }
                    soundClip = context.getResources().openRawResourceFd(rawResourceId);
                }

                if (applauseClip == null) {
                    applauseClip = context.getResources().openRawResourceFd(R.raw.applause);
                }

                AssetFileDescriptor clip = null;
                switch (clipType) {
                    case 1:
                        clip = soundClip;
                        break;
                    case 3:
                        clip = applauseClip;
                        break;
                    default:
                        break;
                }
                // Reset returns the shared player to idle, so a new data source can be set even
                // while a clip is playing.
                mediaPlayer.reset();

                mediaPlayer.setDataSource(clip.getFileDescriptor(), clip.getStartOffset(), clip.getDeclaredLength());

                mediaPlayer.prepare();
                // Playback starts from this listener, which seeks to the beginning first.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.seekTo(0);
                        mp.start();
                    }
                });

                // With loop set, each completion restarts the clip from the beginning; otherwise
                // the player stays stopped at the end.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (loop) {
                            mp.seekTo(0);
                            mp.start();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // playback failures are ignored
        }
    }

    public static void stopSound() {
        if (mediaPlayer != null) {
            // Reset stops playback but keeps the player and the cached clips for the next
            // playSound.
            mediaPlayer.reset();
        }
    }

    /**
     * A duration of 0 becomes 50 ms. Nothing happens when the system returns no vibrator service.
     */
    public static void vibrate(Context context, long milliseconds) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (vibrator != null) {
            if (milliseconds == 0) {
                milliseconds = 50;
            }
            vibrator.vibrate(milliseconds);
        }
    }
}
