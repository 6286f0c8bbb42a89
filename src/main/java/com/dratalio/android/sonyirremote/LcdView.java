/*
 * Drives a simulated LCD panel inside a given parent view. It looks up one panel per mode plus a
 * shared title and icon, and applies an LCD-style font from the assets to every digit field. Its
 * setters then show a mode, a bulb duration, the bulb camera state and timelapse figures. The
 * constructor needs a parent that contains every referenced id, since each lookup is used at once.
 * Times arrive as milliseconds or seconds and are split into two-digit hour, minute and second
 * fields through Common's helpers.
 */
package com.dratalio.android.sonyirremote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LcdView {
    /**
     * Package-private, so other classes in this package can reach these views directly.
     */
    LinearLayout shutter_ll;
    LinearLayout shutter2s_ll;
    LinearLayout bulb_ll;
    LinearLayout timelapse_ll;

    TextView mode_title_tv;
    ImageView mode_icon_iv;

    TextView bulb_hour_tv;
    TextView bulb_minute_tv;
    TextView bulb_second_tv;
    ImageView bulb_camera_iv;

    TextView timelapse_remain_hour_tv;
    TextView timelapse_remain_minute_tv;
    TextView timelapse_remain_second_tv;
    TextView timelapse_interval_tv;
    TextView timelapse_shots_left_tv;
    TextView timelapse_shots_total_tv;

    private Context context;
    private static final String TAG = "LcdView___";

    //---------------------------------------------------------------------------------------------
    public LcdView(Context context, View parentView)
    {
        this.context = context;

        // These and the lookups below return null for an id the parent lacks, and the setTypeface
        // calls then throw.
        shutter_ll = parentView.findViewById(R.id.shutter_ll);
        shutter2s_ll = parentView.findViewById(R.id.shutter2s_ll);
        bulb_ll = parentView.findViewById(R.id.bulb_ll);
        timelapse_ll = parentView.findViewById(R.id.timelapse_ll);
        mode_title_tv = parentView.findViewById(R.id.mode_title_tv);
        mode_icon_iv = parentView.findViewById(R.id.mode_icon_iv);

        // Loaded once and shared by all digit fields, including the two timelapse separators.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/LCDMU___.TTF");
        bulb_hour_tv = parentView.findViewById(R.id.bulb_hour_tv);
        bulb_hour_tv.setTypeface(font);
        bulb_minute_tv = parentView.findViewById(R.id.bulb_minute_tv);
        bulb_minute_tv.setTypeface(font);
        bulb_second_tv = parentView.findViewById(R.id.bulb_second_tv);
        bulb_second_tv.setTypeface(font);
        bulb_camera_iv = parentView.findViewById(R.id.bulb_camera_iv);
        // Starts the bulb panel showing the closed camera.
        setBulbCurtainOpen(false);

        timelapse_remain_hour_tv = parentView.findViewById(R.id.timelapse_remain_hour_tv);
        timelapse_remain_hour_tv.setTypeface(font);
        timelapse_remain_minute_tv = parentView.findViewById(R.id.timelapse_remain_minute_tv);
        timelapse_remain_minute_tv.setTypeface(font);
        timelapse_remain_second_tv = parentView.findViewById(R.id.timelapse_remain_second_tv);
        timelapse_remain_second_tv.setTypeface(font);
        timelapse_interval_tv = parentView.findViewById(R.id.timelapse_interval_tv);
        timelapse_interval_tv.setTypeface(font);
        timelapse_shots_left_tv = parentView.findViewById(R.id.timelapse_shots_left_tv);
        timelapse_shots_left_tv.setTypeface(font);
        timelapse_shots_total_tv = parentView.findViewById(R.id.timelapse_shots_total_tv);
        timelapse_shots_total_tv.setTypeface(font);

        TextView separator1 = parentView.findViewById(R.id.timelapse_time_sepapator1_tv);
        separator1.setTypeface(font);
        TextView separator2 = parentView.findViewById(R.id.timelapse_time_sepapator2_tv);
        separator2.setTypeface(font);
    }

    //---------------------------------------------------------------------------------------------
    public void setMode(int mode)
    {
        // Exactly one panel is visible for a known mode; any other value hides all four and leaves
        // the title and icon as they were.
        shutter_ll.setVisibility(mode == Common.MODE_SHUTTER ? View.VISIBLE : View.GONE);
        shutter2s_ll.setVisibility(mode == Common.MODE_SHUTTER2S ? View.VISIBLE : View.GONE);
        bulb_ll.setVisibility(mode == Common.MODE_BULB ? View.VISIBLE : View.GONE);
        timelapse_ll.setVisibility(mode == Common.MODE_TIMELAPSE ? View.VISIBLE : View.GONE);

        switch (mode) {
            case Common.MODE_SHUTTER:
                mode_title_tv.setText(R.string.mode_shutter);
                mode_icon_iv.setImageResource(R.drawable.ic_s);
                break;
            case Common.MODE_SHUTTER2S:
                mode_title_tv.setText(R.string.mode_shutter2s);
                mode_icon_iv.setImageResource(R.drawable.ic_2s);
                break;
            case Common.MODE_BULB:
                mode_title_tv.setText(R.string.mode_bulb);
                mode_icon_iv.setImageResource(R.drawable.ic_timer2);
                // Entering bulb mode shows the saved duration, read as an int in ms; with nothing
                // saved, 17,000 shows as 00:00:17.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                // getInt throws if the value stored under this key is not an int.
                int bulbTimeMs = sharedPref.getInt(context.getString(R.string.pref_timermsec_key), Common.TIMER_DEFAULT_MSECONDS);
                setBulbTimeMs(bulbTimeMs);
                break;
            case Common.MODE_TIMELAPSE:
                mode_title_tv.setText(R.string.mode_timelapse);
                mode_icon_iv.setImageResource(R.drawable.ic_timelapse);
                break;
        }
    }

    //---------------------------------------------------------------------------------------------
    public void setBulbTimeMs(long miliseconds)
    {
        // Fields are zero-padded to two digits and hours above 99 widen to three; e.g. 3,725,000
        // ms shows 01, 02, 05.
        bulb_hour_tv.setText(String.format("%02d", Common.hourOfMsec(miliseconds)));
        bulb_minute_tv.setText(String.format("%02d", Common.minuteOfMsec(miliseconds)));
        bulb_second_tv.setText(String.format("%02d", Common.secondOfMsec(miliseconds)));
    }

    //---------------------------------------------------------------------------------------------
    public void setBulbCurtainOpen(boolean isOpen)
    {
        // Swaps only the camera image; nothing else tracks whether the curtain is open.
        bulb_camera_iv.setImageResource(isOpen ? R.drawable.ic_camera_opened : R.drawable.ic_camera_closed);
    }

    //---------------------------------------------------------------------------------------------
    public void setTimelapseTimeLeft(int seconds)
    {
        // Multiplied in int before widening, so seconds must stay below about 2,147,483 for the
        // product to fit; 3725 shows 01, 02, 05.
        long miliseconds = seconds * 1000;

        timelapse_remain_hour_tv.setText(String.format("%02d", Common.hourOfMsec(miliseconds)));
        timelapse_remain_minute_tv.setText(String.format("%02d", Common.minuteOfMsec(miliseconds)));
        timelapse_remain_second_tv.setText(String.format("%02d", Common.secondOfMsec(miliseconds)));
    }

    //---------------------------------------------------------------------------------------------
    public void setTimelapseParams(int interval, int shots)
    {
        // Shown as plain numbers without padding; the shots-left field is set separately through
        // setTimelapseLeftValues.
        timelapse_interval_tv.setText(String.valueOf(interval));
        timelapse_shots_total_tv.setText(String.valueOf(shots));
    }

    //---------------------------------------------------------------------------------------------
    public void setTimelapseLeftValues(int seconds, int shots)
    {
        // Updates the remaining time and the shots left together, leaving the interval and total
        // untouched.
        setTimelapseTimeLeft(seconds);
        timelapse_shots_left_tv.setText(String.valueOf(shots));
    }
}
