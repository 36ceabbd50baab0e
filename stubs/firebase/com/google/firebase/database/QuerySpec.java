// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query asks for: an order (by key, by value or by a child path), optional start and end
 * bounds, and an optional limit from the first or the last child. Immutable.
 */
final class QuerySpec {

    static final QuerySpec DEFAULT = new QuerySpec();

    static final int ORDER_DEFAULT = 0;
    static final int ORDER_KEY = 1;
    static final int ORDER_VALUE = 2;
    static final int ORDER_CHILD = 3;

    int order = ORDER_DEFAULT;
    List<String> childPath;
    boolean hasStart;
    Object startValue;
    String startKey;
    boolean hasEnd;
    Object endValue;
    String endKey;
    int limit;
    boolean limitFromLast;

    private QuerySpec() {
    }

    QuerySpec copy() {
        QuerySpec q = new QuerySpec();
        q.order = order;
        q.childPath = childPath;
        q.hasStart = hasStart;
        q.startValue = startValue;
        q.startKey = startKey;
        q.hasEnd = hasEnd;
        q.endValue = endValue;
        q.endKey = endKey;
        q.limit = limit;
        q.limitFromLast = limitFromLast;
        return q;
    }

    boolean isDefault() {
        return order == ORDER_DEFAULT && !hasStart && !hasEnd && limit == 0;
    }

    private Object indexValue(String key, Object node) {
        switch (order) {
            case ORDER_VALUE:
                return node instanceof Map ? null : node;
            case ORDER_CHILD:
                Object v = Data.getAt(node, childPath);
                return v instanceof Map ? null : v;
            default:
                return key;
        }
    }

    private int compareEntries(String keyA, Object nodeA, String keyB, Object nodeB) {
        if (order == ORDER_VALUE || order == ORDER_CHILD) {
            int c = Data.compareValues(indexValue(keyA, nodeA), indexValue(keyB, nodeB));
            if (c != 0) {
                return c;
            }
        }
        return Data.KEY_ORDER.compare(keyA, keyB);
    }

    Comparator<Map.Entry<String, Object>> comparator() {
        return new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                return compareEntries(a.getKey(), a.getValue(), b.getKey(), b.getValue());
            }
        };
    }

    /**
     * Compares a child against a bound. For key order the bound value is a key; otherwise the
     * value decides first and the optional key settles ties.
     */
    private int compareToBound(String key, Object node, Object boundValue, String boundKey, boolean isStart) {
        if (order == ORDER_KEY || order == ORDER_DEFAULT) {
            return Data.KEY_ORDER.compare(key, String.valueOf(boundValue));
        }
        int c = Data.compareValues(indexValue(key, node), boundValue);
        if (c != 0) {
            return c;
        }
        if (boundKey == null) {
            return isStart ? 1 : -1;
        }
        return Data.KEY_ORDER.compare(key, boundKey);
    }

    /**
     * The children of node that the query keeps, in query order.
     */
    List<Map.Entry<String, Object>> select(Object node) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (!(node instanceof Map)) {
            return entries;
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            String key = (String) e.getKey();
            Object child = e.getValue();
            if (hasStart && compareToBound(key, child, startValue, startKey, true) < 0) {
                continue;
            }
            if (hasEnd && compareToBound(key, child, endValue, endKey, false) > 0) {
                continue;
            }
            entries.add(new java.util.AbstractMap.SimpleImmutableEntry<String, Object>(key, child));
        }
        Collections.sort(entries, comparator());
        if (limit > 0 && entries.size() > limit) {
            entries = limitFromLast
                    ? new ArrayList<>(entries.subList(entries.size() - limit, entries.size()))
                    : new ArrayList<>(entries.subList(0, limit));
        }
        return entries;
    }

    /**
     * The node as this query sees it: a leaf stays as it is, a map keeps only selected children.
     */
    Object view(Object node) {
        if (!(node instanceof Map) || isDefault()) {
            return node;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : select(node)) {
            result.put(e.getKey(), e.getValue());
        }
        return result.isEmpty() ? null : Collections.unmodifiableMap(result);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QuerySpec)) {
            return false;
        }
        QuerySpec q = (QuerySpec) o;
        return order == q.order && eq(childPath, q.childPath) && hasStart == q.hasStart
                && eq(startValue, q.startValue) && eq(startKey, q.startKey) && hasEnd == q.hasEnd
                && eq(endValue, q.endValue) && eq(endKey, q.endKey) && limit == q.limit
                && limitFromLast == q.limitFromLast;
    }

    @Override
    public int hashCode() {
        return order * 31 + limit;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
