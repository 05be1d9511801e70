/*
 * Shows the settings menu as a list: an optional spacer, then a section header, then rows from a
 * SettingsListAdapter, which asks this fragment which items to include and reports game clicks
 * back to it. A row tap maps the adapter item's id to an action. Store, options, account and help
 * are passed to the hosting SettingsHost, news opens an embedded NewsView, legal info starts an
 * activity, and another game is launched or opened in a store. Account, help and news first check
 * for a network and show a connection-required dialog when offline. The layout, adapter, header
 * style and margin come from public methods that a subclass can override.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.NewsViewListener;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.BillingBaseFragment;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameListHelper;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.news.NewsView;

/**
 * The settings fragment is the main page of the settings activity that shows
 * the option list.
 */
public class SettingsFragment extends BillingBaseFragment implements
        SettingsListAdapter.SettingsProvider, SettingsListAdapter.OnGameClickListener {

    /**
     * Configuration specific to the settings fragment.
     */
    public static class SettingsConfiguration implements Parcelable {

        /**
         * The configuration has no fields, so an empty Bundle is its entire parcel content and the
         * Parcel constructor reads that Bundle back from the source.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // If fields are ever added, writeToParcel and the Parcel constructor must write and
            // read them in the same order, after or in place of this one Bundle.
            dest.writeBundle(new Bundle());
        }

        public SettingsConfiguration() {

        }

        public SettingsConfiguration(Parcel source) {
            source.readBundle();
        }

        /**
         * Android looks up this static CREATOR field to rebuild the configuration from a Parcel.
         */
        public static final Creator<SettingsConfiguration> CREATOR = new Creator<SettingsConfiguration>() {

            public SettingsConfiguration createFromParcel(Parcel source) {
                return new SettingsConfiguration(source);
            }

            public SettingsConfiguration[] newArray(int size) {
                return new SettingsConfiguration[size];
            }

        };
    }

    /**
     * Returns false for the loading indicator, title and overflow, and true for back and
     * navigation.
     */
    public boolean shouldShowLoading() {
        return false;
    }

    public boolean shouldShowTitle() {
        return false;
    }

    public boolean shouldShowOverflow() {
        return false;
    }

    public boolean shouldShowBack() {
        return true;
    }

    public boolean shouldShowNavigation() {
        return true;
    }

    /**
     * Implemented by the hosting component and reached through getSettingsHost(). Each callback
     * receives this fragment, and every caller checks the host for null first.
     */
    public interface SettingsHost extends Marker {

        /**
         * Called when the account settings item is selected.
         */
        void onAccountSettingsRequested(SettingsFragment fragment);

        /**
         * Called when the store item is selected.
         */
        void onStoreRequested(SettingsFragment fragment);

        /**
         * Called when the options item is selected.
         */
        void onOptionsRequested(SettingsFragment fragment);

        /**
         * Called when the help item is selected.
         */
        void onHelpRequested(SettingsFragment fragment);

    }

    public SettingsConfiguration configuration = new SettingsConfiguration();
    public SettingsListAdapter settingsAdapter;
    public ListView settingsList;
    public View dismissButton;
    public NewsView newsView;
    /**
     * Ties the dismiss button to the news view. Hiding news hides the button and redraws the list,
     * and a retry shows the button again. The other events are ignored.
     */
    public NewsViewListener newsViewObserver = new NewsViewListener() {
        @Override
        public void onHide() {
            dismissButton.setVisibility(View.GONE);
            settingsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRetry() {
            dismissButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingChanged(boolean success) {

        }

        @Override
        public void onPageStart() {

        }

        @Override
        public void onUrlChange(String newsUrl) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The optional spacer and the section header are added before setAdapter(), which older
        // ListView versions require. These headers shift row positions, so the click listener
        // works from item ids rather than positions.
        View view = inflater.inflate(getLayoutRes(), container, false);
        settingsList = (ListView) view.findViewById(R.id.settings_list);
        settingsList.setDividerHeight(0);
        settingsAdapter = createSettingsAdapter();
        settingsAdapter.setProvider(this);
        settingsAdapter.setListener(this);
        // getHeaderTopMargin() returns dp, and ViewUtils.dpToPx converts that to pixels for the
        // spacer's height. With zero or less, no spacer is added.
        int headerMargin = getHeaderTopMargin();
        if (headerMargin > 0) {
            View v = new View(getContext());
            int px = ViewUtils.dpToPx(getContext(), headerMargin);
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
            settingsList.addHeaderView(v);
        }
        SectionHeader header = createSectionHeader(getContext());
        header.setType(getHeaderType());
        header.setTitle(getContext().getString(R.string.settings_title));

        settingsList.addHeaderView(header);
        settingsList.setAdapter(settingsAdapter);
        settingsList.setOnItemClickListener(new SettingsItemClickListener());
        setupNewsView(view);
        return view;
    }

    /**
     * The news view is optional in the layout. When it is present, it appears only once loaded,
     * has no toggle, and closes through the dismiss button. When it is absent, dismissButton stays
     * null.
     */
    public void setupNewsView(View view) {
        newsView = (NewsView) view.findViewById(R.id.settings_newsview);
        if (newsView != null) {
            newsView.setNewsViewObserver(newsViewObserver);
            newsView.setNewsUrls(WFApplication.getWebsiteUrlFor(getContext()));
            newsView.setShowNewsToggle(false);
            newsView.setShowViewOnlyIfLoaded(true);
            dismissButton = view.findViewById(R.id.settings_newsview_dismiss);
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsView.hideNews();
                }
            });
        }
    }

    /**
     * Return the settings list adapter for this fragment.
     *
     * @return A SettingsListAdapter
     */
    public SettingsListAdapter createSettingsAdapter() {
        // The adapter and the section header share the tab style from getHeaderType().
        SectionHeader.TabStyle headerType = getHeaderType();
        return new SettingsListAdapter(getContext(), headerType);
    }

    /**
     * Return the size of the top margin in dp. Values of zero or less will
     * result in no top margin being added at all.
     *
     * @return A dp integer representing the size of the top margin
     */
    public int getHeaderTopMargin() {
        // Converts the dimension from pixels back to dp, because onCreateView() converts it to
        // pixels again. For example, 24 px at density 1.5 gives 16 dp. The cast truncates, so
        // anything under 1 dp becomes 0 and adds no spacer.
        Resources r = WFApplication.getInstance().getResources();
        return (int) (r.getDimension(R.dimen.settings_header_top_margin) / r.getDisplayMetrics().density);
    }

    /**
     * Return the type of section header to use at the top of the settings list.
     *
     * @return the tab style of the section header.
     */
    public SectionHeader.TabStyle getHeaderType() {
        return SectionHeader.TabStyle.LeftTab;
    }

    /**
     * Create a section header for this fragment.
     *
     * @param context
     * @return a new SectionHeader instance
     */
    public SectionHeader createSectionHeader(Context context) {
        return new SectionHeader(context);
    }

    /**
     * Return the layout resource containing the view for this fragment.
     *
     * @return a layout resource
     */
    public int getLayoutRes() {
        return R.layout.settings;
    }

    /**
     * The settings list's items: the store when the app has one; options, account, help, news and
     * legal always; the maker's other games (the adapter also needs some to list).
     */
    @Override
    public boolean isStoreEnabled() {
        return WFApplication.getInstance().isStoreEnabled();
    }

    @Override
    public boolean isOptionsEnabled() {
        return true;
    }

    @Override
    public boolean isAccountEnabled() {
        return true;
    }

    @Override
    public boolean isFreeGamesEnabled() {
        return true;
    }

    @Override
    public boolean isHelpEnabled() {
        return true;
    }

    @Override
    public boolean isNewsEnabled() {
        return true;
    }

    @Override
    public boolean isLegalEnabled() {
        return true;
    }

    /**
     * Casts the base fragment's host. A null host gives null, and a host that does not implement
     * SettingsHost throws ClassCastException.
     */
    public SettingsHost getSettingsHost() {
        return (SettingsHost) super.getFragmentHost();
    }

    /**
     * Dispatches on the list item id: 0 store, 1 options, 2 account, 3 help, 4 news, 5 legal, 8
     * the extra item. Any other id, including -1 from header rows, does nothing.
     */
    public void onSettingsItemSelected(int id) {
        switch (id) {
            case 0: {
                openStore();
                break;
            }

            case 1: {
                openOptions();
                break;
            }

            case 2: {
                openAccountSettings();
                break;
            }

            case 3: {
                openHelp();
                break;
            }

            case 4: {
                openNews();
                break;
            }

            case 5: {
                openLegalInfo();
                break;
            }

            case 8: {
                onExtraItemSelected();
                break;
            }
        }
    }

    /**
     * Open the news view
     */
    public void openNews() {
        // The event is logged even when offline. Without a network, a confirm dialog naming the
        // app is shown and the news view is not opened.
        Analytics.getTracker().logEvent("flows", "news", "clicked", null, null, "1", null);
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            // Show a networking connection required alert dialog.
            int messageId = R.string.error_message_internet_connection_required_message;
            String message = getFormattedString(messageId, WFApplication.getAppDisplayNameFor(getContext()));
            WFNewAlertDialogFragment fragment = WFNewAlertDialogFragment.newConfirmDialog(getContext(),
                    DialogKey.SettingsFragment_NoNetwork.ordinal(),
                    getStringRes(R.string.error_message_internet_connection_required_title),
                    message);
            this.showDialogDefault(fragment);
            return;
        }

        newsView.showNews();
    }

    /**
     * Open options activity/fragment
     */
    public void openOptions() {
        // Options need no network check, and nothing happens without a host.
        Analytics.getTracker().logEvent("flows", "settings", "options", "clicked", null, null, null);
        if (getSettingsHost() != null) {
            getSettingsHost().onOptionsRequested(this);
        }
    }

    /**
     * Open help activity/fragment
     */
    public void openHelp() {
        // Logs first. When offline, the same connection-required dialog as openNews() is shown and
        // the host is not asked.
        Analytics.getTracker().logEvent("flows", "options_page", "help_screen", null, null, null, null);
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            // Show a networking connection required alert dialog.
            int messageId = R.string.error_message_internet_connection_required_message;
            String message = getFormattedString(messageId, WFApplication.getAppDisplayNameFor(getContext()));
            WFNewAlertDialogFragment fragment = WFNewAlertDialogFragment.newConfirmDialog(getContext(),
                    DialogKey.SettingsFragment_NoNetwork.ordinal(),
                    getStringRes(R.string.error_message_internet_connection_required_title),
                    message);
            this.showDialogDefault(fragment);
        } else if (getSettingsHost() != null) {
            getSettingsHost().onHelpRequested(this);
        }
    }

    /**
     * Open legal info activity/fragment
     */
    public void openLegalInfo() {
        Analytics.getTracker().logEvent("flows", "settings", "legal_info", "clicked", null, null, null);
        // Unlike the other items, legal info is not passed to the host. It is started directly
        // from the class registered in ActivityRegistry.
        Intent intent = new Intent(getContext(), ActivityRegistry.getInstance().getLegalClass());
        startActivity(intent);
    }

    /**
     * Handle the extra settings item. Subclasses should override this if
     * needed.
     */
    public void onExtraItemSelected() {

    }

    @Override
    public boolean handleBackPressed() {
        // Back first closes the news view when it reports itself selected, and returns true to
        // consume the press. Otherwise the base class decides.
        if (newsView != null && newsView.isSelected()) {
            newsView.hideNews();
            return true;
        }

        return super.handleBackPressed();
    }

    /**
     * In a ListView with header views, header rows report id -1, which maps to a null item and
     * then to id -1, ignored by onSettingsItemSelected(). For content rows the id is used as the
     * adapter index, so the adapter's ids must match its positions.
     */
    public class SettingsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SettingsListAdapter.ListItem item = null;
            if (id != -1L) {
                item = settingsAdapter.getItem((int) id);
            }

            onSettingsItemSelected(item == null ? -1 : item.getId());
        }

    }

    /**
     * Open the account settings activity/fragment.
     */
    public void openAccountSettings() {
        // Logs through trackAccountSettingsOpened(), then behaves like openHelp(): offline shows
        // the connection dialog, and otherwise the host is asked.
        trackAccountSettingsOpened();
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            int messageId = R.string.error_message_internet_connection_required_message;
            String message = getFormattedString(messageId, WFApplication.getAppDisplayNameFor(getContext()));
            WFNewAlertDialogFragment fragment = WFNewAlertDialogFragment.newConfirmDialog(getContext(),
                    DialogKey.SettingsFragment_NoNetwork.ordinal(),
                    getStringRes(R.string.error_message_internet_connection_required_title),
                    message);
            this.showDialogDefault(fragment);
        } else if (getSettingsHost() != null) {
            getSettingsHost().onAccountSettingsRequested(this);
        }
    }

    public void trackAccountSettingsOpened() {
        Analytics.getTracker().logEvent("flows", "options_page", "account_settings", null, null, null, null);
    }

    /**
     * Open the store activity/fragment.
     */
    public void openStore() {
        // The store opens without a network check, and only through the host.
        Analytics.getTracker().logEvent("flows", "store", "open", "settings", null, null, null);
        if (getSettingsHost() != null) {
            getSettingsHost().onStoreRequested(this);
        }
    }

    @Override
    public void onGameClick(GameListHelper.XPromoGame game) {
        // When GameListHelper gives a launch intent, the game is started with the launcher
        // category added and logged as open. Otherwise it is logged as store: the market URL is
        // tried first, and if no activity handles it, the web store URL is opened instead.
        Intent launchIntent = GameListHelper.getLaunchIntent(game);
        if (launchIntent != null) {
            Analytics.getTracker().logEvent("flows", "native_xpromo",
                    "menu", String.valueOf(game.getGameId()), "open", null, null);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(launchIntent);
        } else {
            Analytics.getTracker().logEvent("flows", "native_xpromo",
                    "menu", String.valueOf(game.getGameId()), "store", null, null);
            try {
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getStoreMarketUrl()));
                startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getStoreHttpUrl()));
                startActivity(launchIntent);
            }
        }
    }

    /**
     * Back does not finish the screen, and swiping is allowed.
     */
    public boolean shouldFinishOnBack() {
        return false;
    }

    public boolean shouldAllowSwipe() {
        return true;
    }

}
