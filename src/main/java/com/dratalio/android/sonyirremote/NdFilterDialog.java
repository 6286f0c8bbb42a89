/*
 * Computes a long exposure from two spinner lists, a base shutter speed and an ND filter, and
 * shows the result as it changes. Each spinner has minus and plus arrow buttons that step its
 * selection within the list. A spinner pick and an arrow step both end in updateExposure, which
 * formats exposureSec. OK passes exposureSec to the host's OnTimePickedListener, which the host
 * activity must implement; Cancel only dismisses.
 */
package com.dratalio.android.sonyirremote;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

/**
 * ND filter calculator: a shutter speed times the filter's factor gives the exposure, which OK
 * hands to the activity's OnTimePickedListener in seconds.
 */
public class NdFilterDialog extends DialogFragment {

    public interface OnTimePickedListener {
        void onTimePicked(double timeSec);
    }

    /**
     * Shutter speeds read "1/125" or "2" seconds; filters read "ND", the factor, then the stops.
     */
    private static final String[] SHUTTER_SPEEDS = {"1/4000", "1/2000", "1/1000", "1/500", "1/250", "1/125",
            "1/60", "1/30", "1/15", "1/8", "1/4", "1/2", "1", "2", "4", "8", "15", "30"};
    /**
     * exposureSec reads the factor between "ND" and the first space, so each entry must keep that
     * shape; the stops in brackets are only shown.
     */
    private static final String[] ND_FILTERS = {"ND2 (1)", "ND4 (2)", "ND8 (3)", "ND16 (4)", "ND32 (5)",
            "ND64 (6)", "ND128 (7)", "ND256 (8)", "ND512 (9)", "ND1000 (10)"};

    private Spinner shutterSpinner;
    private Spinner filterSpinner;
    private TextView ndexposure_tv;

    /**
     * The title travels in the arguments and is set on the dialog in onCreateView.
     */
    public static NdFilterDialog newInstance(String title) {
        NdFilterDialog dialog = new NdFilterDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getString("title"));
        View view = inflater.inflate(R.layout.nd_dialog, container, false);
        ndexposure_tv = view.findViewById(R.id.ndexposure_tv);
        shutterSpinner = initSpinner(view, R.id.shutter_spinner, SHUTTER_SPEEDS, R.id.shutter_minus_ib, R.id.shutter_plus_ib);
        filterSpinner = initSpinner(view, R.id.filter_spinner, ND_FILTERS, R.id.filter_minus_ib, R.id.filter_plus_ib);
        // Placed after both spinners are assigned, since exposureSec reads both of them; each
        // spinner starts at its first entry.
        updateExposure();

        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnTimePickedListener) getActivity()).onTimePicked(exposureSec());
                dismiss();
            }
        });
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    //---------------------------------------------------------------------------------------------
    private Spinner initSpinner(View view, int spinnerId, String[] items, int minusId, int plusId)
    {
        final Spinner spinner = view.findViewById(spinnerId);
        // Each string is shown as it stands, so the list text is also what exposureSec parses.
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                updateExposure();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Minus steps the selection by -1 and plus by +1 through stepListener.
        int color = ContextCompat.getColor(getActivity(), R.color.arrow_button_normal);
        ((ArrowButton) view.findViewById(minusId)).setArrow(ArrowButton.ARROW_LEFT, color, stepListener(spinner, -1), null);
        ((ArrowButton) view.findViewById(plusId)).setArrow(ArrowButton.ARROW_RIGHT, color, stepListener(spinner, 1), null);
        return spinner;
    }

    //---------------------------------------------------------------------------------------------
    private View.OnClickListener stepListener(final Spinner spinner, final int step)
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // E.g. minus at position 0 gives -1 and plus at the last entry gives getCount();
                // both fall outside the range and the click does nothing.
                int position = spinner.getSelectedItemPosition() + step;
                // The arrows stop at the ends of the list.
                if (position >= 0 && position < spinner.getCount()) {
                    spinner.setSelection(position);
                    updateExposure();
                }
            }
        };
    }

    //---------------------------------------------------------------------------------------------
    private double exposureSec()
    {
        String shutter = (String) shutterSpinner.getSelectedItem();
        // A "1/" prefix marks a fraction: "1/125" gives 1/125 = 0.008 s, while "2" parses straight
        // to 2 s.
        double shutterSec = shutter.startsWith("1/") ? 1.0 / Double.parseDouble(shutter.substring(2)) : Double.parseDouble(shutter);
        String filter = (String) filterSpinner.getSelectedItem();
        // For "ND64 (6)" the substring runs from index 2 up to the space and yields 64, so 1 s
        // with ND64 gives 64 s.
        return shutterSec * Integer.parseInt(filter.substring(2, filter.indexOf(' ')));
    }

    //---------------------------------------------------------------------------------------------
    private void updateExposure()
    {
        // The pattern keeps at most four decimals and drops trailing zeros: 1/4000 s with ND2
        // gives 0.0005, and 64.0 shows as 64.
        ndexposure_tv.setText(getString(R.string.nddlg_exposure_sec, new DecimalFormat("0.####").format(exposureSec())));
    }
}
