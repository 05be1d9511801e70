/*
 * Declares a cancellable call run either synchronously or through a callback, plus a factory
 * making one per request.
 */
package com.meldelix.chess;

import java.io.IOException;

public interface ApiCall2 extends Cloneable {
  
  HttpResponse execute() throws IOException;
  
  void enqueue(Callback responseCallback);
  
  void cancel();
  
  interface Factory {
    ApiCall2 newCall(Request request);
  }
}
