// Stand-in for the parsed JSON text of the banner SDK's transit reader (outside code: the transit library it is built on); com.cognitect:transit-java reads it.
package json;

/** A transit JSON text as JsonCodec.parse hands it to JsonCodec's decoder. */
public final class JsonNode {

    final String text;

    JsonNode(String text) {
        this.text = text;
    }
}
