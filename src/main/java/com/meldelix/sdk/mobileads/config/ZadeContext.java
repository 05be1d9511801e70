/*
 * Bundles a user context with optional Amazon prebid and EOS contexts. It is built either directly
 * through the public constructor or step by step through the nested builder. Both paths replace a
 * null user context with a new empty UserContext, while the other two contexts may stay null.
 */
package com.meldelix.sdk.mobileads.config;

/** Holds the user, Amazon prebid and EOS contexts; the references cannot be changed once built. */
public class ZadeContext {
    private final UserContext mUserContext;
    private final AmazonPrebidContext mAmazonPrebidContext;
    private final EOSContext mEOSContext;

    /**
     * Copies the builder's fields as they are at build time, so later setter calls on the builder
     * do not affect contexts already built.
     */
    private ZadeContext(ZadeContextBuilder builder) {
        mUserContext = builder.mUserContext;
        mAmazonPrebidContext = builder.mAmazonPrebidContext;
        mEOSContext = builder.mEOSContext;
    }

    public ZadeContext(
            UserContext userContext,
            AmazonPrebidContext amazonPrebidContext,
            EOSContext EOSContext) {
        mUserContext = userContext == null ? new UserContext() : userContext;
        mAmazonPrebidContext = amazonPrebidContext;
        mEOSContext = EOSContext;
    }

    public AmazonPrebidContext getAmazonPrebidContext() {
        return mAmazonPrebidContext;
    }

    public EOSContext getEOSContext() {
        return mEOSContext;
    }

    public UserContext getUserContext() {
        return mUserContext;
    }

    public static class ZadeContextBuilder {
        private final UserContext mUserContext;
        private AmazonPrebidContext mAmazonPrebidContext;
        private EOSContext mEOSContext;

        public ZadeContextBuilder(UserContext userContext) {
            mUserContext = userContext == null ? new UserContext() : userContext;
        }

        /**
         * Can be called more than once; every result shares the builder's single UserContext
         * instance.
         */
        public ZadeContext build() {
            return new ZadeContext(this);
        }

        public ZadeContextBuilder setAmazonPrebidContext(AmazonPrebidContext amazonPrebidContext) {
            mAmazonPrebidContext = amazonPrebidContext;
            return this;
        }

        public ZadeContextBuilder setEOSContext(EOSContext eosContext) {
            mEOSContext = eosContext;
            return this;
        }
    }
}
