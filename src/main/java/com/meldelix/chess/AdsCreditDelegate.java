/*
 * Handles ads SDK callbacks: each credit and each session start result is logged as an ad_tracking
 * analytics event. A credit then goes to the application's ad provider when it has one. Otherwise
 * it is redeemed through the incentive manager, whose CreditCallback reports it back to the SDK.
 */
package com.meldelix.chess;

import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

class AdsCreditDelegate implements AdsDelegate{
  final WFApplication owner;
  AdsCreditDelegate(WFApplication app) {
    owner = app;
  }

  @Override
  public void processCredit(IncentivizedCredit incentivizedCredit) {
    // Logged before the branch, so credits on both paths are recorded with impression id, user id
    // and slot name.
    ServiceLocator.getAnalytics().logEvent(
        "ad_tracking", "w2eCredit", "zade",
        incentivizedCredit.getImpressionId(), ServiceLocator.getUserProvider().getUserId(), incentivizedCredit.getAdSlotName(), null,
        "4.9.1", true);
    if(owner.hasAdProvider()){
      owner.getAdProvider().handleCredit(incentivizedCredit);
    } else {
      submitCredit(incentivizedCredit);
    }
  }

  @Override
  public void sessionStartSuccessful(String networkName, String productKey){
    // networkName and productKey are not logged; only the outcome string separates this from the
    // failure event.
    ServiceLocator.getAnalytics().logEvent(
        "ad_tracking", "initialize", "zade", "successful", ServiceLocator.getUserProvider().getUserId(), null,
        "4.9.1", false);
  }

  @Override
  public void sessionStartFailure(String networkName, String productKey) {
    ServiceLocator.getAnalytics().logEvent("ad_tracking", "initialize", "zade",
        "failure",
        ServiceLocator.getUserProvider().getUserId(), null, "4.9.1", false);
  }

  /**
   * Hands the credit to the incentive manager; the callback reports it as processed.
   * @param credit the credit to redeem
   */
  private void submitCredit(IncentivizedCredit credit) {
    ServiceCallback callback = new CreditCallback(this, credit);
    ManagerLocator.getIncentiveManager().redeemCredit(credit, callback);
  }
 }
