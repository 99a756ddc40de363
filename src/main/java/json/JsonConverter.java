package json;

/** See {@link JsonParser}. */
public class JsonConverter extends JsonParser {
}
