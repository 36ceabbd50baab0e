// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import java.util.List;

/**
 * A location with an order, bounds and a limit. Each call returns a new query.
 */
public class Query {

    final Repo repo;
    final List<String> path;
    final QuerySpec spec;

    Query(Repo repo, List<String> path, QuerySpec spec) {
        this.repo = repo;
        this.path = path;
        this.spec = spec;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        repo.addRegistration(new Repo.Registration(path, spec, listener, null));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        repo.addRegistration(new Repo.Registration(path, spec, null, listener));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        repo.addSingleValueListener(path, spec, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        repo.removeRegistration(path, spec, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        repo.removeRegistration(path, spec, listener);
    }

    /**
     * All data is held in memory, so there is nothing more to keep in sync.
     */
    public void keepSynced(boolean keepSynced) {
    }

    // ---- order ----

    private void checkNoOrder(String method) {
        if (spec.order != QuerySpec.ORDER_DEFAULT) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls! (" + method + ")");
        }
    }

    /**
     * Unlike the real SDK, only an empty path is refused here: names such as $key or $value and
     * characters the SDK forbids in paths are let through.
     */
    public Query orderByChild(String path) {
        checkNoOrder("orderByChild");
        List<String> childPath = Data.parsePath(path);
        if (childPath.isEmpty()) {
            throw new IllegalArgumentException("Can't use empty path with orderByChild. Use orderByValue() instead!");
        }
        QuerySpec q = spec.copy();
        q.order = QuerySpec.ORDER_CHILD;
        q.childPath = childPath;
        return new Query(repo, this.path, q);
    }

    public Query orderByKey() {
        checkNoOrder("orderByKey");
        QuerySpec q = spec.copy();
        q.order = QuerySpec.ORDER_KEY;
        return new Query(repo, path, q);
    }

    public Query orderByValue() {
        checkNoOrder("orderByValue");
        QuerySpec q = spec.copy();
        q.order = QuerySpec.ORDER_VALUE;
        return new Query(repo, path, q);
    }

    // ---- limits ----

    public Query limitToFirst(int limit) {
        return limit(limit, false);
    }

    public Query limitToLast(int limit) {
        return limit(limit, true);
    }

    private Query limit(int limit, boolean fromLast) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (spec.limit > 0) {
            throw new IllegalArgumentException("Can't call limitToFirst / limitToLast on a query with a previously set limit!");
        }
        QuerySpec q = spec.copy();
        q.limit = limit;
        q.limitFromLast = fromLast;
        return new Query(repo, path, q);
    }

    // ---- bounds ----

    private Query start(Object value, String key) {
        // Bounds are not checked against the order: the real SDK refuses number, boolean or keyed
        // bounds after orderByKey, while here the value is turned into a string and compared with
        // the keys.
        if (spec.hasStart) {
            throw new IllegalArgumentException("Can't call startAt() or equalTo() multiple times");
        }
        QuerySpec q = spec.copy();
        q.hasStart = true;
        q.startValue = value;
        q.startKey = key;
        return new Query(repo, path, q);
    }

    private Query end(Object value, String key) {
        if (spec.hasEnd) {
            throw new IllegalArgumentException("Can't call endAt() or equalTo() multiple times");
        }
        QuerySpec q = spec.copy();
        q.hasEnd = true;
        q.endValue = value;
        q.endKey = key;
        return new Query(repo, path, q);
    }

    public Query startAt(String value) {
        return start(value, null);
    }

    public Query startAt(double value) {
        return start(Data.normalizeNumber(value), null);
    }

    public Query startAt(boolean value) {
        return start(value, null);
    }

    public Query startAt(String value, String key) {
        return start(value, key);
    }

    public Query startAt(double value, String key) {
        return start(Data.normalizeNumber(value), key);
    }

    public Query endAt(String value) {
        return end(value, null);
    }

    public Query endAt(double value) {
        return end(Data.normalizeNumber(value), null);
    }

    public Query endAt(boolean value) {
        return end(value, null);
    }

    public Query endAt(String value, String key) {
        return end(value, key);
    }

    public Query endAt(double value, String key) {
        return end(Data.normalizeNumber(value), key);
    }

    public Query equalTo(String value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(double value) {
        return startAt(value).endAt(value);
    }

    public Query equalTo(boolean value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(String value, String key) {
        return start(value, key).end(value, key);
    }
}
