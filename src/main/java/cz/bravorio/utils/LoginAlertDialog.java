/*
 * Yes/no dialog that asks the user to log in. The positive button opens LoginActivity, and other
 * buttons trigger nothing here.
 */
package cz.bravorio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cz.jalmevel.dialog.DialogEvent;
import cz.jalmevel.dialog.YesNoDialog;
import cz.jalmevel.util.StringUtils;
import cz.bravorio.LoginActivity;
import cz.bravorio.R;

public class LoginAlertDialog extends YesNoDialog {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The YesNoDialog base turns the click into a DialogEvent, so the button type can be
        // compared.
        final DialogEvent event = createEvent(createEventTypeOnClick(dialog, which));
        if (event.type == DialogEvent.EventType.BUTTON_POSITIVE) {
            LoginActivity.start(getActivity(), false);
        }
    }

    /**
     * Both show methods use the same fragment tag and differ only in the message resource.
     */
    public static void showLogin(Context context, FragmentManager fragmentManager) {
        final String name = "loginAletDialog";

        final YesNoDialog alertDialog = newInstance(
                name,
                context.getString(R.string.alertDialog_title),
                context.getString(R.string.alertDialog_needLogin)
        );
        alertDialog.show(fragmentManager, name);
    }

    public static void showLoginFB(Context context, FragmentManager fragmentManager) {
        final String name = "loginAletDialog";

        final YesNoDialog alertDialog = newInstance(
                name,
                context.getString(R.string.alertDialog_title),
                context.getString(R.string.alertDialog_needLogin_fb)
        );
        alertDialog.show(fragmentManager, name);
    }

    /**
     * A null name falls back to the same default tag. The title and message go into the argument
     * bundle under the keys "title" and "message".
     */
    public static YesNoDialog newInstance(String name, String title, String message) {
        final LoginAlertDialog dialog = new LoginAlertDialog();
        final Bundle args = dialog.createBundle(StringUtils.nvl(name, "loginAletDialog"));
        args.putString("title", title);
        args.putString("message", message);

        dialog.setArguments(args);
        return dialog;
    }
}
