/*
 * A PatchException that carries a code and, optionally, free-text details.
 */
package com.meldelix.chess;

public class MessageException extends PatchException {

    public String details;

    public MessageException(String strCode) { super(strCode); }
    public MessageException(String strCode, String strDetails) {
        this(strCode);
        this.details=strDetails;
    }

}
