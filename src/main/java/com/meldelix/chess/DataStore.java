/*
 * Loads and saves a list of os items for a given gi0 provider; EMPTY ignores saves and returns an
 * empty list on every load.
 */
package com.meldelix.chess;

import java.util.Collections;
import java.util.List;

public interface DataStore {
    DataStore EMPTY = new DataStore() {
        @Override
        public List<os> load(gi0 provider) {
            return Collections.emptyList();
        }

        @Override
        public void save(gi0 provider, List<os> items) {
        }
    };

    List<os> load(gi0 provider);

    void save(gi0 provider, List<os> items);
}
