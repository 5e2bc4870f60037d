// Part of the capture engine stand-in: the JSON form of its id records, field by field.
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

public final class NativeIdJson {

    private NativeIdJson() {
    }

    /** Records by their public fields, locations as four [x, y] corners, images as Base64. */
    public static Object of(Object value) {
        try {
            if (value == null) {
                return JSONObject.NULL;
            } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                return value;
            } else if (value instanceof Enum) {
                return NativeIdEnumSerializer.toJsonName((Enum<?>) value);
            } else if (value instanceof byte[]) {
                return Base64.getEncoder().encodeToString((byte[]) value);
            } else if (value instanceof Quadrilateral) {
                Quadrilateral q = (Quadrilateral) value;
                JSONArray corners = new JSONArray();
                for (Point p : new Point[] {q.getTopLeft(), q.getTopRight(), q.getBottomRight(), q.getBottomLeft()}) {
                    corners.put(new JSONArray().put(p.getX()).put(p.getY()));
                }
                return corners;
            } else if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object e : (Collection<?>) value) {
                    array.put(of(e));
                }
                return array;
            }
            JSONObject object = new JSONObject();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(of(e.getKey())), of(e.getValue()));
                }
                return object;
            }
            for (Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    object.put(f.getName(), of(f.get(value)));
                }
            }
            return object;
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
