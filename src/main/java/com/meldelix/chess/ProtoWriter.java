/*
 * Declares a writer that is both a DataSink and a WritableByteChannel. Every method returning
 * ProtoWriter hands back a writer, so calls can be chained one after another. writeMessage instead
 * returns a long, and flush and getBuffer return no writer.
 */
package com.meldelix.chess;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface ProtoWriter extends DataSink, WritableByteChannel {
  long writeMessage(DataSource source) throws IOException;

  @Override
  void flush() throws IOException;

  vd getBuffer();

  ProtoWriter endMessage() throws IOException;

  ProtoWriter writeEnum(int value) throws IOException;

  ProtoWriter writeEmptyMessage() throws IOException;

  ProtoWriter writeInt32(int value) throws IOException;

  ProtoWriter writeInt64(long value) throws IOException;

  ProtoWriter writeUnknownFields(ue bytes) throws IOException;

  ProtoWriter writeBytes(byte[] source) throws IOException;

  ProtoWriter writeUInt64(long value) throws IOException;

  ProtoWriter writeByteRange(byte[] source, int offset, int byteCount) throws IOException;

  ProtoWriter writeUInt32(int value) throws IOException;

  ProtoWriter writeFixed32(int value) throws IOException;

  ProtoWriter writeString(String value) throws IOException;
}
