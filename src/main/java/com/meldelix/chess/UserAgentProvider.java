package com.meldelix.chess;

/**
 * Encapsulates obtaining the user agent.
 */
public interface UserAgentProvider {
  /**
   * Implementations decide where the user agent string comes from.
   */
  String getUserAgent();
}
