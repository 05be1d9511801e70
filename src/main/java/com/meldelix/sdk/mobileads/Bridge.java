package com.meldelix.sdk.mobileads;

/**
 * The URLs a creative's page uses to talk to its adapter: a link to SCHEME plus a command name is
 * caught by the adapter's web view client instead of being loaded.
 */
public final class Bridge {
    public static final String SCHEME = "mobileads://";

    private Bridge() {
    }

    public enum Command {
        REDIRECT("redirect"),
        CLOSE("close");

        public final String mCommandName;
        public final String mCommandUrl;

        Command(String commandName) {
            mCommandName = commandName;
            mCommandUrl = SCHEME + commandName;
        }

        public boolean matches(String command) {
            return mCommandName.equalsIgnoreCase(command);
        }
    }
}
