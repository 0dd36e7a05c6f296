// Stand-in for Simple Facebook (com.sromku.simple.fb): SimpleFacebook, a Facebook sign-in that starts logged out.
// There is no Facebook account on the device, so login and publishing fail, unless a test's own call to
// setTestProfile (the one member the real library lacks; nothing in src/main calls it) gave it an account:
// then login succeeds with that profile and publishing reports a post id.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class SimpleFacebook {
    private static SimpleFacebook instance;
    private static Profile account;

    private Profile user;
    private int posts;

    private SimpleFacebook() {
    }

    /**
     * The configuration is dropped; the real library keeps it for login.
     */
    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return getInstance();
    }

    public static SimpleFacebook getInstance() {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    /** For tests only: the Facebook account on the device (null: none); any session ends. */
    public static void setTestProfile(Profile profile) {
        account = profile;
        getInstance().user = null;
    }

    public boolean isLogin() {
        return user != null;
    }

    public void login(OnLoginListener listener) {
        if (account == null) {
            listener.onFail("No Facebook account");
        } else {
            user = account;
            listener.onLogin();
        }
    }

    public void logout(OnLogoutListener listener) {
        user = null;
        listener.onLogout();
    }

    /** Gives the logged-in user's profile; nothing while logged out. */
    public void getProfile(Profile.Properties properties, OnProfileListener listener) {
        if (user != null) {
            listener.onComplete(user);
        }
    }

    /**
     * withDialog is ignored; the real library then opens a feed dialog.
     */
    public void publish(Feed feed, boolean withDialog, OnPublishListener listener) {
        if (user == null) {
            listener.onFail("Not logged in");
        } else {
            listener.onComplete(user.getId() + "_" + ++posts);
        }
    }

    /** The stand-in opens no Facebook screen, so no result is its own. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
