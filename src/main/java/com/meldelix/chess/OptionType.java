/*
 * Kinds of UCI option. Only CustomSpin is flagged custom; the no-argument constructor gives false
 * to all the others.
 */
package com.meldelix.chess;

public enum OptionType {
	
    Check, Spin, Combo, Button, String, CustomSpin(true); 
    
    private boolean custom;

    private OptionType() {
    	this(false);
    }
    
    private OptionType(boolean custom) {
    	this.custom = custom;
    }
    
    public boolean isCustom() {
    	return this.custom;
    }
}
