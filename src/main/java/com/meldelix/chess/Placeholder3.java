/*
 * Empty class with no fields or methods.
 */
package com.meldelix.chess;

public class Placeholder3 {}
