// Stands in for the text engine's shared library: its loading, the handles of its objects and the JSON it reads.
package com.belritra.datacapture.text.internal.engine;

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class TextEngine {

    private static volatile boolean loaded;
    private static final AtomicLong handles = new AtomicLong();

    private TextEngine() {
    }

    public static void load() {
        loaded = true;
    }

    /** A new djinni proxy of the face; its shadow, which holds the state, is returned. */
    static <S> S create(Class<?> face) {
        if (!loaded) {
            throw new UnsatisfiedLinkError("The text engine is not loaded: TextLibraryLoaderContentProvider has not run");
        }
        try {
            Constructor<?> c = Class.forName(face.getName() + "$CppProxy").getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return Shadow.extract(c.newInstance(handles.incrementAndGet()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    interface JsonTask<T> {
        T run() throws JSONException;
    }

    /** Runs a task that reads or writes JSON; JSON that does not fit is an IllegalArgumentException. */
    static <T> T json(JsonTask<T> task) {
        try {
            return task.run();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    static JSONObject object(NativeJsonValue json) {
        if (!(json.getValue() instanceof JSONObject)) {
            throw new IllegalArgumentException("Expected a JSON object, not " + json.jsonString());
        }
        return (JSONObject) json.getValue();
    }

    /** Each key of the object that is not among the known ones gives a warning. */
    static void warnUnknown(JSONObject json, String what, List<String> warnings, String... known) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!Arrays.asList(known).contains(key)) {
                warnings.add("Unknown key '" + key + "' in the " + what);
            }
        }
    }
}
