/*
 * Writes exactly one value, through the FieldEncoder, for the field last given to setContext,
 * passing along its inline flag.
 */
package com.meldelix.chess;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public class ValueEncoderContext implements ValueContext {
  public final FieldEncoder encoder;
  public FieldInfo value;
  public boolean valueEncoded = false;
  public boolean inline = false;

  public ValueEncoderContext(FieldEncoder encoder) {
    this.encoder = encoder;
  }

  /**
   * The first call marks the context used; any later call throws until setContext resets it.
   */
  public final void checkNotEncoded() {
    if (this.valueEncoded) {
      throw new EncodeFailedException("Cannot encode a second value in the ValueEncoderContext");
    } else {
      this.valueEncoded = true;
    }
  }

  public void setContext(FieldInfo value, boolean inline) {
    this.valueEncoded = false;
    this.value = value;
    this.inline = inline;
  }

  @Override
  @NonNull
  public ValueContext add(boolean flag) throws IOException {
    this.checkNotEncoded();
    this.encoder.encodeBoolean(this.value, flag, this.inline);
    return this;
  }

  @Override
  @NonNull
  public ValueContext add(@Nullable String text) throws IOException {
    this.checkNotEncoded();
    this.encoder.encodeString(this.value, text, this.inline);
    return this;
  }
}
