package com.yc.basis.entity;

public class User {
    public String name, photo;
    public boolean vip;
    /** VIP expiry in milliseconds; 1000 or less means none. */
    public long time;
}
