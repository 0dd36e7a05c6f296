/*
 * Records which named dialog fired and which button was pressed; is compares the type by identity,
 * which is sound for enum constants.
 */
package cz.jalmevel.dialog;

/**
 * A button of the named dialog was pressed.
 */
public class DialogEvent {

    public enum EventType {
        BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_CLOSE_HOSTING_ACTIVITY
    }

    public final String name;
    public final EventType type;

    public DialogEvent(String name, EventType type) {

        this.name = name;
        this.type = type;
    }

    public boolean is(EventType eventType) {

        return type == eventType;
    }
}
