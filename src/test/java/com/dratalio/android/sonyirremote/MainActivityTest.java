package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches the app the way the start does, with the given stand-in emitter. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() throws Exception {
        return (ActivityController<MainActivity>) StartApp.launch();
    }

    /**
     * Joins the text of the given TextViews with ":" between them, so hour "00", minute "00" and
     * second "17" give "00:00:17"; with no ids it returns "".
     */
    static String lcd(MainActivity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids)
            text.append(text.length() > 0 ? ":" : "").append(((TextView) activity.findViewById(id)).getText());
        return text.toString();
    }

    static String bulbLcd(MainActivity activity) {
        return lcd(activity, R.id.bulb_hour_tv, R.id.bulb_minute_tv, R.id.bulb_second_tv);
    }

    /** Reads a Sony SIRC transmission back: 3 frames of 45 ms, each a header and 20 bits. */
    static int decodeSirc(int[] pattern) {
        // Each frame is 42 durations: a 2400 header at index 0, the duration after it at index 1,
        // then 20 pairs of bit duration and 600 gap.
        assertEquals(3 * 42, pattern.length);
        int code = -1;
        for (int frame = 0; frame < 3; frame++) {
            int start = frame * 42, frameCode = 0, frameTime = 0;
            assertEquals(2400, pattern[start]);
            for (int i = 0; i < 42; i++) {
                frameTime += pattern[start + i];
                // Even indexes from 2 to 40 carry the bits, first sent being most significant:
                // 1200 reads as 1, any other duration as 0. A frame starting 2400, x, 1200, 600,
                // 600, 600 begins with bits 1 then 0.
                if (i >= 2 && i % 2 == 0)
                    frameCode = frameCode << 1 | (pattern[start + i] == 1200 ? 1 : 0);
                else if (i >= 2 && i < 41)
                    assertEquals(600, pattern[start + i]);
            }
            // Index 41, the last gap, is not checked against 600, so it is the part that pads the
            // frame out to 45000 in total.
            assertEquals(45000, frameTime);
            // All three frames must carry the same code; -1 only marks that no frame has been read
            // yet.
            assertTrue(code == -1 || code == frameCode);
            code = frameCode;
        }
        return code;
    }

    /**
     * Returns the mode the activity is in after the shot, for the caller to compare.
     */
    private static int shoot(int modeButton, int expectedCode) throws Exception {
        IrEmitterStandIn emitter = IrEmitterStandIn.install(true);
        MainActivity activity = launch().get();
        // The mode control is a compound view; the click goes to its inner rbutton child, not to
        // the outer view.
        activity.findViewById(modeButton).findViewById(R.id.rbutton).performClick();
        activity.findViewById(R.id.shooter_button_ib).performClick();
        assertEquals(1, emitter.patterns.size());
        assertEquals(40000, (int) emitter.frequencies.get(0));
        // Compared as hex strings so that a failure shows both codes in readable form.
        assertEquals(Integer.toHexString(expectedCode), Integer.toHexString(decodeSirc(emitter.patterns.get(0))));
        // Expects an immediate vibration of 130 ms.
        assertArrayEquals(new long[]{0, 130}, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertTrue(activity.findViewById(R.id.emitter_ll).getBackground() instanceof AnimationDrawable);
        return activity.getUnitMode();
    }

    @Test
    public void startsInBulbModeWithStoredTime() throws Exception {
        IrEmitterStandIn.install(true);
        MainActivity activity = launch().get();
        assertEquals(103, activity.getUnitMode());
        assertEquals("00:00:17", bulbLcd(activity));
        assertNull(activity.getFragmentManager().findFragmentByTag("noir_fragment"));
        for (int id : new int[]{R.id.s0_switch_ib, R.id.s2_switch_ib, R.id.bulb_switch_ib, R.id.timelapse_switch_ib,
                R.id.ndfilter_rb, R.id.mode_rb, R.id.settings_rb, R.id.about_rb})
            assertTrue(((RoundButton) activity.findViewById(id)).isBtnEnabled());
    }

    @Test
    public void singleShotSendsS() throws Exception {
        assertEquals(101, shoot(R.id.s0_switch_ib, 0xB4B8F));
    }

    @Test
    public void twoSecondShotSendsS2() throws Exception {
        assertEquals(102, shoot(R.id.s2_switch_ib, 0xECB8F));
    }

    /**
     * Checks the mode both across pause and resume of the same activity and across recreate, where
     * controller.get() returns the new instance.
     */
    @Test
    public void modeSurvivesPauseResumeAndSavedState() throws Exception {
        IrEmitterStandIn.install(true);
        ActivityController<MainActivity> controller = launch();
        controller.get().findViewById(R.id.timelapse_switch_ib).findViewById(R.id.rbutton).performClick();
        controller.pause().resume();
        assertEquals(104, controller.get().getUnitMode());
        controller.recreate();
        assertEquals(104, controller.get().getUnitMode());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.timelapse_ll).getVisibility());
    }

    @Test
    public void buttonsMadeInCodeHaveTheirViews() throws Exception {
        MainActivity activity = launch().get();
        RoundButton round = new RoundButton(activity);
        round.setBtnEnabled(false);
        assertFalse(round.isBtnEnabled());
        ArrowButton arrow = new ArrowButton(activity);
        arrow.setArrowIcon(ArrowButton.ARROW_UP);
        assertNotNull(((ImageView) arrow.findViewById(R.id.arrow_icon_iv)).getDrawable());
    }
}
