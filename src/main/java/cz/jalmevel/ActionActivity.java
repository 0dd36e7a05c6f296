/*
 * Shows a borderless, undimmed screen with a spinning busy image while an action runs, and turns
 * the first ActionEvent it hears into an activity result. It registers with ActionService in
 * onCreate and unregisters in onDestroy. A subclass starts the work from launchActionService,
 * which is called only on a fresh start, not after recreation. The static onActionResult lets the
 * calling screen decode that result back into an ActionResult.
 */
package cz.jalmevel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cz.jalmevel.action.ActionEvent;
import cz.jalmevel.action.ActionListener;
import cz.jalmevel.action.ActionResult;
import cz.jalmevel.action.ActionService;
import cz.jalmevel.util.Toasts;
import cz.garletra.R;

import org.taltevik.ImporterException;
import org.taltevik.ImporterException.Reason;

public class ActionActivity extends FragmentActivity implements ActionListener {

    /**
     * Only results carrying this request code are decoded by onActionResult; any other code yields
     * null.
     */
    private static final int ACTION_REQUEST_CODE = 55446;
    /**
     * Set by the first event so any later event is ignored; it is saved with the instance state so
     * a recreated screen also ignores further events.
     */
    private boolean eventReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_action);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setup();
        ActionService.addListener(this);
        // Only a fresh start launches the work; after recreation the saved flag is restored
        // instead.
        if (savedInstanceState == null) {
            launchActionService();
        } else {
            eventReceived = savedInstanceState.getBoolean("eventReceived");
        }
        ImageView imgBusy = (ImageView) findViewById(R.id.imgBusy);
        // The four-argument constructor takes absolute pivot pixels, so both coordinates come from
        // one dimension; with a linear interpolator, 2000 ms and infinite restart, the image makes
        // one steady full turn every two seconds.
        RotateAnimation rotAnim = new RotateAnimation(0f, 360f, getResources().getDimensionPixelSize(R.dimen.busy_rotation_pivot), getResources().getDimensionPixelSize(R.dimen.busy_rotation_pivot));
        rotAnim.setInterpolator(new LinearInterpolator());
        rotAnim.setDuration(2000l);
        rotAnim.setRepeatCount(Animation.INFINITE);
        rotAnim.setRepeatMode(Animation.RESTART);
        imgBusy.startAnimation(rotAnim);
    }

    @SuppressLint("NewApi")
    private void setup() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Keeps a tap outside the window from closing it, so Back (which cancels) or an event
            // are the ways out; the method exists only from Honeycomb on, hence the version check.
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putBoolean("eventReceived", eventReceived);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Pairs with the addListener call in onCreate.
        ActionService.removeListener(this);
    }

    /**
     * Override this.
     */
    public void launchActionService() {

    }

    @Override
    public void onActionEvent(ActionEvent event) {

        // Only the first event counts; every branch sets a result, finishes and fades the screen
        // out.
        if (!eventReceived) {
            eventReceived = true;
            // CANCELLED finishes with the custom code -30, which onActionResult neither marks as
            // success nor as source deleted.
            if (event.type == ActionEvent.CANCELLED) {
                setResult(-30);
                finish();
                overridePendingTransition(0, R.anim.anim_fadeout);
            } else if (event.type == ActionEvent.SUCCESS) {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, R.anim.anim_fadeout);
            } else {
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                // Reasons not listed below still finish with RESULT_CANCELED but show no toast;
                // only SOURCE_DELETED adds the extra that onActionResult looks for.
                if (event.exception instanceof ImporterException) {
                    ImporterException ie = (ImporterException) event.exception;
                    if (ie.getReason() == Reason.SOURCE_DELETED) {
                        data.putExtra("result", "source_deleted");
                        Toasts.showShortToast(this,R.string.alertDialog_sourceDeleted);
                    } else if (ie.getReason() == Reason.NO_CONNECTION_AVAILABLE) {
                        Toasts.showShortToast(this, R.string.alertDialog_noConnection);
                    } else if (ie.getReason() == Reason.NO_SPACE_AVAILABLE || ie.getReason() == Reason.DISK_WRITE_ERROR) {
                        Toasts.showShortToast(this,R.string.alertDialog_noSpace);
                    } else if (ie.getReason() == Reason.DOWNLOADING_ERROR) {
                        Toasts.showShortToast(this,R.string.alertDialog_importError);
                    } else if (ie.getReason() == Reason.SOCKET_TIMEOUT_EXCEPTION) {
                        Toasts.showShortToast(this,R.string.alertDialog_importError_timeout);
                    } else if (ie.getReason() == Reason.UNAUTHORIZED) {
                        Toasts.showShortToast(this, R.string.alertDialog_unathorized);
                    } else if (ie.getReason() == Reason.UNAUTHORIZED_TOO_MANY_ATTEMPTS) {
                        Toasts.showShortToast(this, R.string.alertDialog_unathorized_too_many_attempts);
                    }
                } else {
                    // A failure without an ImporterException gets the generic import error toast.
                    Toasts.showShortToast(this, R.string.alertDialog_importError);
                }
                finish();
                overridePendingTransition(0, R.anim.anim_fadeout);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Cancels the running action before the default Back handling finishes the activity.
        ActionService.cancel();
        super.onBackPressed();
    }

    public static ActionResult onActionResult(int requestCode, int resultCode, Intent data) {

        // Stays null when the request code is not ACTION_REQUEST_CODE.
        ActionResult result = null;
        if (requestCode == ACTION_REQUEST_CODE) {
            result = new ActionResult();
            if (resultCode == RESULT_OK) {
                result.success = true;
            }
            // Example: RESULT_CANCELED with extra result=source_deleted gives success false and
            // sourceDeleted true; RESULT_CANCELED without that extra leaves both fields as
            // ActionResult initialises them.
            if (resultCode == RESULT_CANCELED && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if ("source_deleted".equals(bundle.getString("result"))) {
                        result.success = false;
                        result.sourceDeleted = true;
                    }
                }
            }
        }
        return result;

    }
}
