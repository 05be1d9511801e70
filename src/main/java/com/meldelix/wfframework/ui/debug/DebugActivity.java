/*
 * Builds a debug menu whose controls each act on their own: one button opens the experiment
 * manager, a checkbox decides whether Analytics holds the registry's taxonomy and stores that
 * choice in the debug preferences, one button sends a taxonomy dump, and another swaps itself for
 * a WebView that renders the stored dump as HTML.
 */
package com.meldelix.wfframework.ui.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.TaxonomyDumper;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.R;

public class DebugActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);

        setContentView(R.layout.debug_menu_activity);

        final SharedPreferences prefs = TaxonomyDumper.getDebugPreferences();

        findViewById(R.id.debug_experiment_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DebugActivity.this, DebugExperimentManagerActivity.class));
            }
        });

        final CheckBox retainTaxonomy = (CheckBox) findViewById(R.id.debug_taxonomy_retain_checkbox);
        // The box reflects the stored choice; a key that was never written reads as false.
        retainTaxonomy.setChecked(prefs.getBoolean("retainTaxonomy", false));
        retainTaxonomy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Checking hands the current registry taxonomy to Analytics and unchecking clears
                // it with null, so the preference and the Analytics state change together.
                if (checked) {
                    Analytics.getInstance().setTaxonomy(ServiceRegistry.getTaxonomy());
                } else {
                    Analytics.getInstance().setTaxonomy(null);
                }
                // commit writes synchronously, so the choice is on disk before the listener
                // returns.
                prefs.edit().putBoolean("retainTaxonomy", checked).commit();
            }
        });

        findViewById(R.id.debug_taxonomy_dumper_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceRegistry.getTaxonomy().sendTaxonomyDump(DebugActivity.this);
            }
        });

        final WebView webView = (WebView) findViewById(R.id.debug_taxonomy_text_dump);
        findViewById(R.id.debug_taxonomy_viewing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dump = ServiceRegistry.getTaxonomy().readTaxonomyDump();
                // A null or empty dump leaves the screen unchanged, with the button still shown so
                // it can be tapped again.
                if (!TextUtils.isEmpty(dump)) {
                    view.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // Overview mode with a wide viewport zooms the page out to fit the screen
                    // width.
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);
                    // With a null base URL the dump string is loaded as UTF-8 HTML text.
                    webView.loadDataWithBaseURL(null, dump, "text/html", "UTF-8", null);
                }
            }
        });
    }
}
