/*
 * A lite protobuf message with one repeated field, number 1, of VersionRequirement messages.
 * PARSER hands each stream to the stream constructor. That constructor reads tags until 0,
 * collects field-1 messages into items, and copies other tags into unknownFields. The Builder
 * gathers items from other messages or streams, and buildPartial passes its list to a new message
 * through setItemsOf. writeTo emits each item and then the saved unknown bytes, with the total
 * size cached in memoizedSerializedSize.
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

/**
 * Protobuf message holding a repeated list of {@link VersionRequirement} items.
 */
public final class MessageList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    // Use MessageList.newBuilder() to construct.
    public MessageList(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.k();
    }
    /**
     * The static block uses this to make the default instance; items stays null until initFields
     * runs.
     */
    public MessageList(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Shared empty message; Builder.mergeFrom returns at once when given this exact instance.
     */
    public static final MessageList defaultInstance;

    public static MessageList getDefaultInstance() {
        return defaultInstance;
    }

    public final ByteString unknownFields;

    public MessageList(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Runs first so a stream with no field-1 tags still yields an empty list rather than null.
        initFields();
        // Bit 0 records that items has been replaced by a fresh ArrayList. The first field-1 tag
        // allocates the list, and later tags append to it.
        int mutable_bitField0_ = 0;
        ByteString.Output unknownFields =
                ByteString.newOutput();
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(
                unknownFields, 1);
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 marks the end of input.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any tag other than 0 and 10 is handed to p together with
                        // unknownFieldsOutput, and a false result ends the loop.
                        if (!p(input, unknownFieldsOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 = 10.
                    case 10: {
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            items = new ArrayList<VersionRequirement>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.readMessage(VersionRequirement.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly built message so a caller such as Builder.mergeFrom can still
            // recover what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other IOException is rethrown as InvalidProtocolBufferException with the partial
            // message attached.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even a partial message ends with a frozen list
            // and its unknown bytes set.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                // Flushing moves bytes buffered in unknownFieldsOutput into the ByteString.Output
                // before toByteString reads it.
                unknownFieldsOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            m();
        }
    }

    public static Parser<MessageList> PARSER =
            new AbstractParser<MessageList>() {

                @Override
                public MessageList parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    // Each parse creates a new message; nothing is reused between calls.
                    return new MessageList(input, extensionRegistry);
                }
            };

    @Override
    public Parser<MessageList> getParserForType() {
        return PARSER;
    }

    // repeated VersionRequirement, field 1
    public List<VersionRequirement> items;

    public int getItemCount() {
        return items.size();
    }

    public List<VersionRequirement> getItemList() {
        return items;
    }

    public final void initFields() {
        items = Collections.emptyList();
    }

    /**
     * -1 means not yet checked, 1 true, 0 false. Here the first call stores 1 and returns true,
     * since the only field is repeated.
     */
    public byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Sizes are computed and cached first; each writeMessage writes a length prefix taken from
        // the item's serialized size.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(1, items.get(i));
        }
        output.writeRawBytes(unknownFields);
    }

    /**
     * Once computed, the value is returned unchanged, so items and unknownFields must not change
     * after the first call.
     */
    public int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < items.size(); i++) {
            // Counts the tag, the length varint and the body. For example, a 5-byte item adds 1 +
            // 1 + 5 = 7.
            size += CodedOutputStream
                    .computeMessageSize(1, items.get(i));
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    static {
        // The default instance needs initFields because the noInit constructor leaves items unset.
        defaultInstance = new MessageList(true);
        defaultInstance.initFields();
    }

    /**
     * Builder that collects items before a message is made. Bit 0 of bitField0_ says whether items
     * is its own mutable copy.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<MessageList, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            maybeForceBuilderInitialization();
        }

        public final void maybeForceBuilderInitialization() {
        }

        public static Builder newInstance() {
            return create();
        }

        public static Builder create() {
            return new Builder();
        }

        @Override
        public Builder clone() {
            // buildPartial freezes the list and shares it with the snapshot, so the new builder
            // receives that list through mergeFrom.
            return create().mergeFrom(buildPartial());
        }

        /**
         * A fresh result from buildPartial has memoizedIsInitialized -1, so isInitialized returns
         * true and this never throws for this type.
         */
        @Override
        public MessageList build() {
            MessageList result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public MessageList buildPartial() {
            MessageList result = new MessageList(this);
            // Freezing the list and clearing bit 0 lets the message and builder share one list.
            // Any later append in the builder then copies it first.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            MessageList.setItemsOf(result, items);
            return result;
        }

        @Override
        public Builder mergeFrom(MessageList other) {
            if (other == MessageList.getDefaultInstance()) return this;
            // An empty other list changes nothing.
            if (!MessageList.getItemsOf(other).isEmpty()) {
                // An empty builder adopts other's list by reference without copying. Clearing bit
                // 0 forces a copy before any later append.
                if (items.isEmpty()) {
                    items = MessageList.getItemsOf(other);
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // Otherwise the builder copies its list if needed and appends all of other's
                    // items after its own.
                    ensureItemsMutable();
                    items.addAll(MessageList.getItemsOf(other));
                }
            }
            this.m(k().b(MessageList.getUnknownFieldsOf(other)));
            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            MessageList parsedMessage = null;
            try {
                parsedMessage = MessageList.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The items read before the error are still merged by the finally block before the
                // exception propagates.
                parsedMessage = (MessageList) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public int bitField0_;

        // repeated VersionRequirement, field 1
        public List<VersionRequirement> items =
                Collections.emptyList();
        /**
         * Copy on write: the first change after adopting or freezing a shared list copies it into
         * a new ArrayList and sets bit 0.
         */
        public final void ensureItemsMutable() {
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                items = new ArrayList<VersionRequirement>(items);
                bitField0_ |= 0x00000001;
            }
        }

    }

    public static Builder newBuilder() { return Builder.newInstance(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    @Override
    public Builder toBuilder() { return newBuilder(this); }
    /**
     * The builder starts from the prototype's items list by reference, because the builder list is
     * empty.
     */
    public static Builder newBuilder(MessageList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Replaces the message's list directly without copying; buildPartial uses this to hand over
     * the builder's list.
     */
    public static List setItemsOf(MessageList instance, List items) {
        instance.items = items;
        return items;
    }

    public static ByteString getUnknownFieldsOf(MessageList instance) {
        return instance.unknownFields;
    }

    public static List getItemsOf(MessageList instance) {
        return instance.items;
    }
}
