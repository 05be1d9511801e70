package com.meldelix.chess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message with one repeated ItemProto field, number 1. A built instance never changes, which the
 * memoized values below rely on.
 */
public final class ItemListProto extends oe0
        implements v11 {
    // Use ItemListProto.newBuilder() to construct.
    private ItemListProto(oe0.b builder) {
        super(builder);
        this.unknownFields = builder.k();
    }
    private ItemListProto(boolean noInit) { this.unknownFields = te.a; }

    private static final ItemListProto defaultInstance;
    public static ItemListProto getDefaultInstance() {
        return defaultInstance;
    }

    private final te unknownFields;
    private ItemListProto(
            yn input,
            f60 extensionRegistry)
            throws dn0 {
        // Starts items as the empty list, so a message with no field-1 tag still has a non-null
        // list.
        initFields();
        int mutable_bitField0_ = 0;
        te.b unknownFields =
                te.o();
        zn un_builder = zn.J(unknownFields, 1);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.K();
                switch (tag) {
                    // Tag 0 marks the end of the input.
                    case 0:
                        done = true;
                        break;
                    // Unrecognised tags go to p with the unknown-field builder. A false return
                    // ends parsing.
                    default: {
                        if (!p(input, un_builder,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is (field 1 << 3) | wire type 2, so each length-delimited entry is
                    // one ItemProto. The list is allocated on the first entry, and bit 0x1 records
                    // that it is a private mutable list.
                    case 10: {
                        if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                            items = new ArrayList<ItemProto>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.u(ItemProto.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (dn0 e) {
            // Both exception types leave as dn0, with this message passed to i.
            throw e.i(this);
        } catch (IOException e) {
            throw new dn0(
                    e.getMessage()).i(this);
        } finally {
            // This runs on failure too, so a partly filled list is still frozen and the unknown
            // fields are kept.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                un_builder.I();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFields.m();
            }
            m();
        }
    }

    public static f91<ItemListProto> PARSER =
            new r0<ItemListProto>() {
                @Override
                public ItemListProto d(
                        yn input,
                        f60 extensionRegistry)
                        throws dn0 {
                    return new ItemListProto(input, extensionRegistry);
                }
            };

    @Override
    public f91<ItemListProto> b() {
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
     * -1 means not yet checked, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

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
    public void f(zn output)
            throws IOException {
        // Fills the size caches before any item is written.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            output.d0(1, items.get(i));
        }
        output.i0(unknownFields);
    }

    /**
     * -1 means not yet computed. Caching is valid only because a built message never changes.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += zn
                    .s(1, items.get(i));
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static Builder newBuilder(ItemListProto prototype) {
        return newBuilder().l(prototype);
    }

    @Override
    public Builder g() {
        return newBuilder();
    }

    @Override
    public Builder c() {
        return newBuilder(this);
    }

    /**
     * Bit 0x1 of bitField0_ is set only while items is the builder's own ArrayList. When it is
     * clear, the list may be shared and must be copied before any change.
     */
    public static final class Builder extends
            oe0.b<ItemListProto, Builder>
            implements v11 {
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
            return create().l(buildPartial());
        }

        @Override
        public ItemListProto e() {
            ItemListProto result = buildPartial();
            if (!result.isInitialized()) {
                throw k0.a.i(result);
            }
            return result;
        }

        public ItemListProto buildPartial() {
            ItemListProto result = new ItemListProto(this);
            // Freezes the list and clears the bit, so later edits to this builder copy it instead
            // of changing the built message.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
                bitField0_ = (bitField0_ & ~0x00000001);
            }
            result.items = items;
            return result;
        }

        @Override
        public Builder l(ItemListProto other) {
            // Merging the default instance changes nothing.
            if (other == ItemListProto.getDefaultInstance()) return this;
            if (!other.items.isEmpty()) {
                // An empty builder list takes the other list without copying. The bit is cleared
                // so a later add copies it first.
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
        public Builder a(
                yn input,
                f60 extensionRegistry)
                throws IOException {
            ItemListProto parsedMessage = null;
            try {
                parsedMessage = PARSER.d(input, extensionRegistry);
            } catch (dn0 e) {
                // On a parse error, any partial message is still merged in the finally block
                // before the error is rethrown.
                parsedMessage = (ItemListProto) e.a();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    l(parsedMessage);
                }
            }
            return this;
        }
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
        // The default instance skips parsing, so initFields must give it the empty list.
        defaultInstance = new ItemListProto(true);
        defaultInstance.initFields();
    }
}
