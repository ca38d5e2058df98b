/*
 * Holds a user as UserManager saves and rebuilds it: login type, username, nickname and VIP flag.
 * To change the VIP state, code saves a new value rather than changing this object.
 */
package com.ixrator.publics.accountant.loginAndVip.model;

/**
 * A logged-in user. An account login has loginType "1".
 */
public class User {
    private final String loginType;
    private final String username;
    private final String nickName;
    private final boolean vip;

    public User(String loginType, String username, String nickName, boolean vip) {
        this.loginType = loginType;
        this.username = username;
        this.nickName = nickName;
        this.vip = vip;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isVip() {
        return vip;
    }
}
