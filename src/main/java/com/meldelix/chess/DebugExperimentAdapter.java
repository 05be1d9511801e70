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
 * List adapter for the debug screen: one row per experiment, each with an editable variant field
 * and an update button that share one save action.
 */
public class DebugExperimentAdapter
  extends BaseAdapter
{
  final DebugExperimentManagerActivity activity;
  /**
   * Keys are copied once at construction, in the map's iteration order, so experiments added to
   * EXPERIMENTS later do not appear.
   */
  final List<String> experimentNames = new ArrayList(WFAppConfig.EXPERIMENTS.keySet());
  
  public DebugExperimentAdapter(DebugExperimentManagerActivity paramDebugExperimentManagerActivity)
  {
    this.activity = paramDebugExperimentManagerActivity;
  }
  
  public int getCount()
  {
    return this.experimentNames.size();
  }
  
  public String getExperimentName(int paramInt)
  {
    return (String)this.experimentNames.get(paramInt);
  }
  
  public Object getItem(int paramInt)
  {
    return getExperimentName(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return 0L;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    // A recycled row gets new text and new listeners below, so nothing from its previous
    // experiment stays bound.
    if (paramView != null) {
      localView = paramView;
    } else {
      localView = this.activity.getLayoutInflater().inflate(LayoutResources.debug_experiment_cell, paramViewGroup, false);
    }
    String str = getExperimentName(paramInt);
    ((TextView)localView.findViewById(ViewIds2.debug_experiment_name)).setText(str);
    EditText localEditText = (EditText)localView.findViewById(ViewIds2.debug_experiment_variant);
    localEditText.setText(Integer.toString(WFAppConfig.getVariantForExperiment(str)));
    // The same update action is triggered by the keyboard "done" action and the update button
    ExperimentVariantUpdater localExperimentVariantUpdater = new ExperimentVariantUpdater(this, localEditText, str);
    localEditText.setOnEditorActionListener(new DoneActionListener(this, localExperimentVariantUpdater));
    ((Button)localView.findViewById(ViewIds2.debug_experiment_update)).setOnClickListener(new RunnableClickListener(this, localExperimentVariantUpdater));
    return localView;
  }
}
