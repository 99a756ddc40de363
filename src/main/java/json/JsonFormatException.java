package json;

// Thrown by JsonParser.fromJson for a document that is not the JSON asked for
public class JsonFormatException extends DataException {

    public JsonFormatException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
