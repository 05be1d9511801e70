/*
 * Protocol-buffer lite message holding one repeated field, number 1, of ItemProto messages, plus
 * any unrecognised bytes kept verbatim. A message does not change once built, because the parsing
 * constructor and Builder.buildPartial both wrap the list as unmodifiable. Builder collects items
 * in a copy-on-write list tracked by one bit, and mergeFrom either adopts another message's list
 * outright or appends to its own copy. The serialized size and the isInitialized result are each
 * computed once and memoized on the message.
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
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemListProto extends GeneratedMessageLite
        implements MessageLiteOrBuilder {
    // Use ItemListProto.newBuilder() to construct.
    private ItemListProto(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.k();
    }
    /**
     * Used only by the static initializer for the default instance; its fields are set afterwards
     * by initFields.
     */
    private ItemListProto(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

    private static final ItemListProto defaultInstance;
    public static ItemListProto getDefaultInstance() {
        return defaultInstance;
    }

    private final ByteString unknownFields;
    private ItemListProto(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        // Bit 1 records that items has been replaced by a fresh ArrayList during this parse.
        int mutable_bitField0_ = 0;
        ByteString.Output unknownFields =
                ByteString.newOutput();
        // Unrecognised fields are written to this stream, and its bytes become unknownFields in
        // the finally block.
        CodedOutputStream un_builder = CodedOutputStream.newInstance(unknownFields, 1);
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Any tag other than 0 and 10 is passed to p together with the unknown-field
                    // stream, and a false result stops parsing.
                    default: {
                        if (!p(input, un_builder,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                    // The first occurrence replaces the shared empty list with a new ArrayList,
                    // and later ones append, so three repeated entries give a three-element list
                    // in wire order.
                    case 10: {
                        if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                            items = new ArrayList<ItemProto>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.readMessage(ItemProto.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Both exception types leave as InvalidProtocolBufferException, with this message
            // passed to setUnfinishedMessage.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are rewrapped so callers see one exception type, carrying the
            // partly filled message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so a partial message handed out through setUnfinishedMessage
            // also has an unmodifiable list and its unknown bytes.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                un_builder.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            m();
        }
    }

    public static Parser<ItemListProto> PARSER =
            new AbstractParser<ItemListProto>() {
                @Override
                public ItemListProto parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new ItemListProto(input, extensionRegistry);
                }
            };

    @Override
    public Parser<ItemListProto> getParserForType() {
        return PARSER;
    }

    private List<ItemProto> items;
    public int getItemsCount() {
        return items.size();
    }
    public ItemProto getItems(int index) {
        return items.get(index);
    }

    private void initFields() {
        items = Collections.emptyList();
    }
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // The message is initialized only if every nested item is, so an empty list counts as
        // initialized. The first failing item stops the scan.
        for (int i = 0; i < getItemsCount(); i++) {
            if (!getItems(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called for its side effect of computing and memoizing sizes before the nested messages
        // are written with their length prefixes.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(1, items.get(i));
        }
        // Unknown bytes are written last, after all items, unchanged.
        output.writeRawBytes(unknownFields);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Each item adds its tag, its length prefix and its body as computed by
        // computeMessageSize; unknown bytes add their raw length.
        size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, items.get(i));
        }
        size += unknownFields.size();
        // Memoizing holds because the list cannot be modified after construction.
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilder(ItemListProto prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<ItemListProto, Builder>
            implements MessageLiteOrBuilder {
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
            return new Builder();
        }

        @Override
        public Builder clone() {
            // buildPartial freezes this builder's list, so the clone and the original share it
            // until either one appends and makes its own copy.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public ItemListProto build() {
            ItemListProto result = buildPartial();
            // Throws if any nested item is not initialized; buildPartial skips this check.
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public ItemListProto buildPartial() {
            ItemListProto result = new ItemListProto(this);
            // A set bit means the builder owns a mutable list. It is wrapped and the bit cleared,
            // so the builder's next append copies the list instead of changing the one now owned
            // by the result.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.items = items;
            return result;
        }

        @Override
        public Builder mergeFrom(ItemListProto other) {
            // The default instance has no items and no unknown bytes, so merging it would change
            // nothing.
            if (other == ItemListProto.getDefaultInstance()) return this;
            if (!other.items.isEmpty()) {
                // An empty builder adopts the other message's unmodifiable list without copying,
                // and clearing bit 1 forces a copy on the next append. For example, a builder
                // holding [a] merged with [b, c] copies to [a, b, c], while an empty builder
                // merged with [b, c] shares that list.
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    ensureItemsIsMutable();
                    items.addAll(other.items);
                }
            }
            this.m(this.k().b(other.unknownFields));
            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ItemListProto parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was parsed before the error is still merged in the finally block, and
                // then the exception propagates.
                parsedMessage = (ItemListProto) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Bit 1 set means items is this builder's own ArrayList and may be changed in place.
         */
        private int bitField0_;

        private List<ItemProto> items =
                Collections.emptyList();
        private void ensureItemsIsMutable() {
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                items = new ArrayList<ItemProto>(items);
                bitField0_ |= 0x00000001;
            }
        }
    }

    static {
        // Created through the constructor that does no parsing; initFields then gives it the
        // shared empty list, which getItemsCount depends on.
        defaultInstance = new ItemListProto(true);
        defaultInstance.initFields();
    }
}
