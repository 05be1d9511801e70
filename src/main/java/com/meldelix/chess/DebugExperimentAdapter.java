package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.ui.debug.DebugExperimentManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for a debug screen with one row per configured experiment. Each row shows the
 * experiment's name, an editable variant number and an update button. Names are copied from
 * WFAppConfig.EXPERIMENTS once, at construction, so keys added later are not listed. Each bound
 * row gets one ExperimentVariantUpdater, shared by the keyboard's done action and the button,
 * which saves the typed variant.
 */
public class DebugExperimentAdapter
  extends BaseAdapter
{
  final DebugExperimentManagerActivity activity;
  /**
   * A snapshot of the keys in the map's iteration order. Row positions index into this list.
   */
  final List<String> experimentNames = new ArrayList(WFAppConfig.EXPERIMENTS.keySet());
  
  public DebugExperimentAdapter(DebugExperimentManagerActivity activity)
  {
    this.activity = activity;
  }
  
  public int getCount()
  {
    return this.experimentNames.size();
  }
  
  public String getExperimentName(int position)
  {
    return this.experimentNames.get(position);
  }
  
  public Object getItem(int position)
  {
    return getExperimentName(position);
  }
  
  public long getItemId(int position)
  {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    if (convertView != null) {
      view = convertView;
    } else {
      // The row is inflated without attaching it to the parent. Recycled rows are rebound below,
      // and the new listeners replace those from the row's earlier position.
      view = this.activity.getLayoutInflater().inflate(LayoutResources.debug_experiment_cell, parent, false);
    }
    String experimentName = getExperimentName(position);
    ((TextView)view.findViewById(ViewIds2.debug_experiment_name)).setText(experimentName);
    EditText variantField = (EditText)view.findViewById(ViewIds2.debug_experiment_variant);
    // Shows the stored variant as decimal text, which the updater parses back when saving.
    variantField.setText(Integer.toString(WFAppConfig.getVariantForExperiment(experimentName)));
    // The same update action is triggered by the keyboard "done" action and the update button
    ExperimentVariantUpdater updater = new ExperimentVariantUpdater(this, variantField, experimentName);
    variantField.setOnEditorActionListener(new DoneActionListener(this, updater));
    ((Button)view.findViewById(ViewIds2.debug_experiment_update)).setOnClickListener(new RunnableClickListener(this, updater));
    return view;
  }
}
