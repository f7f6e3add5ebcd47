// Stand-in for the transit reader of the banner SDK (outside code: the transit library it is built on); handed on to com.cognitect:transit-java.
package json;

import com.cognitect.transit.ReadHandler;
import com.cognitect.transit.TransitFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads transit in its JSON encoding, the format of the banner server's replies, of serialized
 * step configurations and of the data a funnel page hands over. transit-java reads it, with
 * keywords as transit's Keyword.
 */
public final class JsonCodec {

    private JsonCodec() {}

    public static JsonNode parse(String text) {
        return new JsonNode(text);
    }

    /** transit-java's read handlers. */
    public static Map<String, ReadHandler<?, ?>> defaultOptions() {
        return TransitFactory.defaultReadHandlers();
    }

    public static Decoder decoder(Map<String, ReadHandler<?, ?>> options) {
        return new Decoder(options);
    }

    public static final class Decoder {
        private final Map<String, ReadHandler<?, ?>> m_handlers;

        Decoder(Map<String, ReadHandler<?, ?>> handlers) {
            m_handlers = handlers;
        }

        public Object decode(JsonNode node) {
            return TransitFactory.reader(TransitFactory.Format.JSON,
                    new ByteArrayInputStream(node.text.getBytes(StandardCharsets.UTF_8)), m_handlers).read();
        }
    }
}
