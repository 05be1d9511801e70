/*
 * Pairs an integer id with a name, exposed as public final fields and through getters.
 */
package com.meldelix.chess;

public class IdNamePair {
    public final String name;
    public final int id;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
