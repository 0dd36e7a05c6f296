package cz.jalmevel.action;

/**
 * Receives the final event of the action that ActionService runs, on the main thread.
 */
public interface ActionListener {

    /**
     * Called for every action's event, not only for actions this listener started.
     */
    void onActionEvent(ActionEvent event);
}
