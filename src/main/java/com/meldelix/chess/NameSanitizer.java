package com.meldelix.chess;

public final class NameSanitizer {
    /**
     * Built once and shared by every call to sanitize.
     */
    public static final TextPattern pattern = new TextPattern("[^\\p{L}\\p{Digit}]");
    public static final NameSanitizer instance = new NameSanitizer();

    // Replaces every character that is neither a letter nor a digit with an underscore.
    public static final String sanitize(String name) {
        return pattern.replaceAll(name, "_");
    }
}
