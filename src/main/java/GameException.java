/** Exception raised when a game screen encounters a serious problem. */
public final class GameException extends Exception {
    /** Create the exception with the specified message. */
    GameException(String msg) {
        // The message goes to Exception unchanged, so getMessage() returns it.
        super(msg);
    }
}
