/*
 * Builds a title-and-message alert from the fragment's arguments and turns a button click into a
 * DialogEvent for the hosting activity when it is a DialogListener. Subclasses reuse createBundle,
 * createBuilder and the click mapping. The arguments must be set before the dialog is created or
 * clicked, since createBuilder and createEvent both read them.
 */
package cz.jalmevel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cz.garletra.R;

/**
 * Dialog with a title, a message and yes/no buttons; a click goes to the hosting activity when it
 * is a DialogListener.
 */
public class YesNoDialog extends DialogFragment implements DialogInterface.OnClickListener {

    protected Bundle createBundle(String name) {

        final Bundle args = new Bundle();
        args.putString("name", name);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createBuilder().setPositiveButton(R.string.yes, this).setNegativeButton(R.string.no, this).create();
    }

    protected AlertDialog.Builder createBuilder() {

        // A title or message key that is missing from the bundle reads as null.
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"));
    }

    protected DialogEvent.EventType createEventTypeOnClick(DialogInterface dialog, int which) {

        // Every button other than the positive one, including a neutral one, maps to
        // BUTTON_NEGATIVE.
        return which == DialogInterface.BUTTON_POSITIVE ? DialogEvent.EventType.BUTTON_POSITIVE : DialogEvent.EventType.BUTTON_NEGATIVE;
    }

    protected DialogEvent createEvent(DialogEvent.EventType type) {

        return new DialogEvent(getArguments().getString("name"), type);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // A host that is not a DialogListener gets nothing. The true or false that onDialogEvent
        // returns is not used here.
        if (getActivity() instanceof DialogListener) {
            ((DialogListener) getActivity()).onDialogEvent(createEvent(createEventTypeOnClick(dialog, which)));
        }
    }
}
