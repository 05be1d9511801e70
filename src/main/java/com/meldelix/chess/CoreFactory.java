/*
 * Supplies a Store by pulling four dependencies from their providers on each get() and passing
 * them to CoreModule.provideCore. The result is checked for null, so a null from the module fails
 * with the @Provides message instead of being returned. The static create method is a shortcut for
 * the constructor.
 */
package com.meldelix.chess;

import android.content.Context;

import javax.inject.Provider;

public final class CoreFactory implements SupplierFactory<Store> {
  public final Provider<Context> appContextProvider;

  public final Provider<EventStore> settingsProvider;

  public final Provider<RepositoryProvider> repositoryProvider;

  public final Provider<SettingsStore> analyticsProvider;

  public CoreFactory(Provider<Context> appContextProvider,
      Provider<EventStore> settingsProvider, Provider<RepositoryProvider> repositoryProvider,
      Provider<SettingsStore> analyticsProvider) {
    this.appContextProvider = appContextProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Store get() {
    // Every call resolves all four providers again, so no Store is cached in this factory.
    return provideCore(appContextProvider.get(), settingsProvider.get(), repositoryProvider.get(), analyticsProvider.get());
  }

  public static CoreFactory create(Provider<Context> appContextProvider,
      Provider<EventStore> settingsProvider, Provider<RepositoryProvider> repositoryProvider,
      Provider<SettingsStore> analyticsProvider) {
    return new CoreFactory(appContextProvider, settingsProvider, repositoryProvider, analyticsProvider);
  }

  public static Store provideCore(Context appContext, EventStore settings,
      RepositoryProvider repositoryProvider, SettingsStore analytics) {
    return Preconditions3.requireNonNullWithMessage(CoreModule.provideCore(appContext, settings, repositoryProvider, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
