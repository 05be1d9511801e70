/*
 * Returns the coroutine context key under which an InfiniteAnimationPolicy is registered; both
 * lookups ignore their argument and return the same shared key.
 */
package com.meldelix.chess;

import androidx.compose.ui.platform.InfiniteAnimationPolicy;

import kotlin.coroutines.CoroutineContext;

public final class AnimationPolicyKt {

    public static final CoroutineContext.Key getDefaultAnimationKey(InfiniteAnimationPolicy policy) {
        return AnimationPolicyKt.getAnimationKey(policy);
    }

    static {
        InfiniteAnimationPolicy.Key key = InfiniteAnimationPolicy.Key;
    }

    public static final CoroutineContext.Key getAnimationKey(InfiniteAnimationPolicy policy) {
        return InfiniteAnimationPolicy.Key;
    }
}
