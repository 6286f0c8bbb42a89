/*
 * Robolectric tests that drive the dialogs, the settings and the about screen through MainActivity
 * as a user would. Each clicks a round button and lets the main looper run so the dialog fragment
 * appears. It then changes widgets and checks the stored preferences and the activity's displays.
 * start passes the emitter flag to IrEmitterStandIn.install before launching, so each test chooses
 * between the full layout and the bulb-only one.
 */
package com.dratalio.android.sonyirremote;

import android.app.DialogFragment;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private MainActivity start(boolean hasEmitter) throws Exception {
        IrEmitterStandIn.install(hasEmitter);
        return MainActivityTest.launch().get();
    }

    /**
     * The click goes to the round button's inner rbutton view; idling the main looper lets the
     * fragment transaction run, so findFragmentByTag finds the dialog.
     */
    private static View open(MainActivity activity, int button, String tag) {
        activity.findViewById(button).findViewById(R.id.rbutton).performClick();
        shadowOf(getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Turns a picker as a user's swipe does, telling its listener. */
    private static void pick(View dialog, int id, int value) {
        // Passing true makes the picker notify its listener, which a plain setValue would not, so
        // the duration text updates as in the app.
        ReflectionHelpers.callInstanceMethod(dialog.findViewById(id), "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 when the key is absent, which lets a test tell "nothing stored" from a stored
     * value.
     */
    private static int storedInt(int key) {
        return Common.refreshPreferences(RuntimeEnvironment.getApplication()).getInt(RuntimeEnvironment.getApplication().getString(key), -1);
    }

    @Test
    public void modeDialogStoresBulbAndTimelapseValues() throws Exception {
        MainActivity activity = start(true);
        View dialog = open(activity, R.id.mode_rb, "mode_dialog");
        // With the hour picker at 0, 1 min 30 s gives 60 000 + 30 000 = 90 000 ms.
        pick(dialog, R.id.bulb_minute_np, 1);
        pick(dialog, R.id.bulb_second_np, 30);
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(90000, storedInt(R.string.pref_timermsec_key));
        assertEquals("00:01:30", MainActivityTest.bulbLcd(activity));

        dialog = open(activity, R.id.mode_rb, "mode_dialog");
        dialog.findViewById(R.id.m_timelapse_main_ll).performClick();
        // 5 s × 10 shots = 50 s, which the duration text shows before OK.
        pick(dialog, R.id.timelapse_interval_np, 5);
        pick(dialog, R.id.timelapse_shots_np, 10);
        assertEquals("00:00:50", text(dialog, R.id.timelapse_duration_tv));
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(104, activity.getUnitMode());
        // Six fields in order: hours, minutes and seconds left, interval, shots left, shots total.
        assertEquals("00:00:50:5:10:10", MainActivityTest.lcd(activity, R.id.timelapse_remain_hour_tv, R.id.timelapse_remain_minute_tv,
                R.id.timelapse_remain_second_tv, R.id.timelapse_interval_tv, R.id.timelapse_shots_left_tv, R.id.timelapse_shots_total_tv));
    }

    @Test
    public void modeDialogKeepsBulbAboveMinimumAndCancelChangesNothing() throws Exception {
        MainActivity activity = start(true);
        View dialog = open(activity, R.id.mode_rb, "mode_dialog");
        pick(dialog, R.id.bulb_second_np, 5);
        // Cancel leaves the key absent, hence -1.
        dialog.findViewById(R.id.cancelButton).performClick();
        assertEquals(-1, storedInt(R.string.pref_timermsec_key));

        dialog = open(activity, R.id.mode_rb, "mode_dialog");
        pick(dialog, R.id.bulb_second_np, 5);
        // 5 s is below the minimum, so OK stores 15000 ms and shows the timer_minimum toast.
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(15000, storedInt(R.string.pref_timermsec_key));
        assertEquals(activity.getString(R.string.timer_minimum), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ndFilterPickSetsBulbTime() throws Exception {
        MainActivity activity = start(true);
        View dialog = open(activity, R.id.ndfilter_rb, "nd_fragment");
        ((Spinner) dialog.findViewById(R.id.shutter_spinner)).setSelection(12); // 1 s
        // Five plus steps move the filter from position 0 to 5; 1 s × 64 = 64 s, i.e. 00:01:04 and
        // 64000 ms.
        for (int i = 0; i < 5; i++) // ND2 to ND64
            dialog.findViewById(R.id.filter_plus_ib).findViewById(R.id.arrow_button_ib).performClick();
        assertEquals("Exposure: 64 s", text(dialog, R.id.ndexposure_tv));
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals("00:01:04", MainActivityTest.bulbLcd(activity));
        assertEquals(64000, storedInt(R.string.pref_timermsec_key));
    }

    @Test
    public void ndFilterSteppersStopAtTheEnds() throws Exception {
        MainActivity activity = start(true);
        View dialog = open(activity, R.id.ndfilter_rb, "nd_fragment");
        Spinner shutter = dialog.findViewById(R.id.shutter_spinner);
        // Minus at the first entry must leave the selection at 0.
        dialog.findViewById(R.id.shutter_minus_ib).findViewById(R.id.arrow_button_ib).performClick();
        assertEquals(0, shutter.getSelectedItemPosition());
        // From the second-to-last entry, two plus clicks reach the last and then stay there; 30 s
        // with the first filter, ND2, gives 60 s.
        shutter.setSelection(shutter.getCount() - 2);
        for (int i = 0; i < 2; i++)
            dialog.findViewById(R.id.shutter_plus_ib).findViewById(R.id.arrow_button_ib).performClick();
        assertEquals(shutter.getCount() - 1, shutter.getSelectedItemPosition());
        assertEquals("Exposure: 60 s", text(dialog, R.id.ndexposure_tv));
        // Cancel hands no time to the activity, so its bulb display keeps its expected value.
        dialog.findViewById(R.id.cancelButton).performClick();
        assertEquals("00:00:17", MainActivityTest.bulbLcd(activity));
    }

    @Test
    public void withoutEmitterOnlyBulbTheNoticeAndTheDialogUntilDismissedForGood() throws Exception {
        MainActivity activity = start(false);
        // Without an emitter the notice is already showing at launch under the tag noir_fragment.
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("noir_fragment")).getView();
        assertFalse(((RoundButton) activity.findViewById(R.id.s0_switch_ib)).isBtnEnabled());
        assertFalse(((RoundButton) activity.findViewById(R.id.s2_switch_ib)).isBtnEnabled());
        assertFalse(((RoundButton) activity.findViewById(R.id.timelapse_switch_ib)).isBtnEnabled());
        assertTrue(((RoundButton) activity.findViewById(R.id.bulb_switch_ib)).isBtnEnabled());
        // Ticking the box before OK stores noshow_dialog, which is why the relaunch at the end
        // finds no notice.
        dialog.findViewById(R.id.noshow_cb).performClick();
        dialog.findViewById(R.id.okButton).performClick();

        // In the mode dialog only the bulb section stays enabled.
        View modeDialog = open(activity, R.id.mode_rb, "mode_dialog");
        assertFalse(modeDialog.findViewById(R.id.m_shutter_main_ll).isEnabled());
        assertFalse(modeDialog.findViewById(R.id.m_timelapse_main_ll).isEnabled());
        assertTrue(modeDialog.findViewById(R.id.m_bulb_main_ll).isEnabled());

        assertEquals(View.VISIBLE, about(activity).findViewById(R.id.noEmitter_ll).getVisibility());
        activity = MainActivityTest.launch().get();
        assertNull(activity.getFragmentManager().findFragmentByTag("noir_fragment"));
    }

    @Test
    public void settingsShowEightOptionsAndTheMainScreenHonoursThem() throws Exception {
        MainActivity activity = start(false);
        activity.findViewById(R.id.settings_rb).findViewById(R.id.rbutton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, intent).setup();
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.content_settings);
        List<CheckBoxPreference> boxes = new ArrayList<>();
        PreferenceGroup screen = fragment.getPreferenceScreen();
        // Two levels: each top-level entry is cast to a group and each child to a checkbox, so any
        // other preference type fails the cast.
        for (int i = 0; i < screen.getPreferenceCount(); i++)
            for (int j = 0; j < ((PreferenceGroup) screen.getPreference(i)).getPreferenceCount(); j++)
                boxes.add((CheckBoxPreference) ((PreferenceGroup) screen.getPreference(i)).getPreference(j));
        assertEquals(8, boxes.size());
        // With start(false) the first two keys are disabled and vibratetransmit stays enabled.
        assertFalse(fragment.findPreference(activity.getString(R.string.pref_timerreturn_key)).isEnabled());
        assertFalse(fragment.findPreference(activity.getString(R.string.pref_emitterflash_key)).isEnabled());
        assertTrue(fragment.findPreference(activity.getString(R.string.pref_vibratetransmit_key)).isEnabled());

        ((CheckBoxPreference) fragment.findPreference(activity.getString(R.string.pref_keepscreen_key))).setChecked(true);
        // setChecked persists the value, so a freshly launched MainActivity applies
        // FLAG_KEEP_SCREEN_ON.
        ActivityController<MainActivity> main = MainActivityTest.launch();
        assertTrue((main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    private static AboutActivity about(MainActivity activity) {
        activity.findViewById(R.id.about_rb).findViewById(R.id.rbutton).performClick();
        // Robolectric only records the started intent, so it is taken and built into a running
        // AboutActivity here.
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aboutShowsVersionAndTexts() throws Exception {
        AboutActivity about = about(start(true));
        // The version text and the first long description are checked; with an emitter the
        // no-emitter block is gone.
        assertEquals("v1.1.6", text(about.getWindow().getDecorView(), R.id.version_tv));
        assertFalse(text(about.getWindow().getDecorView(), R.id.long_descript1_tv).isEmpty());
        assertEquals(View.GONE, about.findViewById(R.id.noEmitter_ll).getVisibility());
    }
}
