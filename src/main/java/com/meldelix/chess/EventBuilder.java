package com.meldelix.chess;

/**
 * Collects the fields of one event and sends it through the shared manager in send().
 */
public class EventBuilder {
    private EventType type;

    /**
     * Each setter returns this, so calls can be chained.
     */
    private String kingdom;
    private String phylum;
    private String klass;
    private String family;
    private String genus;
    private String milestone;
    private String sendKey;

    /**
     * When set, a Count event goes through recordCountRate instead of recordCountFull.
     */
    private Integer count;
    private String value2;
    /**
     * Asks the manager to add a client timestamp.
     */
    private boolean withTimestamp;

    public EventBuilder(EventType type){
        this.type = type;
    }

    /**
     * A Count type goes to the count methods; any other type goes to the association methods.
     */
    public void send(){
        AnalyticsManager am = ServiceLocator.getAnalyticsManager();

        if(type == EventType.Count){
            if(this.count != null){
                // using count will follow the "rate" path.
                am.recordCountRate(kingdom, phylum, klass, family, genus, milestone, sendKey, count);
            } else {
                am.recordCountFull(kingdom, phylum, klass, family, genus, value2, milestone, sendKey, withTimestamp);
            }
        } else {
            if(userId != null){
                // denotes that which uses recordUserEvent
                am.recordUserEvent(userId, key, value);
            } else {
                am.recordAssociation(key, value, phylum, klass, family, milestone, withTimestamp);
            }
        }
    }

    /**
     * Sets the kingdom value of the event.
     * @param kingdom This value
     * @return The builder
     */
    public EventBuilder setKingdom(String kingdom){
        this.kingdom = kingdom;
        return this;
    }

    /**
     * Sets the phylum value of the event.
     * @param phylum This value
     * @return The builder
     */
    public EventBuilder setPhylum(String phylum){
        this.phylum = phylum;
        return this;
    }

    /**
     * Sets the klass (class) value of the event.
     * @param poClass This value
     * @return The builder
     */
    public EventBuilder setClass(String poClass){
        this.klass = poClass;
        return this;
    }

    /**
     * Sets the family value of the event.
     * @param family This value
     * @return The builder
     */
    public EventBuilder setFamily(String family){
        this.family = family;
        return this;
    }

    /**
     * Sets the genus value of the event.
     * @param genus This value
     * @return The builder
     */
    public EventBuilder setGenus(String genus){
        this.genus = genus;
        return this;
    }

    /**
     * Sets the milestone value of the event.
     * @param milestone This value
     * @return The builder
     */
    public EventBuilder setMilestone(String milestone){
        this.milestone = milestone;
        return this;
    }

    /**
     * Used only for non-Count events in send().
     */
    private String key;
    private String value;
    private String userId;
}
