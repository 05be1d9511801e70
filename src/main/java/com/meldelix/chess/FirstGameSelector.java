/*
 * Service callback that casts the loaded result to a list of product bundles and gives only the
 * first bundle to the owner's productHandler. Errors and empty lists produce no call at all.
 */
package com.meldelix.chess;

import java.util.List;

class FirstGameSelector implements ServiceCallback {
  final ChessAppConfig2 owner;

  FirstGameSelector(ChessAppConfig2 owner) {
    this.owner = owner;
  }

  @Override
  public void onComplete(Object products) {
    this.onListLoaded((List)products);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorMessage) {
  }

  public void onListLoaded(List<ProductBundle> products) {
    if(products.size() > 0) {
      this.owner.productHandler.handle(products.get(0));
    }

  }
}
