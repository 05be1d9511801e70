/*
 * Represents a constant whose evaluation failed: it carries a message instead of a value, reports
 * an error type built from that message, and refuses to return a value. Companion.of builds one
 * from a message.
 */
package com.meldelix.chess;

/**
 * A constant value that represents an error evaluating the constant.
 */
public abstract class ConstantErrorValue extends ConstantValue<UnitValue> {

  public static final Companion Companion = new Companion();

  public ConstantErrorValue() {
    super(UnitValue.INSTANCE);
  }

  @Override
  public UnitValue getValue() {
    // UnitValue is held only for the base class; reading the value of an error constant always
    // throws.
    throw new UnsupportedOperationException();
  }

  public static final class ErrorValueImpl extends ConstantErrorValue {
    public final String message;

    public ErrorValueImpl(String message) {
      super();
      this.message = message;
    }

    @Override
    public FlexibleType computeType(ChessNode module) {
      // The message goes into the error type, and toString returns it unchanged.
      return ErrorTypes.createErrorType(ErrorKind.ERROR_CONSTANT_VALUE, this.message);
    }

    @Override
    public String toString() {
      return this.message;
    }
  }

  public static final class Companion {
    public Companion() {
    }

    public final ConstantErrorValue of(String message) {
      return new ErrorValueImpl(message);
    }
  }
}
