// Stand-in for the Firebase Realtime Database (no server here): the in-memory tree of nested maps
// and the listeners registered on its paths.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Tree {
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    synchronized Object get(String path) {
        Object node = root;
        for (String key : keys(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        synchronized (this) {
            String[] keys = keys(path);
            if (keys.length == 0) {
                root.clear();
                if (value instanceof Map) {
                    root.putAll((Map<String, Object>) normalize(value));
                }
            } else {
                Map<String, Object> node = root;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object child = node.get(keys[i]);
                    if (!(child instanceof Map)) {
                        child = new LinkedHashMap<String, Object>();
                        node.put(keys[i], child);
                    }
                    node = (Map<String, Object>) child;
                }
                if (value == null) {
                    node.remove(keys[keys.length - 1]);
                } else {
                    node.put(keys[keys.length - 1], normalize(value));
                }
            }
        }
        for (Object[] listener : new ArrayList<>(listeners)) {
            String listened = (String) listener[0];
            if (listened.startsWith(path) || path.startsWith(listened)) {
                notify(listened, (ValueEventListener) listener[1]);
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        notify(path, listener);
    }

    private void notify(String path, ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(this, path));
    }

    /** Lists become maps keyed by index, as the database stores them. */
    private static Object normalize(Object value) {
        if (value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                map.put(String.valueOf(i), normalize(list.get(i)));
            }
            return map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    static String[] keys(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    static String join(String path, String child) {
        return path.isEmpty() ? child : path + "/" + child;
    }
}
