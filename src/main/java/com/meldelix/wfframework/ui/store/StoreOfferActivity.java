/*
 * Keeps StoreActivity's lifecycle and close handling but hosts the StoreOfferFragment from
 * FragmentFactory.createAvatarPickerFragment instead.
 */
package com.meldelix.wfframework.ui.store;

import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.StoreOfferFragment;

public class StoreOfferActivity extends StoreActivity {

    @Override
    public StoreOfferFragment createContentFragment() {
        return FragmentFactory.getInstance().createAvatarPickerFragment();
    }
}
