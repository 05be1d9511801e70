package com.meldelix.chess;

import javax.inject.Provider;

/**
 * A subinterface of {@link Provider}.
 * 
 * @param <T> The type of provided objects.
 */
public interface ProvidedFactory<T> extends Provider<T> {

}
