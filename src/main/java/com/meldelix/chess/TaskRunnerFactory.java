/*
 * A dependency-injection factory that builds a new TaskRunner on each get, drawing the executor,
 * settings, core service and clock from their providers at that moment. newInstance builds a
 * TaskRunner directly from ready values, and create wraps four providers.
 */
package com.meldelix.chess;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class TaskRunnerFactory implements Factory<TaskRunner> {
    public final Provider<SettingsProvider> configProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<CoreService> storeProvider;

    /**
     * Parameters arrive in a different order from the field declarations. get passes values on as
     * executor, settings, core service, clock.
     */
    public TaskRunnerFactory(Provider<Executor> executorProvider, Provider<SettingsProvider> configProvider, Provider<CoreService> storeProvider, Provider<Clock> clockProvider) {
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
    }

    public static TaskRunnerFactory create(Provider<Executor> executorProvider, Provider<SettingsProvider> configProvider, Provider<CoreService> storeProvider, Provider<Clock> clockProvider) {
        return new TaskRunnerFactory(executorProvider, configProvider, storeProvider, clockProvider);
    }

    public static TaskRunner newInstance(Executor executor, SettingsProvider settingsProvider, CoreService coreService, Clock clock) {
        return new TaskRunner(executor, settingsProvider, coreService, clock);
    }

    @Override
    public TaskRunner get() {
        // Every call asks each provider again, so how long the returned objects live is decided by
        // the providers.
        return newInstance(this.executorProvider.get(), this.configProvider.get(), this.storeProvider.get(), this.clockProvider.get());
    }
}
