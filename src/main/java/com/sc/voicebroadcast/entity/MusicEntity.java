package com.sc.voicebroadcast.entity;

/**
 * A background track of the backend.
 */
public class MusicEntity {
    public String url, name;
}
