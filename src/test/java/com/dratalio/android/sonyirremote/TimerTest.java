/*
 * Robolectric tests of the timed runs, the bulb countdown and the timelapse, which the activity
 * starts and a service carries on in a thread of its own that runs in real time. start writes int
 * preferences, launches, picks the mode, presses the shooter and then builds the service the
 * activity asked for. advance then steps the main looper in 100 ms slices, waits for the service
 * thread after each slice and records LCD text, shot times and notification counts. These lists
 * build up across every advance call within one test, and setUp hooks each MediaPlayer so beeps()
 * can tell which asset it played.
 */
package com.dratalio.android.sonyirremote;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    private IrEmitterStandIn emitter;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ServiceController<? extends Service> service;
    private final List<String> lcdSeen = new ArrayList<>();
    private final List<Integer> notificationsSeen = new ArrayList<>();
    /**
     * Synchronized because the create listener can run on the service's thread while the test
     * thread reads the list.
     */
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    /**
     * Elapsed time, in ms from the start of an advance call, at which each transmission was first
     * seen.
     */
    private final List<Integer> shotTimes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        emitter = IrEmitterStandIn.install(true);
        // Every media source reports a 100 ms duration with no preparation delay, so each beep
        // finishes within one advance step.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A file-descriptor source is identified by its start offset alone; beeps() rebuilds the
        // same string from each asset's offset to match them.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
    }

    /**
     * prefs are key and value pairs, each value parsed as an int; an odd count fails on the
     * missing value.
     */
    private void start(int mode, String... prefs) throws Exception {
        SharedPreferences.Editor editor = Common.refreshPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < prefs.length; i += 2)
            editor.putInt(prefs[i], Integer.parseInt(prefs[i + 1]));
        editor.apply();
        controller = MainActivityTest.launch();
        activity = controller.get();
        activity.onModeOkClicked(mode);
        activity.findViewById(R.id.shooter_button_ib).performClick();
        // The host's part: Android starts the service that the activity asked for.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service class is taken from the started intent, so whichever service the activity
        // chose is the one that runs.
        Class<? extends Service> serviceClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // startCommand with flags 0 and start id 1 delivers the intent as a first start.
        service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
        syncService(); // the service's thread has started its timer
        syncService(); // and run its first tick
    }

    /** The service's thread runs in real time: waits until it has done what is due. */
    private void syncService() throws InterruptedException {
        if (service == null)
            return;
        CountDownLatch done = new CountDownLatch(1);
        // Posts a countdown to the service's looper, read from its private field, and waits until
        // the looper has run everything queued before it. If the post fails because the looper has
        // quit, there is nothing to wait for.
        if (new Handler((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).post(done::countDown))
            done.await(10, TimeUnit.SECONDS);
        // Runs whatever the service posted back to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets time pass in 100 ms steps, noting what the LCD and the notification shade show. */
    private void advance(long ms, int... lcdIds) throws InterruptedException {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 19000 ms gives 190 steps; each step checks the state once, after its 100 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            syncService();
            String lcd = MainActivityTest.lcd(activity, lcdIds);
            // Only changes are kept, so a display that stays at "17" for ten steps is recorded
            // once.
            if (lcdSeen.isEmpty() || !lcdSeen.get(lcdSeen.size() - 1).equals(lcd))
                lcdSeen.add(lcd);
            // One time per step: the shot sent during start is recorded at 100, which is why a
            // timelapse at a 2 s interval gives 100, 2000, 4000.
            if (emitter.patterns.size() > shotTimes.size())
                shotTimes.add((int) t + 100);
            notificationsSeen.add(shadowOf(notifications).getAllNotifications().size());
            // The host destroys a service that stopped itself.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    /** The asset each MediaPlayer was handed, in order. */
    private List<String> beeps() throws Exception {
        List<String> beeps = new ArrayList<>();
        for (ShadowMediaPlayer player : players)
            for (String asset : new String[]{"BeepEnding.mp3", "BeepComplete.mp3"})
                if (player.getDataSource().equals(DataSource.toDataSource(String.valueOf(activity.getAssets().openFd(asset).getStartOffset()))))
                    beeps.add(asset);
        return beeps;
    }

    private void setBoolean(int key, boolean value) {
        Common.refreshPreferences(activity).edit().putBoolean(activity.getString(key), value).apply();
    }

    private int vibration() {
        long[] pattern = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        // Index 1 is the vibration length after a zero delay; 0 means no vibration has been seen.
        return pattern == null ? 0 : (int) pattern[1];
    }

    @Test
    public void bulbRunCountsDownAndFiresAtStartAndEnd() throws Exception {
        // Set before the run starts; the vibration checked at the end must then come from the run
        // itself.
        Common.refreshPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_vibratetransmit", false).apply();
        start(103);
        assertEquals(1031, activity.getUnitMode());
        advance(19000, R.id.bulb_hour_tv, R.id.bulb_minute_tv, R.id.bulb_second_tv);
        List<String> expected = new ArrayList<>();
        // 18 readings from 17 down to 0, then the display returns to the stored 17 once the run is
        // over.
        for (int s = 17; s >= 0; s--)
            expected.add(String.format("00:00:%02d", s));
        expected.add("00:00:17");
        assertEquals(expected, lcdSeen);
        // Two transmissions: the one at the start and the one at the end, which carries the same
        // code as a single shot.
        assertEquals(2, emitter.patterns.size());
        assertEquals(0xB4B8F, MainActivityTest.decodeSirc(emitter.patterns.get(1)));
        assertTrue(notificationsSeen.contains(1));
        assertEquals(0, (int) notificationsSeen.get(notificationsSeen.size() - 1));
        // Five BeepEnding plays before the end, then one BeepComplete.
        assertEquals(Arrays.asList("BeepEnding.mp3", "BeepEnding.mp3", "BeepEnding.mp3", "BeepEnding.mp3", "BeepEnding.mp3", "BeepComplete.mp3"), beeps());
        // A beep that has played is released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(900, vibration());
        assertEquals(103, activity.getUnitMode());
        assertFalse(BulbService.isCreated());
    }

    @Test
    public void bulbCancelByLongPressOnly() throws Exception {
        start(103);
        advance(3000, R.id.bulb_second_tv);
        // A plain tap during a run only shows the long-press hint and leaves the run going.
        activity.findViewById(R.id.shooter_button_ib).performClick();
        assertEquals(activity.getString(R.string.timer_cancel_info), ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertEquals(1031, activity.getUnitMode());
        activity.findViewById(R.id.shooter_button_ib).performLongClick();
        advance(20000, R.id.bulb_second_tv);
        // The run stopped at 14 after 3 s; the long press ends it and resets the display, sending
        // one more code.
        assertEquals(Arrays.asList("17", "16", "15", "14", "17"), lcdSeen);
        assertEquals(2, emitter.patterns.size());
        assertEquals(0, (int) notificationsSeen.get(notificationsSeen.size() - 1));
        assertEquals(103, activity.getUnitMode());
        assertFalse(BulbService.isCreated());
    }

    @Test
    public void bulbClosesWithTheScreenOff() throws Exception {
        start(103, "pref_timermsec", "3000");
        // The activity is paused and stopped, yet the service still sends the closing code after
        // the 3 s run.
        controller.pause().stop();
        advance(4000);
        assertEquals(2, emitter.patterns.size());
    }

    @Test
    public void bulbEndReturnsToSingleShotWithReturnSetting() throws Exception {
        start(103, "pref_timermsec", "3000");
        // Written after the run has started, so the setting is only read when the run ends.
        setBoolean(R.string.pref_timerreturn_key, true);
        advance(4000);
        assertEquals(101, activity.getUnitMode());
    }

    @Test
    public void timelapseShootsEveryInterval() throws Exception {
        start(104, "pref_timelapse_interval", "2", "pref_timelapse_shots", "3");
        assertEquals(1041, activity.getUnitMode());
        advance(7000, R.id.timelapse_remain_hour_tv, R.id.timelapse_remain_minute_tv, R.id.timelapse_remain_second_tv, R.id.timelapse_shots_left_tv);
        // Shots at 100, 2000 and 4000 ms for an interval of 2 and three shots.
        assertEquals(Arrays.asList(100, 2000, 4000), shotTimes);
        // Each entry is hours:minutes:seconds:shots left; after the last shot the display resets
        // to 6 s and 3 shots.
        assertEquals(Arrays.asList("00:00:06:2", "00:00:05:2", "00:00:04:2", "00:00:04:1", "00:00:03:1",
                "00:00:02:1", "00:00:02:0", "00:00:01:0", "00:00:00:0", "00:00:06:3"), lcdSeen);
        assertTrue(notificationsSeen.contains(1));
        assertEquals(0, (int) notificationsSeen.get(notificationsSeen.size() - 1));
        assertEquals(104, activity.getUnitMode());
        assertFalse(TimelapseService.isCreated());
    }

    @Test
    public void timelapseTapCancelsWithLongPressCancelOff() throws Exception {
        start(104, "pref_timelapse_interval", "2", "pref_timelapse_shots", "3");
        setBoolean(R.string.pref_longpresscancel_key, false);
        // Two shots have gone by 2500 ms.
        advance(2500);
        // A running timelapse is picked up again on resume.
        controller.pause().resume();
        assertEquals(1041, activity.getUnitMode());
        // Remaining 4 s with 1 shot left, then the interval of 2 and the total of 3.
        assertEquals("00:00:04:1:2:3", MainActivityTest.lcd(activity, R.id.timelapse_remain_hour_tv, R.id.timelapse_remain_minute_tv,
                R.id.timelapse_remain_second_tv, R.id.timelapse_shots_left_tv, R.id.timelapse_interval_tv, R.id.timelapse_shots_total_tv));
        // With long-press cancel off, a tap cancels, so no third shot follows in the next 6 s.
        activity.findViewById(R.id.shooter_button_ib).performClick();
        advance(6000);
        assertEquals(2, emitter.patterns.size());
        assertFalse(TimelapseService.isCreated());
        assertEquals(104, activity.getUnitMode());
    }
}
