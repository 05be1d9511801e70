package com.meldelix.chess;

import android.content.Intent;

/**
 * The tracking metadata of a notification (channel, category, subcategory, family and the device
 * time in seconds), carried in the PNMETA extras of the intents that show or open it.
 */
public class NotificationPayload extends PushMetadata {
    public final long deviceTs;

    public NotificationPayload(String channel, String category, String subcategory, String family, long deviceTs) {
        super(channel, category, subcategory, family, deviceTs);
        this.deviceTs = deviceTs;
    }

    /**
     * Null when the intent carries no notification metadata.
     */
    public static NotificationPayload fromIntent(Intent intent) {
        PushMetadata meta = PushMetadata.fromIntent(intent);
        return meta == null ? null : from(meta);
    }

    public static NotificationPayload from(PushMetadata meta) {
        if (meta instanceof NotificationPayload) {
            return (NotificationPayload) meta;
        }
        return new NotificationPayload(meta.channel, meta.category, meta.subcategory, meta.family, meta.scheduledTime);
    }

    /**
     * Writes the metadata into an intent that will open the app.
     */
    public void addToIntent(Intent intent) {
        writeTo(intent);
    }

    /**
     * Writes the metadata into the intent an alarm will deliver later.
     */
    public void setIntent(Intent intent) {
        writeTo(intent);
    }
}
