/*
 * Fills an Android list with settings rows chosen by a SettingsProvider, optionally followed by a
 * "more free games" section header and a strip of cross-promotion game icons. setProvider rebuilds
 * the item list through buildItems, which asks the provider about each row in turn, so the list
 * stays empty until a provider is set. getView inflates a layout for the item's type code only
 * when no recycled view is offered, and bindView then fills that view according to the same type
 * code. Row backgrounds depend on where a row sits relative to the list ends and to section
 * headers, and the news row shows a badge with its unread count.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.chess.AppContext;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.gamelist.GameListHelper;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.news.NewsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Item type codes used throughout are 0 for a section header, 1 for a settings row, 2 for the free
 * games strip and 3 for a debug row; getItemViewType returns them directly, so each must stay
 * below getViewTypeCount.
 */
public class SettingsListAdapter extends BaseAdapter
{

    /**
     * Callback for taps on a free game icon; it receives the game stored as the tapped icon's tag.
     */
    public interface OnGameClickListener
    {
        void onGameClick( GameListHelper.XPromoGame game );
    }

    /**
     * Each method decides whether buildItems includes the matching row; the answers are read only
     * when buildItems runs, so a later change takes effect only after setProvider is called again.
     */
    public interface SettingsProvider
    {
        boolean isStoreEnabled();
        boolean isOptionsEnabled();
        boolean isAccountEnabled();
        boolean isFreeGamesEnabled();
        boolean isHelpEnabled();
        boolean isNewsEnabled();
        boolean isLegalEnabled();
    }

	public final Context context;

    /**
     * Passed to every section header and also used by getBackgroundResource to pick the first
     * row's background.
     */
    public final SectionHeader.TabStyle headerType;

	public SettingsProvider provider;

	/**
	 * Starts empty and is replaced as a whole by setProvider.
	 */
	public List< ListItem > items;
    public OnGameClickListener listener;

	public class ListItem
	{
		public final int type;
		public final int id;

		public String title;
		public String description;
		public final int iconResource;

		public ListItem( int type, int id, String title, String description, int iconResource )
		{
            this.type = type;
            this.id = id;
            this.title = title;
            this.description = description;
            this.iconResource = iconResource;
		}

		/**
		 * Takes string resource ids; a value of zero or below, such as the -1 passed for headers
		 * and the free games strip, leaves the text null instead of looking up a resource. Because
		 * this is an inner class it reads the adapter's context, so it can only be created through
		 * an adapter instance.
		 */
		public ListItem( int type, int id, int title, int description, int iconResource )
		{
            this.type = type;
            this.id = id;

			if( title > 0 )
            {
                this.title = context.getResources().getString( title );
			}

            if( description > 0 )
            {
                this.description = context.getResources().getString( description );
            }

            this.iconResource = iconResource;
		}

        public int getId()
        {
            return id;
        }

		public int getType()
		{
			return this.type;
		}

		public String getDescription()
		{
			return this.description;
		}

		public int getIconResource()
		{
			return this.iconResource;
		}

		public String getTitle()
		{
			return this.title;
		}
	}

    /**
     * Caches the child lookups of a settings row layout; it is stored as the view's tag on first
     * bind, so recycled views skip findViewById.
     */
    public class ViewHolder
    {
        public final ImageView icon;
        public final TextView badge;
        public final TextView title;
        public final TextView description;

        public ViewHolder( View view )
        {
            this.icon = (ImageView) view.findViewById( R.id.settings_list_item_icon );
            this.badge = (TextView) view.findViewById( R.id.settings_list_item_icon_badge );
            this.title = (TextView) view.findViewById( R.id.settings_list_item_title );
            this.description = (TextView) view.findViewById( R.id.settings_list_item_description );
        }
    }

	public SettingsListAdapter( final Context context, final SectionHeader.TabStyle type )
	{
		this.context = context;
        this.items = new ArrayList<>();
        this.headerType = type;
	}

	/**
	 * Must be called for any rows to appear; it rebuilds the list but does not call
	 * notifyDataSetChanged itself.
	 */
	public void setProvider( SettingsProvider provider )
	{
		this.provider = provider;
        this.items = buildItems();
	}

    public void setListener( OnGameClickListener listener )
    {
        this.listener = listener;
    }

    @Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public ListItem getItem( int index )
	{
		return this.items.get( index );
	}

    /**
     * Positions double as ids, so an id does not follow its item across rebuilds.
     */
    @Override
	public long getItemId( int index )
	{
		return index;
	}

    @Override
	public int getItemViewType( int position )
    {
        return getItem( position ).getType();
    }

    @Override
	public int getViewTypeCount()
    {
        // We have 4 possible item types (0 = section header, 1 = settings, 2 = free games, 3 = debug)
        return 4;
    }

    @Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ListItem item = getItem( position );

		// A view is inflated only when none is recycled; the list reuses views only within the
		// same view type, so a recycled view already has the layout this item needs.
		if( convertView == null )
        {
			convertView = createView( item, parent );
		}

        bindView( item, convertView, position );

		return convertView;
	}

	/**
	 * Rows are added in a fixed order (store, options, account, help, news, legal, then free
	 * games), each with its own fixed id; id 4 is how bindSettingsItem recognizes the news row.
	 */
	public List< ListItem > buildItems()
	{
		ArrayList< ListItem > items = new ArrayList< ListItem >();

        // The enabled checks below, other than isFreeGamesEnabled, call the provider without
        // checking it, so this early return keeps them from running when no provider is set.
        if (provider == null)
        {
            return items;
        }

        if ( isStoreEnabled() )
        {
            ListItem storeItem = new ListItem( 1, 0, R.string.settings_list_item_store_title, R.string.settings_list_item_store_description, R.drawable.settings_list_item_store );
			items.add( storeItem );
		}

        if ( isOptionsEnabled() )
        {
            ListItem optionsItem = new ListItem( 1, 1, R.string.settings_list_item_options_title, R.string.settings_list_item_options_description, R.drawable.settings_list_item_options );
			items.add( optionsItem );
		}

        if ( isAccountEnabled() )
        {
            ListItem accountItem;

            // Reads a guest flag kept in the "UserCenterPrefs" preferences; a missing flag counts
            // as not a guest.
            SharedPreferences sharedPrefs = AppContext.getInstance().getSharedPreferences( "UserCenterPrefs", Context.MODE_PRIVATE );
			boolean isGuest = sharedPrefs.getBoolean( "user_is_a_guest", false );

            // Guest gets a different account item
			if( isGuest )
            {
                accountItem = new ListItem( 1, 2, R.string.settings_list_item_user_account_settings_title_guest, R.string.settings_list_item_user_account_settings_description_guest, R.drawable.settings_list_item_user_account_settings );
			}
            else
            {
                accountItem = new ListItem( 1, 2, R.string.settings_list_item_user_account_settings_title, R.string.settings_list_item_user_account_settings_description, R.drawable.settings_list_item_user_account_settings );
			}

            items.add( accountItem );
		}

        if ( isHelpEnabled() )
        {
            ListItem helpItem = new ListItem( 1, 3, R.string.settings_list_item_help_title, R.string.settings_list_item_help_description, R.drawable.settings_list_item_help );
			items.add( helpItem );
		}

        if ( isNewsEnabled() )
        {
            ListItem newsItem = new ListItem( 1, 4, R.string.settings_list_item_news_title, R.string.settings_list_item_news_description, R.drawable.settings_list_item_news );
			items.add( newsItem );
		}

        if ( isLegalEnabled() )
        {
            ListItem legalItem = new ListItem( 1, 5, R.string.settings_list_item_legal_title, R.string.settings_list_item_legal_description, R.drawable.settings_list_item_legal );
			items.add( legalItem );
		}

        // The section is skipped when there are no games, so no header appears above an empty
        // strip.
        if( isFreeGamesEnabled() && ( GameListHelper.getXPromoGames().length > 0 ) )
        {
            addFreeGameEntries( items );
        }

		return items;
	}

    /**
     * Appends a type 0 header followed by a type 2 strip; both pass -1, so their descriptions, and
     * the strip's title, stay null.
     */
    public final void addFreeGameEntries( List< ListItem > items )
    {
        ListItem freeGamesHeader = new ListItem( 0, 6, R.string.list_section_more_free_games, -1, -1 );
        items.add( freeGamesHeader );

        ListItem freeGames = new ListItem( 2, 7, -1, -1, -1 );
        items.add( freeGames );
    }

	public CharSequence getSubtitle( int position )
	{
		return this.items.get( position ).getDescription();
	}

	public int getIconResource( int position )
	{
		return this.items.get( position ).getIconResource();
	}

	public CharSequence getTitle( int position )
	{
		return this.items.get( position ).getTitle();
	}

    /**
     * Picks the drawable from the row's place in its group, where a group ends at the end of the
     * list or just before a section header. For example, with store, options, header and strip
     * (count 4), position 0 is first, position 1 is last because item 2 has type 0, and position 3
     * is last because it is the final item.
     */
    public int getBackgroundResource( int position )
	{
        int count = getCount();

        boolean isOnlyItem = ( count == 1 );
        boolean isFirstItem = ( !isOnlyItem ) && ( position == 0 );
        // The end-of-list test comes first, so getItem(position + 1) is reached only when a next
        // item exists.
        boolean isLastItem = ( !isOnlyItem ) && ( ( position == ( getCount() - 1 ) ) || ( getItem( position + 1 ).getType() == 0 ) );

        if( isOnlyItem )
        {
            return R.drawable.menupanel_list_item_only_tab_left;
        }
        else if( isFirstItem )
        {
            // With a centered header style, the first row uses the middle background rather than a
            // first-row one.
            if( headerType == SectionHeader.TabStyle.Center )
            {
                return R.drawable.menupanel_list_item_middle;
            }
            else
            {
                return R.drawable.menupanel_list_item_first_tab_left;
            }
        }
        else if( isLastItem )
        {
            return R.drawable.menupanel_list_item_last;
        }
        else
        {
            return R.drawable.menupanel_list_item_middle;
        }
	}

    public boolean isHelpEnabled()
    {
        return provider.isHelpEnabled();
    }

    public boolean isLegalEnabled()
    {
        return provider.isLegalEnabled();
    }

    public boolean isNewsEnabled()
    {
        return provider.isNewsEnabled();
    }

    public boolean isOptionsEnabled()
    {
        return provider.isOptionsEnabled();
    }

    public boolean isStoreEnabled()
    {
        return provider.isStoreEnabled();
    }

	public boolean isAccountEnabled()
    {
        return provider.isAccountEnabled();
    }

    /**
     * Unlike the other checks, this one tolerates a null provider and reports false.
     */
    public boolean isFreeGamesEnabled()
    {
        if ( this.provider != null )
        {
            return this.provider.isFreeGamesEnabled();
        }

        return false;
    }

	/**
	 * Debug rows (type 3) and unknown types fall through to the default and use the settings row
	 * layout, which bindDebugItem relies on for its ViewHolder.
	 */
	public View createView( ListItem item, ViewGroup parent )
	{
        int resource;
        switch ( item.getType() )
        {
            case 0: // Section Header
            {
                resource = R.layout.game_list_item_section_header;
                break;
            }
            case 2: // Free Games
            {
                resource = R.layout.game_list_item_free_games;
                break;
            }
            case 1: // Settings
            default:
            {
                resource = R.layout.settings_list_item;
                break;
            }

        }

        LayoutInflater inflater = LayoutInflater.from( this.context );
		// Passing the parent with attachToRoot false gives the view layout params from the parent
		// without adding it, since the list adds the view itself.
		return inflater.inflate( resource, parent, false );
	}

    public void bindView( ListItem item, View view, int position )
    {
        // Unknown type codes leave the view as it was inflated.
        switch ( item.getType() )
        {
            case 0: // Section Header
            {
                bindSectionHeader( view, item );
                break;
            }
            case 2: // Free Games
            {
                bindFreeGames( view );
                break;
            }
            case 1: // Settings
            {
                bindSettingsItem( view, position );
                break;
            }
            case 3:
            {
                bindDebugItem( view, position );
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Relies on the header layout's root view being a SectionHeader; the cast throws otherwise.
     */
    public final void bindSectionHeader( View view, ListItem item )
    {
        SectionHeader header = (SectionHeader) view;
        header.setType( headerType );
        header.setTitle( item.getTitle() );
    }

    public final void bindSettingsItem( View view, int position )
    {
        if ( view.getTag() == null )
        {
            view.setTag( new ViewHolder( view ) );
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        ImageView iconView = holder.icon;
        TextView badgeView = holder.badge;
        TextView titleView = holder.title;
        TextView descriptionView = holder.description;

        // Set on every bind because a recycled view may come from a row in a different place.
        view.setBackgroundResource( getBackgroundResource( position ) );

        if ( iconView != null )
        {
            iconView.setBackgroundResource( getIconResource( position ) );
        }

        if ( titleView != null )
        {
            titleView.setText( getTitle( position ) );
        }

        if ( descriptionView != null )
        {
            descriptionView.setText( getSubtitle( position ) );
        }

        // Check if there are any notifications to display
        {
            // Check if we are a news item
            int itemId = items.get( position ).getId();
            // Only the news row (id 4) asks NewsView for its unread count; every other row counts
            // zero.
            int notifications = ( 4 == itemId ) ? NewsView.getUnreadNewsCount() : 0;

            // The badge is hidden whenever there is no count to show, so that a view recycled from
            // the news row shows no stale count on other rows.
            if ( notifications <= 0 )
            {
                badgeView.setVisibility( View.GONE );
            }
            else
            {
                {
                    badgeView.setText( Integer.toString( notifications ) );

                    if ( badgeView.getVisibility() != View.VISIBLE )
                    {
                        badgeView.setVisibility( View.VISIBLE );
                        // Making the badge visible changes the row, so the list is asked to
                        // redraw. On the next bind the badge is already visible and this call is
                        // skipped, so the redraws do not repeat.
                        notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Fills up to four fixed icon slots in order from GameListHelper.getXPromoGames. With two
     * games, slots one and two are bound and slots three and four are hidden.
     */
    public final void bindFreeGames( View view )
    {
        View iconView1 = view.findViewById( R.id.freeMeldelixGame1 );
        View iconView2 = view.findViewById( R.id.freeMeldelixGame2 );
        View iconView3 = view.findViewById( R.id.freeMeldelixGame3 );
        View iconView4 = view.findViewById( R.id.freeMeldelixGame4 );

        List< View > iconViews = Arrays.asList( iconView1, iconView2, iconView3, iconView4 );

        final int maxNumberOfViews = iconViews.size();

        GameListHelper.XPromoGame[] freeGames = GameListHelper.getXPromoGames();

        for ( int i = 0; i < maxNumberOfViews; ++i )
        {
            if ( i < freeGames.length )
            {
                View iconView = iconViews.get( i );
                bindFreeGame( iconView, freeGames[i] );
            }
            else
            {
                iconViews.get( i ).setVisibility( View.GONE );
            }
        }
    }

    public final void bindFreeGame( View view, GameListHelper.XPromoGame freeGame )
    {
        ImageView imageView = (ImageView) view.findViewById( R.id.freeMeldelixGameImageButton );
        imageView.setImageResource( freeGame.getResourceId() );
        // The game is kept on the view so that the click handler reads the game of the icon
        // actually tapped. The listener field is read at click time, so a listener set after
        // binding still receives taps.
        view.setTag( freeGame );
        view.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                if ( listener != null )
                {
                    listener.onGameClick( (GameListHelper.XPromoGame) view.getTag() );
                }
            }
        } );

        TextView textView = (TextView) view.findViewById( R.id.freeMeldelixGameTextView );
        textView.setText( freeGame.getDisplayName() );
    }

    /**
     * Shows fixed debug text and icon; the icon is set as the image here, while settings rows set
     * it as the background.
     */
    public final void bindDebugItem( View view, int position )
    {
        if ( view.getTag() == null )
        {
            view.setTag( new ViewHolder( view ) );
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        ImageView iconView = holder.icon;
        TextView titleView = holder.title;
        TextView descriptionView = holder.description;

        titleView.setText( "DEBUG MENU" );
        descriptionView.setText( "SPECIAL OPTIONS JUST FOR YOU" );
        iconView.setImageResource( R.drawable.store_view_list_item_hot );

        view.setBackgroundResource( getBackgroundResource( position ) );
    }

}
