package com.meldelix.chess;

/**
 * Posted on the EventBus when the screen's ad container should collapse to zero height.
 */
public class AdContainerEvent {
}
