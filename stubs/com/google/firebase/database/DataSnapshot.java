// Stand-in for the Firebase Realtime Database (no server here): the node at a path when read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Tree tree;
    private final String path;

    DataSnapshot(Tree tree, String path) {
        this.tree = tree;
        this.path = path;
    }

    /**
     * Index-keyed nodes stay maps here, unlike Firebase, which can return them as lists.
     */
    public Object getValue() {
        return tree.get(path);
    }

    public DataSnapshot child(String childPath) {
        return new DataSnapshot(tree, Tree.join(path, childPath));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        Object node = getValue();
        if (node instanceof Map) {
            for (Object key : ((Map<?, ?>) node).keySet()) {
                children.add(child(key.toString()));
            }
        }
        return children;
    }
}
