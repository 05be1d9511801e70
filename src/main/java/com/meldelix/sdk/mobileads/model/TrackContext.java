package com.meldelix.sdk.mobileads.model;

/**
 * The fields of one tracking call: the counter and kingdom are fixed at creation, the others are
 * filled in by the caller.
 */
public class TrackContext {
    private final String mCounter;
    private final String mKingdom;
    private String mPhylum;
    private String mClazz;
    private String mFamily;
    private String mGenus;
    private String mValue;
    private String mMilestone;

    public TrackContext(String counter, String kingdom) {
        mCounter = counter;
        mKingdom = kingdom;
    }

    public String getCounter() { return mCounter; }
    public String getKingdom() { return mKingdom; }
    public String getPhylum() { return mPhylum; }
    public void setPhylum(String phylum) { mPhylum = phylum; }
    public String getClazz() { return mClazz; }
    public void setClazz(String clazz) { mClazz = clazz; }
    public String getFamily() { return mFamily; }
    public void setFamily(String family) { mFamily = family; }
    public String getGenus() { return mGenus; }
    public void setGenus(String genus) { mGenus = genus; }
    public String getValue() { return mValue; }
    public void setValue(String value) { mValue = value; }
    public String getMilestone() { return mMilestone; }
    public void setMilestone(String milestone) { mMilestone = milestone; }

    @Override
    public String toString() {
        return "TrackContext{" + mCounter + ", " + mKingdom + ", " + mPhylum + ", " + mClazz + ", "
                + mFamily + ", " + mGenus + ", " + mValue + ", " + mMilestone + "}";
    }
}
