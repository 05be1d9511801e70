/*
 * Carries push-notification metadata in five intent extras. writeTo stores the fields under
 * PNMETA_ keys and fromIntent reads them back, so both must use the same keys. A bundle without a
 * channel yields null rather than a partial object. toString renders one "key value" line per
 * field.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.os.Bundle;

public class PushMetadata {
    public String channel;
    public String category;
    public String subcategory;
    public String family;
    public long scheduledTime;

    public PushMetadata(String channel, String category,
                        String subcategory, String family, long scheduledTime) {
        this.channel = channel;
        this.category = category;
        this.subcategory = subcategory;
        this.family = family;
        this.scheduledTime = scheduledTime;
    }

    /**
     * A null intent is ignored; null fields are still written as null extras.
     */
    public void writeTo(Intent intent) {
        if (intent != null) {
            intent.putExtra("PNMETA_Channel", this.channel);
            intent.putExtra("PNMETA_Category", this.category);
            intent.putExtra("PNMETA_Subcategory", this.subcategory);
            intent.putExtra("PNMETA_Family", this.family);
            intent.putExtra("PNMETA_Scheduled", this.scheduledTime);
        }
    }

    public static PushMetadata fromIntent(Intent intent) {
        PushMetadata metadata = null;

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Channel is the required field; the other strings default to null and the
                // scheduled time defaults to 0.
                String channel = bundle.getString("PNMETA_Channel", null);
                if (channel != null) {
                    metadata = new PushMetadata(channel, bundle.getString(
                            "PNMETA_Category", null), bundle.getString("PNMETA_Subcategory", null),
                            bundle.getString("PNMETA_Family", null), bundle.getLong(
                            "PNMETA_Scheduled", 0));
                }
            }
        }

        return metadata;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();

        // Example: a channel of news gives the line "PNMETA_Channel news" and a newline; null
        // fields print as "null".
        ret.append("PNMETA_Channel").append(' ').append(channel).append('\n');
        ret.append("PNMETA_Category").append(' ').append(category).append('\n');
        ret.append("PNMETA_Subcategory").append(' ').append(subcategory).append('\n');
        ret.append("PNMETA_Family").append(' ').append(family).append('\n');
        ret.append("PNMETA_Scheduled").append(' ').append(scheduledTime).append('\n');

        return ret.toString();
    }
}
