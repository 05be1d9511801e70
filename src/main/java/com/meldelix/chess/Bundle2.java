/*
 * Protobuf-lite message holding three optional sub-messages (fields 1 to 3), a repeated Item list
 * (field 4), extensions and any unknown fields. Parsing runs through PARSER into the stream
 * constructor. It reads tags until end of input, merges repeated sub-messages, collects items and
 * keeps unrecognised bytes for re-serialisation. Presence is tracked in bitField0, and
 * isInitialized and getSerializedSize cache their results. Builder mirrors the fields, merges
 * other messages, and hands an unmodifiable item list to each built message.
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
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Bundle2 extends GeneratedMessageLite.ExtendableMessage<Bundle2> {
    /**
     * Every parse entry point, including parseFrom and Builder.mergeFrom, goes through this parser
     * and the stream constructor.
     */
    public static Parser<Bundle2> PARSER = new AbstractParser<Bundle2>() {
        @Override
        public Bundle2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Bundle2(input, extensionRegistry);
        }
    };
    public static final Bundle2 DEFAULT_INSTANCE;
    /**
     * Bits 1, 2 and 4 record the presence of field1, field2 and field3; the getters return
     * defaults when a bit is clear.
     */
    public int bitField0;
    public BytesListMessage field1;
    public RecordList field2;
    public Field3Message field3;
    public List<Item> items;
    /**
     * Raw bytes of unrecognised tags, written back unchanged after the known fields.
     */
    public final ByteString unknownFields;
    /**
     * -1 means not yet checked, 0 cached false, 1 cached true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 until first computed; the message is not changed after construction, so the cached value
     * stays valid.
     */
    public int memoizedSerializedSize = -1;

    public Bundle2(GeneratedMessageLite.ExtendableBuilder<Bundle2, ?> builder) {
        super(builder);
        this.unknownFields = builder.k();
    }

    /**
     * Used only for DEFAULT_INSTANCE, whose fields are set afterwards by the static initFields
     * call.
     */
    public Bundle2(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    public static Bundle2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Bundle2.Builder newBuilder() {
        return Builder.create();
    }

    public static Bundle2.Builder newBuilder(Bundle2 prototype) {
        // A fresh builder merged with the prototype, so only present fields and non-empty items
        // are carried over.
        return (newBuilder()).mergeFrom(prototype);
    }

    public static Bundle2 parseFrom(InputStream input, ExtensionRegistryLite extensions) throws IOException {
        return PARSER.parseFrom(input, extensions);
    }

    public final void initFields() {
        this.field1 = BytesListMessage.getDefaultInstance();
        this.field2 = RecordList.getDefaultInstance();
        this.field3 = Field3Message.getDefaultInstance();
        this.items = Collections.emptyList();
    }

    @Override
    public Bundle2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * initFields first, so absent fields read as defaults rather than null.
     */
    public Bundle2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.initFields();
        ByteString.Output unknownBuilder = ByteString.newOutput();
        CodedOutputStream unknownOutput = CodedOutputStream.newInstance(unknownBuilder, 1);
        // Bit 8 marks that items was replaced by a private ArrayList during this parse and must be
        // frozen in finally.
        int mutable_bitField0_ = 0;

        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means end of input.
                    case 0:
                        done = true;
                        break;
                    // Tags combine the field number and wire type: 10 is (1 << 3) | 2, a
                    // length-delimited field 1. If field 1 appears twice, the second copy is
                    // merged onto the first rather than replacing it.
                    case 10: {
                        BytesListMessage.Builder subBuilder = null;
                        if ((this.bitField0 & 1) == 1) {
                            subBuilder = this.field1.toBuilder();
                        }

                        this.field1 = input.readMessage(BytesListMessage.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.field1);
                            this.field1 = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 1;
                        break;
                    }
                    case 18: {
                        RecordList.RecordListBuilder subBuilder = null;
                        if ((this.bitField0 & 2) == 2) {
                            subBuilder = this.field2.toBuilder();
                        }

                        this.field2 = input.readMessage(RecordList.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.field2);
                            this.field2 = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 2;
                        break;
                    }
                    case 26: {
                        Field3Message.Builder subBuilder = null;
                        if ((this.bitField0 & 4) == 4) {
                            subBuilder = this.field3.toBuilder();
                        }

                        this.field3 = input.readMessage(Field3Message.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.field3);
                            this.field3 = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 4;
                        break;
                    }
                    // Tag 34 is field 4. The first item swaps the shared empty list for a new
                    // ArrayList, and later items append to it.
                    case 34:
                        if ((mutable_bitField0_ & 8) != 8) {
                            this.items = new ArrayList<>();
                            mutable_bitField0_ |= 8;
                        }

                        this.items.add(input.readMessage(Item.PARSER, extensionRegistry));
                        break;
                    default:
                        if (!this.p(input, unknownOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly built message to the exception, which is how Builder.mergeFrom
            // can still merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on every exit, including failures, so items is unmodifiable and unknownFields
            // is assigned in each case.
            if ((mutable_bitField0_ & 8) == 8) {
                this.items = Collections.unmodifiableList(this.items);
            }

            try {
                unknownOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownBuilder.toByteString();
            }

            this.m();
        }
    }

    @Override
    public Parser<Bundle2> getParserForType() {
        return PARSER;
    }

    /**
     * Presence comes from the bit, not from comparing against the default instance.
     */
    public boolean hasField1() {
        return (this.bitField0 & 1) == 1;
    }

    public BytesListMessage getField1() {
        return this.field1;
    }

    public boolean hasField2() {
        return (this.bitField0 & 2) == 2;
    }

    public RecordList getField2() {
        return this.field2;
    }

    public boolean hasField3() {
        return (this.bitField0 & 4) == 4;
    }

    public Field3Message getField3() {
        return this.field3;
    }

    public List<Item> getItemsList() {
        return this.items;
    }

    public int getItemsCount() {
        return this.items.size();
    }

    public Item getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public final boolean isInitialized() {
        // A cached 1 or 0 returns at once; only -1 runs the checks and stores the answer.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            // Field1 is not checked. Only field2, field3, every item and then
            // extensionsAreInitialized() decide the result.
            if (this.hasField2() && !this.getField2().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (this.hasField3() && !this.getField3().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                for(int i = 0; i < this.getItemsCount(); ++i) {
                    if (!this.getItem(i).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                }

                if (!this.extensionsAreInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches sizes before any bytes are written.
        this.getSerializedSize();
        GeneratedMessageLite.ExtendableMessage<Bundle2>.ExtensionWriter extensionWriter = this.newExtensionWriter();
        if ((this.bitField0 & 1) == 1) {
            output.writeMessage(1, this.field1);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeMessage(2, this.field2);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeMessage(3, this.field3);
        }

        for(int i = 0; i < this.items.size(); ++i) {
            output.writeMessage(4, this.items.get(i));
        }

        // Writes extensions numbered below 200 after the known fields.
        extensionWriter.writeUntil(200, output);
        // Unknown fields go last, so data from unrecognised tags survives a parse-and-write round
        // trip.
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, this.field1);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeMessageSize(2, this.field2);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeMessageSize(3, this.field3);
            }

            for(int i = 0; i < this.items.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(4, this.items.get(i));
            }

            size += this.extensionsSerializedSize();
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public Bundle2.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Bundle2.Builder toBuilder() {
        return newBuilder(this);
    }

    static {
        // Built without parsing, with every field at its default and no presence bits set.
        DEFAULT_INSTANCE = new Bundle2(true);
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Here bit 8 of bitField0 means the builder owns a mutable copy of items.
     */
    public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<Bundle2, Builder> {
        public int bitField0;
        public BytesListMessage field1;
        public RecordList field2;
        public Field3Message field3;
        public List<Item> items;

        public Builder() {
            this.field1 = BytesListMessage.getDefaultInstance();
            this.field2 = RecordList.getDefaultInstance();
            this.field3 = Field3Message.getDefaultInstance();
            this.items = Collections.emptyList();
            this.maybeForceBuilderInitialization();
        }

        public final void maybeForceBuilderInitialization() {
        }

        public static Builder create() {
            return create2();
        }

        public static Builder create2() {
            return new Builder();
        }

        @Override
        public Builder clone() {
            // Copies through buildPartial, which freezes this builder's items, so the clone and
            // the original share that frozen list until one of them copies it.
            return create2().mergeFrom(this.buildPartial());
        }

        @Override
        public Bundle2 build() {
            Bundle2 result = this.buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Presence bits 1, 2 and 4 are copied, while field values are copied regardless of their
         * bits.
         */
        public Bundle2 buildPartial() {
            Bundle2 result = new Bundle2(this);
            int from_bitField0_ = this.bitField0;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }
            result.field1 = this.field1;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.field2 = this.field2;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.field3 = this.field3;
            // The list is frozen and bit 8 cleared, so a later append copies it first instead of
            // changing the built message's list.
            if ((this.bitField0 & 8) == 8) {
                this.items = Collections.unmodifiableList(this.items);
                this.bitField0 &= -9;
            }

            result.items = this.items;
            result.bitField0 = to_bitField0_;
            return result;
        }

        @Override
        public Builder mergeFrom(Bundle2 other) {
            // Merging the default instance is a no-op.
            if (other == Bundle2.getDefaultInstance()) {
                return this;
            } else {
                if (other.hasField1()) {
                    this.mergeField1(other.getField1());
                }

                if (other.hasField2()) {
                    this.mergeField2(other.getField2());
                }

                if (other.hasField3()) {
                    this.mergeField3(other.getField3());
                }

                // An empty builder list adopts the other message's immutable list by reference and
                // clears bit 8, so the next append copies it; otherwise the items are appended.
                if (!other.items.isEmpty()) {
                    if (this.items.isEmpty()) {
                        this.items = other.items;
                        this.bitField0 &= -9;
                    } else {
                        this.ensureItemsMutable();
                        this.items.addAll(other.items);
                    }
                }

                this.q(other);
                this.m(this.k().b(other.unknownFields));
                return this;
            }
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Bundle2 parsedMessage = null;

            try {
                parsedMessage = Bundle2.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Takes the partial message from the exception so the finally block still merges
                // what was read before rethrowing.
                parsedMessage = (Bundle2) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }

            return this;
        }

        public Builder mergeField1(BytesListMessage value) {
            // Merges into the current value only when it is present and not the default; otherwise
            // the incoming value replaces it. The presence bit is set either way.
            if ((this.bitField0 & 1) == 1 && this.field1 != BytesListMessage.getDefaultInstance()) {
                this.field1 = BytesListMessage.builderFrom(this.field1).mergeFrom(value).buildPartial();
            } else {
                this.field1 = value;
            }

            this.bitField0 |= 1;
            return this;
        }

        public Builder mergeField2(RecordList value) {
            if ((this.bitField0 & 2) == 2 && this.field2 != RecordList.getDefaultInstance()) {
                this.field2 = RecordList.newBuilderFrom(this.field2).mergeFrom(value).buildPartial();
            } else {
                this.field2 = value;
            }

            this.bitField0 |= 2;
            return this;
        }

        public Builder mergeField3(Field3Message value) {
            if ((this.bitField0 & 4) == 4 && this.field3 != Field3Message.getDefaultInstance()) {
                this.field3 = Field3Message.newBuilder(this.field3).mergeFrom(value).buildPartial();
            } else {
                this.field3 = value;
            }

            this.bitField0 |= 4;
            return this;
        }

        /**
         * Copies into a private ArrayList only once; later calls see bit 8 and keep the same list.
         */
        public final void ensureItemsMutable() {
            if ((this.bitField0 & 8) != 8) {
                this.items = new ArrayList<>(this.items);
                this.bitField0 |= 8;
            }

        }
    }
}
