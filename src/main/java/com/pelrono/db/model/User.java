/*
 * Plain holder for the five text values that UserDao stores per row, with a getter and setter for
 * each. It is Serializable with a fixed version id, so saved forms stay compatible as long as the
 * fields do.
 */
package com.pelrono.db.model;

import java.io.Serializable;

/**
 * 用户实体
 *
 */

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String phone;
    private String nickname;
    private String company;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
