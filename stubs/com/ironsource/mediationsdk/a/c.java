// Stand-in for the ironSource SDK: an analytics event (obfuscated names the code uses: a() id, b() time, c() extra data as JSON text).
package com.ironsource.mediationsdk.a;

public class c {
    private final int eventId;
    private final long timestamp;
    private final String additionalData;

    public c(int eventId, long timestamp, String additionalData) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.additionalData = additionalData;
    }

    public int a() {
        return eventId;
    }

    public long b() {
        return timestamp;
    }

    public String c() {
        return additionalData;
    }
}
