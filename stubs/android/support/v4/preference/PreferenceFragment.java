// Stand-in for the support-v4 PreferenceFragment add-on library: an androidx Fragment (the app's fragment family) hosting a platform PreferenceScreen.
package android.support.v4.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

public abstract class PreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;
    private PreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    /** The platform keeps these PreferenceManager members package-private, so they are reached by reflection. */
    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(preferenceManager, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PreferenceManager." + name + " is not available", e);
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceManager == null ? null
                : (PreferenceScreen) call("getPreferenceScreen", new Class<?>[0]);
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        Object changed = call("setPreferences", new Class<?>[] {PreferenceScreen.class}, screen);
        if (Boolean.TRUE.equals(changed) && screen != null) {
            bindPreferences();
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        setPreferenceScreen(preferenceManager.inflateFromResource(getActivity(), preferencesResId, getPreferenceScreen()));
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }

    private void bindPreferences() {
        View root = getView();
        PreferenceScreen screen = getPreferenceScreen();
        if (root != null && screen != null) {
            View list = root.findViewById(android.R.id.list);
            if (list instanceof ListView) {
                screen.bind((ListView) list);
            }
        }
    }
}
