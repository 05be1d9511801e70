/*
 * Bridges an ad show session to AdService: message callbacks go straight to its handlers, while
 * session lifecycle callbacks become EventTask jobs run on the service's executor, each tagged
 * with the placement id from the ImpressionData given at construction. An unexpected dismissal
 * also posts a dismiss action to the main-thread Handler and logs an analytics error event.
 */
package com.meldelix.chess;

import android.os.Handler;

public class AdImpressionListener implements MessageSink {
    public final AdService contactService;
    public final ImpressionData impressionData;
    public final Handler mainHandler;

    public AdImpressionListener(AdService contactService, ImpressionData impressionData2, Handler handler) {
        this.contactService = contactService;
        this.impressionData = impressionData2;
        this.mainHandler = handler;
    }

    @Override
    public void onRequestMessage(String str, String str2, AdRequestCallbacks.RequestListener listener) {
        this.contactService.requestMessage(str, str2, listener);
    }

    @Override
    public void onSessionStart(Impression impression) {
        this.contactService.executor.execute(this.contactService.new EventTask(ImpressionEvent.SHOW_STARTED, this.impressionData.placementId, this.impressionData, impression, null));
    }

    /**
     * Treats an update as an unexpected dismissal: the on-screen ad is dismissed on the main
     * thread, an IMPRESSION_ERROR event carrying the caller's ShowListener is queued, and a
     * show_unexpected_dismiss_error event is logged with the current session info.
     */
    @Override
    public void onSessionUpdate(Impression impression, AdRequestCallbacks.ShowListener showListener) {
        AdTaskFactory.ActionTask dismissImpressionIfDisplayedTask = this.contactService.taskFactory.new ActionTask(ImpressionAction.DISMISS_IMPRESSION_IF_DISPLAYED);
        dismissImpressionIfDisplayedTask.impression = impression;
        this.mainHandler.post(dismissImpressionIfDisplayedTask);
        this.contactService.executor.execute(this.contactService.new EventTask(ImpressionEvent.IMPRESSION_ERROR, this.impressionData.placementId, this.impressionData, impression, showListener));
        String str = "";
        String str2 = "";
        // A null impression is accepted here; the network name and impression id then stay empty
        // in the logged event, and the dismiss task is posted with a null impression.
        if (impression != null) {
            str2 = impression.impressionId;
            str = impression.adSource.network.getName();
        }
        AdErrorEvent adErrorEvent = new AdErrorEvent("show_unexpected_dismiss_error", "", str, str2, this.contactService.getSessionInfo());
        AnalyticsLogger.log(adErrorEvent);
    }

    @Override
    public void onSessionEnd(Impression impression) {
        // The flag is set before the event task is queued, so the task already finds the
        // impression marked as fully shown when it runs.
        impression.shownFully = true;
        this.contactService.executor.execute(this.contactService.new EventTask(ImpressionEvent.IMPRESSION_SHOWN_FULLY, this.impressionData.placementId, this.impressionData, impression, null));
    }

    @Override
    public void onSessionCancel(Impression impression) {
        // A cancelled impression goes back to the LOADED state before it is handed to the task
        // factory's restoreImpression.
        impression.state = ImpressionState.LOADED;
        this.contactService.taskFactory.restoreImpression(impression);
    }

    @Override
    public void onMessageWithCode(String str, int i) {
        this.contactService.handleMessageWithCode(str, i);
    }

    @Override
    public void onMessage(String str) {
        this.contactService.handleMessage(str);
    }

    @Override
    public void onWarning(String str) {
        this.contactService.handleWarning(str);
    }
}
