/*
 * Host contract for attaching and detaching a terms-of-service fragment, extending the general
 * fragment host.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.common.TermsOfServiceFragment;

public interface TermsFragmentListener extends FragmentHost {
    void bindFragment(TermsOfServiceFragment termsFragment);

    void unbindFragment(TermsOfServiceFragment termsFragment);
}
