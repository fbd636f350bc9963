package com.lorrabex.scan.retrofit.response;

import java.util.List;

/**
 * The logged-in user: who they are, their login token, and the ids of the menus they may use.
 */
public class ProfileBean {
    private long uid;
    private String phone;
    private String name;
    private String token;
    private List<Integer> menus;

    public long getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public List<Integer> getMenus() {
        return menus;
    }
}
