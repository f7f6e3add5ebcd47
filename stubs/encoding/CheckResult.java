// Stand-in for the transit writer of the banner SDK (outside code: the transit library it is built on); handed on to com.cognitect:transit-java.
package encoding;

import com.cognitect.transit.TransitFactory;
import com.cognitect.transit.WriteHandler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import keywords.QualifiedKey;

/**
 * Writes values as transit in its JSON encoding, the form json.JsonCodec reads: what the client
 * posts to the banner server and the step errors it hands to a funnel page. transit-java writes
 * it, with QualifiedKey as a keyword.
 */
public final class CheckResult {

    private CheckResult() {}

    /** transit-java's write handlers, QualifiedKey written as a keyword. */
    @SuppressWarnings("rawtypes")
    public static Map<Class, WriteHandler<?, ?>> defaultEncoder() {
        return TransitFactory.writeHandlerMap(Collections.singletonMap(QualifiedKey.class, new KeywordHandler()));
    }

    @SuppressWarnings("rawtypes")
    public static String encode(Map<Class, WriteHandler<?, ?>> encoder, Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransitFactory.writer(TransitFactory.Format.JSON, out, encoder).write(value);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static final class KeywordHandler implements WriteHandler<QualifiedKey, String> {
        @Override
        public String tag(QualifiedKey key) {
            return ":";
        }

        @Override
        public String rep(QualifiedKey key) {
            return key.toString();
        }

        @Override
        public String stringRep(QualifiedKey key) {
            return key.toString();
        }

        @Override
        public <V> WriteHandler<QualifiedKey, V> getVerboseHandler() {
            return null;
        }
    }
}
