/*
 * Helpers mirroring standard sequence builders. flatMap prefers a sequence's own flatten and
 * otherwise wraps it in FlatteningSequence with an identity transform. Sequences fed by a single
 * iterator or a stateful function are wrapped by constrainOnce so they can be iterated only once.
 */
package com.meldelix.chess

/*
 * Sequence builders and flattening helpers.
 */
internal object SequenceUtils : SequenceBase() {

    fun <T, R> Sequence<T>.flatMap(iterator: (T) -> Iterator<R>): Sequence<R> {
        // A FlatMappableSequence flattens itself, avoiding a second wrapper layer.
        if (this is FlatMappableSequence<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return (this as FlatMappableSequence<*, T>).flatten(iterator)
        }

        @Suppress("UNCHECKED_CAST")
        return FlatteningSequence(this, IdentityFunction as (T) -> T, iterator)
    }

    fun <T : Any> generateSequence(firstValue: T?, nextFunction: (T) -> T?): Sequence<T> {
        // A null seed yields the shared empty sequence, and nextFunction is never called.
        return if (firstValue == null)
            EMPTY_SEQUENCE
        else
            GeneratorSequence({ firstValue }, nextFunction)
    }

    /**
     * The lambda returns the same iterator on every call, so a second pass would see it exhausted.
     */
    fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

    fun <T> Sequence<T>.constrainOnce(): Sequence<T> = when {
        // Already constrained sequences are returned as is to avoid double wrapping.
        this is ConstrainedOnceSequence<T> -> this
        else -> ConstrainedOnceSequence<T>(this)
    }

    fun <T> emptySequence(): Sequence<T> = EMPTY_SEQUENCE

    @Suppress("UNCHECKED_CAST")
    fun <T> Sequence<Sequence<T>>.flatten(): Sequence<T> =
        flatMap(IteratorExtractor as (Sequence<T>) -> Iterator<T>)

    /**
     * Both the first value and every next value come from the same stateful function, hence only
     * one pass.
     */
    fun <T : Any> generateSequence(nextFunction: () -> T?): Sequence<T> =
        GeneratorSequence(nextFunction, { nextFunction() }).constrainOnce()

    fun <T> sequenceOf(vararg elements: T): Sequence<T> =
        if (elements.size == 0) emptySequence() else elements.asSequence()

}

internal val IteratorExtractor: (Sequence<Any?>) -> Iterator<Any?> = { it.iterator() }

internal val IdentityFunction: (Any?) -> Any? = { it }
