package com.meldelix.sdk.mobileads.model;

import com.meldelix.sdk.mobileads.json.JSONObjectBuilder;

import org.json.JSONObject;

/**
 * Builds AdEvents with a fixed event name plus the extra keys each event type reports. The params
 * passed in are copied into the event, not kept.
 */
public class AdEventFactory
{
    private AdEventFactory()
    {
        // Throwing here also blocks instantiation through reflection, not only through ordinary
        // code.
        throw new UnsupportedOperationException(AdEventFactory.class.getSimpleName() + " cannot be instantiated");
    }

    // PUBLIC STATIC METHODS

    /**
     * Returns a surfaced AdEvent.
     * @param params Params to use on the AdEvent.
     * @return AdEvent
     */
    public static AdEvent surfaced(final JSONObject params)
    {
        return new AdEvent(Event.Surfaced, params);
    }

    /**
     * Returns a surface_click AdEvent.
     * @param params Params to use on the AdEvent.
     * @return AdEvent
     */
    public static AdEvent surfaceClick(final JSONObject params)
    {
        return new AdEvent(Event.SurfaceClick, params);
    }

    /**
     * Returns a activity_stop_time AdEvent.
     * The provided params are added to the event.
     * @param params Params for the AdEvent.
     * @param sessionToStop Duration to report.
     * @return AdEvent
     */
    public static AdEvent activityStopTime(final JSONObject params, final long sessionToStop)
    {
        final AdEvent event = new AdEvent(Event.ActivityStopTime, params);
        event.set(EventKey.Duration, sessionToStop);
        return event;
    }

    /**
     * Returns an activity_client_complete AdEvent.
     * @param params Params to use on the AdEvent.
     * @return AdEvent
     */
    public static AdEvent activityClientComplete(final JSONObject params)
    {
        return new AdEvent(Event.ActivityClientComplete, params);
    }

    /**
     * Returns an activity_dropoff_time AdEvent.
     * @param params Params to use on the AdEvent.
     * @param sessionToStop Duration to report.
     * @return AdEvent
     */
    public static AdEvent activityDropoffTime(final JSONObject params, final long sessionToStop)
    {
        final AdEvent event = new AdEvent(Event.ActivityDropoffTime, params);
        event.set(EventKey.Duration, sessionToStop);
        return event;
    }

    /**
     * Returns an activity_cancel_dialog AdEvent.
     * @param params Params to use on the AdEvent.
     * @param uptime Duration to report.
     * @param confirmed Whether or not the user confirmed the cancellation.
     * @return AdEvent
     */
    public static AdEvent activityCancelDialog(final JSONObject params, final long uptime, final boolean confirmed)
    {
        final AdEvent event = new AdEvent(Event.ActivityCancelDialog, params);
        event.set(EventKey.Duration, uptime);
        // Stored as the number 1 or 0, not a JSON boolean, because the int widens to the long
        // overload of set.
        event.set(EventKey.Confirmed, confirmed ? 1 : 0);
        return event;
    }

    /**
     * Returns an activity_started AdEvent.
     * @param params Params to use on the AdEvent.
     * @return AdEvent
     */
    public static AdEvent activityStarted(final JSONObject params)
    {
        return new AdEvent(Event.ActivityStarted, params);
    }

    /**
     * Returns a loadedAd AdEvent.
     * @param params Params to use on the AdEvent.
     * @param precache Whether this ad is precached or loaded for show.
     * @param displayState Whether the display is waiting (otherwise idle).
     * @param loadCreativeMs Milliseconds taken to load the creative.
     * @param totalLoadMs The total milliseconds taken to load.
     * @param creativesAttempted Number of creatives that have been attempted.
     * @return AdEvent
     */
    public static AdEvent loadedAd(final JSONObject params, final boolean precache, final boolean displayState, final long totalLoadMs, final long loadCreativeMs, final long creativesAttempted)
    {
        // The signature takes totalLoadMs before loadCreativeMs, the reverse of the parameter list
        // above, and callers must pass them in signature order.
        final AdEvent event = new AdEvent(Event.LoadedAd, params);
        event.set(EventKey.IsPrecache, precache);
        // The boolean is reported as a display state string: true gives waiting, false gives idle.
        event.set(EventKey.DisplayState, displayState ? AdEvent.DisplayState.Waiting.stateString : AdEvent.DisplayState.Idle.stateString);
        event.set(EventKey.LoadMs, totalLoadMs);
        event.set(EventKey.LoadCreativeMs, loadCreativeMs);
        event.set(EventKey.CreativesAttempted, creativesAttempted);
        return event;
    }

    /**
     * Uses the same keys as loadedAd without loadCreativeMs, plus cause and message. cause must be
     * non-null because its string is read directly. A null message is left out.
     */
    public static AdEvent failedLoadAd(final JSONObject params, final boolean precache, final boolean displayState, final long totalLoadMs, final AdEvent.FailedLoadAdCause cause, final String message, final long creativesAttempted)
    {
        final AdEvent event = new AdEvent(Event.FailedLoadAd, params);
        event.set(EventKey.IsPrecache, precache);
        event.set(EventKey.DisplayState, displayState ? AdEvent.DisplayState.Waiting.stateString : AdEvent.DisplayState.Idle.stateString);
        event.set(EventKey.LoadMs, totalLoadMs);
        event.set(EventKey.Cause, cause.causeString);
        event.set(EventKey.Message, message);
        event.set(EventKey.CreativesAttempted, creativesAttempted);
        return event;
    }

    /**
     * Returns a discardedAd AdEvent.
     * @param params Params to use on the AdEvent.
     * @param cachedMs Milliseconds that the ad was cached for.
     * @param cause Cause of the ad discarding.
     * @return AdEvent
     */
    public static AdEvent discardedAd(final JSONObject params,final long cachedMs, final AdEvent.DiscardCause cause)
    {
        final AdEvent event = new AdEvent(Event.DiscardedAd, params);
        event.set(EventKey.CachedMs, cachedMs);
        // cause must be non-null; its causeString is the value reported.
        event.set(EventKey.Cause, cause.causeString);
        return event;
    }

    /**
     * Returns a displayedAd AdEvent.
     * @param params Params to use on the AdEvent.
     * @param totalAttemptMs Total attempt time in milliseconds.
     * @param rotationCount number of rotations on the ad before this displayed.
     * @return AdEvent
     */
    public static AdEvent displayedAd(final JSONObject params, final long totalAttemptMs, final int rotationCount)
    {
        final AdEvent event = new AdEvent(Event.DisplayedAd, params);
        event.set(EventKey.AttemptMs, totalAttemptMs);
        // rotationCount widens to long and is stored through the long overload of set.
        event.set(EventKey.RotationCount, rotationCount);
        return event;
    }

    /**
     * Returns a failedAd AdEvent.
     * @param params Params to use on the AdEvent.
     * @param totalAttemptMs Total attempt time in milliseconds.
     * @param rotationCount number of rotations on the ad before this failed
     * @param cause Cause of the failure.
     * @param message Message from the cause.
     * @return AdEvent
     */
    public static AdEvent failedAd(final JSONObject params, final long totalAttemptMs, final int rotationCount, final AdEvent.FailedAdCause cause, final String message)
    {
        final AdEvent event = new AdEvent(Event.FailedAd, params);
        event.set(EventKey.AttemptMs, totalAttemptMs);
        event.set(EventKey.RotationCount, rotationCount);
        event.set(EventKey.Cause, cause.causeString);
        event.set(EventKey.Message, message);
        return event;
    }

    /**
     * Returns a dismissedAd AdEvent.
     * @param params Params to use on the AdEvent.
     * @param displayMs milliseconds that the ad was displayed.
     * @return AdEvent
     */
    public static AdEvent dismissedAd(final JSONObject params, final long displayMs)
    {
        final AdEvent event = new AdEvent(Event.DismissedAd, params);
        event.set(EventKey.DisplayMs, displayMs);
        return event;
    }

    /**
     * Returns a prompted AdEvent.
     * @param params Params to use on the AdEvent.
     * @return AdEvent
     */
    public static AdEvent prompted(final JSONObject params)
    {
        return new AdEvent(Event.Prompted, params);
    }

    /**
     * Returns an impression AdEvent.
     * @param params Params to use on the AdEvent.
     * @return AdEvent
     */
    public static AdEvent impression(final JSONObject params)
    {
        return new AdEvent(Event.Impression, params);
    }

    /**
     * Returns a prompt_accept AdEvent.
     * @param params Params to use on the AdEvent.
     * @return AdEvent
     */
    public static AdEvent promptAccept(final JSONObject params)
    {
        return new AdEvent(Event.PromptAccept, params);
    }

    /**
     * Returns a click AdEvent.
     * @param params Params to use on the AdEvent.
     * @param action The URL that is stored on the event.
     * @return AdEvent
     */
    public static AdEvent click(final JSONObject params, final String action)
    {
        final AdEvent adEvent = new AdEvent(Event.Click, params);
        // A null action leaves the event without a url key, because set skips null strings.
        adEvent.set(EventKey.URL, action);
        return adEvent;
    }

    /**
     * Returns the pre-populated parameters for the provided AdSlotResult.
     * @param item AdSlotResult to get parameters for.
     * @return JSONObject containing the various parameters for the AdSlotResult.
     */
    public static JSONObject getEventParameters(AdSlotResult item)
    {
        JSONObjectBuilder paramsBuilder = new JSONObjectBuilder();
        // A null item yields an empty object, never null, so the result can always be passed on as
        // params.
        if (item == null)
        {
            return paramsBuilder.getJSONObject();
        }
        // The ad's parameters go in first, so this slot result's own adSlotName and requestId
        // replace any taken from its ad. A null ad contributes nothing.
        paramsBuilder.copyFrom(getEventParameters(item.ad));
        if (item.adSlotName != null)
        {
            paramsBuilder.put(EventKey.AdSlotName, item.adSlotName);
        }
        if (item.requestId != null)
        {
            paramsBuilder.put(EventKey.RequestId, item.requestId);
        }

        return paramsBuilder.getJSONObject();
    }

    /**
     * Returns the pre-populated parameters for the provided LineItem.
     * @param item LineItem to get parameters for.
     * @return JSONObject containing the various parameters for LineItem.
     */
    public static JSONObject getEventParameters(LineItem item)
    {
        JSONObjectBuilder paramsBuilder = new JSONObjectBuilder();
        if (item == null)
        {
            return paramsBuilder.getJSONObject();
        }

        // Null strings are left out rather than written as empty values.
        if (item.getAdSlotName() != null)
        {
            paramsBuilder.put(EventKey.AdSlotName, item.getAdSlotName());
        }

        if (item.getImpressionId() != null)
        {
            paramsBuilder.put(EventKey.ImpressionId, item.getImpressionId());
        }

        if (item.getRequestId() != null)
        {
            paramsBuilder.put(EventKey.RequestId, item.getRequestId());
        }

        if (item.getProviderId() != null)
        {
            // The provider id is written under both networkId and providerId.
            paramsBuilder.put(EventKey.NetworkId, item.getProviderId());
        }

        if (item.getW2EActivityId() != null)
        {
            paramsBuilder.put(EventKey.ActivityId, item.getW2EActivityId());
        }

        // A creative id or line item id of 0 is treated as absent and omitted.
        if (item.getCreativeId() != 0L)
        {
            paramsBuilder.put(EventKey.CreativeId, item.getCreativeId());
        }

        if (item.getAdCreativeType() != null)
        {
            // Creative and slot types are reported by getKey(), not by their enum name.
            paramsBuilder.put(EventKey.CreativeType, item.getAdCreativeType().getKey());
        }

        if (item.getLineItemId() != 0L)
        {
            paramsBuilder.put(EventKey.LineItemId, item.getLineItemId());
        }

        if (item.getAdSlotType() !=null)
        {
            paramsBuilder.put(EventKey.AdSlotType, item.getAdSlotType().getKey());
        }

        if (item.getProviderId() != null)
        {
            paramsBuilder.put(EventKey.ProviderId, item.getProviderId());
        }

        return paramsBuilder.getJSONObject();
    }

    /**
     * Built from explicit values rather than params. A null argument leaves its key out, and the
     * event still gets type and timestamp.
     */
    public static AdEvent unfulfilled(String adSlotName, String impressionId, String reason)
    {
        final AdEvent event = new AdEvent(Event.Unfulfilled);
        event.set(EventKey.AdSlotName, adSlotName);
        event.set(EventKey.ImpressionId, impressionId);
        event.set(EventKey.UnfulfilledCause, reason);
        return event;
    }

    // STATIC MEMBERS

    public interface EventKey
    {
        /**
         * These strings are the keys written into event JSON. Renaming one changes the emitted
         * payload, and events already stored with the old key will no longer match AdEvent
         * getters.
         */
        String AdSlotName = "adSlotName";
        String AdSlotType = "adSlotType";
        String ImpressionId = "impressionId";
        String RequestId = "requestId";
        String NetworkId = "networkId";
        String ProviderId = "providerId";
        String ActivityId = "activityId";
        String CreativeId = "creativeId";
        String CreativeType = "creativeType";
        String LineItemId = "lineItemId";
        String AttemptMs = "attemptMs";
        String RotationCount = "rotationCount";
        String LoadMs = "loadMs";
        String LoadCreativeMs = "loadCreativeMs";
        String CreativesAttempted = "creativesAttempted";
        String CachedMs = "cachedMs";
        String DisplayMs = "displayMs";
        String Duration = "duration";
        String Confirmed = "confirmed";
        String IsPrecache = "isPrecache";
        String DisplayState = "displayState";
        String Message = "message";
        String Cause = "cause";
        String URL = "url";
        String UnfulfilledCause = "unfulfilledCause";
    }

    public interface Event
    {
        /**
         * Names mix snake_case and camelCase. Each is stored as-is under the type key, so the
         * exact spelling must be kept.
         */
        String Surfaced = "surfaced";
        String SurfaceClick = "surface_click";
        String ActivityStopTime = "activity_stop_time";
        String ActivityClientComplete = "activity_client_complete";
        String ActivityDropoffTime = "activity_dropoff_time";
        String ActivityCancelDialog = "activity_cancel_dialog";
        String ActivityStarted = "activity_started";

        String LoadedAd = "loadedAd";
        String FailedLoadAd = "failedLoadAd";
        String DiscardedAd = "discardedAd";
        String DisplayedAd = "displayedAd";
        String FailedAd = "failedAd";
        String DismissedAd = "dismissedAd";

        String Prompted = "prompted";
        String Impression = "impression";
        String PromptAccept = "prompt_accept";
        String Click = "click";

        String Unfulfilled = "unfulfilled";
    }
}
