/*
 * Builds one shared CODEC from BinarySerializerEncoder.CONFIG and encodes any object through it,
 * while subclasses supply their own getCodec.
 */
package com.meldelix.chess;

public abstract class BinarySerializer {
    public static final ObjectEncoder CODEC = ObjectEncoder.builder().configureWith(BinarySerializerEncoder.CONFIG).build();

    public static byte[] serialize(Object data) {
        return CODEC.encode(data);
    }

    public abstract Codec getCodec();
}
