// Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity: a support-v4 FragmentActivity whose
// getSupportActionBar() hands on to the framework's action bar (null when the theme has none).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        // A new wrapper on every call, whereas appcompat returns the same ActionBar object each
        // time.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
