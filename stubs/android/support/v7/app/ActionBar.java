// Stand-in for appcompat-v7's android.support.v7.app.ActionBar: a thin wrapper that hands each call on to the
// framework's android.app.ActionBar.
package android.support.v7.app;

public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    @SuppressWarnings("deprecation")
    public void setNavigationMode(int mode) {
        actionBar.setNavigationMode(mode);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }
}
