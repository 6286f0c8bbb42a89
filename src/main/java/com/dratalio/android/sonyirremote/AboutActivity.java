/*
 * Fills the about screen: it shows the app's version name and renders several HTML string
 * resources into text views, two of them with clickable links. It shows a no-IR-emitter notice
 * only when the launching intent does not report an emitter.
 */
package com.dratalio.android.sonyirremote;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.version_tv)).setText(versionName());

        // LinkMovementMethod is what makes the anchors from Html.fromHtml respond to taps; without
        // it the links render but do nothing.
        TextView site_link_tv = findViewById(R.id.site_link_tv);
        site_link_tv.setText(Html.fromHtml(getString(R.string.app_author_link)));
        site_link_tv.setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) findViewById(R.id.long_descript1_tv)).setText(Html.fromHtml(getString(R.string.app_description_long1)));
        ((TextView) findViewById(R.id.long_descript2_tv)).setText(Html.fromHtml(getString(R.string.app_description_long2)));

        TextView compatible_tv = findViewById(R.id.compatible_tv);
        compatible_tv.setText(Html.fromHtml(getString(R.string.app_description_compat)));
        compatible_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // A missing extra counts as false, so the notice is shown unless the caller passes true
        // under Common.HAS_EMITTER.
        boolean hasEmitter = getIntent().getBooleanExtra(Common.HAS_EMITTER, false);
        ((TextView) findViewById(R.id.noEmitter_tv)).setText(Html.fromHtml(getString(R.string.app_no_ir_emitter)));
        findViewById(R.id.noEmitter_ll).setVisibility(hasEmitter ? View.GONE : View.VISIBLE);
    }

    //---------------------------------------------------------------------------------------------
    private String versionName()
    {
        try {
            // Looks up this package's own info to prefix its versionName with "v"; if the lookup
            // fails, the bare "v" below is returned.
            return "v" + getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "v";
    }
}
