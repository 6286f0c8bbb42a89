/*
 * A settings screen that shows the preferences from R.xml.settings in a PreferenceFragment. The
 * activity reads whether an IR emitter is present from its launch intent and passes that flag to
 * the fragment as arguments. The fragment disables the timer-return and emitter-flash options when
 * the flag is false. While the fragment is resumed, it listens for preference changes.
 */
package com.dratalio.android.sonyirremote;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

public class Settings extends AppCompatActivity {
    private static final String TAG = "Settings___";

    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Defaults to false when the extra is absent, which leaves the emitter-dependent options
        // disabled.
        final boolean hasEmitter = getIntent().getBooleanExtra(Common.HAS_EMITTER, false);
        // Display the fragment as the main content.
        PrefsFragment preferenceFragment = new PrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Common.HAS_EMITTER, hasEmitter);
        // The fragment reads these arguments in its own onCreate, so they must be set before the
        // transaction commits.
        preferenceFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .replace(R.id.content_settings, preferenceFragment)
                .commit();

        // With readAgain false, the XML defaults are written only if they have not been applied
        // before.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

    }

    public static class PrefsFragment extends PreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        private boolean prefsChanged = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource (R.xml.settings);

            final boolean hasEmitter = getArguments().getBoolean(Common.HAS_EMITTER, false);

            // The casts require both keys to name CheckBoxPreference entries in R.xml.settings.
            final CheckBoxPreference returnTimer = (CheckBoxPreference)findPreference(getString(R.string.pref_timerreturn_key));
            returnTimer.setEnabled(hasEmitter);

            final CheckBoxPreference emitterFlash = (CheckBoxPreference)findPreference(getString(R.string.pref_emitterflash_key));
            emitterFlash.setEnabled(hasEmitter);

        }

        @Override
        public void onResume() {
            super.onResume();
            // Registered here and removed in onPause, so changes are reported only while this
            // screen is in the foreground.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            prefsChanged = true;
            setSummaries(sharedPreferences, key);
        }

        private void setSummaries (final SharedPreferences sharedPreferences, final String key) {
            // Keys that are empty or have no preference on this screen are ignored.
            if (findPreference(key) == null || key.equals("")) return;

            if (key.equals(getString(R.string.pref_keepscreen_key))) {

            }
        }
    }
}
