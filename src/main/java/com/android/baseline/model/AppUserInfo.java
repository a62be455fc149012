/*
 * Plain holder for the logged-in user's token, id, name and role; only the token can be read back
 * here, and the other three fields are set but have no getter.
 */
package com.android.baseline.model;

/**
 * 框架保存的登录用户信息
 */
public class AppUserInfo {
    private String token;
    private String userID;
    private String userName;
    private String uRole;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }
}
