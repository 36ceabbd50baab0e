// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The value a transaction works on. Children share the transaction's data, so a change through
 * a child shows in its parent.
 */
public class MutableData {

    private static final class Holder {
        Object node;
    }

    private final Holder holder;
    private final List<String> path;

    MutableData(Object node) {
        this.holder = new Holder();
        this.holder.node = node;
        this.path = Collections.emptyList();
    }

    private MutableData(Holder holder, List<String> path) {
        this.holder = holder;
        this.path = path;
    }

    Object getRootValue() {
        return holder.node;
    }

    private Object node() {
        return Data.getAt(holder.node, path);
    }

    /** A fresh copy: HashMap for objects, ArrayList for arrays, Long / Double, String, Boolean. */
    public Object getValue() {
        return Data.toPlain(node());
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(Data.toPlain(node()), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> t) {
        return CustomClassMapper.convertToType(Data.toPlain(node()), t.getType());
    }

    public void setValue(Object value) {
        holder.node = Data.setAt(holder.node, path, 0, Data.normalize(value, node()));
    }

    public MutableData child(String pathString) {
        return new MutableData(holder, Data.concat(path, Data.parsePath(pathString)));
    }

    public boolean hasChild(String pathString) {
        return Data.getAt(node(), Data.parsePath(pathString)) != null;
    }

    public boolean hasChildren() {
        return node() instanceof Map;
    }

    public long getChildrenCount() {
        Object n = node();
        return n instanceof Map ? ((Map<?, ?>) n).size() : 0;
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : QuerySpec.DEFAULT.select(node())) {
            children.add(new MutableData(holder, Data.concat(path, Collections.singletonList(e.getKey()))));
        }
        return children;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public String toString() {
        return "MutableData { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
