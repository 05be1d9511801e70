package com.meldelix.chess;

/**
 * Declaration order is the sort rank in the share chooser. Reordering the constants reorders the
 * chooser.
 */
public enum SocialApp {
    Facebook("com.facebook.katana"),
    Twitter("com.twitter.android"),
    Instagram("com.instagram.android"),
    WhatsApp("com.whatsapp"),
    GooglePlus("com.google.android.apps.plus"),
    FacebookMessenger("com.facebook.orca");

    public final String packageName;

    SocialApp(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Looks up the sorting rank for a packageName
     * @param packageName The packageName whose rank to get
     * @return The sort rank of the SocialApp, or values().length + 1 if not found
     */
    public static int getSortRank(String packageName) {
        final SocialApp[] socialApps = SocialApp.values();
        // Matching ignores case. A null packageName matches nothing.
        for(int i = 0; i < socialApps.length; i++) {
            final SocialApp socialApp = socialApps[i];
            if(socialApp.packageName.equalsIgnoreCase(packageName)) {
                return socialApp.ordinal();
            }
        }
        // Unknown packages rank length + 1 (7 with six apps), after every listed app.
        return socialApps.length + 1;
    }
}
