/*
 * Immutable holder of four strings for a top Facebook friend: an id, the Facebook id, a tracking
 * value and a trait, all of which toString prints.
 */
package com.meldelix.wfframework.datamodel;

public class WFTopFacebookFriend {
    private String mGwfId;
    private String mFacebookId;
    private String mZTrack;
    private String mTrait;

    /**
     * The parameters share the fields' names, so this. is required. Without it, each assignment
     * would set the parameter to itself and the fields would stay null.
     */
    public WFTopFacebookFriend(String mGwfId, String mFacebookId, String mZTrack, String mTrait) {
        this.mGwfId = mGwfId;
        this.mFacebookId = mFacebookId;
        this.mZTrack = mZTrack;
        this.mTrait = mTrait;
    }

    @Override
    public String toString() {
        return "[GwfId=" + mGwfId +
                ",FacebookId=" + mFacebookId +
                ",ZTrack=" + mZTrack +
                ",Trait=" + mTrait + "]";
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public String getGwfId() {
        return mGwfId;
    }

    public String getTrait() {
        return mTrait;
    }

    public String getZTrack() {
        return mZTrack;
    }
}
