package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.settings.SettingsListAdapter;

import java.util.List;

/**
 * This is an extension of SettingsListAdapter.  In addition to the basics of SettingsListAdapter, we add in
 * the following items, depending on circumstances:
 * social share
 * Achievements (only on google)
 * No ads
 */
public class SettingsItemsProvider extends SettingsListAdapter
{
	private final Context context2;
	/**
	 * The owner can clear this to hide the no-ads row even while ads are enabled.
	 */
	public boolean noAdsEnabled = true;

	public SettingsItemsProvider(Context context, SectionHeader.TabStyle tabPosition)
	{
		super(context, tabPosition);
		this.context2 = context;
	}

	@Override
	public List<ListItem> buildItems()
	{
		List<ListItem> items = super.buildItems();
		// The share row always goes first and pushes the base items down.
		items.add(0, new ListItem(
				1, 6,
				R.string.settings_social_share_title, R.string.settings_social_share_description,
				R.drawable.settings_list_item_share));

		if (WFApplication.getAppNetworkInfo(context2).isGoogle())
		{
			// Goes at index 1, right after share.
			items.add(1, new ListItem(
					1, 7,
					R.string.MMAchievements, R.string.achievement_settings_cell_description,
					R.drawable.settings_list_item_achievement));
		}

		if (ChessApplication.isNotBlocked() && noAdsEnabled)
		{
			// Also goes at index 1. When both apply, the order is share, no ads, achievements.
			items.add(1, new ListItem(
					1, 8,
					R.string.no_ads_cell_title, R.string.no_ads_cell_description,
					R.drawable.settings_list_item_noads));
		}
		return items;
	}
}
