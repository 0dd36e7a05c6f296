/*
 * Base screen that decides between fetching fresh data and using local data, and reacts to the
 * result of a download. When a connection is available, reload starts a download through
 * ActionActivity; otherwise it calls loadData. The download result returns in onActivityResult,
 * which calls loadData on success or onDownloadError on failure. Subclasses supply the request
 * through createApiCall and override the two hooks.
 */
package cz.bravorio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import cz.jalmevel.action.ActionResult;
import cz.jalmevel.dialog.DialogEvent;
import cz.jalmevel.dialog.DialogListener;
import cz.jalmevel.util.NetworkUtils;
import cz.bravorio.action.API;
import cz.bravorio.entity.DaoSession;

public class BaseActivity extends ActionBarActivity implements DialogListener {

  protected static final int STARTUP_RELOAD = 1;
  protected static final int FORCE_RELOAD = 2;
  protected DaoSession daoSession;
  protected boolean firstStartUp;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // True only on a fresh start, not when the activity is recreated from saved state. This keeps
    // STARTUP_RELOAD from repeating after a configuration change.
    firstStartUp = savedInstanceState == null;
    daoSession = Application.App.getDB().newSession();
  }
  
  protected void reload(int event) { 
    // STARTUP_RELOAD acts only on a fresh start and FORCE_RELOAD acts every time; any other value
    // does nothing.
    if((firstStartUp && event == STARTUP_RELOAD) || event == FORCE_RELOAD) {
      if(NetworkUtils.checkConnection(this)) {
        downloadData();
      } else {
        loadData();
      }
    }
  }  
  
  protected void downloadData() {
    ActionActivity.show(this,createApiCall());
  }
  
  protected API.ApiCall createApiCall() {
    return null;
  }
  
  protected void loadData() {}
  
  protected void onDownloadError(ActionResult errorResult) {}
  
  @Override
  public boolean onDialogEvent(DialogEvent dialogEvent) {
    // Returning true tells the dialog that the event was handled.
    if(dialogEvent.is(DialogEvent.EventType.BUTTON_CLOSE_HOSTING_ACTIVITY)) {
      finish();
      return true;
    }
    return false;
  } 
  
  @Override
  protected void onActivityResult(int requestCode,int resultCode,Intent data) {
    super.onActivityResult(requestCode,resultCode,data);
    final ActionResult actionResult = ActionActivity.onActionResult(requestCode,resultCode,data);
    // A null result is ignored, so other activity results pass through untouched.
    if(actionResult != null) {
      if(actionResult.success) {
        loadData();
      } else {
        onDownloadError(actionResult);
      }
    }
  }
}
