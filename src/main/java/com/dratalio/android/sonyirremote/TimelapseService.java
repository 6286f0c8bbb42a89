/*
 * Runs on the IntentService worker thread: onHandleIntent reads the interval and shot count,
 * starts a CountDownTimer ticking every 200 ms, then runs this thread's looper until onFinish
 * quits it. Progress goes out as local broadcasts on ACTION and to a NotifyCenter notification,
 * and a receiver registered on the same action listens for CANCEL. The static instance and its
 * getters let other code read the run's state while the service exists.
 */
package com.dratalio.android.sonyirremote;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Runs one timelapse per intent: a SHOT broadcast on ACTION every interval for the given number
 * of shots, a TICK each second with the seconds and shots left, then FINISH. A CANCEL broadcast
 * stops the timer.
 */
public class TimelapseService extends IntentService {

    public static final String ACTION = "com.dratalio.android.sonyirremote.TimelapseService";
    /**
     * Each broadcast carries one of the codes below under this key; TICK also carries TICKER_SEC
     * and TICKER_SHOT.
     */
    public static final String ACTION_CODE = "timelapse_actcode";
    public static final int TIMELAPSE_FINISH = 72;
    public static final int TIMELAPSE_CANCEL = 73;
    public static final int TIMELAPSE_TICK = 78;
    public static final int TIMELAPSE_SHOT = 79;
    public static final String TICKER_SEC = "timelapse_tickersec";
    public static final String TICKER_SHOT = "timelapse_tickershot";

    public static final String EXTRA_INTERVAL = "timelapse_interval";
    public static final String EXTRA_SHOTS = "timelapse_shots";

    /**
     * Set in onCreate and cleared in onDestroy, so isCreated() tells whether the service is alive.
     */
    static private TimelapseService instance;

    private CountDownTimer countdownTimer;
    private int intervalSec;
    private int shotNumber;
    /**
     * Counts shots already broadcast; onTick compares it with shotNumber and with the elapsed time
     * to decide on the next shot.
     */
    private int shotsMade;
    /**
     * Last whole second published: it starts at the full duration and is set to 0 in onFinish.
     */
    private int lastSecond;

    public TimelapseService() {
        super("TimelapseService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        intervalSec = intent.getIntExtra(EXTRA_INTERVAL, Common.TIMELAPSE_MIN_INTERVAL);
        shotNumber = intent.getIntExtra(EXTRA_SHOTS, Common.TIMELAPSE_MIN_SHOOTS);
        shotsMade = 0;
        // Total run time in seconds, e.g. interval 5 and 10 shots give 50 s; the timer runs that
        // long, and the notification uses it as its maximum.
        final int durationSec = intervalSec * shotNumber;
        lastSecond = durationSec;

        // These extras use the preference keys as names and default to true when absent.
        final boolean timer5seconds = intent.getBooleanExtra(getString(R.string.pref_timer5seconds_key), true);
        final boolean timerEndBeep = intent.getBooleanExtra(getString(R.string.pref_timerbeepend_key), true);
        final boolean timerEndVibrate = intent.getBooleanExtra(getString(R.string.pref_timervibrateend_key), true);

        final NotifyCenter notifyCenter = new NotifyCenter(this, Common.MODE_TIMELAPSE);
        final Beeper beeper = new Beeper(this);

        // Registered before the timer starts, so a CANCEL sent at any point of the run is caught;
        // the receiver also gets this service's own broadcasts, and onReceive ignores them.
        LocalBroadcastManager.getInstance(this).registerReceiver(timelapseReceiver, new IntentFilter(ACTION));

        final Context context = this;
        // Ticks every 200 ms. A shot is due at the start and every intervalSec after it, until
        // shotNumber are made; the seconds left are rounded and published once each, as in
        // BulbService, and again after a shot with the shots left.
        countdownTimer = new CountDownTimer(durationSec * 1000L, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is compared with shotsMade × interval: with interval 5 the shots
                // fall at 0, 5, 10 … s, so the tenth comes at 45 s. A tick sends at most one shot.
                boolean shot = shotsMade < shotNumber && durationSec * 1000L - millisUntilFinished >= shotsMade * intervalSec * 1000L;
                if (shot) {
                    shotsMade++;
                    sendActCode(TIMELAPSE_SHOT);
                }
                // Rounds to the nearest second, e.g. 49 600 ms left gives 50 and 49 400 ms gives
                // 49.
                int seconds = Math.round(millisUntilFinished / 1000f);
                // Ticks inside an already published second are skipped unless a shot was just
                // made, so TICK and the notification refresh come about once a second.
                if (seconds == lastSecond && !shot)
                    return;
                // Beeps once for each new second from 5 down to 1 when the five-second warning
                // extra is on.
                if (seconds != lastSecond && seconds <= 5 && seconds > 0 && timer5seconds)
                    beeper.playBeepEnding();
                lastSecond = seconds;

                Intent localIntent = new Intent(ACTION);
                localIntent.putExtra(ACTION_CODE, TIMELAPSE_TICK);
                localIntent.putExtra(TICKER_SEC, seconds);
                localIntent.putExtra(TICKER_SHOT, shotNumber - shotsMade);
                LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);

                notifyCenter.updateProgress(durationSec, seconds);
            }

            @Override
            public void onFinish() {
                // Zero makes getLastSecond report the end, and updateProgress with 0 left removes
                // the notification.
                lastSecond = 0;
                sendActCode(TIMELAPSE_FINISH);
                notifyCenter.updateProgress(durationSec, 0);

                if (timerEndBeep)
                    beeper.playBeepComplete();

                if (timerEndVibrate)
                    beeper.vibrateLong();

                // Quitting this thread's looper ends the Looper.loop() call at the end of
                // onHandleIntent.
                Looper.myLooper().quit();
            }
        };

        countdownTimer.start();

        // As in BulbService: the timer's callbacks come through this thread's message loop.
        Looper.loop();
    }

    /**
     * Sends a broadcast that carries only the action code.
     */
    private void sendActCode(int actCode) {
        Intent localIntent = new Intent(ACTION);
        localIntent.putExtra(ACTION_CODE, actCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    public static boolean isCreated() {
        return instance != null;
    }

    public static TimelapseService getInstance() {
        return instance;
    }

    public int getLastSecond() {
        return lastSecond;
    }

    public int getShotsMade() {
        return shotsMade;
    }

    public int getIntervalSec() {
        return intervalSec;
    }

    public int getShotNumber() {
        return shotNumber;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(timelapseReceiver);
        instance = null;
    }

    private BroadcastReceiver timelapseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CANCEL acts; once cancelled, the timer calls neither onTick nor onFinish again.
            if (intent.getIntExtra(ACTION_CODE, -1) == TIMELAPSE_CANCEL)
                countdownTimer.cancel();
        }
    };
}
