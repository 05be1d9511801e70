/*
 * Reacts to banner ad events for the game list. Display, click and failure are each logged as
 * analytics events carrying the session id and banner id, and a load slides the fragment's ad
 * container back into view. The time stored by onDisplayedAd is what onClickedAd subtracts to
 * report how long the banner was shown before the click.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meldelix.sdk.mobileads.BannerAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class AdTrackingDelegate implements BannerAdDelegate
{
  // Member Variables
  final GameListFragment fragment;

  /**
   * Wall-clock time of the latest display in milliseconds, which stays 0 until onDisplayedAd first
   * runs.
   */
  long displayedAtMillis;


  public AdTrackingDelegate(GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public void onDisplayedAd(String inBannerId)
  {
    displayedAtMillis = System.currentTimeMillis();
    ServiceLocator.getAnalytics().trackEvent("ad_tracking", "displayedBanner", "zade",
        null, ServiceLocator.getSessionManager().getSessionId(), inBannerId, null,
        "4.9.1", true);
  }


  @Override
  public void onLoadedAd(String inBannerId)
  {
    // make the ad container visible again
    ViewGroup adContainer = fragment.getAdContainer();
    // Nothing happens when the container is missing or already visible, so repeated loads do not
    // restart the animation.
    if (adContainer != null && adContainer.getVisibility() != View.VISIBLE)
    {

      // Visibility is only restored when the fragment has not hidden the banner, so a load does
      // not override that choice.
      if(!GameListFragment.isBannerHidden(fragment))
      {
        adContainer.setVisibility(View.VISIBLE);
        float startY = fragment.getResources().getDimensionPixelSize(DimenIds.ad_container_height);
    
        // Slides the container from startY pixels below its place up to its place over 250 ms, and
        // setFillAfter keeps the end position. With a 50-pixel container height, the ad starts 50
        // pixels lower.
        Animation toAnimate = new TranslateAnimation(0, 0, startY, 0);
        toAnimate.setDuration(250);
        toAnimate.setFillAfter(true);
        adContainer.startAnimation(toAnimate);
      }
    }
  }


  @Override
  public void onClickedAd(String inBannerId)
  {
    ServiceLocator.getAnalytics().trackEvent("ad_tracking", "clickedBanner", "zade",
        null, ServiceLocator.getSessionManager().getSessionId(), inBannerId,
        Long.toString(System.currentTimeMillis() - displayedAtMillis),
        "4.9.1", true);
  }


  @Override
  public void onFailedAd(String inBannerId)
  {
    ServiceLocator.getAnalytics().trackEvent("ad_tracking", "failedBanner", "zade",
        null, ServiceLocator.getSessionManager().getSessionId(), inBannerId, null,
        "4.9.1", true);
  }


  @Override
  public void onFailedMemoryThreshold(String inBannerId, String inMessage)
  {

  }


  @Override
  public float getVolumeForExpandedBannerAd(String inBannerId)
  {
    WFUserPreferences userPreferences = ManagerLocator.getUserManager().getUserPreferences();
    // Uses the louder of the music and sound-effect volumes divided by 100, so music 40 and
    // effects 75 give 0.75.
    return Math.max(userPreferences.getMusicVolume(), userPreferences.getSoundEffectsVolume()) / 100.0f;
  }
}
