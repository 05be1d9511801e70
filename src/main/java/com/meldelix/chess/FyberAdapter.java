/*
 * Partner proxy that gives the base class the class name "fyberadapter.FyberAdapter" and registers
 * bid ids 0, 1 and 2. For any given id, resolveAppId returns null.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;

public class FyberAdapter extends BasePartnerProxy {

    public FyberAdapter(@NonNull AdConfig adConfig, @NonNull BasePartnerProxy.PartnerProxyListener partnerProxyListener) {
        super(adConfig, partnerProxyListener, "fyberadapter.FyberAdapter");
        bidIds.add(Integer.valueOf(0));
        bidIds.add(Integer.valueOf(1));
        bidIds.add(Integer.valueOf(2));
    }

    @Override
    public String resolveAppId(@NonNull String chartboostAppId) {
        return null;
    }
}
