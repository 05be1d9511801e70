package com.meldelix.sdk.mobileads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.AdContent.ContentClass;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.ClientParameters;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates an adapter object that translates a response from the back-end service into something the user can see and interact with.
 */
public abstract class BaseCreativeAdapter implements CreativeAdapter {

    /**
     * data source
     */
    public LineItem mAd;

    /**
     * {@link AdContent} object used to display the ad to the user
     */
    public final AdContent mContent;

    /**
     * delegate
     * This will be null as soon as destruction starts.
     */
    public CreativeAdapterDelegate mDelegate;

    /**
     * Container.  Used to show or hide the close button.
     */
    public AdContainer mContainer;

    /**
     * Used to report click events.
     */
    public final AdReportService mReportService;

    public final AdConfiguration mConfiguration;

    /**
     * Creates a BaseCreativeAdapter that selects the {@link AdContent} to use by itself.
     *
     * @param adResponse
     * @param delegate
     * @param reportService
     */
    public BaseCreativeAdapter(final LineItem adResponse, final CreativeAdapterDelegate delegate, final AdReportService reportService) {
        // Passing null content makes the other constructor choose it through selectAdContent.
        this(adResponse, delegate, reportService, null);
    }

    /**
     * Creates a BaseCreativeAdapter with the given {@link AdContent} object; if it is null, the content is selected by {@link #selectAdContent()}.
     *
     * @param adResponse
     * @param delegate
     * @param reportService
     * @param adContent
     */
    protected BaseCreativeAdapter(final LineItem adResponse, final CreativeAdapterDelegate delegate, final AdReportService reportService, AdContent adContent) {
        this(adResponse, delegate, reportService, adContent, null);
    }

    protected BaseCreativeAdapter(final LineItem adResponse, final CreativeAdapterDelegate delegate, final AdReportService reportService, AdContent adContent, AdConfiguration configuration) {
        mConfiguration = configuration;
        mDelegate = delegate;
        // mAd must be assigned before selectAdContent runs, because the default selection reads
        // mAd.
        mAd = adResponse;

        if(adContent == null) {
            // selectAdContent runs inside the constructor, before mReportService is set and before
            // any subclass fields are initialized. Overrides may rely only on mAd.
            mContent = selectAdContent();
        } else {
            mContent = adContent;
        }

        mReportService = reportService;
    }

    /**
     * Accessor
     * @return
     */
    CreativeAdapterDelegate getDelegate() {
        return mDelegate;
    }

    @Override
    public void requestClose() {
        // After destroyAd a close request is dropped silently.
        if(mDelegate != null) {
            mDelegate.onCreativeAdapterRequestClose(this);
        }
    }

    /**
     * Simplest implementation.  Simply open up a browser and let's go
     */
    protected void doClick() {
        String url = mAd.getRedirectURL();

        // first... do we even have a URL??
        if(!TextUtils.isEmpty(url) && mDelegate != null) {
            // The URL is opened and the delegate notified only when the URL is non-empty and the
            // adapter has not been destroyed. The click report below still happens in every case.
            mDelegate.openURL(url);
            mDelegate.onClickedAd(this);
        }

        // ALWAYS report the click, even if there is no URL
        mReportService.reportClick(mAd, url);
    }

    @Override
    public boolean isSafeToRotate() {
        return true;
    }

    @Override
    public boolean isSafeToReuse() {
        return false;
    }

    @Override
    public boolean isAdTranslucent() {
        return false;
    }

    @Override
    public boolean isDirect() {
        return false;
    }

    @Override
    public void onCallerActivityResume() {
        return;
    }

    @Override
    public void onCallerActivityPause() {
        return;
    }

    @Override
    public void onReusedAd(LineItem ad) {
        // does nothing by default
    }

    @Override
    public void showDirectAd() {
        // does nothing by default
    }

    /**
     * Returns the AdContent object that should be used to generate the user experience.
     * The default behavior is to iterate over all adcontent
     * objects and use the first CONTENT or THIRDPARTY content it finds.
     *
     * @return AdContent instance used by the ad
     */
    protected AdContent selectAdContent() {
        AdContent selectedContent = null;

        // loop over all the content pieces
        Iterator<AdContent> contents = mAd.getAdContents().iterator();
        // The first CONTENT or THIRDPARTY entry in iteration order wins. If none matches, null is
        // returned and validateAd then reports the missing content.
        while(contents.hasNext()) {
            AdContent iterator = contents.next();

            AdContent.ContentClass iteratorClass = iterator.getContentClass();

            if(AdContent.ContentClass.CONTENT.equals(iteratorClass) || (AdContent.ContentClass.THIRDPARTY.equals(iteratorClass))) {
                selectedContent = iterator;
                break;
            }
        }

        return selectedContent;
    }

    @Override
    public void onCloseAllowedChanged() {
        // Nothing changes until a container is attached, and nothing changes after destroyAd.
        if(mContainer != null && mDelegate != null) {
            if(mDelegate.isCloseAllowed()) {
                mContainer.showCloseButton();
            } else {
                mContainer.hideCloseButton();
            }
        }
    }

    @Override
    public AdValidation validateAd() {
        AdValidation validation = new AdValidation();

        if(mContent == null) {
            validation.errorMessage = "ad response had no content";
        }

        return validation;
    }

    @Override
    public void showToast(final String text, final int duration) {
        return;
    }

    @Override
    public void destroyAd() {
        // Once the delegate is null, requestClose, the URL opening in doClick and
        // onCloseAllowedChanged all become no-ops.
        mDelegate = null;
    }

    /**
     * Helper method to return a dialog shown from clicking on the x button when you can't dismiss an ad
     * @param c
     * @param ad
     * @param okListener
     * @param cancelListener
     * @return
     */
    protected static AlertDialog getConfirmDismissDialog(Context c, LineItem ad, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        // Each string falls back on its own. A missing map, a missing key or a null value uses the
        // built-in English text. A map holding only confirmDismissStopButton = "Stop" gives
        // buttons "Stop" and "No".
        Map<String, String> localizationMap = ad.getWatchToEarnLocalizationMap();

        // message
        String message = null;
        if(localizationMap != null && localizationMap.containsKey("confirmDismissMessage")) {
            message = localizationMap.get("confirmDismissMessage");
        }
        if(message == null) {
            message = "Are you sure you want to exit? You won't get the reward.";
        }

        // STOP
        String stop = null;
        if(localizationMap != null && localizationMap.containsKey("confirmDismissStopButton")) {
            stop = localizationMap.get("confirmDismissStopButton");
        }
        if(stop == null) {
            stop = "Yes";
        }

        // RESUME
        String resume = null;
        if(localizationMap != null && localizationMap.containsKey("confirmDismissResumeButton")) {
            resume = localizationMap.get("confirmDismissResumeButton");
        }
        if(resume == null) {
            resume = "No";
        }

        // BUILD
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(message);
        // The positive button confirms leaving the ad, and the negative button resumes it.
        builder.setPositiveButton(stop, okListener);
        builder.setNegativeButton(resume, cancelListener);
        return builder.create();

    }

    @Override
    public void showDirectAd(String activityClassName) {
        showDirectAd();
    }

    @Override
    public AdContent getAdContent() {
        return mContent;
    }

    @Override
    public View getContent() {
        return null;
    }

    /** The ad unit or placement of a third-party creative. */
    public String getVic() {
        return mContent != null ? mContent.getVic() : null;
    }

    public LineItem.AdSlotType getAdSlotType() {
        return mAd.getAdSlotType();
    }

    public String getRequestId() {
        return mAd.getRequestId();
    }

    @Override
    public void onAdVisible() {
    }

    @Override
    public void onAdHidden() {
    }

    @Override
    public String getNetworkType() {
        return mAd.getProviderId();
    }

    @Override
    public String getNetworkRequestID() {
        return null;
    }

    @Override
    public String getNetworkName() {
        return null;
    }

    @Override
    public String getAdGroupId() {
        return Long.toString(mAd.getLineItemId());
    }

    @Override
    public String getAdGroupName() {
        return null;
    }

    @Override
    public String getCountry() {
        return null;
    }

    @Override
    public String getPrecision() {
        return null;
    }

    @Override
    public Double getRevenue() {
        return null;
    }

    @Override
    public Long getBannerAdSize() {
        return null;
    }

    @Override
    public void clearRevenueData() {
    }

    @Override
    public String getAdUnitFormat() {
        return null;
    }

    @Override
    public int getWidth() {
        View content = getContent();
        return content != null ? content.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        View content = getContent();
        return content != null ? content.getHeight() : 0;
    }

    /**
     * The custom data of a rewarded ad's server-side verification: what identifies this
     * impression to the ad engine.
     */
    protected String createCustomData(String adGroupId) {
        JSONObject data = new JSONObject();
        try {
            data.put("impressionId", mAd.getImpressionId());
            data.put("adSlotName", mAd.getAdSlotName());
            data.put("activityId", mAd.getW2EActivityId());
            data.put("adGroupId", adGroupId);
            addAdUnitId(data);
            addCreativeId(data);
        } catch (Exception e) {
            return null;
        }
        return data.toString();
    }

    /** Adds the ad unit to a rewarded ad's custom data, where the network has one. */
    public void addAdUnitId(JSONObject customData) throws Exception {
    }

    /** Adds the creative to a rewarded ad's custom data, where the network has one. */
    public void addCreativeId(JSONObject customData) throws Exception {
    }

    /** The line item's creative, or null when it names none. */
    public Long getCreativeId() {
        return mAd.getCreativeId() != 0L ? mAd.getCreativeId() : null;
    }

    protected int getClientId() {
        ClientParameters parameters = MeldelixAdsManager.getInstance().getClientParameters();
        return parameters != null ? parameters.getClientId() : 0;
    }

    /** The player the reward of a rewarded ad is for. */
    protected String getPlayerId() {
        return MeldelixAdsManager.getInstance().getAlternatePlayerId();
    }

}
