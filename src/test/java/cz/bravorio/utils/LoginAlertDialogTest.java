package cz.bravorio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cz.bravorio.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginAlertDialogTest {

    private static void click(FragmentActivity host, int button) {
        LoginAlertDialog.showLogin(host, host.getSupportFragmentManager());
        host.getSupportFragmentManager().executePendingTransactions();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyPositiveButtonOpensLoginFromHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        click(host, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(host).getNextStartedActivity());

        click(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
