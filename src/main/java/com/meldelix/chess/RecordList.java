/*
 * Reads and writes a protocol-buffer message holding a repeated nested message, each with two
 * int32 indexes and an enum scope. Parsing runs through the stream constructors, which each PARSER
 * wraps. Building runs through the builders, whose buildPartial passes values and presence bits to
 * the builder-taking constructors. Each class keeps presence bits, raw unknown-field bytes and
 * memoized size and initialization results. Nothing resets those caches, so a message must stay
 * unchanged once built or parsed. writeTo computes the size first, so it is cached before any
 * bytes are written.
 */
package com.meldelix.chess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordList extends GeneratedMessageLite
        implements MessageLiteOrBuilder {
    /**
     * Parses one list message from the stream until end of input or an end-group tag. Records are
     * collected in order, and unrecognized fields are kept as raw bytes.
     */
    public RecordList(CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Sets records to the shared immutable empty list, so a message with no records still has
        // a usable list.
        initFields();
        ByteString.Output unknownFields =
                ByteString.newOutput();
        // Fields this message does not know are copied here byte for byte so they are written back
        // out unchanged.
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                unknownFields, 1);
        boolean done = false;
        // Bit 1 records that records was replaced by a fresh ArrayList owned by this parse.
        int mutable_bitField0_ = 0;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 is what readTag returns at end of input, which ends the message.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message. Otherwise the field has been copied into the unknown-field
                        // buffer.
                        if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2). Each
                    // occurrence appends one more Record, so repeats build the list in stream
                    // order.
                    case 10: {
                        if ((mutable_bitField0_ & 1) != 1) {
                            records = new ArrayList<Record>();
                            mutable_bitField0_ |= 1;
                        }
                        records.add(input.readMessage(Record.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the exception so callers such as the builder's
            // mergeFrom can still use it.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so a partial message also exposes only an unmodifiable
            // list.
            if ((mutable_bitField0_ & 1) == 1) {
                records = Collections.unmodifiableList(records);
            }
            try {
                // The buffer must be flushed before its bytes are taken. A flush failure is
                // ignored, and whatever was buffered is still kept.
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    /**
     * parsePartialFrom does not check required fields. Only build and isInitialized check them.
     */
    public static Parser<RecordList> PARSER =
            new AbstractParser<RecordList>() {
                @Override
                public RecordList parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new RecordList(input, extensionRegistry);
                }
            };

    /**
     * Leaves records unset; buildPartial assigns it right after construction.
     */
    public RecordList(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance, whose fields are filled by the static block below.
     */
    public RecordList(boolean noInit) {
        this.unknownFields = ByteString.EMPTY;
    }

    public static final RecordList defaultInstance = new RecordList(true);

    static {
        defaultInstance.initFields();
    }

    public static RecordList getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Raw bytes of fields this message did not recognize, written back verbatim by writeTo.
     */
    public final ByteString unknownFields;

    /**
     * Nested message with optional field 1 (firstIndex), required field 2 (secondIndex) and
     * optional field 3 (scope). Each has a presence bit in bitField0_.
     */
    public static final class Record extends GeneratedMessageLite
            implements MessageLiteOrBuilder {
        public Record(CodedInputStream input,
                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFields =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFields, 1);
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint. Setting bit 1 makes hasFirstIndex true and
                        // lets writeTo emit it.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            firstIndex = input.readInt32();
                            break;
                        }
                        // Tag 16 is field 2 as a varint, marked by bit 2.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            secondIndex = input.readInt32();
                            break;
                        }
                        // Tag 24 is field 3 as a varint enum number.
                        case 24: {
                            int rawValue = input.readEnum();
                            RecordScope value = RecordScope.valueOf(rawValue);
                            // An unknown number, say 7, is kept as raw tag and value in the
                            // unknown fields. Bit 4 stays clear, so getScope still returns the
                            // default PACKAGE.
                            if (value == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                            } else {
                                bitField0_ |= 0x00000004;
                                scope = value;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    this.unknownFields = unknownFields.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public static Parser<Record> PARSER =
                new AbstractParser<Record>() {
                    @Override
                    public Record parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Record(input, extensionRegistry);
                    }
                };

        /**
         * Copies only the unknown fields. buildPartial sets the values and bits afterwards.
         */
        public Record(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public Record(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static final Record defaultInstance = new Record(true);

        static {
            defaultInstance.initFields();
        }

        public static Record getDefaultInstance() {
            return defaultInstance;
        }

        public final ByteString unknownFields;

        /**
         * Scope values 0 to 2. The index argument is ignored, and only value is stored and
         * written.
         */
        public enum RecordScope
                implements Internal.EnumLite {
            CLASS(0, 0),
            PACKAGE(1, 1),
            LOCAL(2, 2),
            ;

            /**
             * Lookup used by the protobuf runtime to turn wire numbers into constants, delegating
             * to valueOf.
             */
            public static Internal.EnumLiteMap<RecordScope> internalValueMap =
                    new Internal.EnumLiteMap<RecordScope>() {
                        @Override
                        public RecordScope findValueByNumber(int number) {
                            return RecordScope.valueOf(number);
                        }
                    };

            public final int value;

            RecordScope(int index, int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Returns null for any number outside 0 to 2, so callers must check before using the
             * result.
             */
            public static RecordScope valueOf(int value) {
                switch (value) {
                    case 0:
                        return CLASS;
                    case 1:
                        return PACKAGE;
                    case 2:
                        return LOCAL;
                    default:
                        return null;
                }
            }

        }

        /**
         * Presence bits: 1 for firstIndex, 2 for secondIndex, 4 for scope. A field is serialized
         * only when its bit is set.
         */
        public int bitField0_;
        public int firstIndex;

        public boolean hasFirstIndex() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getFirstIndex() {
            return firstIndex;
        }

        public int secondIndex;

        public boolean hasSecondIndex() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getSecondIndex() {
            return secondIndex;
        }

        public RecordScope scope;

        public boolean hasScope() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public RecordScope getScope() {
            return scope;
        }

        /**
         * Defaults returned when a field is absent. For example, getFirstIndex gives -1 for a
         * record without field 1.
         */
        public final void initFields() {
            firstIndex = -1;
            secondIndex = 0;
            scope = RecordScope.PACKAGE;
        }

        /**
         * Cached result: -1 not yet computed, 0 false, 1 true.
         */
        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // secondIndex is the only required field, so a record without it fails isInitialized
            // and makes build throw.
            if (!hasSecondIndex()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, firstIndex);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, secondIndex);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, scope.getNumber());
            }
            // Unknown bytes follow the known fields, in the order they were read.
            output.writeRawBytes(unknownFields);
        }

        public int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            // Example: firstIndex -1, secondIndex 5, scope LOCAL. -1 takes a tag byte plus a
            // ten-byte varint, which is 11. Field 2 is 2 bytes and field 3 is 2 bytes, for 15 in
            // all, plus any unknown bytes.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, firstIndex);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, secondIndex);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeEnumSize(3, scope.getNumber());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static RecordBuilder newBuilder() {
            return RecordBuilder.create();
        }

        @Override
        public RecordBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder that already holds the prototype's set fields and unknown bytes.
         */
        public static RecordBuilder newBuilder(Record prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public RecordBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public Parser<Record> getParserForType() {
            return PARSER;
        }



        /**
         * Mutable builder for Record. Its fields and presence bits mirror the message's, and
         * setters mark the field present.
         */
        public static final class RecordBuilder extends
                GeneratedMessageLite.Builder<
                        Record, RecordBuilder>
                implements MessageLiteOrBuilder {


            public RecordBuilder() {
                maybeForceBuilderInitialization();
            }


            
            public final void maybeForceBuilderInitialization() {
            }

            public static RecordBuilder create() {
                return new RecordBuilder();
            }

            @Override
            public RecordBuilder clone() {
                // Clones by copying a partial build into a new builder, so the copy keeps the same
                // presence bits.
                return create().mergeFrom(buildPartial());
            }



            @Override
            public Record build() {
                // Builds and throws an uninitialized-message exception when secondIndex was never
                // set.
                Record result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder
                            .newUninitializedMessageException(result);
                }
                return result;
            }

            public Record buildPartial() {
                // Values are always copied, even for unset fields, which still hold the defaults.
                // Only the bits of fields actually set are carried over.
                Record result = new Record(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.firstIndex = firstIndex;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.secondIndex = secondIndex;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.scope = scope;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Parses a Record from the stream and merges it. If parsing fails partway, the partial
             * message is still merged before the exception is rethrown.
             */
            @Override
            public RecordBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Record parsedMessage = null;
                try {
                    parsedMessage = Record.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Record) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public RecordBuilder mergeFrom(Record other) {
                // The default instance is recognized by identity and adds nothing.
                if (other == Record.getDefaultInstance()) return this;
                // Only fields present in other overwrite this builder, so absent fields keep their
                // current values.
                if (other.hasFirstIndex()) {
                    setFirstIndex(other.getFirstIndex());
                }
                if (other.hasSecondIndex()) {
                    setSecondIndex(other.getSecondIndex());
                }
                if (other.hasScope()) {
                    setScope(other.getScope());
                }
                // Unknown bytes are appended after the builder's own rather than replacing them.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }


            public int bitField0_;

            /**
             * Starts at -1 to match the message default set by initFields.
             */
            public int firstIndex = -1;

            public RecordBuilder setFirstIndex(int value) {
                bitField0_ |= 0x00000001;
                firstIndex = value;
                return this;
            }


            public int secondIndex;

            public RecordBuilder setSecondIndex(int value) {
                bitField0_ |= 0x00000002;
                secondIndex = value;
                return this;
            }


            public RecordScope scope = RecordScope.PACKAGE;

            public RecordBuilder setScope(RecordScope value) {
                // A null scope is rejected here. An unknown wire number can only reach the unknown
                // fields during parsing.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                scope = value;
                return this;
            }


        }
    }


    /**
     * Holds the parsed or built records. The constructors leave it unmodifiable.
     */
    public List<Record> records;

    public int getRecordCount() {
        return records.size();
    }

    public Record getRecord(int index) {
        return records.get(index);
    }

    public final void initFields() {
        records = Collections.emptyList();
    }

    public byte memoizedIsInitialized = -1;


    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // The list is initialized only if every record is, so one record missing secondIndex fails
        // the whole list.
        for (int i = 0; i < getRecordCount(); i++) {
            if (!getRecord(i).isInitialized()) {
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
        getSerializedSize();
        for (int i = 0; i < records.size(); i++) {
            // Each record is written as its own field 1 entry, in list order.
            output.writeMessage(1, records.get(i));
        }
        output.writeRawBytes(unknownFields);
    }

    public int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // computeMessageSize adds a tag byte and a length prefix to each record. For example, a
        // 15-byte record counts as 1 + 1 + 15 = 17.
        for (int i = 0; i < records.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, records.get(i));
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    public static RecordListBuilder newBuilder() {
        return RecordListBuilder.create();
    }

    @Override
    public RecordListBuilder newBuilderForType() {
        return newBuilder();
    }

    public static RecordListBuilder newBuilder(RecordList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public RecordListBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public Parser<RecordList> getParserForType() {
        return PARSER;
    }



    /**
     * Mutable builder for RecordList. The records list is shared copy-on-write, tracked by bit 1
     * of bitField0_.
     */
    public static final class RecordListBuilder extends
            GeneratedMessageLite.Builder<
                    RecordList, RecordListBuilder>
            implements MessageLiteOrBuilder {


        public RecordListBuilder() {
            maybeForceBuilderInitialization();
        }


        
        public final void maybeForceBuilderInitialization() {
        }

        public static RecordListBuilder create() {
            return new RecordListBuilder();
        }

        @Override
        public RecordListBuilder clone() {
            return create().mergeFrom(buildPartial());
        }



        @Override
        public RecordList build() {
            RecordList result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessageLite.Builder
                        .newUninitializedMessageException(result);
            }
            return result;
        }

        public RecordList buildPartial() {
            // The list is frozen and bit 1 cleared, so the result and this builder share it. A
            // later add makes ensureRecordIsMutable copy it first.
            RecordList result = new RecordList(this);
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                records = Collections.unmodifiableList(records);
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.records = records;
            return result;
        }

        @Override
        public RecordListBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            RecordList parsedMessage = null;
            try {
                parsedMessage = RecordList.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The partially parsed list is merged before the exception propagates, so records
                // read before the failure are kept.
                parsedMessage = (RecordList) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public RecordListBuilder mergeFrom(RecordList other) {
            if (other == RecordList.getDefaultInstance()) return this;
            if (!other.records.isEmpty()) {
                // An empty builder adopts other's list without copying. The cleared bit makes the
                // next change copy it first.
                if (records.isEmpty()) {
                    records = other.records;
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    // Otherwise the builder's list is made private and other's records are
                    // appended after its own.
                    ensureRecordIsMutable();
                    records.addAll(other.records);
                }
            }
            setUnknownFields(getUnknownFields().concat(other.unknownFields));
            return this;
        }


        /**
         * Bit 1 set means records is an ArrayList this builder alone owns and may change.
         */
        public int bitField0_;

        public List<Record> records =
                Collections.emptyList();

        /**
         * Copies records into a new ArrayList the first time it must change after being shared or
         * left empty, and marks it owned.
         */
        public final void ensureRecordIsMutable() {
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                records = new ArrayList<Record>(records);
                bitField0_ |= 0x00000001;
            }
        }


    }

}
