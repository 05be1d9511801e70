/*
 * Links the inline cross-promotion banner to the game list. A loaded ad sets the load state to
 * LOADED and, if the fragment has an inline promo, shows its view and inserts the promo item into
 * the adapter. A failed ad sets FAILED and stores the promo cell's index. Display, click and
 * memory events are ignored.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.sdk.mobileads.BannerAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class XPromoAdDelegate implements BannerAdDelegate
{
  // Member Variables
  final GameListFragment fragment;


  public XPromoAdDelegate(GameListFragment inFragment)
  {
    this.fragment = inFragment;
  }


  @Override
  public void onLoadedAd(String inBannerId)
  {
    GameListFragment.setLoadState(fragment, LoadState.LOADED);
    if (GameListFragment.getInlineXPromo(fragment) != null)
    {
      GameListFragment.getInlineXPromoView(fragment).setVisibility(View.VISIBLE);

      fragment.adapter.indexOfType(GameListBuilder.CellType.INLINE_XPROMO);
      int offset = fragment.adapter.findInlineXPromoPosition();
      // A negative position means no slot for the promo was found, so nothing is inserted, but the
      // adapter is still told to redraw.
      if (offset >= 0)
      {
        fragment.adapter.addItem(GameListFragment.getInlineXPromo(fragment), offset);
      }

      fragment.adapter.notifyDataSetChanged();
    }
  }


  @Override
  public void onDisplayedAd(String inBannerId)
  {

  }


  @Override
  public void onClickedAd(String inBannerId)
  {

  }


  @Override
  public void onFailedAd(String inBannerId)
  {
    GameListFragment.setLoadState(fragment, LoadState.FAILED);
    // The adapter's index of the INLINE_XPROMO cell is what is stored as the promo state.
    GameListFragment.setXPromoState(fragment, fragment.adapter.indexOfType(GameListBuilder.CellType.INLINE_XPROMO));
    fragment.adapter.notifyDataSetChanged();

  }


  @Override
  public void onFailedMemoryThreshold(String inBannerId, String inMessage)
  {

  }


  @Override
  public float getVolumeForExpandedBannerAd(String inBannerId)
  {
    WFUserPreferences userPreferences = ManagerLocator.getUserManager().getUserPreferences();
    // The larger of the music and sound-effect volumes divided by 100, so 60 and 20 give 0.6.
    return Math.max(userPreferences.getMusicVolume(), userPreferences.getSoundEffectsVolume()) / 100.0f;
  }
}
