package com.meldelix.chess;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. A subscriber registers for event types; a posted event goes to each
 * subscriber registered for its type (or a supertype) through the subscriber's one-argument
 * onEvent (on the posting thread) or onEventMainThread (on the main thread) method.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    /** Registers the subscriber for the parameter type of each of its event methods. */
    public void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            String name = method.getName();
            if ((name.equals("onEvent") || name.equals("onEventMainThread")) && method.getParameterTypes().length == 1) {
                register(subscriber, method.getParameterTypes()[0]);
            }
        }
    }

    public void register(Object subscriber, Class<?> eventType, Class<?>... moreEventTypes) {
        List<Class<?>> types = new ArrayList<>();
        types.add(eventType);
        types.addAll(Arrays.asList(moreEventTypes));
        for (Class<?> type : types) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                boolean mainThread = method.getName().equals("onEventMainThread");
                if ((mainThread || method.getName().equals("onEvent")) && params.length == 1
                        && params[0].isAssignableFrom(type)
                        && !isRegistered(subscriber, type, method)) {
                    subscriptions.add(new Subscription(subscriber, type, method, mainThread));
                }
            }
        }
    }

    public void unregister(Object subscriber, Class<?>... eventTypes) {
        List<Class<?>> types = Arrays.asList(eventTypes);
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber
                    && (types.isEmpty() || types.contains(subscription.eventType))) {
                subscriptions.remove(subscription);
            }
        }
    }

    public void post(Object event) {
        for (Subscription subscription : subscriptions) {
            if (subscription.eventType.isInstance(event)) {
                deliver(subscription, event);
            }
        }
    }

    /** Posts the event and keeps it as the last event of its type until removeStickyEvent. */
    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public Object removeStickyEvent(Class<?> eventType) {
        return stickyEvents.remove(eventType);
    }

    private boolean isRegistered(Object subscriber, Class<?> type, Method method) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber && subscription.eventType == type
                    && subscription.method.equals(method)) {
                return true;
            }
        }
        return false;
    }

    private void deliver(final Subscription subscription, final Object event) {
        if (subscription.mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invoke(subscription, event);
                }
            });
        } else {
            invoke(subscription, event);
        }
    }

    private void invoke(Subscription subscription, Object event) {
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Subscriber " + subscription.subscriber.getClass() + " failed on " + event.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Cannot call " + subscription.method, e);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Class<?> eventType;
        final Method method;
        final boolean mainThread;

        Subscription(Object subscriber, Class<?> eventType, Method method, boolean mainThread) {
            this.subscriber = subscriber;
            this.eventType = eventType;
            this.method = method;
            this.mainThread = mainThread;
        }
    }
}
