/*
 * Single-button variant of YesNoDialog: show fills the arguments bundle with name, title and
 * message before showing, and a click reaches the host through the inherited onClick.
 */
package cz.jalmevel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cz.garletra.R;

/**
 * A message with an OK button only; it leaves the hosting activity open.
 */
public class OneButtonDialog extends YesNoDialog {

    private static final String NAME = "oneButtonDialog";

    public static void show(FragmentManager fragmentManager, String title, String message) {

        final OneButtonDialog dialog = new OneButtonDialog();
        // The name stored here is read back by createEvent, so the host can tell this dialog's
        // events apart.
        final Bundle args = dialog.createBundle(NAME);
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.show(fragmentManager, NAME);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // OK is the positive button, so a click maps to BUTTON_POSITIVE.
        return createBuilder().setPositiveButton(R.string.ok, this).create();
    }
}
