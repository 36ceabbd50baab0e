// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The data at a location (as a query saw it) at one moment. Children come in the query's order,
 * key order by default.
 */
public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;
    private final QuerySpec spec;

    DataSnapshot(DatabaseReference ref, Object node, QuerySpec spec) {
        this.ref = ref;
        this.node = node;
        this.spec = spec == null ? QuerySpec.DEFAULT : spec;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    /** HashMap for objects, ArrayList for arrays, Long / Double, String, Boolean, or null. */
    public Object getValue() {
        return Data.toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(Data.toPlain(node), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> t) {
        return CustomClassMapper.convertToType(Data.toPlain(node), t.getType());
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Data.getAt(node, Data.parsePath(path)), null);
    }

    public boolean hasChild(String path) {
        return Data.getAt(node, Data.parsePath(path)) != null;
    }

    public boolean hasChildren() {
        return node instanceof Map;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : spec.select(node)) {
            children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue(), null));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
