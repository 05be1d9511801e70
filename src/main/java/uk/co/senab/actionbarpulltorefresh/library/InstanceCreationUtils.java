/*
 * Picks a pull-to-refresh view delegate by matching a view against known view classes, with a
 * default delegate as the fallback. The delegate is built by reflection through a public
 * no-argument constructor. A failure to create it is logged and yields null instead of throwing.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.meldelix.chess.DefaultViewDelegate;
import com.meldelix.chess.PrimaryViewDelegate;
import com.meldelix.chess.SecondaryViewDelegate;

import java.util.HashMap;
import java.util.Map;

public class InstanceCreationUtils {

    public static final Class<?>[] VIEW_DELEGATE_CONSTRUCTOR_SIGNATURE = new Class<?>[0];
    public static final Class<?>[] TRANSFORMER_CONSTRUCTOR_SIGNATURE = new Class<?>[0];

    // Supported view class -> delegate class handling it
    public static final HashMap<Class, Class> BUILT_IN_DELEGATES = new HashMap<Class, Class>();

    static {
        BUILT_IN_DELEGATES.put(PrimaryViewDelegate.SUPPORTED_VIEW_CLASS, PrimaryViewDelegate.class);
        BUILT_IN_DELEGATES.put(SecondaryViewDelegate.SUPPORTED_VIEW_CLASS, SecondaryViewDelegate.class);
    }

    public static PullToRefreshAttacher.ViewDelegate getBuiltInViewDelegate(View view) {
        // HashMap order is unspecified, so a view that is an instance of both keys may get either
        // delegate; isInstance also matches subclasses.
        for (Map.Entry<Class, Class> entry : BUILT_IN_DELEGATES.entrySet()) {
            if (entry.getKey().isInstance(view)) {
                return (PullToRefreshAttacher.ViewDelegate) newInstance(view.getContext(), entry.getValue(), VIEW_DELEGATE_CONSTRUCTOR_SIGNATURE, null);
            }
        }

        return (PullToRefreshAttacher.ViewDelegate) newInstance(view.getContext(), DefaultViewDelegate.class, VIEW_DELEGATE_CONSTRUCTOR_SIGNATURE, null);
    }

    public static <T> T newInstance(Context appContext, Class clazz, Class[] constructorParams,
            Object[] constructorParamArgs) {
        try {
            // An empty signature selects the public no-arg constructor, and null arguments are
            // accepted for zero parameters; getConstructor sees public constructors only.
            return (T)clazz.getConstructor(constructorParams).newInstance(constructorParamArgs);
        } catch (Exception e) {
            Log.w("InstanceCreationUtils", "Cannot instantiate class: " + clazz.getName(), e);
        }
        return null;
    }
}
