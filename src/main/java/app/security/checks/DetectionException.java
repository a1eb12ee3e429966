package app.security.checks;

/** Raised when a check's command writes to its error stream. */
public class DetectionException extends Exception {

    public DetectionException(String message) {
        super(message);
    }
}
