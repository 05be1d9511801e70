package com.meldelix.chess;

import dagger.MembersInjector;

/**
 * Static utility methods pertaining to {@link MembersInjector} instances.
 *
 */
public final class MembersInjectors {
  /**
   * Injects members onto {@code instance} using {@code membersInjector} and
   * returns {@code instance}.
   */
  public static <T> T injectMembers(MembersInjector<T> membersInjector, T instance) {
    // Returns the same instance so the call can be chained.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns a members injector implementation that injects no members.
   */
  public static <T> MembersInjector<T> noOp() {
    // The shared no-op ignores its type, so one instance serves every T.
    return (MembersInjector<T>) NoOpMembersInjector.INSTANCE;
  }
}
