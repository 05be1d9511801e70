/*
 * Runs a client-side auction across several interstitial controllers, one per ad slot. precache()
 * asks the remote service to select ads for the controllers not already in flight.
 * PALSelectAdsListener receives the per-slot results, and the tracker hands each result to its
 * controller to load. Each controller reports back through its own PALInterstitialListener, which
 * moves it into the tracker's revenue-ordered loaded queue or frees it from the attempted set,
 * then forwards the event to the app's delegate. show() polls the head of that queue, so the best
 * loaded creative is shown, and the report service receives the auction outcomes.
 */
package com.meldelix.sdk.mobileads;

import android.text.TextUtils;

import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The class performs multiple requests to different ad slots from the ad delivery service and loads
 * the top scoring ad creatives for each ad slot so that it can be immediately shown without any
 * delays. When show() is called, it always shows the best already loaded ad creative
 * precached as part of this class' precache()  method.
 */
class ParallelInterstitialController implements InterstitialAd {
  private static final String LOG_TAG = ParallelInterstitialController.class.getSimpleName();

  private  InterstitialAdDelegate delegate;

  private static final String ADSLOTNAME_SEPARATOR = ":";
  private AdConfiguration adConfiguration;

  /**
   * Request id of the selection before the current one, sent alongside the current id by
   * reportClientAuction. It stays null until a second precache issues a new id.
   */
  private String previousRequestId;

  /**
   * Replaced with a fresh random UUID each time a precache actually sends a selection, and null
   * before the first one.
   */
  private String requestId;

  private AdRemoteService adRemoteService;

  private AdTargetingParameters adTargetingParameters;

  private AdReportService adReportService;
  private PALInterstitialControllersTracker interstitialControllersTracker;
  /**
   * Keyed by ad slot name, so when two controllers share a name the later one replaces the earlier
   * in the map, although both received a listener. Its size is the total used for the FULL or
   * PARTIAL decision.
   */
  private Map <String, InterstitialController> interstitialControllersMap;

  private PALSelectAdsListener selectAdsListener = new PALSelectAdsListener();

  /**
   * Parts of the winning reason string, which is the load state, an underscore and then the
   * metric, for example FULL_CPM or PARTIAL_OTHER.
   */
  public interface WINNING_REASON {
    String FULLY_LOADED = "FULL";
    String PARTIALLY_LOADED = "PARTIAL";
    String CPM = "CPM";
    String PRIORITY = "PRIORITY";
    String OTHER = "OTHER";
  }

  /**
   * The tracker's queue is sized by the controller count, and PriorityBlockingQueue needs an
   * initial capacity of at least one, so the list must not be empty.
   */
  public ParallelInterstitialController(
          List<InterstitialController> interstitialControllers, AdRemoteService adRemoteService,
          AdReportService adReportService, AdConfiguration adConfiguration
  ) {
    this(interstitialControllers, adRemoteService, adReportService, adConfiguration,
            new AdTargetingParameters(), new PALInterstitialControllersTracker(
            interstitialControllers.size()));
  }

  public ParallelInterstitialController(List<InterstitialController> interstitialControllers,
                                           AdRemoteService adRemoteService, AdReportService adReportService,
                                           AdConfiguration adConfiguration,
                                           AdTargetingParameters adTargetingParameters,
                                           PALInterstitialControllersTracker interstitialControllersTracker) {
    this.adRemoteService = adRemoteService;
    this.adReportService = adReportService;
    this.adConfiguration = adConfiguration;
    this.interstitialControllersMap = createMapForControllersAndAddListeners(interstitialControllers);
    this.adTargetingParameters = adTargetingParameters;
    this.interstitialControllersTracker = interstitialControllersTracker;
  }

  private Map<String, InterstitialController> createMapForControllersAndAddListeners(List<InterstitialController> interstitialControllers) {
    Map<String, InterstitialController> createdInterstitialControllersMap = new HashMap<String, InterstitialController>();

    for (InterstitialController controller : interstitialControllers) {
      addLifeCycleListenersToController(controller);

      // The slot name becomes the map key, which is the name that selectAds receives and the key
      // looked up in the results map.
      createdInterstitialControllersMap.put(
              controller.getAdSlotName(),
              controller
      );
    }

    return createdInterstitialControllersMap;
  }

  private void addLifeCycleListenersToController(InterstitialController controller) {
    controller.setDelegate(new PALInterstitialListener(controller));
  }

  private void destroyInterstitialControllers() {
    for (InterstitialController interstitialController : this.getInterstitialControllers()) {
      interstitialController.destroy();
    }
  }

  /**
   * Sets the display state to IDLE just before show. The controller comes from the loaded queue,
   * and show receives true as its pre-cached-only flag.
   */
  private void showFromInterstitialController(InterstitialController interstitial, String placementId) {
    interstitial.mDisplayState = BaseInterstitialController.Interstitial.DisplayState.IDLE;
    interstitial.show(true, placementId);
  }

  /**
   * This method receives the add slots of interstitial ads that needs to be displayed at the
   * moment, and then retrieves the interstitial ads that are registered on those add slots
   * and then loads each one of them with its predetermined ad slot result (also received by argument)
   * so that those ads can already be loaded to display.
   *
   * @param adSlotNames           The ad slot name of the interstitial to be loaded.
   * @param requestId             The request id corresponding to the interstitial that will be loaded.
   * @param requestAdsSlotResults A map consisting of ad slot name keys and ad slot result values.
   *                              The interstitial that corresponds to each ad slot name key will be
   *                              loaded with the ad slot result value of that same key.
   */
  private void loadLineItemsByInterstitialControllers(List<String> adSlotNames, String requestId,
                                                      Map<String, AdSlotResult> requestAdsSlotResults) {
    // Slot names with no matching controller are skipped, and a slot missing from the results map
    // gives its controller a null result.
    for (String adSlotName : adSlotNames) {
      InterstitialController interstitialController = interstitialControllersMap.get(adSlotName);
      if (interstitialController != null) {
        this.interstitialControllersTracker.load(
                interstitialController,
                requestId,
                requestAdsSlotResults.get(adSlotName)
        );
      }
    }
  }

  /**
   * If there are any ad creatives that have not been attempted yet, this method marks them as
   * attempted, renews the request id and asks the remote service to select ads for them.
   */
  private void loadUnattemptedAdsWithCallbackToListener(PALSelectAdsListener listener) {
    // All controllers minus the attempted ones. A controller stays attempted from the request
    // until its listener sees a dismiss, a skip or a failure, so loaded and shown controllers are
    // excluded too.
    Set<InterstitialController> pendingInterstitialControllers = this.interstitialControllersTracker.getUnattempted(
            this.getInterstitialControllers()
    );
    // When every controller is still attempted, no request id is issued and nothing is reported or
    // requested.
    if (pendingInterstitialControllers.isEmpty()) {
      AdLog.i(LOG_TAG, "Skipping precache since all ads are still being attempted");

      return;
    }

    // Marked before selectAds, so a second precache that runs before the results arrive finds them
    // attempted and does not request them again.
    this.interstitialControllersTracker.addToAttempted(pendingInterstitialControllers);

    // Done before reporting so that reportLoadAd and selectAds carry the new id, while the old one
    // moves to previousRequestId.
    this.updateCurrentAndPreviousRequestId();

    reportLoadAdTaxonomy();

    // Only the names of the pending controllers are sent, with the configured maximum of
    // interstitial line items, and the results return through the given listener.
    this.adRemoteService.selectAds(
            getControllerNames(pendingInterstitialControllers),
            requestId,
            adTargetingParameters,
            adConfiguration.getMaxInterstitialLineItems(),
            listener
    );
  }

  private void updateCurrentAndPreviousRequestId() {
    previousRequestId = requestId;
    requestId = UUID.randomUUID().toString();
  }

  private List<String> getControllerNames(Collection<InterstitialController> interstitialControllers) {
    List<String> listOfControllerNames = new ArrayList<String>();

    for (InterstitialController controller : interstitialControllers) {
      listOfControllerNames.add(controller.getAdSlotName());
    }

    return listOfControllerNames;
  }

  /**
   * Called when a controller displays. The peeked head is the best controller still waiting in the
   * queue; its slot name and revenue are reported, or null for both when the queue is empty.
   */
  private void reportClientAuctionResultTaxonomy(InterstitialController controller) {
    InterstitialController topLoadedInterstitialController = this.interstitialControllersTracker.peekBestLoaded();
    boolean topLoadedControllerIsNull = topLoadedInterstitialController == null;
    // When the display follows show(), the shown controller was already polled from the queue, so
    // one is added to count it. With three controllers and one left queued, the count is 2, which
    // differs from the map size of 3 and gives PARTIAL.
    int countOfLoaded = this.interstitialControllersTracker.loadedControllersSize() + 1;
    String winningReason =
            (countOfLoaded == this.interstitialControllersMap.size() ?
                    WINNING_REASON.FULLY_LOADED : WINNING_REASON.PARTIALLY_LOADED)
                    + "_"
                    + getWinningMetric(controller, topLoadedInterstitialController);

    adReportService.reportClientAuctionResult(
            controller.getAdSlotName(),
            requestId,
            (topLoadedControllerIsNull ? null : topLoadedInterstitialController.getAdSlotName()),
            winningReason,
            countOfLoaded,
            topLoadedControllerIsNull ? null : Double.valueOf(topLoadedInterstitialController.getRevenue())
    );
  }

  /**
   * Returns CPM when the displayed controller's revenue is higher than the head's. Otherwise it
   * returns PRIORITY when its priority value is lower, and OTHER in every remaining case,
   * including when there is no head.
   */
  private String getWinningMetric(InterstitialController controller,
                                  InterstitialController topLoadedInterstitialController) {
    if (topLoadedInterstitialController != null) {
      // The second argument's revenue is compared to the first's, so -1 means the displayed
      // controller earns more: 2.0 against a head of 1.5 gives Double.compare(1.5, 2.0), which is
      // -1.
      if (InterstitialControllerComparator.compareRevenueDescending(
              controller, topLoadedInterstitialController) == -1) {
        return WINNING_REASON.CPM;
      }
      // Compared ascending, so -1 means the displayed controller has the smaller priority value,
      // for example 1 against 3.
      if (InterstitialControllerComparator.comparePriorityAscending(
              controller, topLoadedInterstitialController) == -1) {
        return WINNING_REASON.PRIORITY;
      }
    }
    return WINNING_REASON.OTHER;
  }

  /**
   * Uses the requestId field and the loaded-queue size as they stand when results arrive, before
   * any new result starts loading.
   */
  private void reportClientAuctionTaxonomy() {
    adReportService.reportClientAuction(
            getName(),
            requestId,
            this.interstitialControllersMap.size(),
            this.interstitialControllersTracker.loadedControllersSize(),
            this.previousRequestId
    );
  }

  private boolean delegateIsNotPALInterstitialListener(InterstitialAdDelegate delegate) {
    return (delegate instanceof PALInterstitialListener) == false;
  }

  /**
   * Installs a new listener bound to this controller when its delegate is null or of another type,
   * so the cast that follows in the caller's loop cannot fail.
   */
  private void updateBadControllerListenerJustInCase(
          InterstitialController interstitialController) {
    InterstitialAdDelegate interstitialAdDelegate = interstitialController.getDelegate();

    if (interstitialAdDelegate == null || this.delegateIsNotPALInterstitialListener(interstitialAdDelegate)) {
      interstitialController.setDelegate(new PALInterstitialListener(interstitialController));
    }
  }

  private void reportLoadAdTaxonomy() {
    adReportService.reportLoadAd(
            getName(),
            LineItem.AdSlotType.Interstitial,
            requestId,
            true,
            null
    );
  }

  /**
   * Only non-null URLs are kept, in the map's iteration order, and offerImageUrl() is called twice
   * for each controller.
   */
  private List<String> getOfferImageUrlFromInterstitialControllers() {
    List<String> offerImageUrls = new ArrayList<String>();

    for (InterstitialController interstitialController : this.getInterstitialControllers()) {
      if (interstitialController.offerImageUrl() != null) {
        offerImageUrls.add(interstitialController.offerImageUrl());
      }
    }

    return offerImageUrls;
  }

  private void setFacebookDelegateInInterstitialControllers(FacebookDelegate facebookDelegate) {
    for (InterstitialController interstitialController : getInterstitialControllers()) {
      interstitialController.setFacebookDelegate(facebookDelegate);
    }
  }

  @Override
  public void addTargetingParameter(String key, AdTargetingValue targetingValue) {
    adTargetingParameters.add(key, targetingValue);
  }

  @Override
  public String offerImageUrl() {
    List<String> offerImageUrls = getOfferImageUrlFromInterstitialControllers();
    // Returns null rather than an empty string when no controller has an image URL.
    return offerImageUrls.isEmpty() ? null : TextUtils.join(",",offerImageUrls);
  }

  @Override
  public void destroy() {
    destroyInterstitialControllers();
  }

  public AdConfiguration getAdConfiguration() {
    return adConfiguration;
  }

  public AdRemoteService getAdRemoteService() {
    return adRemoteService;
  }

  public InterstitialAdDelegate getDelegate() {
    return delegate;
  }

  @Override
  public void setDelegate(InterstitialAdDelegate interstitialAdDelegate) {
    delegate = interstitialAdDelegate;
    addDelegateToInterstitialControllerListeners();
  }

  private void addDelegateToInterstitialControllerListeners() {
    for (InterstitialController interstitialController : this.getInterstitialControllers()) {
      // Runs after the delegate field is set, so each listener, including one just installed,
      // forwards to the new delegate.
      updateBadControllerListenerJustInCase(interstitialController);
      ((PALInterstitialListener) interstitialController.getDelegate()).setDelegate(delegate);
    }
  }

  public Collection<InterstitialController> getInterstitialControllers() {
    return interstitialControllersMap.values();
  }

  /**
   * The TreeSet sorts the slot names before joining, so the name does not depend on HashMap order:
   * slots "b" and "a" give "a:b".
   */
  public String getName() {
    return TextUtils.join(ADSLOTNAME_SEPARATOR, new TreeSet<String>(interstitialControllersMap.keySet()));
  }

  @Override
  public String getRequestId() {
    return requestId;
  }

  public PALSelectAdsListener getSelectAdsListener() {
    return selectAdsListener;
  }

  /**
   * True as soon as one controller sits in the loaded queue, even while others are still being
   * attempted.
   */
  @Override
  public boolean isLoaded() {
    return this.interstitialControllersTracker.containsLoadedControllers();
  }

  @Override
  public void onPauseActivity() {
    AdLog.w(LOG_TAG,"Method onPauseActivity is unsupported");
  }

  @Override
  public void onResumeActivity() {
    AdLog.w(LOG_TAG,"Method onResumeActivity is unsupported");
  }

  @Override
  public void precache() {
    loadUnattemptedAdsWithCallbackToListener(this.selectAdsListener);
  }

  @Override
  public void removeAllTargetingParameters() {
    this.adTargetingParameters.removeAll();
  }

  @Override
  public void removeTargetingParameter(String targetingKey) {
    this.adTargetingParameters.remove(targetingKey);
  }

  /**
   * Shows the interstitial that was already loaded in the precache method. The parallel mechanism
   * works as follows:
   * <ol>
   * <li>Call to get the best already loaded ad.</li>
   * <li>If there's no best loaded ad call the failure to display method from the delegate.</li>
   * <li>Otherwise call show on the best already loaded ad.</li>
   * </ol>
   */
  @Override
  public void show(String placementId){
    // Polling removes the controller from the queue, so it cannot be shown again unless it reports
    // loaded again. It stays attempted until it is dismissed, skipped or fails.
    InterstitialController interstitialController = this.interstitialControllersTracker.popBestLoaded();

    // With an empty queue, the delegate receives the joined slot name and false for the video
    // flag.
    if (interstitialController == null) {
      AdLog.w(LOG_TAG, "Failed to display ads because no ads have been loaded");
      if (delegate != null) {
        delegate.onFailedToDisplayAd(getName(), false, placementId);
      }

      return;
    }

    showFromInterstitialController(interstitialController, placementId);
  }

  @Override
  public void show() {
    this.show(null);
  }
  @Override
  public void show(boolean preCachedOnly) {
    this.show(preCachedOnly, null);
  }
  @Override
  public void show(boolean preCachedOnly, String placementId) {
    // The flag only affects logging, and both values lead to the same show(placementId).
    if (preCachedOnly == false) {
      AdLog.w(LOG_TAG, "Argument 'preachedOnly' is ignored, PAL interstitial ads are only" +
              " shown after precaching");
    }

    this.show(placementId);
  }
  @Override
  public void setFacebookDelegate(FacebookDelegate facebookDelegate) {
    setFacebookDelegateInInterstitialControllers(facebookDelegate);
  }

  /**
   * Shared auction state: a priority queue of loaded controllers and a synchronized set of
   * controllers with a request or load in flight, or still loaded or on screen.
   */
  public static class PALInterstitialControllersTracker {
    /**
     * Its head is the highest-revenue controller, and ties go to the lower priority value.
     */
    private PriorityBlockingQueue<InterstitialController> loadedControllers;

    private Set<InterstitialController> attemptedControllers;

    public PALInterstitialControllersTracker(int capacity) {
      this.loadedControllers = new PriorityBlockingQueue<InterstitialController>(
              capacity,
              new InterstitialControllerComparator()
      );

      this.attemptedControllers =
              Collections.synchronizedSet(new HashSet<InterstitialController>());
    }

    /**
     * Copies the input before removing, so the caller's collection is left unchanged.
     */
    public Set<InterstitialController> getUnattempted(
            Collection<InterstitialController> interstitialControllers
    ) {
      Set<InterstitialController> unattemptedControllers =
              new HashSet<InterstitialController>(interstitialControllers);

      // removeAll may iterate the synchronized set, and iterating a Collections.synchronizedSet
      // requires holding its lock.
      synchronized (this.attemptedControllers) {
        unattemptedControllers.removeAll(this.attemptedControllers);
      }

      return unattemptedControllers;
    }

    public void addLoaded(InterstitialController interstitialController) {
      this.loadedControllers.add(interstitialController);
    }

    public void addToAttempted(Collection<InterstitialController> attemptedControllers) {
      this.attemptedControllers.addAll(attemptedControllers);
    }

    /**
     * Gives the controller the auction's request id and result and then starts its load. Adding it
     * to the attempted set changes nothing when precache has already added it.
     */
    public void load(
            InterstitialController interstitialController,
            String requestId,
            AdSlotResult adSlotResult
    ) {
      interstitialController.setRequestId(requestId);

      this.attemptedControllers.add(interstitialController);

      this.prepareAndLoadCreative(
              interstitialController,
              requestId,
              adSlotResult
      );
    }

    public boolean containsLoadedControllers() {
      return !this.loadedControllers.isEmpty();
    }

    public boolean isBeingAttempted(InterstitialController interstitialController) {
      return this.attemptedControllers.contains(interstitialController);
    }

    public int loadedControllersSize() {
      return this.loadedControllers.size();
    }

    public InterstitialController peekBestLoaded() {
      return this.loadedControllers.peek();
    }

    public InterstitialController popBestLoaded() {
      return this.loadedControllers.poll();
    }

    public void removeFromAttempted(InterstitialController interstitialController) {
      this.attemptedControllers.remove(interstitialController);
    }

    private void prepareAndLoadCreative(
            InterstitialController interstitialController,
            String requestId,
            AdSlotResult adSlotResult
    ) {
      interstitialController.setInternalStatesToLoading();
      // After the controller's states are set to loading, the single result reaches it as a
      // one-element list through the same callback it uses for selection results.
      interstitialController.onSelectAdsComplete(
              requestId,
              Collections.singletonList(adSlotResult)
      );
    }
  }

  /**
   * An inner class, so each instance uses the outer controller's tracker. One is bound to each
   * controller: it updates the tracker for that controller, then forwards the event to the app's
   * delegate when one is set.
   */
  public class PALInterstitialListener implements InterstitialAdDelegate {
    private InterstitialAdDelegate delegate;
    private InterstitialController controller;

    public PALInterstitialListener(InterstitialController interstitialController) {
      this.controller = interstitialController;
    }

    /**
     * A failed display moves on to the next best loaded controller through the outer show(), which
     * polls again. The failure is passed on only when the queue is empty.
     */
    private void showNextIfLoadedOtherWiseNotifyWithError(
            String adSlotName, boolean finishedVideo, String placementId) {
      if (interstitialControllersTracker.loadedControllersSize() == 0) {
        if (delegate != null) {
          delegate.onFailedToDisplayAd(adSlotName, finishedVideo, placementId);
        }
      } else {
        ParallelInterstitialController.this.show(placementId);
      }
    }

    /**
     * Returns 0 when no delegate is set.
     */
    @Override
    public float getVolumeForAd(String forAdSlotName) {
      float volume = 0;
      if (delegate != null) {
        volume = delegate.getVolumeForAd(forAdSlotName);
      }

      return volume;
    }

    @Override
    public void onClickedAd(String customValue, String placementId) {
      if (delegate != null) {
        delegate.onClickedAd(customValue, placementId);
      }
    }

    /**
     * Removing the controller from the attempted set lets the next precache request this slot
     * again.
     */
    @Override
    public void onDismissedAd(String customValue, boolean isVideoAd, String placementId) {
      interstitialControllersTracker.removeFromAttempted(this.controller);
      if (delegate != null) {
        delegate.onDismissedAd(customValue, isVideoAd, placementId);
      }
    }

    /**
     * The auction result is reported before the app delegate hears of the display, and the
     * controller stays attempted until it is dismissed.
     */
    @Override
    public void onDisplayedAd(String customValue, String placementId) {
      reportClientAuctionResultTaxonomy(controller);
      if (delegate != null) {
        delegate.onDisplayedAd(customValue, placementId);
      }
    }

    @Override
    public void onFailedMemoryThreshold(String adSlotName, String requestId, String placementId) {
      interstitialControllersTracker.removeFromAttempted(this.controller);

      if (delegate != null) {
        delegate.onFailedMemoryThreshold(adSlotName, requestId, placementId);
      }
    }



    /**
     * This controller already left the loaded queue in show(), so the retry cannot pick it again.
     */
    @Override
    public void onFailedToDisplayAd(String customValue, boolean isVideoAd, String placementId) {
      interstitialControllersTracker.removeFromAttempted(this.controller);
      this.showNextIfLoadedOtherWiseNotifyWithError(customValue, isVideoAd, placementId);
    }

    @Override
    public void onFailedToLoadAd(String customValue) {
      interstitialControllersTracker.removeFromAttempted(this.controller);
      if (delegate != null) {
        delegate.onFailedToLoadAd(customValue);
      }
    }

    /**
     * The controller stays in the attempted set, so precache will not request it while it waits in
     * the queue.
     */
    @Override
    public void onLoadedAd(String customValue) {
      interstitialControllersTracker.addLoaded(this.controller);

      if (delegate != null) {
        delegate.onLoadedAd(customValue);
      }
    }

    @Override
    public void onSkippedAd(String customValue) {
      interstitialControllersTracker.removeFromAttempted(this.controller);

      if (delegate != null) {
        delegate.onSkippedAd(customValue);
      }
    }

    public InterstitialAdDelegate getDelegate() {
      return this.delegate;
    }

    public void setDelegate(InterstitialAdDelegate delegate) {
      this.delegate = delegate;
    }
  }

  /**
   * Orders by revenue descending, then by priority ascending. With A at 3.0 and priority 2 and B
   * at 3.0 and priority 1, B comes first, and a controller at 4.0 comes before both whatever its
   * priority.
   */
  public static class InterstitialControllerComparator implements Comparator<InterstitialController>
  {
    private static int compareRevenueDescending(InterstitialController lhs, InterstitialController rhs) {
      return Double.compare(rhs.getRevenue(), lhs.getRevenue());
    }

    private static int comparePriorityAscending(InterstitialController lhs, InterstitialController rhs) {
      return Double.compare(lhs.getPriority(), rhs.getPriority());
    }

    @Override
    public int compare(
            InterstitialController interstitialController1,
            InterstitialController interstitialController2
    ) {
      int compareRevenueResult = compareRevenueDescending(interstitialController1, interstitialController2);
      return (compareRevenueResult == 0 ? comparePriorityAscending(interstitialController1, interstitialController2) : compareRevenueResult);
    }

  }

  /**
   * Receives the selection results for precache, and only the three-argument overload loads them.
   */
  public class PALSelectAdsListener implements SelectAdsListener {

    /**
     * Always throws.
     */
    @Override
    public void onSelectAdsComplete(String requestId, List<AdSlotResult> requestAdSlotResults) {
      throw new UnsupportedOperationException("This method should never be called," +
              " and will go away in a future release");
    }

    public void onSelectAdsComplete(List<String> adSlotNames, String requestId, Map<String, AdSlotResult> requestAdSlotResults) {
      // A null result map is treated as empty, so each matching controller is loaded with a null
      // result.
      Map<String, AdSlotResult> adSlotResultMap = requestAdSlotResults == null ?
              Collections.<String, AdSlotResult> emptyMap() : requestAdSlotResults;

      reportClientAuctionTaxonomy();

      loadLineItemsByInterstitialControllers(
              adSlotNames,
              requestId,
              adSlotResultMap
      );
    }
  }
}
