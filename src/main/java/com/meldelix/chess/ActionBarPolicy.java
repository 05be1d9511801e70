/*
 * Answers action-bar layout questions for the given context: how many action buttons fit, whether
 * an overflow menu is shown, whether tabs are embedded, the bar height, and the width limit for
 * stacked tabs. Each answer is read again on every call from resources, the theme, the build
 * version or the app's target SDK, and only the context is kept.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.ViewConfiguration;

public class ActionBarPolicy {

    private Context context;

    public static ActionBarPolicy create(Context context) {
        return new ActionBarPolicy(context);
    }

    private ActionBarPolicy(Context context) {
        this.context = context;
    }

    public int getMaxActionButtons() {
        return context.getResources().getInteger(AppCompatResourceIds.abc_max_action_buttons);
    }

    /**
     * From KitKat on, the overflow is always shown. On older devices it is shown only when the
     * device has no permanent menu key.
     */
    public boolean shouldShowActionOverflow(){
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            return true;
        }else{
            return !ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(context));
        }
    }

    public int getHalfScreenWidth() {
        // Integer division truncates, so a display 1081 pixels wide gives 540.
        return context.getResources().getDisplayMetrics().widthPixels/2;
    }

    /**
     * The choice between the two boolean resources follows the app's target SDK, not the version
     * the device runs.
     */
    public boolean shouldEmbedTabs() {
        boolean isJellyBean =
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN;

        //Return embedTabs resource for targets from Jelly Bean on.
        if (isJellyBean) {
            return context.getResources().getBoolean(ResourceIds.abc_action_bar_embed_tabs);
        } else {
            //Return resource for older targets.
            return context.getResources().getBoolean(ResourceIds.abc_action_bar_embed_tabs_pre_jb);
        }
    }

    public int getActionBarHeight() {
        // The height comes from the theme's action bar style and is 0 if unset. When tabs are
        // stacked instead of embedded, it is capped by the stacked maximum, so 168 px with a 144
        // px cap gives 144. The TypedArray is recycled only after both reads.
        TypedArray actionBarStyle = context.obtainStyledAttributes(null, R.styleable.ActionBar, ThemeAttributeIds.actionBarStyle, 0);
        int height = actionBarStyle.getLayoutDimension(R.styleable.ActionBar_height, 0);

        Resources res = context.getResources();
        if (!shouldEmbedTabs()) {
            //Use the smallest height specified
            height = Math.min(
                    height, res.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }

        actionBarStyle.recycle();
        return height;
    }

    public boolean targetsBeforeIcs() {
        return context.getApplicationInfo().targetSdkVersion < 14;
    }

    public int getStackedTabMaxWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }
}
