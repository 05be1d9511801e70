/*
 * Shared singleton whose two overrides both delegate: the Uri-and-map form passes itself to
 * ExtractorsFactoryDefaults.createExtractors, and the no-argument form returns a library static
 * call's result.
 */
package com.meldelix.chess;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class SingleExtractorsFactory implements com.applovin.exoplayer2.e.l {

  public static final SingleExtractorsFactory INSTANCE = new SingleExtractorsFactory();

  @Override
  public h_2[] a(Uri uri, Map map) {
    return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
  }

  @Override
  public final h_2[] createExtractors() {
    return com.applovin.exoplayer2.e.i.a.b();
  }
}
