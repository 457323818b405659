/*
 * Stand-in for firebase-database's DataSnapshot (not served): the value at one path of the
 * stand-in tree, children in key order; getValue maps an object node to a class through its
 * setters (setName fills from key "name").
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object childValue = value instanceof JSONObject ? ((JSONObject) value).opt(path) : null;
        return new DataSnapshot(ref.child(path), childValue);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof JSONObject) {
            List<String> keys = new ArrayList<String>();
            Iterator<String> iterator = ((JSONObject) value).keys();
            while (iterator.hasNext()) {
                keys.add(iterator.next());
            }
            // Keys sort as plain strings here, so "10" comes before "9"; Firebase puts keys that
            // parse as integers first, in number order.
            Collections.sort(keys);
            for (String key : keys) {
                children.add(child(key));
            }
        }
        return children;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == String.class) {
            // Any value becomes its text here, a number included, whereas Firebase throws when the
            // stored value is not a string.
            return valueType.cast(String.valueOf(value));
        }
        return toObject((JSONObject) value, valueType);
    }

    private static <T> T toObject(JSONObject json, Class<T> valueType) {
        try {
            T object = valueType.newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1) {
                    String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (json.has(property)) {
                        method.invoke(object, String.valueOf(json.get(property)));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot map " + json + " to " + valueType.getName(), e);
        }
    }
}
