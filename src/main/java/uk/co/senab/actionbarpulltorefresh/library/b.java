package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.meldelix.chess.DefaultViewDelegate;
import com.meldelix.chess.PrimaryViewDelegate;
import com.meldelix.chess.SecondaryViewDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a delegate class for a scrollable view and creates it by reflection.
 */
public class b {

    /**
     * Empty parameter list, which selects the no-arg constructor.
     */
    public static final Class<?>[] a = new Class<?>[0];
    public static final Class<?>[] b = new Class<?>[0];

    // Supported view class -> delegate class handling it
    public static final HashMap<Class, Class> a_5 = new HashMap<Class, Class>();

    static {
        a_5.put(PrimaryViewDelegate.SUPPORTED_VIEW_CLASS, PrimaryViewDelegate.class);
        a_5.put(SecondaryViewDelegate.SUPPORTED_VIEW_CLASS, SecondaryViewDelegate.class);
    }

    public static PullToRefreshAttacher.ViewDelegate a(View view) {
        // HashMap order is unspecified, so a view matching both keys can get either delegate.
        for (Map.Entry<Class, Class> entry : a_5.entrySet()) {
            if (entry.getKey().isInstance(view)) {
                return (PullToRefreshAttacher.ViewDelegate) b(view.getContext(), entry.getValue(), a, null);
            }
        }

        // Views matching no key get the default delegate.
        return (PullToRefreshAttacher.ViewDelegate) b(view.getContext(), DefaultViewDelegate.class, a, null);
    }

    /**
     * Returns null after logging a warning if the class has no public matching constructor or the
     * constructor throws.
     */
    public static <T> T b(Context appContext, Class clazz, Class[] constructorParams,
            Object[] constructorParamArgs) {
        try {
            return (T)clazz.getConstructor(constructorParams).newInstance(constructorParamArgs);
        } catch (Exception e) {
            Log.w("InstanceCreationUtils", "Cannot instantiate class: " + clazz.getName(), e);
        }
        return null;
    }
}
