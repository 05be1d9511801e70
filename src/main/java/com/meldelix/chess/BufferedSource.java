/*
 * Declares a buffered byte source that is both a Source and an NIO ReadableByteChannel, so it can
 * be handed to channel-based readers. Most members carry one- or two-letter names. The named ones
 * read an int, a short, a single byte, or fill a given array, and each can throw IOException.
 */
package com.meldelix.chess;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
   Buffer Q();

   ByteString A(long byteCount) throws IOException;

   String R(long byteCount) throws IOException;

   boolean I(long offset, ByteString bytes) throws IOException;

   int readInt() throws IOException;

   byte[] z() throws IOException;

   int T() throws IOException;

   short U() throws IOException;

   String f0(Charset charset) throws IOException;

   boolean b0() throws IOException;

   long c0() throws IOException;

   void W(long byteCount) throws IOException;

   InputStream F();

   byte[] S(long byteCount) throws IOException;

   void D(long byteCount) throws IOException;

   long e0(Sink sink) throws IOException;

   String x() throws IOException;

   long L() throws IOException;

   long C(byte b) throws IOException;

   void readFully(byte[] sink) throws IOException;

   int d(Options options) throws IOException;

   @Deprecated
   Buffer g();

   byte readByte() throws IOException;

   short readShort() throws IOException;
}
