/*
 * Sets up a partner proxy with a fixed adapter class name and bid ids 0, 1 and 2, and maps every
 * country code to null.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public class YahooAuthAdapter extends BasePartnerProxy {

    public YahooAuthAdapter(@NonNull AdConfig config, @NonNull PartnerProxyListener listener) {
        super(config, listener, "yahooadapter.YahooAdapter");
        this.bidIds.add(0);
        this.bidIds.add(1);
        this.bidIds.add(2);
    }

    @Override
    public String mapCountryCode(@NonNull String countryCode) {
        return null;
    }

}
