/*
 * merge ignores its policy and all three state values and always returns null; mergeDefault
 * forwards its arguments unchanged, so it returns null as well.
 */
package com.meldelix.chess;

import androidx.compose.runtime.SnapshotMutationPolicy;

public final class SnapshotStateMerger<T> {

    public static Object merge(SnapshotMutationPolicy policy, Object previous, Object current, Object applied) {
        return null;
    }

    public static Object mergeDefault(SnapshotMutationPolicy policy, Object previous, Object current, Object applied) {
        return merge(policy, previous, current, applied);
    }
}
