/*
 * Returns false unless vy.x accepts the descriptor. Otherwise it passes the scope's names and the
 * descriptor id's name, or null when there is no id, to so.Z.
 */
package com.meldelix.chess;

import java.util.Set;

public final class VisibilityChecker {
    public static final boolean isVisibleIn(DeclarationScope $this$isVisibleIn, CacheKey classDescriptor) {
        if (vy.x(classDescriptor)) {
            Set names = $this$isVisibleIn.getNames();
            DescriptorId id = OverriddenUtils.getDescriptorId(classDescriptor);
            return so.Z(names, id != null ? id.getName() : null);
        }
        return false;
    }
}
