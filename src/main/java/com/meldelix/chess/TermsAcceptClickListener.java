/*
 * Sets the host activity's result to RESULT_OK, then tells the terms fragment the terms were
 * accepted. The fragment must be attached, because getActivity is dereferenced directly.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.view.View;

import com.meldelix.wfframework.ui.common.TermsOfServiceFragment;

public class TermsAcceptClickListener implements View.OnClickListener {
    final TermsOfServiceFragment fragment;

    public TermsAcceptClickListener(TermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.notifyTermsAccepted();
    }
}
