/*
 * Protobuf-lite message with extensions that carries an int32 version (field 1, default 6), a
 * repeated ItemMessage list (field 2) and a repeated int32 id list (field 31). The stream
 * constructor reads tags until tag 0, accepts field 31 in both unpacked and packed form, and keeps
 * unrecognised bytes in unknownFields. writeTo emits the fields in number order, then extensions
 * numbered below 19000, then the unknown bytes. The Builder gathers values, copying a list into
 * its own ArrayList only on the first write, and buildPartial freezes its lists and hands them to
 * the result. isInitialized and getSerializedSize cache their answers per instance.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameStateMessage extends GeneratedMessageLite.ExtendableMessage<GameStateMessage> {

  /**
   * All parsing is delegated to the stream constructor; a failure surfaces as
   * InvalidProtocolBufferException carrying the partly read message.
   */
  public static Parser<GameStateMessage> PARSER =
      new AbstractParser<GameStateMessage>() {
    @Override
    public GameStateMessage parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
      return new GameStateMessage(input, extensionRegistry);
    }
  };

  @Override
  public Parser<GameStateMessage> getParserForType() {
    return PARSER;
  }

  /**
   * Only unknownFields is set here; buildPartial assigns version, lists and presence bits
   * afterwards.
   */
  public GameStateMessage(GeneratedMessageLite.ExtendableBuilder<GameStateMessage, ?> builder) {
    super(builder);
    this.unknownFields = builder.k();
  }
  /**
   * Used by the static block to create DEFAULT_INSTANCE, whose fields are then filled by
   * initFields.
   */
  public GameStateMessage(boolean noInit) { this.unknownFields = ByteString.EMPTY; }

  /**
   * Version 6, both lists empty and no presence bit set; Builder.mergeFrom skips this instance by
   * identity.
   */
  public static final GameStateMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new GameStateMessage(true);
    DEFAULT_INSTANCE.initFields();
  }

  public static GameStateMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public GameStateMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public final ByteString unknownFields;

  public GameStateMessage(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    // Bit 2 marks that the item list and bit 4 that the id list was replaced by a fresh ArrayList
    // during this parse, so the first element of each swaps out the shared empty list set by
    // initFields.
    int mutable_bitField0_ = 0;
    ByteString.Output unknownFieldsB =
        ByteString.newOutput();
    CodedOutputStream output = CodedOutputStream.newInstance(
        unknownFieldsB, 1);
    boolean done = false;
    try {
      while (!done) {
        // A tag is the field number shifted left three bits, plus the wire type: 8 is field 1 as a
        // varint, 18 is field 2 length-delimited, 248 (31 × 8) is field 31 as a varint and 250 is
        // field 31 length-delimited.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8: {
            bitField0_ |= 0x00000001;
            version_ = input.readInt32();
            break;
          }
          case 18: {
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              item_ = new ArrayList<ItemMessage>();
              mutable_bitField0_ |= 0x00000002;
            }
            item_.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
            break;
          }
          case 248: {
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              id_ = new ArrayList<Integer>();
              mutable_bitField0_ |= 0x00000004;
            }
            id_.add(input.readInt32());
            break;
          }
          // packed form of field 31
          case 250: {
            // pushLimit confines the reads to the packed block's byte length, and popLimit
            // restores the outer limit it returned.
            int length = input.pushLimit(input.readRawVarint32());
            // An empty packed block, with length 0, leaves the list untouched.
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.getBytesUntilLimit() > 0) {
              id_ = new ArrayList<Integer>();
              mutable_bitField0_ |= 0x00000004;
            }
            while (input.getBytesUntilLimit() > 0) {
              id_.add(input.readInt32());
            }
            input.popLimit(length);
            break;
          }
          default: {
            // Any other tag goes to p, and a false result ends the loop.
            if (!p(input, output,
                extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly parsed message is attached so that Builder.mergeFrom can still merge what was
      // read.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // The finally block runs after success and failure alike, so the lists are frozen even when
      // parsing stops early.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        item_ = Collections.unmodifiableList(item_);
      }
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        id_ = Collections.unmodifiableList(id_);
      }
      try {
        output.flush();
      } catch (IOException e) {
      } finally {
        // The unknown bytes are kept even if the flush throws.
        this.unknownFields = unknownFieldsB.toByteString();
      }
      m();
    }
  }

      /**
       * Bit 1 records that version was set; the lists need no presence bit.
       */
      public int bitField0_;
      // field 1, defaults to 6
      public int version_;
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getVersion() {
        return version_;
      }

      // field 2
      public List<ItemMessage> item_;
      public List<ItemMessage> getItemList() {
        return item_;
      }
      public ItemMessage getItem(int index) {
        return item_.get(index);
      }
      public int getItemCount() {
        return item_.size();
      }

      // field 31
      public List<Integer> id_;
      public List<Integer>
          getIdList() {
        return id_;
      }

    public final void initFields() {
      // Set before parsing, so absent fields read as version 6 and empty lists.
      version_ = 6;
      item_ = Collections.emptyList();
      id_ = Collections.emptyList();
    }
    /**
     * -1 means not yet computed, 0 false and 1 true.
     */
    public byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Only the items and the extensions are checked; version and ids add no requirement.
    for (int i = 0; i < getItemCount(); i++) {
      if (!getItem(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (!extensionsAreInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computes and caches the sizes before anything is written.
    getSerializedSize();
    GeneratedMessageLite.ExtendableMessage<GameStateMessage>.ExtensionWriter extensionWriter =
        newExtensionWriter();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt32(1, version_);
    }
    for (int i = 0; i < item_.size(); i++) {
      output.writeMessage(2, item_.get(i));
    }
    // Ids are always written unpacked, one tag per value, even when they were read in packed form.
    for (int i = 0; i < id_.size(); i++) {
      output.writeInt32(31, id_.get(i));
    }
    // Extensions numbered below 19000 go here, after field 31.
    extensionWriter.writeUntil(19000, output);
    output.writeRawBytes(unknownFields);
  }

  public int memoizedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeInt32Size(1, version_);
    }
    for (int i = 0; i < item_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(2, item_.get(i));
    }
    {
      // Each id costs its varint size plus 2 bytes of tag, because 248 needs two varint bytes.
      // Example: ids [5, 300] give 1 + 2 data bytes plus 4 tag bytes, 7 in all.
      int dataSize = 0;
      for (int i = 0; i < id_.size(); i++) {
        dataSize += CodedOutputStream
          .computeInt32SizeNoTag(id_.get(i));
      }
      size += dataSize;
      size += 2 * getIdList().size();
    }
    size += extensionsSerializedSize();
    size += unknownFields.size();
    // Computed once per instance; later calls return this value.
    memoizedSize = size;
    return size;
  }

    public static Builder newBuilder() { return Builder.create(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GameStateMessage prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }

        /**
         * The fields mirror the message. In bitField0_, bit 1 means version was set, and bits 2
         * and 4 mean the builder owns a mutable item or id list.
         */
        public static final class Builder extends
            GeneratedMessageLite.ExtendableBuilder<GameStateMessage, Builder> {

        public Builder() {
          maybeForceBuilderInitialization();
        }

        public final void maybeForceBuilderInitialization() {
        }
        public static Builder create() {
          return createInstance();
        }
        public static Builder createInstance() {
          return new Builder();
        }

        @Override
        public Builder clone() {
          // The clone starts from a built snapshot, so it shares the frozen lists until its first
          // write copies them.
          return createInstance().mergeFrom(buildPartial());
        }

        @Override
        public GameStateMessage build() {
          GameStateMessage result = buildPartial();
          // Fails when any item or extension is not initialized; buildPartial makes no such check.
          if (!result.isInitialized()) {
            throw AbstractMessageLite.Builder.newUninitializedMessageException(result);
          }
          return result;
        }

        public GameStateMessage buildPartial() {
          GameStateMessage result = new GameStateMessage(this);
          // Only the version bit carries over, because bits 2 and 4 are ownership flags internal
          // to the builder.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.version_ = version_;
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Clearing the bit after freezing makes a later add copy the list rather than change
            // the one the built message now holds.
            item_ = Collections.unmodifiableList(item_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.item_ = item_;
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            id_ = Collections.unmodifiableList(id_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.id_ = id_;
          result.bitField0_ = to_bitField0_;
          return result;
        }

        @Override
        public Builder mergeFrom(GameStateMessage other) {
          if (other == GameStateMessage.getDefaultInstance()) return this;
          if (other.hasVersion()) {
            setVersion(other.getVersion());
          }
          // An empty builder list adopts the other list as it is, with its bit cleared so the next
          // add copies it; otherwise the entries are appended. Example: ids [1] merged with [2, 3]
          // give [1, 2, 3].
          if (!other.item_.isEmpty()) {
            if (item_.isEmpty()) {
              item_ = other.item_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureItemIsMutable();
              item_.addAll(other.item_);
            }

          }
          if (!other.id_.isEmpty()) {
            if (id_.isEmpty()) {
              id_ = other.id_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureIdIsMutable();
              id_.addAll(other.id_);
            }

          }
          q(other);
          m(k().b(other.unknownFields));
          return this;
        }

        @Override
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          // Whatever was parsed, even from a failed read, is merged in the finally block before
          // the exception is rethrown.
          GameStateMessage parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (GameStateMessage) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        public int bitField0_;

        /**
         * Matches the default from initFields.
         */
        public int version_ = 6;
        public Builder setVersion(int value) {
          bitField0_ |= 0x00000001;
          version_ = value;

          return this;
        }

        public List<ItemMessage> item_ =
          Collections.emptyList();
        /**
         * Copy-on-write: the shared or frozen list is copied into an ArrayList once, and the bit
         * prevents copying again.
         */
        public final void ensureItemIsMutable() {
          if (!((bitField0_ & 0x00000002) == 0x00000002)) {
            item_ = new ArrayList<ItemMessage>(item_);
            bitField0_ |= 0x00000002;
           }
        }

        public List<Integer> id_ = Collections.emptyList();
        public final void ensureIdIsMutable() {
          if (!((bitField0_ & 0x00000004) == 0x00000004)) {
            id_ = new ArrayList<Integer>(id_);
            bitField0_ |= 0x00000004;
           }
        }

      }
}
