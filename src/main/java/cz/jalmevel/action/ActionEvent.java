package cz.jalmevel.action;

/**
 * The one final event of an action: its type and, for a failure, the exception that ended it.
 */
public class ActionEvent {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    /**
     * The action was cancelled through ActionService.cancel().
     */
    public static final int CANCELLED = 10;

    /**
     * One of SUCCESS, FAILURE or CANCELLED.
     */
    public final int type;
    /**
     * Non-null only for FAILURE.
     */
    public final Exception exception;

    public ActionEvent(int type, Exception exception) {

        this.type = type;
        this.exception = exception;
    }
}
