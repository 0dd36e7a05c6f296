package cz.jalmevel.action;

import android.util.Log;

import cz.jalmevel.BaseApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one action at a time on a worker thread; each listener gets the action's one final event
 * on the main thread.
 */
public class ActionService {

    private static final String TAG = ActionService.class.getSimpleName();

    /**
     * Copy-on-write, so a listener that adds or removes listeners from onActionEvent does not
     * break the loop in fire().
     */
    private static final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
    /**
     * Read and written only under the class lock.
     */
    private static Thread current;

    /**
     * A running action is interrupted and its event dropped, so only the new action reports.
     */
    public static synchronized void execute(final Action action) {

        // The old worker still runs to its end, but finish() then sees it is no longer current and
        // drops its event.
        if (current != null) {
            current.interrupt();
        }
        current = new Thread(new Runnable() {
            @Override
            public void run() {

                ActionEvent event;
                try {
                    action.run();
                    event = new ActionEvent(ActionEvent.SUCCESS, null);
                } catch (Exception e) {
                    Log.e(TAG, "Action failed", e);
                    event = new ActionEvent(ActionEvent.FAILURE, e);
                }
                // Passes itself, so finish() can tell whether this worker was replaced or
                // cancelled.
                finish(Thread.currentThread(), event);
            }
        }, TAG);
        current.start();
    }

    public static void addListener(ActionListener listener) {

        listeners.add(listener);
    }

    public static void removeListener(ActionListener listener) {

        listeners.remove(listener);
    }

    /**
     * Interrupts the running action; its listeners get a CANCELLED event instead of its result.
     */
    public static synchronized void cancel() {

        if (current != null) {
            current.interrupt();
            // Cleared so the cancelled worker's later finish() reports nothing.
            current = null;
            fire(new ActionEvent(ActionEvent.CANCELLED, null));
        }
    }

    private static synchronized void finish(Thread worker, ActionEvent event) {

        // Only the latest worker that was not cancelled reports.
        if (current == worker) {
            current = null;
            fire(event);
        }
    }

    private static void fire(final ActionEvent event) {

        // Posted to the main thread. Delivery goes to the listeners registered when the post runs,
        // not those registered when the event fired.
        BaseApp.getHandler().post(new Runnable() {
            @Override
            public void run() {

                for (ActionListener listener : listeners) {
                    listener.onActionEvent(event);
                }
            }
        });
    }
}
