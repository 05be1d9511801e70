/*
 * Stores one string key/value pair as a model object with a primary key. getServerId always
 * returns -1, the value WFMove.isLocal treats as a move with no server id.
 */
package com.meldelix.wfframework.datamodel;

public class WFTransientData extends WFModelObject {
    private String mKey;
    private String mValue;

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[PK='" + getPrimaryKey() + "'," + "KEY='" + mKey + "'," + "VALUE='" + mValue + "']";
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public long getServerId() {
        return -1L;
    }

    public String getValue() {
        return mValue;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public WFTransientData(int primaryKey, String key, String value) {
        super(primaryKey);
        mKey = key;
        mValue = value;
    }
}
