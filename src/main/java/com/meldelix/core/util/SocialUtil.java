package com.meldelix.core.util;

/**
 * Social network helpers: the networks an account can be known on.
 */
public class SocialUtil {

    /**
     * A social network id. Its string form is the numeric id the servers use as the network key.
     */
    public enum SNID {
        Facebook(1),
        GamesWithFriends(2),
        GooglePlus(3),
        Meldelix(4);

        private final int id;

        SNID(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return String.valueOf(id);
        }
    }
}
