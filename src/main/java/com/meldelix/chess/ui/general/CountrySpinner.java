/*
 * Spinner listing countries with their flags, filled asynchronously. Each constructor starts a
 * background load that builds the list from the platform's available locales; when it completes,
 * the shared static cache is set, a fresh adapter is attached and any code requested earlier
 * through setCountry is selected. The spinner stays disabled while loading. All instances share
 * one cache, so later spinners show the cached list at once while the reload runs.
 */
package com.meldelix.chess.ui.general;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.R;
import com.meldelix.chess.app.ChessApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"UnusedDeclaration"})
public class CountrySpinner extends Spinner {
    public CountrySpinner(Context context) {
        super(context);

        init();
    }

    public CountrySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CountrySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    // Synchronized so concurrent loads scan locales one at a time; once the cache exists it
    // returns the cached list directly. It never sets the cache itself, only onPostExecute does.
    public static synchronized List<Country> loadCountries() {
        if (cache != null)
            return cache.countries;

        Map<String, Country> countries = new HashMap<String, Country>();
        Context context = ChessApplication.getChessApplication();
        for (Locale locale : Locale.getAvailableLocales()) {
            String countryCode = locale.getCountry();
            // Many locales share one country, so only the first locale seen for each code is kept,
            // and language-only locales with an empty country are skipped.
            if (TextUtils.isEmpty(countryCode) || countries.containsKey(countryCode))
                continue;

            // A code such as DE becomes the resource name flag_de; getIdentifier returns 0 when no
            // such drawable exists, which the check below filters out.
            String resName = String.format("flag_%s", countryCode.toLowerCase(Locale.US));
            int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            Country country = new Country(countryCode, locale.getDisplayCountry(), resId);
            // Only countries that have a flag drawable are listed
            if (country.flagResId > 0)
                countries.put(countryCode, country);
        }

        // Sorted by display name with plain String ordering; the names come from getDisplayCountry
        // in the default locale.
        List<Country> countryList = new ArrayList<Country>(countries.values());
        Collections.sort(countryList, new Comparator<Country>() {
            @Override
            public int compare(Country lhs, Country rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });

        return countryList;
    }

    @SuppressWarnings({ "ConstantConditions" })
    public void init() {
        if (isInEditMode())
            return;

        loadCountriesAsync();
    }

    public void loadCountriesAsync() {
        // With a cache present the list shows immediately, but the load below still runs and
        // replaces the adapter when it finishes.
        if (cache != null)
            setAdapter(new CountryAdapter());

        // Stays disabled until onPostExecute re-enables it, so nothing can be picked from an empty
        // list.
        setEnabled(false);

        new BackgroundTask<Void, List<Country>>() {
            @Override
            public List<Country> doInBackground(Void... params) {
                return loadCountries();
            }

            @Override
            public void onPostExecute(List<Country> result) {
                cache = new CountryList(result);
                setAdapter(new CountryAdapter());
                // Applies a code that setCountry stored before the list existed; an unknown code
                // is dropped without changing the selection.
                if (pendingCountryCode != null) {
                    int index = cache.indexOfCode(pendingCountryCode);
                    if (index >= 0)
                        setSelection(index);
                    pendingCountryCode = null;
                }

                setEnabled(true);
            }
        }.execute();
    }

    // Codes are upper-cased so input such as de matches the upper-case keys; before the first load
    // completes the code is only stored for onPostExecute. countryCode must be non-null.
    public void setCountry(String countryCode) {
        if (cache != null) {
            int index = cache.indexOfCode(countryCode.toUpperCase(Locale.US));
            if (index >= 0)
                setSelection(index);
        } else
            pendingCountryCode = countryCode.toUpperCase(Locale.US);
    }

    @Override
    public Country getSelectedItem() {
        return (Country) super.getSelectedItem();
    }

    // Pairs the sorted list with an upper-cased code-to-position map, so indexOfCode is one map
    // lookup and returns -1 for an unknown code.
    public static class CountryList {
        public final List<Country> countries;
        public final Map<String, Integer> indexByCode;

        public CountryList(List<Country> countries) {
            this.countries = countries;

            indexByCode = new HashMap<String, Integer>();
            for (int i = 0; i < this.countries.size(); i++)
                indexByCode.put(this.countries.get(i).code.toUpperCase(Locale.US), i);
        }

        public int size() {
            return countries.size();
        }

        public Country getCountry(int index) {
            return countries.get(index);
        }

        public int indexOfCode(String code) {
            Integer index = indexByCode.get(code);
            return index != null ? index : -1;
        }
    }

    public static class Country {
        public final String code;
        public final String name;
        public final int flagResId;

        public Country(String code, String name, int flagResId) {
            this.code = code;
            this.name = name;
            this.flagResId = flagResId;
        }
    }

    public class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the shared cache on each call, so it reports zero rows until a load has
            // finished.
            return cache != null ? cache.size() : 0;
        }

        @Override
        public Country getItem(int position) {
            return cache.getCountry(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows keep their ItemHolder as the view tag, which saves the findViewById
            // lookups on each bind.
            if (convertView == null) {
                convertView = View.inflate(ChessApplication.getChessApplication(), R.layout.country_spinner_dropdown_item, null);
                convertView.setTag(new ItemHolder(convertView));
            }

            Country country = getItem(position);
            ItemHolder view = (ItemHolder) convertView.getTag();
            view.nameView.setText(country.name);
            view.flagView.setImageResource(country.flagResId);

            return convertView;
        }

        public class ItemHolder {
            public final CheckedTextView nameView;
            public final ImageView flagView;

            public ItemHolder(View view) {
                nameView = (CheckedTextView) view.findViewById(R.id.country_spinner_text);
                flagView = (ImageView) view.findViewById(R.id.country_spinner_icon);
            }
        }
    }

    // Static, so every spinner in the process shares it; null until the first background load
    // completes.
    public static CountryList cache;
    public String pendingCountryCode;
}
