/*
 * Describes one HTTP request: its URL, method, optional body, and the body and response kinds.
 */
package com.meldelix.chess;

/**
 * Parameters for the HTTP-Tasks.
 */
public abstract class TaskParameters {
  final HttpTask task;

  protected TaskParameters(HttpTask task) {
    this.task = task;
  }

  /**
   * Only read for POST and PUT requests.
   */
  public abstract ResponseType getBodyType( );

  public abstract String getMethod( );

  public abstract ResponseType getResponseType( );

  public abstract String getUrl( );

  /**
   * Null sends no body.
   */
  public abstract String getBody( );
}
