/*
 * Turns a list of GameListBuilder.ListCell rows into Android views for a ListView. getView
 * inflates the cell's layout when no recycled view is offered, then bindItem switches on the cell
 * type to a bind method. Most bind methods cache a holder of looked-up child views in the view's
 * tag and fill it from the cell and from the ServiceRegistry singletons. If a recycled view
 * doesn't fit its cell, bindItem raises ViewBindException and getView inflates a fresh view and
 * binds again. notifyDataSetChanged resets the selected and highlighted game ids. setListener must
 * run before rows are bound or tapped, because the ad and banner binders cast the listener to
 * GameListFragment.
 */
package com.meldelix.wfframework.ui.gamelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.chess.ContextInfo;
import com.meldelix.chess.FacebookContactList;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.FtueFocuser;
import com.meldelix.chess.AppContext;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.AssetDownloadTask;
import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.DownloadStatus;
import com.meldelix.chess.FacebookSessionManager;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.LetterTile;
import com.meldelix.chess.ImageLoadingListener;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFWebViewConfig;
import com.meldelix.wfframework.ui.general.SectionHeader;
import com.meldelix.wfframework.ui.general.WebviewWrapperRelativeLayout;
import com.meldelix.wfframework.ui.widget.ProfileImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  This class adapt {@link com.meldelix.wfframework.datamodel.WFGame}s to {@link android.view.View}s.
 */
public class GameListAdapter extends BaseAdapter
{
    public static final String TAG = GameListAdapter.class.getSimpleName();

    /**
     * Parsed from the same hex text as FALLBACK_VIEW_TYPE, so the two constants hold equal values;
     * row view types come from getItemViewType, which returns the cell type's ordinal instead.
     */
    public static final int DEFAULT_VIEW_TYPE = Integer.parseInt("BF", 16);
    public static final int FALLBACK_VIEW_TYPE = Integer.parseInt("BF", 16);

    /**
     * Receives the actions that rows produce, such as opening, deleting, rematching, invites and
     * legal links. bindIncentivizedAd and bindInlineXPromo also cast it to GameListFragment, so
     * for those rows it must be that fragment or null.
     */
    public Callbacks listener;
    public final Context context;
    /**
     * Rows in display order, or null until setItems runs. getCount treats null as zero rows, but
     * getItem, indexOfType and the add and remove methods read it directly and need it set.
     */
    public List<GameListBuilder.ListCell> items;
    /**
     * Id of the game whose tile shows its activity indicator, or -1 for none. bindGameCell
     * compares each game id against it, and notifyDataSetChanged puts it back to -1.
     */
    public long selectedGameId = -1;

    /**
     * Id of the game whose row shows its delete view and hides the nudge, rematch and move-user
     * indicator, or -1 for none. Like the selection, it is reset by every notifyDataSetChanged.
     */
    public long highlightedGameId = -1;

    /**
     * True from a removal animation's start until its GameRunnable has run.
     */
    public boolean busy;
    /**
     * True when the items changed since the last notifyDataSetChanged.
     */
    public boolean changed;

    /**
     * Makes the view analytics event fire once per adapter instance. bindFacebookCell and
     * bindFacebookSms share this flag, so whichever kind of row binds first logs, and the other
     * kind doesn't log afterwards.
     */
    public boolean facebookLogged = false;
    /**
     * Keeps the bulk-invite view event in bindMfs to one log per adapter instance.
     */
    public boolean bulkInviteLogged = false;

    /**
     * Ids of games whose nudge animation has finished, added by GameRunnable through markGameSent.
     * bindGameCell stops offering a nudge for these games. The shown code only adds to the list,
     * and contains() scans it linearly.
     */
    public List<Long> sentGameIds;

    /**
     * Hook for subclasses. When it returns false, bindGameCell leaves the move-user indicator's
     * visibility as the recycled view had it.
     */
    public boolean showsGameCellActions()
    {
        return true;
    }

    /**
     * Hook that defaults to false. As a result, shouldShowSeeWhoWon is false unless a subclass
     * turns this on.
     */
    public boolean shouldShowMoveBadge()
    {
        return false;
    }

    /**
     * True only when a subclass enables the move badge and the player hasn't yet seen the game's
     * current display state. getDetailText then shows the "see who won" text in place of a status
     * that would reveal the winner.
     */
    public boolean shouldShowSeeWhoWon(WFGame game)
    {
        return shouldShowMoveBadge() && !game.hasViewedCurrentDisplayState();
    }

    /**
     * Chooses between the two removal animations in animateRemoveGame: the slide-out of the nudge
     * view when true, the grow-then-shrink scale-out when false.
     */
    public boolean usesCompactAnimation()
    {
        return false;
    }

    /**
     * When true, getDetailText skips the game-over status switch and shows the last-move time as a
     * formatted date instead of the game's own detail string.
     */
    public boolean showsDateFormat()
    {
        return false;
    }

    /**
     * Style hook applied to HEADER rows in bindHeader.
     */
    public SectionHeader.TabStyle getCenterHeaderStyle()
    {
        return SectionHeader.TabStyle.Center;
    }

    /**
     * Style hook applied to HEADER_RIGHT rows in bindRightHeader.
     */
    public SectionHeader.TabStyle getRightHeaderStyle()
    {
        return SectionHeader.TabStyle.RightTab;
    }

    /**
     * When true, bindSettings shows the notification center's pending count on the settings row
     * badge.
     */
    public boolean showsSettingsBadge()
    {
        return false;
    }

    /**
     * A null game answers false without asking the game manager. Otherwise the game manager
     * decides, by game id, whether a nudge reminder is due. The result feeds both the nudge button
     * in bindGameCell and the nudge detail text in getDetailText.
     */
    public boolean isMoveNudgeDue(WFGame game)
    {
        if (game == null) {
            return false;
        }

        return ServiceRegistry.getGameManager().shouldSendNudgeReminder(game.getGameId());
    }

    /**
     * Items stay null until setItems, so getCount reports zero rows until then.
     */
    public GameListAdapter(Context context)
    {
        this.context = context;
        this.sentGameIds = new ArrayList<Long>();
    }

    /**
     * Section headers take their style from the overridable hook, so subclasses can restyle them
     * without rebinding.
     */
    public void bindHeader(SectionHeader header, GameListBuilder.HeaderCell headerCell)
    {
        header.setType(getCenterHeaderStyle());
        header.setTitle(headerCell.title);
    }

    public void bindRightHeader(SectionHeader header, GameListBuilder.HeaderCell headerCell)
    {
        header.setType(getRightHeaderStyle());
        header.setTitle(headerCell.title);
    }


    /**
     * Fills a server-defined dialog row. A cached bitmap is shown at once. Otherwise an image
     * fetch is requested, and its callback refreshes the whole adapter, so the next bind finds the
     * bitmap through dialog.getImage. A cell without a dialog returns early and leaves the
     * recycled view's content in place.
     */
    public void bindCustomDialog(GameListBuilder.CustomDialogCell customDialogCell, View view)
    {

        final WFCustomServerDialog dialog = customDialogCell.dialog;
        if (dialog == null) {
            return;
        }
        CustomDialogHolder holder = (CustomDialogHolder)view.getTag();

        if (holder == null)
        {
            holder = new CustomDialogHolder(view);
            view.setTag(holder);
        }

        holder.panelContainer.setBackgroundResource(customDialogCell.backgroundId);
        // Hides the spinner up front so a recycled view that showed a fetch in progress doesn't
        // keep spinning when this dialog needs no fetch.
        holder.progressBar.setVisibility(View.GONE);
        holder.titleView.setText(dialog.getCellHeaderText());
        holder.detailsView.setText(dialog.getCellDetailText());

        Bitmap retrievedBitmap=dialog.getImage();
        if (retrievedBitmap != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.imageView.setImageBitmap(retrievedBitmap);
        } else {
            //Could not be retrieved. Trigger a server request
            //the adapter will be refreshed appropriately by
            //the listener
            if (dialog.fetchImageFromServer(new WFCustomServerDialog.OnCustomDialogImageDownloadListener() {
                // Refreshing the adapter rebinds every visible row, so this dialog's row is filled
                // again with the now-available bitmap. The refresh also clears the selected and
                // highlighted games.
                @Override
                public void onBitmapRetrieved(Bitmap bitmap) {
                    notifyDataSetChanged();
                }
            })) {
                //The request is in progress, disable the imageview and make progress bar visible
                holder.imageView.setVisibility(View.GONE);
                // fetchImageFromServer returned true, which the code treats as a request now
                // running, so the spinner stands in for the image until the callback arrives.
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                // No fetch was started. The image view is shown without a new bitmap, so it keeps
                // whatever drawable the recycled view already had.
                holder.imageView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hook for subclasses; the base adapter leaves SPIN rows unbound.
     */
    public void bindSpin(GameListBuilder.ListCell listCell, View view) {
        // For subclasses
    }

    /**
     * Hook for LEADERBOARD_CONTENT rows; the base adapter binds nothing.
     */
    public void bindLeaderboard(View view) {
    }

    /**
     * Paints the rewarded-ad row. The offer image URL comes from the listener cast to
     * GameListFragment. A background task loads the bitmap from the image loader's cache, or
     * downloads it and then loads it, and publishes the result on the UI thread. The image is
     * applied only if the holder still expects that URL.
     */
    public void bindIncentivizedAd(GameListBuilder.ListCell listCell, View view)
    {
        if (view.getTag() == null)
        {
            view.setTag(new OfferHolder(view));
        }

        final OfferHolder holder = (OfferHolder)view.getTag();

        final String imageUrl = ((GameListFragment)listener).getRewardedAd().offerImageUrl();
        if (imageUrl != null)
        {
            // Built on every bind that has a URL, but executed only when the URL differs from the
            // one this holder last requested.
            BackgroundTask<Void, Void> setImageDrawable = new BackgroundTask<Void, Void>() {
                // Download callback. On any status except the error status, it reads the bitmap
                // through the image loader again and publishes whatever comes back.
                private void handleDownload(String callbackKey, Object param, DownloadStatus status) {
                    if (status != DownloadStatus.DownloadStatusError) {
                        Bitmap bitmap = ServiceLocator.getImageLoader().loadBitmap(imageUrl);
                        publish(bitmap);
                    }
                }

                // Hops to the UI thread before touching views. The URL check runs at that moment,
                // so a holder recycled for another offer in the meantime is not painted with this
                // image. The refresh that follows rebinds, but the URL now matches, so no new task
                // starts.
                public final void publish(final Bitmap image) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (imageUrl.equals(holder.imageUrl)) {
                                ViewUtils.setBackground(holder.panelContainer, new BitmapDrawable(context.getResources(), image));
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public Void doInBackground(Void... vs) {
                    // Cache hit: publishes straight from this background thread, and publish moves
                    // the work to the UI thread.
                    Bitmap cachedImage = ServiceLocator.getImageLoader().loadBitmap(imageUrl);
                    if (cachedImage != null) {
                        publish(cachedImage);
                    } else {
                        // Cache miss: run() executes the download on this background thread. Its
                        // completion lands in handleDownload.
                        AssetDownloadTask assetDownloadTask = new AssetDownloadTask(context, "0", imageUrl, imageUrl,
                                (callbackKey, param, status) -> handleDownload(callbackKey, param, status));
                        assetDownloadTask.run();
                    }
                    return null;
                }
            };

            // don't reload/repaint if we're the same image again
            if (!imageUrl.equals(holder.imageUrl)) {
                // Recording the URL before execute means a rebind while the load is running finds
                // a match and doesn't start a second task.
                holder.imageUrl = imageUrl;
                setImageDrawable.execute();
            }
        }

        // With offerText left null, TextUtils.isEmpty is true and the else branch hides the text
        // view. The visible branch is taken only if a non-empty value is assigned here.
        CharSequence offerText = null;
        if (!TextUtils.isEmpty(offerText))
        {

            holder.offerText.setText(offerText);
            holder.offerText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.offerText.setVisibility(View.GONE);
        }

        // Same rule as for offerText: a null subtext hides its view.
        CharSequence offerSubtext = null;
        if (!TextUtils.isEmpty(offerSubtext))
        {
            holder.offerSubtext.setText(offerSubtext);
            holder.offerSubtext.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.offerSubtext.setVisibility(View.GONE);
        }
    }

    /**
     * The plain Facebook row uses the long login description, unlike bindFacebookWhatsapp, which
     * asks for the short one.
     */
    public void bindFacebook(final GameListBuilder.FacebookCell cell, View view)
    {
        bindFacebookCell(cell, view, false);
    }

    /**
     * Chooses the row text from the session state: no access token gives a login or call-to-action
     * prompt; a loading session gives loading text; otherwise the count of friends with games is
     * shown. In the logged-in case, the badge shows the count of new friends, read from a cache or
     * computed on a pool thread.
     */
    public void bindFacebookCell(final GameListBuilder.FacebookCell cell, View view, boolean short_text) {
        if (!facebookLogged) {
            AnalyticsTracker.getAnalytics().logEvent("flows", "game_list", "fb_cell", "view", null, "1", null);
            facebookLogged = true;
        }

        // The holder is built only when the view has no tag. Its constructor adds the
        // active-friends button based on the cell's friendsAvailable flag at that moment, and
        // later binds of the same view don't revisit that choice.
        if (view.getTag() == null)
        {
            view.setTag(new FacebookBaseHolder(cell, view));
        }

        final FacebookBaseHolder holder = (FacebookBaseHolder)view.getTag();

        view.setBackgroundResource(cell.backgroundId);

        // Layouts without a message view skip all text and badge work. Only the background and the
        // one-time analytics log apply to them.
        if (holder.messageView != null)
        {
            FacebookSessionManager session = AnalyticsTracker.getFacebookSession();
            if (!session.hasAccessToken())
            {
                // When friends are available, the call-to-action text comes from the friends promo
                // provider and the right-hand content is shown. Otherwise the login description is
                // used, in its short form when short_text is set.
                if (cell.friendsAvailable) {
                    String ctaMsg;
                    ctaMsg = ServiceRegistry.getFriendsPromoProvider().getCallToActionMessage(context);
                    holder.messageView.setText(ctaMsg);
                } else {
                    holder.messageView.setText(short_text ? R.string.game_list_item_facebook_login_description_short : R.string.game_list_item_facebook_login_description);
                }

                if (holder.rightContent != null) {
                    holder.rightContent.setVisibility(cell.friendsAvailable ? View.VISIBLE : View.GONE);
                }

                // In this branch the badge is hidden without the null check used in the logged-in
                // branch.
                holder.badgeView.setVisibility(View.GONE);
            }
            else if (session.isLoading())
            {
                holder.messageView.setText(R.string.game_list_item_facebook_loading_description);
            }
            else
            {
                final FacebookContactList friends = session.getCurrentUser();
                final UserCenter users = ServiceRegistry.getUserCenter();
                int tempFriendCount = 0;
                // Without a current Facebook user, the count is zero. The row then reads "no
                // Facebook friends" and the badge is hidden below.
                if(friends == null) {
                    tempFriendCount = 0;
                } else {
                    tempFriendCount = users.countFriendsWithGames();
                }
                final int friendCount = tempFriendCount;
                // Example: a count of 0 picks the no-friends string, 1 picks the singular string,
                // and 5 formats the plural string with "5".
                if (friendCount == 0)
                {
                    holder.messageView.setText(R.string.game_list_item_facebook_no_facebook_friends_description);
                }
                else if (friendCount == 1)
                {
                    holder.messageView.setText(R.string.game_list_item_facebook_facebook_friend_one_description);
                }
                else
                {
                    holder.messageView.setText(context.getString(R.string.game_list_item_facebook_facebook_friends_description, String.valueOf(friendCount)));
                }

                if (holder.badgeView != null)
                {
                    if (friends == null)
                    {
                        holder.badgeView.setVisibility(View.GONE);
                    }
                    else
                    {
                        // A negative cached value means the count isn't known yet. For example, a
                        // cached 3 shows a badge reading 3 at once, a cached 0 hides the badge,
                        // and -1 falls through to the background count.
                        int friendCountCached = users.getCachedNewFriendCount();
                        if (friendCountCached >=0)
                        {
                            setFacebookFriendCount(holder, friendCountCached);
                        }
                        else
                        {
                            // The count runs on the pool, and onPostExecute applies it to the
                            // holder captured at bind time. If that view has since been recycled
                            // for another row, the badge lands on whichever row now owns it.
                            new BackgroundTask<Void, Integer>() {

                                @Override
                                public Integer doInBackground(Void... voids) {
                                    return users.countNewFacebookFriends();
                                }

                                @Override
                                public void onPostExecute(Integer friendCount) {
                                    setFacebookFriendCount(holder, friendCount);
                                }

                            }.executeOnPool();
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts below 1 hide the badge. A count of 0, for example, shows no badge rather than "0".
     */
    public void setFacebookFriendCount(FacebookBaseHolder holder, int friendCount) {
        if (friendCount < 1)
        {
            holder.badgeView.setVisibility(View.GONE);
        }
        else
        {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(String.valueOf(friendCount));
        }
    }

    /**
     * Binds the combined Facebook and SMS row. The paired and single-mode Facebook text views are
     * both filled, with a short and a long string where they differ, so either layout mode can be
     * shown without rebinding. Afterwards, the touch listeners are set and the enabled flags
     * decide which clickboxes show.
     */
    public void bindFacebookSms(final GameListBuilder.FacebookSmsCell cell, View view)
    {
        if (view.getTag() == null)
        {
            view.setTag(new FacebookSmsHolder(view));
        }

        final FacebookSmsHolder holder = (FacebookSmsHolder)view.getTag();

        holder.panelContainer.setBackgroundResource(cell.backgroundId);

        if (holder.facebookMessageView != null)
        {
            FacebookSessionManager session = AnalyticsTracker.getFacebookSession();

            // Text appearances are reapplied on every bind, so a recycled view carries no styling
            // from an earlier state.
            holder.facebookMessageView.setTextAppearance(context, R.style.game_list_item_facebook_login_message);
            holder.singleFacebookMessageView.setTextAppearance(context, R.style.game_list_item_facebook_login_message);

            if (!session.hasAccessToken())
            {
                holder.facebookMessageView.setText(R.string.game_list_item_facebook_login_description_short);
                holder.singleFacebookMessageView.setText(R.string.game_list_item_facebook_login_description);
            }
            else if (session.isLoading())
            {
                holder.facebookMessageView.setText(R.string.game_list_item_facebook_loading_description);
                holder.singleFacebookMessageView.setText(R.string.game_list_item_facebook_loading_description);
            }
            else
            {
                final FacebookContactList friends = session.getCurrentUser();
                final UserCenter users = ServiceRegistry.getUserCenter();
                int tempFriendCount = 0;
                if(friends == null) {
                    tempFriendCount = 0;
                } else {
                    tempFriendCount = users.countFriendsWithGames();
                }
                final int friendCount = tempFriendCount;
                if (friendCount == 0)
                {
                    holder.facebookMessageView.setText(R.string.game_list_item_facebook_no_facebook_friends_description);
                    holder.singleFacebookMessageView.setText(R.string.game_list_item_facebook_no_facebook_friends_description);
                }
                else if (friendCount == 1)
                {
                    holder.facebookMessageView.setText(R.string.game_list_item_facebook_facebook_friend_one_description);
                    holder.singleFacebookMessageView.setText(R.string.game_list_item_facebook_facebook_friend_one_description);
                }
                else
                {
                    //Minimum 2 friends
                    holder.facebookMessageView.setText(context.getString(R.string.game_list_item_facebook_facebook_friends_description_short, String.valueOf(friendCount)));
                    holder.singleFacebookMessageView.setText(context.getString(R.string.game_list_item_facebook_facebook_friends_description, String.valueOf(friendCount)));
                }

                if (holder.facebookBadgeView != null)
                {
                    if (friends == null)
                    {
                        holder.facebookBadgeView.setVisibility(View.GONE);
                        holder.singleFacebookBadgeView.setVisibility(View.GONE);
                    }
                    else
                    {
                        int newFBFriendCount = users.getCachedNewFriendCount();
                        // A negative cached value means unknown, and the count is then computed on
                        // the pool. setBadgeCount updates both badge views, so the paired and
                        // single modes agree.
                        if (newFBFriendCount >=0)
                        {
                            holder.setBadgeCount(newFBFriendCount);
                        }
                        else
                        {
                            new BackgroundTask<Void, Integer>() {

                                @Override
                                public Integer doInBackground(Void... voids) {
                                    return users.countNewFacebookFriends();
                                }

                                @Override
                                public void onPostExecute(Integer newFBFriendCount) {
                                    holder.setBadgeCount(newFBFriendCount);
                                }

                            }.executeOnPool();
                        }
                    }
                }
            }
        }

        if (view.getTag() == null)
        {
            view.setTag(new SmsHolder(view));
        }

        // Reapplied each bind, like the Facebook text styles above.
        holder.smsMessageView.setTextAppearance(context, R.style.game_list_item_sms_message);

        // New listener objects replace the old ones on every bind. Each one closes over this
        // bind's holder, so a recycled view doesn't fire for the previous holder.
        holder.facebookClickbox.setOnTouchListener(createFacebookTouchListener(holder));
        holder.facebookSingleClickbox.setOnTouchListener(createFacebookTouchListener(holder));
        holder.smsClickbox.setOnTouchListener(createSmsTouchListener(holder));
        holder.smsSingleClickbox.setOnTouchListener(createSmsTouchListener(holder));

        //Determine if facebook or sms or both clickboxes should be set to visible
        holder.smsClickbox.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
        holder.facebookClickbox.setVisibility(View.VISIBLE);
        holder.smsSingleClickbox.setVisibility(View.GONE);
        holder.facebookSingleClickbox.setVisibility(View.GONE);

        // SMS disabled: only the full-width Facebook box remains.
        if ( !cell.smsEnabled )
        {
            holder.smsClickbox.setVisibility(View.GONE);
            holder.smsSingleClickbox.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.facebookClickbox.setVisibility(View.GONE);
            holder.facebookSingleClickbox.setVisibility(View.VISIBLE);
        }

        // Runs after the SMS check, so its settings win. With both flags false, the first block
        // shows the single Facebook box, and this block then hides it and shows the single SMS
        // box.
        if ( !cell.facebookEnabled )
        {
            holder.smsClickbox.setVisibility(View.GONE);
            holder.smsSingleClickbox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.facebookClickbox.setVisibility(View.GONE);
            holder.facebookSingleClickbox.setVisibility(View.GONE);
        } else if ( !facebookLogged ){
            AnalyticsTracker.getAnalytics().logEvent("flows", "game_list", "fb_requests", "view", null, "1", null);
            facebookLogged = true;
        }
    }

    /**
     * The tag must hold a FacebookHolder before bindFacebookCell runs. That method only creates a
     * holder when the tag is empty, and would otherwise create a plain FacebookBaseHolder, which
     * the cast below rejects. A recycled view that already carries a base holder fails that cast,
     * and bindItem turns the failure into ViewBindException, so the row is re-inflated.
     */
    public void bindFacebookWhatsapp(final GameListBuilder.FacebookCell cell, View view)
    {
        if (view.getTag() == null)
        {
            view.setTag(new FacebookHolder(cell, view));
        }

        final FacebookHolder holder = (FacebookHolder)view.getTag();
        // Shared text and badge logic runs with short_text true, so the login prompt fits the
        // half-width Facebook box.
        bindFacebookCell(cell, view, true);
        // getDimension returns pixel values, already scaled for the screen density. Both pixel
        // values are passed to the best-fit text setup below.
        float titleTextSize = context.getResources().getDimension( R.dimen.game_list_facebook_title_text_size );
        float descriptionTextSize = context.getResources().getDimension( R.dimen.game_list_facebook_description_text_size );

        holder.titleView.setTextSizeBestFitOptions( holder.titleView, titleTextSize, true, false );
        holder.whatsappTitleView.setTextSizeBestFitOptions( holder.whatsappTitleView, titleTextSize, true, false );
        ((com.meldelix.wfframework.ui.widget.TextView) holder.messageView).setTextSizeBestFitOptions( holder.messageView, descriptionTextSize, true, true );
        holder.whatsappMessageView.setTextSizeBestFitOptions( holder.whatsappMessageView, descriptionTextSize, true, true );

        // Both halves get the half-cell background on every bind, replacing whatever a recycled
        // view had.
        holder.facebookClickbox.setBackgroundResource(R.drawable.menupanel_list_item_half_cell_background);
        holder.whatsappClickbox.setBackgroundResource(R.drawable.menupanel_list_item_half_cell_background);

        // Clicks go out through the listener: Facebook asks for a connect, and the WhatsApp half
        // reports a promo click.
        holder.facebookClickbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFacebookClicked(v);
            }
        });

        holder.whatsappClickbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWhatsappClicked(v);
            }
        });
    }

    /**
     * A suggested friend without a user returns before any view work, leaving the recycled content
     * in place.
     */
    public void bindSuggestedFriend(final View view, WFSuggestedFriend suggestedFriend, int position)
    {
        final WFUser user = suggestedFriend.getUser();
        if (user == null)
        {
            return;
        }

        if (view.getTag() == null)
        {
            view.setTag(new SuggestedFriendHolder(view));
        }

        final SuggestedFriendHolder holder = (SuggestedFriendHolder)view.getTag();


        boolean hasFacebook = user.hasValidFacebookId();
        AppContext.getInstance().getOptionalProvider();
        throw new NullPointerException();
    }

    /**
     * Adds the configured top padding only when the web view config has no title. setupWebview
     * receives the listener and runs only when a config is present.
     */
    public final void bindWebView(View view) {
        WFWebViewConfig config = ServiceRegistry.getGameManager().getWebViewConfig();
        if (!WebviewWrapperRelativeLayout.hasTitle(config)) {
            view.setPadding(view.getPaddingLeft(), (int)(context.getResources().getDimension(R.dimen.game_list_item_web_view_top_padding)), view.getPaddingRight(), view.getPaddingBottom());
        }

        if (WebviewWrapperRelativeLayout.hasConfig(config)) {
            ((WebviewWrapperRelativeLayout)view.findViewById(R.id.webview_wrapper)).setupWebview(config, listener);
        }
    }

    /**
     * The XPromoGame is stored as the button's tag, so onFreeGameClicked can read it back from the
     * clicked view and pass it to the listener.
     */
    public final void bindFreeGame(View freeGameButtonView, GameListHelper.XPromoGame game) {
        ImageView freeMeldelixGameImage = (ImageView)freeGameButtonView.findViewById(R.id.freeMeldelixGameImageButton);
        freeMeldelixGameImage.setImageResource(game.getResourceId());

        freeGameButtonView.setTag(game);
        freeGameButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreeGameClicked(v);
            }
        });

        TextView freeMeldelixGameDisplayName = (TextView)freeGameButtonView.findViewById(R.id.freeMeldelixGameTextView);
        freeMeldelixGameDisplayName.setText(game.getDisplayName());
    }

    /**
     * Fills up to four promo slots in order from GameListHelper.getXPromoGames. Example: with two
     * games, slots 1 and 2 are bound and slots 3 and 4 are hidden. Any games past the fourth are
     * ignored.
     */
    public final void bindFreeMeldelixGames(View view) {
        List<View> freeGameButtons = Arrays.asList(
                view.findViewById(R.id.freeMeldelixGame1),
                view.findViewById(R.id.freeMeldelixGame2),
                view.findViewById(R.id.freeMeldelixGame3),
                view.findViewById(R.id.freeMeldelixGame4)
        );

        GameListHelper.XPromoGame[] games = GameListHelper.getXPromoGames();
        for (int i = 0; i < freeGameButtons.size(); i++) {
            if (i < games.length) {
                bindFreeGame(freeGameButtons.get(i), games[i]);
            }
            else {
                freeGameButtons.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hook for subclasses. bindItem calls it when a cell has a null cell type.
     */
    public void onUnknownItem(View view, GameListBuilder.ListCell listCell)
    {
        // For subclasses. This is called when the cell has no cell type.
    }

    /**
     * The letter and value use INVISIBLE rather than GONE, so they keep their space and the tile
     * doesn't change size while the spinner shows over it.
     */
    public void setTileActive(TileHolder holder, boolean active)
    {
        holder.activityIndicator.setVisibility(active ? View.VISIBLE : View.GONE);
        holder.valueView.setVisibility(active? View.INVISIBLE : View.VISIBLE);
        holder.letterView.setVisibility(active? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A null or empty detail or subtitle hides its view. The detail style is reset here because
     * the searching branch of bindGameCell sets a different style on the same view.
     */
    public void bindGameDetails(GameHolder holder, GameListBuilder.GameCell gameCell)
    {
        String detail = getDetailText(gameCell);
        String subtitle = getSubtitleText(gameCell);

        // Visibility is decided before the text is set, so an empty string still ends up hidden.
        holder.detailView.setVisibility(detail != null && detail.length() > 0 ? View.VISIBLE : View.GONE);
        holder.detailTimeView.setVisibility(subtitle != null && subtitle.length() > 0 ? View.VISIBLE : View.GONE);

        holder.detailView.setText(detail);
        holder.detailTimeView.setText(subtitle);

        holder.detailView.setTextAppearance(context, R.style.game_list_item_detail);
    }

    public void onGameCellBound(GameHolder gameHolder)
    {
        // For subclasses
    }

    /**
     * The welcome tile shows the letter W. With a null game, applyTileBackground picks the normal
     * tile background, and the tile is forced out of its loading state.
     */
    public void bindWelcome(View view)
    {
        WelcomeHolder holder = (WelcomeHolder)view.getTag();

        if (holder == null)
        {
            holder = new WelcomeHolder(view);
            view.setTag(holder);
        }

        // The title is formatted with the app's display name.
        holder.titleView.setText(context.getString(R.string.game_list_item_welcome_title, AppContext.getAppName(context)));

        bindLetterTile(holder.tileHolder, LetterTile.W, null);
        setTileActive(holder.tileHolder, false);
    }

    public void bindDailyChallenge(GameListBuilder.GameCell gameCell, View view) {
        // for subclasses
    }

    /**
     * Binds one game row. The opponent, unread chat count, chat error, nudge eligibility, rematch
     * and highlight state decide which actions and indicators show. The tile shows a profile image
     * for opponents with a Facebook id, a letter otherwise, and a question mark while searching. A
     * cell missing its game or row state returns before touching the view.
     */
    public void bindGameCell(GameListBuilder.GameCell gameCell, View view, int position)
    {
        WFGame game = gameCell.game;
        GameListBuilder.GameRowState moveState = gameCell.moveState;


        if (game == null || moveState == null)
        {
            return;
        }
        if (view.getTag() == null)
        {
            // createGameCellHolder is a hook, so subclasses can supply a GameHolder subclass. The
            // cast further down only requires that it is a GameHolder.
            view.setTag(createGameCellHolder(view));
        }

        final WFUser opponent = ServiceRegistry.getUserCenter().getUserById(game.getOpponentId());
        boolean opponentHasFacebook = opponent != null && opponent.hasValidFacebookId();
        // An unknown opponent is shown as "?" and, further down, gets the question-mark tile.
        String opponentName = opponent != null ? opponent.getDisplayName() : "?";

        int chatCount = game.getNumberOfUnreadChatMessages();
        boolean isHighlighted = game.getGameId() == (highlightedGameId);
        // A nudge is offered only when the row isn't highlighted, it is the opponent's move, this
        // game hasn't already been nudged from this adapter, and the game manager says a reminder
        // is due.
        boolean nudgeAvailable = !isHighlighted && moveState == GameListBuilder.GameRowState.MOVE_OPPONENT &&
                !wasGameSent(game.getGameId()) && isMoveNudgeDue(game);

        // Rematch shows for finished games unless the row is highlighted, where the delete view
        // takes its place.
        boolean showRematch = !isHighlighted && gameCell.gameOver;
        boolean chatError = ServiceRegistry.getChatCenter().hasChatError(game.getGameId());
        // A chat error shows the chat badge even with no unread messages.
        boolean showChatCount = chatCount > 0 || chatError;

        int backgroundId = gameCell.backgroundId;
        GameHolder holder = (GameHolder)view.getTag();

        holder.panelContainer.setBackgroundResource(backgroundId);

        if (showsGameCellActions()) {
            // The move-user indicator gives way to any other action: it hides while searching, or
            // when a nudge, rematch or highlight is showing.
            holder.moveUserIndicator.setVisibility(((moveState == GameListBuilder.GameRowState.MOVE_SEARCHING || nudgeAvailable || showRematch || isHighlighted)) ? View.GONE : View.VISIBLE);
        }

        // The selected game's tile shows its spinner, and every other row's tile is switched back,
        // so recycled rows don't keep a stale spinner.
        setTileActive(holder.tileHolder, game.getGameId() == selectedGameId);
        // The delete view is enabled and visible only on the highlighted row, and hidden
        // otherwise.
        setRowEnabled(holder.deleteView, isHighlighted);

        // A tap on the delete view goes to onGameTapped, which reports onGameDeleted for this
        // game.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGameTapped(game, v);
            }
        });
        holder.titleView.setText(getTitleText(gameCell, opponentName));
        holder.titleView.setTextAppearance(context, getTitleStyle(gameCell));

        // A searching game replaces the computed detail with fixed searching text and style, and
        // hides the time line.
        if (moveState == GameListBuilder.GameRowState.MOVE_SEARCHING)
        {
            holder.detailTimeView.setVisibility(View.GONE);
            holder.detailView.setText(context.getString(R.string.game_list_item_searching_detail));
            holder.detailView.setTextAppearance(context, R.style.game_list_item_searching_detail);
            holder.detailView.setVisibility(View.VISIBLE);
        }
        else
        {
            bindGameDetails(holder, gameCell);
        }

        holder.chatCountView.setVisibility(showChatCount ? View.VISIBLE : View.GONE);

        // A chat error takes precedence over the unread count. For example, an error with 3 unread
        // messages shows the error icon and no number.
        if (chatError)
        {
            holder.chatCountView.setBackgroundResource(R.drawable.game_list_item_chat_error);
            holder.chatCountView.setText("");
        }
        else if (chatCount > 0)
        {
            holder.chatCountView.setBackgroundResource(R.drawable.game_list_item_chat_bubble_right_9p);
            holder.chatCountView.setText(Integer.toString(chatCount));
        }

        // The opponent's tile is used only once a match exists and the user is known. Every other
        // case clears the image and shows a question-mark tile.
        if (moveState != GameListBuilder.GameRowState.MOVE_SEARCHING && opponent != null)
        {

            if (opponentHasFacebook)
            {
                // Facebook opponents show their profile picture. bindFacebookTile then blanks the
                // letter and value so they don't cover it.
                holder.tileHolder.tileImage.setupWithProfileData(new ProfileImageView.ProfileData(opponent.getUserId(), opponent.getFacebookId(), opponent.getGoogleImageUrl()));
                holder.tileHolder.tileImage.setBackgroundResource(R.drawable.fb_image_background);
                bindFacebookTile(holder.tileHolder, game);
            }
            else
            {
                // Clears any profile bitmap left by a recycled Facebook row before drawing the
                // letter tile.
                holder.tileHolder.tileImage.setImageBitmap(null);
                bindOpponentTile(holder.tileHolder, game);
            }
        }
        else
        {
            holder.tileHolder.tileImage.setImageBitmap(null);
            bindLetterTile(holder.tileHolder, LetterTile.QuestionMark, game);
        }

        holder.nudgeView.setVisibility(nudgeAvailable ? View.VISIBLE : View.GONE);

        // The listener is attached only when the nudge shows. A hidden nudge keeps its old
        // listener, but GONE views receive no clicks.
        if (nudgeAvailable)
        {
            holder.nudgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNudgeClicked(holder, game, v);
                }
            });
        }

        holder.rematchView.setVisibility(showRematch? View.VISIBLE : View.GONE);

        // A rematch tap plays the scale-out animation on the button first. The listener hears
        // about the rematch only when that animation ends.
        if (showRematch)
        {
            holder.rematchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGameDeleteClicked(game, v);
                }
            });
        }

        // Called last, so subclass code sees the fully bound holder and can override any of the
        // choices above.
        onGameCellBound(holder);
    }

    /**
     * Shows a fixed letter and its value. The game is passed only so the background can reflect
     * out-of-sync state, and a null game gives the normal background.
     */
    public void bindLetterTile(TileHolder tileHolder, LetterTile tileValue, WFGame game)
    {
        tileHolder.letterView.setText(tileValue.getCharacter());
        tileHolder.valueView.setText(tileValue.getCharacterValue());
        applyTileBackground(tileHolder, game);
    }

    /**
     * Blanks the letter and value so the profile image behind them is visible. The background is
     * set by the caller before this runs.
     */
    public void bindFacebookTile(TileHolder tileHolder, WFGame game)
    {
        tileHolder.letterView.setText("");
        tileHolder.valueView.setText("");
    }

    /**
     * Derives the tile from the opponent's display name: the upper-cased first character as the
     * letter, and the value from LetterTile.getLetterTile on the name. Example: "anna" shows "A".
     * An empty name shows "?" as the letter, and "?" is also the value when no tile matches. A
     * null game skips the text and only sets the background.
     */
    public void bindOpponentTile(TileHolder tileHolder, WFGame game)
    {
        if (game != null)
        {
            final WFUser opponent = ServiceRegistry.getUserCenter().getUserById(game.getOpponentId());
            String opponentName = opponent.getDisplayName();
            String name = "?";

            if (opponentName != null && opponentName.length() > 0)
            {
                name = String.valueOf(Character.toUpperCase(opponentName.charAt(0)));
            }

            tileHolder.letterView.setText(name);

            String value = "?";

            if (opponentName != null)
            {
                LetterTile letterTile = LetterTile.getLetterTile(opponentName);

                if (letterTile != null)
                {
                    value = letterTile.getCharacterValue();
                }
            }

            tileHolder.valueView.setText(value);
        }

        applyTileBackground(tileHolder, game);
    }

    /**
     * An out-of-sync game gets its own tile background. Every other game, and a null game, gets
     * the normal one.
     */
    public void applyTileBackground(TileHolder holder, WFGame game)
    {
        if ((game != null) && game.isGameOutOfSync())
        {
            holder.tileImage.setBackgroundResource(R.drawable.lettertile_out_of_sync);
        }
        else
        {
            holder.tileImage.setBackgroundResource(R.drawable.lettertile);
        }
    }

    /** Configures the cell for an inline banner promo. */
    public void bindInlineXPromo(GameListBuilder.ListCell listCell, View view)
    {
        if (view.getTag() == null)
        {
            view.setTag(new InlineXPromoHolder(view));
        }

        InlineXPromoHolder holder = (InlineXPromoHolder)view.getTag();

        holder.panelContainer.setBackgroundResource(listCell.backgroundId);

        GameListFragment fragment = (GameListFragment)listener;
        if (fragment != null) {
            BannerView bannerView = fragment.getInlineBanner();
            // holder.bannerView is set once per holder, so rebinding the same row doesn't re-add
            // the banner. A different holder binding later takes the banner away from the earlier
            // row.
            if (bannerView != null && holder.bannerView == null) {
                ViewGroup wrapper = (ViewGroup)view.findViewById(R.id.game_list_item_wrapper);
                holder.bannerView = bannerView;
                if (bannerView.getParent() != null) {
                    ViewGroup parent = (ViewGroup)bannerView.getParent();
                    parent.removeView(bannerView);
                }
                // Interaction with the banner's web view is turned off before it goes into the
                // list row.
                bannerView.disableWebViewInteraction();
                wrapper.addView(bannerView);
            }
        }
    }

    /** Configures the cell for move waiting notifications. */
    public void bindMoveWaiting(GameListBuilder.ListCell listCell, View view)
    {
        WaitingHolder holder = (WaitingHolder)view.getTag();

        if (holder == null)
        {
            holder = new WaitingHolder(view);
            view.setTag(holder);
        }

        holder.panelContainer.setBackgroundResource(listCell.backgroundId);
        holder.messageView.setTextAppearance(context, R.style.game_list_item_detail);
    }

    /**
     * Resets the background, style and message on each bind. The store badge view is looked up but
     * not set here.
     */
    public void bindStore(GameListBuilder.ListCell listCell, View view)
    {
        if (view.getTag() == null)
        {
            view.setTag(new StoreHolder(view));
        }

        final StoreHolder holder = (StoreHolder)view.getTag();

        holder.panelContainer.setBackgroundResource(listCell.backgroundId);
        holder.messageView.setTextAppearance(context, R.style.game_list_item_store_message);
        holder.messageView.setText(R.string.game_list_item_store_description);
    }

    /**
     * Shows one page of "playing now" users. The center's refresh count is the page index, and
     * each of the holder's userCount slots is filled from getUserAt(page, slot). Empty slots are
     * cleared and lose their click handler. A filled slot's tap invites that user through the
     * listener with no suggested message.
     */
    public void bindPlayingNow(View cellView)
    {
        PlayingNowHolder holder = (PlayingNowHolder)cellView.getTag();
        if (holder == null)
        {
            holder = createPlayingNowHolder(cellView);
            cellView.setTag(holder);
        }

        // The refresh count goes up as the refresh button advances pages, so each refresh rebinds
        // the next page of users.
        int userIndex = ServiceRegistry.getPlayingNowCenter().getRefreshCount();

        for (int i = 0; i < holder.userCount; i++)
        {
            final WFUser user = ServiceRegistry.getPlayingNowCenter().getUserAt(userIndex, i);
            if (user != null)
            {
                holder.userNames[i].setText(user.getDisplayName());
                String imageUrl = null;
                Map<String, String> data = user.getCustomData();
                if (data != null) {
                    // The profile image URL comes from the user's custom data under this key. When
                    // it is missing, the profile data is built with a null URL.
                    imageUrl = data.get("zProfileImageUrl");
                }
                                holder.userImages[i].setImageLoadingListener(holder.userImageLoaders[i]);
                                holder.userImages[i].setupWithProfileData(new ProfileImageView.ProfileData(user.getUserId(), user.getFacebookId(), null, imageUrl));
                holder.userCells[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFriendInvite(user, null);
                    }
                });
            }
            else
            {
                holder.userNames[i].setText(null);
                // A resource id of 0 clears the image for an empty slot.
                holder.userImages[i].setImageResource(0);
                holder.userCells[i].setOnClickListener(null);
            }
        }
    }

    /**
     * Hook so subclasses can supply a PlayingNowHolder subclass with different cell wiring.
     */
    public PlayingNowHolder createPlayingNowHolder(View cellView) {
        return new PlayingNowHolder(cellView);
    }

    /**
     * Builds the user slots when it is created. It empties the container so a re-created holder
     * doesn't stack new cells on old ones, then inflates userCount cells and records each slot's
     * views by index. The refresh button's handler is wired here once, rather than on each bind.
     */
    public class PlayingNowHolder {
        public final View refreshButton;

        // The number of users to display on the playing now screen
        public final int userCount = ServiceRegistry.getPlayingNowCenter().getPageSize();

        public final View[] userCells;
        public final ProfileImageView[] userImages;
        public final TextView[] userNames;
        public ImageLoadingListener[] userImageLoaders;
        public PlayingNowHolder(View playingNowCellView) {
            // The inflater comes from the application context rather than the adapter's context.
            LayoutInflater inflater = (LayoutInflater)AppContext.getInstance().getSystemService( android.content.Context.LAYOUT_INFLATER_SERVICE );
            refreshButton = playingNowCellView.findViewById(R.id.playing_now_refresh_button);

            LinearLayout userContainer = (LinearLayout)playingNowCellView.findViewById(R.id.playing_now_users_container);
            if (userContainer.getChildCount() > 0) {
                userContainer.removeAllViews();
            }

            userImageLoaders = new ImageLoadingListener[userCount];
            userCells = new View[userCount];
            userImages = new ProfileImageView[userCount];
            userNames = new TextView[userCount];
            for (int i = 0; i < userCount; i++)
            {
                // Inflated without a parent, then added with weight 1, so the user cells share the
                // container's space equally along its orientation.
                View userCell = inflater.inflate(R.layout.game_list_item_playing_now_user, null);
                bindUserCell(userCell, i);
                userContainer.addView(userCell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }

            // A refresh logs a click, logs a tutorial event if a pending tap was consumed, and
            // moves the center to its next page. It then refreshes the adapter, which rebinds this
            // row with the new page and also clears any selection.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getAnalytics().logEventWithOption("flows", "game_list", "refresh_playing_now", "click", null, null, null, true);
                    if (FtueFocuser.consumePendingTap()) {
                        AnalyticsTracker.getAnalytics().logExtendedEvent("flows", "ftue", "playing_now", "refresh", "click", null, null, null, false);
                    }
                    ServiceRegistry.getPlayingNowCenter().advancePage();
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Records the slot's cell, image and name views at the given index. bindPlayingNow later
         * addresses them by slot number.
         */
        public void bindUserCell(View cellView, int index) {
            userCells[index] = cellView;
            userImages[index] = (ProfileImageView)cellView.findViewById(R.id.playing_now_cell_user_image);
            userNames[index] = (TextView)cellView.findViewById(R.id.playing_now_cell_user_name);
        }
    }

    /**
     * The badge is hidden first and shown again only when the hook allows it and the pending count
     * is positive. Example: 0 pending keeps it hidden, 4 shows "4".
     */
    public void bindSettings(GameListBuilder.ListCell listCell, View view)
    {
        if (view.getTag() == null)
        {
            view.setTag(new SettingsHolder(view));
        }

        final SettingsHolder holder = (SettingsHolder)view.getTag();

        holder.badgeView.setVisibility(View.GONE);

        if (showsSettingsBadge())
        {
            int pendingNotifications = ServiceRegistry.getNotificationCenter().getPendingCount();

            if (pendingNotifications > 0)
            {
                holder.badgeView.setText(Integer.toString(pendingNotifications));
                holder.badgeView.setVisibility(View.VISIBLE);
            }
        }

        holder.panelContainer.setBackgroundResource(listCell.backgroundId);
    }

    /**
     * Besides styling, the first bind of an MFS row logs the bulk-invite view event, once per
     * adapter instance.
     */
    public void bindMfs(GameListBuilder.ListCell listCell, View view)
    {
        if (view.getTag() == null)
        {
            view.setTag(new MfsHolder(view));
        }

        final MfsHolder holder = (MfsHolder)view.getTag();

        int backgroundId = listCell.backgroundId;

        holder.panelContainer.setBackgroundResource(backgroundId);
        holder.messageView.setTextAppearance(context, R.style.game_list_item_mfs_message);
        if (!bulkInviteLogged) {
            bulkInviteLogged = true;
            AnalyticsTracker.getAnalytics().logEvent("flows", "fb_requests", "bulk_invites", "games_list_cell", "view", "", null);
        }
    }

    /**
     * Shows the random-opponent entry from GameCreateAdapter, using its icon, title and
     * description resources.
     */
    public void bindSmartMatch(GameListBuilder.ListCell listCell, View view)
    {
        CreateHolder holder = (CreateHolder)view.getTag();

        if (holder == null)
        {
            holder = new CreateHolder(view);
            view.setTag(holder);
        }

        view.setBackgroundResource(R.drawable.menupanel_list_item_middle);
        holder.iconView.setImageResource(GameCreateAdapter.GameCreateItem.RandomOpponent.getIconResourceId());
        holder.titleView.setText(GameCreateAdapter.GameCreateItem.RandomOpponent.getTitleResourceId());
        holder.descriptionView.setText(GameCreateAdapter.GameCreateItem.RandomOpponent.getDescriptionResourceId());
    }

    /**
     * Hook for SMS_INVITE rows; the base adapter binds nothing.
     */
    public void bindSmsInvite(GameListBuilder.ListCell listCell, View view)
    {
    }

    /**
     * A new click listener is set on each bind. Taps call onCreateGame only when a listener is
     * set.
     */
    public void bindCreateGameHeader(View view)
    {
        CreateButtonHolder holder = (CreateButtonHolder)view.getTag();

        if (holder == null)
        {
            holder = new CreateButtonHolder(view);
            view.setTag(holder);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateGameClicked(v);
            }
        });
    }

    /**
     * Fills the legal footer. Every optional view is null-checked except buildDetailsButton, which
     * the layout must provide. The trademark text is formatted with the version name and the SKU
     * qualifier id. The link shows only when the app enables it.
     */
    public void bindLegal(View view)
    {
        LegalHolder holder = (LegalHolder)view.getTag();
        if (holder == null)
        {
            holder = new LegalHolder(view);
            view.setTag(holder);
        }

        if (null != holder.trademarkView)
        {
            String apiKey = ContextInfo.getVersionName(context);
            int skuQualifierId = AppContext.getSkuQualifierId(context);
            // Locale.ENGLISH fixes how the SKU qualifier number is formatted, whatever the device
            // locale.
            holder.trademarkView.setText(String.format(Locale.ENGLISH, context.getString(R.string.game_list_product_info), apiKey, skuQualifierId));
        }

        if (null != holder.linkView)
        {
            if (AppContext.getInstance().isLegalLinkEnabled())
            {
                holder.linkView.setVisibility(View.VISIBLE);
                holder.linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameListAdapter.this.onLegalLinkClicked(v);
                    }
                });
            }
            else
            {
                holder.linkView.setVisibility(View.GONE);
            }
        }

        if (null != holder.logoView)
        {
            holder.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameListAdapter.this.onTrademarkClicked(v);
                }
            });
        }

        holder.buildDetailsButton.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             GameListAdapter.this.onBuildDetailsClicked(v);
                                                         }
                                                     });

    }

    /**
     * Shows the current user's name and profile image. With no current user, it returns and leaves
     * the recycled content in place.
     */
    public void bindUserInfo(View view)
    {
        UserInfoHolder holder = (UserInfoHolder)view.getTag();
        if (holder == null)
        {
            holder = new UserInfoHolder(view);
            view.setTag(holder);
        }

        WFUser user = ServiceRegistry.getUserCenter().getCurrentUser();

        if (user == null)
        {
            return;
        }

        String username = user.getName();
        holder.usernameView.setText(username);

        holder.profileIcon.setupWithProfileData(new ProfileImageView.ProfileData(user.getUserId(), user.getFacebookId(), user.getGoogleImageUrl()));
    }

    /**
     * Gets the detail text for a game. Override to use a custom implementation
     */
    public String getDetailText(GameListBuilder.GameCell gameCell)
    {
        GameListBuilder.GameCell cell = gameCell;
        WFGame game = cell.game;

        // The "sending" text covers everything below when messages are pending on the user's move.
        if (game.getDisplayState() == WFGame.WFGameDisplayState.MOVE_USER && cell.hasMessages) {

            return context.getResources().getString(R.string.game_move_sending);
        }

        // The fallback, kept when no branch below replaces it. That happens for a game with no
        // update time, and for finished games whose state matches no case.
        String detail = context.getString(R.string.game_list_item_detail_no_moves);
        WFGame.WFGameDisplayState displayState = game.getDisplayState();

        // With date format on, finished games skip this switch and show their last-move date
        // instead.
        if (game.isGameOver() && !showsDateFormat())
        {
            switch (displayState)
            {
                case WON_OPPONENT:
                    detail = shouldShowSeeWhoWon(game)
                            ? context.getString(R.string.game_status_see_who_won)
                            : context.getString(R.string.game_status_won_opponent);
                    break;
                case WON_USER:
                    detail = shouldShowSeeWhoWon(game)
                            ? context.getString(R.string.game_status_see_who_won)
                            : context.getString(R.string.game_status_won_user);
                    break;
                case DRAW:
                    detail = context.getString(R.string.game_status_draw);
                    break;
                case INVITE_DECLINED_USER:
                    // INVITE_DECLINED_USER covers both sides, and the game's own flag decides
                    // which wording to use.
                    detail = game.isDeclinedByOpponent()
                            ? context.getString(R.string.game_status_invite_declined_opponent)
                            : context.getString(R.string.game_status_invite_declined_user);
                    break;
                // An opponent's resignation is reported with the user-won text, and the user's
                // resignation below with the opponent-won text.
                case RESIGNED_OPPONENT:
                    detail = shouldShowSeeWhoWon(game)
                            ? context.getString(R.string.game_status_see_who_won)
                            : context.getString(R.string.game_status_won_user);
                    break;
                case RESIGNED_USER:
                    detail = shouldShowSeeWhoWon(game)
                            ? context.getString(R.string.game_status_see_who_won)
                            : context.getString(R.string.game_status_won_opponent);
                    break;
                default:
            }
        }
        else
        {
            // Reached by games still in progress, and by finished games when date format is on.
            // Both need an update time to say anything beyond the fallback.
            if (game.getUpdatedAt() != null)
            {
                boolean isNudgeDue = isMoveNudgeDue(game);

                // A due nudge takes precedence over the date format, so the opponent's overdue
                // move always shows the nudge wording.
                if (displayState == WFGame.WFGameDisplayState.MOVE_OPPONENT && isNudgeDue)
                {
                    detail = String.format(context.getString(R.string.game_list_item_detail_last_move_nudge), game.getDetailString(context));
                }
                else if (showsDateFormat())
                {
                    // The pattern gives the abbreviated month, the day, and a 12-hour time with an
                    // AM or PM marker. The month name follows the device's default locale.
                    SimpleDateFormat format = new SimpleDateFormat("MMM d, h:mm a");
                    String dateString = format.format(game.getUpdatedAt());
                    detail = String.format(context.getString(R.string.game_list_item_detail_last_move), dateString);
                }
                else
                {
                    detail = String.format(context.getString(R.string.game_list_item_detail_last_move), game.getDetailString(context));
                }
            }
        }

        return detail;
    }

    /**
     * Returns an empty default, so bindGameDetails hides the time line unless a subclass supplies
     * text.
     */
    public String getSubtitleText(GameListBuilder.GameCell gameCell)
    {
        return "";
    }

    /**
     * Maps the row state to a text style. Finished states use the game-over style, active states
     * use the normal style, and searching has its own. Any other state leaves the style as 0.
     */
    public int getTitleStyle(GameListBuilder.GameCell gameCell)
    {
        int style = 0;
        GameListBuilder.GameRowState moveState = gameCell.moveState;

        switch (moveState)
        {
            case WON_USER:
            case WON_OPPONENT:
            case INVITE_DECLINED_OPPONENT:
            case INVITE_DECLINED_USER:
            case DRAW:
                style = R.style.game_list_item_title_game_over;
                break;
            case MOVE_USER:
            case MOVE_OPPONENT:
            case OUT_OF_SYNC:
                style = R.style.game_list_item_title;
                break;
            case MOVE_SEARCHING:
                style = R.style.game_list_item_searching_title;
                break;
            default:
                break;
        }

        return style;
    }

    /**
     * A searching game shows fixed searching text. Every other state shows the opponent's name,
     * which the caller sets to "?" for an unknown opponent.
     */
    public String getTitleText(GameListBuilder.GameCell gameCell, String opponentName) {
        GameListBuilder.GameCell cell = gameCell;
        if (cell.moveState == GameListBuilder.GameRowState.MOVE_SEARCHING) {
            return context.getString(R.string.game_list_item_searching_title);
        } else {
            return opponentName;
        }
    }

    @Override
    public GameListBuilder.ListCell getItem(int position)
    {
        return items.get(position);
    }

    /**
     * Ids are positions, so they change whenever rows are inserted or removed. This is why
     * hasStableIds returns false.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * One view type per CellType, matching getItemViewType. ListView recycles views only within
     * the same type, so a recycled view normally already has the right layout.
     */
    @Override
    public int getViewTypeCount()
    {
        return GameListBuilder.CellType.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The ordinal is always below values().length, which keeps it within the range declared by
        // getViewTypeCount, as ListView requires.
        return getItem(position).getTypeOrdinal();
    }

    /**
     * Every refresh clears the selected and highlighted games and the changed flag. This includes
     * refreshes started by image downloads, friend counts and the playing-now refresh button.
     */
    @Override
    public void notifyDataSetChanged()
    {
        selectedGameId = -1;
        highlightedGameId = -1;
        changed = false;
        super.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes ListView ask isEnabled for each row, so header and info rows can
        // be non-clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return getItem(position).isEnabled();
    }

    /**
     * Binds the row, re-inflating once when the view turns out not to match. A second failure, of
     * any exception type, is reported to the error reporter, and the partly bound fresh view is
     * returned so the list keeps drawing.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        final GameListBuilder.ListCell listCell = getItem(position);

        if (view == null)
        {
            view = inflateItemView(listCell, parent);
        }

        try
        {
            bindItem(listCell, view, position);
        }
        catch (ViewBindException e)
        {
            // The view was wrong... recovery path: always generate a new view
            view = inflateItemView(listCell, parent);
            try
            {
                bindItem(listCell, view, position);
            }
            catch (Exception e2)
            {
                ErrorReporter.getInstance().logException(e2);
            }
        }

        return view;
    }

    public boolean isHighlighted(long gameId)
    {
        return highlightedGameId == gameId;
    }

    /**
     * Dispatches on the cell type. Any ClassCastException from a cell cast or a holder cast is
     * rethrown as ViewBindException, which tells getView to inflate a fresh view. Cell types with
     * no case here are left unbound, and a null type goes to onUnknownItem.
     */
    public void bindItem(GameListBuilder.ListCell listCell, View view, int position) throws ViewBindException
    {
        try
        {
            GameListBuilder.CellType cellType = listCell.cellType;

            if (cellType != null) {
                switch (cellType) {
                    case WELCOME:
                        bindWelcome(view);
                        break;
                    case DAILYCHALLENGE:
                        bindDailyChallenge((GameListBuilder.GameCell) listCell, view);
                        break;
                    case MFS_INVITE:
                        bindMfs(listCell, view);
                        break;
                    case SMART_MATCH:
                        bindSmartMatch(listCell, view);
                        break;
                    case SMS_INVITE:
                        bindSmsInvite(listCell, view);
                        break;
                    case FACEBOOKWHATSAPP:
                        bindFacebookWhatsapp((GameListBuilder.FacebookCell)listCell, view);
                        break;
                    case FACEBOOKSMS:
                        bindFacebookSms((GameListBuilder.FacebookSmsCell) listCell, view);
                        break;
                    case FACEBOOK:
                        bindFacebook((GameListBuilder.FacebookCell) listCell, view);
                        break;
                    case GAME_CELL:
                        bindGameCell((GameListBuilder.GameCell) listCell, view, position);
                        break;
                    case SUGGESTED_FRIEND:
                        bindSuggestedFriend(view, ((GameListBuilder.SuggestedFriendCell)listCell).friend, position);
                        break;
                    case MOVE_WAITING:
                        bindMoveWaiting(listCell, view);
                        break;
                    case STORE:
                        bindStore(listCell, view);
                        break;
                    case HEADER:
                        // A recycled view without the header widget isn't a header layout, so the
                        // bind is reported as a mismatch instead of crashing.
                        SectionHeader header = (SectionHeader) view.findViewById(R.id.game_list_item_section_header);
                        if (header == null) {
                            throw new ViewBindException();
                        }
                        bindHeader(header, (GameListBuilder.HeaderCell) listCell);
                        break;
                    case HEADER_RIGHT:
                        SectionHeader rightHeader = (SectionHeader) view.findViewById(R.id.game_list_item_section_header);
                        if (rightHeader == null) {
                            throw new ViewBindException();
                        }
                        bindRightHeader(rightHeader, (GameListBuilder.HeaderCell) listCell);
                        break;
                    case LEGAL:
                        bindLegal(view);
                        break;
                    case USER_INFO_FOOTER:
                        bindUserInfo(view);
                        break;
                    case GAME_CREATE_HEADER:
                        bindCreateGameHeader(view);
                        break;
                    case SETTINGS:
                        bindSettings(listCell, view);
                        break;
                    case FREE_MELDELIX_GAMES:
                        bindFreeMeldelixGames(view);
                        break;
                    case WEB_VIEW_CELL:
                        bindWebView(view);
                        break;
                    case SPIN:
                        bindSpin(listCell, view);
                        break;
                    case LEADERBOARD_CONTENT:
                        bindLeaderboard(view);
                        break;
                    case PLAYING_NOW:
                        bindPlayingNow(view);
                        break;
                    case INCENTIVIZED_AD:
                        bindIncentivizedAd(listCell, view);
                        break;
                    case CUSTOM_DIALOG:
                        bindCustomDialog((GameListBuilder.CustomDialogCell) listCell, view);
                        break;
                    case INLINE_XPROMO:
                        bindInlineXPromo(listCell, view);
                        break;
                    default:
                        break;
                }
            }
            else {
                onUnknownItem(view, listCell);
            }
        }
        catch (ClassCastException e)
        {
            // thrown if the wrong view is sent through
            throw new ViewBindException(e);
        }
    }

    /**
     * attachToRoot is false because ListView attaches the row itself. The parent is still passed
     * so the layout's params are read correctly.
     */
    public View inflateItemView(GameListBuilder.ListCell listCell, ViewGroup parent)
    {
        int layoutId = listCell.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, parent, false);
    }

    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * Reports non-empty even when there are no rows, so the list's empty view is not shown in that
     * case.
     */
    public boolean isEmpty()
    {
        return false;
    }

    public boolean hasSelection()
    {
        // -1 is the "no selection" marker that clearSelection and notifyDataSetChanged write.
        return selectedGameId != -1;
    }

    public void clearSelection()
    {
        setSelectedGameId(-1);
    }

    public boolean wasGameSent(long gameId)
    {
        // The id is boxed to a Long, and contains compares by value, so the lookup matches the
        // stored id.
        return sentGameIds.contains(gameId);
    }

    public void markGameSent(long gameId)
    {
        sentGameIds.add(gameId);
    }

    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    public void setListener(Callbacks listener)
    {
        this.listener = listener;
    }

    /**
     * Stores the list but doesn't refresh. changed stays true until the next notifyDataSetChanged,
     * so callers can use hasChanges to tell whether a refresh is still owed.
     */
    public void setItems(List<GameListBuilder.ListCell> items)
    {
        this.items = items;
        changed = true;
    }

    public boolean hasChanges()
    {
        return changed;
    }

    public boolean isBusy()
    {
        // True while a nudge removal animation is running. animateRemoveGame sets it, and
        // GameRunnable clears it.
        return busy;
    }

    /** The first cell of the type, or null when there is none. */
    public GameListBuilder.ListCell getItemOfType(GameListBuilder.CellType type)
    {
        int index = indexOfType(type);
        return index < 0 ? null : items.get(index);
    }

    public void setSelectedGameId(long gameId)
    {
        selectedGameId = gameId;
    }

    public void setHighlightedGameId(long gameId)
    {
        highlightedGameId = gameId;
    }

    /**
     * Linear scan that returns the first row of the given type, or -1. It needs items to be set.
     */
    public int indexOfType(GameListBuilder.CellType type)
    {
        int size = items.size();

        for (int i = 0; i < size; i++)
        {
            if (items.get(i).cellType == type)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the plain Facebook row's index, falling back to the Facebook and SMS row, or -1 when
     * neither is present.
     */
    public int getFacebookPosition() {
        int position = indexOfType(GameListBuilder.CellType.FACEBOOK);
        if ( position < 0 ) {
            position = indexOfType(GameListBuilder.CellType.FACEBOOKSMS);
        }
        return position;
    }

    /**
     * Where a loaded inline cross-promo row goes: just above the invite rows, as the builder
     * places it. -1 when the row is already in the list or there is no invite row.
     */
    public int findInlineXPromoPosition()
    {
        if (indexOfType(GameListBuilder.CellType.INLINE_XPROMO) >= 0)
        {
            return -1;
        }
        int position = indexOfType(GameListBuilder.CellType.FACEBOOKWHATSAPP);
        return position >= 0 ? position : getFacebookPosition();
    }

    /**
     * Removes the first row of the given type and returns it, or returns null. Returning right
     * after the removal keeps the loop from advancing on a modified list, which would throw
     * ConcurrentModificationException. The list isn't refreshed here.
     */
    public GameListBuilder.ListCell removeItemOfType(GameListBuilder.CellType type)
    {
        for (GameListBuilder.ListCell listCell : items)
        {
            if (listCell.cellType == type)
            {
                items.remove(listCell);
                return listCell;
            }
        }

        return null;
    }

    /** The game's row leaves the list; the list is told at once. */
    public void removeGame(long gameId)
    {
        for (GameListBuilder.ListCell listCell : items)
        {
            if (listCell instanceof GameListBuilder.GameCell && ((GameListBuilder.GameCell) listCell).game != null
                    && ((GameListBuilder.GameCell) listCell).game.getGameId() == gameId)
            {
                items.remove(listCell);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Inserts without refreshing. The caller must call notifyDataSetChanged for the row to appear.
     */
    public void addItem(GameListBuilder.ListCell listCell, int index)
    {
        items.add(index, listCell);
    }

    /**
     * Keeping the child view non-focusable lets the ListView row still receive its own item
     * clicks. Disabled views are hidden as well as disabled.
     */
    public void setRowEnabled(View view, boolean enabled) {
        view.setFocusable(false);
        view.setEnabled(enabled);

        if( enabled )
            view.setVisibility( View.VISIBLE );
        else
            view.setVisibility( View.GONE );
    }

    public class WelcomeHolder
    {
        public final TextView titleView;
        public final TileHolder tileHolder;

        public WelcomeHolder(View container)
        {
            this.titleView = (TextView)container.findViewById(R.id.game_list_item_title);
            this.tileHolder = new TileHolder(container);
        }
    }

    /**
     * Lets callers reach the shared tile views of different row holders without knowing the holder
     * type.
     */
    public interface TileHolderProvider
    {
        TileHolder getTileHolder();
    }

    public class UserInfoHolder
    {
        public final TextView usernameView;
        public final ProfileImageView profileIcon;

        public UserInfoHolder(View container)
        {
            this.usernameView = (TextView)container.findViewById(R.id.game_list_item_user_info_username);
            this.profileIcon = (ProfileImageView)container.findViewById(R.id.game_list_item_user_info_profileicon);
        }
    }

    //GAME ITEM HOLDERS

    public GameHolder createGameCellHolder(View cellView) {
        return new GameHolder(cellView);
    }

    /**
     * Looks up the game row's child views once, when a view is first bound. tileImage and
     * tileHolder.tileImage read the same view id, once as a plain ImageView and once as a
     * ProfileImageView.
     */
    public class GameHolder implements TileHolderProvider
    {
        public final TileHolder tileHolder;
        public final TextView titleView;
        public final TextView nudgeView;
        public final TextView detailView;
        public final TextView rematchView;

        public final ImageView tileImage;
        public final TextView chatCountView;
        public final TextView deleteView;
        public final View moveUserIndicator;
        public final View panelContainer;
        public final TextView detailTimeView;
        public final TextView pendingGiftsView;

        public GameHolder(View container)
        {
            this.tileHolder = new TileHolder(container);
            this.titleView = (TextView)container.findViewById(R.id.game_list_item_title);
            this.nudgeView = (TextView)container.findViewById(R.id.game_list_item_nudge);
            this.detailView = (TextView)container.findViewById(R.id.game_list_item_detail);
            this.rematchView = (TextView)container.findViewById(R.id.game_list_item_rematch);
            this.tileImage = (ImageView)container.findViewById(R.id.game_list_item_tile);
            this.chatCountView = (TextView)container.findViewById(R.id.game_list_item_chat_count);
            this.deleteView = (TextView)container.findViewById(R.id.game_list_item_delete);
            this.moveUserIndicator = container.findViewById(R.id.game_list_item_move_user_indicator);
            this.panelContainer = container.findViewById(R.id.panel_container);
            this.detailTimeView = (TextView)container.findViewById(R.id.game_list_item_detail_time);

            TextView pendingGiftsView = (TextView)container.findViewById(R.id.game_list_item_pending_gifts_count);
            // Null when the layout has no pending-gifts view, so users of this field must check
            // for null.
            this.pendingGiftsView = pendingGiftsView != null ? pendingGiftsView : null;
        }

        @Override
        public TileHolder getTileHolder()
        {
            return tileHolder;
        }
    }

    public class SuggestedFriendHolder implements TileHolderProvider
    {
        public final TileHolder tileHolder;
        public final TextView titleView;
        public final TextView descriptionView;

        public SuggestedFriendHolder(View container)
        {
            this.titleView = (TextView)container.findViewById(R.id.game_list_item_suggested_friend_title);
            this.descriptionView = (TextView)container.findViewById(R.id.game_list_item_suggested_friend_description);
            this.tileHolder = new TileHolder(container);
        }

        @Override
        public TileHolder getTileHolder()
        {
            return tileHolder;
        }
    }

    /**
     * The letter tile's parts. The activity indicator and the letter and value are toggled against
     * each other by setTileActive.
     */
    public class TileHolder
    {
        public final ProfileImageView tileImage;
        public final View activityIndicator;
        public final TextView valueView;
        public final TextView letterView;

        public TileHolder(View container)
        {
            this.tileImage = (ProfileImageView) container.findViewById(R.id.game_list_item_tile);
            this.activityIndicator = container.findViewById(R.id.game_list_item_activity_indicator);
            this.valueView = (TextView) container.findViewById(R.id.game_list_item_tile_value);
            this.letterView = (TextView) container.findViewById(R.id.game_list_item_tile_letter);
        }
    }

    public class InlineXPromoHolder
    {
        public final View panelContainer;
        /**
         * The banner currently placed in this row. It stays null until bindInlineXPromo first
         * moves the fragment's banner here.
         */
        public View bannerView;
        public InlineXPromoHolder(View container)
        {
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    public class CustomDialogHolder
    {
        public final TextView titleView;
        public final TextView detailsView;
        public final View panelContainer;
        public final ImageView imageView;
        public final ProgressBar progressBar;

        public CustomDialogHolder(View container)
        {
            this.progressBar = (ProgressBar)container.findViewById(R.id.progress_indeterminate);
            this.titleView = (TextView)container.findViewById(R.id.game_list_item_custom_dialog_title);
            this.detailsView = (TextView)container.findViewById(R.id.game_list_item_custom_dialog_details);
            this.imageView = (ImageView)container.findViewById(R.id.game_list_item_custom_dialog_image);
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    public class WaitingHolder
    {
        public final TextView messageView;
        public final View panelContainer;

        public WaitingHolder(View container)
        {
            this.messageView = (TextView)container.findViewById(R.id.text_waiting_message);
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    public class StoreHolder
    {
        public final TextView messageView;
        public final TextView badgeView;
        public final View panelContainer;

        public StoreHolder(View container)
        {
            this.messageView = (TextView)container.findViewById(R.id.text_store_message);
            this.badgeView = (TextView)container.findViewById(R.id.store_icon_badge);
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    public static class OfferHolder
    {
        /**
         * The offer image URL last requested for this view. A matching URL skips a reload, and a
         * mismatch makes a late download result be dropped.
         */
        public String imageUrl = null;
        public final TextView offerText;
        public final TextView offerSubtext;
        public final View panelContainer;

        public OfferHolder(View container)
        {
            this.offerText = (TextView)container.findViewById(R.id.game_list_item_offer_text);
            this.offerSubtext = (TextView)container.findViewById(R.id.game_list_item_offer_subtext);
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    public class SettingsHolder
    {
        public final TextView messageView;
        public final TextView badgeView;
        public final View panelContainer;

        public SettingsHolder(View container)
        {
            this.messageView = (TextView)container.findViewById(R.id.text_facebook_message);
            this.badgeView = (TextView)container.findViewById(R.id.settings_icon_badge);
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    public class MfsHolder
    {
        public final TextView titleView;
        public final TextView messageView;
        public final TextView badgeView;
        public final View panelContainer;

        public MfsHolder(View container)
        {
            this.titleView = (TextView)container.findViewById(R.id.game_list_item_mfs_title);
            this.messageView = (TextView)container.findViewById(R.id.text_mfs_message);
            this.badgeView = (TextView)container.findViewById(R.id.mfs_icon_badge);
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    public class CreateHolder
    {
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView descriptionView;

        public CreateHolder(View container)
        {
            this.iconView = (ImageView)container.findViewById(R.id.game_create_list_item_icon);
            this.titleView = (TextView)container.findViewById(R.id.game_create_list_item_title);
            this.descriptionView = (TextView)container.findViewById(R.id.game_create_list_item_description);
        }
    }

    public class CreateButtonHolder
    {
        public final View container;
        public final View button;

        public CreateButtonHolder(View container)
        {
            this.container = container.findViewById(R.id.game_list_item_game_create_button_container);
            this.button = container.findViewById(R.id.game_list_item_game_create_button);
        }
    }

    public class LegalHolder
    {
        public final TextView linkView;
        public final TextView trademarkView;
        public final View logoView;
        public final Button buildDetailsButton;

        public LegalHolder(View container)
        {
            this.linkView = (TextView)container.findViewById(R.id.game_list_item_legal_text_link);
            this.trademarkView = (TextView)container.findViewById(R.id.game_list_item_legal_trademark);
            this.logoView = container.findViewById(R.id.game_list_item_legal_logo);
            this.buildDetailsButton = (Button)container.findViewById(R.id.game_list_item_legal_builddetails);
        }
    }

    /** Shows just Facebook connecting. */
    public class FacebookBaseHolder
    {
        public final TextView messageView;
        public final TextView badgeView;
        public final ViewGroup rightContent;
        public FacebookBaseHolder(GameListBuilder.FacebookCell cell, View container)
        {
            this.messageView = (TextView)container.findViewById(R.id.text_facebook_message);
            this.badgeView = (TextView)container.findViewById(R.id.facebook_icon_badge);
            rightContent = (ViewGroup) container.findViewById(R.id.game_list_item_facebook_right_content);

            if(rightContent!= null && cell.friendsAvailable) {
                View activeFriendsButton = ServiceRegistry.getFriendsPromoProvider().createActiveFriendsButton(context);
                rightContent.addView(activeFriendsButton);
            }
        }
    }

    /** Shows Facebook and SMS connecting. */
    public class FacebookSmsHolder
    {
        public final TextView facebookMessageView;
        public final TextView facebookBadgeView;
        public final TextView singleFacebookMessageView;
        public final TextView singleFacebookBadgeView;
        public final TextView smsMessageView;
        public final View panelContainer;
        public final View smsClickbox;
        public final View smsSingleClickbox;
        public final View facebookClickbox;
        public final View facebookSingleClickbox;
        public final View divider;

        public FacebookSmsHolder(View container)
        {
            this.facebookMessageView = (TextView)container.findViewById(R.id.text_facebook_message);
            this.facebookBadgeView = (TextView)container.findViewById(R.id.facebook_icon_badge);
            this.singleFacebookMessageView = (TextView)container.findViewById(R.id.text_single_facebook_message);
            this.singleFacebookBadgeView = (TextView)container.findViewById(R.id.single_facebook_icon_badge);
            this.smsMessageView = (TextView)container.findViewById(R.id.text_sms_message);
            this.panelContainer = container.findViewById(R.id.panel_container);
            this.smsClickbox = container.findViewById(R.id.sms_clickbox);
            this.smsSingleClickbox = container.findViewById(R.id.sms_single_clickbox);
            this.facebookClickbox = container.findViewById(R.id.facebook_clickbox);
            this.facebookSingleClickbox = container.findViewById(R.id.facebook_single_clickbox);
            this.divider = container.findViewById(R.id.divider);
        }

        /**
         * Keeps the paired and single-mode badges in step. Counts below 1 hide both, and otherwise
         * both show the same number.
         */
        public void setBadgeCount(int count)
        {
            if (count < 1)
            {
                facebookBadgeView.setVisibility(View.GONE);
                singleFacebookBadgeView.setVisibility(View.GONE);
            }
            else
            {
                facebookBadgeView.setVisibility(View.VISIBLE);
                facebookBadgeView.setText(String.valueOf(count));
                singleFacebookBadgeView.setVisibility(View.VISIBLE);
                singleFacebookBadgeView.setText(String.valueOf(count));
            }
        }
    }

    /** Shows just a SMS version of a FacebookSmsCell. */
    public class SmsHolder
    {
        public final TextView messageView;
        public final TextView badgeView;
        public final View panelContainer;

        public SmsHolder(View container)
        {
            this.messageView = (TextView)container.findViewById(R.id.text_sms_message);
            this.badgeView = (TextView)container.findViewById(R.id.sms_icon_badge);
            this.panelContainer = container.findViewById(R.id.panel_container);
        }
    }

    /** Shows Facebook and WhatsApp connecting. */
    public class FacebookHolder extends FacebookBaseHolder
    {
        /**
         * Fields added for the WhatsApp half. The shared message view and badge come from
         * FacebookBaseHolder.
         */
        public final View facebookClickbox;
        public final View whatsappClickbox;
        public final com.meldelix.wfframework.ui.widget.TextView titleView;
        public final com.meldelix.wfframework.ui.widget.TextView whatsappTitleView;
        public final com.meldelix.wfframework.ui.widget.TextView whatsappMessageView;

        public FacebookHolder(GameListBuilder.FacebookCell cell, View container)
        {
            super( cell, container );

            this.titleView = (com.meldelix.wfframework.ui.widget.TextView) container.findViewById(R.id.game_list_item_facebook_title);
            this.whatsappTitleView = (com.meldelix.wfframework.ui.widget.TextView) container.findViewById(R.id.game_list_item_whatsapp_title);
            this.whatsappMessageView = (com.meldelix.wfframework.ui.widget.TextView)container.findViewById(R.id.text_whatsapp_message);
            this.facebookClickbox = container.findViewById(R.id.facebook_clickbox);
            this.whatsappClickbox = container.findViewById(R.id.whatsapp_clickbox);
        }
    }

    /**
     * An exception thrown when a view can't be recycled as expected.
     */
    public static class ViewBindException extends Exception
    {
        public ViewBindException()
        {
            super();
        }

        public ViewBindException(Exception e)
        {
            super(e);
        }
    }

    /**
     * Tapping a nudge plays the removal animation. GameRunnable then opens the game and records it
     * as nudged.
     */
    private void onNudgeClicked(GameHolder holder, WFGame game, View view)
    {
        animateRemoveGame(holder, view, game);
    }

    /**
     * Runs when a removal animation ends. It clears busy, reports the game as opened, and records
     * the id so the next bind of that row shows no nudge.
     */
    public class GameRunnable implements Runnable
    {
        public final WFGame game;

        public GameRunnable(WFGame game)
        {
            this.game = game;
        }

        @Override
        public void run()
        {
            busy = false;
            listener.onGameOpened(game);
            markGameSent(game.getGameId());
        }
    }


    /**
     * The delete view's tap reports onGameDeleted with the game id.
     */
    private void onGameTapped(final WFGame game, final View view)
    {
        listener.onGameDeleted(game.getGameId());
    }

    private void onGameRematch(WFGame game)
    {
        listener.onGameRematch(game.getGameId());
    }

    /**
     * The rematch button is scaled out first. The rematch is reported only when that animation
     * ends.
     */
    private void onGameDeleteClicked(WFGame game, View view)
    {
        final WFGame finalGame = game;

        animateScaleOut(view, new Runnable() {
            public void run() {
                onGameRematch(finalGame);
            }
        });
    }

    /**
     * busy is set before the animation starts and stays true until GameRunnable runs at the
     * animation's end.
     */
    public void animateRemoveGame(GameHolder holder, View view, WFGame game)
    {
        busy = true;
        if (usesCompactAnimation())
        {
            animateRemoveGameSlideOut(holder, new GameRunnable(game));
        }
        else
        {
            animateScaleOut(view, new GameRunnable(game));
        }
    }

    /**
     * Empty listener, so anonymous subclasses can override only the callback they need.
     */
    public static class NoOpAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    public static void startSlideAnimation(ViewGroup container, TranslateAnimation slideAnimate) {
        container.startAnimation(slideAnimate);
    }

    /**
     * Slides the nudge view left by relRight pixels, then slides it back while fading it out,
     * hides it and runs onEnd. Each step lasts 200 ms. About 150 ms after the start, the tile's
     * container slides left by translateLeft pixels and then back. Example: content width 380,
     * left margin 8, container 60 wide, nudge 80 wide, right margin 12 gives relRight = 220. With
     * left padding 10, translateLeft is 18.
     */
    public static void animateRemoveGameSlideOut(GameHolder holder, final Runnable onEnd)
    {
        final View opacityIndicator = holder.nudgeView;
        ViewGroup outer = (ViewGroup)holder.panelContainer;
        // Animation caching is turned off on both parent groups before their children animate.
        outer.setAnimationCacheEnabled(false);
        ViewGroup slideContainer = (ViewGroup)holder.tileHolder.tileImage.getParent();
        slideContainer.setAnimationCacheEnabled(false);
        FrameLayout.LayoutParams nudgeParams = (FrameLayout.LayoutParams)opacityIndicator.getLayoutParams();
        RelativeLayout.LayoutParams slideContainerParams = (RelativeLayout.LayoutParams)slideContainer.getLayoutParams();
        int outerWidth = outer.getWidth() - outer.getPaddingLeft() - outer.getPaddingRight();
        int relRight = outerWidth - slideContainerParams.leftMargin - slideContainer.getWidth() - opacityIndicator.getWidth() - nudgeParams.rightMargin;
        // ABSOLUTE offsets are in pixels, measured from the view's laid-out position. The
        // distances therefore depend on the sizes read above, and come out as zero if the row
        // hasn't been laid out.
        TranslateAnimation intoPlace = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -relRight, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        intoPlace.setDuration(200);
        TranslateAnimation nudgeNudge = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -relRight, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        nudgeNudge.setDuration(200);
        AlphaAnimation disappear = new AlphaAnimation(1.f, 0.f);
        disappear.setDuration(200);
        // false lets each animation in the set keep its own interpolator. The slide and the fade
        // run together for the same 200 ms.
        AnimationSet doTheTwist = new AnimationSet(false);
        doTheTwist.addAnimation(nudgeNudge);
        doTheTwist.addAnimation(disappear);
        TranslateAnimation recharge = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -relRight, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        recharge.setDuration(200);

        int translateLeft = slideContainerParams.leftMargin + outer.getPaddingLeft();
        final TranslateAnimation inchOnBy = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -translateLeft, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        inchOnBy.setDuration(200);
        final TranslateAnimation reset = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -translateLeft, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        reset.setDuration(200);
        // Chains the container's return slide to the end of its outward slide.
        inchOnBy.setAnimationListener(new NoOpAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                slideContainer.startAnimation(reset);
            }
        });

        // Posting with a delay starts the container slide while the nudge is still moving, so the
        // two motions overlap.
        opacityIndicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSlideAnimation(slideContainer, inchOnBy);

            }
        },150);


        intoPlace.setAnimationListener(new NoOpAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                opacityIndicator.startAnimation(doTheTwist);
            }
        });
        // onEnd is tied to the slide inside the set, which ends together with the fade, since both
        // last 200 ms.
        nudgeNudge.setAnimationListener(new NoOpAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                    opacityIndicator.setVisibility(View.GONE);
                    onEnd.run();
                }
        });
        opacityIndicator.startAnimation(intoPlace);
    }

    /**
     * Grows the view to 1.2 times its size over 150 ms, then shrinks it to nothing over 250 ms,
     * both around its center. The view is then set to GONE and onEnd runs, if it isn't null. Pivot
     * coordinates are pixels taken from the view's size when this is called.
     */
    public static void animateScaleOut(final View view, final Runnable onEnd)
    {
        final ScaleAnimation scaleOut = new ScaleAnimation( 1.0f,
                0.0f,
                1.0f,
                0.0f,
                ( view.getWidth() / 2 ),
                ( view.getHeight() / 2 ) );

        scaleOut.setDuration(250);
        scaleOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation){
                // bindGameCell sets the visibility of the rematch and nudge views on every bind,
                // so a view hidden here is shown again when its row is rebound.
                view.setVisibility( View.GONE );
                if (onEnd != null) {
                    onEnd.run();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        final ScaleAnimation growSize = new ScaleAnimation( 1.0f,
                1.2f,
                1.0f,
                1.2f,
                ( view.getWidth() / 2 ),
                ( view.getHeight() / 2 ) );
        growSize.setDuration(150);
        growSize.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(scaleOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(growSize);
    }

    /**
     * Reads back the XPromoGame that bindFreeGame stored in the tag.
     */
    private void onFreeGameClicked(View v)
    {
        GameListHelper.XPromoGame game = (GameListHelper.XPromoGame)v.getTag();
        listener.onFreeGameSelected(game);
    }

    private void onFacebookClicked(View v) {
        listener.onFacebookConnect();
    }

    private void onWhatsappClicked(View v) {
        listener.onPromoClicked();
    }

    public View.OnTouchListener createFacebookTouchListener(final FacebookSmsHolder holder) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return handleFacebookTouch(holder, view, motionEvent);
            }
        };
    }

    /**
     * Handles touches on the Facebook half. ACTION_DOWN shows the pressed colour and returns true,
     * so the view keeps receiving the rest of the gesture. ACTION_UP clears the colour and asks
     * the listener to connect. Any ACTION_MOVE clears the colour and returns false.
     */
    private boolean handleFacebookTouch(FacebookSmsHolder holder, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            holder.facebookClickbox.setBackgroundColor(0xE5E5E5E5);
        }
        else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            holder.facebookClickbox.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            listener.onFacebookConnect();
            return false;
        }
        else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
            holder.facebookClickbox.setBackgroundColor(android.graphics.Color.TRANSPARENT); // in case someone presses down on the receiver then drags away
            return false;
        }
        return true;
    }

    public View.OnTouchListener createSmsTouchListener(final FacebookSmsHolder holder) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return handleSmsTouch(holder, view, motionEvent);
            }
        };
    }

    /**
     * Same touch handling as the Facebook half, except that lifting the finger reports onMfsAction
     * instead of a connect.
     */
    private boolean handleSmsTouch(FacebookSmsHolder holder, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            holder.smsClickbox.setBackgroundColor(0xE5E5E5E5);
        }
        else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            holder.smsClickbox.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            listener.onMfsAction();
            return false;
        } else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
            holder.smsClickbox.setBackgroundColor(android.graphics.Color.TRANSPARENT); // in case someone presses down on the receiver then drags away
            return false;
        }
        return true;
    }

    /**
     * Unlike the game actions, the legal and create callbacks check for a missing listener and
     * ignore the tap.
     */
    private void onLegalLinkClicked(View view)
    {
        if (listener != null)
        {
            listener.onLegalLinkClicked();
        }
    }

    private void onTrademarkClicked(View v)
    {
        if (listener != null)
        {
            listener.onLegalLogoClicked();
        }
    }

    private void onBuildDetailsClicked(View view)
    {
        if (listener != null) {
            listener.onBuildDetailsClicked();
        }
    }


    private void onCreateGameClicked(View v) {
        if (listener != null)
        {
            listener.onCreateGame();
        }
    }

    /** callbacks for events that should result in actions that occur outside this class. */
    public interface Callbacks {
        public void onGameDeleted(long gameId);
        public void onGameOpened(WFGame game);
        public void onSelectionCleared();
        public void onCreateGame();
        public void onBuildDetailsClicked();
        public void onLegalLinkClicked();
        public void onLinkAction(String url);
        public void onLegalLogoClicked();
        public void onFriendInvite(WFUser friendUser, String suggestedMessage); // view profile
        public void onFacebookConnect();
        public void onMfsAction();
        public void onPromoClicked();
        public void onGameRematch(long gameId);
        public void onFreeGameSelected(GameListHelper.XPromoGame game);
    }
}
