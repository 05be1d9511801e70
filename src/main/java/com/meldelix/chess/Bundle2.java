package com.meldelix.chess;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A message with three singular fields (1–3) and one repeated field (4). Bits 1, 2 and 4 of
 * bitField0 record presence.
 */
public final class Bundle2 extends oe0.d<Bundle2> {
    public static f91<Bundle2> PARSER = new r0<Bundle2>() {
        @Override
        public Bundle2 d(yn input, f60 extensionRegistry) throws dn0 {
            return new Bundle2(input, extensionRegistry);
        }
    };
    public static final Bundle2 DEFAULT_INSTANCE;
    public int bitField0;
    public BytesListMessage field1;
    public RecordList field2;
    public Field3Message field3;
    public List<Item> items;
    public final te unknownFields;
    /**
     * -1 means not yet computed. isInitialized stores 0 or 1 here once it has checked.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed. The first getSerializedSize call fills this in.
     */
    public int memoizedSerializedSize = -1;

    public Bundle2(oe0.c<Bundle2, ?> builder) {
        super(builder);
        this.unknownFields = builder.k();
    }

    /**
     * Used only for DEFAULT_INSTANCE. Its fields are set by initFields in the static block.
     */
    public Bundle2(boolean noInit) {
        this.unknownFields = te.a;
    }

    public static Bundle2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Bundle2.Builder newBuilder() {
        return Builder.create();
    }

    public static Bundle2.Builder newBuilder(Bundle2 prototype) {
        return (newBuilder()).l(prototype);
    }

    public static Bundle2 parseFrom(InputStream input, f60 extensions) throws IOException {
        return PARSER.b(input, extensions);
    }

    public final void initFields() {
        this.field1 = BytesListMessage.getDefaultInstance();
        this.field2 = RecordList.getDefaultInstance();
        this.field3 = Field3Message.getDefaultInstance();
        this.items = Collections.emptyList();
    }

    @Override
    public Bundle2 d() {
        return DEFAULT_INSTANCE;
    }

    public Bundle2(yn input, f60 extensionRegistry) throws dn0 {
        // Fields start at their defaults, so an absent field never reads as null.
        this.initFields();
        te.b unknownBuilder = te.o();
        zn unknownOutput = zn.J(unknownBuilder, 1);
        // Bit 8 here only records that items was replaced with a fresh ArrayList. It is separate
        // from the presence bits.
        int mutable_bitField0_ = 0;

        boolean done = false;
        try {
            while (!done) {
                int tag = input.K();
                // Tags are (field << 3) | 2. For example 34 = (4 << 3) | 2 is field 4. Case 0 ends
                // the loop.
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        BytesListMessage.Builder subBuilder = null;
                        // A repeated occurrence of field 1 is merged into the earlier value rather
                        // than replacing it.
                        if ((this.bitField0 & 1) == 1) {
                            subBuilder = this.field1.c();
                        }

                        this.field1 = input.u(BytesListMessage.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.l(this.field1);
                            this.field1 = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 1;
                        break;
                    }
                    case 18: {
                        RecordList.RecordListBuilder subBuilder = null;
                        if ((this.bitField0 & 2) == 2) {
                            subBuilder = this.field2.c();
                        }

                        this.field2 = input.u(RecordList.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.l(this.field2);
                            this.field2 = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 2;
                        break;
                    }
                    case 26: {
                        Field3Message.Builder subBuilder = null;
                        if ((this.bitField0 & 4) == 4) {
                            subBuilder = this.field3.c();
                        }

                        this.field3 = input.u(Field3Message.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.l(this.field3);
                            this.field3 = subBuilder.buildPartial();
                        }

                        this.bitField0 |= 4;
                        break;
                    }
                    case 34:
                        // The shared empty list is swapped for an ArrayList on the first item
                        // only.
                        if ((mutable_bitField0_ & 8) != 8) {
                            this.items = new ArrayList<>();
                            mutable_bitField0_ |= 8;
                        }

                        this.items.add(input.u(Item.PARSER, extensionRegistry));
                        break;
                    default:
                        // Parsing stops when p returns false. Otherwise the tag is handled there
                        // with unknownOutput.
                        if (!this.p(input, unknownOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (dn0 e) {
            throw e.i(this);
        } catch (IOException e) {
            throw new dn0(e.getMessage()).i(this);
        } finally {
            // This runs even when parsing fails, so items is never left as a mutable list.
            if ((mutable_bitField0_ & 8) == 8) {
                this.items = Collections.unmodifiableList(this.items);
            }

            try {
                unknownOutput.I();
            } catch (IOException e) {
            } finally {
                // unknownFields is always set, even if the flush above throws.
                this.unknownFields = unknownBuilder.m();
            }

            this.m();
        }
    }

    @Override
    public f91<Bundle2> b() {
        return PARSER;
    }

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
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            // Field1 is not checked. Only field2, field3, every item and then s() decide the
            // result.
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

                if (!this.s()) {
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
    public void f(zn output) throws IOException {
        // Fills memoizedSerializedSize before any bytes are written.
        this.getSerializedSize();
        oe0.d<Bundle2>.a extensionWriter = this.y();
        if ((this.bitField0 & 1) == 1) {
            output.d0(1, this.field1);
        }

        if ((this.bitField0 & 2) == 2) {
            output.d0(2, this.field2);
        }

        if ((this.bitField0 & 4) == 4) {
            output.d0(3, this.field3);
        }

        // Each item is written as its own field-4 entry, in list order.
        for(int i = 0; i < this.items.size(); ++i) {
            output.d0(4, this.items.get(i));
        }

        // Extension output comes after fields 1–4 and before the unknown fields.
        extensionWriter.a(200, output);
        output.i0(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += zn.s(1, this.field1);
            }

            if ((this.bitField0 & 2) == 2) {
                size += zn.s(2, this.field2);
            }

            if ((this.bitField0 & 4) == 4) {
                size += zn.s(3, this.field3);
            }

            for(int i = 0; i < this.items.size(); ++i) {
                size += zn.s(4, this.items.get(i));
            }

            size += this.t();
            // Unknown fields count toward the size, so re-serializing keeps them.
            size += this.unknownFields.size();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    public Bundle2.Builder g() {
        return newBuilder();
    }

    @Override
    public Bundle2.Builder c() {
        return newBuilder(this);
    }

    static {
        // The instance is built with noInit and then filled in separately, because that
        // constructor sets no fields.
        DEFAULT_INSTANCE = new Bundle2(true);
        DEFAULT_INSTANCE.initFields();
    }

    public static final class Builder extends oe0.c<Bundle2, Builder> {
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
            return create2().l(this.buildPartial());
        }

        @Override
        public Bundle2 e() {
            Bundle2 result = this.buildPartial();
            if (!result.isInitialized()) {
                // Unlike buildPartial, this refuses a message that fails isInitialized.
                throw k0.a.i(result);
            } else {
                return result;
            }
        }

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
            // The built message shares the list, so it is frozen and bit 8 (-9 is ~8) is cleared.
            // A later add then copies instead of changing the built message.
            if ((this.bitField0 & 8) == 8) {
                this.items = Collections.unmodifiableList(this.items);
                this.bitField0 &= -9;
            }

            result.items = this.items;
            result.bitField0 = to_bitField0_;
            return result;
        }

        @Override
        public Builder l(Bundle2 other) {
            // Merging the default instance changes nothing.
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

                if (!other.items.isEmpty()) {
                    // An empty builder list just takes other's list. Bit 8 is cleared so the next
                    // add copies it first.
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
        public Builder a(yn input, f60 extensionRegistry) throws IOException {
            Bundle2 parsedMessage = null;

            try {
                parsedMessage = Bundle2.PARSER.d(input, extensionRegistry);
            } catch (dn0 e) {
                parsedMessage = (Bundle2) e.a();
                throw e;
            } finally {
                // The merge runs in finally, so a non-null parsedMessage is merged even when the
                // parse throws.
                if (parsedMessage != null) {
                    this.l(parsedMessage);
                }
            }

            return this;
        }

        public Builder mergeField1(BytesListMessage value) {
            // Merge only into a value that is already set and not the default. Otherwise the
            // incoming value replaces it.
            if ((this.bitField0 & 1) == 1 && this.field1 != BytesListMessage.getDefaultInstance()) {
                this.field1 = BytesListMessage.builderFrom(this.field1).l(value).buildPartial();
            } else {
                this.field1 = value;
            }

            this.bitField0 |= 1;
            return this;
        }

        public Builder mergeField2(RecordList value) {
            if ((this.bitField0 & 2) == 2 && this.field2 != RecordList.getDefaultInstance()) {
                this.field2 = RecordList.newBuilderFrom(this.field2).l(value).buildPartial();
            } else {
                this.field2 = value;
            }

            this.bitField0 |= 2;
            return this;
        }

        public Builder mergeField3(Field3Message value) {
            if ((this.bitField0 & 4) == 4 && this.field3 != Field3Message.getDefaultInstance()) {
                this.field3 = Field3Message.newBuilder(this.field3).l(value).buildPartial();
            } else {
                this.field3 = value;
            }

            this.bitField0 |= 4;
            return this;
        }

        /**
         * Copy-on-write: the list is copied at most once until buildPartial clears bit 8 again.
         */
        public final void ensureItemsMutable() {
            if ((this.bitField0 & 8) != 8) {
                this.items = new ArrayList<>(this.items);
                this.bitField0 |= 8;
            }

        }
    }
}
