package json;

import com.google.gson.JsonElement;

/**
 * A JSON text parsed into its tree, before the transit meaning of its strings and arrays is
 * read by JsonCodec's decoder.
 */
public final class JsonNode {

    final JsonElement element;

    JsonNode(JsonElement element) {
        this.element = element;
    }
}
