/*
 * Builds a form-encoded string of name=value pairs joined by '&', adding to one StringBuilder as
 * each pair arrives. append escapes both name and value, appendEncodedKey escapes only the value,
 * and appendEncodedPair takes both parts as already encoded. getBytes then converts the text with
 * the charset given at construction.
 */
package com.meldelix.sdk.mobileads.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLEncodedForm {
    private static final String DEFAULT_CHAR_SET = "UTF-8";
    private final StringBuilder mStringBuilder;
    private final String mCharsetName;

    public URLEncodedForm() {
        this(DEFAULT_CHAR_SET);
    }

    public URLEncodedForm(String charsetName) {
        this.mStringBuilder = new StringBuilder();
        this.mCharsetName = charsetName;
    }

    public void append(String name, String value) throws UnsupportedEncodingException {
        // Reserved characters in either part are escaped, so a name such as "a&b" becomes "a%26b"
        // and cannot split the pair.
        appendEncodedPair(URLEncoder.encode(name, DEFAULT_CHAR_SET), URLEncoder.encode(value, DEFAULT_CHAR_SET));
    }

    public void appendEncodedKey(String name, String value) throws UnsupportedEncodingException {
        // The name is appended as given, so it must already be encoded.
        appendEncodedPair(name, URLEncoder.encode(value, DEFAULT_CHAR_SET));
    }

    public void appendEncodedPair(String name, String value) {
        // No '&' goes before the first pair, so appending ("a","1") and then ("b","x y") gives
        // "a=1&b=x+y".
        if (mStringBuilder.length()>0) {
            mStringBuilder.append('&');
        }

        mStringBuilder.append(name);
        mStringBuilder.append('=');
        mStringBuilder.append(value);
    }

    public byte[] getBytes() throws UnsupportedEncodingException {
        return toString().getBytes(mCharsetName);
    }

    @Override
    public String toString() {
        return mStringBuilder.toString();
    }
}
