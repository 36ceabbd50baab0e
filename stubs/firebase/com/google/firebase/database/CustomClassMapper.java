// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the app's classes to and from database values the way the real SDK does: a property is a
 * public getter (getX / isX, name with its leading capitals lower-cased), a public setter or a
 * public field; private fields are used for reading when a getter names the same property;
 * anything marked @Exclude is left out.
 */
final class CustomClassMapper {

    private static final String TAG = "ClassMapper";
    private static final Map<Class<?>, BeanMapper> MAPPERS = new ConcurrentHashMap<>();

    private CustomClassMapper() {
    }

    static Map<String, Object> serializeBean(Object bean) {
        return mapperFor(bean.getClass()).serialize(bean);
    }

    @SuppressWarnings("unchecked")
    static <T> T convertToCustomClass(Object value, Class<T> type) {
        return (T) convert(value, type);
    }

    @SuppressWarnings("unchecked")
    static <T> T convertToType(Object value, Type type) {
        return (T) convert(value, type);
    }

    private static BeanMapper mapperFor(Class<?> type) {
        BeanMapper mapper = MAPPERS.get(type);
        if (mapper == null) {
            mapper = new BeanMapper(type);
            MAPPERS.put(type, mapper);
        }
        return mapper;
    }

    // ---- reading ----

    private static Object convert(Object value, Type type) {
        if (type instanceof Class) {
            return convertToClass(value, (Class<?>) type);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (List.class.isAssignableFrom(raw) || Collection.class == raw) {
                return convertList(value, p.getActualTypeArguments()[0]);
            }
            if (Map.class.isAssignableFrom(raw)) {
                Type keyType = p.getActualTypeArguments()[0];
                if (keyType != String.class && !(keyType instanceof WildcardType || keyType instanceof TypeVariable)) {
                    throw new DatabaseException("Only Maps with string keys are supported, but found Map with key type " + keyType);
                }
                return convertMap(value, p.getActualTypeArguments()[1]);
            }
            return convertToClass(value, raw);
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return convert(value, upper.length > 0 ? upper[0] : Object.class);
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return convert(value, bounds.length > 0 ? bounds[0] : Object.class);
        }
        if (type instanceof GenericArrayType) {
            throw new DatabaseException("Generic Arrays are not supported, please use Lists instead");
        }
        throw new DatabaseException("Unknown type encountered: " + type);
    }

    private static List<Object> convertList(Object value, Type elementType) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof List)) {
            throw new DatabaseException("Expected a List while deserializing, but got a " + value.getClass());
        }
        List<Object> result = new ArrayList<>();
        for (Object element : (List<?>) value) {
            result.add(convert(element, elementType));
        }
        return result;
    }

    private static Map<String, Object> convertMap(Object value, Type valueType) {
        if (value == null) {
            return null;
        }
        Map<String, Object> source = asMap(value);
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : source.entrySet()) {
            result.put(e.getKey(), convert(e.getValue(), valueType));
        }
        return result;
    }

    /** A list read back from the tree is still a map of index keys for a Map or a bean. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        // A List is turned into a map of its non-null elements keyed "0", "1" and so on in this
        // stub, unlike the Firebase SDK, which throws "Expected a Map while deserializing" when a
        // list value is read into a Map or a bean.
        if (value instanceof List) {
            Map<String, Object> map = new HashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    map.put(Integer.toString(i), list.get(i));
                }
            }
            return map;
        }
        throw new DatabaseException("Expected a Map while deserializing, but got a " + value.getClass());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convertToClass(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == Object.class) {
            return value;
        }
        if (type == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw failed(value, type);
        }
        if (type == Boolean.class || type == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw failed(value, type);
        }
        if (type == Integer.class || type == int.class) {
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    return ((Number) value).intValue();
                }
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + value + ". Did you mean to use a long or double instead of an int?");
            }
            throw failed(value, type);
        }
        if (type == Long.class || type == long.class) {
            if (value instanceof Number) {
                // No range check is made here, so a double beyond the long range is clamped by
                // longValue() in this stub, unlike the Firebase SDK, which throws "Numeric value
                // out of 64-bit long range".
                return ((Number) value).longValue();
            }
            throw failed(value, type);
        }
        if (type == Double.class || type == double.class) {
            if (value instanceof Number) {
                // A Long is widened to double without a precision check in this stub, unlike the
                // Firebase SDK, which throws "Loss of precision while converting number to double"
                // when the long does not survive the round trip.
                return ((Number) value).doubleValue();
            }
            throw failed(value, type);
        }
        if (type == Float.class || type == float.class) {
            if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
            throw failed(value, type);
        }
        if (type.isPrimitive() || type == Short.class || type == Byte.class || type == Character.class) {
            throw new DatabaseException("Deserializing values to " + type.getSimpleName() + " is not supported");
        }
        if (type.isEnum()) {
            if (value instanceof String) {
                try {
                    return Enum.valueOf((Class<Enum>) type, (String) value);
                } catch (IllegalArgumentException e) {
                    throw new DatabaseException("Could not find enum value of " + type.getName() + " for value \"" + value + "\"");
                }
            }
            throw failed(value, type);
        }
        if (type.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        // Raw Collection and Map classes are copied here, and a generic bean class at the end of
        // this method is mapped as usual, in this stub, unlike the Firebase SDK, which throws "has
        // generic type parameters, please use GenericTypeIndicator instead" for any class with
        // type parameters.
        if (Collection.class.isAssignableFrom(type)) {
            if (value instanceof List) {
                return new ArrayList<Object>((List<?>) value);
            }
            throw new DatabaseException("Expected a List while deserializing, but got a " + value.getClass());
        }
        if (Map.class.isAssignableFrom(type)) {
            return new HashMap<String, Object>(asMap(value));
        }
        return mapperFor(type).deserialize(asMap(value));
    }

    private static DatabaseException failed(Object value, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getSimpleName());
    }

    // ---- one class ----

    private static final class BeanMapper {
        private final Class<?> type;
        private final Constructor<?> constructor;
        private final boolean ignoreExtra;
        /** lower-cased name to property name, to find every property a class has */
        private final Map<String, String> properties = new HashMap<>();
        private final Map<String, Method> getters = new HashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new HashMap<>();

        /**
         * A class with no properties at all is accepted in this stub and serializes to an empty
         * map, unlike the Firebase SDK, which throws "No properties to serialize found on class"
         * when it builds the mapper.
         */
        BeanMapper(Class<?> type) {
            this.type = type;
            this.ignoreExtra = type.isAnnotationPresent(IgnoreExtraProperties.class);
            Constructor<?> c = null;
            try {
                c = type.getDeclaredConstructor();
                c.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // Reported when a value is read into this class.
            }
            this.constructor = c;

            for (Method m : type.getMethods()) {
                if (isGetter(m)) {
                    String name = propertyName(m.getName());
                    addProperty(name);
                    if (getters.containsKey(name)) {
                        throw new DatabaseException("Found conflicting getters for name: " + m.getName() + " on class " + type.getName());
                    }
                    getters.put(name, m);
                }
            }
            for (Field f : type.getFields()) {
                if (isIncludedField(f)) {
                    addProperty(f.getName());
                }
            }
            // Setters and fields of any visibility, up the hierarchy, for known or public ones.
            for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
                for (Method m : current.getDeclaredMethods()) {
                    if (isSetter(m)) {
                        String name = propertyName(m.getName());
                        boolean known = name.equals(properties.get(name.toLowerCase(Locale.US)));
                        if ((known || Modifier.isPublic(m.getModifiers())) && !setters.containsKey(name)) {
                            addProperty(name);
                            m.setAccessible(true);
                            setters.put(name, m);
                        }
                    }
                }
                for (Field f : current.getDeclaredFields()) {
                    String name = f.getName();
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                        continue;
                    }
                    if (name.equals(properties.get(name.toLowerCase(Locale.US))) && !fields.containsKey(name)) {
                        if (f.isAnnotationPresent(Exclude.class)) {
                            // An excluded field takes its property out altogether.
                            getters.remove(name);
                            setters.remove(name);
                            properties.remove(name.toLowerCase(Locale.US));
                            continue;
                        }
                        f.setAccessible(true);
                        fields.put(name, f);
                    }
                }
            }
        }

        private void addProperty(String name) {
            String existing = properties.put(name.toLowerCase(Locale.US), name);
            if (existing != null && !existing.equals(name)) {
                throw new DatabaseException("Found two getters or fields with conflicting case sensitivity for property: " + name.toLowerCase(Locale.US));
            }
        }

        private static boolean isGetter(Method m) {
            String n = m.getName();
            if (!(n.startsWith("get") && n.length() > 3) && !(n.startsWith("is") && n.length() > 2)) {
                return false;
            }
            return m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                    && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class
                    && !m.isBridge() && !m.isSynthetic() && !m.isAnnotationPresent(Exclude.class);
        }

        private static boolean isSetter(Method m) {
            String n = m.getName();
            return n.startsWith("set") && n.length() > 3 && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class
                    && !m.isBridge() && !m.isSynthetic() && !m.isAnnotationPresent(Exclude.class);
        }

        private static boolean isIncludedField(Field f) {
            return !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                    && !f.isAnnotationPresent(Exclude.class);
        }

        private static String propertyName(String methodName) {
            String stripped = methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3);
            char[] chars = stripped.toCharArray();
            for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                chars[i] = Character.toLowerCase(chars[i]);
            }
            return new String(chars);
        }

        Map<String, Object> serialize(Object bean) {
            Map<String, Object> result = new HashMap<>();
            for (String name : properties.values()) {
                Object value;
                try {
                    if (getters.containsKey(name)) {
                        value = getters.get(name).invoke(bean);
                    } else if (fields.containsKey(name) && Modifier.isPublic(fields.get(name).getModifiers())) {
                        value = fields.get(name).get(bean);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    throw new DatabaseException("Could not read property " + name + " of " + type.getName(), e);
                }
                // Each value is stored as the getter or field returns it in this stub. The
                // Firebase SDK instead converts each value in turn: nested beans become maps and
                // enums become their names, and unsupported types throw.
                result.put(name, value);
            }
            return result;
        }

        Object deserialize(Map<String, Object> values) {
            if (constructor == null) {
                throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor. If you are using ProGuard, make sure these constructors are not stripped.");
            }
            Object bean;
            try {
                bean = constructor.newInstance();
            } catch (Exception e) {
                throw new DatabaseException("Could not create " + type.getName(), e);
            }
            for (Map.Entry<String, Object> e : values.entrySet()) {
                String name = e.getKey();
                try {
                    if (setters.containsKey(name)) {
                        Method setter = setters.get(name);
                        Object converted = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                        if (converted != null || !setter.getParameterTypes()[0].isPrimitive()) {
                            setter.invoke(bean, converted);
                        }
                    } else if (fields.containsKey(name)) {
                        Field field = fields.get(name);
                        Object converted = convert(e.getValue(), field.getGenericType());
                        if (converted != null || !field.getType().isPrimitive()) {
                            field.set(bean, converted);
                        }
                    } else if (!ignoreExtra) {
                        Log.w(TAG, "No setter/field for " + name + " found on class " + type.getName());
                    }
                } catch (DatabaseException ex) {
                    throw ex;
                } catch (Exception ex) {
                    throw new DatabaseException("Could not set property " + name + " of " + type.getName(), ex);
                }
            }
            return bean;
        }
    }
}
