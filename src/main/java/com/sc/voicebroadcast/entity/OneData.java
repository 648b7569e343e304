package com.sc.voicebroadcast.entity;

import java.io.Serializable;

/**
 * A ready text (template): desc is its text, audio the address of its sample.
 */
public class OneData implements Serializable {
    public String id, title, desc, audio;
}
