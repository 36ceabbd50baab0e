// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclass anonymously to read generic values: new GenericTypeIndicator&lt;List&lt;String&gt;&gt;() {}.
 */
public abstract class GenericTypeIndicator<T> {

    Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new DatabaseException("Not a direct subclass of GenericTypeIndicator: " + superclass);
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
