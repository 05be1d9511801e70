/*
 * Wraps one credit for the redemption started in AdsCreditDelegate. Whether redemption completes
 * or fails, it logs a w2eCompleted event and then tells MeldelixAdsManager the credit was
 * processed.
 */
package com.meldelix.chess;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * Tells the ads SDK that the credit has been processed, whether redeeming it succeeded or failed.
 */
class CreditCallback implements ServiceCallback {
  final AdsCreditDelegate delegate;
  final IncentivizedCredit credit;
  CreditCallback(AdsCreditDelegate parent,IncentivizedCredit inCredit) {
    delegate = parent;
    credit = inCredit;
  }

  @Override
  public void onComplete(Object result) {
    // The result must be a Boolean or the cast throws; its value is never checked, so false is
    // handled like true.
    onCompleteResult((Boolean) result);
  }

  @Override
  public void onError(ErrorCode errorcode, String errorMessage) {
    // Same event as on completion; the error code and message are not logged.
    ServiceLocator.getAnalytics().logEvent(
                "ad_tracking", "w2eCompleted", "zade",
                credit.getImpressionId(), ServiceLocator.getUserProvider().getUserId(), credit.getAdSlotName(), null,
                "4.9.1", true);
    MeldelixAdsManager.onProcessedCredit(credit);
  }


  public void onCompleteResult(Boolean result) {
    ServiceLocator.getAnalytics().logEvent(
            "ad_tracking", "w2eCompleted", "zade",
            credit.getImpressionId(), ServiceLocator.getUserProvider().getUserId(), credit.getAdSlotName(), null,
            "4.9.1", true);
    MeldelixAdsManager.onProcessedCredit(credit);
  }
}
