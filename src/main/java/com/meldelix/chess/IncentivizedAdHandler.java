/*
 * Contract for incentivized ads: check availability for a placement, request a credit for a user,
 * and receive awarded credits.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.wfframework.datamodel.WFUser;

public interface IncentivizedAdHandler {
    boolean isAvailable(String placement);

    void requestCredit(Context context, WFUser user, AdRequestInfo requestInfo);

    void onCreditAwarded(IncentivizedCredit credit);
}
