package com.meldelix.chess;

public class EmailValidator {
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        // Let's apply a very simple filter
        int emailLength = email.length();
        // Length must lie within 6 to 100 characters; null was already rejected above.
        if ((emailLength < 6) || (emailLength > 100)) {
            return false;
        }
        
        int atIndex = email.indexOf("@");
        int dotIndex = -1;
        if ((atIndex >= 0) && (atIndex < emailLength)) {
            String emailAfterAt = email.substring(atIndex, emailLength);
            dotIndex = emailAfterAt.indexOf(".");
        }
        
        if ((atIndex == -1) || // missing '@' symbol
                (atIndex < 1) || // need at least one char for username 
                ((emailLength - atIndex) < 5) || // need at least x.mm after the '@'
                (dotIndex == -1) || // missing dot for extension
                (dotIndex < 2) || // not enough chars for domain
                ((emailLength - (atIndex + dotIndex)) < 3)) { // not enough chars for extension
            return false;
        }
        return true;
    }
}
