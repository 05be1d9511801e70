/*
 * Orders share targets so that known social apps come first in the SocialApp declaration order,
 * and all other apps follow sorted by display name.
 */
package com.meldelix.chess;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

public final class IntentChooserComparator implements Comparator {

    final Comparator<ResolveInfo> displayNameComparator;

    @Override
    public int compare(Object o, Object o1) {
        return compareResolveInfos((ResolveInfo) o, (ResolveInfo) o1);
    }

    public int compareResolveInfos(ResolveInfo resolveInfo, ResolveInfo resolveInfo1) {
        // For example, Twitter has rank 1 and an unlisted package has rank 7, which gives minus 6,
        // so Twitter sorts first.
        final int result = SocialApp.getSortRank(resolveInfo.activityInfo.packageName) - SocialApp.getSortRank(resolveInfo1.activityInfo.packageName);
        // Equal ranks, such as two unlisted apps, fall back to alphabetical display name.
        return result == 0 ? displayNameComparator.compare(resolveInfo, resolveInfo1) : result;
    }

    public IntentChooserComparator() {
        displayNameComparator = new ResolveInfo.DisplayNameComparator(WFApplication.getInstance().getApplicationContext().getPackageManager());
    }
}
