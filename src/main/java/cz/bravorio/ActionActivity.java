/*
 * Starts a screen that runs an import or a get action over a list of URLs and returns the outcome
 * to the caller as an activity result. The static show and startGet helpers put the action name,
 * the URLs and an offline flag into intent extras. launchActionService later reads them back and
 * passes the matching action to ActionService.
 */
package cz.bravorio;

import android.app.Activity;
import android.content.Intent;

import cz.jalmevel.action.ActionListener;
import cz.jalmevel.action.ActionService;
import cz.jalmevel.action.GetAction;
import cz.bravorio.action.API;
import cz.bravorio.action.ImportAction;
import cz.bravorio.action.ImportActionInterceptor;

public class ActionActivity extends cz.jalmevel.ActionActivity implements ActionListener {
  
  /**
   * Passed to startActivityForResult so the caller can tell this screen's result apart from its
   * other results.
   */
  private static final int ACTION_REQUEST_CODE = 55446;

  @Override
  public void launchActionService() {
    // The extras are written by show; a missing "offline" extra reads as false.
    boolean offline = this.getIntent().getExtras().getBoolean("offline");
    
    String action = this.getIntent().getExtras().getString("action");
    // Only "import" and "get" are handled, and any other action name starts no service. The get
    // branch ignores the offline flag.
    if("import".equals(action)) {
      String[] url = this.getIntent().getExtras().getStringArray("url");
      ActionService.execute(new ImportAction(new ImportActionInterceptor(),offline,url));
    } else if("get".equals(action)) {
      String[] url = this.getIntent().getExtras().getStringArray("url");
      ActionService.execute(new GetAction(new ImportActionInterceptor(),url));
    }
  }

  public static void show(Activity activity,String action,boolean offline,final String... url) {
    final Intent intent = new Intent(activity,ActionActivity.class);
    intent.putExtra("action",action);
    intent.putExtra("url",url);
    intent.putExtra("offline",offline);
    
    activity.startActivityForResult(intent,ACTION_REQUEST_CODE);
    // Fades this screen in; 0 means the calling screen leaves with no animation.
    activity.overridePendingTransition(R.anim.anim_fadein,0);
  }
  
  public static void show(Activity activity,final API.ApiCall... url) {
    show(activity,false,url);
  }
  
  /**
   * Builds each ApiCall into a URL string in the same order, then starts an import. For example,
   * calls a and b give {a.build(), b.build()}.
   */
  public static void show(Activity activity,boolean offline,final API.ApiCall... url) {
    String[] urls = new String[url.length];
    for(int i=0;i<url.length;i++)
      urls[i] = url[i].build();
    show(activity,"import",offline,urls);
  }
  
  /**
   * Works like show but starts a get action, always with offline set to false.
   */
  public static void startGet(Activity activity,final API.ApiCall... url) {
    String[] urls = new String[url.length];
    for(int i=0;i<url.length;i++)
      urls[i] = url[i].build();
    show(activity,"get",false,urls);
  }
}
