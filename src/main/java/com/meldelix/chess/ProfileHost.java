/*
 * Implemented by activities that host a profile; PictureClickListener reads its flow for
 * analytics.
 */
package com.meldelix.chess;

public interface ProfileHost {
    boolean isActive();

    ProfileSource getFlowInfo();
}
