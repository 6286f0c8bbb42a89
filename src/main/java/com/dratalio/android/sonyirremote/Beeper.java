/*
 * Gives haptic and sound feedback from a stored Context: fixed-length vibrations through the
 * vibrator service, and one-shot playback of MP3 files bundled as app assets. Every playback
 * builds its own MediaPlayer, so overlapping calls play side by side. Each player is released when
 * its sound finishes or when setting it up throws.
 */
package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class Beeper {

    private final Context context;

    //---------------------------------------------------------------------------------------------
    public Beeper(Context context) {
        this.context = context;
    }

    //---------------------------------------------------------------------------------------------
    private void vibrate(int duration)
    {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern is {delay, on-time} in ms: start at once and vibrate for the given duration.
        long[] pattern = {0, duration};
        // A repeat index of -1 plays the pattern once instead of looping.
        vibrator.vibrate(pattern, -1);
    }

    //---------------------------------------------------------------------------------------------
    public void vibrateShort()
    {
        // The durations here and in the two methods below are 30, 130 and 900 ms.
        vibrate(30);
    }

    //---------------------------------------------------------------------------------------------
    public void vibrateMedium()
    {
        vibrate(130);
    }

    //---------------------------------------------------------------------------------------------
    public void vibrateLong()
    {
        vibrate(900);
    }

    //---------------------------------------------------------------------------------------------
    private void playAssetFile(String file)
    {
        MediaPlayer player = new MediaPlayer();
        try {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = new MediaPlayer();
            }

            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(file);
            // Assets are packed inside the APK, so the player needs the descriptor plus the
            // asset's start offset and length rather than the whole file.
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The player does not need the descriptor after setDataSource returns, so it can be
            // closed here.
            fileDescriptor.close();
            // Released once it has played, or below when it fails.
            player.setOnCompletionListener(Common.RELEASE_ON_COMPLETION);
            // prepare blocks the calling thread until the file is ready to start.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    //---------------------------------------------------------------------------------------------
    public void playBeepEnding()
    {
        playAssetFile("BeepEnding.mp3");
    }

    //---------------------------------------------------------------------------------------------
    public void playBeepComplete()
    {
        playAssetFile("BeepComplete.mp3");
    }

    //---------------------------------------------------------------------------------------------
    public void playTap()
    {
        playAssetFile("Tap1.mp3");
    }

}
