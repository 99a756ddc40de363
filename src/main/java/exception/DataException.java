package exception;

// Thrown when a document cannot be read as the data it should hold (bad JSON, a missing part)
public class DataException extends RuntimeException {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataException(Throwable cause) {
        super(cause);
    }
}
