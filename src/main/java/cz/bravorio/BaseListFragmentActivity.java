/*
 * List screen built on BaseListFragmentActivity's parent. A subclass supplies the layout and
 * adapter, and onCreate inflates the layout, routes item clicks to onItemClick and attaches the
 * adapter.
 */
package cz.bravorio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;

public abstract class BaseListFragmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
  
  protected ListView listView;
  protected DynamicWidgetListAdapter adapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    setContentView(getListLayoutId());
    
    // Needs a ListView with id listView in the layout returned by getListLayoutId, looked up after
    // setContentView.
    listView = (ListView)findViewById(R.id.listView);
    listView.setOnItemClickListener(this);

    // Built after super.onCreate, which has already opened daoSession.
    adapter = createAdapter();
    listView.setAdapter(adapter);
  }    
  
  protected abstract int getListLayoutId();

  protected abstract DynamicWidgetListAdapter createAdapter();
  
  @Override
  public void onItemClick(AdapterView<?> parent,View view,int position,long id) {}  
}
