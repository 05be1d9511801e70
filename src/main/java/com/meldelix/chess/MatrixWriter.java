package com.meldelix.chess;

import java.util.Map;

/**
 * Renders contents at width by height. Failures are thrown as of2.
 */
public interface MatrixWriter {
  wc encode(String contents, mb format, int width, int height,
      Map<a30,?> hints) throws of2;
}
