/*
 * Drives a camera remote over infrared: the activity keeps one current mode (single shot,
 * two-second shot, bulb timer or timelapse) and rebuilds the button, icon and LCD state around it
 * through setUnitMode. Shutter taps either send an IR command straight away or start BulbService
 * or TimelapseService. Those services report back by local broadcast, and the receiver turns their
 * start, tick, shot and finish codes into IR shots and LCD updates. The mode is written to shared
 * preferences in onPause and read back in onResume, which also reattaches to a service that is
 * still running.
 */
package com.dratalio.android.sonyirremote;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratalio.android.sonyirremote.ir.CodeReader;
import com.dratalio.android.sonyirremote.ir.IrCommand;
import com.dratalio.android.sonyirremote.ir.IrRemote;

/**
 * Besides its own listeners, the activity receives results from the ND filter dialog through
 * onTimePicked and from the mode dialog through onModeOkClicked.
 */
public class MainActivity extends AppCompatActivity   implements NdFilterDialog.OnTimePickedListener, ModeDialog.ModeDialogCallback {

    private static final String TAG = "MAIN___";
    private static final String MODE_KEY = "runningmode";

    private static final String STOPTIMER_ACTION = "com.dratalio.android.sonyirremote.stoptimer";

    /**
     * Set once in onCreate from the transmitter. Most mode logic checks it: without an emitter
     * only the bulb switch stays usable, and timer-return and flash settings are ignored.
     */
    private boolean hasIRemitter = false;

    private IrRemote irRemote;
    private ExtendedTransmitter irTransmitter;
    private CodeReader codeReader;

    private SharedPreferences sharedPreferences;

    /**
     * Holds the mode that was current before the latest setUnitMode call. Its initial MODE_BULB is
     * what onCreate uses as the starting mode.
     */
    private int savedunitMode = Common.MODE_BULB;
    /**
     * Current mode, one of the Common.MODE_* values. Only setUnitMode writes it, and the shutter
     * click and long-click handlers branch on it.
     */
    private int unitMode;

    private ImageView iconShutter;
    private ImageButton buttonShutter;
    private RoundButton s0_switch_ib;
    private RoundButton s2_switch_ib;
    private RoundButton bulb_switch_ib;
    private RoundButton timelapse_switch_ib;
    private LcdView lcdView;

    private RoundButton ndfilter_rb;
    private RoundButton mode_rb;
    private RoundButton settings_rb;
    private RoundButton about_rb;

    private Toast infoToast;
    private LinearLayout emitter_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        View debugTV = findViewById(R.id.debug_tv);
        debugTV.setVisibility(View.INVISIBLE);

        // Any failure while building the transmitter, remote or code reader is rethrown unchecked,
        // so the activity fails at creation and never runs with these fields left null.
        try {
            irTransmitter = new ExtendedTransmitter(this);
            irRemote = new IrRemote(irTransmitter);
            codeReader = CodeReader.getInstance(getApplicationContext());
            codeReader.setIrRemote(irRemote);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // Must run after the transmitter is built and before any setUnitMode call, since button
        // enabling depends on it.
        hasIRemitter = irTransmitter.hasIrEmitter();

        lcdView = new LcdView(this, findViewById(R.id.lcd_panel));

        iconShutter = findViewById(R.id.shooter_icon_iv);

        buttonShutter = findViewById(R.id.shooter_button_ib);
        buttonShutter.setOnClickListener(onShooterClicked);
        buttonShutter.setOnLongClickListener(onShooterLongClicked);
        // The touch listener returns false, so this click and long-click handler still get their
        // events after its press feedback.
        buttonShutter.setOnTouchListener(onImageButtonTouchListener);

        s0_switch_ib = findViewById(R.id.s0_switch_ib);
        s0_switch_ib.setOnClickListener(onSetS0Clicked);

        s2_switch_ib = findViewById(R.id.s2_switch_ib);
        s2_switch_ib.setOnClickListener(onSetS2Clicked);

        bulb_switch_ib = findViewById(R.id.bulb_switch_ib);
        bulb_switch_ib.setOnClickListener(onSetBulbClicked);

        timelapse_switch_ib = findViewById(R.id.timelapse_switch_ib);
        timelapse_switch_ib.setOnClickListener(onSetTimelapseClicked);

        settings_rb = findViewById(R.id.settings_rb);
        settings_rb.setOnClickListener(onSettingsClicked);

        about_rb = findViewById(R.id.about_rb);
        about_rb.setOnClickListener(onAboutClicked);

        ndfilter_rb = findViewById(R.id.ndfilter_rb);
        ndfilter_rb.setOnClickListener(onNdFilterClicked);

        mode_rb = findViewById(R.id.mode_rb);
        mode_rb.setOnClickListener(onModeClicked);

        infoToast = Toast.makeText(this, "info", Toast.LENGTH_SHORT);

        // The same preferences object is read for every mode, timer and display setting below and
        // written in onPause and onTimePicked.
        sharedPreferences = Common.refreshPreferences(this);

        if (savedInstanceState != null) {
            Common.LogD(TAG, "savedInstanceState != null ");
        }

        emitter_ll = findViewById(R.id.emitter_ll);
        // The transmitter is handed the emitter layout, and onResume resets that layout's
        // background to transparent.
        irTransmitter.setEmitter_ll(emitter_ll);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BulbService.ACTION);
        filter.addAction(TimelapseService.ACTION);
        // Registered here and unregistered in onDestroy, so the services' shots still fire while
        // the screen is off or another app is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        // The LCD, buttons and preferences must already exist here, because setUnitMode touches
        // all of them.
        setUnitMode(savedunitMode);

        // The warning dialog is shown only when no emitter is present and the "noshow_dialog"
        // preference has not been set to true.
        if (!hasIRemitter && !sharedPreferences.getBoolean("noshow_dialog", false))
            showNoIrEmitterDialog();

    }

    /**
     * Runs on the main thread for local broadcasts from both services. Each IR shot a service asks
     * for is sent from here through shootNormal.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is never null here, since the filter registered in onCreate only admits
            // these two actions. START fires the shutter, TICK updates the LCD with the seconds
            // extra converted to ms, FINISH fires again and finishes the bulb run.
            if (action.equals(BulbService.ACTION)) {
                int actCode = intent.getIntExtra(BulbService.ACTION_CODE, 0);
                // A missing extra yields -1, which the tick case passes on as -1000 ms.
                long tickerSec = intent.getLongExtra(BulbService.TICKER_SEC, -1);
                switch (actCode) {
                    case BulbService.COUNTER_START:
                        shootNormal();
                        break;
                    case BulbService.COUNTER_TICK:
                        lcdView.setBulbTimeMs(tickerSec * 1000);
                        break;
                    case BulbService.COUNTER_FINISH:
                        shootNormal();
                        // Entering MODE_BULB_FINISH does not stay there: setUnitMode moves
                        // straight on to MODE_SHUTTER or MODE_BULB.
                        setUnitMode(Common.MODE_BULB_FINISH);
                        break;
                }

            }
            if (action.equals(TimelapseService.ACTION)) {
                // FINISH ends the run, TICK updates seconds and shots left, SHOT fires the shutter.
                int actCode = intent.getIntExtra(TimelapseService.ACTION_CODE, 0);
                if (actCode == TimelapseService.TIMELAPSE_FINISH)
                    setUnitMode(Common.MODE_TIMELAPSE_FINISH);

                if (actCode == TimelapseService.TIMELAPSE_TICK) {
                    // Both ticker extras default to -1 when absent, and the LCD gets them
                    // unchanged.
                    int tickerSec = intent.getIntExtra(TimelapseService.TICKER_SEC, -1);
                    int tickerShot = intent.getIntExtra(TimelapseService.TICKER_SHOT, -1);
                    lcdView.setTimelapseLeftValues(tickerSec, tickerShot);
                }

                if (actCode == TimelapseService.TIMELAPSE_SHOT)
                    shootNormal();
            }
        }
    };

    public int getUnitMode() {
        return unitMode;
    }

    /**
     * Every call first resets the shared UI: time panel dimmed, menu buttons enabled, top switches
     * enabled (emitter permitting) and released, icon and LCD set for the new mode. The switch
     * then adjusts per mode. Because the previous mode is stored before the new one is assigned, a
     * FINISH mode that recurses leaves savedunitMode equal to the FINISH mode itself.
     */
    public void setUnitMode(int mode) {
        savedunitMode = unitMode;
        unitMode = mode;
        enableTimePanel(false);
        enableMenuButtons(true);
        enableTopRoundButtons(true);
        pressTopRoundButtons(false);
        setShutterIcon(mode);
        Common.LogD(TAG, "unitMode : " + unitMode);
        // For the running modes this is overwritten just below with the base bulb or timelapse
        // mode, so the LCD shows the normal layout while the service runs.
        lcdView.setMode(mode);

        switch (mode) {
            case Common.MODE_BULB_START: // bulb timer running
                lcdView.setMode(Common.MODE_BULB);
                enableTimePanel(true);
                // While a timer runs, the top switches and the ND, mode and settings buttons are
                // disabled. The about button stays enabled from the reset above.
                enableTopRoundButtons(false);
                ndfilter_rb.setBtnEnabled(false);
                mode_rb.setBtnEnabled(false);
                settings_rb.setBtnEnabled(false);
                lcdView.setBulbCurtainOpen(true);
                break;
            case Common.MODE_BULB_FINISH: // bulb timer finished
                ndfilter_rb.setBtnEnabled(true);
                mode_rb.setBtnEnabled(true);
                settings_rb.setBtnEnabled(true);
                // The pair of recursive calls below only returns to the shutter switch when the
                // timer-return preference is on and an emitter exists. Without an emitter the
                // shutter modes are unavailable anyway.
                boolean keepTimerSwitch = sharedPreferences.getBoolean(getString(R.string.pref_timerreturn_key), false) && hasIRemitter;
                if (keepTimerSwitch)
                    setUnitMode(Common.MODE_SHUTTER);
                else
                    setUnitMode(Common.MODE_BULB);
                // This runs after the recursive setUnitMode has returned, so it is the last change
                // made to the curtain.
                lcdView.setBulbCurtainOpen(false);
                break;
            case Common.MODE_TIMELAPSE_START: // timelapse running
                lcdView.setMode(Common.MODE_TIMELAPSE);
                enableTimePanel(true);
                enableTopRoundButtons(false);
                ndfilter_rb.setBtnEnabled(false);
                mode_rb.setBtnEnabled(false);
                settings_rb.setBtnEnabled(false);
                break;
            case Common.MODE_TIMELAPSE_FINISH: // timelapse finished
                // Same return rule as the bulb finish case: shutter mode only with the preference
                // on and an emitter present, otherwise back to timelapse setup.
                if (sharedPreferences.getBoolean(getString(R.string.pref_timerreturn_key), false) && hasIRemitter)
                    setUnitMode(Common.MODE_SHUTTER);
                else
                    setUnitMode(Common.MODE_TIMELAPSE);
                break;

            case Common.MODE_TIMELAPSE:
                enableTimePanel(true);
                timelapse_switch_ib.setBtnPressed();
                int timelapse_timesec = sharedPreferences.getInt(getString(R.string.pref_timelapse_interval_key), 1);
                int shotsCount = sharedPreferences.getInt(getString(R.string.pref_timelapse_shots_key), 1);
                lcdView.setTimelapseParams(timelapse_timesec, shotsCount);
                // Before a run, the remaining time is the whole run. For example, an interval of
                // 10 s with 5 shots shows 50 s and 5 shots left.
                lcdView.setTimelapseLeftValues(timelapse_timesec * shotsCount, shotsCount);
                break;

            case Common.MODE_BULB:
                enableTimePanel(true);
                bulb_switch_ib.setBtnPressed();
                lcdView.setBulbCurtainOpen(false);
                // The bulb duration is stored in milliseconds as an int preference and widened to
                // long for the LCD.
                long bulbTimeMs = sharedPreferences.getInt(getString(R.string.pref_timermsec_key), Common.TIMER_DEFAULT_MSECONDS);
                lcdView.setBulbTimeMs(bulbTimeMs);
                break;

            case Common.MODE_SHUTTER:
                s0_switch_ib.setBtnPressed();
                break;
            case Common.MODE_SHUTTER2S:
                s2_switch_ib.setBtnPressed();
                break;

        }

    }

    /**
     * Picks the icon and tint for the big shutter button. Running modes get a cancel icon in the
     * cancel colour. Modes not listed, such as the FINISH modes, keep the current image with no
     * tint; the recursive setUnitMode they trigger sets the final icon.
     */
    private void setShutterIcon(int mode) {
        Drawable drawable = null;
        int color = 0;
        switch (mode) {
            case Common.MODE_SHUTTER:
                drawable = getResources().getDrawable(R.drawable.ic_s);
                color = ContextCompat.getColor(this, R.color.shutter_button_s2stimer);
                break;

            case Common.MODE_SHUTTER2S:
                drawable = getResources().getDrawable(R.drawable.ic_2s);
                color = ContextCompat.getColor(this, R.color.shutter_button_s2stimer);
                break;

            case Common.MODE_BULB:
                drawable = getResources().getDrawable(R.drawable.ic_timer2);
                color = ContextCompat.getColor(this, R.color.shutter_button_s2stimer);
                break;
            case Common.MODE_BULB_START:
                drawable = getResources().getDrawable(R.drawable.ic_cancel);
                color = ContextCompat.getColor(this, R.color.shutter_button_cancel);
                break;

            case Common.MODE_TIMELAPSE:
                drawable = getResources().getDrawable(R.drawable.ic_timelapse);
                color = ContextCompat.getColor(this, R.color.shutter_button_s2stimer);
                break;
            case Common.MODE_TIMELAPSE_START:
                drawable = getResources().getDrawable(R.drawable.ic_cancel);
                color = ContextCompat.getColor(this, R.color.shutter_button_cancel);
                break;
        }

        // The old tint is cleared first, so a mode without a drawable never keeps a leftover
        // colour.
        iconShutter.setColorFilter(null);
        if (drawable != null) {
            iconShutter.setImageDrawable(drawable);
            iconShutter.setColorFilter(color);
        }

    }

    /**
     * The bulb switch follows the value alone. The other three are forced off when there is no
     * emitter.
     */
    private void pressTopRoundButtons(boolean value) {
        s0_switch_ib.setBtnPressed(value && hasIRemitter);
        s2_switch_ib.setBtnPressed(value && hasIRemitter);
        bulb_switch_ib.setBtnPressed(value);
        timelapse_switch_ib.setBtnPressed(value && hasIRemitter);
    }

    /**
     * Same emitter rule as pressTopRoundButtons: only the bulb switch can be enabled on a device
     * without an IR emitter.
     */
    private void enableTopRoundButtons(boolean value) {
        s0_switch_ib.setBtnEnabled(value && hasIRemitter);
        s2_switch_ib.setBtnEnabled(value && hasIRemitter);
        bulb_switch_ib.setBtnEnabled(value);
        timelapse_switch_ib.setBtnEnabled(value && hasIRemitter);
    }

    private void enableMenuButtons(boolean value) {
        ndfilter_rb.setBtnEnabled(value);
        mode_rb.setBtnEnabled(value);
        settings_rb.setBtnEnabled(value);
        about_rb.setBtnEnabled(value);
    }

    private void enableTimePanel(boolean toEnable) {
        // Dims the time panel to 40% opacity instead of hiding it, so the values stay readable
        // while the panel looks inactive.
        findViewById(R.id.panel_background_ll).setAlpha(toEnable ? 1f : 0.4f);
    }

    ///////////////////////////
    //// BEGIN IR PART
    ///////////////////////////

    private void shootInternal(IrCommand irCommand) {
        irTransmitter.sendCommand(irCommand);
    }

    private void shootNormal() {
        // The command is looked up in the IR remote by the key "s". The two-second variant below
        // uses "s2".
        shootInternal(irRemote.getIrCommand("s"));
    }

    private void shoot2Sec() {
        shootInternal(irRemote.getIrCommand("s2"));
    }

    ///////////////////////////
    // BEGIN BUTTON LISTENERS
    ///////////////////////////

    private View.OnClickListener onShooterClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap acts on the current mode: it fires immediately, starts a service, or, while a
            // service runs, cancels or shows a hint depending on the long-press-cancel preference
            // (default true). Modes not listed do nothing.
            switch (unitMode) {
                case Common.MODE_SHUTTER:
                    shootNormal();
                    break;
                case Common.MODE_SHUTTER2S:
                    shoot2Sec();
                    break;
                case Common.MODE_BULB:
                    int bulbmseconds = sharedPreferences.getInt(getString(R.string.pref_timermsec_key), Common.TIMER_DEFAULT_MSECONDS);
                    // Integer division drops the fraction, so 2500 ms starts a 2 s bulb and
                    // anything under 1000 ms starts a 0 s one.
                    bulbmseconds /= 1000;
                    launchBulbService(bulbmseconds);
                    break;
                case Common.MODE_BULB_START:
                    // With long-press cancel on, a plain tap during a run only shows the hint
                    // toast, so the run cannot be stopped by accident.
                    boolean isLongPressCancel = sharedPreferences.getBoolean(getString(R.string.pref_longpresscancel_key), true);
                    if (isLongPressCancel) {
                        Toast.makeText(getApplicationContext(), getString(R.string.timer_cancel_info), Toast.LENGTH_SHORT).show();
                    } else {
                        timerCancel();
                    }
                    break;
                case Common.MODE_TIMELAPSE:
                    int intervalSec = sharedPreferences.getInt(getString(R.string.pref_timelapse_interval_key), 1);
                    int shotsCount = sharedPreferences.getInt(getString(R.string.pref_timelapse_shots_key), 1);
                    launchTimelapseService(intervalSec, shotsCount);
                    break;
                case Common.MODE_TIMELAPSE_START:
                    boolean isLongPressCancelTimelapse = sharedPreferences.getBoolean(getString(R.string.pref_longpresscancel_key), true);
                    if (isLongPressCancelTimelapse) {
                        Toast.makeText(getApplicationContext(), getString(R.string.timer_cancel_info), Toast.LENGTH_SHORT).show();
                    } else {
                        timelapseCancel();
                    }
                    break;

            }
        }
    };

    /**
     * Clears any extras and sends only the COUNTER_CANCEL code, so receivers see no stale duration
     * or ticker values.
     */
    private void sendStopTimer() {
        Intent intent = new Intent(BulbService.ACTION);
        intent.replaceExtras((Bundle) null);
        // This uses the same action this activity's receiver listens on, so the broadcast comes
        // back here too; COUNTER_CANCEL matches no case there and is ignored.
        intent.putExtra(BulbService.ACTION_CODE, BulbService.COUNTER_CANCEL);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    private void timerCancel() {
        // The cancel broadcast goes out before the service is stopped, so anything listening for
        // the cancel code gets it while the service may still be alive.
        sendStopTimer();
        stopBulbService();
        // The finish path (COUNTER_FINISH) also fires the shutter before 1032, so a cancelled run
        // is closed the same way.
        shootNormal();
        // Removes the bulb notification shown for the run.
        new NotifyCenter(getApplicationContext(), Common.MODE_BULB).cancel();
        // Passing through MODE_BULB_FINISH reuses its reset of buttons and curtain. The following
        // MODE_BULB call then makes bulb the final mode regardless of the timer-return preference.
        setUnitMode(Common.MODE_BULB_FINISH);
        setUnitMode(Common.MODE_BULB);

    }

    private void timelapseCancel() {
        Intent intent = new Intent(TimelapseService.ACTION);
        intent.replaceExtras((Bundle) null);
        // TIMELAPSE_CANCEL also loops back to this activity's receiver, which only acts on FINISH,
        // TICK and SHOT, so it is ignored here.
        intent.putExtra(TimelapseService.ACTION_CODE, TimelapseService.TIMELAPSE_CANCEL);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);

        // The static instance is read only after isCreated confirms the service exists.
        if (TimelapseService.isCreated())
            TimelapseService.getInstance().stopSelf();
        new NotifyCenter(getApplicationContext(), Common.MODE_TIMELAPSE).cancel();
        // As in timerCancel, the FINISH pass resets the UI and the explicit MODE_TIMELAPSE call
        // fixes the final mode.
        setUnitMode(Common.MODE_TIMELAPSE_FINISH);
        setUnitMode(Common.MODE_TIMELAPSE);
    }


    private View.OnLongClickListener onShooterLongClicked = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no click follows on release. In every
            // other case false lets the normal click handler run.
            boolean isLongPressCancel = sharedPreferences.getBoolean(getString(R.string.pref_longpresscancel_key), true);
            if (getUnitMode() == Common.MODE_BULB_START && isLongPressCancel) {
                timerCancel();
                return true;
            }
            if (getUnitMode() == Common.MODE_TIMELAPSE_START && isLongPressCancel) {
                timelapseCancel();
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener onSetS0Clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setUnitMode(Common.MODE_SHUTTER);
        }
    };

    private View.OnClickListener onSetS2Clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setUnitMode(Common.MODE_SHUTTER2S);
        }
    };

    private View.OnClickListener onSetBulbClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setUnitMode(Common.MODE_BULB);
        }
    };

    private View.OnClickListener onSetTimelapseClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setUnitMode(Common.MODE_TIMELAPSE);
        }
    };

    private View.OnClickListener onSettingsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The emitter flag is passed along so the settings screen can take the device's IR
            // support into account.
            Intent i = new Intent(MainActivity.this, Settings.class);
            i.putExtra(Common.HAS_EMITTER, hasIRemitter);
            startActivity(i);
        }
    };

    private View.OnClickListener onAboutClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(MainActivity.this, AboutActivity.class);
            i.putExtra(Common.HAS_EMITTER, hasIRemitter);
            startActivity(i);
        }
    };

    private View.OnClickListener onNdFilterClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getFragmentManager();
            // The picked time comes back through onTimePicked, the listener interface this
            // activity implements.
            NdFilterDialog dialog = NdFilterDialog.newInstance("");
            dialog.show(fm, "nd_fragment");
        }
    };

    private View.OnClickListener onModeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getFragmentManager();
            // The current mode and the emitter flag are passed in, and the chosen mode returns
            // through onModeOkClicked.
            ModeDialog dialog = ModeDialog.newInstance(getUnitMode(), hasIRemitter);
            dialog.show(fm, "mode_dialog");
        }
    };

    private View.OnTouchListener onImageButtonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ImageButton imageButton = (ImageButton) view;
            Drawable d;
            // Press feedback is done by changing the drawable's alpha: 128 (about half) on touch
            // down, back to 255 on release or cancel. Other actions leave it as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    d = imageButton.getDrawable();
                    d.setAlpha(128);
                    imageButton.setImageDrawable(d);
                    view.invalidate();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    d = imageButton.getDrawable();
                    d.setAlpha(255);
                    imageButton.setImageDrawable(d);
                    view.invalidate();
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the button's own click and
            // long-click handling still runs.
            return false;
        }
    };

    ///////////////////////////
    // BEGIN BULB SERVICE PART
    ///////////////////////////

    private BulbService getBulbService() {
        // May return null when no service instance exists, and stopBulbService checks for this.
        return BulbService.getInstance();
    }

    private void launchBulbService(int seconds) {
        Intent intent = new Intent(this, BulbService.class);
        intent.putExtra(BulbService.EXTRA_DURATION, seconds);
        // The three end-of-timer options are sent under their preference key strings as extra
        // names, each defaulting to true when never set.
        intent.putExtra(getString(R.string.pref_timer5seconds_key), sharedPreferences.getBoolean(getString(R.string.pref_timer5seconds_key), true));
        intent.putExtra(getString(R.string.pref_timerbeepend_key), sharedPreferences.getBoolean(getString(R.string.pref_timerbeepend_key), true));
        intent.putExtra(getString(R.string.pref_timervibrateend_key), sharedPreferences.getBoolean(getString(R.string.pref_timervibrateend_key), true));
        startService(intent);
        // The running mode is entered as soon as the start is requested, without waiting for the
        // service to report COUNTER_START.
        setUnitMode(Common.MODE_BULB_START);
    }

    private void launchTimelapseService(int intervalSec, int shotsCount) {
        Intent intent = new Intent(this, TimelapseService.class);
        intent.putExtra(TimelapseService.EXTRA_INTERVAL, intervalSec);
        intent.putExtra(TimelapseService.EXTRA_SHOTS, shotsCount);
        intent.putExtra(getString(R.string.pref_timer5seconds_key), sharedPreferences.getBoolean(getString(R.string.pref_timer5seconds_key), true));
        intent.putExtra(getString(R.string.pref_timerbeepend_key), sharedPreferences.getBoolean(getString(R.string.pref_timerbeepend_key), true));
        intent.putExtra(getString(R.string.pref_timervibrateend_key), sharedPreferences.getBoolean(getString(R.string.pref_timervibrateend_key), true));
        startService(intent);
        // As with the bulb timer, the UI switches to the running timelapse mode right after
        // startService.
        setUnitMode(Common.MODE_TIMELAPSE_START);
    }

    private void stopBulbService() {
        BulbService bulbService = getBulbService();
        if (bulbService != null)
            bulbService.stopSelf();
    }

    private void showNoIrEmitterDialog() {
        FragmentManager fm = getFragmentManager();
        NoIrEmitterDialog dialog = NoIrEmitterDialog.newInstance("");
        dialog.show(fm, "noir_fragment");
    }

    ///////////////////////////
    //// BEGIN ACTIVITY BEHAVIOR
    ///////////////////////////

    @Override
    public void onResume() {
        super.onResume();

        // The keep-screen-on flag is set or cleared on every resume, so a change made in settings
        // takes effect on return.
        boolean isKeepScreen = sharedPreferences.getBoolean(getString(R.string.pref_keepscreen_key), false);
        if (isKeepScreen)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // set background of the emitter to transparent
        emitter_ll.setBackground(new ColorDrawable(Color.TRANSPARENT));

        // Flashing the emitter layout is turned off whenever there is no emitter, whatever the
        // preference says.
        boolean hasflash = sharedPreferences.getBoolean(getString(R.string.pref_emitterflash_key), true) && hasIRemitter;
        irTransmitter.setFlashEmitter(hasflash);
        irTransmitter.setVibrateTransmit(sharedPreferences.getBoolean(getString(R.string.pref_vibratetransmit_key), true));
        int bulbTimeMs = sharedPreferences.getInt(getString(R.string.pref_timermsec_key), Common.TIMER_DEFAULT_MSECONDS);
        lcdView.setBulbTimeMs(bulbTimeMs);

       // The mode saved in onPause is mapped back here. A running service wins over the stored
       // value, so returning to the app during a run shows the running mode again.
       int storedMode = sharedPreferences.getInt(getString(R.string.pref_unitmode_key), Common.MODE_BULB);
        if (hasIRemitter) {
            // A stored value matching none of these cases leaves the mode set earlier in the
            // lifecycle.
            switch (storedMode) {
                case Common.MODE_SHUTTER:
                case Common.MODE_SHUTTER2S:
                case Common.MODE_TIMELAPSE:
                    setUnitMode(storedMode);
                    break;
                case Common.MODE_BULB:
                case Common.MODE_BULB_START:
                case Common.MODE_BULB_FINISH:
                    if (BulbService.isCreated())
                        setUnitMode(Common.MODE_BULB_START);
                    else
                        setUnitMode(Common.MODE_BULB);
                    break;
                case Common.MODE_TIMELAPSE_START:
                case Common.MODE_TIMELAPSE_FINISH:
                    if (TimelapseService.isCreated()) {
                        setUnitMode(Common.MODE_TIMELAPSE_START);
                        // Shots left is total minus shots made. For example, 10 planned with 3
                        // already taken shows 7 left next to the service's last second count.
                        lcdView.setTimelapseLeftValues(TimelapseService.getInstance().getLastSecond(), TimelapseService.getInstance().getShotNumber() - TimelapseService.getInstance().getShotsMade());
                        lcdView.setTimelapseParams(TimelapseService.getInstance().getIntervalSec(), TimelapseService.getInstance().getShotNumber());
                    } else
                        setUnitMode(Common.MODE_TIMELAPSE);
                    break;
            }
        } else {
            // Without an emitter only the bulb modes are reachable, whatever mode was stored.
            if (BulbService.isCreated())
                setUnitMode(Common.MODE_BULB_START);
            else
                setUnitMode(Common.MODE_BULB);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saved on every pause, including running or finish modes. onResume maps those back to a
        // base mode or to the running mode of a live service.
        editor.putInt(getString(R.string.pref_unitmode_key), getUnitMode());
        editor.apply();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so the receiver is not left
        // attached after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The bundle copy is restored in onRestoreInstanceState. Android calls onResume after
        // that, and onResume sets the mode again from preferences.
        savedInstanceState.putInt(MODE_KEY, getUnitMode());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // MODE_SHUTTER is used when the bundle has no saved mode.
        setUnitMode(savedInstanceState.getInt(MODE_KEY, Common.MODE_SHUTTER));
    }

    @Override
    public void onTimePicked(double timeSec) {
        // The cast applies to timeSec before the multiplication, so fractions are dropped. For
        // example, 2.5 s becomes 2 s, shown as 2000 ms.
        lcdView.setBulbTimeMs((long) (timeSec) * 1000L); // convert to millies
        // store as ms in Preferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored with the same truncation as the LCD value, in the preference that the bulb mode
        // and the shutter click read.
        editor.putInt(getString(R.string.pref_timermsec_key), (int) timeSec * 1000);
        editor.apply();
    }

    @Override
    public void onModeOkClicked(int mode) {
        // The mode picked in the dialog goes through the same setUnitMode path as the top
        // switches.
        setUnitMode(mode);
    }

}
