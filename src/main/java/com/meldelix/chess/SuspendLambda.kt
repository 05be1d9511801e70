/*
 * Abstract base for suspending lambdas that records their arity. toString renders a lambda when
 * there is no completion and a continuation otherwise.
 */
package com.meldelix.chess

import kotlin.jvm.internal.FunctionBase

internal abstract class SuspendLambda(
  override val arity: Int,
  completion: Resumable<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
  
  constructor(arity: Int) : this(arity, null)
  
  override fun toString(): String = if (completion == null)
    LambdaRenderer.renderLambdaToString(this) // this is lambda
  else
    super.toString() // this is continuation
}
