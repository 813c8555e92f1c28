/* Part of the stand-in for Firebase Realtime Database, with no counterpart in the SDK: maps tree
 * values onto Java types for DataSnapshot.getValue(Class) and objects onto maps for setValue.
 * Classes need a no-argument constructor (a Kotlin class whose parameters all have defaults has one);
 * properties are public setters/getters (setX, getX, isX) and public fields, named by @PropertyName
 * when present (a name on the getter also names its setter), left out with @Exclude; database keys
 * with no property are skipped (with a logged warning unless @IgnoreExtraProperties). */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

final class StubMapper {
    private static final Map<Class<?>, Map<String, Member>> SETTERS = new ConcurrentHashMap<>();

    private StubMapper() {}

    static Object convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw)) {
                List<Object> out = new ArrayList<>();
                for (Object item : asList(node)) out.add(convert(item, args[0]));
                return out;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : asMap(node).entrySet()) out.put((String) e.getKey(), convert(e.getValue(), args[1]));
                return out;
            }
            type = raw;
        }
        if (!(type instanceof Class)) return StubTree.toPlain(node);
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return StubTree.toPlain(node);
        if (c == String.class) return expect(node, String.class, c);
        if (c == Boolean.class || c == boolean.class) return expect(node, Boolean.class, c);
        if (c == Long.class || c == long.class) return whole(node, c, Long.MIN_VALUE, Long.MAX_VALUE);
        if (c == Integer.class || c == int.class) return (int) whole(node, c, Integer.MIN_VALUE, Integer.MAX_VALUE);
        if (c == Double.class || c == double.class) return expect(node, Number.class, c).doubleValue();
        if (c == Float.class || c == float.class) return expect(node, Number.class, c).floatValue();
        if (c.isEnum()) return enumValue(expect(node, String.class, c), c);
        // A raw Map or Collection class is returned as plain values here: a Map comes back as a
        // map, and a Collection comes back as a new ArrayList. The Firebase SDK does otherwise: it
        // throws a DatabaseException for any class with generic type parameters and asks for a
        // GenericTypeIndicator instead.
        if (Map.class.isAssignableFrom(c)) return StubTree.toPlain(asMap(node));
        if (Collection.class.isAssignableFrom(c)) return new ArrayList<>(asList(node));
        return toBean(asMap(node), c);
    }

    private static <T> T expect(Object node, Class<T> kind, Class<?> target) {
        if (kind.isInstance(node)) return kind.cast(node);
        throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + target.getName());
    }

    private static long whole(Object node, Class<?> target, long min, long max) {
        Number n = expect(node, Number.class, target);
        if (n instanceof Long && n.longValue() >= min && n.longValue() <= max) return n.longValue();
        double d = n.doubleValue();
        if (!(n instanceof Long) && d >= min && d <= max) return (long) d;
        throw new DatabaseException("Numeric value out of " + target.getName() + " range: " + n);
    }

    private static Object enumValue(String name, Class<?> c) {
        for (Field f : c.getFields()) {
            if (!f.isEnumConstant()) continue;
            PropertyName p = f.getAnnotation(PropertyName.class);
            if (name.equals(p != null ? p.value() : f.getName())) {
                try {
                    return f.get(null);
                } catch (IllegalAccessException e) {
                    throw new DatabaseException(e.getMessage(), e);
                }
            }
        }
        throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + name + "\"");
    }

    private static Map<?, ?> asMap(Object node) {
        if (node instanceof Map) return (Map<?, ?>) node;
        throw new DatabaseException("Expected a Map while deserializing, but got a " + node.getClass().getName());
    }

    private static List<?> asList(Object node) {
        Object plain = node instanceof Map ? StubTree.toPlain(node) : node;
        if (!(plain instanceof List)) throw new DatabaseException("Expected a List while deserializing, but got a " + node.getClass().getName());
        if (!(node instanceof Map)) return (List<?>) plain;
        List<Object> children = new ArrayList<>();  // tree-form children, in index order
        for (int i = 0; i < ((List<?>) plain).size(); i++) children.add(((Map<?, ?>) node).get(String.valueOf(i)));
        return children;
    }

    private static <T> T toBean(Map<?, ?> node, Class<T> c) {
        T bean;
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + c.getName() + ": " + e, e);
        }
        Map<String, Member> setters = SETTERS.computeIfAbsent(c, StubMapper::settersOf);
        for (Map.Entry<?, ?> e : node.entrySet()) {
            Member m = setters.get((String) e.getKey());
            if (m == null) {
                if (!c.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Logger.getLogger("StubDatabase").warning("No setter/field for " + e.getKey() + " found on class " + c.getName());
                }
                continue;
            }
            try {
                if (m instanceof Method) {
                    Method s = (Method) m;
                    Object v = convert(e.getValue(), s.getGenericParameterTypes()[0]);
                    if (v != null || !s.getParameterTypes()[0].isPrimitive()) s.invoke(bean, v);
                } else {
                    Field f = (Field) m;
                    Object v = convert(e.getValue(), f.getGenericType());
                    if (v != null || !f.getType().isPrimitive()) f.set(bean, v);
                }
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set " + e.getKey() + " on " + c.getName() + ": " + ex, ex);
            }
        }
        return bean;
    }

    private static Map<String, Member> settersOf(Class<?> c) {
        Map<String, String> getterNames = new HashMap<>();  // java name -> database name
        java.util.Set<String> excluded = new java.util.HashSet<>();
        for (Method m : c.getMethods()) {
            String javaName = propertyName(m, m.getParameterCount() == 0, "get", "is");
            if (javaName == null) continue;
            if (m.isAnnotationPresent(Exclude.class)) excluded.add(javaName);
            PropertyName p = m.getAnnotation(PropertyName.class);
            if (p != null) getterNames.put(javaName, p.value());
        }
        Map<String, Member> out = new HashMap<>();
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) continue;
            PropertyName p = f.getAnnotation(PropertyName.class);
            out.put(p != null ? p.value() : f.getName(), f);
        }
        for (Method m : c.getMethods()) {
            String javaName = propertyName(m, m.getParameterCount() == 1, "set");
            if (javaName == null || excluded.contains(javaName) || m.isAnnotationPresent(Exclude.class)) continue;
            PropertyName p = m.getAnnotation(PropertyName.class);
            out.put(p != null ? p.value() : getterNames.getOrDefault(javaName, javaName), m);
        }
        return out;
    }

    /** The bean property a public instance method is the accessor of, or null. */
    private static String propertyName(Method m, boolean arity, String... prefixes) {
        if (!arity || Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic()
                || m.getDeclaringClass() == Object.class) return null;
        for (String prefix : prefixes) {
            String name = m.getName();
            if (name.length() > prefix.length() && name.startsWith(prefix)) {
                String rest = name.substring(prefix.length());
                return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
            }
        }
        return null;
    }

    /** An object's properties by database name, for writing it. */
    static Map<String, Object> toMap(Object bean) {
        Class<?> c = bean.getClass();
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isAnnotationPresent(Exclude.class)) continue;
                PropertyName p = f.getAnnotation(PropertyName.class);
                out.put(p != null ? p.value() : f.getName(), f.get(bean));
            }
            for (Method m : c.getMethods()) {
                String javaName = propertyName(m, m.getParameterCount() == 0, "get", "is");
                if (javaName == null || m.isAnnotationPresent(Exclude.class) || m.getReturnType() == void.class) continue;
                if (m.getName().startsWith("is") && m.getReturnType() != boolean.class && m.getReturnType() != Boolean.class) continue;
                PropertyName p = m.getAnnotation(PropertyName.class);
                out.put(p != null ? p.value() : javaName, m.invoke(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + c.getName() + ": " + e, e);
        }
        if (out.isEmpty()) throw new DatabaseException("No properties to serialize found on class " + c.getName());
        return out;
    }
}
