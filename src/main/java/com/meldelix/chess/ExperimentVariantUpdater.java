/*
 * Saves the variant typed for one experiment and reports the outcome in a short toast. Text such
 * as "a1" lands in the NumberFormatException branch and nothing is saved. A number for a name
 * missing from EXPERIMENTS is not saved either.
 */
package com.meldelix.chess;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFAppConfig;

class ExperimentVariantUpdater
  implements Runnable
{
  final DebugExperimentAdapter adapter;
  final String experimentName;
  final EditText variantField;
  
  ExperimentVariantUpdater(DebugExperimentAdapter adapter, EditText variantField, String experimentName)
  {
    this.adapter = adapter;
    this.variantField = variantField;
    this.experimentName = experimentName;
  }
  
  public void run()
  {
    String variantText = this.variantField.getText().toString();
    try
    {
      int variant = Integer.parseInt(variantText);
      if (WFAppConfig.EXPERIMENTS.containsKey(this.experimentName))
      {
        // Saves under the value the map holds for this name, not under the name itself.
        WFAppConfig.saveValue(WFAppConfig.EXPERIMENTS.get(this.experimentName), variant);
        Toast.makeText(this.adapter.activity, String.format("Updated experiment %s to variant %d", new Object[] { this.experimentName, Integer.valueOf(variant) }), 0).show();
      }
      else
      {
        Toast.makeText(this.adapter.activity, String.format("%s is not a real experiment name", new Object[] { this.experimentName }), 0).show();
      }
    }
    catch (NumberFormatException e)
    {
      // Echoes the raw text, e.g. "a1 is not a real variant value".
      Toast.makeText(this.adapter.activity, String.format("%s is not a real variant value", new Object[] { variantText }), 0).show();
    }
    ((InputMethodManager)this.adapter.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.variantField.getWindowToken(), 0);
  }
}
