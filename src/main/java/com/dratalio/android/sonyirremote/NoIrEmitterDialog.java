/*
 * Shows the no-emitter notice, rendered from HTML in a string resource, with a single OK button;
 * ticking the box before OK stores noshow_dialog as true in the preferences from
 * Common.refreshPreferences.
 */
package com.dratalio.android.sonyirremote;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Tells that the device has no IR emitter; "don't show again" stores the boolean preference
 * noshow_dialog that MainActivity checks at start.
 */
public class NoIrEmitterDialog extends DialogFragment {

    public static NoIrEmitterDialog newInstance(String title) {
        NoIrEmitterDialog dialog = new NoIrEmitterDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getString("title"));
        View view = inflater.inflate(R.layout.noiremitter_dialog, container, false);
        ((TextView) view.findViewById(R.id.no_iremitter_tv)).setText(Html.fromHtml(getString(R.string.app_no_ir_emitter)));
        final CheckBox noshow_cb = view.findViewById(R.id.noshow_cb);
        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box writes nothing, so an earlier true value is never cleared here.
                if (noshow_cb.isChecked())
                    Common.refreshPreferences(getActivity()).edit().putBoolean("noshow_dialog", true).apply();
                dismiss();
            }
        });
        return view;
    }
}
