/*
 * Immutable holder of a classifier descriptor, its type arguments and an enclosing
 * TypeWithArguments, chained through outerType, which may be null.
 */
package com.meldelix.chess;

import java.util.List;

public final class TypeWithArguments
{
  public final TypeWithArguments    outerType;
  public final List<TypeArgument>      arguments;
  public final ClassifierDescriptor classifierDescriptor;

  public final List<TypeArgument> getArguments()
  {
    return arguments;
  }

  public final ClassifierDescriptor getClassifierDescriptor()
  {
    return classifierDescriptor;
  }

  public final TypeWithArguments getOuterType()
  {
    return outerType;
  }

  public TypeWithArguments(ClassifierDescriptor classifierDescriptor, List<? extends TypeArgument> arguments, TypeWithArguments outerType)
  {
    Intrinsics.f(classifierDescriptor, "classifierDescriptor");
    Intrinsics.f(arguments, "arguments");
    this.classifierDescriptor = classifierDescriptor;
    // Stored by reference; the unchecked cast only widens the element type for reading.
    this.arguments = (List<TypeArgument>) arguments;
    this.outerType = outerType;
  }
}
