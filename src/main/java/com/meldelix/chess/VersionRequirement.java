/*
 * Holds a protobuf-lite message with six optional fields: major, minor, errorCode and patch as
 * int32, plus level and versionKind as enums. The parsing constructor reads tags from a
 * CodedInputStream and marks each field it reads in bitField0. It keeps unknown tags and
 * unrecognised enum numbers as raw bytes. writeTo and getSerializedSize emit only the marked
 * fields, followed by those bytes. VersionRequirementBuilder collects values with its own presence
 * bits. Its buildPartial copies them into a new message through the static assign helpers, setting
 * the message's bits last.
 */
package com.meldelix.chess;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class VersionRequirement extends GeneratedMessageLite implements MessageLiteOrBuilder {
   /**
    * Parses by running the stream constructor. parsePartialFrom does no isInitialized check, and
    * malformed input surfaces as an InvalidProtocolBufferException carrying the partly read
    * message.
    */
   public static Parser<VersionRequirement> PARSER = new AbstractParser<VersionRequirement>() {
      @Override
      public VersionRequirement parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new VersionRequirement(input, extensionRegistry, null);
      }
   };
   /**
    * Shared message with no presence bits, built in the static block; the builder's mergeFrom
    * recognises it by identity and merges nothing.
    */
   public static final VersionRequirement DEFAULT_INSTANCE;
   /**
    * Presence bits, one per field in field-number order: 1 major, 2 minor, 4 level, 8 errorCode,
    * 16 patch, 32 versionKind. A field counts as set only while its bit is on; otherwise its value
    * is the default from initFields.
    */
   public int bitField0;
   public int major;
   public int minor;
   public VersionRequirementLevel level;
   public int errorCode;
   public int patch;
   public VersionRequirementVersionKind versionKind;
   /**
    * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false.
    */
   public byte memoizedIsInitialized = -1;
   /**
    * Holds -1 until getSerializedSize first computes the size; every later call returns this
    * stored value.
    */
   public int memoizedSerializedSize = -1;
   /**
    * Raw bytes of tags this class does not model, kept so that writeTo can emit them again; empty
    * for the default instance.
    */
   public final ByteString unknownFields;

   /**
    * Used by buildPartial. The unknown-field bytes come from the builder's k() result, while field
    * values and presence bits are filled in afterwards by the assign helpers.
    */
   public VersionRequirement(GeneratedMessageLite.Builder builder) {
      super(builder);
      this.unknownFields = builder.k();
   }

   /**
    * Leaves every field at its Java default, with no presence bits and empty unknown fields; the
    * static block then calls initFields so the enum fields are not null.
    */
   public VersionRequirement(boolean noInit) {
      this.unknownFields = ByteString.EMPTY;
   }

   public static VersionRequirement getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public VersionRequirement(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      // Defaults are set first, so any field missing from the input reads as 0, ERROR or
      // LANGUAGE_VERSION.
      this.initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      // Unknown tags and unrecognised enum values are re-encoded into this stream, whose bytes
      // become unknownFields once parsing ends.
      CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
      boolean done = false;

      try {
         while(!done) {
            // Each tag is the field number shifted left three bits plus wire type 0 (varint), so 8
            // is field 1, 16 is field 2, and so on up to 48 for field 6. Tag 0 marks the end of
            // input.
            int tag = input.readTag();
            int rawValue;
            switch(tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  this.bitField0 |= 1;
                  this.major = input.readInt32();
                  break;
               case 16:
                  this.bitField0 |= 2;
                  this.minor = input.readInt32();
                  break;
               case 24:
                  rawValue = input.readEnum();
                  VersionRequirementLevel parsedLevel = VersionRequirement.VersionRequirementLevel.valueOf(rawValue);
                  // valueOf returns null for any number other than 0, 1 or 2. For example, tag 24
                  // with value 7 is written back as the varints 24 and 7; hasLevel stays false and
                  // getLevel still returns ERROR.
                  if(parsedLevel == null) {
                     // unknown enum values are kept as unknown fields
                     unknownFieldsStream.writeRawVarint32(tag);
                     unknownFieldsStream.writeRawVarint32(rawValue);
                  } else {
                     this.bitField0 |= 4;
                     this.level = parsedLevel;
                  }
                  break;
               case 32:
                  this.bitField0 |= 8;
                  this.errorCode = input.readInt32();
                  break;
               case 40:
                  this.bitField0 |= 16;
                  this.patch = input.readInt32();
                  break;
               case 48:
                  rawValue = input.readEnum();
                  VersionRequirementVersionKind parsedKind = VersionRequirement.VersionRequirementVersionKind.valueOf(rawValue);
                  // Same handling as the level field: a null from valueOf keeps the tag and number
                  // as unknown bytes and leaves bit 32 clear.
                  if(parsedKind == null) {
                     unknownFieldsStream.writeRawVarint32(tag);
                     unknownFieldsStream.writeRawVarint32(rawValue);
                  } else {
                     this.bitField0 |= 32;
                     this.versionKind = parsedKind;
                  }
                  break;
               default:
                  // Any other tag is handed to p together with the unknown-field stream; a false
                  // return ends the loop.
                  if(!this.p(input, unknownFieldsStream, extensionRegistry, tag)) {
                     done = true;
                  }
                  break;
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // The exception carries this partly filled message. The builder's mergeFrom merges it.
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         // Other I/O errors are rethrown as InvalidProtocolBufferException, again carrying the
         // partial message.
         throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
      } finally {
         // Runs on success and failure alike, so unknownFields is also filled on a message handed
         // out as unfinished. A flush IOException is ignored, and the inner finally still stores
         // the bytes collected so far.
         try {
            unknownFieldsStream.flush();
         } catch (IOException e) {
         } finally {
            this.unknownFields = unknownFieldsOutput.toByteString();
         }

         this.m();
      }
   }

   @Override
   public Parser<VersionRequirement> getParserForType() {
      return PARSER;
   }

   /**
    * Each has method tests its own bit in bitField0. The matching getter returns the stored value
    * either way, which is the initFields default when the bit is clear.
    */
   public boolean hasMajor() {
      return (this.bitField0 & 1) == 1;
   }

   public int getMajor() {
      return this.major;
   }

   public boolean hasMinor() {
      return (this.bitField0 & 2) == 2;
   }

   public int getMinor() {
      return this.minor;
   }

   public boolean hasLevel() {
      return (this.bitField0 & 4) == 4;
   }

   public VersionRequirementLevel getLevel() {
      return this.level;
   }

   public boolean hasErrorCode() {
      return (this.bitField0 & 8) == 8;
   }

   public int getErrorCode() {
      return this.errorCode;
   }

   public boolean hasPatch() {
      return (this.bitField0 & 16) == 16;
   }

   public int getPatch() {
      return this.patch;
   }

   public boolean hasVersionKind() {
      return (this.bitField0 & 32) == 32;
   }

   public VersionRequirementVersionKind getVersionKind() {
      return this.versionKind;
   }

   /**
    * Sets the default values without touching bitField0, so no field becomes present through this
    * call.
    */
   public final void initFields() {
      this.major = 0;
      this.minor = 0;
      this.level = VersionRequirement.VersionRequirementLevel.ERROR;
      this.errorCode = 0;
      this.patch = 0;
      this.versionKind = VersionRequirement.VersionRequirementVersionKind.LANGUAGE_VERSION;
   }

   @Override
   public final boolean isInitialized() {
      // No field is checked here. Starting from -1, the first call stores 1 and returns true;
      // later calls return true through the stored 1, and only a stored 0 gives false.
      byte memoized = this.memoizedIsInitialized;
      boolean initialized = true;
      if(memoized != 1) {
         if(memoized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      } else {
         return initialized;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Called first so memoizedSerializedSize is filled before writing; the returned size itself
      // is not used here.
      this.getSerializedSize();
      // Fields are written in field-number order, each only when its presence bit is set, so an
      // unset field takes no bytes.
      if((this.bitField0 & 1) == 1) {
         output.writeInt32(1, this.major);
      }

      if((this.bitField0 & 2) == 2) {
         output.writeInt32(2, this.minor);
      }

      if((this.bitField0 & 4) == 4) {
         output.writeEnum(3, this.level.getNumber());
      }

      if((this.bitField0 & 8) == 8) {
         output.writeInt32(4, this.errorCode);
      }

      if((this.bitField0 & 16) == 16) {
         output.writeInt32(5, this.patch);
      }

      if((this.bitField0 & 32) == 32) {
         output.writeEnum(6, this.versionKind.getNumber());
      }

      // Unknown tags and unrecognised enum values kept by the parser are written back unchanged,
      // so parsing and then writing preserves them.
      output.writeRawBytes(this.unknownFields);
   }

   @Override
   public int getSerializedSize() {
      // Example: with only major set to 1, the size is computeInt32Size(1, 1), one tag byte plus
      // one value byte, so 2, plus the length of unknownFields. The total is stored, and later
      // calls return it at once.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            size = 0 + CodedOutputStream.computeInt32Size(1, this.major);
         }

         if((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.minor);
         }

         if((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeEnumSize(3, this.level.getNumber());
         }

         if((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.errorCode);
         }

         if((this.bitField0 & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(5, this.patch);
         }

         if((this.bitField0 & 32) == 32) {
            size += CodedOutputStream.computeEnumSize(6, this.versionKind.getNumber());
         }

         size += this.unknownFields.size();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   /**
    * Every builder factory ends in VersionRequirementBuilder.create, which starts level and
    * versionKind at the same defaults as initFields.
    */
   public static VersionRequirementBuilder newBuilder() {
      return VersionRequirementBuilder.newBuilder();
   }

   @Override
   public VersionRequirementBuilder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Copies only the prototype's present fields, since mergeFrom consults each has method before
    * setting a value.
    */
   public static VersionRequirementBuilder newBuilder(VersionRequirement prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   @Override
   public VersionRequirementBuilder toBuilder() {
      return newBuilder(this);
   }

   /**
    * Each assign helper writes one field directly, with no presence bit and no null check, and
    * returns the value written. buildPartial uses them and then sets all bits at once through
    * assignBitField.
    */
   public static int assignMajor(VersionRequirement message, int major) {
      message.major = major;
      return major;
   }

   public static int assignMinor(VersionRequirement message, int minor) {
      message.minor = minor;
      return minor;
   }

   public static VersionRequirementLevel assignLevel(VersionRequirement message, VersionRequirementLevel level) {
      message.level = level;
      return level;
   }

   public static int assignErrorCode(VersionRequirement message, int errorCode) {
      message.errorCode = errorCode;
      return errorCode;
   }

   public static int assignPatch(VersionRequirement message, int patch) {
      message.patch = patch;
      return patch;
   }

   public static VersionRequirementVersionKind assignVersionKind(VersionRequirement message, VersionRequirementVersionKind versionKind) {
      message.versionKind = versionKind;
      return versionKind;
   }

   public static int assignBitField(VersionRequirement message, int bitField) {
      message.bitField0 = bitField;
      return bitField;
   }

   /**
    * Gives the builder's mergeFrom access to another message's raw unknown bytes.
    */
   public static ByteString unknownFieldsOf(VersionRequirement message) {
      return message.unknownFields;
   }

   static {
      // initFields is needed here because the boolean constructor skips it; without it, getLevel
      // and getVersionKind on the default instance would return null.
      DEFAULT_INSTANCE = new VersionRequirement(true);
      DEFAULT_INSTANCE.initFields();
   }

   /**
    * The ConstructorTag argument only selects this overload; PARSER passes null, and the call runs
    * the parsing constructor.
    */
   public VersionRequirement(CodedInputStream input, ExtensionRegistryLite extensionRegistry, ConstructorTag tag) throws InvalidProtocolBufferException {
      this(input, extensionRegistry);
   }

   /**
    * buildPartial calls this with a null tag; it simply runs the builder constructor.
    */
   public VersionRequirement(GeneratedMessageLite.Builder builder, ConstructorTag tag) {
      this(builder);
   }

   /**
    * Values of field 6. The first constructor argument is not stored; only number is kept and sent
    * on the wire.
    */
   public static enum VersionRequirementVersionKind implements Internal.EnumLite {
      LANGUAGE_VERSION(0, 0),
      COMPILER_VERSION(1, 1),
      API_VERSION(2, 2);

      /**
       * Lets protobuf look up values by wire number through valueOf, so an unknown number maps to
       * null here as well.
       */
      public static Internal.EnumLiteMap<VersionRequirementVersionKind> internalValueMap = new Internal.EnumLiteMap<VersionRequirementVersionKind>() {
         @Override
         public VersionRequirement.VersionRequirementVersionKind findValueByNumber(int value) {
            return VersionRequirement.VersionRequirementVersionKind.valueOf(value);
         }
      };
      public final int number;

      private VersionRequirementVersionKind(int index, int number) {
         this.number = number;
      }

      @Override
      public final int getNumber() {
         return this.number;
      }

      /**
       * Maps wire numbers 0 to 2 to constants; any other number gives null, which the parser
       * treats as an unknown value rather than an error.
       */
      public static VersionRequirement.VersionRequirementVersionKind valueOf(int value) {
         switch(value) {
            case 0:
               return LANGUAGE_VERSION;
            case 1:
               return COMPILER_VERSION;
            case 2:
               return API_VERSION;
            default:
               return null;
         }
      }
   }

   /**
    * Values of field 3; ERROR is the default used both by initFields and by the builder
    * constructor.
    */
   public static enum VersionRequirementLevel implements Internal.EnumLite {
      WARNING(0, 0),
      ERROR(1, 1),
      HIDDEN(2, 2);

      public static Internal.EnumLiteMap<VersionRequirementLevel> internalValueMap = new Internal.EnumLiteMap<VersionRequirementLevel>() {
         @Override
         public VersionRequirement.VersionRequirementLevel findValueByNumber(int value) {
            return VersionRequirement.VersionRequirementLevel.valueOf(value);
         }
      };
      public final int number;

      private VersionRequirementLevel(int index, int number) {
         this.number = number;
      }

      @Override
      public final int getNumber() {
         return this.number;
      }

      /**
       * Same lookup as for the version kind: 0 to 2 map to constants, and any other number gives
       * null.
       */
      public static VersionRequirement.VersionRequirementLevel valueOf(int value) {
         switch(value) {
            case 0:
               return WARNING;
            case 1:
               return ERROR;
            case 2:
               return HIDDEN;
            default:
               return null;
         }
      }
   }

   /**
    * Collects field values with its own presence bits and produces messages through build or
    * buildPartial. Each setter returns the builder, so calls can be chained.
    */
   public static final class VersionRequirementBuilder extends GeneratedMessageLite.Builder<VersionRequirement, VersionRequirementBuilder> implements MessageLiteOrBuilder {
      public int bitField0;
      public int major;
      public int minor;
      public VersionRequirement.VersionRequirementLevel level;
      public int errorCode;
      public int patch;
      public VersionRequirement.VersionRequirementVersionKind versionKind;

      /**
       * Starts level and versionKind at the initFields defaults, so a message built without
       * setting them reads the same as a parsed one that lacked them.
       */
      public VersionRequirementBuilder() {
         this.level = VersionRequirement.VersionRequirementLevel.ERROR;
         this.versionKind = VersionRequirement.VersionRequirementVersionKind.LANGUAGE_VERSION;
         this.maybeForceBuilderInitialization();
      }

      public VersionRequirement.VersionRequirementBuilder setMajor(int major) {
         this.bitField0 |= 1;
         this.major = major;
         return this;
      }

      public VersionRequirement.VersionRequirementBuilder setMinor(int minor) {
         this.bitField0 |= 2;
         this.minor = minor;
         return this;
      }

      /**
       * Rejects null with NullPointerException before touching bitField0, so a failed call leaves
       * the builder unchanged.
       */
      public VersionRequirement.VersionRequirementBuilder setLevel(VersionRequirement.VersionRequirementLevel level) {
         if(level == null) {
            throw new NullPointerException();
         } else {
            this.bitField0 |= 4;
            this.level = level;
            return this;
         }
      }

      public VersionRequirement.VersionRequirementBuilder setErrorCode(int errorCode) {
         this.bitField0 |= 8;
         this.errorCode = errorCode;
         return this;
      }

      public VersionRequirement.VersionRequirementBuilder setPatch(int patch) {
         this.bitField0 |= 16;
         this.patch = patch;
         return this;
      }

      public VersionRequirement.VersionRequirementBuilder setVersionKind(VersionRequirement.VersionRequirementVersionKind versionKind) {
         if(versionKind == null) {
            throw new NullPointerException();
         } else {
            this.bitField0 |= 32;
            this.versionKind = versionKind;
            return this;
         }
      }

      public static VersionRequirement.VersionRequirementBuilder create() {
         return new VersionRequirement.VersionRequirementBuilder();
      }

      /**
       * Copies through buildPartial and mergeFrom, so only fields whose bit is set are carried
       * over; the rest stay at the new builder's defaults, which are the same values.
       */
      @Override
      public VersionRequirement.VersionRequirementBuilder clone() {
         return create().mergeFrom(this.buildPartial());
      }

      @Override
      public VersionRequirement build() {
         // A freshly built message has memoizedIsInitialized at -1, so isInitialized returns true
         // and build returns the same message as buildPartial.
         VersionRequirement result = this.buildPartial();
         if(result.isInitialized()) {
            return result;
         } else {
            throw ExceptionFactory.Builder.uninitializedMessageException(result);
         }
      }

      /**
       * Every value is copied whether set or not, but only set ones get a bit. Example: after
       * setMinor and setPatch, the builder's bitField0 is 2 | 16 = 18. toBitField starts at 1,
       * drops to 0 because bit 1 is off, then gains 2 and 16. The message ends with bits 18 and
       * default values in the other four fields.
       */
      public VersionRequirement buildPartial() {
         VersionRequirement result = new VersionRequirement(this, null);
         int fromBitField = this.bitField0;
         int toBitField = 1;
         if((fromBitField & 1) != 1) {
            toBitField = 0;
         }

         VersionRequirement.assignMajor(result, this.major);
         if((fromBitField & 2) == 2) {
            toBitField |= 2;
         }

         VersionRequirement.assignMinor(result, this.minor);
         if((fromBitField & 4) == 4) {
            toBitField |= 4;
         }

         VersionRequirement.assignLevel(result, this.level);
         if((fromBitField & 8) == 8) {
            toBitField |= 8;
         }

         VersionRequirement.assignErrorCode(result, this.errorCode);
         if((fromBitField & 16) == 16) {
            toBitField |= 16;
         }

         VersionRequirement.assignPatch(result, this.patch);
         if((fromBitField & 32) == 32) {
            toBitField |= 32;
         }

         VersionRequirement.assignVersionKind(result, this.versionKind);
         VersionRequirement.assignBitField(result, toBitField);
         return result;
      }

      @Override
      public VersionRequirement.VersionRequirementBuilder mergeFrom(VersionRequirement other) {
         // The default instance has no fields present, so it is skipped by an identity check
         // before any field is examined.
         if(other == VersionRequirement.getDefaultInstance()) {
            return this;
         } else {
            // Only fields present in other are copied, overwriting the builder's value and setting
            // its bit; fields absent in other leave the builder's state as it was.
            if(other.hasMajor()) {
               this.setMajor(other.getMajor());
            }

            if(other.hasMinor()) {
               this.setMinor(other.getMinor());
            }

            if(other.hasLevel()) {
               this.setLevel(other.getLevel());
            }

            if(other.hasErrorCode()) {
               this.setErrorCode(other.getErrorCode());
            }

            if(other.hasPatch()) {
               this.setPatch(other.getPatch());
            }

            if(other.hasVersionKind()) {
               this.setVersionKind(other.getVersionKind());
            }

            this.m(this.k().b(VersionRequirement.unknownFieldsOf(other)));
            return this;
         }
      }

      @Override
      public VersionRequirement.VersionRequirementBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         VersionRequirement unfinished = null;

         VersionRequirement parsed;
         try {
            // parsePartialFrom either returns the full message or throws. On a throw, the merge at
            // the end is skipped, and only the unfinished message taken from the exception reaches
            // this builder.
            parsed = VersionRequirement.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // The exception is rethrown unchanged once the finally block has merged this partial
            // message.
            unfinished = (VersionRequirement)e.getUnfinishedMessage();
            throw e;
         } finally {
            // merge whatever was read before the failure
            if(unfinished != null) {
               this.mergeFrom(unfinished);
            }

         }

         // Reached only when parsing succeeded; the present fields of the parsed message overwrite
         // the builder's values.
         if(parsed != null) {
            this.mergeFrom(parsed);
         }

         return this;
      }

      public final void maybeForceBuilderInitialization() {
      }

      public static VersionRequirement.VersionRequirementBuilder newBuilder() {
         return create();
      }
   }
}
