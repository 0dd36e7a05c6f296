package cz.jalmevel.dialog;

/**
 * A dialog's host; returns true when it handled the event.
 */
public interface DialogListener {

    /**
     * YesNoDialog.onClick ignores the returned value.
     */
    boolean onDialogEvent(DialogEvent dialogEvent);
}
