/*
 * Stand-in for AndroidEventBus (org.simple.eventbus): delivers each posted event to the
 * registered objects' @Subscriber methods whose argument type accepts it, on the main thread.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Unlike AndroidEventBus, which also matches each subscriber's tag and uses the default tag
     * when post is given none, this stub picks methods by their argument type alone.
     */
    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriberMethods(subscriber.getClass())) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable delivery = new Runnable() {
                    @Override
                    public void run() {
                        if (!subscribers.contains(subscriber)) {
                            return;
                        }
                        try {
                            method.setAccessible(true);
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            Log.e("EventBus", "delivery failed", e);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    delivery.run();
                } else {
                    mainHandler.post(delivery);
                }
            }
        }
    }

    private static List<Method> subscriberMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }
}
