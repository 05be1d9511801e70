/*
 * Abstract base class implementing Tag2; it declares only an empty public constructor.
 */
package com.meldelix.chess;

public abstract class AbstractDelegate implements Tag2 {

    public AbstractDelegate() {

    }
}
