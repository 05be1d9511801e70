/*
 * Lets a tester override experiment variants: the list shows every key of WFAppConfig.EXPERIMENTS
 * with its current variant in an editable field, and pressing Update or the keyboard's Done action
 * parses the field and saves the number through WFAppConfig, reporting the outcome in a toast. A
 * checkbox stores the blockRemoteExperimentUpdates flag in the debug preferences.
 */
package com.meldelix.wfframework.ui.debug;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.chess.TaxonomyDumper;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFAppConfig;

import java.util.ArrayList;
import java.util.List;

public class DebugExperimentManagerActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        setContentView(R.layout.debug_experiment_manager);
        final SharedPreferences prefs = TaxonomyDumper.getDebugPreferences();

        ((ListView) findViewById(R.id.debug_experiment_list)).setAdapter(new ExperimentAdapter());

        final CheckBox blockRemoteExperiments = (CheckBox) findViewById(R.id.debug_experiment_block_remote_switch);
        // Shows the stored flag, false when never set; each change is committed synchronously.
        blockRemoteExperiments.setChecked(prefs.getBoolean("blockRemoteExperimentUpdates", false));
        blockRemoteExperiments.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                prefs.edit().putBoolean("blockRemoteExperimentUpdates", checked).commit();
            }
        });
    }

    public class ExperimentAdapter extends BaseAdapter {
        /**
         * A copy of the map's keys taken when the adapter is built, in the map's iteration order;
         * keys added to the map later are not listed until the activity is created again.
         */
        public final List<String> experimentNames = new ArrayList<>(WFAppConfig.EXPERIMENTS.keySet());

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; their text and both listeners are replaced below, so
            // nothing from a previous position remains bound.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.debug_experiment_cell, parent, false);
            }

            final String experimentName = getItem(position);
            ((TextView) convertView.findViewById(R.id.debug_experiment_name)).setText(experimentName);
            final EditText variantInput = (EditText) convertView.findViewById(R.id.debug_experiment_variant);
            // Prefills the variant WFAppConfig currently reports for this experiment.
            variantInput.setText(Integer.toString(WFAppConfig.getVariantForExperiment(experimentName)));

            // One action shared by the Done key and the Update button, bound to this row's name
            // and field, so both paths validate and save the same way.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String variantName = variantInput.getText().toString();
                    try {
                        // For example "2" saves variant 2, while "" or "two" throws
                        // NumberFormatException and only shows the error toast.
                        int variant = Integer.parseInt(variantName);
                        // The name came from the key snapshot, so it is checked again against the
                        // live map before its stored key is looked up.
                        if (WFAppConfig.EXPERIMENTS.containsKey(experimentName)) {
                            // The map's value for the name is the key under which the variant is
                            // saved.
                            WFAppConfig.saveValue(WFAppConfig.EXPERIMENTS.get(experimentName), variant);
                            Toast.makeText(DebugExperimentManagerActivity.this,
                                    String.format("Updated experiment %s to variant %d", experimentName, variant),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DebugExperimentManagerActivity.this,
                                    String.format("%s is not a real experiment name", experimentName),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(DebugExperimentManagerActivity.this,
                                String.format("%s is not a real variant value", variantName),
                                Toast.LENGTH_SHORT).show();
                    }
                    // The keyboard is hidden after every outcome, success or error.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(variantInput.getWindowToken(), 0);
                }
            };

            variantInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Only Done triggers a save; other actions return false so the field handles
                    // them as usual.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        runnable.run();
                        return true;
                    }
                    return false;
                }
            });

            ((Button) convertView.findViewById(R.id.debug_experiment_update)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runnable.run();
                }
            });

            return convertView;
        }

        @Override
        public String getItem(int position) {
            return experimentNames.get(position);
        }

        @Override
        public int getCount() {
            return experimentNames.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
