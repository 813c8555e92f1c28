/* Part of the stand-in for Firebase Realtime Database, with no counterpart in the SDK: the one
 * in-process tree that every FirebaseDatabase shares, loaded once from <stubs.data>/database.json
 * and kept in memory (writes never go back to the file), with its value listeners.
 * Nodes are never changed in place: a write builds new maps along its path, so a snapshot simply
 * keeps the node it was given. Inner nodes are sorted maps (the SDK's key order); leaves are
 * String, Long, Double or Boolean; empty maps and nulls are not stored. */
package com.google.firebase.database;

import com.google.firebase.StubSupport;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get() builds the shared tree on first use while holding the class lock. write applies each
 * update to a local root in turn. normalize resolves ServerValue placeholders against the node
 * found at that path in the updates applied so far, and with copies only the maps along the path,
 * dropping any map that ends up empty. Once the new root is published, each registration whose
 * node differs from its last value gets a snapshot. deliver posts to the main thread and decides
 * when the post runs: it drops the call if removeListener, reset or a failure has since cleared
 * the active flag. A single-event registration is never added to the list, so it gets only its one
 * callback. toPlain turns a map into a list when every key is a non-negative integer and the
 * largest key is below twice the key count.
 */
final class StubTree {
    /** Keys that are 32-bit integers come first, by number; then the rest, as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final Pattern BAD_KEY = Pattern.compile("[.#$\\[\\]/\\x00-\\x1f\\x7f]");
    private static StubTree shared;

    private volatile Object root;
    private volatile boolean failing;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;
        Object last;
        volatile boolean active = true;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }

    static synchronized StubTree get() {
        if (shared == null) {
            StubTree tree = new StubTree();
            JSONObject json = StubSupport.readJsonObject("database.json");
            tree.root = json == null ? null : normalize(json, null);
            shared = tree;
        }
        return shared;
    }

    static synchronized void reset() {
        if (shared != null) {
            synchronized (shared) {
                for (Registration r : shared.registrations) r.active = false;
            }
        }
        shared = null;
    }

    boolean isFailing() {
        return failing;
    }

    synchronized void setFailing(boolean fail) {
        failing = fail;
        if (!fail) return;
        DatabaseError error = DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED);
        for (Registration r : registrations) cancel(r, error);
        registrations.clear();
    }

    Object read(String path) {
        return nodeAt(root, path);
    }

    /** Writes each value at its path ("" = the root) in one step, then tells the listeners. */
    synchronized void write(Map<String, ?> updates) {
        Object r = root;
        for (Map.Entry<String, ?> e : updates.entrySet()) {
            String path = e.getKey();
            Object value = normalize(e.getValue(), nodeAt(r, path));
            r = with(r, segments(path), 0, value);
        }
        root = r;
        for (Registration reg : registrations) {
            Object now = read(reg.ref.path());
            if (!Objects.equals(now, reg.last)) {
                reg.last = now;
                deliver(reg, now);
            }
        }
    }

    synchronized void addListener(DatabaseReference ref, ValueEventListener listener, boolean once) {
        Registration reg = new Registration(ref, listener);
        if (failing) {
            cancel(reg, DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED));
            return;
        }
        reg.last = read(ref.path());
        if (once) reg.active = false;
        else registrations.add(reg);
        deliver(reg, reg.last);
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration reg = it.next();
            if (reg.listener == listener) {
                reg.active = false;
                it.remove();
            }
        }
    }

    /** A registration that is inactive when delivered to is a single-event one. */
    private static void deliver(Registration reg, Object value) {
        boolean once = !reg.active;
        DataSnapshot snapshot = new DataSnapshot(reg.ref, value);
        StubSupport.postToMain(() -> {
            if (reg.active || once) reg.listener.onDataChange(snapshot);
        });
    }

    private static void cancel(Registration reg, DatabaseError error) {
        reg.active = false;
        StubSupport.postToMain(() -> reg.listener.onCancelled(error));
    }

    static Object nodeAt(Object node, String path) {
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    static String join(String base, String path) {
        String[] segs = segments(path);
        if (segs.length == 0) throw new DatabaseException("Invalid path: \"" + path + "\"");
        for (String s : segs) checkKey(s);
        String rel = String.join("/", segs);
        return base.isEmpty() ? rel : base + "/" + rel;
    }

    static void checkKey(String key) {
        if (key.isEmpty() || BAD_KEY.matcher(key).find()) {
            throw new DatabaseException("Invalid key: \"" + key + "\". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
    }

    private static Object with(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) copy.put((String) e.getKey(), e.getValue());
        }
        Object child = with(copy.get(segs[i]), segs, i + 1, value);
        if (child == null) copy.remove(segs[i]);
        else copy.put(segs[i], child);
        return copy.isEmpty() ? null : Collections.unmodifiableSortedMap(copy);
    }

    /** Turns a written value into tree form; existing is what is stored there now (for ServerValue). */
    static Object normalize(Object v, Object existing) {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Character || v instanceof Enum) return v instanceof Enum ? ((Enum<?>) v).name() : v.toString();
        if (v instanceof Number) return number((Number) v);
        if (v instanceof JSONObject) {
            JSONObject json = (JSONObject) v;
            TreeMap<String, Object> map = new TreeMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, json.opt(k));
            }
            return normalize(map, existing);
        }
        if (v instanceof JSONArray) {
            JSONArray array = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(array.opt(i));
            return normalize(list, existing);
        }
        if (v instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) v;
            if (map.containsKey(".sv")) return serverValue(map.get(".sv"), existing);
            SortedMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!(e.getKey() instanceof String)) throw new DatabaseException("Map keys must be strings: " + e.getKey());
                String key = (String) e.getKey();
                checkKey(key);
                Object child = normalize(e.getValue(), existing instanceof Map ? ((Map<?, ?>) existing).get(key) : null);
                if (child != null) out.put(key, child);
            }
            return out.isEmpty() ? null : Collections.unmodifiableSortedMap(out);
        }
        if (v instanceof Iterable || v.getClass().isArray()) {
            Map<String, Object> indexed = new TreeMap<>();
            int i = 0;
            if (v instanceof Iterable) for (Object o : (Iterable<?>) v) indexed.put(String.valueOf(i++), o);
            else for (; i < Array.getLength(v); i++) indexed.put(String.valueOf(i), Array.get(v, i));
            return normalize(indexed, existing);
        }
        return normalize(StubMapper.toMap(v), existing);
    }

    private static Object number(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        double d = n.doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) throw new DatabaseException("Invalid number: " + d);
        if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return (long) d;
        return d;
    }

    private static Object serverValue(Object sv, Object existing) {
        if ("timestamp".equals(sv)) return System.currentTimeMillis();
        if (sv instanceof Map && ((Map<?, ?>) sv).get("increment") instanceof Number) {
            Number delta = (Number) ((Map<?, ?>) sv).get("increment");
            Number base = existing instanceof Number ? (Number) existing : 0L;
            if (base instanceof Long && delta instanceof Long) {
                long a = base.longValue(), b = delta.longValue(), sum = a + b;
                if (((a ^ sum) & (b ^ sum)) >= 0) return sum;
            }
            return number(base.doubleValue() + delta.doubleValue());
        }
        throw new DatabaseException("Invalid server value: " + sv);
    }

    /** The value as the SDK's getValue() gives it: maps, lists (for 0..n keys), and leaves. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean arrayLike = true;
        for (Object k : map.keySet()) {
            Integer i = intKey((String) k);
            if (i == null || i < 0) {
                arrayLike = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (arrayLike && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<?, ?> e : map.entrySet()) list.set(intKey((String) e.getKey()), toPlain(e.getValue()));
            return list;
        }
        Map<String, Object> out = new java.util.HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), toPlain(e.getValue()));
        return out;
    }

    private static Integer intKey(String s) {
        if (s.isEmpty() || s.length() > 11 || s.charAt(0) == '+'
                || (s.length() > 1 && (s.charAt(0) == '0' || s.startsWith("-0")))) return null;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
