package com.meldelix.chess;

/**
 * Composite descriptor giving a config provider and whether it is the default config.
 */
public interface ConditionProvider extends CompositeDescriptor {

    /**
     * @return config provider
     */
    ConfigProvider getConfigProvider();

    /**
     * @return boolean
     */
    boolean isDefaultConfig();
}
