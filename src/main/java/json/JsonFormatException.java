package json;

/** What {@link JsonParser#fromJson} throws for a document that is not the JSON asked for. */
public class JsonFormatException extends DataException {

    public JsonFormatException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
