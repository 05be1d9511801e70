/*
 * A Protocol Buffers message with one optional int32 field numbered 1, plus extensions and unknown
 * fields. Bit 0 of presenceBits records whether the field was set, so hasValue tells an explicit 0
 * from an absent field. The Builder tracks the same bit in bitField0 and copies it across in
 * buildPartial. Parsing goes through the static parser into the stream constructor, which keeps
 * unrecognised fields and attaches the partial message to any parse error so Builder.mergeFrom can
 * keep what was read. Serialized size and initialisation state are memoized on each instance.
 */
package com.meldelix.chess;

import java.io.IOException;

public final class SingleIntMessage extends GeneratedMessage.ExtendableMessage<SingleIntMessage> {
    public static final SingleIntMessage defaultInstance;
    public static Parser<SingleIntMessage> parser = new AbstractParser<SingleIntMessage>() {
        @Override
        public SingleIntMessage parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
            return new SingleIntMessage(codedInputStream, extensionRegistry);
        }
    };
    /**
     * Holds fields that were neither field 1 nor a registered extension. writeTo writes them back
     * out unchanged.
     */
    public final UnknownFieldSet unknownFields;
    public int value;
    /**
     * -1 means not yet checked, 0 means false and 1 means true; isInitialized fills it.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Stays -1 until getSerializedSize computes and stores the size.
     */
    public int memoizedSize = -1;
    /**
     * Bit 0 is set when field 1 is present.
     */
    public int presenceBits;

    public static final class Builder extends GeneratedMessage.ExtendableBuilder<SingleIntMessage, Builder> {
        /**
         * Bit 0 is set once setValue is called.
         */
        public int bitField0;
        public int value;

        public Builder() {
            maybeForceBuilderInitialization();
        }

        public static Builder create() {
            return new Builder();
        }

        public final void maybeForceBuilderInitialization() {
        }

        public static Builder newBuilder() {
            return create();
        }

        /**
         * Parses a whole message from the stream and merges it into this builder. Parse errors are
         * rethrown after any partial content has been merged.
         */
        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistry extensionRegistry) throws IOException {
            SingleIntMessage unfinished = null;
            SingleIntMessage singleIntMessage;
            try {
                try {
                    singleIntMessage = SingleIntMessage.parser.parsePartialFrom(codedInputStream, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The stream constructor attaches itself to the exception, so this is the
                    // message as far as parsing got.
                    unfinished = (SingleIntMessage) e.getUnfinishedMessage();
                    throw e;
                }
            } catch (Throwable th) {
                // Keep whatever was parsed before the failure.
                if (unfinished != null) {
                    mergeFrom(unfinished);
                }
                throw th;
            }
            if (singleIntMessage != null) {
                mergeFrom(singleIntMessage);
            }
            return this;
        }

        @Override
        public Builder clone() {
            // Copies by merging a partial build into a fresh builder, so presence, extensions and
            // unknown fields carry over.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public SingleIntMessage build() {
            SingleIntMessage buildPartial = buildPartial();
            // Only extensions are checked here. An absent field 1 does not make build fail.
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw ExceptionFactory.Builder.newUninitializedMessageException(buildPartial);
        }

        public SingleIntMessage buildPartial() {
            SingleIntMessage singleIntMessage = new SingleIntMessage(this);
            int fromBits = this.bitField0;
            // Only bit 0 is carried over, so a builder with bitField0 of 3 gives presenceBits 1.
            int toBits = (fromBits & 1) != 1 ? 0 : 1;
            singleIntMessage.value = this.value;
            singleIntMessage.presenceBits = toBits;
            return singleIntMessage;
        }

        @Override
        public Builder mergeFrom(SingleIntMessage singleIntMessage) {
            // Merging the shared default instance returns at once, skipping field, extension and
            // unknown-field work.
            if (singleIntMessage == SingleIntMessage.getDefaultInstance()) {
                return this;
            }
            // Only a present value overwrites. An absent field in the other message leaves this
            // builder's value as it is.
            if (singleIntMessage.hasValue()) {
                setValue(singleIntMessage.getValue());
            }
            mergeExtensionFields(singleIntMessage);
            // The other message's unknown fields are appended after this builder's own.
            setUnknownFields(getUnknownFields().concat(singleIntMessage.unknownFields));
            return this;
        }

        public Builder setValue(int value) {
            this.bitField0 |= 1;
            this.value = value;
            return this;
        }
    }

    static {
        // Built through the no-init constructor, so the default instance has empty unknown fields,
        // no presence bit and value 0.
        SingleIntMessage singleIntMessage = new SingleIntMessage(true);
        defaultInstance = singleIntMessage;
        singleIntMessage.initFields();
    }

    public static SingleIntMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return Builder.newBuilder();
    }

    public static Builder toBuilder(SingleIntMessage singleIntMessage) {
        return newBuilder().mergeFrom(singleIntMessage);
    }

    @Override
    public SingleIntMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public int getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return (this.presenceBits & 1) == 1;
    }

    public final void initFields() {
        this.value = 0;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        return toBuilder(this);
    }

    @Override
    public Parser<SingleIntMessage> getParserForType() {
        return parser;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fills memoizedSize before anything is written.
        getSerializedSize();
        GeneratedMessage.ExtendableMessage<SingleIntMessage>.ExtensionWriter extensionWriter = newExtensionWriter();
        if ((this.presenceBits & 1) == 1) {
            codedOutputStream.writeInt32(1, this.value);
        }
        // Writes extensions numbered below 200 after field 1, keeping field numbers ascending.
        extensionWriter.writeUntil(200, codedOutputStream);
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        // For example, a present value of 5 costs one tag byte plus one varint byte, 2 in total. A
        // negative value costs 11 because int32 negatives are sign-extended to ten bytes.
        // Extensions and unknown fields are then added.
        return this.memoizedSize = ((this.presenceBits & 1) == 1 ? 0 + CodedOutputStream.computeInt32Size(1, this.value) : 0)
                + extensionsSerializedSize() + this.unknownFields.size();
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        if (!extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public SingleIntMessage(CodedInputStream codedInputStream, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet.Builder unknownFieldsOutput = UnknownFieldSet.newBuilder();
        // Unknown fields are gathered by re-encoding them into this stream, which has a one-byte
        // buffer, over the UnknownFieldSet builder.
        CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        while (!done) {
            try {
                try {
                    // readTag returns 0 at end of input, which ends the loop.
                    int tag = codedInputStream.readTag();
                    if (tag != 0) {
                        // Tag 8: field 1 as a varint.
                        if (tag == 8) {
                            this.presenceBits |= 1;
                            this.value = codedInputStream.readInt32();
                            continue;
                        }
                        // parseUnknownField returns false on an end-group tag, which also ends the
                        // loop.
                        if (parseUnknownField(codedInputStream, unknownFieldsStream, extensionRegistry, tag)) {
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e2) {
                    throw e2.setUnfinishedMessage(this);
                } catch (IOException e3) {
                    // Other I/O errors are wrapped, so callers only see
                    // InvalidProtocolBufferException, still carrying the partial message.
                    throw new InvalidProtocolBufferException(e3.getMessage()).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // Even on failure, unknown fields and extensions are finalised so the unfinished
                // message attached to the exception is usable.
                try {
                    unknownFieldsStream.flush();
                } catch (IOException ignored) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.build();
                }
                makeExtensionsImmutable();
                throw th;
            }
        }
        try {
            unknownFieldsStream.flush();
        } catch (IOException ignored) {
        } finally {
            this.unknownFields = unknownFieldsOutput.build();
        }
        makeExtensionsImmutable();
    }

    /**
     * Used by buildPartial, which then copies value and presence. Unknown fields come straight
     * from the builder.
     */
    public SingleIntMessage(GeneratedMessage.ExtendableBuilder<SingleIntMessage, ?> extendableBuilder) {
        super(extendableBuilder);
        this.unknownFields = extendableBuilder.getUnknownFields();
    }

    /**
     * Leaves value and presence unset. The static block calls initFields afterwards.
     */
    public SingleIntMessage(boolean noInit) {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }
}
