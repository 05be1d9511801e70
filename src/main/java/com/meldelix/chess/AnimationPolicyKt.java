package com.meldelix.chess;

import androidx.compose.ui.platform.InfiniteAnimationPolicy;

public final class AnimationPolicyKt {

    public static final ss.c getDefaultAnimationKey(InfiniteAnimationPolicy policy) {
        return AnimationPolicyKt.getAnimationKey(policy);
    }

    static {
        InfiniteAnimationPolicy.Key key = InfiniteAnimationPolicy.Key;
    }

    /**
     * Both getters ignore policy and always return InfiniteAnimationPolicy.Key.
     */
    public static final ss.c getAnimationKey(InfiniteAnimationPolicy policy) {
        return InfiniteAnimationPolicy.Key;
    }
}
