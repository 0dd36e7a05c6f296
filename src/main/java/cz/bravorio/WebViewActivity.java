/*
 * Shows the stored HTML detail text of an activity or a trip. onCreate reads guid and type from
 * the intent, sets the title and starts a reload. createApiCall picks the download endpoint for
 * the type, and loadData clears the DAO session, reads the title and text path again, and loads
 * the local file into the WebView. createIntent builds the matching intent, and in DEBUG mode it
 * writes fixed constant guids.
 */
package cz.bravorio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import cz.jalmevel.util.IOUtils;
import cz.jalmevel.util.StringUtils;
import cz.bravorio.action.API;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.Trip;
import cz.bravorio.utils.AttractionType;

import java.io.File;
import java.nio.charset.Charset;

import org.taltevik.StorageHelper;

/**
 * Show text in Web view. Outsource text from local storage.
 * 
 */
public class WebViewActivity extends BaseActivity {
  
  public static final String PARAM_GUID = "guid";
  public static final String PARAM_TYPE = "type";
  
  private long guid;
  private AttractionType type;
  
  protected WebView webInfo;

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_webview);
    
    guid = getIntent().getLongExtra(PARAM_GUID, -1);
    // valueOf throws if the extra is missing or not an AttractionType name; createIntent stores
    // type.name(), which always parses.
    type = AttractionType.valueOf(getIntent().getStringExtra(PARAM_TYPE));
    
    webInfo = (WebView) findViewById(R.id.webview);
    // Rendering is forced to a software layer on Honeycomb and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) webInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    
    getSupportActionBar().setTitle(StringUtils.nvl(findTitle()));
    
    reload(STARTUP_RELOAD);
  }
  
  @Override
  protected API.ApiCall createApiCall() {
    API.ApiCall api = null;
    
    // Only ACTIVITY and TRIP are handled, and any other type throws; findPath and findTitle switch
    // over the same two cases, so all three must be kept in step.
    switch (type) {
      case ACTIVITY:
        api = API.GET_DETAIL_ACTIVITY_TEXT(guid);
        break;
      case TRIP:
        api = API.GET_DETAIL_TRIP_TEXT(guid);
        break;
      default:
        throw new IllegalArgumentException("Unknown type "+type);
    }
    
    return api;
  }
  
  @Override
  protected void loadData() {
    // The base class work runs first, and the session is then cleared before the entities are read
    // again.
    super.loadData();
    // The session may still cache the row read before the download, without the text's path.
    daoSession.clear();
    
    // The title is read again after the clear, so it reflects the freshly stored row.
    getSupportActionBar().setTitle(StringUtils.nvl(findTitle()));
    
    String path = findPath();
    // With no path, or no file found, the WebView keeps whatever it already shows.
    if(!StringUtils.isEmpty(path)) {
      
      File file = StorageHelper.getInstance().findFile(path);
      if(file != null && file.exists()) {
        String html = IOUtils.readFileAsString(file, "utf8");
        setWebViewHtml(html);
      }
    }
  }

  /**
   * Find detail text path
   */
  private String findPath() {
    String path = null;
    
    switch(type) {
      case ACTIVITY:
        Activity activity = daoSession.getActivityDao().load(guid);
        path = activity.getDetailTextPath();
        break;
      case TRIP:
        Trip trip = daoSession.getTripDao().load(guid);
        path = trip.getDetailTextPath();
        break;
      default:
        throw new IllegalArgumentException("Unknown type "+type);
    }
    
    return path;
  }
  
  /**
   * Find detail title
   */
  private String findTitle() {
    String title = null;
    
    switch(type) {
      case ACTIVITY:
        Activity activity = daoSession.getActivityDao().load(guid);
        title = activity.getName();
        break;
      case TRIP:
        Trip trip = daoSession.getTripDao().load(guid);
        title = trip.getName();
        break;
      default:
        throw new IllegalArgumentException("Unknown type "+type);
    }
    
    return title;
  }
  
  @SuppressLint("NewApi")
  public void setWebViewHtml(String html) {
    // webInfo is set in onCreate, so a call before that point does nothing.
    if (webInfo != null) {
      // Base64 keeps a % or # in the text from being read as a URL escape or fragment.
      webInfo.loadData(Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
          "text/html; charset=utf-8", "base64");
      
      // The software layer is applied again after every load, as in onCreate.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) webInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }
  
  public static Intent createIntent(Context context, long guid, AttractionType type) {
    Intent intent = new Intent(context, WebViewActivity.class);
    // The enum name is stored so that onCreate's valueOf can parse it back.
    intent.putExtra(PARAM_TYPE, type.name());
    
    // In DEBUG mode the guid argument is ignored and a fixed constant is chosen by type.
    if (Application.App.DEBUG) {
      if(type == AttractionType.ACTIVITY) {
        intent.putExtra(PARAM_GUID, 3500000194370L);
      } else {
        intent.putExtra(PARAM_GUID, 2000000268939L);
      }
    } else intent.putExtra(PARAM_GUID, guid);
    
    return intent;
  }
}
