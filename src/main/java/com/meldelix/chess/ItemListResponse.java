/*
 * Holds a protocol buffer lite message: a repeated message field 1 of ProtoBuf items and an
 * optional int32 field 2, score, which defaults to -1. The stream constructor reads tags until the
 * input ends and keeps fields it does not know as raw bytes. writeTo emits those bytes again after
 * the known fields. getSerializedSize and isInitialized cache their answers, with -1 meaning not
 * yet computed. The nested Builder gathers items and score, and buildPartial passes them to a new
 * message through the static setters.
 */
package com.meldelix.chess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemListResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Every parse runs the stream constructor. When a parse fails, the exception carries the
     * partly read message.
     */
    public static Parser<ItemListResponse> PARSER = new AbstractParser<ItemListResponse>() {
        @Override
        public ItemListResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ItemListResponse(input, extensionRegistry);
        }
    };
    /**
     * Built with the no-init constructor, so its list and score are set only by the static block
     * below. Builder.mergeFrom recognises this instance by identity and skips it.
     */
    public static final ItemListResponse defaultInstance = new ItemListResponse(true);
    /**
     * Bit value 1 records that score was present; hasScore and both serialization methods test it.
     */
    public int bitField0;
    public List<ProtoBuf> array;
    public int score;
    public final ByteString unknownFields;
    /**
     * -1 means not yet checked, 0 means known false and 1 means known true.
     */
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;

    static {
        defaultInstance.initFields();
    }

    public final void initFields() {
        this.array = Collections.emptyList();
        this.score = -1;
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.array.size(); i++) {
            // Each item costs a tag byte, a length varint and its own bytes, so an item of 5 bytes
            // adds 7. A score of 100 adds 2, while a negative score adds 11, because int32
            // negatives encode as ten-byte varints.
            size += CodedOutputStream.computeMessageSize(1, this.array.get(i));
        }
        if ((this.bitField0 & 1) == 1) {
            size += CodedOutputStream.computeInt32Size(2, this.score);
        }
        size += this.unknownFields.size();
        // The cache is never cleared, so it stays correct only while the fields are left unchanged
        // after the first call.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches before writing, because each length-prefixed item needs its size.
        getSerializedSize();
        for (int i = 0; i < this.array.size(); i++) {
            output.writeMessage(1, this.array.get(i));
        }
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(2, this.score);
        }
        output.writeRawBytes(this.unknownFields);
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
        // The message has no required fields of its own, so it is initialized exactly when every
        // item is, and the answer is cached.
        for (int i = 0; i < getItemsCount(); i++) {
            if (!getItem(i).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    public ItemListResponse(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        // Only the unknown fields come from the builder here; buildPartial sets the items, score
        // and bits afterwards through the static setters.
        this.unknownFields = builder.getUnknownFields();
    }

    public ItemListResponse(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    public static ItemListResponse getDefaultInstance() {
        return defaultInstance;
    }

    public ItemListResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        initFields();
        ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        boolean mutable_array = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // Tag 10 is field 1 with the length-delimited wire type, (1 << 3) | 2. The
                        // first item replaces the empty immutable list from initFields with an
                        // ArrayList.
                        if (!mutable_array) {
                            this.array = new ArrayList<>();
                            mutable_array = true;
                        }
                        this.array.add(input.readMessage(ProtoBuf.PARSER, extensionRegistry));
                        break;
                    case 16:
                        // Tag 16 is field 2 as a varint, (2 << 3) | 0. A repeated score overwrites
                        // the earlier one.
                        this.bitField0 |= 1;
                        this.score = input.readInt32();
                        break;
                    default:
                        // parseUnknownField copies the field into the unknown-field stream, and a
                        // false result ends parsing.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly parsed message travels with the exception, so Builder.mergeFrom can still
            // merge it.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        } finally {
            // The finally block also runs on failure, so even a partial message gets a read-only
            // list and its unknown bytes.
            if (mutable_array) {
                this.array = Collections.unmodifiableList(this.array);
            }
            try {
                // Flushing first moves any buffered bytes into unknownFieldsOutput before they are
                // copied out.
                unknownFieldsCodedOutput.flush();
            } catch (IOException e3) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    @Override
    public Parser<ItemListResponse> getParserForType() {
        return PARSER;
    }

    public List<ProtoBuf> getItemsList() {
        return this.array;
    }

    public ProtoBuf getItem(int index) {
        return this.array.get(index);
    }

    public int getItemsCount() {
        return this.array.size();
    }

    public boolean hasScore() {
        return (this.bitField0 & 1) == 1;
    }

    public int getScore() {
        return this.score;
    }

    public static Builder newBuilder() {
        return Builder.createInstance();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder(ItemListResponse prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * These setters let Builder.buildPartial fill a new message. They do not reset
     * memoizedSerializedSize.
     */
    public static List setItems(ItemListResponse message, List items) {
        message.array = items;
        return items;
    }

    public static int setScore(ItemListResponse message, int score) {
        message.score = score;
        return score;
    }

    public static int setBitField0(ItemListResponse message, int bitField0) {
        message.bitField0 = bitField0;
        return bitField0;
    }

    public static ByteString getUnknownFields(ItemListResponse message) {
        return message.unknownFields;
    }

    public static List getItems(ItemListResponse message) {
        return message.array;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ItemListResponse, Builder> implements MessageLiteOrBuilder {
        /**
         * Bit 1 means items is the builder's own mutable copy, and bit 2 means score was set. The
         * message itself uses bit 1 for score.
         */
        public int bitField0;
        public List<ProtoBuf> items;
        public int score;

        public Builder() {
            this.items = Collections.emptyList();
            this.score = -1;
            maybeForceBuilderInitialization();
        }

        public final void maybeForceBuilderInitialization() {
        }

        public static Builder createInstance() {
            return create();
        }

        public static Builder create() {
            return new Builder();
        }

        @Override
        public Builder clone() {
            // Goes through buildPartial, so contents that are not yet initialized are copied too.
            return create().mergeFrom(buildPartial());
        }

        @Override
        public ItemListResponse build() {
            ItemListResponse result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
        }

        public ItemListResponse buildPartial() {
            ItemListResponse result = new ItemListResponse(this);
            int from_bitField0 = this.bitField0;
            int to_bitField0 = 0;
            // A list the builder owns is frozen and handed to the result. Clearing bit 1 makes the
            // next addition copy the list instead of changing the one the result now shares.
            if ((this.bitField0 & 1) == 1) {
                this.items = Collections.unmodifiableList(this.items);
                this.bitField0 &= -2;
            }
            ItemListResponse.setItems(result, this.items);
            if ((from_bitField0 & 2) == 2) {
                // Example: builder bits 3, meaning an owned list and a set score, give message
                // bits 1.
                to_bitField0 = 0 | 1;
            }
            ItemListResponse.setScore(result, this.score);
            ItemListResponse.setBitField0(result, to_bitField0);
            return result;
        }

        public final void ensureItemsIsMutable() {
            if ((this.bitField0 & 1) != 1) {
                // Copy on write: a list shared from a message or frozen by buildPartial is copied
                // once, before its first change.
                this.items = new ArrayList<>(this.items);
                this.bitField0 |= 1;
            }
        }

        @Override
        public Builder mergeFrom(ItemListResponse other) {
            if (other == ItemListResponse.getDefaultInstance()) {
                return this;
            }
            if (!ItemListResponse.getItems(other).isEmpty()) {
                if (this.items.isEmpty()) {
                    // An empty builder shares the other message's list and marks it as not owned.
                    // Merging 3 items and then 2 more copies those 3 into a new list and ends with
                    // 5.
                    this.items = ItemListResponse.getItems(other);
                    this.bitField0 &= -2;
                } else {
                    ensureItemsIsMutable();
                    this.items.addAll(ItemListResponse.getItems(other));
                }
            }
            if (other.hasScore()) {
                setScore(other.getScore());
            }
            setUnknownFields(getUnknownFields().concat(ItemListResponse.getUnknownFields(other)));
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ItemListResponse parsedMessage = null;
            try {
                parsedMessage = ItemListResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, the finally block merges the partial message before the exception
                // leaves.
                parsedMessage = (ItemListResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public Builder setScore(int value) {
            // Bit 2 marks score as set, and buildPartial maps it to the message's bit 1.
            this.bitField0 |= 2;
            this.score = value;
            return this;
        }
    }
}
