/*
 * A protocol-buffer-lite message with four optional scalars (timeout, priority, enabled flag,
 * direction), a repeated message field of ProtoBuf items and a repeated int32 field written in
 * packed form. Values are collected in ScheduleRequestBuilder, whose builderBits record which
 * scalars were set and which lists the builder has copied. buildPartial turns those bits into
 * presenceBits, and the has* methods, writeTo and getSerializedSize all read presenceBits.
 * Decoding runs through the stream constructor, which reads tags until the end and keeps
 * unrecognised bytes in unknownFields. writeTo needs getSerializedSize to run first, because that
 * call stores the packed payload length that writeTo emits.
 */
package com.meldelix.chess;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScheduleRequest extends GeneratedMessageLite.ExtendableMessage<ScheduleRequest> {
    /**
     * Shared decoder, set in the static block; its parsePartialFrom calls the stream constructor.
     */
    public static Parser<ScheduleRequest> parser;
    public List<ProtoBuf> items;
    public List<Integer> packedValues;
    /**
     * Byte length of the packed values' payload. getSerializedSize sets it and writeTo writes it
     * as the length prefix, so it stays -1 until a size has been computed.
     */
    public int packedSize = -1;
    /**
     * Cached isInitialized result: -1 not yet checked, 0 false, 1 true.
     */
    public byte memoIsInitialized = -1;
    /**
     * Cached total encoded size, or -1 before the first getSerializedSize call. The message is
     * never modified after it is built, so the cache is not cleared.
     */
    public int memoSerializedSize = -1;
    public final ByteString unknownFields;
    /**
     * Bit 0x1 timeout, 0x2 priority, 0x4 enabled, 0x8 direction; a set bit means the field was
     * present and will be written.
     */
    public int presenceBits;
    public int timeout;
    public int priority;
    public boolean enabled;
    public Direction direction;

    /**
     * Wire values for field 4. The first constructor argument is ignored, and number holds the
     * value that is encoded.
     */
    public enum Direction implements Internal.EnumLite {
        IN(0, 0),
        OUT(1, 1),
        INV(2, 2);

        public static Internal.EnumLiteMap<Direction> converter;
        public final int number;

        static {
            // Lets library code map an int to a constant; unknown numbers give null through
            // valueOf.
            converter = new Internal.EnumLiteMap<Direction>() {
                @Override
                public Direction findValueByNumber(int value) {
                    return Direction.valueOf(value);
                }
            };
        }

        Direction(int index, int value) {
            this.number = value;
        }

        /**
         * Returns null for any number other than 0, 1 or 2. The stream constructor relies on that
         * null to keep unknown values as unknown-field bytes.
         */
        public static Direction valueOf(int n) {
            if (n == 0) {
                return IN;
            }
            if (n == 1) {
                return OUT;
            }
            if (n == 2) {
                return INV;
            }
            return null;
        }

        @Override
        public final int getNumber() {
            return number;
        }
    }

    public static final class ScheduleRequestBuilder extends
            GeneratedMessageLite.ExtendableBuilder<ScheduleRequest, ScheduleRequestBuilder> {
        /**
         * Bits 0x1 to 0x8 mark set scalars in the same layout as presenceBits. Bit 0x10 (items)
         * and bit 0x20 (packedValues) mean the builder owns a private ArrayList it may add to.
         * When either list bit is clear, that list may be shared or unmodifiable.
         */
        public int builderBits;
        public int timeout;
        public int priority;
        public boolean enabled;
        public Direction direction;
        public List<ProtoBuf> items;
        public List<Integer> packedValues;

        public ScheduleRequestBuilder() {
            // Same defaults as initFields, so a fresh builder matches the default instance.
            direction = Direction.INV;
            items = Collections.emptyList();
            packedValues = Collections.emptyList();
            init();
        }

        public static ScheduleRequestBuilder create() {
            return newInstance();
        }

        public static ScheduleRequestBuilder newInstance() {
            return new ScheduleRequestBuilder();
        }

        public final void init() {
        }

        @Override
        public ScheduleRequestBuilder mergeFrom(final ScheduleRequest scheduleRequest) {
            // Merging the default instance changes nothing, so it returns early.
            if (scheduleRequest == ScheduleRequest.getDefaultInstance()) {
                return this;
            }
            // Only fields marked present in the source are copied, so an unset source field never
            // overwrites a value already in this builder.
            if (scheduleRequest.hasTimeout()) {
                this.setTimeout(scheduleRequest.getTimeout());
            }
            if (scheduleRequest.hasPriority()) {
                this.setPriority(scheduleRequest.getPriority());
            }
            if (scheduleRequest.hasEnabled()) {
                this.setEnabled(scheduleRequest.isEnabled());
            }
            if (scheduleRequest.hasDirection()) {
                this.setDirection(scheduleRequest.getDirection());
            }
            // A list is concatenated onto the builder's list rather than replacing it. For
            // example, merging a message with two items into a builder holding one gives three
            // items.
            if (!getItemsOf(scheduleRequest).isEmpty()) {
                if (this.items.isEmpty()) {
                    // The source's list is adopted without a copy. Clearing bit 0x10 makes the
                    // next ensureItemsMutable copy it before any add.
                    this.items = getItemsOf(scheduleRequest);
                    this.builderBits &= 0xFFFFFFEF;
                } else {
                    // The builder already has items, so it takes a private copy first and then
                    // appends.
                    this.ensureItemsMutable();
                    this.items.addAll(getItemsOf(scheduleRequest));
                }
            }
            if (!getPackedValuesOf(scheduleRequest).isEmpty()) {
                if (this.packedValues.isEmpty()) {
                    // Shared without a copy, as with items; clearing 0x20 forces a copy before the
                    // next change.
                    this.packedValues = getPackedValuesOf(scheduleRequest);
                    this.builderBits &= 0xFFFFFFDF;
                } else {
                    this.ensurePackedValuesMutable();
                    this.packedValues.addAll(getPackedValuesOf(scheduleRequest));
                }
            }
            this.q(scheduleRequest);
            this.m(this.k().b(getUnknownFieldsOf(scheduleRequest)));
            return this;
        }

        public ScheduleRequestBuilder setDirection(final Direction direction) {
            // Direction cannot be cleared with null; a null argument throws instead.
            if (direction == null) {
                throw new NullPointerException();
            }
            this.builderBits |= 0x8;
            this.direction = direction;
            return this;
        }

        @Override
        public ScheduleRequest build() {
            final ScheduleRequest buildPartial = this.buildPartial();
            // Throws unless timeout and priority are set and every item and extension reports
            // itself initialized; see isInitialized.
            if (!buildPartial.isInitialized()) {
                throw AbstractMessageLite.Builder.newUninitializedMessageException(buildPartial);
            }
            return buildPartial;
        }

        /**
         * Copies every builder value into a new message. Scalars are copied even when unset, but
         * only the bits copied into presenceBits make them count as present.
         */
        public ScheduleRequest buildPartial() {
            final ScheduleRequest scheduleRequest = new ScheduleRequest(this, null);
            int n = this.builderBits;
            int presenceBits = 0;
            if ((n & 0x1) == 0x1) {
                // Bit 0x1 of presenceBits carries the timeout flag; the later steps OR in 0x2, 0x4
                // and 0x8.
                presenceBits = 0 + 1;
            }
            ScheduleRequest.setTimeout(scheduleRequest, this.timeout);
            if ((this.builderBits & 0x2) == 0x2) {
                presenceBits |= 0x2;
            }
            ScheduleRequest.setPriority(scheduleRequest, this.priority);
            if ((this.builderBits & 0x4) == 0x4) {
                presenceBits |= 0x4;
            }
            ScheduleRequest.setEnabled(scheduleRequest, this.enabled);
            if ((this.builderBits & 0x8) == 0x8) {
                presenceBits |= 0x8;
            }
            ScheduleRequest.setDirection(scheduleRequest, this.direction);
            if ((this.builderBits & 0x10) == 0x10) {
                // The builder's list is wrapped unmodifiable and handed to the message, and its
                // ownership bit is cleared. A later builder change therefore copies the list and
                // never alters a message already built.
                this.items = Collections.unmodifiableList(this.items);
                this.builderBits &= 0xFFFFFFEF;
            }
            ScheduleRequest.setItems(scheduleRequest, this.items);
            if ((this.builderBits & 0x20) == 0x20) {
                this.packedValues = Collections.unmodifiableList(this.packedValues);
                this.builderBits &= 0xFFFFFFDF;
            }
            ScheduleRequest.setPackedValues(scheduleRequest, this.packedValues);
            ScheduleRequest.setPresenceBits(scheduleRequest, presenceBits);
            return scheduleRequest;
        }

        /**
         * Copy-on-write guard. It copies the list at most once per ownership period and then sets
         * 0x20 so that later adds go straight to the copy.
         */
        public final void ensurePackedValuesMutable() {
            if ((this.builderBits & 0x20) != 0x20) {
                this.packedValues = new ArrayList<>(this.packedValues);
                this.builderBits |= 0x20;
            }
        }

        public final void ensureItemsMutable() {
            if ((this.builderBits & 0x10) != 0x10) {
                this.items = new ArrayList<>(this.items);
                this.builderBits |= 0x10;
            }
        }

        @Override
        public ScheduleRequestBuilder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistry) throws IOException {
            ScheduleRequest parsePartialFrom = null;
            try {
                try {
                    parsePartialFrom = ScheduleRequest.parser.parsePartialFrom(codedInputStream, extensionRegistry);
                    return this;
                }
                catch (InvalidProtocolBufferException ex) {
                    parsePartialFrom = (ScheduleRequest) ex.getUnfinishedMessage();
                    throw ex;
                }
            }
            finally {
                if (parsePartialFrom != null) {
                    this.mergeFrom(parsePartialFrom);
                }
            }
        }

        public ScheduleRequestBuilder setEnabled(final boolean enabled) {
            this.builderBits |= 0x4;
            this.enabled = enabled;
            return this;
        }

        public ScheduleRequestBuilder setPriority(final int priority) {
            this.builderBits |= 0x2;
            this.priority = priority;
            return this;
        }

        public ScheduleRequestBuilder setTimeout(final int timeout) {
            this.builderBits |= 0x1;
            this.timeout = timeout;
            return this;
        }

        @Override
        public ScheduleRequestBuilder clone() {
            // Builds a snapshot and merges it into a new builder. The clone starts out sharing the
            // snapshot's lists, and the ownership bits make either side copy a list before
            // changing it.
            return newInstance().mergeFrom(this.buildPartial());
        }
    }
    public static final ScheduleRequest defaultInstance;

    /**
     * Static setters let the builder and parsing code write fields directly on a new instance;
     * each returns the value it stored.
     */
    public static int setTimeout(ScheduleRequest r, int timeout) {
        return r.timeout = timeout;
    }

    public static int setPriority(ScheduleRequest r, int priority) {
        return r.priority = priority;
    }

    public static boolean setEnabled(ScheduleRequest r, boolean enabled) {
        return r.enabled = enabled;
    }

    public static Direction setDirection(ScheduleRequest r, Direction direction) {
        return r.direction = direction;
    }

    public static List getItemsOf(ScheduleRequest r) {
        return r.items;
    }

    public static List setItems(ScheduleRequest r, List p1) {
        return r.items = p1;
    }

    public static List getPackedValuesOf(ScheduleRequest r) {
        return r.packedValues;
    }

    public static List setPackedValues(ScheduleRequest r, List p1) {
        return r.packedValues = p1;
    }

    public static int setPresenceBits(ScheduleRequest r, int presenceBits) {
        return r.presenceBits = presenceBits;
    }

    public static ByteString getUnknownFieldsOf(ScheduleRequest r) {
        return r.unknownFields;
    }

    @Override
    public Parser<ScheduleRequest> getParserForType() {
        return ScheduleRequest.parser;
    }

    @Override
    public ScheduleRequest getDefaultInstanceForType() {
        return ScheduleRequest.defaultInstance;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1.
     */
    public ProtoBuf getItem(final int index) {
        return this.items.get(index);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public List<Integer> getPackedValues() {
        return this.packedValues;
    }

    public List<ProtoBuf> getItemList() {
        return this.items;
    }

    public Direction getDirection() {
        return this.direction;
    }

    /**
     * The value getters return defaults (0, false, INV) when a field is absent, so these checks
     * are the only way to tell "unset" from a default.
     */
    public boolean hasTimeout() {
        return (this.presenceBits & 0x1) == 0x1;
    }

    public boolean hasPriority() {
        return (this.presenceBits & 0x2) == 0x2;
    }

    public boolean hasEnabled() {
        return (this.presenceBits & 0x4) == 0x4;
    }

    public boolean hasDirection() {
        return (this.presenceBits & 0x8) == 0x8;
    }

    public static ScheduleRequestBuilder newBuilder() {
        return ScheduleRequestBuilder.create();
    }

    @Override
    public ScheduleRequestBuilder newBuilderForType() {
        return newBuilder();
    }

    public static ScheduleRequestBuilder toBuilder(final ScheduleRequest scheduleRequest) {
        return newBuilder().mergeFrom(scheduleRequest);
    }

    @Override
    public ScheduleRequestBuilder toBuilder() {
        return toBuilder(this);
    }

    @Override
    public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // Called for its side effect of setting packedSize, which the packed length prefix below
        // needs.
        this.getSerializedSize();
        final GeneratedMessageLite.ExtendableMessage<ScheduleRequest>.ExtensionWriter extensionWriter = this.newExtensionWriter();
        if ((this.presenceBits & 0x1) == 0x1) {
            codedOutputStream.writeInt32(1, this.timeout);
        }
        if ((this.presenceBits & 0x2) == 0x2) {
            codedOutputStream.writeInt32(2, this.priority);
        }
        if ((this.presenceBits & 0x4) == 0x4) {
            codedOutputStream.writeBool(3, this.enabled);
        }
        if ((this.presenceBits & 0x8) == 0x8) {
            codedOutputStream.writeEnum(4, this.direction.getNumber());
        }
        // Each item is written as its own field-5 length-delimited record.
        for (int i = 0; i < this.items.size(); ++i) {
            codedOutputStream.writeMessage(5, this.items.get(i));
        }

        // Byte 50 is field 6 with the length-delimited wire type (6 << 3 | 2), followed by the
        // payload length. This block is skipped when the list is empty, so no empty packed record
        // is written.
        if (this.getPackedValues().size() > 0) {
            codedOutputStream.writeRawVarint32(50);
            codedOutputStream.writeRawVarint32(this.packedSize);
        }

        for (int j = 0; j < this.packedValues.size(); ++j) {
            codedOutputStream.writeInt32NoTag((int)this.packedValues.get(j));
        }

        // Writes extensions numbered below 1000, then the raw bytes kept from parsing, so
        // unrecognised data passes through unchanged.
        extensionWriter.writeUntil(1000, codedOutputStream);
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int memoSerializedSize = this.memoSerializedSize;
        if (memoSerializedSize != -1) {
            return memoSerializedSize;
        }
        int serializedSize = 0;
        if ((this.presenceBits & 0x1) == 0x1) {
            serializedSize = 0 + (CodedOutputStream.computeInt32Size(1, this.timeout));
        }
        if ((this.presenceBits & 0x2) == 0x2) {
            serializedSize += (CodedOutputStream.computeInt32Size(2, this.priority));
        }
        if ((this.presenceBits & 0x4) == 0x4) {
            serializedSize += (CodedOutputStream.computeBoolSize(3, this.enabled));
        }
        if ((this.presenceBits & 0x8) == 0x8) {
            serializedSize += (CodedOutputStream.computeEnumSize(4, this.direction.getNumber()));
        }
        // Each item adds its tag, its length varint and its own encoded size.
        for (int i = 0; i < this.items.size(); ++i) {
            serializedSize += (CodedOutputStream.computeMessageSize(5, this.items.get(i)));
        }
        int n = 0;
        for (int j = 0; j < this.packedValues.size(); ++j) {
            n += (CodedOutputStream.computeInt32SizeNoTag((int)this.packedValues.get(j)));
        }
        // Example: packed values [1, 300] take 1 + 2 = 3 payload bytes (n = 3). Adding the tag
        // byte and a one-byte length gives 5 bytes for field 6.
        int size = serializedSize + n;
        if (!this.getPackedValues().isEmpty()) {
            // One byte is enough for the tag, because tag 50 fits in a single varint byte.
            ++size;
            size += (CodedOutputStream.computeInt32SizeNoTag(n));
        }
        this.packedSize = n;
        return this.memoSerializedSize = size + this.extensionsSerializedSize() + this.unknownFields.size();
    }

    @Override
    public final boolean isInitialized() {
        final byte memoIsInitialized = this.memoIsInitialized;
        if (memoIsInitialized == 1) {
            return true;
        }
        if (memoIsInitialized == 0) {
            return false;
        }
        // A message is complete only if timeout and priority are present and every nested item and
        // extension is complete. The first failure stores 0, so later calls skip the scan.
        if (!this.hasTimeout()) {
            this.memoIsInitialized = 0;
            return false;
        }
        if (!this.hasPriority()) {
            this.memoIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < this.getItemCount(); ++i) {
            if (!this.getItem(i).isInitialized()) {
                this.memoIsInitialized = 0;
                return false;
            }
        }
        if (!this.extensionsAreInitialized()) {
            this.memoIsInitialized = 0;
            return false;
        }
        this.memoIsInitialized = 1;
        return true;
    }

    public static ScheduleRequest getDefaultInstance() {
        return ScheduleRequest.defaultInstance;
    }

    /**
     * This constructor sets only unknownFields. The static block calls initFields on the default
     * instance to fill in the other defaults.
     */
    public ScheduleRequest(final boolean b) {
        this.unknownFields = ByteString.EMPTY;
    }

    static {
        ScheduleRequest.parser = new AbstractParser<ScheduleRequest>() {
            @Override
            public ScheduleRequest parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ScheduleRequest(codedInputStream, extensionRegistry, null);
            }
        };
        (defaultInstance = new ScheduleRequest(true)).initFields();
    }

    /**
     * Resets fields to defaults without touching presenceBits; the stream constructor calls it
     * before reading.
     */
    public final void initFields() {
        this.timeout = 0;
        this.priority = 0;
        this.enabled = false;
        this.direction = Direction.INV;
        this.items = Collections.emptyList();
        this.packedValues = Collections.emptyList();
    }

    /**
     * The access argument is ignored; the call just delegates.
     */
    public ScheduleRequest(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistry, final ScheduleRequestAccess access) throws InvalidProtocolBufferException {
        this(codedInputStream, extensionRegistry);
    }

    public ScheduleRequest(final GeneratedMessageLite.ExtendableBuilder extendableBuilder, final ScheduleRequestAccess access) {
        this(extendableBuilder);
    }

    public ScheduleRequest(final GeneratedMessageLite.ExtendableBuilder<ScheduleRequest, ?> extendableBuilder) {
        super(extendableBuilder);
        // Takes the unknown-field bytes gathered by the builder.
        this.unknownFields = extendableBuilder.k();
    }

    public ScheduleRequest(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.initFields();
        final ByteString.Output unknownFieldsOutput = ByteString.newOutput();
        // Unknown and unrecognised data is re-encoded into this buffer and stored as unknownFields
        // when parsing ends.
        final CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
        int i = 0;
        // Local bits 0x10 and 0x20 record that this parse created its own ArrayList for items or
        // packedValues, so the finally block knows which lists to freeze.
        int n = 0;
        try {
            while (i == 0) {
                final int tag = codedInputStream.readTag();
                tagHandled:
                {
                    unknownTag:
                    {
                        switch (tag) {
                            case 0:
                                // Tag 0 means end of input, which stops the loop.
                                i = 1;
                                break tagHandled;
                            // Tags are field number << 3 | wire type. For example, 8 is field 1 as
                            // a varint and 42 is field 5 length-delimited.
                            case 8:
                                this.presenceBits |= 0x1;
                                this.timeout = codedInputStream.readInt32();
                                break tagHandled;
                            case 16:
                                this.presenceBits |= 0x2;
                                this.priority = codedInputStream.readInt32();
                                break tagHandled;
                            case 24:
                                this.presenceBits |= 0x4;
                                this.enabled = codedInputStream.readBool();
                                break tagHandled;
                            case 32:
                                final int rawValue = codedInputStream.readEnum();
                                final Direction valueOf = Direction.valueOf(rawValue);
                                if (valueOf == null) {
                                    // An unrecognised direction number does not set presence; its
                                    // tag and raw value are written to the unknown-field buffer so
                                    // they survive re-encoding.
                                    unknownFieldsStream.writeRawVarint32(tag);
                                    unknownFieldsStream.writeRawVarint32(rawValue);
                                    break tagHandled;
                                }
                                this.presenceBits |= 0x8;
                                this.direction = valueOf;
                                break tagHandled;
                            case 42: {
                                if ((n & 0x10) != 0x10) {
                                    this.items = new ArrayList<ProtoBuf>();
                                    n |= 0x10;
                                }
                                this.items.add(codedInputStream.readMessage(ProtoBuf.parser, extensionRegistry));
                                break tagHandled;
                            }
                            // Field 6 is accepted both one value at a time (varint tag 48) and
                            // packed (tag 50); both forms append to the same list.
                            case 48: {
                                if ((n & 0x20) != 0x20) {
                                    this.packedValues = new ArrayList<Integer>();
                                    n |= 0x20;
                                }
                                this.packedValues.add(codedInputStream.readInt32());
                                break tagHandled;
                            }
                            case 50: {
                                // Limits reading to the packed record's declared length, so the
                                // loop below stops exactly at its end.
                                final int oldLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                // The list is allocated only when the record is non-empty. An
                                // empty packed record keeps the shared empty list, which is never
                                // added to.
                                if ((n & 0x20) != 0x20 && codedInputStream.getBytesUntilLimit() > 0) {
                                    this.packedValues = new ArrayList<Integer>();
                                    n |= 0x20;
                                }
                                while (codedInputStream.getBytesUntilLimit() > 0) {
                                    this.packedValues.add(codedInputStream.readInt32());
                                }
                                codedInputStream.popLimit(oldLimit);
                                break tagHandled;
                            }
                            default:
                                break unknownTag;
                        }
                    }
                    // Any tag the switch does not handle is passed on together with the
                    // unknown-field stream; a false result ends the read loop.
                    if (!p(codedInputStream, unknownFieldsStream, extensionRegistry, tag)) {
                        i = 1;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException ex) {
            // Attaches this partly filled message so callers such as the builder's mergeFrom can
            // keep what was read.
            throw ex.setUnfinishedMessage(this);
        }
        catch (IOException ex2) {
            throw new InvalidProtocolBufferException(ex2.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and on failure, so even an unfinished message exposes only
            // unmodifiable lists.
            if ((n & 0x10) == 0x10) {
                this.items = Collections.unmodifiableList(this.items);
            }
            if ((n & 0x20) == 0x20) {
                this.packedValues = Collections.unmodifiableList(this.packedValues);
            }
            try {
                unknownFieldsStream.flush();
            }
            catch (IOException ex3) {}
            finally {
                // Assigned in an inner finally, so the final field is set even if flushing fails.
                this.unknownFields = unknownFieldsOutput.toByteString();
            }
            this.m();
        }
    }
}
