package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.adengine.AdEngineMethodCall;
import com.meldelix.sdk.mobileads.adengine.AdEngineResult;
import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.adengine.SelectAdsCall;
import com.meldelix.sdk.mobileads.adengine.SelectAdsResult;
import com.meldelix.sdk.mobileads.auth.AuthProvider;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;
import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the ad engine for the ad slots: each select-ads request carries the user's, the global
 * and the slot's targeting, and is authorized with the anonymous session's token. Results come
 * back on the main thread; a failed call answers with the error in each slot's result.
 */
public class DefaultCacheableAdRemoteService implements AdRemoteService {
    private static final String LOG_TAG = DefaultCacheableAdRemoteService.class.getSimpleName();

    private final AuthProvider mAuthProvider;
    private final AdConfiguration mConfiguration;
    private final int mClientId;
    private final AdTargetingParameters mUserTargeting;
    private final AdTargetingParameters mGlobalTargeting = new AdTargetingParameters();
    private String mAdEngineUrlOverride;
    private AdReportService mReportService;
    private AdsDelegate mDelegate;
    private Context mContext;
    private boolean mPaused;

    public DefaultCacheableAdRemoteService(AuthProvider authProvider, AdConfiguration configuration, int clientId,
                                           AdTargetingParameters userTargeting, String adEngineUrlOverride) {
        mAuthProvider = authProvider;
        mConfiguration = configuration;
        mClientId = clientId;
        mUserTargeting = userTargeting != null ? userTargeting : new AdTargetingParameters();
        mAdEngineUrlOverride = adEngineUrlOverride;
    }

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions) {
        mContext = context.getApplicationContext();
        mDelegate = delegate;
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
    }

    @Override
    public void destroy() {
        mContext = null;
        mDelegate = null;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void setReportService(AdReportService reportService) {
        mReportService = reportService;
    }

    @Override
    public void addGlobalContextParameter(String key, AdTargetingValue value) {
        mGlobalTargeting.add(key, value);
    }

    @Override
    public void removeGlobalContextParameter(String key) {
        mGlobalTargeting.remove(key);
    }

    @Override
    public void removeAllGlobalContextParameters() {
        mGlobalTargeting.removeAll();
    }

    @Override
    public void setAdEngineUrlOverride(String adEngineUrl) {
        mAdEngineUrlOverride = adEngineUrl;
    }

    private void prepare(AdEngineMethodCall<?> call, AdTargetingParameters localTargeting) {
        call.setToken(mAuthProvider != null ? mAuthProvider.getToken() : null);
        if (!TextUtils.isEmpty(mAdEngineUrlOverride)) {
            call.setAdEngineURLOverride(mAdEngineUrlOverride);
        }
        // User values first, then global, then the slot's own, each replacing the earlier ones.
        Map<String, Object> context = new HashMap<String, Object>();
        mUserTargeting.addToMap(context);
        mGlobalTargeting.addToMap(context);
        if (localTargeting != null) {
            localTargeting.addToMap(context);
        }
        for (Map.Entry<String, Object> entry : context.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof List) {
                List<String> values = new ArrayList<String>();
                for (Object item : (List<?>) value) {
                    values.add(String.valueOf(item));
                }
                call.setContextParameter(entry.getKey(), values);
            } else {
                call.setContextParameter(entry.getKey(), String.valueOf(value));
            }
        }
    }

    @Override
    public void selectAds(final List<String> adSlotNames, final String requestId, AdTargetingParameters localTargeting,
                          int maxLineItems, final SelectAdsListener listener) {
        if (mContext == null) {
            listener.onSelectAdsComplete(adSlotNames, requestId, failedResults(adSlotNames, requestId, "ads library not started"));
            return;
        }
        SelectAdsCall call = new SelectAdsCall(mContext, adSlotNames, mClientId, requestId);
        call.setMaxLineItems(maxLineItems);
        prepare(call, localTargeting);
        call.execute(new CompletionBlock<SelectAdsResult>() {
            @Override
            public void onComplete(SelectAdsResult result) {
                Map<String, AdSlotResult> ads = result == null ? null : result.getAds();
                if (ads == null || ads.isEmpty()) {
                    String message = result == null ? "no result" : result.getErrorMessage();
                    AdLog.w(LOG_TAG, "selectAds failed for " + adSlotNames + ": " + message);
                    ads = failedResults(adSlotNames, requestId, message);
                }
                listener.onSelectAdsComplete(adSlotNames, requestId, ads);
            }
        });
    }

    private static Map<String, AdSlotResult> failedResults(List<String> adSlotNames, String requestId, String message) {
        Map<String, AdSlotResult> results = new HashMap<String, AdSlotResult>();
        for (String adSlotName : adSlotNames) {
            AdSlotResult result = new AdSlotResult();
            result.adSlotName = adSlotName;
            result.requestId = requestId;
            result.errorMessage = message;
            results.put(adSlotName, result);
        }
        return results;
    }

    @Override
    public void completeActivity(Context context, final IncentivizedCredit credit, final CompleteActivityListener listener) {
        CompleteActivityCall call = new CompleteActivityCall(context, mClientId, credit);
        prepare(call, null);
        call.execute(new CompletionBlock<AdEngineResult>() {
            @Override
            public void onComplete(AdEngineResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject reward = (result != null && result.getErrorType() == null && result.getData() instanceof JSONObject)
                        ? ((JSONObject) result.getData()).optJSONObject("reward") : null;
                if (reward == null) {
                    listener.onCompleteActivityFailure(result == null ? null : result.getErrorType(),
                            result == null ? "no result" : result.getErrorMessage());
                    return;
                }
                try {
                    listener.onCompleteActivitySuccess(new IncentivizedReward(reward.toString()));
                } catch (JSONException e) {
                    listener.onCompleteActivityFailure(null, e.getMessage());
                }
            }
        });
    }

    /**
     * The ad engine's completeActivity method: it turns a reward credit into the reward.
     */
    private static class CompleteActivityCall extends AdEngineMethodCall<AdEngineResult> {
        private final IncentivizedCredit mCredit;

        CompleteActivityCall(Context context, int clientId, IncentivizedCredit credit) {
            super(context, "completeActivity", clientId);
            mCredit = credit;
        }

        @Override
        public JSONObject getParameters() throws JSONException {
            JSONObject params = super.getParameters();
            params.put("credit", mCredit.toJson());
            return params;
        }

        @Override
        public AdEngineResult createResult(SimpleHttpResponse response) {
            return new AdEngineResult(response);
        }
    }
}
