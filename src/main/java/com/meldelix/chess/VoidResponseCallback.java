/*
 * Callback type for server requests that return no payload, fixing ResponseCallback2's result type
 * to Void.
 */
package com.meldelix.chess;

public class VoidResponseCallback extends ResponseCallback2<Void> {
}
