/*
 * Lets the user choose one of four modes and edit the bulb time and the timelapse interval and
 * shot count, all seeded from the shared preferences. onCreateView builds the pickers and wires
 * each mode section to selectMode. When the HAS_EMITTER argument is false it greys out every
 * section except bulb. OK raises the bulb time to the minimum if needed, writes the three values
 * back, and only then calls the host's ModeDialogCallback with selectedMode, so the host activity
 * must implement that interface; Cancel just dismisses.
 */
package com.dratalio.android.sonyirremote;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Picks the mode and the bulb and timelapse values. OK stores the values in the preferences that
 * MainActivity reads, then hands the chosen mode to the activity's ModeDialogCallback.
 */
public class ModeDialog extends DialogFragment {

    /**
     * OK casts getActivity() to this type, so a host that does not implement it fails with
     * ClassCastException.
     */
    public interface ModeDialogCallback {
        void onModeOkClicked(int mode);
    }

    private static final String MODE = "mode";

    /**
     * Index i of modes pairs with index i of the sectionIds array built in onCreateView, so both
     * arrays must keep the same order and length.
     */
    private final int[] modes = {Common.MODE_SHUTTER, Common.MODE_SHUTTER2S, Common.MODE_BULB, Common.MODE_TIMELAPSE};
    private final View[] sections = new View[modes.length];
    /**
     * Written only by selectMode: it starts as the MODE argument and follows each section click,
     * and OK passes it on.
     */
    private int selectedMode;

    private NumberPicker bulb_hour_np;
    private NumberPicker bulb_minute_np;
    private NumberPicker bulb_second_np;
    private NumberPicker timelapse_interval_np;
    private NumberPicker timelapse_shots_np;
    private TextView timelapse_duration_tv;

    /**
     * The mode and the emitter flag travel in the arguments bundle, so onCreateView reads them
     * back from getArguments() rather than from fields.
     */
    public static ModeDialog newInstance(int mode, boolean hasEmitter) {
        ModeDialog dialog = new ModeDialog();
        Bundle args = new Bundle();
        args.putInt(MODE, mode);
        args.putBoolean(Common.HAS_EMITTER, hasEmitter);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.modedlg_title);
        View view = inflater.inflate(R.layout.mode_dialog, container, false);
        final SharedPreferences sharedPreferences = Common.refreshPreferences(getActivity());

        // The stored bulb time is one millisecond count; Common's hour, minute and second helpers
        // split it across three pickers, and OK joins them again with hmsToMiliseconds.
        long bulbMsec = sharedPreferences.getInt(getString(R.string.pref_timermsec_key), Common.TIMER_DEFAULT_MSECONDS);
        bulb_hour_np = initPicker(view, R.id.bulb_hour_np, 0, Common.TIMER_HOUR_MAX, Common.hourOfMsec(bulbMsec));
        bulb_minute_np = initPicker(view, R.id.bulb_minute_np, 0, 59, Common.minuteOfMsec(bulbMsec));
        bulb_second_np = initPicker(view, R.id.bulb_second_np, 0, 59, Common.secondOfMsec(bulbMsec));
        // Both timelapse pickers fall back to 1 when nothing is stored, and their lower bounds
        // come from Common's minimums.
        timelapse_interval_np = initPicker(view, R.id.timelapse_interval_np, Common.TIMELAPSE_MIN_INTERVAL, 3600,
                sharedPreferences.getInt(getString(R.string.pref_timelapse_interval_key), 1));
        timelapse_shots_np = initPicker(view, R.id.timelapse_shots_np, Common.TIMELAPSE_MIN_SHOOTS, 9999,
                sharedPreferences.getInt(getString(R.string.pref_timelapse_shots_key), 1));
        timelapse_duration_tv = view.findViewById(R.id.timelapse_duration_tv);
        // One listener serves both timelapse pickers, since the duration is their product.
        NumberPicker.OnValueChangeListener durationListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDuration();
            }
        };
        timelapse_interval_np.setOnValueChangedListener(durationListener);
        timelapse_shots_np.setOnValueChangedListener(durationListener);
        // Fills the duration text once for the seeded values, because the listener only runs on
        // later changes; e.g. interval 5 and 10 shots show 00:00:50.
        updateDuration();

        // Without an emitter only bulb can be picked.
        boolean hasEmitter = getArguments().getBoolean(Common.HAS_EMITTER, false);
        int[] sectionIds = {R.id.m_shutter_main_ll, R.id.m_shutter2s_main_ll, R.id.m_bulb_main_ll, R.id.m_timelapse_main_ll};
        for (int i = 0; i < modes.length; i++) {
            final int mode = modes[i];
            sections[i] = view.findViewById(sectionIds[i]);
            sections[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMode(mode);
                }
            });
            // Bulb stays enabled even without an emitter, and every other section is disabled
            // then.
            Common.enableView(sections[i], hasEmitter || mode == Common.MODE_BULB);
        }
        // Runs after the loop because selectMode paints every entry of sections; a missing
        // argument selects bulb.
        selectMode(getArguments().getInt(MODE, Common.MODE_BULB));

        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long bulbMsec = Common.hmsToMiliseconds(bulb_hour_np.getValue(), bulb_minute_np.getValue(), bulb_second_np.getValue());
                // A bulb time that is too short is raised to TIMER_MSECONDS_MIN and a toast tells
                // the user, instead of refusing the OK.
                if (bulbMsec < Common.TIMER_MSECONDS_MIN) {
                    bulbMsec = Common.TIMER_MSECONDS_MIN;
                    Toast.makeText(getActivity(), R.string.timer_minimum, Toast.LENGTH_SHORT).show();
                }
                // apply() updates the in-memory preferences at once, so the callback on the next
                // line already sees the new values, while the disk write happens in the
                // background.
                sharedPreferences.edit()
                        .putInt(getString(R.string.pref_timermsec_key), (int) bulbMsec)
                        .putInt(getString(R.string.pref_timelapse_interval_key), timelapse_interval_np.getValue())
                        .putInt(getString(R.string.pref_timelapse_shots_key), timelapse_shots_np.getValue())
                        .apply();
                ((ModeDialogCallback) getActivity()).onModeOkClicked(selectedMode);
                dismiss();
            }
        });
        // Cancel writes nothing and calls no callback, so the preferences and the mode stay as
        // they were.
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    //---------------------------------------------------------------------------------------------
    private NumberPicker initPicker(View view, int id, int min, int max, int value)
    {
        // The range is set before the value so the stored value is placed within the new bounds.
        NumberPicker picker = view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    //---------------------------------------------------------------------------------------------
    private void updateDuration()
    {
        // Interval seconds times shot count gives the total in seconds, e.g. 5 × 10 = 50,
        // formatted by Common.secondsToTimeStr.
        timelapse_duration_tv.setText(Common.secondsToTimeStr(timelapse_interval_np.getValue() * timelapse_shots_np.getValue()));
    }

    //---------------------------------------------------------------------------------------------
    private void selectMode(int mode)
    {
        // At most one section, the one whose mode matches, gets colorPrimary; all the others are
        // reset to transparent, which also clears the previous highlight.
        selectedMode = mode;
        for (int i = 0; i < modes.length; i++)
            sections[i].setBackgroundColor(modes[i] == mode ? ContextCompat.getColor(getActivity(), R.color.colorPrimary) : Color.TRANSPARENT);
    }
}
