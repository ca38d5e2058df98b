/*
 * Keeps the login state as one shared instance. Every read rebuilds a User from the "user"
 * preferences. login, setVip and logout write those preferences and then post a UserEvent on the
 * default EventBus so subscribed screens can refresh. No User object is cached, so each call sees
 * the latest saved values.
 */
package com.ixrator.publics.accountant.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrator.publics.accountant.App;
import com.ixrator.publics.accountant.entity.UserEvent;
import com.ixrator.publics.accountant.loginAndVip.model.User;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user, kept in the app's preferences so it lasts across restarts. Every change
 * posts a UserEvent.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Needs App.onCreate to have run, since the context comes from App.getInstance().
     */
    private SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public boolean isVip() {
        User user = getUser();
        return user != null && user.isVip();
    }

    /** The logged-in user, or null when logged out. */
    public User getUser() {
        SharedPreferences preferences = preferences();
        String username = preferences.getString("username", null);
        // The username alone decides the login state: logout clears every key, so a missing
        // username means no user.
        if (username == null) {
            return null;
        }
        // Missing keys fall back to defaults: login type "1", a nickname equal to the username,
        // and not VIP.
        return new User(preferences.getString("loginType", "1"), username,
                preferences.getString("nickName", username), preferences.getBoolean("vip", false));
    }

    public void login(User user) {
        preferences().edit()
                .putString("loginType", user.getLoginType())
                .putString("username", user.getUsername())
                .putString("nickName", user.getNickName())
                .putBoolean("vip", user.isVip())
                .apply();
        EventBus.getDefault().post(new UserEvent());
    }

    public void setVip(boolean vip) {
        preferences().edit().putBoolean("vip", vip).apply();
        EventBus.getDefault().post(new UserEvent());
    }

    public void logout() {
        preferences().edit().clear().apply();
        EventBus.getDefault().post(new UserEvent());
    }
}
