// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored tree and its rules. A node is null (absent), a leaf (String, Long, Double, Boolean)
 * or a non-empty Map of child key to node. Stored maps are never changed after they are stored
 * (writes copy the maps along the path), so views and snapshots can share them.
 */
final class Data {

    private Data() {
    }

    // ---- paths ----

    static List<String> parsePath(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            validateKey(segment, path);
            segments.add(segment);
        }
        return segments;
    }

    static void validateKey(String key, String path) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 32 || c == 127) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
    }

    static List<String> concat(List<String> base, List<String> more) {
        List<String> result = new ArrayList<>(base.size() + more.size());
        result.addAll(base);
        result.addAll(more);
        return Collections.unmodifiableList(result);
    }

    static boolean isPrefix(List<String> prefix, List<String> path) {
        if (prefix.size() > path.size()) {
            return false;
        }
        for (int i = 0; i < prefix.size(); i++) {
            if (!prefix.get(i).equals(path.get(i))) {
                return false;
            }
        }
        return true;
    }

    // ---- reading and writing the immutable tree ----

    static Object getAt(Object node, List<String> path) {
        Object current = node;
        for (String key : path) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    /**
     * Returns a new tree with value at path; maps left empty on the way are dropped.
     */
    static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = new HashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) e.getKey(), e.getValue());
            }
        }
        String key = path.get(index);
        Object child = setAt(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableMap(copy);
    }

    // ---- writing app values ----

    /**
     * Turns what the app hands to setValue into a node: numbers become Long (whole) or Double,
     * lists become maps keyed "0", "1", ..., POJOs go through the class mapper, and server values
     * are resolved against the value stored now at the same place.
     */
    static Object normalize(Object value, Object current) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return normalizeNumber((Number) value);
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.containsKey(ServerValue.SERVER_VALUE_KEY)) {
                return resolveServerValue(map.get(ServerValue.SERVER_VALUE_KEY), current);
            }
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                String key = (String) e.getKey();
                validateKey(key, key);
                Object child = normalize(e.getValue(), current instanceof Map ? ((Map<?, ?>) current).get(key) : null);
                if (child != null) {
                    result.put(key, child);
                }
            }
            return result.isEmpty() ? null : Collections.unmodifiableMap(result);
        }
        if (value instanceof Collection) {
            Map<String, Object> result = new HashMap<>();
            int i = 0;
            for (Object element : (Collection<?>) value) {
                String key = Integer.toString(i++);
                Object child = normalize(element, current instanceof Map ? ((Map<?, ?>) current).get(key) : null);
                if (child != null) {
                    result.put(key, child);
                }
            }
            return result.isEmpty() ? null : Collections.unmodifiableMap(result);
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        return normalize(CustomClassMapper.serializeBean(value), current);
    }

    static Object normalizeNumber(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            if (!Double.isInfinite(d) && !Double.isNaN(d) && d == Math.rint(d)
                    && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) {
                return (long) d;
            }
            return d;
        }
        return number.longValue();
    }

    private static Object resolveServerValue(Object op, Object current) {
        if ("timestamp".equals(op)) {
            return System.currentTimeMillis();
        }
        if (op instanceof Map && ((Map<?, ?>) op).get("increment") instanceof Number) {
            Number delta = (Number) ((Map<?, ?>) op).get("increment");
            if (current instanceof Long && (delta instanceof Long || delta instanceof Integer)) {
                return (Long) current + delta.longValue();
            }
            if (current instanceof Number) {
                return normalizeNumber(((Number) current).doubleValue() + delta.doubleValue());
            }
            return normalizeNumber(delta);
        }
        throw new DatabaseException("Invalid server value: " + op);
    }

    // ---- reading back as plain Java ----

    /**
     * A fresh copy the app may change: maps become HashMap, and maps whose keys are all small
     * integers filling at least half of the range become ArrayList, as the real SDK does.
     */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean allIntegers = true;
        for (Object k : map.keySet()) {
            Integer index = intKey((String) k);
            if (index == null || index < 0) {
                allIntegers = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (allIntegers && max < 2 * map.size()) {
            ArrayList<Object> list = new ArrayList<>(max + 1);
            for (int i = 0; i <= max; i++) {
                list.add(toPlain(map.get(Integer.toString(i))));
            }
            return list;
        }
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            result.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return result;
    }

    // ---- ordering ----

    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11) {
            return null;
        }
        if (key.equals("-0") || (key.length() > 1 && (key.charAt(0) == '0' || key.startsWith("-0")))) {
            return null;
        }
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Keys that are 32-bit integers come first in numeric order, then the others as strings.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            if (a.equals(b)) {
                return 0;
            }
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                int c = Integer.compare(ia, ib);
                return c != 0 ? c : Integer.compare(a.length(), b.length());
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static int typeRank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    /**
     * Order of values for orderByChild / orderByValue: null, false, true, numbers, strings,
     * objects.
     */
    static int compareValues(Object a, Object b) {
        int ra = typeRank(a);
        int rb = typeRank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }
}
