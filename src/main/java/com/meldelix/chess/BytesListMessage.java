/*
 * Protocol buffer lite message with a single repeated length-delimited field, number 1, kept as a
 * LazyStringList of byte strings. It is read either by the stream constructor, which PARSER wraps,
 * or through BytesListBuilder, which gathers values and hands its list over in buildPartial. Input
 * the parser does not recognise is kept in unknownFields and written back after the values, so a
 * round trip keeps it. The serialized size and the initialization state are cached in the memoized
 * fields, where -1 means not yet computed.
 */
package com.meldelix.chess;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;

public final class BytesListMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final BytesListMessage DEFAULT_INSTANCE;
    public static Parser<BytesListMessage> PARSER;
    /**
     * Stays -1 until getSerializedSize first runs; later calls reuse the stored size.
     */
    public int memoizedSerializedSize;
    public LazyStringList values_;
    public final ByteString unknownFields;
    public byte memoizedIsInitialized;

    /**
     * Reads tags until the end of input (tag 0), or until p returns false for a tag not handled
     * here. The values list starts as the shared empty list and is replaced by a fresh one only
     * when the first field-1 entry appears, which bit 0 of mutableBits records.
     */
    public BytesListMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.initFields();
        int mutableBits = 0;
        final ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        final CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        try {
            boolean done = false;
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    default: {
                        if (!this.p(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 0: {
                        done = true;
                        break;
                    }
                    case 10: {
                        // field 1, length-delimited
                        final ByteString bytes = input.readBytes();
                        // Bit 0 stays set after the first entry, so later entries are appended to
                        // the same new list instead of replacing it.
                        if ((mutableBits & 0x1) != 0x1) {
                            this.values_ = new LazyStringArrayList();
                            mutableBits |= 0x1;
                        }
                        this.values_.add(bytes);
                        break;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, so a caller can still recover
            // what was read.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            // Any other I/O failure is rewrapped the same way, so callers see one exception type.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and on failure. Only a list this parse created is passed through
            // getUnmodifiableView(); the shared default is left as it is.
            if ((mutableBits & 0x1) == 0x1) {
                this.values_ = this.values_.getUnmodifiableView();
            }
            try {
                unknownFieldsCodedOutput.flush();
            }
            catch (IOException e) {}
            finally {
                // Assigned in a finally block so the final field is set on every exit path,
                // including after an exception.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            this.m();
        }
    }
    
    /**
     * Takes the unknown fields from the builder; buildPartial then sets values_ through
     * setValuesList.
     */
    public BytesListMessage(final GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.k();
    }
    
    /**
     * Used for DEFAULT_INSTANCE; it leaves values_ unset, so the static block calls initFields
     * afterwards.
     */
    public BytesListMessage(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }
    
    public static BytesListMessage getDefaultInstance() {
        return BytesListMessage.DEFAULT_INSTANCE;
    }
    
    public static BytesListBuilder newBuilder() {
        return BytesListBuilder.newBuilder();
    }
    
    public static BytesListBuilder newBuilder(final BytesListMessage message) {
        return newBuilder().mergeFrom(message);
    }
    
    @Override
    public BytesListBuilder newBuilderForType() {
        return newBuilder();
    }
    
    @Override
    public BytesListBuilder toBuilder() {
        return newBuilder(this);
    }
    
    @Override
    public Parser<BytesListMessage> getParserForType() {
        return BytesListMessage.PARSER;
    }
    
    /**
     * Returns the entry as a String; an index outside 0 to size minus 1 throws from the list.
     */
    public String getValue(final int index) {
        return this.values_.get(index);
    }
    
    public ProtocolStringList getValuesList() {
        return this.values_;
    }
    
    public final void initFields() {
        this.values_ = LazyStringArrayList.EMPTY;
    }

    /**
     * These static accessors let BytesListBuilder read and replace a message's list and read its
     * unknown fields.
     */
    public static LazyStringList getValues(final BytesListMessage message) {
        return message.values_;
    }

    public static LazyStringList setValuesList(final BytesListMessage message, final LazyStringList values) {
        message.values_ = values;
        return values;
    }

    public static ByteString getUnknownFields(final BytesListMessage message) {
        return message.unknownFields;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Called first so the size cache is filled before any bytes are written.
        this.getSerializedSize();
        for (int i = 0; i < this.values_.size(); ++i) {
            output.writeBytes(1, this.values_.getByteString(i));
        }
        // Unknown fields go last, raw, exactly as they were read.
        output.writeRawBytes(this.unknownFields);
    }
    
    @Override
    public int getSerializedSize() {
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int dataSize = 0;
        for (int i = 0; i < this.values_.size(); ++i) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(this.values_.getByteString(i));
        }
        // Each entry costs one tag byte plus its length prefix and its bytes. Example: entries
        // "ab" and "" give 3 plus 1 bytes of data and 2 tag bytes, 6 in all, plus the size of the
        // unknown fields.
        return this.memoizedSerializedSize = 0 + dataSize + 1 * this.getValuesList().size() + this.unknownFields.size();
    }
    
    /**
     * No field is required, so the first call just records 1; nothing in this class sets the value
     * to 0.
     */
    @Override
    public final boolean isInitialized() {
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        if (memoizedIsInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    static {
        // Parses by running the stream constructor, so a failed parse reaches the caller with the
        // partial message attached to the exception.
        PARSER = new AbstractParser<BytesListMessage>() {
            @Override
            public BytesListMessage parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new BytesListMessage(input, extensionRegistry);
            }
        };
        (DEFAULT_INSTANCE = new BytesListMessage(true)).initFields();
    }
    
    /**
     * Collects values for a message. Bit 0 of bitField0_ is set only while values_ is this
     * builder's private mutable copy. While it is clear, the list may be shared with a built
     * message or with a merged message, so every change goes through ensureValuesIsMutable first.
     */
    public static final class BytesListBuilder extends GeneratedMessageLite.Builder<BytesListMessage, BytesListBuilder> implements MessageLiteOrBuilder {
        public int bitField0_;
        public LazyStringList values_ = LazyStringArrayList.EMPTY;

        public static BytesListBuilder newBuilder() {
            return create();
        }
        
        public BytesListBuilder() {
            this.maybeForceBuilderInitialization();
        }

        @Override
        public BytesListMessage build() {
            final BytesListMessage partial = this.buildPartial();
            if (!partial.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(partial);
            }
            return partial;
        }
        
        public BytesListMessage buildPartial() {
            final BytesListMessage bytesListMessage = new BytesListMessage(this);
            // The builder's copy is frozen and the bit cleared, so the new message and the builder
            // share one unmodifiable list, and a later edit in the builder copies it first.
            if ((this.bitField0_ & 0x1) == 0x1) {
                this.values_ = this.values_.getUnmodifiableView();
                this.bitField0_ &= 0xFFFFFFFE;
            }
            BytesListMessage.setValuesList(bytesListMessage, this.values_);
            return bytesListMessage;
        }
        
        @Override
        public BytesListBuilder mergeFrom(final BytesListMessage bytesListMessage) {
            // Merging the default instance changes nothing, so this returns at once.
            if (bytesListMessage == BytesListMessage.getDefaultInstance()) {
                return this;
            }
            if (!BytesListMessage.getValues(bytesListMessage).isEmpty()) {
                // An empty builder adopts the other message's list without copying, since built
                // and parsed lists are unmodifiable views. A non-empty builder makes its own list
                // mutable if needed and appends.
                if (this.values_.isEmpty()) {
                    this.values_ = BytesListMessage.getValues(bytesListMessage);
                    this.bitField0_ &= 0xFFFFFFFE;
                }
                else {
                    this.ensureValuesIsMutable();
                    this.values_.addAll(BytesListMessage.getValues(bytesListMessage));
                }
            }
            this.m(this.k().b(BytesListMessage.getUnknownFields(bytesListMessage)));
            return this;
        }

        @Override
        public BytesListBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            BytesListMessage parsePartialFrom = null;
            try {
                parsePartialFrom = BytesListMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException unfinishedMessage) {
                parsePartialFrom = (BytesListMessage) unfinishedMessage.getUnfinishedMessage();
                throw unfinishedMessage;
            }
            finally {
                // Whatever was parsed is merged here even when the parse failed and the exception
                // is rethrown, so the builder keeps the values read before the error.
                if (parsePartialFrom != null) {
                    this.mergeFrom(parsePartialFrom);
                }
            }
            return this;
        }
        
        /**
         * Copy-on-write: the first change after construction, after buildPartial or after adopting
         * another list copies values_ into a new list, and later changes reuse that copy.
         */
        public final void ensureValuesIsMutable() {
            if ((this.bitField0_ & 0x1) != 0x1) {
                this.values_ = new LazyStringArrayList(this.values_);
                this.bitField0_ |= 0x1;
            }
        }
        
        public static BytesListBuilder create() {
            return new BytesListBuilder();
        }
        
        @Override
        public BytesListBuilder clone() {
            // Goes through buildPartial, which also freezes this builder's list, so both builders
            // share it until either one changes.
            return create().mergeFrom(this.buildPartial());
        }

        public final void maybeForceBuilderInitialization() {
        }
    }
}
