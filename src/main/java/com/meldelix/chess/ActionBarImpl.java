/*
 * Adapts the action bar views in a window decor, or a dialog's decor, to the ActionBar2 API. The
 * constructors find the overlay layout, decor toolbar, context bar, container and split views by
 * ID. Most setters then forward to decorToolbar. Visibility comes from three flags, hideRequested,
 * showRequested and actionModeShowing, which feed shouldHide. updateVisibility compares that
 * result with hiddenAnimating, so a show or hide animation starts only when the wanted state
 * changes. Each animation is a ViewAnimationBatch kept in currentAnimation, so starting another
 * one cancels it first. Action modes swap the toolbar for the context bar through
 * setActionModeActive.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.support.v7.internal.widget.ActionBarContainer;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.ActionBarOverlayLayout;
import android.support.v7.internal.widget.ScrollingTabContainerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class ActionBarImpl extends ActionBar2 implements ActionBarVisibilityCallback {
    /**
     * Gates the animated show and hide branches; below API 14 the bar always snaps into place
     * instead.
     */
    private static final boolean supportsElevation = Build.VERSION.SDK_INT >= 14;
    ActionModeCallback previousCallback;
    ActionMode2 previousActionMode;
    Context context;
    ActionModeImpl activeMode;
    private ScrollingTabContainerView tabContainer;
    private Context themedContext;
    private boolean embeddedTabs;
    private boolean actionModeShowing;
    boolean hideRequested;
    boolean showRequested;
    private boolean suppressAnimation;
    ViewAnimationBatch currentAnimation;
    /**
     * Records the direction last applied, true meaning shown. Because it starts true, a first
     * updateVisibility that also asks to show does nothing.
     */
    private boolean hiddenAnimating = true;
    private boolean isHidden;
    private ArrayList<Object> pendingObjects = new ArrayList();
    private int selectedIndex = -1;
    private ArrayList<VisibilityListener> visibilityListeners = new ArrayList();
    private Dialog dialog;
    private Activity activity;
    boolean hideOnContentScroll;
    /**
     * Set to 1 when the decor toolbar reports split mode; only then is splitView shown and
     * animated with the bar.
     */
    int homeLogo;
    boolean animateContent = true;
    /**
     * Only mode 0 allows the animated branches in animateShow and animateHide; any other value
     * makes them snap.
     */
    private int transitionMode = 0;
    DecorToolbar decorToolbar;
    ActionBarContextView contextView;
    ActionBarContainer containerView;
    View contentView;
    ActionBarContainer splitView;

    ActionBarOverlayLayout overlayLayout;
    private boolean homeAsUpEnabled;
    /**
     * These listeners are final, so each constructor assigns them before initFromDecor runs.
     */
    final ViewPropertyAnimatorListener hideListener;
    final ViewPropertyAnimatorListener showListener;
    final ViewPropertyAnimatorUpdateListener updateListener;

    public ActionBarImpl(Activity activity, boolean overlayMode) {
        hideListener = new AnimationEndListener(this);
        showListener = new AnimationEndAdapter(this);
        updateListener = new InvalidateParentListener(this);
        this.activity = activity;
        View decor = activity.getWindow().getDecorView();
        this.initFromDecor(decor);
        // contentView is looked up only outside overlay mode, so only then is the content
        // translated along with the bar.
        if(!overlayMode) {
            this.contentView = decor.findViewById(16908290);
        }

    }

    /**
     * contentView stays null here, so a dialog's content is never translated during show or hide.
     */
    public ActionBarImpl(Dialog dialog) {
        hideListener = new AnimationEndListener(this);
        showListener = new AnimationEndAdapter(this);
        updateListener = new InvalidateParentListener(this);
        this.dialog = dialog;
        View decor = dialog.getWindow().getDecorView();
        this.initFromDecor(decor);
    }

    /**
     * Throws IllegalStateException when the toolbar, context bar or container is missing. The
     * overlay and split views may be absent.
     */
    private void initFromDecor(View decor) {
        this.overlayLayout = (ActionBarOverlayLayout)decor.findViewById(ViewIds2.decor_content_parent);
        if(this.overlayLayout != null) {
            this.overlayLayout.setActionBarVisibilityCallback(this);
        }

        this.decorToolbar = this.toDecorToolbar(decor.findViewById(ViewIds2.action_bar));
        this.contextView = (ActionBarContextView)decor.findViewById(ViewIds2.action_context_bar);
        this.containerView = (ActionBarContainer)decor.findViewById(ViewIds2.action_bar_container);
        this.splitView = (ActionBarContainer)decor.findViewById(ViewIds2.split_action_bar);
        if(this.decorToolbar != null && this.contextView != null && this.containerView != null) {
            this.context = this.decorToolbar.getContext();
            // homeLogo is 1 when isSplit() is true and 0 otherwise.
            this.homeLogo = this.decorToolbar.isSplit()?1:0;
            // Tests display bit 4, the same bit that setDisplayHomeAsUp writes. When it is set,
            // homeAsUpEnabled is latched so that setHomeAsUpState will not override it.
            int isup = (this.decorToolbar.getDisplayOptions() & 4) != 0?1:0;
            if(isup != 0) {
                this.homeAsUpEnabled = true;
            }

            ActionBarPolicy abp = ActionBarPolicy.create(this.context);
            // The logo is enabled when the policy targets pre-ICS behaviour or when home-as-up is
            // already on.
            this.setLogoEnabled((abp.targetsBeforeIcs() || isup != 0?true:false));
            this.setEmbeddedTabs(abp.shouldEmbedTabs());
            TypedArray attrs = this.context.obtainStyledAttributes(null, R.styleable.ActionBar, ThemeAttributeIds.actionBarStyle, 0);
            if(attrs.getBoolean(R.styleable.ActionBar_hideOnContentScroll, false)) {
                this.setHideOnContentScroll(true);
            }

            // A resolved elevation of 0 is treated as unset and leaves the default in place.
            int elevation = attrs.getDimensionPixelSize(R.styleable.ActionBar_elevation, 0);
            if(elevation != 0) {
                this.setElevation((float)elevation);
            }

            // The styled-attribute array must be recycled after the last read.
            attrs.recycle();
        } else {
            throw new IllegalStateException(this.getClass().getSimpleName() + " can only be used " + "with a compatible window decor layout");
        }
    }

    /**
     * Accepts a view that already implements DecorToolbar or a Toolbar, whose wrapper is used. Any
     * other view, or null, throws IllegalStateException naming the class or "null".
     */
    private DecorToolbar toDecorToolbar(View view) {
        Object decorToolbar;
        if(view instanceof DecorToolbar) {
            decorToolbar = (DecorToolbar)view;
        } else {
            if(!(view instanceof Toolbar)) {
                throw new IllegalStateException("Can\'t make a decor toolbar out of " + (view != null?view.getClass().getSimpleName():"null"));
            }

            decorToolbar = ((Toolbar)view).getWrapper();
        }

        return (DecorToolbar)decorToolbar;
    }

    @Override
    public void setElevation(float elevation) {
        // Applies the same elevation to the split bar when one exists.
        ViewCompat.setElevation(this.containerView, elevation);
        if(this.splitView != null) {
            ViewCompat.setElevation(this.splitView, elevation);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads the tab policy because it can differ after a configuration change, for example
        // a rotation.
        this.setEmbeddedTabs(ActionBarPolicy.create(this.context).shouldEmbedTabs());
    }

    /**
     * Moves the single tab container either into the toolbar (embedded) or into the bar container,
     * clearing the other host first so the view has one parent.
     */
    private void setEmbeddedTabs(boolean embedTabs) {
        this.embeddedTabs = embedTabs;
        if(!this.embeddedTabs) {
            this.decorToolbar.setEmbeddedTabView((ScrollingTabContainerView)null);
            this.containerView.setTabContainer(this.tabContainer);
        } else {
            this.containerView.setTabContainer((ScrollingTabContainerView)null);
            this.decorToolbar.setEmbeddedTabView(this.tabContainer);
        }

        // Navigation mode 2 is treated as tab mode; outside it the tab container is GONE.
        boolean isInTabMode = this.getNavigationMode() == 2;
        if(this.tabContainer != null) {
            if(isInTabMode) {
                this.tabContainer.setVisibility(View.VISIBLE);
                if(this.overlayLayout != null) {
                    ViewCompat.requestApplyInsets(this.overlayLayout);
                }
            } else {
                this.tabContainer.setVisibility(View.GONE);
            }
        }

        // The toolbar is collapsible, and the overlay is told about separate tabs, only when tabs
        // are not embedded and tab mode is on.
        this.decorToolbar.setCollapsible(!this.embeddedTabs && isInTabMode);
        this.overlayLayout.setHasNonEmbeddedTabs(!this.embeddedTabs && isInTabMode);
    }

    /**
     * Calls onDestroyActionMode at most once per saved callback, because both fields are cleared
     * afterwards; a second call does nothing.
     */
    void finishActionMode() {
        if(this.previousCallback != null) {
            this.previousCallback.onDestroyActionMode(this.previousActionMode);
            this.previousActionMode = null;
            this.previousCallback = null;
        }
    }

    @Override
    public void setTransitionMode(int transitionMode) {
        this.transitionMode = transitionMode;
    }

    @Override
    public void setSuppressAnimation(boolean suppress) {
        this.suppressAnimation = suppress;
        // Clearing the flag cancels a running batch. Setting it leaves the batch running. A true
        // flag, like fromSystem, selects the animated branch.
        if(!suppress && this.currentAnimation != null) {
            this.currentAnimation.cancel();
        }

    }

    @Override
    public void dispatchVisibilityChanged(boolean isVisible) {
        // Listeners are notified only when the value differs from the stored one, so repeated
        // calls with the same value do nothing.
        if(isVisible != this.isHidden) {
            this.isHidden = isVisible;
            int count = this.visibilityListeners.size();

            for(int i = 0; i < count; ++i) {
                ((VisibilityListener)this.visibilityListeners.get(i)).onVisibilityChanged(isVisible);
            }

        }
    }

    @Override
    public void inflateCustomView(int view) {
        // Inflates with the toolbar's ViewGroup as parent so layout params resolve against it, but
        // with attach false so setCustomView performs the attachment.
        this.setCustomView(LayoutInflater.from(this.getThemedContext()).inflate(view, this.decorToolbar.getViewGroup(), false));
    }

    public void setDisplayHomeAsUp(boolean showHomeAsUp) {
        // Mask 4 limits the change to the home-as-up bit; the other display bits are kept.
        this.updateDisplayOptions((showHomeAsUp?4:0), 4);
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        // Mask 8 limits the change to the title bit.
        this.updateDisplayOptions((showTitle?8:0), 8);
    }

    @Override
    public void setLogoEnabled(boolean enabled) {
        this.decorToolbar.setLogoEnabled(enabled);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.decorToolbar.setTitle(title);
    }

    @Override
    public void setDisplayOptions(int options) {
        // Any options containing bit 4 latch homeAsUpEnabled to true; nothing in this class resets
        // it.
        if((options & 4) != 0) {
            this.homeAsUpEnabled = true;
        }

        this.decorToolbar.setDisplayOptions(options);
    }

    /**
     * Replaces only the masked bits. With current 12 (bits 4 and 8), options 0 and mask 4, the
     * result is 12 & ~4 | 0 = 8.
     */
    public void updateDisplayOptions(int options, int mask) {
        int current = this.decorToolbar.getDisplayOptions();
        // Touching bit 4 through the mask latches homeAsUpEnabled, whether the bit is being set or
        // cleared.
        if((mask & 4) != 0) {
            this.homeAsUpEnabled = true;
        }

        this.decorToolbar.setDisplayOptions(current & ~mask | options & mask);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        this.containerView.setPrimaryBackground(d);
    }

    @Override
    public View getCustomView() {
        return this.decorToolbar.getCustomView();
    }

    public int getNavigationMode() {
        return this.decorToolbar.getNavigationMode();
    }

    @Override
    public int getDisplayOptions() {
        return this.decorToolbar.getDisplayOptions();
    }

    /**
     * Closes any active mode, disables hide-on-scroll and resets the context bar before building
     * the new mode. It returns null when prepareMenu fails, and the earlier steps are not undone.
     */
    @Override
    public ActionMode2 startActionMode(ActionModeCallback callback) {
        if(this.activeMode != null) {
            this.activeMode.close();
        }

        this.overlayLayout.setHideOnContentScrollEnabled(false);
        this.contextView.killMode();
        ActionModeImpl mode = new ActionModeImpl(this, this.contextView.getContext(), callback);
        if(mode.prepareMenu()) {
            mode.invalidate();
            this.contextView.initForMode(mode);
            this.setActionModeActive(true);
            // In split mode the split bar is made visible if it is hidden, and insets are
            // requested again because the layout changed.
            if(this.splitView != null && this.homeLogo == 1 && this.splitView.getVisibility() != 0) {
                this.splitView.setVisibility(View.VISIBLE);
                if(this.overlayLayout != null) {
                    ViewCompat.requestApplyInsets(this.overlayLayout);
                }
            }

            this.contextView.sendAccessibilityEvent(32);
            // activeMode is stored only on success, so the next call closes this mode.
            this.activeMode = mode;
            return mode;
        } else {
            return null;
        }
    }

    @Override
    public void setAnimateContent(boolean animate) {
        this.animateContent = animate;
    }

    /**
     * Returns at once if already showing. Otherwise, because actionModeShowing forces shouldHide
     * to true, the update shows the bar.
     */
    private void beginActionModeShow() {
        if(!this.actionModeShowing) {
            this.actionModeShowing = true;
            if(this.overlayLayout != null) {
                this.overlayLayout.setShowingForActionMode(true);
            }


            this.updateVisibility(false);
        }

    }

    // true when the action bar should be visible
    static boolean shouldHide(boolean hideRequested, boolean showRequested, boolean actionModeShowing) {
        // Action mode wins over any request. With neither request set the result is true. Any
        // request without an action mode gives false, for example hideRequested true and
        // showRequested false, which leads to animateHide.
        if(actionModeShowing) {
            return true;
        } else if(!hideRequested && !showRequested) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void cancelShow() {
        if(this.showRequested) {
            this.showRequested = false;
            // Passes fromSystem true, so the animated branch and the window offset are used.
            this.updateVisibility(true);
        }

    }

    @Override
    public void requestHide() {
        // The flag guard makes repeated hide requests cheap; only the first one re-evaluates
        // visibility.
        if(!this.hideRequested) {
            this.hideRequested = true;
            this.updateVisibility(false);
        }

    }

    private void endActionModeShow() {
        if(this.actionModeShowing) {
            this.actionModeShowing = false;
            if(this.overlayLayout != null) {
                this.overlayLayout.setShowingForActionMode(false);
            }


            // After clearing the flag, shouldHide depends only on the two request flags.
            this.updateVisibility(false);
        }

    }

    @Override
    public void requestShow() {
        if(!this.showRequested) {
            this.showRequested = true;
            this.updateVisibility(true);
        }

    }

    @Override
    public void setHideOnContentScroll(boolean enabled) {
        // Enabling throws IllegalStateException when overlayLayout.isInOverlayMode() is false.
        // Disabling never throws here.
        if(enabled && !this.overlayLayout.isInOverlayMode()) {
            throw new IllegalStateException("Action bar must be in overlay mode (Window.FEATURE_OVERLAY_ACTION_BAR) to enable hide on content scroll");
        } else {
            this.hideOnContentScroll = enabled;
            this.overlayLayout.setHideOnContentScrollEnabled(enabled);
        }
    }

    /**
     * Animates only on a transition: to shown when shouldHide is true and the bar was hidden, to
     * hidden in the reverse case.
     */
    private void updateVisibility(boolean fromSystem) {
        if(shouldHide(this.hideRequested, this.showRequested, this.actionModeShowing)) {
            if(!this.hiddenAnimating) {
                this.hiddenAnimating = true;
                this.animateShow(fromSystem);
            }
        } else if(this.hiddenAnimating) {
            this.hiddenAnimating = false;
            this.animateHide(fromSystem);
        }

    }

    /**
     * Cancels any running batch first so two batches never drive the same views.
     */
    public void animateShow(boolean fromSystem) {
        if(this.currentAnimation != null) {
            this.currentAnimation.cancel();
        }

        this.containerView.setVisibility(View.VISIBLE);
        // The animated branch first puts the container one full height above its rest position,
        // plus its window offset when fromSystem is true. For a height of 56 and a window top of
        // 24 the offset is -56 - 24 = -80, and the bar slides to 0.
        if(this.transitionMode == 0 && supportsElevation && (this.suppressAnimation || fromSystem)) {
            ViewCompat.setTranslationY(this.containerView, 0.0F);
            float offsetY = (float)(-this.containerView.getHeight());
            if(fromSystem) {
                int[] location = new int[]{0, 0};
                this.containerView.getLocationInWindow(location);
                offsetY -= (float)location[1];
            }

            ViewCompat.setTranslationY(this.containerView, offsetY);
            ViewAnimationBatch batch = new ViewAnimationBatch();
            ViewPropertyAnimatorCompat containerAnim = ViewCompat.animate(this.containerView).translationY(0.0F);
            containerAnim.setUpdateListener(this.updateListener);
            batch.add(containerAnim);
            // The content starts at the same offset so it moves in step with the bar.
            if(this.animateContent && this.contentView != null) {
                ViewCompat.setTranslationY(this.contentView, offsetY);
                batch.add(ViewCompat.animate(this.contentView).translationY(0.0F));
            }

            if(this.splitView != null && this.homeLogo == 1) {
                // The split bar starts one of its own heights below its rest position and slides
                // up to 0.
                ViewCompat.setTranslationY(this.splitView, (float)this.splitView.getHeight());
                this.splitView.setVisibility(View.VISIBLE);
                batch.add(ViewCompat.animate(this.splitView).translationY(0.0F));
            }

            batch.setInterpolator(AnimationUtils.loadInterpolator(this.context, android.R.anim.decelerate_interpolator));
            batch.setDuration(250L);
            batch.setListener(this.showListener);
            // Kept so that a later show, hide or cancel can stop this batch.
            this.currentAnimation = batch;
            batch.start();
        } else {
            ViewCompat.setAlpha(this.containerView, 1.0F);
            ViewCompat.setTranslationY(this.containerView, 0.0F);
            if(this.animateContent && this.contentView != null) {
                ViewCompat.setTranslationY(this.contentView, 0.0F);
            }

            if(this.splitView != null && this.homeLogo == 1) {
                ViewCompat.setAlpha(this.splitView, 1.0F);
                ViewCompat.setTranslationY(this.splitView, 0.0F);
                this.splitView.setVisibility(View.VISIBLE);
            }


            // The snap branch calls the show listener directly with a null view, so end-of-show
            // handling runs without an animation.
            this.showListener.onAnimationEnd((View)null);
        }

        // Insets are requested in both branches because the bar's visibility may have changed.
        if(this.overlayLayout != null) {
            ViewCompat.requestApplyInsets(this.overlayLayout);
        }

    }

    public void animateHide(boolean fromSystem) {
        if(this.currentAnimation != null) {
            this.currentAnimation.cancel();
        }

        // Mirrors animateShow, but with an accelerate interpolator and the hide listener. The
        // container is marked as transitioning before it moves.
        if(this.transitionMode == 0 && supportsElevation && (this.suppressAnimation || fromSystem)) {
            ViewCompat.setAlpha(this.containerView, 1.0F);
            this.containerView.setTransitioning(true);
            ViewAnimationBatch batch = new ViewAnimationBatch();
            // The target is the same negative offset animateShow starts from, so hiding moves the
            // bar fully out of view above the window.
            float offsetY = (float)(-this.containerView.getHeight());
            if(fromSystem) {
                int[] location = new int[]{0, 0};
                this.containerView.getLocationInWindow(location);
                offsetY -= (float)location[1];
            }

            ViewPropertyAnimatorCompat containerAnim = ViewCompat.animate(this.containerView).translationY(offsetY);
            containerAnim.setUpdateListener(this.updateListener);
            batch.add(containerAnim);
            if(this.animateContent && this.contentView != null) {
                batch.add(ViewCompat.animate(this.contentView).translationY(offsetY));
            }

            // The split bar is animated down only when it is currently visible, whatever homeLogo
            // holds.
            if(this.splitView != null && this.splitView.getVisibility() == 0) {
                ViewCompat.setAlpha(this.splitView, 1.0F);
                batch.add(ViewCompat.animate(this.splitView).translationY((float)this.splitView.getHeight()));
            }

            batch.setInterpolator(AnimationUtils.loadInterpolator(this.context, android.R.anim.accelerate_interpolator));
            batch.setDuration(250L);
            batch.setListener(this.hideListener);
            this.currentAnimation = batch;
            batch.start();
        } else {
            // Without animation the hide listener is called directly with a null view, so
            // end-of-hide handling still runs.
            this.hideListener.onAnimationEnd((View)null);
        }

    }

    /**
     * Updates the visibility flags first, then hides the toolbar while the context bar animates
     * in, or the reverse.
     */
    public void setActionModeActive(boolean isActionMode) {
        if(isActionMode) {
            this.beginActionModeShow();
        } else {
            this.endActionModeShow();
        }

        this.decorToolbar.setVisibility(isActionMode?View.GONE:View.VISIBLE);
        ((VisibilityAnimatingView)this.contextView).animateToVisibility(isActionMode?View.VISIBLE:View.GONE);
    }

    @Override
    public Context getThemedContext() {
        // Built once and cached. A resourceId of 0 means the attribute gave no theme, so the plain
        // context is reused.
        if(this.themedContext == null) {
            TypedValue outValue = new TypedValue();
            this.context.getTheme().resolveAttribute(ThemeAttributeIds.actionBarWidgetTheme, outValue, true);
            int targetThemeRes = outValue.resourceId;
            if(targetThemeRes != 0) {
                this.themedContext = new ContextThemeWrapper(this.context, targetThemeRes);
            } else {
                this.themedContext = this.context;
            }
        }

        return this.themedContext;
    }

    @Override
    public void setCustomView(View view) {
        this.decorToolbar.setCustomView(view);
    }

    @Override
    public boolean collapseActionView() {
        // Returns true only when the toolbar exists and reports something it can collapse.
        if(this.decorToolbar != null && this.decorToolbar.canCollapse()) {
            this.decorToolbar.collapse();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setHomeAsUpState(boolean isUp) {
        // Applies the up state only while home-as-up has not been set through the display-option
        // setters.
        if(!this.homeAsUpEnabled) {
            this.setDisplayHomeAsUp(isUp);
        }

    }

    @Override
    public void cancelAnimation() {
        // Unlike animateShow and animateHide, this also clears the field, so a later cancel has
        // nothing to stop.
        if(this.currentAnimation != null) {
            this.currentAnimation.cancel();
            this.currentAnimation = null;
        }

    }

    @Override
    public void onPanelClosed() {
    }
}
