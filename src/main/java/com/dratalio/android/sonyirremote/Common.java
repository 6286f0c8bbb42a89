/*
 * Holds the app-wide constants (mode ids, bulb timer limits, timelapse minimums, an intent extra
 * key) and stateless helpers. The helpers grey out views, convert between hours, minutes, seconds
 * and milliseconds, format a time string, play an asset sound and fetch default shared
 * preferences. Nothing here keeps state besides the shared completion listener, so every method
 * can be called without setup.
 */
package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

public class Common {

    public static final boolean DEBUG = BuildConfig.DEBUG;
    private static final String TAG = "Common___ ";

    public static final int MODE_SHUTTER = 101;
    public static final int MODE_SHUTTER2S = 102;
    public static final int MODE_BULB = 103;
    /**
     * Sub-state ids are the mode times ten plus 1 or 2, e.g. 1031 and 1032 for bulb and 1041 and
     * 1042 for timelapse, so they cannot collide with the base modes.
     */
    public static final int MODE_BULB_START = MODE_BULB * 10 + 1;
    public static final int MODE_BULB_FINISH = MODE_BULB * 10 + 2;
    public static final int MODE_TIMELAPSE = 104;
    public static final int MODE_TIMELAPSE_START = MODE_TIMELAPSE * 10 + 1;
    public static final int MODE_TIMELAPSE_FINISH = MODE_TIMELAPSE * 10 + 2;

    public static final int TIMER_DEFAULT_MSECONDS = 17000;
    public static final int TIMER_HOUR_MAX = 3;
    public static final int TIMER_SECONDS_MIN = 15;
    public static final long TIMER_MSECONDS_MIN = 15000L;
    //Maximum equivalent HH:MM:SS
    public static final long TIMER_MSECONDS_MAX = Common.hmsToMiliseconds(TIMER_HOUR_MAX, 59, 59);

    private static final float DISABLED_ALPHA = 0.3f;

    public static final int TIMELAPSE_MIN_INTERVAL = 1;
    public static final int TIMELAPSE_MIN_SHOOTS = 1;

    public static final String HAS_EMITTER = "has_emitter";

    //---------------------------------------------------------------------------------------------
    public static void enableView(View v, boolean enabled)
    {
        v.setEnabled(enabled);
        v.setAlpha(enabled ? 1.0f : DISABLED_ALPHA);

        if (v instanceof ViewGroup) {
            // Only direct children are enabled or disabled. The alpha is set on the parent alone
            // and shows through on the children, and grandchildren keep their enabled state.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                child.setEnabled(enabled);
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    public static long hmsToMiliseconds(int hours, int minutes, int seconds)
    {
        // The sum is computed in int before widening to long; TIMER_MSECONDS_MAX, from 3, 59, 59,
        // is 14,399 s, giving 14,399,000.
        return (hours * 3600 + minutes * 60 + seconds) * 1000;
    }

    //---------------------------------------------------------------------------------------------
    public static String secondsToTimeStr(int seconds)
    {
        // Hours are not wrapped at 24, e.g. 3725 gives "01:02:05" and 90000 gives "25:00:00".
        return String.format("%02d:%02d:%02d",
                            seconds / 3600,
                                (seconds % 3600) / 60,
                                seconds % 60);
    }

    //---------------------------------------------------------------------------------------------
    public static int hourOfMsec(long miliseconds)
    {
        // These three split milliseconds into whole hours, the minute within the hour and the
        // second within the minute, dropping leftover ms; 14,399,000 gives 3, 59 and 59.
        return (int)(miliseconds / 1000 / 3600);
    }

    //---------------------------------------------------------------------------------------------
    public static int minuteOfMsec(long miliseconds)
    {
        return (int)(miliseconds / 1000 % 3600 / 60);
    }

    //---------------------------------------------------------------------------------------------
    public static int secondOfMsec(long miliseconds)
    {
        return (int)(miliseconds / 1000 % 60);
    }

    //---------------------------------------------------------------------------------------------
    public static void LogD(String tag, String logString)
    {
    }

    /**
     * Releases a sound's player once it has played.
     */
    public static final MediaPlayer.OnCompletionListener RELEASE_ON_COMPLETION = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    //---------------------------------------------------------------------------------------------
    public static void playSound(Context context, String file)
    {
        MediaPlayer player = new MediaPlayer();
        try {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = new MediaPlayer();
            }

            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(file);
            // The offset and length locate the asset inside the APK file that the descriptor
            // refers to.
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            // Released once it has played, or below when it fails.
            player.setOnCompletionListener(RELEASE_ON_COMPLETION);
            player.prepare();
            // Sets both channels to the full 1.0 scale, which is relative to the current stream
            // volume.
            player.setVolume(1, 1);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    //-----------------------------------------------------------------------------
    public static SharedPreferences refreshPreferences(Context context) {
        // Shortcut that always yields the default shared preferences, since it passes null.
        return refreshPreferences(context, null, false);
    }

    //-----------------------------------------------------------------------------
    public static SharedPreferences refreshPreferences(Context context, SharedPreferences preferences, boolean defaults) {
        // Returns the given instance unchanged when one is passed, otherwise the app's default
        // shared preferences.
        if (preferences == null)
            return PreferenceManager.getDefaultSharedPreferences(context);
        else
            return preferences;
    }

}
