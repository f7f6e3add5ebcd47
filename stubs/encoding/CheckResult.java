package encoding;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import keywords.QualifiedKey;

/**
 * Writes values as transit in its JSON encoding, the form json.JsonCodec reads: what the
 * client posts to the banner server and the step errors it hands to a funnel page. Keys are
 * not cached (a writer may leave caching out).
 */
public final class CheckResult {

    private CheckResult() {}

    public static Encoder defaultEncoder() {
        return new Encoder();
    }

    public static String encode(Encoder encoder, Object value) {
        StringWriter out = new StringWriter();
        try (JsonWriter writer = new JsonWriter(out)) {
            writer.setSerializeNulls(true);
            encoder.writeTop(writer, value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    public static final class Encoder {
        private static final long MAX_JSON_INT = (1L << 53) - 1;

        Encoder() {}

        void writeTop(JsonWriter out, Object v) throws IOException {
            if (v instanceof Map || v instanceof Collection || v instanceof Object[]) {
                write(out, v, false);
            } else {
                // A lone scalar is quoted, as transit wants an array or map at the top.
                out.beginArray().value("~#'");
                write(out, v, false);
                out.endArray();
            }
        }

        private void write(JsonWriter out, Object v, boolean asKey) throws IOException {
            if (v == null) {
                if (asKey) out.value("~_"); else out.nullValue();
            } else if (v instanceof String) {
                String s = (String) v;
                boolean escape = !s.isEmpty() && (s.charAt(0) == '~' || s.charAt(0) == '^' || s.charAt(0) == '`');
                out.value(escape ? "~" + s : s);
            } else if (v instanceof QualifiedKey) {
                out.value("~:" + v);
            } else if (v instanceof Boolean) {
                if (asKey) out.value((Boolean) v ? "~?t" : "~?f"); else out.value((Boolean) v);
            } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                long n = ((Number) v).longValue();
                if (asKey || Math.abs(n) > MAX_JSON_INT) out.value("~i" + n); else out.value(n);
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                if (Double.isNaN(d)) out.value("~zNaN");
                else if (Double.isInfinite(d)) out.value(d > 0 ? "~zINF" : "~z-INF");
                else if (asKey) out.value("~d" + d);
                else out.value(d);
            } else if (v instanceof BigInteger) {
                out.value("~n" + v);
            } else if (v instanceof BigDecimal) {
                out.value("~f" + ((BigDecimal) v).toPlainString());
            } else if (v instanceof UUID) {
                out.value("~u" + v);
            } else if (v instanceof Date) {
                out.value("~m" + ((Date) v).getTime());
            } else if (v instanceof Map) {
                writeMap(out, (Map<?, ?>) v);
            } else if (v instanceof Set) {
                out.beginArray().value("~#set");
                writeList(out, (Collection<?>) v);
                out.endArray();
            } else if (v instanceof Collection) {
                writeList(out, (Collection<?>) v);
            } else if (v instanceof Object[]) {
                writeList(out, java.util.Arrays.asList((Object[]) v));
            } else {
                throw new IllegalArgumentException("No transit form for " + v.getClass().getName());
            }
        }

        private void writeList(JsonWriter out, Collection<?> items) throws IOException {
            out.beginArray();
            for (Object item : items) write(out, item, false);
            out.endArray();
        }

        private void writeMap(JsonWriter out, Map<?, ?> m) throws IOException {
            boolean stringKeys = true;
            for (Object k : m.keySet()) {
                if (k instanceof Map || k instanceof Collection || k instanceof Object[]) stringKeys = false;
            }
            out.beginArray();
            if (stringKeys) {
                out.value("^ ");
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    write(out, e.getKey(), true);
                    write(out, e.getValue(), false);
                }
            } else {
                out.value("~#cmap").beginArray();
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    write(out, e.getKey(), false);
                    write(out, e.getValue(), false);
                }
                out.endArray();
            }
            out.endArray();
        }
    }
}
