/*
 * Builds the disclaimers and user agreement screen through the inherited view creation, then
 * applies display settings to the inherited web view before returning the view.
 */
package com.meldelix.chess.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.ui.common.LegalFragment;

/**
 * Displays disclaimers and end user agreements.
 */
public class ChessLegalFragment extends LegalFragment
{
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    webView.applyDisplaySettings();
    return view;
  }
}
