package json;

/** See {@link exception.DataException}. */
public class DataException extends exception.DataException {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
