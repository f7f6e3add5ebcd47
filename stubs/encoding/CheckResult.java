// Stand-in for the transit writer of the banner SDK (outside code: the transit library it is built on); handed on to com.cognitect:transit-java.
package encoding;

import com.cognitect.transit.TransitFactory;
import com.cognitect.transit.WriteHandler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes values as transit in its JSON encoding, the form the banner server reads: what the client
 * posts to it and the step errors it hands to a funnel page. transit-java writes it.
 */
public final class CheckResult {

    private CheckResult() {}

    /** transit-java's write handlers. */
    @SuppressWarnings("rawtypes")
    public static Map<Class, WriteHandler<?, ?>> defaultEncoder() {
        return TransitFactory.defaultWriteHandlers();
    }

    @SuppressWarnings("rawtypes")
    public static String encode(Map<Class, WriteHandler<?, ?>> encoder, Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransitFactory.writer(TransitFactory.Format.JSON, out, encoder).write(value);
        return out.toString(StandardCharsets.UTF_8);
    }
}
