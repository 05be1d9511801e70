/*
 * Adapts untyped service results to Boolean. The first callback goes to the base class. Each
 * partial value goes to an empty hook. The final value is cast and handed to the second callback.
 */
package com.meldelix.chess;

import android.content.Context;

class BooleanResultCallback extends ServiceCallbackBase {

  final AppDataManager outer;
  final ServiceCallback callback5;

  BooleanResultCallback(AppDataManager this_obj, Context context, ServiceCallback imageCallback,
                        ServiceCallback resultCallback) {
    super(context, imageCallback);
    this.outer = this_obj;
    this.callback5 = resultCallback;
  }

  @Override
  public void onComplete(int requestId, Object object) {
    // A non-Boolean result makes this cast throw ClassCastException.
    onBooleanComplete(requestId, (Boolean) object);
  }

  @Override
  public void onPartial(int requestId, Object object) {
    onBooleanResult(requestId, (Boolean) object);
  }

  public void onBooleanResult(int requestId, Boolean value) {

  }

  public void onBooleanComplete(int requestId, Boolean value) {
    // The result callback is used without a null check, so it must be supplied. Partial values
    // never reach it.
    this.callback5.onComplete(value);
  }
}
