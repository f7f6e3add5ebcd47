package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.function.Function;

import keywords.QualifiedKey;

/**
 * Reads transit in its JSON encoding, the format of the banner server's replies, of serialized
 * step configurations and of the data a funnel page hands over: "~:a/b" is a keyword, "~u" a
 * UUID, ["^ ", k, v, ...] a map, ["~#set", [...]] a set, "^0"... a reference to an earlier
 * cached key. Keywords become {@link QualifiedKey}, integers Long, maps and lists
 * LinkedHashMap and ArrayList.
 */
public final class JsonCodec {

    private JsonCodec() {}

    public static JsonNode parse(String text) {
        return new JsonNode(JsonParser.parseString(text));
    }

    /** Handlers of the standard tags: "~x..." scalars by their letter, ["~#tag", v] by name. */
    public static Options defaultOptions() {
        Options o = new Options();
        o.scalars.put(':', QualifiedKey::of);
        o.scalars.put('$', s -> s);
        o.scalars.put('u', UUID::fromString);
        o.scalars.put('i', s -> parseInteger(s));
        o.scalars.put('n', BigInteger::new);
        o.scalars.put('d', Double::valueOf);
        o.scalars.put('f', BigDecimal::new);
        o.scalars.put('m', s -> new Date(Long.parseLong(s)));
        o.scalars.put('t', s -> Date.from(Instant.parse(s)));
        o.scalars.put('z', s -> s.equals("NaN") ? Double.NaN
                : s.equals("INF") ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY);
        o.scalars.put('c', s -> s.charAt(0));
        o.scalars.put('r', URI::create);
        o.scalars.put('b', s -> Base64.getDecoder().decode(s));
        o.scalars.put('_', s -> null);
        o.scalars.put('?', s -> s.equals("t"));
        o.tags.put("'", v -> v);
        o.tags.put("list", v -> v);
        o.tags.put("set", v -> new LinkedHashSet<>((List<?>) v));
        o.tags.put("cmap", v -> {
            List<?> kv = (List<?>) v;
            Map<Object, Object> m = new LinkedHashMap<>();
            for (int i = 0; i + 1 < kv.size(); i += 2) m.put(kv.get(i), kv.get(i + 1));
            return m;
        });
        return o;
    }

    public static Decoder decoder(Options options) {
        return new Decoder(options);
    }

    private static Object parseInteger(String s) {
        BigInteger n = new BigInteger(s);
        return n.bitLength() < 64 ? (Object) n.longValue() : n;
    }

    public static final class Options {
        final Map<Character, Function<String, Object>> scalars = new HashMap<>();
        final Map<String, Function<Object, Object>> tags = new HashMap<>();
    }

    /** A "~#tag" string read before the value it tags. */
    private static final class Tag {
        final String name;

        Tag(String name) {
            this.name = name;
        }
    }

    public static final class Decoder {
        private static final int CACHE_SIZE = 44 * 44;
        private final Options m_options;
        private final List<Object> m_cache = new ArrayList<>();

        Decoder(Options options) {
            m_options = options;
        }

        public Object decode(JsonNode node) {
            m_cache.clear();
            return read(node.element, false);
        }

        private Object read(JsonElement e, boolean asKey) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonArray()) return readArray(e.getAsJsonArray());
            if (e.isJsonObject()) return readObject(e.getAsJsonObject());
            if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
            if (e.getAsJsonPrimitive().isNumber()) {
                String n = e.getAsString();
                if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.valueOf(n);
                return parseInteger(n);
            }
            return readString(e.getAsString(), asKey);
        }

        private Object readString(String s, boolean asKey) {
            if (s.length() > 1 && s.charAt(0) == '^' && s.charAt(1) != ' ') {
                int i = s.length() == 2 ? s.charAt(1) - 48 : (s.charAt(1) - 48) * 44 + (s.charAt(2) - 48);
                return m_cache.get(i);
            }
            Object value = parseString(s);
            if (s.length() > 3 && (asKey || s.startsWith("~:") || s.startsWith("~$") || s.startsWith("~#"))) {
                if (m_cache.size() == CACHE_SIZE) m_cache.clear();
                m_cache.add(value);
            }
            return value;
        }

        private Object parseString(String s) {
            if (s.length() < 2 || s.charAt(0) != '~') return s;
            char c = s.charAt(1);
            if (c == '~' || c == '^' || c == '`') return s.substring(1);
            if (c == '#') return new Tag(s.substring(2));
            Function<String, Object> handler = m_options.scalars.get(c);
            return handler != null ? handler.apply(s.substring(2)) : s;
        }

        private Object readArray(JsonArray a) {
            if (a.size() > 0 && a.get(0).isJsonPrimitive() && a.get(0).getAsJsonPrimitive().isString()
                    && a.get(0).getAsString().equals("^ ")) {
                Map<Object, Object> m = new LinkedHashMap<>();
                for (int i = 1; i + 1 < a.size(); i += 2) {
                    Object k = read(a.get(i), true);
                    m.put(k, read(a.get(i + 1), false));
                }
                return m;
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.size(); i++) {
                Object v = read(a.get(i), false);
                if (i == 0 && v instanceof Tag && a.size() == 2) {
                    return tagged((Tag) v, read(a.get(1), false));
                }
                list.add(v);
            }
            return list;
        }

        private Object readObject(JsonObject o) {
            Map<Object, Object> m = new LinkedHashMap<>();
            for (Entry<String, JsonElement> entry : o.entrySet()) {
                Object k = readString(entry.getKey(), true);
                if (k instanceof Tag && o.size() == 1) {
                    return tagged((Tag) k, read(entry.getValue(), false));
                }
                m.put(k, read(entry.getValue(), false));
            }
            return m;
        }

        private Object tagged(Tag tag, Object value) {
            Function<Object, Object> handler = m_options.tags.get(tag.name);
            return handler != null ? handler.apply(value) : Collections.singletonMap(tag.name, value);
        }
    }
}
