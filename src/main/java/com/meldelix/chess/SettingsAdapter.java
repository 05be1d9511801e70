/*
 * Feeds the settings menu list. It builds SettingsItem rows from the visibility flags of a
 * SettingsItemsSource and renders each row by its type, as a section header, a settings entry, a
 * grid of up to four promoted free games or a debug entry. Rows appear only after setDataSource,
 * since the constructor starts with an empty list. Recycled views are reused, entry rows keep a
 * SettingsViewHolder in their tag, and each row's background depends on where it stands in its run
 * of rows between headers.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.news.NewsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {

	protected final Context context;
	/**
	 * Tab position of the surrounding panel; its name is mapped onto SectionHeader.TabStyle for
	 * headers, and it decides the first row's background.
	 */
	private final TabPosition layoutStyle;
	protected List<SettingsItem> items;
	private SettingsItemsSource dataSource;

    public SettingsAdapter(final Context context, TabPosition layoutStyle) {
        this.context = context;
		this.items = new ArrayList<SettingsItem>();
		this.layoutStyle = layoutStyle;
    }

	/**
	 * Receives free-game tile clicks through FreeGameClickListener; it may stay null, in which
	 * case those clicks are ignored.
	 */
	FreeGameSelectListener listener;

	public void setItemClickListener(FreeGameSelectListener listener) {
		this.listener = listener;
	}

	public void setDataSource(SettingsItemsSource dataSource) {
		this.dataSource = dataSource;
		// Rows are rebuilt only here; later changes in the source's flags or in the promoted games
		// are not seen until setDataSource runs again.
		this.items = buildItems();
	}

	public boolean isStoreVisible() {
		return dataSource.isStoreVisible();
	}

	public boolean isOptionsVisible() {
		return dataSource.isOptionsVisible();
	}

	public boolean isAccountVisible() {
		return dataSource.isAccountVisible();
	}

	public boolean isHelpVisible() {
		return dataSource.isHelpVisible();
	}

	public boolean isNewsVisible() {
		return dataSource.isNewsVisible();
	}

	public boolean isLegalVisible() {
		return dataSource.isLegalVisible();
	}

	public boolean isFreeGamesVisible() {
		return dataSource != null ? dataSource.isFreeGamesVisible() : false;
	}

	/**
	 * Rows follow a fixed order: store, options, account, help, news, legal, then the free-games
	 * header and grid. Each is added only when its flag is set, and none are added without a
	 * source.
	 */
	protected List<SettingsItem> buildItems() {
		List<SettingsItem> items = new ArrayList<SettingsItem>();
		if (dataSource != null) {

			if (isStoreVisible())
				items.add(new SettingsItem(this, 1, 0, StringIds.settings_list_item_store_title,
						StringIds.settings_list_item_store_description, DrawableResources.settings_list_item_store));

			if (isOptionsVisible())
				items.add(new SettingsItem(this, 1, 1, StringIds.settings_list_item_options_title,
						StringIds.settings_list_item_options_description, DrawableResources.settings_list_item_options));

			if (isAccountVisible())
			{
				// Guest accounts get the guest title and description; the flag is read from the
				// UserCenterPrefs shared preferences and defaults to false, so an unset flag shows
				// the regular texts.
				boolean isGuestUser = WFApplication.getInstance().getSharedPreferences("UserCenterPrefs", Context.MODE_PRIVATE).getBoolean(
						"user_is_a_guest", false);
				if (isGuestUser)
				{
					items.add(new SettingsItem(this, 1, 2, StringIds.settings_list_item_user_account_settings_title_guest,
						StringIds.settings_list_item_user_account_settings_description_guest, DrawableResources.settings_list_item_user_account_settings));
				}
				else
				{
					items.add(new SettingsItem(this, 1, 2, StringIds.settings_list_item_user_account_settings_title,
						StringIds.settings_list_item_user_account_settings_description, DrawableResources.settings_list_item_user_account_settings));
				}
			}

			if (isHelpVisible())
				items.add(new SettingsItem(this, 1, 3, StringIds.settings_list_item_help_title,
						StringIds.settings_list_item_help_description, DrawableResources.settings_list_item_help));

			if (isNewsVisible())
				items.add(new SettingsItem(this, 1, 4, StringIds.settings_list_item_news_title,
						StringIds.settings_list_item_news_description, DrawableResources.settings_list_item_news));

			if (isLegalVisible())
				items.add(new SettingsItem(this, 1, 5, StringIds.settings_list_item_legal_title,
						StringIds.settings_list_item_legal_description, DrawableResources.settings_list_item_legal));

			if (isFreeGamesVisible()) {
				PromotedGame[] promotedGames = AppPromoUtils.getPromotedGames();
				// The free-games rows are added only when at least one promoted game exists, so
				// the section never shows an empty grid.
				if (promotedGames.length > 0)
					addFreeGameItems(items);
			}
		}
        return items;
    }

	/**
	 * Appends two rows: a section header titled with the more-free-games string, and the grid row
	 * that bindFreeGames fills, passing -1 for the other resources.
	 */
	private void addFreeGameItems(List<SettingsItem> settingsItems) {
		settingsItems.add(new SettingsItem(this, 0,
				6, StringIds.list_section_more_free_games, -1, -1));

		settingsItems.add(new SettingsItem(this, 2,
				7, -1, -1, -1));
	}

	/**
	 * Despite its name, this returns the row's icon resource, which bindItem applies as the icon's
	 * background.
	 */
	protected int getItemPosition(int position) {
		return items.get(position).getIconResource();
	}

	protected CharSequence getTitleAt(int position) {
		return context.getString(items.get(position).getTitleResource());
	}

	protected CharSequence getDescriptionAt(int position) {
		return context.getString(items.get(position).getDescriptionResource());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getViewTypeCount() {
		// Four view types match the 0 to 3 types handled in createView and bindView, letting the
		// list recycle views of each type separately.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemAt(position).getType();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SettingsItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsItem item = getItemAt(position);

		if (convertView == null) {
			convertView = createView(item, parent);
		}

		bindView(item, convertView, position);

		return convertView;
	}

	protected View createView(SettingsItem item, ViewGroup parent) {
		int resource = LayoutResources.settings_list_item;

		// view types: 0 header, 1 item, 2 free games, 3 debug item
		switch (item.getType()) {
		case 0:
			resource = LayoutResources.game_list_item_section_header;
			break;
		case 1:
			resource = LayoutResources.settings_list_item;
			break;
		case 2:
			resource = LayoutResources.game_list_item_free_games;
			break;
		case 3:
			resource = LayoutResources.settings_list_item;
			break;
		}

		LayoutInflater inflater = LayoutInflater.from(context);

		return inflater.inflate(resource, parent, false);
	}

	protected void bindView(SettingsItem item, View view, int position) {
		switch (item.getType()) {
		case 0:
			bindSectionHeader(view, item);
			break;
		case 1:
			bindItem(view, position);
			break;
		case 2:
			bindFreeGames(view);
			break;
		case 3:
			bindDebugItem(view, position);
			break;
		}
	}

	private void bindSectionHeader(View view, SettingsItem item) {
		SectionHeader header = (SectionHeader) view;
		// Header style comes from the enum name, so TabPosition and SectionHeader.TabStyle must
		// share constant names or valueOf throws.
		header.setType(SectionHeader.TabStyle.valueOf(layoutStyle.name()));
		header.setTitle(context.getString(item.getTitleResource()));
	}

	private void bindFreeGames(View view) {
		List<View> freeGameViews = Arrays.asList(
			view.findViewById(ViewIds2.freeMeldelixGame1),
			view.findViewById(ViewIds2.freeMeldelixGame2),
			view.findViewById(ViewIds2.freeMeldelixGame3),
			view.findViewById(ViewIds2.freeMeldelixGame4));

		PromotedGame[] promotedGames = AppPromoUtils.getPromotedGames();

		// The grid has four fixed slots: with two promoted games, slots 0 and 1 show games and
		// slots 2 and 3 are hidden.
		for (int i = 0; i < 4; ++i) {
			if (i < promotedGames.length) {
				bindFreeGame(freeGameViews.get(i), promotedGames[i]);
			}
			else {
				freeGameViews.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the game as the tile's tag so FreeGameClickListener can hand it to the select
	 * listener.
	 */
	private void bindFreeGame(View freeGame, PromotedGame game) {
		ImageView button = (ImageView)freeGame.findViewById(ViewIds2.freeMeldelixGameImageButton);
		button.setImageResource(game.getResourceId());
		freeGame.setTag(game);
		freeGame.setOnClickListener(new FreeGameClickListener(this));
		TextView text = (TextView) freeGame.findViewById(ViewIds2.freeMeldelixGameTextView);
		text.setText(game.getDisplayName());
	}

	private void bindItem(View view, int position) {
		// The holder is created once per recycled view and then reused, avoiding repeated
		// findViewById calls.
		if (view.getTag() == null) {
			view.setTag(new SettingsViewHolder(this, view));
		}

		SettingsViewHolder tag = (SettingsViewHolder) view.getTag();

		ImageView icon = tag.icon;
		TextView badge = tag.badge;
		TextView title = tag.title;
		TextView description = tag.description;

		view.setBackgroundResource(getBackgroundResource(position));

		if (icon != null) {
			icon.setBackgroundResource(getItemPosition(position));
		}

		if (title != null) {
			title.setText(getTitleAt(position));
		}

		if (description != null) {
			description.setText(getDescriptionAt(position));
		}

		// The badge is hidden first so a recycled view never keeps a count from another row; it
		// reappears only on the news row when there are unread items.
		badge.setVisibility(View.GONE);
		// 4 is the news item
		if (4 == items.get(position).getId()) {
			// Get message count
			int updateCount = NewsView.getUnreadNewsCount();
			if (updateCount > 0) {
				badge.setText(Integer.toString(updateCount));
				if (badge.getVisibility() != View.VISIBLE) {
					// Make the badge visible if needed.
					badge.setVisibility(View.VISIBLE);
					this.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Debug rows use fixed English texts and a fixed icon, and reuse the entry row's holder and
	 * background rules.
	 */
	private void bindDebugItem(View view, int position) {
		if (view.getTag() == null) {
			view.setTag(new SettingsViewHolder(this, view));
		}

		SettingsViewHolder tag = (SettingsViewHolder) view.getTag();

		tag.title.setText("DEBUG MENU");
		tag.description.setText("SPECIAL OPTIONS JUST FOR YOU");
		tag.icon.setImageResource(DrawableResources.store_view_list_item_hot);

		view.setBackgroundResource(getBackgroundResource(position));
	}

	/**
	 * This will hold the logic for what list drawable to use and in which order.
	 * 
	 * @param position
	 *            Position of list element in list view
	 * @return the background drawable resource for the element
	 */
	protected int getBackgroundResource(int position) {
		boolean hasOnlyOneItem = getCount() == 1;
		boolean isFirstItem = !hasOnlyOneItem && position == 0;
		// A row is last when it ends the list or the next row is a header, so each group between
		// headers gets a closing background. Example: in the rows header, A, B, header, C, row A
		// at position 1 gets the middle background, and B and C get the last one.
		boolean lastItem = !hasOnlyOneItem
				&& (position == getCount() - 1 || getItemAt(position + 1)
						.getType() == 0);

		int resId = DrawableResources.menupanel_list_item_middle;

		// A single row gets the only-tab-left background whatever the layout style; with the
		// Center style, the first row uses the middle background instead of first-tab-left.
		if (hasOnlyOneItem) {
			resId = DrawableResources.menupanel_list_item_only_tab_left;
		}
		else if (isFirstItem) {
			if (layoutStyle == TabPosition.Center) {
				resId = DrawableResources.menupanel_list_item_middle;
			}
			else {
				resId = DrawableResources.menupanel_list_item_first_tab_left;
			}
		}
		else if (lastItem) {
			resId = DrawableResources.menupanel_list_item_last;
		}
		return resId;
	}
}
