/*
 * Posts and clears one ongoing, low-importance notification for a running timer, keyed by the mode
 * given at construction. updateProgress redraws it with the time left and a progress bar and
 * removes it once no time is left, while cancel removes it directly.
 */
package com.dratalio.android.sonyirremote;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * One ongoing notification per timer mode (MODE_BULB or MODE_TIMELAPSE) showing its progress.
 */
public class NotifyCenter {

    private static final String CHANNEL_ID = "timer";

    private final Context context;
    private final int mode;
    private final NotificationManagerCompat notificationManager;

    public NotifyCenter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        notificationManager = NotificationManagerCompat.from(context);
        // The channel is created in the constructor, so it exists before the first notify.
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_LOW).setName(context.getString(R.string.pref_timer)).build());
    }

    //---------------------------------------------------------------------------------------------
    public void updateProgress(int totalSec, int leftSec) {
        // A timer with nothing left is over, so its notification goes.
        if (leftSec <= 0) {
            cancel();
            return;
        }
        boolean bulb = mode == Common.MODE_BULB;
        // The bar counts elapsed seconds: totalSec 50 with leftSec 20 draws 30 of 50. Alerting
        // only once keeps the repeated redraws of a running timer quiet.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(bulb ? R.drawable.ic_timer2 : R.drawable.ic_timelapse)
                .setContentTitle(context.getString(bulb ? R.string.mode_bulb : R.string.mode_timelapse))
                .setContentText(Common.secondsToTimeStr(leftSec))
                .setProgress(totalSec, totalSec - leftSec, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        // The mode doubles as the notification id, so each update replaces the last one of the
        // same mode, and bulb and timelapse never replace each other.
        notificationManager.notify(mode, builder.build());
    }

    //---------------------------------------------------------------------------------------------
    public void cancel() {
        notificationManager.cancel(mode);
    }
}
