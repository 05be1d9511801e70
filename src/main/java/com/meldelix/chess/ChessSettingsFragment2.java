/*
 * Chess settings screen built on the framework SettingsFragment: it supplies the layout, header
 * and adapter, and routes item ids to share, remove-ads, help, upgrade, login and privacy-options
 * flows. On start it requests the product list and keeps the first product for a later purchase.
 * On resume and after a completed purchase it rebinds the adapter to this fragment and refreshes
 * it. The privacy status and the disabled flag are written directly onto the adapter after a cast
 * to ChessSettingsAdapter, so createSettingsAdapter must keep returning that type. Failures
 * surface as dialogs shown through showDialogDefault.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meldelix.chess.ui.general.ChessSectionHeader;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.settings.SettingsFragment;
import com.meldelix.wfframework.ui.settings.SettingsListAdapter;

import java.util.List;

public class ChessSettingsFragment2 extends SettingsFragment {

    /**
     * Set only from the first entry of the product list, so it stays null until that request
     * completes with at least one entry; startRemoveAds passes it to purchase as-is.
     */
    public Product billingProduct;
    /**
     * When non-null, startRemoveAds never starts a purchase; null means no billing problem is
     * known.
     */
    public BillingManager.Listener.BillingError billingError = null;

    public final ResultCallback<List<ProductBundle>> productsCallback =
            new ResultCallback<List<ProductBundle>>() {
                @Override
                public void onComplete(List<ProductBundle> products) {
                    // An empty list leaves any earlier product in place.
                    if (products.size() > 0) {
                        billingProduct = products.get(0);
                    }
                }

                @Override
                public void onError(ServiceErrorCode errorCode, String message) {
                    // The dialog work is posted to the UI thread, and getContext is checked there
                    // because the fragment may have been detached by the time it runs.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Context context = getContext();
                            if (context != null) {
                                // The service's own error text becomes the message under the
                                // generic error title, reusing the no-network dialog key.
                                final WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(
                                        context, DialogKey.SettingsFragment_NoNetwork.dialogOrdinal(),
                                        getString(R.string.error_message_general_title), message);

                                showDialogDefault(dialog);
                            }
                        }
                    });
                }
            };

    public final BillingManager.Listener billingListener = new BillingManager.Listener() {

        @Override
        public void onPurchaseUpdated(String id, boolean successful, boolean temp) {
        }

        // A purchase completed through this listener takes the same path as the fragment's own
        // onPurchaseCompleted override.
        @Override
        public void onPurchaseCompleted(String message) {
            resetSettings();
        }

        @Override
        public void onPurchaseStateChanged(String product, int status) {

        }

        @Override
        public void onPurchaseFailed(String errorMessage) {

        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.chess_settings;
    }
    @Override
    public SectionHeader createSectionHeader(Context context) {
        return new ChessSectionHeader(context);
    }

    @Override
    public void setupNewsView(View view) {
    }

    @Override
    public SettingsListAdapter createSettingsAdapter() {
        return new ChessSettingsAdapter(getContext(), getHeaderType());
    }

    /**
     * Order matters: a missing context aborts, a recorded billing error shows its dialog and
     * stops, and only after that is the network checked before purchasing.
     */
    public void startRemoveAds() {

        final Context context = getContext();
        if (context == null)
            return;

        if (billingError != null) {
            // Only these two errors show a dialog; any other non-null value returns silently
            // without purchasing.
            switch (billingError) {
                case BILLING_NOT_SUPPORTED:
                    showBillingNotSupportedDialog();
                    break;
                case BILLING_CANNOT_CONNECT:
                    showBillingCannotConnectDialog();
                    break;
            }

            return;
        }

        if (DeviceUtils.isNetworkAvailable(context)) {
            AppServices2.getBillingService().purchase(billingProduct, getActivity(), this);
            // The click event is logged only when a purchase is attempted, not on the error or
            // offline paths.
            Analytics.getInstance().logEvent("flows", "settings", "remove_ads", "clicked", null, null, null);
        } else {
            // The offline message is formatted with the application name.
            showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(context,
                    DialogKey.SettingsFragment_NoNetwork.dialogOrdinal(), getString(R.string.error_message_general_title),
                    getString(R.string.error_message_internet_connection_required_message, getString(R.string.application_name))));
        }
    }

    public final void shareApp() {
        // The chooser lists targets for a plain-text send intent; extras are added only after a
        // target is picked, so the text can differ per target.
        IntentChooserDialog dialog = new IntentChooserDialog();
        dialog.setTitle(getResources().getString(R.string.social_share_action_prompt));
        dialog.setListener(
                new IntentChooserDialog.IntentProvider() {
                    @Override
                    public Intent createIntent() {
                        // Only the action and MIME type are set here; subject and text are added
                        // in onTargetSelected.
                        Intent emailIntent = new Intent();
                        emailIntent.setAction(Intent.ACTION_SEND);

                        emailIntent.setType("text/plain");
                        return emailIntent;
                    }

                    @Override
                    public void onTargetSelected(Intent intent, ResolveInfo resolveInfo) {
                        final String shareUrl = "https://share.example/chess";
                        final String subject = getResources().getString(R.string.social_share_subject);

                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        // For this one package (matched case-insensitively) the bare URL is sent
                        // as text, while every other target gets the URL formatted into the
                        // share-text resource.
                        if ("com.facebook.katana".equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.social_share_text, shareUrl));
                        }

                        startActivity(intent);
                        // The label joins package and activity name with ", ", for example "pkg,
                        // pkg.ShareActivity".
                        Analytics.getInstance().logEvent("flows", "settings", "share", "clicked", resolveInfo.activityInfo.packageName + ", " + resolveInfo.activityInfo.name, null, null);
                    }
                });

        showDialogDefault(dialog);
    }

    @Override
    public void onSettingsItemSelected(int id) {

        // Ids map as follows: 7 opens the login dialog, 6 shares, 8 removes ads, 3 opens help, 9
        // shows upgrade and 10 shows loading followed by privacy options. Any other id goes to the
        // base class.
        switch (id) {
            case 7:
                showGoogleLoginDialog();
                break;
            case 6:
                shareApp();
                break;
            case 8:
                startRemoveAds();
                break;
            case 3:
                openHelp();
                break;
            case 9:
                showUpgradeDialog();
                break;
            case 10:
                showLoadingDialog();
                break;
            default:
                super.onSettingsItemSelected(id);
                break;
        }
    }

    @Override
    public void onExtraItemSelected() {
        // Do nothing.
    }

    @Override
    public SectionHeader.TabStyle getHeaderType() {
        return SectionHeader.TabStyle.Center;
    }

    @Override
    public boolean showsActionBar() {
        return false;
    }

    @Override
    public void onPurchaseCompleted(String s) {
        resetSettings();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding the provider before notifyDataSetChanged makes the list redraw against this
        // fragment after it resumes.
        settingsAdapter.setProvider(this);
        settingsAdapter.notifyDataSetChanged();

        // The status arrives through a callback, so the list refreshes twice: once right away
        // without it and again once the status is stored.
        AppServices.getPrivacyManager().requestStatus(new PrivacyManager.StatusCallback() {
            @Override
            public void onStatus(PrivacyManager.CcpaStatus ccpaStatus) {
                // Update the UI with this status
                ChessSettingsAdapter adapterForCallback = (ChessSettingsAdapter) settingsAdapter;
                adapterForCallback.ccpaStatus = ccpaStatus;
                settingsAdapter.setProvider(ChessSettingsFragment2.this);
                settingsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStart() {
        // The products are requested before super.onStart, and each start issues a new request
        // whose result replaces billingProduct again.
        AppServices2.getProductService().requestProducts(productsCallback);
        super.onStart();
    }

    public final void restorePurchases() {
        Activity activity = getActivity();
        if (activity == null)
            return;

        // The activity is passed in both parameter positions with an empty callback, so the login
        // result is not handled here.
        AppServices2.getUserCenter().showLogin(activity, activity, new UserCenter.UserCenterCallback() {
        });
    }

    public final void showGoogleLoginDialog() {
        FragmentActivity activity = getActivity();

        GameServicesManager.getInstance().isSignedIn();
        if (activity == null) {
            return;
        }

        // The id is derived as dialogCount() + 1; for example, with 12 keys the dialog gets id 13.
        final int dialogId = DialogKey.dialogCount() + 1;
        final WFNewAlertDialogFragment.Builder dBuilder = new WFNewAlertDialogFragment.Builder(activity, dialogId);
        Resources res = getResources();
        dBuilder.setTitle(res.getString(R.string.MMAchievements));
        dBuilder.setMessage(res.getString(R.string.achievement_google_login_prompt_message));
        dBuilder.setPositiveButton(res.getString(R.string.user_login_select_google));
        dBuilder.setNegativeButton(res.getString(R.string.general_cancel));
        dBuilder.setLayout(R.layout.achievement_google_login_dialog);

        WFNewAlertDialogFragment dialog = dBuilder.build();
        // Only the positive button acts, by moving on to restorePurchases; negative, neutral and
        // cancel do nothing.
        dialog.setListener(new WFNewAlertDialogFragment.DialogResultListener() {
            @Override
            public void onPositiveClicked(int i, String extra) {
                restorePurchases();
            }

            @Override
            public void onNegativeClicked(int i, String s) {}

            @Override
            public void onNeutralClicked(int i, String s) {}

            @Override
            public void onDialogCancelled(int i) {}
        });

        showDialogDefault(dialog);

        // Logged whenever the dialog is shown, before the user picks a button.
        Analytics.getInstance().logEvent("flows", "settings", "achievements", "clicked", null, null, null);
    }

    public final void showLoadingDialog() {

        Context context = getContext();
        if (context == null)
            return;

        // The loading message cannot be cancelled by the user; it stays up until the privacy
        // options callback dismisses it.
        final BaseDialogFragment dialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(context,
                DialogKey.GenericLoading.dialogOrdinal(), getStringRes(R.string.general_loading));
        showDialogDefault(dialog);

        AppServices.getPrivacyManager().showOptions(getActivity(), new Runnable() {
            @Override
            public void run() {
                // dismissAllowingStateLoss lets the dismissal go through even if the fragment
                // state was already saved when the callback runs.
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public final void resetSettings() {
        // Clears the ad config, marks the adapter disabled and posts AdContainerEvent to EventBus
        // subscribers, then refreshes the list so it reflects the change.
        AppServices2.getAdService().setAdConfig(null);
        ((ChessSettingsAdapter) settingsAdapter).enabled = false;
        EventBus.getDefault().post(new AdContainerEvent());

        settingsAdapter.setProvider(this);
        settingsAdapter.notifyDataSetChanged();
    }

    public final void showUpgradeDialog() {
        // Each call shows a fresh dialog instance.
        showDialogDefault(new UpgradeDialogFragment());
    }
}
