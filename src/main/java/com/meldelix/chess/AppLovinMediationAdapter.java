/*
 * Partner proxy that gives its base class the adapter class name "applovinadapter.AppLovinAdapter"
 * and registers bid ids 0, 1 and 2.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public class AppLovinMediationAdapter extends BasePartnerProxy {

    public AppLovinMediationAdapter(@NonNull AdConfig adConfig, @NonNull PartnerProxyListener pListener) {
        super(adConfig, pListener, "applovinadapter.AppLovinAdapter");
        bidIds.add(0);
        bidIds.add(1);
        bidIds.add(2);
    }

    @Override
    public String getBidToken(@NonNull String bidId) {
        // No bid token is produced for any bid id, including the three registered above.
        return null;
    }
}
