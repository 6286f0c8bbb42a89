/*
 * Runs one bulb-exposure countdown per intent on the IntentService worker thread, reading the
 * duration in seconds and three feedback switches from the intent's extras. Progress goes out as
 * local broadcasts on ACTION, tagged by ACTION_CODE: one start, one tick each time the rounded
 * second changes, and one finish. Along the way a notification is updated, and sounds or vibration
 * play near and at the end. The service listens on the same ACTION for COUNTER_CANCEL, which stops
 * the timer, and a static reference to the live service lets other code test whether it exists.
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

public class BulbService extends IntentService {

    public static final String ACTION = "com.dratalio.android.sonyirremote.BulbService";
    public static final String ACTION_CODE = "bulbactcode";
    public static final int COUNTER_START = 61;
    public static final int COUNTER_TICK = 62;
    public static final int COUNTER_FINISH = 63;
    public static final int COUNTER_CANCEL = 99;
    public static final String TICKER_SEC = "bulbtickersec";
    public static final String TICKER_NOTIFYBEFORE = "bulbnotifybefore";

    public static final String EXTRA_DURATION = "eduration";
    public static final String EXTRA_FREQUENCY = "efrequency";
    public static final String EXTRA_PATTERN = "epattern";

    private static final String TAG = "BulbService___";

    static private BulbService instance;

    private CountDownTimer countdownTimer;

    public BulbService() {
        super("BulbService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final int exDurationSec = intent.getIntExtra(EXTRA_DURATION, -1);

        // The extras are keyed by the preference keys themselves, and each defaults to true when
        // absent.
        final boolean timer5seconds = intent.getBooleanExtra(getString(R.string.pref_timer5seconds_key), true);
        final boolean timerEndBeep = intent.getBooleanExtra(getString(R.string.pref_timerbeepend_key), true);
        final boolean timerEndVibrate = intent.getBooleanExtra(getString(R.string.pref_timervibrateend_key), true);

        final NotifyCenter notifyCenter = new NotifyCenter(this, Common.MODE_BULB);
        final Beeper beeper = new Beeper(this);

        IntentFilter mStatusIntentFilter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(bulbReceiver, mStatusIntentFilter);

        final Context context = this;
        // Ticks every 200 ms so the rounded second changes promptly; the callbacks run on this
        // thread's Looper, which is why it is looped below.
        countdownTimer = new CountDownTimer(exDurationSec * 1000, 200) {
            private long lastSecond = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding rather than truncating means 4,600 ms left shows as 5; ticks that round
                // to the same second are dropped by the check below.
                long seconds = Math.round(millisUntilFinished / 1000.0);
                if (lastSecond != seconds) {
                    lastSecond = seconds;

                    Intent localIntent = new Intent(ACTION);
                    localIntent.putExtra(ACTION_CODE, COUNTER_TICK);
                    // Stored as a long, so receivers must read it with getLongExtra.
                    localIntent.putExtra(TICKER_SEC, seconds);
                    // Seconds 5 down to 1 carry the notify-before flag and, when enabled, a
                    // warning beep.
                    if (seconds <= 5 && seconds > 0) {
                        localIntent.putExtra(TICKER_NOTIFYBEFORE, true);
                        NotifyCounterBeforeFinish();
                        if (timer5seconds)
                            beeper.playBeepEnding();
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);

                    notifyCenter.updateProgress(exDurationSec, (int)seconds);
                }
            }

            @Override
            public void onFinish() {
                NotifyCounterCompleteFinish();
                Intent localIntent = new Intent(ACTION);
                localIntent.putExtra(ACTION_CODE, COUNTER_FINISH);
                LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);

                notifyCenter.updateProgress(exDurationSec, 0);

                if (timerEndBeep)
                    beeper.playBeepComplete();

                if (timerEndVibrate)
                    beeper.vibrateLong();

                // Quitting the looper ends the Looper.loop() call at the end of onHandleIntent, so
                // that method can return.
                Looper.myLooper().quit();
            }
        };

        Intent localIntent = new Intent(ACTION);
        localIntent.putExtra(ACTION_CODE, COUNTER_START);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        countdownTimer.start();

        // Blocks here, dispatching timer messages, until onFinish quits the looper.
        Looper.loop();
    }

    public static boolean isCreated() {
        return instance != null;
    }

    public static BulbService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bulbReceiver);
        instance = null;
    }

    private BroadcastReceiver bulbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra(ACTION_CODE, -1);
            // Only COUNTER_CANCEL is acted on; the START, TICK and FINISH broadcasts this service
            // sends on the same action also reach it and are ignored.
            switch (code) {
                case COUNTER_CANCEL :
                    countdownTimer.cancel();
                    break;
            }
        }
    };
    private void NotifyCounterBeforeFinish() {
    }

    private void NotifyCounterCompleteFinish() {
    }
}
