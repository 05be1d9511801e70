/*
 * Runs the chess settings screen on the shared settings fragment: it supplies the layout, header
 * and list adapter, and sends list actions for sharing, achievements, ad removal and help to its
 * own handlers. A BillingManager made in onCreate receives activity results, while two listeners
 * created with the fragment report back through the static methods at the bottom.
 * refreshAfterPurchase clears the adapter's no-ads flag, reloads products and posts a
 * ProductsRefreshedEvent for the rest of the app.
 */
package com.meldelix.chess.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.meldelix.chess.ProductsRefreshedEvent;
import com.meldelix.chess.SettingsItemsProvider;
import com.meldelix.chess.SettingsLoadCallback;
import com.meldelix.chess.SettingsAccountListener;
import com.meldelix.chess.SocialShareItem;
import com.meldelix.chess.GoogleLoginFailListener;
import com.meldelix.chess.AchievementLoginListener;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.GooglePlusHelper;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ServiceCallback;
import com.meldelix.chess.StorePackage;
import com.meldelix.chess.BillingManager;
import com.meldelix.chess.BillingCallback;
import com.meldelix.chess.BillingError;
import com.meldelix.chess.ProductPricing;
import de.greenrobot.event.EventBus;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.general.ChessSectionHeader;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.general.WFIntentChooserDialog;
import com.meldelix.wfframework.ui.settings.SettingsFragment;
import com.meldelix.wfframework.ui.settings.SettingsListAdapter;

import java.util.List;

public class ChessSettingsFragment extends SettingsFragment {

    /**
     * Last billing error stored through setBillingState; while it is null a remove-ads tap goes on
     * to load products, otherwise the tap only shows the matching error dialog.
     */
    private BillingError billingState = null;
    /**
     * Both listeners are built with the fragment itself, so each fragment instance has its own
     * pair; removeAdsListener receives the products loaded on a remove-ads tap, and
     * adapterListener is handed to the BillingManager.
     */
    private final ServiceCallback<List<StorePackage>> removeAdsListener = new SettingsLoadCallback(this);
    private final BillingCallback adapterListener = new SettingsAccountListener(this);
    /**
     * Pricing stored by the listeners through setProductBundle and read back with
     * getBillingHelper; nothing else in this class reads it.
     */
    private ProductPricing billingHelper;
    private BillingManager presenter;

    @Override
    public int getLayoutRes() {
        return R.layout.chess_settings;
    }

    @Override
    public SectionHeader.TabStyle getHeaderType() {
        return SectionHeader.TabStyle.Center;
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public SectionHeader createSectionHeader(Context context) {
        return new ChessSectionHeader(context);
    }

    protected void setupHeader(final View root) {}

    @Override
    public SettingsListAdapter createSettingsAdapter() {
        // The cast in refreshAfterPurchase relies on the adapter being this SettingsItemsProvider.
        return new SettingsItemsProvider(getContext(), getHeaderType());
    }

    @Override
    public void onSettingsItemSelected(int action) {
        // Action 6 opens sharing, 7 achievements, 8 remove ads and 3 help; any other value falls
        // through to the base class handler.
        switch (action) {
            case 6:
                showShareDialog();
                break;
            case 7:
                showAchievements();
                break;
            case 8:
                onRemoveAdsClicked();
                break;
            case 3:
                openHelp();
                break;
            default:
                super.onSettingsItemSelected(action);
                break;
        }
    }

    /**
     * Protected, so a subclass may override it; the manager gets the current activity and
     * adapterListener as its callback.
     */
    protected BillingManager createPresenter() {
        return new BillingManager(getActivity(), adapterListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after the base onCreate, when getActivity() already returns the attached activity.
        presenter = createPresenter();
    }

    public void onRemoveAdsClicked() {
        Context ctx = getContext();
        if (ctx != null) {
            // A recorded billing error short-circuits the flow: only the two listed errors show
            // dialogs, and any other value does nothing.
            if (billingState != null) {
                switch (billingState) {
                    case BILLING_NOT_SUPPORTED:
                        showBillingNotSupportedDialog();
                        break;
                    case BILLING_CANNOT_CONNECT:
                        showBillingCannotConnectDialog();
                        break;
                }
            }

            else if (DeviceUtils.isNetworkAvailable(ctx)) {
                // With network, products load into removeAdsListener and the click is logged; the
                // analytics event is sent only on this branch.
                ManagerLocator.getStoreManager().loadProducts(removeAdsListener);
                ServiceLocator.getAnalytics().trackEvent("flows",
                        "settings",
                        "remove_ads",
                        "clicked", null, null, null
                );
            } else {
                // Offline, an OK dialog keyed by the SettingsFragment_NoNetwork ordinal says a
                // connection is needed, naming the app in the formatted message.
                showDialog(WFNewAlertDialogFragment.createOkDialog(
                        ctx,
                        DialogKey.SettingsFragment_NoNetwork.dialogOrdinal(),
                        getString(R.string.error_message_general_title),
                        getString(R.string.error_message_internet_connection_required_message, getString(R.string.application_name))
                ));
            }
        }
    }

    private void showShareDialog() {

        // The chooser takes its title from resources and its intents from a SocialShareItem bound
        // to this fragment, then opens with the default dialog handling.
        WFIntentChooserDialog shareDialog = new WFIntentChooserDialog();

        shareDialog.setTitle(getResources().getString(R.string.social_share_action_prompt));
        shareDialog.setIntentProvider(new SocialShareItem(this));

        showDialogDefault(shareDialog);

    }

    private void showAchievements() {
        FragmentActivity activity = getActivity();
        GooglePlusHelper helper = WFApplication.getInstance().getSessionManager();
        // Achievements open directly only when there is an activity and the session's API is
        // connected; otherwise a login prompt appears instead.
        if (activity != null && helper.isApiConnected()) {
            helper.showAchievements(activity);
        } else {
            // The prompt uses DialogKey.dialogCount() + 1 as its id rather than one of the
            // DialogKey ordinals, and GoogleLoginFailListener receives its results.
            WFNewAlertDialogFragment.Builder builder =
                    new WFNewAlertDialogFragment.Builder(activity, DialogKey.dialogCount() + 1);

            Resources r = getResources();
            builder.setTitle(r.getString(R.string.MMAchievements));
            builder.setMessage(r.getString(R.string.achievement_google_login_prompt_message));
            builder.setPositiveText(r.getString(R.string.user_login_select_google));
            builder.setNegativeText(r.getString(R.string.general_cancel));
            builder.setLayout(R.layout.achievement_google_login_dialog);

            WFNewAlertDialogFragment dialog = builder.build();
            dialog.setListener(new GoogleLoginFailListener(this));
            showDialog(dialog);
        }

        ServiceLocator.getAnalytics().trackEvent(
                "flows",
                "settings",
                "achievements",
                "clicked", null, null, null
        );
    }

    /**
     * Reached only through invokeRestorePurchases; asks the user manager to connect Google Plus,
     * passing the activity as both of the first two arguments and an AchievementLoginListener for
     * the result.
     */
    private void restorePurchases() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ManagerLocator.getUserManager().connectGooglePlus(activity, activity, new AchievementLoginListener(this, activity));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding this fragment as provider and redrawing on each resume makes the list reflect
        // any change made while the screen was in the background.
        settingsAdapter.setProvider(this);
        settingsAdapter.notifyDataSetChanged();
    }

    public void onListUpdated() {

    }

    public void onProductUnavailable(String id) {
        refreshAfterPurchase();
    }

    /**
     * Clears the adapter's noAdsEnabled flag right away instead of waiting for the product
     * refresh, then posts ProductsRefreshedEvent and redraws the list with this fragment as
     * provider.
     */
    private void refreshAfterPurchase() {
        // Reset and refresh the product data
        ManagerLocator.getProductManager().refreshProducts(null);
        ((SettingsItemsProvider)settingsAdapter).noAdsEnabled = false;

        // Notify the rest of the application
        EventBus.getDefault().post(new ProductsRefreshedEvent());

        settingsAdapter.setProvider(this);
        settingsAdapter.notifyDataSetChanged();
    }

    public BillingManager getSettingsPresenter() {
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the presenter, which exists only once onCreate has run.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The state the listeners and runnables of this screen read and change (SettingsAccountListener,
     * SettingsLoadCallback, GoogleLoginFailListener and the achievement login runnables).
     */
    public static void setBillingState(ChessSettingsFragment fragment, BillingError state) {
        fragment.billingState = state;
    }

    public static void setProductBundle(ChessSettingsFragment fragment, ProductPricing product) {
        fragment.billingHelper = product;
    }

    public static ProductPricing getBillingHelper(ChessSettingsFragment fragment) {
        return fragment.billingHelper;
    }

    public static BillingManager getPresenter(ChessSettingsFragment fragment) {
        return fragment.presenter;
    }

    public static void invokeRefresh(ChessSettingsFragment fragment) {
        fragment.refreshAfterPurchase();
    }

    public static void invokeRestorePurchases(ChessSettingsFragment fragment) {
        fragment.restorePurchases();
    }

    public static boolean isSettingsReady(ChessSettingsFragment fragment) {
        return fragment.isFragmentActive();
    }

    public static boolean isSettingsReadyCheck(ChessSettingsFragment fragment) {
        return fragment.isFragmentActive();
    }

}
