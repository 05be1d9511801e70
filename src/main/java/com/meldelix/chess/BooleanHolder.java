package com.meldelix.chess;

/*
 * Just a simple mutable holder of a boolean value.
 */
public class BooleanHolder {

    /**
     * Public and mutable, so everyone sharing the holder sees each change.
     */
    public boolean enabled;
    
    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
