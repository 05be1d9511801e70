/*
 * Feeds a ListView with a list of CreateOption values supplied by the caller. Header entries
 * become SectionHeader views and all other entries are inflated from one item layout. The view
 * type is the OptionViewType ordinal, so a recycled view always comes from a row of the same kind.
 * Each option row gets a background chosen from its position and the list size. It also gets a
 * description that may reflect live friend counts, and the FacebookFriends row may get an
 * incentive view the first time it is bound. setItems must be called before the list asks for any
 * row.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.ui.general.SectionHeader;

import java.util.List;

public class CreateOptionAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * This stays null until setItems is called; getCount then reports 0, so the list requests no
     * rows.
     */
    private List<CreateOption> items;
    private CreateOptionListener optionListener;
    /**
     * Once set, this stays true for the life of this adapter, so the incentive view is added at
     * most once even if the FacebookFriends row is rebuilt.
     */
    private boolean facebookExtrasShown;
    /**
     * Applied to every header row on each bind; defaults to LeftTab.
     */
    private SectionHeader.TabStyle tabPosition;

    @Override
    public Object getItem(int i) {
        return getOption(i);
    }

    public CreateOptionAdapter(Context context) {
        this.tabPosition = SectionHeader.TabStyle.LeftTab;
        this.context = context;
    }

    public void setTabPosition(SectionHeader.TabStyle position) {
        this.tabPosition = position;
    }

    public void setItems(List<CreateOption> options) {
        items = options;
    }

    public void setOptionListener(CreateOptionListener listener) {
        optionListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public CreateOption getOption(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and not the options themselves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is always below getViewTypeCount because that count is the number of
        // OptionViewType constants; for example, GameCreateOption has ordinal 2 and the count is
        // 3.
        return items.get(position).getViewType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return OptionViewType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // The two header entries cannot be clicked; every other entry can.
        return getOption(position) != CreateOption.GameCreateHeader && getOption(position) != CreateOption.GameInviteHeader;
    }

    /**
     * Protected so that a subclass can supply a different header view.
     */
    protected SectionHeader createHeaderView(Context parent) {
        return new SectionHeader(parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        CreateOption option = getOption(position);
        // A recycled view always matches this row's view type, which is why the cast to
        // SectionHeader further down holds.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (option.getViewType() == OptionViewType.SectionHeader) {
                view = createHeaderView(context);
            } else {
                view = inflater.inflate(LayoutResources.game_create_list_item, viewGroup, false);
            }
        } else {
            view = convertView;
        }

        if (option.getViewType() == OptionViewType.SectionHeader) {
            SectionHeader header = (SectionHeader)view;
            header.setType(tabPosition);
            header.setTitle(context.getResources().getString(option.getTitleResourceId()));
        } else {
            // Position 0 is assumed to be a header. With exactly two items, the single option gets
            // the "only" background. Otherwise position 1 gets the "first" background and the last
            // position gets the "last" one. For five items that is 1 first, 2 and 3 middle, and 4
            // last.
            boolean handledTabPosition = getCount() == 2;
            boolean isTopBorder = !handledTabPosition && position == 1;
            boolean isBottomBorder = !handledTabPosition && position == getCount() - 1;

            if (handledTabPosition) {
                view.setBackgroundResource(DrawableResources.menupanel_list_item_only_tab_left);
            } else if (isTopBorder) {
                view.setBackgroundResource(DrawableResources.menupanel_list_item_first_tab_left);
            } else if (isBottomBorder) {
                view.setBackgroundResource(DrawableResources.menupanel_list_item_last);
            } else {
                view.setBackgroundResource(DrawableResources.menupanel_list_item_middle);
            }

            ImageView iconImageView = (ImageView) view.findViewById(ViewIds2.game_create_list_item_icon);
            if (iconImageView != null) {
                iconImageView.setBackgroundResource(option.getIconResourceId());
            }
            TextView titleTextView = (TextView) view.findViewById(ViewIds2.game_create_list_item_title);
            if (titleTextView != null) {
                titleTextView.setText(context.getResources().getString(option.getTitleResourceId()));
            }

            TextView descriptionTextView = (TextView) view.findViewById(ViewIds2.game_create_list_item_description);
            if (descriptionTextView != null) {
                descriptionTextView.setText(getDescription(option));
            }

            FrameLayout extrasFrameLayout = (FrameLayout) view.findViewById(ViewIds2.game_create_list_item_extras);
            // A recycled row may still hold extras from the option it showed before, so they are
            // cleared before deciding again.
            if (extrasFrameLayout.getChildCount() != 0) {
                extrasFrameLayout.removeAllViewsInLayout();
            }

            // GONE removes the frame's space entirely when no extras were added.
            if (addExtras(extrasFrameLayout, option)) {
                extrasFrameLayout.setVisibility(View.VISIBLE);
            } else {
                extrasFrameLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Returns true only when binding FacebookFriends while the incentive is available and has not
     * yet been shown by this adapter. It then adds the incentive view and tracks a view event. On
     * later rebinds it returns false, so the frame is hidden.
     */
    protected boolean addExtras(FrameLayout extrasFrameLayout, CreateOption option) {
        if (option == CreateOption.FacebookFriends && AppServices2.getFacebookIncentive().isAvailable() && !facebookExtrasShown) {
            facebookExtrasShown = true;
            extrasFrameLayout.addView(AppServices2.getFacebookIncentive().createView(context));
            ServiceLocator.getTracker().trackEvent("flows", "fb_incent_gamecreate", "view", null, null, null, null);
            return true;
        }
        return false;
    }

    /**
     * For FacebookFriends, a non-empty incentive text wins. Next, a connected user gets text
     * chosen by friend count, and a disconnected user gets the stored description. UnifiedFriends
     * uses the connection count, with zero falling back to the stored text. For example, 3 friends
     * gives the plural string formatted with "3".
     */
    protected String getDescription(CreateOption option) {
        String val;
        if (option == CreateOption.FacebookFriends) {
            if (AppServices2.getFacebookIncentive().isAvailable()) {
                val = AppServices2.getFacebookIncentive().getDescription(context);
                if (val != null && val.length() > 0) {
                    return val;
                }
            }
            if (ServiceLocator.getFacebookService().isConnected()) {
                int facebookFriends = 0;
                // Without a current session the count stays 0, which selects the "no Facebook
                // friends" text.
                if (ServiceLocator.getFacebookService().getCurrentSession() != null) {
                    facebookFriends = ManagerLocator.getUserCenter().getFriendCount();
                }
                if (facebookFriends == 0) {
                    val = context.getResources().getString(StringIds.game_list_item_facebook_no_facebook_friends_description);
                } else if (facebookFriends == 1) {
                    val = context.getResources().getString(StringIds.game_list_item_facebook_facebook_friend_one_description);
                } else {
                    val = context.getString(StringIds.game_list_item_facebook_facebook_friends_description, String.valueOf(facebookFriends));
                }
            } else {
                val = context.getResources().getString(option.getDescriptionResourceId());
            }
        } else if (option == CreateOption.UnifiedFriends) {
            // Counts connections from the user manager rather than Facebook friends, despite the
            // variable's name.
            int facebookFriends = ManagerLocator.getUserManager().getConnectionCount();
            if (facebookFriends == 0) {
                val = context.getResources().getString(option.getDescriptionResourceId());
            } else if (facebookFriends == 1) {
                val = context.getResources().getString(StringIds.game_list_item_facebook_facebook_friend_one_description);
            } else {
                val = context.getString(StringIds.game_list_item_facebook_facebook_friends_description, String.valueOf(facebookFriends));
            }
        } else {
            //normal descriptions for rest of the options
            val = context.getResources().getString(option.getDescriptionResourceId());
        }

        return val;
    }
}
