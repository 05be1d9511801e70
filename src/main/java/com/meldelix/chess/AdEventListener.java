/*
 * Interface that declares no members beyond those from CacheKey.
 */
package com.meldelix.chess;

public interface AdEventListener extends CacheKey {}
