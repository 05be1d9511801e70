package com.meldelix.sdk.mobileads.util;

public class ZadeObjectUtils {
  /**
   * Cast any object type with a safety check applied.
   *
   * @param object       of unkown type to be safely cast.
   * @param castedType   class of the type to check and cast the object to.
   * @param defaultValue default value to return if the object did not pass the type check.
   * @param <Type>       type to check and cast the object to.
   * @return type that represents the passed object if castable, else returns the defaultValue.
   */
  private static <Type> Type castObjectOfType(Object object, Class<Type> castedType, Type defaultValue) {
    // Null and non-matching types fall back to defaultValue; subclasses of castedType pass the
    // check and are returned.
    if (object != null && castedType.isInstance(object)) {
      return castedType.cast(object);
    } else {
      return defaultValue;
    }
  }

  /**
   * Return the Boolean primitive representation of a object typed value,
   * by safely casting if necessary (With preferred behaviour of returning the passed in primitive typed default value).
   *
   * @param object       to be casted into a Object as a Boolean primitive typed value.
   * @param defaultValue default Boolean primitive value that will be returned in case of any potential type mismatch with the passed in object.
   * @return Boolean primitive value compatible with the passed in object.
   */
  public static boolean getBoolean(Object object, boolean defaultValue) {
    // The default is boxed on the way in, so casted is never null here and the result equals the
    // object or defaultValue.
    Boolean casted = castObjectOfType(object, Boolean.class, defaultValue);
    return (casted != null) ? casted : defaultValue;
  }

  /**
   * Return the String representation of a Object typed value,
   * by safely casting if necessary (With preferred behaviour of returning the passed in default value).
   *
   * @param object       to be casted into a Object as String typed value.
   * @param defaultValue default String value that will be returned in case of any potential type mismatch with the passed in object.
   * @return String typed value compatible with the passed in object, or the default value in case of any potential type mismatch.
   */
  public static String getString(Object object, String defaultValue) {
    // A null default makes this return null for null or non-String input.
    String casted = castObjectOfType(object, String.class, defaultValue);
    return (casted != null) ? casted : defaultValue;
  }

  /**
   * The private constructor keeps this static helper from being instantiated.
   */
  private ZadeObjectUtils() {
    // static class
  }
}
