/*
 * Names the three time-control modes: capped, infinite and fixed.
 */
package com.meldelix.chess;

public enum TimeControl {

    TimeCapped,
    Infinite,
    FixedTime,
    ;

}
