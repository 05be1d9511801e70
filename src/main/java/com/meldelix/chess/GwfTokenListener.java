/*
 * Passes a received game token and its zid to the ads SDK user context as GamesWithFriends auth
 * info; errors are ignored.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.core.util.SocialUtil;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.wfframework.datamodel.WFGwfToken;

class GwfTokenListener implements TokenListener {
  final WFApplication owner;
  GwfTokenListener(WFApplication app) {
    owner = app;
  }

  @Override
  public void onTokenReceived(WFGwfToken token) {
    String gameToken = token.getGameToken();
    long zid = token.getZid();
    // A null or empty token is skipped, leaving the ads user context unchanged; the zid is passed
    // as a decimal string.
    if (!TextUtils.isEmpty(gameToken)) {
      MeldelixAdsManager.getZadeContext().getUserContext().setUserAuthInfo(SocialUtil.SNID.GamesWithFriends.toString(), Long.toString(zid),  gameToken);
    }
  }

  @Override
  public void onError(ApiError errorCode, String errorMessage) {
    // No-op
  }

}
