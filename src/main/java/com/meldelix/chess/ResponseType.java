/*
 * Selects how HttpTask parses a response, and the Content-Type for POST or PUT bodies.
 */
package com.meldelix.chess;

public enum ResponseType {
  None,
  JSON,
  JSONArray,
  FormEncoded,
  Binary, HTML, Stream;
}
