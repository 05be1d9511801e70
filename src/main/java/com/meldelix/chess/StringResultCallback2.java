/*
 * Adapts untyped service results to String. The first callback goes to the base class. Each
 * partial value goes to an empty hook. The final value is cast and handed to the second callback.
 */
package com.meldelix.chess;

import android.content.Context;

class StringResultCallback2 extends ServiceCallbackBase {

  final AppDataManager outer;
  final ServiceCallback callback4;

  StringResultCallback2(AppDataManager this_obj, Context context, ServiceCallback imageCallback,
                        ServiceCallback resultCallback) {
    super(context, imageCallback);
    this.outer = this_obj;
    this.callback4 = resultCallback;
  }

  @Override
  public void onComplete(int requestId, Object object) {
    // A non-String result makes this cast throw ClassCastException.
    onStringComplete(requestId, (String) object);
  }

  @Override
  public void onPartial(int requestId, Object object) {
    onStringResult(requestId, (String) object);
  }

  public void onStringResult(int requestId, String value) {

  }

  public void onStringComplete(int requestId, String value) {
    // The result callback is used without a null check, so it must be supplied.
    this.callback4.onComplete(value);
  }
}
