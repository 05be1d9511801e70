/*
 * Wraps a list of countries and builds a map from each code, upper-cased with the US locale, to
 * its position in that list. indexOf turns a code into a position, and getCountry turns a position
 * back into a country.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryList {

    public final List<Country> countries;
    public final Map<String, Integer> indexByName;

    public CountryList(List<Country> countries) {
        this.countries = countries;
        this.indexByName = new HashMap<String, Integer>();
        for (int i = 0; i < this.countries.size(); i++) {
            // When two codes differ only in case, the later position overwrites the earlier one.
            indexByName.put(countries.get(i).code.toUpperCase(Locale.US), i);
        }
    }

    public Country getCountry(int delta) {
        return countries.get(delta);
    }

    public int size() {
        return countries.size();
    }

    public int indexOf(String name) {
        // The map lookup is exact, so a lower-case or unknown code finds null, and unboxing that
        // null throws NullPointerException.
        return indexByName.get(name);
    }
}
